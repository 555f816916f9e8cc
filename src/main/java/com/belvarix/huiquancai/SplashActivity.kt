package com.belvarix.huiquancai

import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.beldador.commonlib.base.BaseActivity
import com.beldador.commonlib.extension.log
import com.beldador.commonlib.utils.SPUtil
import com.belvarix.huiquancai.ui.userlogin.login.LoginActivity

class SplashActivity : BaseActivity() {
    private val mHandler = Handler(Looper.getMainLooper())

    override fun initData() {
        SPUtil.put(this, "isfirst", true)
        val token = SPUtil.getString(this, "token")

        // A null or empty token sends the user to login; any other stored token goes straight to
        // MainActivity.
        if (token.isNullOrEmpty()) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            log("token found")
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override fun initView() {
        // The 500 ms delay runs initData on the main thread; initData starts one target screen and
        // finishes the splash. Leaving the splash earlier cancels it.
        mHandler.postDelayed({
            initData()
        }, 500)
    }

    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override
    fun getLayoutRes(): Int = R.layout.splash_activity
}
