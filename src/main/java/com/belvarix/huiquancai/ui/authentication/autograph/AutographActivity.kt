/*
 * Lets the user draw a signature in landscape and submits it with the authentication data from the
 * previous screen. The next button turns the LinePathView drawing into a string kept in
 * contractUrl and hands the bean to the presenter. On success, onSuccessData finishes every
 * activity tracked by AppManage and then starts MainActivity.
 */
package com.belvarix.huiquancai.ui.authentication.autograph

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.beldador.commonlib.app.AppManage
import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.utils.BitmapUtils
import com.belvarix.huiquancai.MainActivity
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.bean.AuthenticationBean
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.widgit.LinePathView

import me.jessyan.autosize.internal.CancelAdapt

class AutographActivity : MVPBaseActivity<AutographContract.View, AutographPresenter>(),
    AutographContract.View, CancelAdapt {

    // 上一个界面传递的数据
    private val mDataBean: AuthenticationBean by lazy {
        // Read on first use, which is the first tap on next. The cast throws if the extra is
        // missing or is some other type.
        intent.getSerializableExtra("auther_data_info") as AuthenticationBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }


    override fun getLayoutRes(): Int {
        return R.layout.autograph_activity
    }

    override fun initData() {
        val tvBtnNext = findViewById<TextView>(R.id.tv_btn_next)
        tvBtnNext.onMClick {
            // The pad is looked up again on each tap, so the bitmap holds whatever strokes remain
            // after any clear.
            val bitmap = findViewById<LinePathView>(R.id.linepathview).saveToBitmap(false, 10)
            mDataBean.contractUrl = BitmapUtils.bitmaptoString(bitmap, 0)
            mPresenter?.getBecomeToDriverOrPorter(mDataBean)
        }
    }

    override fun initView() {
        val tvBtnClean = findViewById<TextView>(R.id.tv_btn_clean)
        tvBtnClean.onMClick {
            findViewById<LinePathView>(R.id.linepathview).clear()
        }

        val toolbarBack = findViewById<ImageView>(R.id.toolbarBack)
        toolbarBack.onMClick {
            finish()
        }
    }

    override fun onSuccessData() {
        AppManage.INSTANT.finishAllActivity()

        val intent = Intent(this, MainActivity::class.java)
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A negative request code means no result is delivered, so both branches simply start
            // MainActivity.
            this.startActivityForResult(intent, -1, null)
        } else {
            this.startActivityForResult(intent, -1)
        }
    }

}
