package com.beldador.commonlib.base

import android.content.Context
import android.content.Intent
import android.webkit.WebViewClient
import com.beldador.commonlib.R
import com.beldador.commonlib.module.WEB_CONTENT
import com.beldador.commonlib.module.WEB_TITLE
import com.beldador.commonlib.module.WEB_TYPE
import kotlinx.android.synthetic.main.base_web_activity.*

/**
 * Web page screen: shows WEB_TITLE in the toolbar and WEB_CONTENT in a WebView; type 1 content
 * is HTML text, any other type is a URL to load.
 */
class BaseWebActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.base_web_activity

    override fun initView() {
        setTitleText(intent.getStringExtra(WEB_TITLE) ?: "")
        initData()
    }

    override fun initData() {
        webView.settings.javaScriptEnabled = true
        // Links open inside this WebView rather than in a browser.
        webView.webViewClient = WebViewClient()
        val content = intent.getStringExtra(WEB_CONTENT) ?: ""
        // With no WEB_TYPE extra the default is 2, so the content is loaded as a URL.
        if (intent.getIntExtra(WEB_TYPE, 2) == 1) {
            // The base URL is null, so relative links in the HTML have no page to resolve against.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
        } else {
            webView.loadUrl(content)
        }
    }

    companion object {
        fun start(context: Context, title: String, url: String, type: Int) {
            val intent = Intent(context, BaseWebActivity::class.java)
            intent.putExtra(WEB_TITLE, title)
            // The url argument travels as WEB_CONTENT. With type 1 it must be HTML text rather
            // than a URL.
            intent.putExtra(WEB_CONTENT, url)
            intent.putExtra(WEB_TYPE, type)
            context.startActivity(intent)
        }
    }
}
