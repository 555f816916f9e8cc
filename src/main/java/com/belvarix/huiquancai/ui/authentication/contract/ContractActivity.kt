/*
 * Shows a contract as HTML and then sends the user on to the signature step. initData asks the
 * presenter for the contract with a fixed type. When the reply arrives, onSuccessData loads its
 * HTML into the WebView and shows a loading dialog that stays up until the page finishes or fails.
 * The next button passes the AuthenticationBean this screen received on to AutographActivity and
 * closes this screen; the finish button only closes it.
 */
package com.belvarix.huiquancai.ui.authentication.contract

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.beldador.commonlib.extension.log
import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.utils.AppUtils
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.bean.AuthenticationBean
import com.belvarix.huiquancai.module.apibean.CommonBean
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.ui.authentication.autograph.AutographActivity
import kotlinx.android.synthetic.main.contract_activity.*

class ContractActivity : MVPBaseActivity<ContractContract.View, ContractPresenter>(),
    ContractContract.View {

    // Read on first use, which is when next is pressed; if the extra is missing or is of another
    // type, the cast throws.
    private val mDataBean: AuthenticationBean by lazy {
        intent.getSerializableExtra("auther_data_info") as AuthenticationBean
    }

    // Created once and shared by initWebView and by the WebViewClient callbacks that dismiss it.
    private val mDialog: AlertDialog by lazy {
        AppUtils.createLoadingDialog(this@ContractActivity)
    }

    override fun getLayoutRes(): Int {
        return R.layout.contract_activity
    }

    override fun initView() {
        setTitleText("汇全材司机协议")
        tv_btn_finish.onMClick {
            finish()
        }
        tv_btn_next.onMClick {
            val intent = Intent(this@ContractActivity, AutographActivity::class.java)
            intent.putExtra("auther_data_info", mDataBean)
            // The overload that takes an options Bundle exists from Jelly Bean on. Either way a
            // negative request code returns no result, and finish() below removes this screen from
            // the back stack.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
            finish()
        }
    }

    override fun initData() {
        // The reply arrives asynchronously through onSuccessData, and the type string is sent to
        // the server unchanged.
        mPresenter?.getContractModel("3")
    }


    private fun initWebView(html: String) {
        mDialog.setMessage("正在加载合同,请稍后")
        mDialog.show()
        webView.setBackgroundColor(resources.getColor(android.R.color.transparent))
        webView.webChromeClient = WebChromeClient()
        webView.getSettings().javaScriptEnabled = true
        webView.getSettings().setAllowFileAccess(true)
        webView.getSettings().javaScriptCanOpenWindowsAutomatically = true
        webView.getSettings().cacheMode = WebSettings.LOAD_DEFAULT
        webView.getSettings().domStorageEnabled = true
        webView.getSettings().layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webView.getSettings().loadWithOverviewMode = true
        webView.loadData(html, "text/html", "utf-8")
        webView.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView's own handling. From Lollipop on, the link opens in
            // this same WebView; on older versions the tap does nothing.
            override fun shouldOverrideUrlLoading(webView: WebView, webResourceRequest: WebResourceRequest): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.loadUrl(webResourceRequest.url.toString())
                }
                return true
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                mDialog?.dismiss()
            }

            override fun onReceivedError(
                webView: WebView?,
                webResourceRequest: WebResourceRequest?,
                webResourceError: WebResourceError?
            ) {
                super.onReceivedError(webView, webResourceRequest, webResourceError)
                mDialog?.dismiss()
            }
        }
    }

    override fun onSuccessData(data: CommonBean) {
        log("WXQ=${data.contractHtml}")
        initWebView(data.contractHtml)
    }

}
