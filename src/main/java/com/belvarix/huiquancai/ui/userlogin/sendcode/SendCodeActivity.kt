/*
 * Shows where the code was sent and runs a resend countdown. When code entry completes, it asks
 * the presenter to check the number and code, and after a successful check it opens SetPawActivity
 * with the number, code and type. initView starts the countdown at once through onSuccessData,
 * because the previous screen has already sent the code. The countdown Disposable is shared by
 * onSuccessData and onDestroy, and it is disposed when the activity is destroyed.
 */
package com.belvarix.huiquancai.ui.userlogin.sendcode

import android.content.Intent
import android.os.Build
import android.view.View

import com.banyue.newsongqian.utils.countDown
import com.beldador.commonlib.extension.onMClick
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.module.apibean.MobileBean
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.ui.userlogin.setpaw.SetPawActivity
import com.jyn.vcview.VerificationCodeView

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.send_code_activity.*

class SendCodeActivity : MVPBaseActivity<SendCodeContract.View, SendCodePresenter>(), SendCodeContract.View {
    private var mDisposable: Disposable? = null
    private val mType by lazy { intent.getStringExtra("type") }
    private val mPhoneNum by lazy { intent.getStringExtra("phonenum").toString() }
    // Keeps the last entered code so that onCheckingSuccess forwards the same code that was
    // checked.
    private var mCode: String = ""
    override fun getLayoutRes(): Int {
        return R.layout.send_code_activity
    }

    override fun initData() {
    }

    override fun initView() {
        // Masks the middle four digits, so "12345678901" is shown as "123****8901". The number
        // must have at least 7 characters.
        tv_send_hint.text = "验证码已发送至" + mPhoneNum.substring(0, 3) + "****" + mPhoneNum.subSequence(7, mPhoneNum.length)
        onSuccessData()
        // The listener is set on the VerificationCodeView class rather than on a view instance.
        // onComplete stores the code and sends it with the number for checking, leaving the middle
        // MobileBean field empty.
        VerificationCodeView.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onComplete(view: View?, content: String?) {
                mCode = content.toString()
                mPresenter?.checkingMobileAndCode(MobileBean(mPhoneNum, "", mCode))
            }

            override fun onTextChange(view: View?, content: String?) {

            }
        })
        // Resends the code. On success, onSuccessData restarts the countdown; on failure, onDeFail
        // turns the button back on.
        tv_time.onMClick {
            mPresenter?.getSendCode(mPhoneNum, mType.toString())
        }

    }

    override fun onSuccessData() {
        // The countdown Disposable is stored in mDisposable; a resend disposes the previous one.
        mDisposable?.dispose()
        mDisposable = tv_time.countDown()
        // Tapping tv_time resends the code; it stays disabled until the countdown ends or a failure
        // enables it again.
        tv_time.isEnabled = false
    }

    override fun onDeFail() {
        tv_time.isEnabled = true
    }

    override fun onDestroy() {
        // Disposing here stops the countdown from updating tv_time after the activity is gone.
        mDisposable?.dispose()
        super.onDestroy()
    }

    override fun onCheckingSuccess() {
        var intent = Intent(this, SetPawActivity::class.java)
        intent.putExtra("phonenum", mPhoneNum)
        intent.putExtra("sendcode", mCode)
        intent.putExtra("type", mType)
        // A negative request code means SetPawActivity returns no result here; the branch only
        // picks the overload that the device's API level provides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            startActivityForResult(intent, -1, null);
        } else {
            startActivityForResult(intent, -1);
        }
    }

}
