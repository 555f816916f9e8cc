/*
 * Hosts the order screen: a tab strip over four pages of the same list fragment, a left drawer
 * with the user's profile, and a button that switches the user online or offline. The user-info
 * request is the hub. It runs at start, whenever the drawer opens, and on resume after a profile
 * edit. Each reply updates the drawer, the button label, the current car id and the verification
 * status, then builds the pages once. The online switch uses mStatus and mCarId from that reply,
 * and a bus subscription kept until destroy handles the type 6666 event.
 */
package com.belvarix.huiquancai

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout

import com.beldador.commonlib.adapter.FragmentAdapter
import com.beldador.commonlib.app.AppManage
import com.beldador.commonlib.base.BaseActivity
import com.beldador.commonlib.bean.RxSubinfo
import com.beldador.commonlib.extension.log
import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.beldador.commonlib.utils.RxBus
import com.beldador.commonlib.utils.SPUtil
import com.beldador.commonlib.utils.ToastMgr
import com.belvarix.huiquancai.bean.UserInfoBean
import com.belvarix.huiquancai.content.TYPE_3333
import com.belvarix.huiquancai.content.saveUserInfo
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.CustomerServicePhoneVo
import com.belvarix.huiquancai.module.apibean.IsOnLine
import com.belvarix.huiquancai.ui.home.HomeFragment
import com.belvarix.huiquancai.ui.userlogin.login.LoginActivity
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import cn.bingoogolapple.transformerstip.TransformersTip

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    // 当前车辆的 id
    var mCarId = ""
    // Status from the last user-info reply. Only "2" lets the online button open its popup; any
    // other value shows a toast, including the "0" held before the first reply.
    private var mStatus: String  = "0"

    // Guards initFragment. initData runs after every user-info reply, so without this flag each
    // drawer opening would rebuild the pager and its four fragments.
    private var mIsfirst = true
    private var mDisposable: Disposable? = null
    override fun initData() {
        if(mIsfirst){
            mIsfirst = false
            initFragment()
        }
    }

    override fun initView() {
        setTransparent()
        mDisposable = RxBus.get().subscribe(RxSubinfo::class.java, {
            // Type 6666 on the bus finishes every activity in the task and opens login. Subscribed
            // once, before the first request, so a 401 at launch is heard as well.
            if (it.type == 6666) {
                AppManage.INSTANT.finishAllActivity()
                startActivity(Intent(this@MainActivity, LoginActivity::class.java))
            }
        })
        // Both requests start at once and may finish in any order. The pages appear only once the
        // user-info reply reaches doOnNext, so the tabs stay empty until then.
        getUserInfo()
        getCustomerService()

        // 侧边
        findViewById<ImageView>(R.id.iv_home_me).onMClick {
            findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.LEFT)
        }

        findViewById<TextView>(R.id.tv_main_btn).onMClick {
            if(mStatus == "2"){//    认证通过
                showOnlineStatusPopup()
            }else {
                ToastMgr.show("未认证")
            }
        }


        // 拉升抽屉菜单 刷新用户信息
        findViewById<DrawerLayout>(R.id.drawerLayout).run { addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            // Each opening fetches the profile again, so the drawer shows fresh data; the reply
            // also resets the button label, the car id and the status.
            override fun onDrawerOpened(drawerView: View) {
                getUserInfo()
            }

            override fun onDrawerClosed(drawerView: View) {
            }
        })
        }
    }

    /**
     * 接单界面
     */
    private fun initFragment() {
        // Each page is the same fragment given a key from "1" to "4". The keys line up by position
        // with the four titles, so both lists must keep the same order and length.
        val fragmentList = arrayListOf(HomeFragment.newInstance("1"), HomeFragment.newInstance("2"), HomeFragment.newInstance("3"), HomeFragment.newInstance("4"))
        val titleList = arrayListOf("待发车", "待取货", "配送中", "已完成")
        viewPager.adapter = FragmentAdapter(supportFragmentManager,fragmentList, titleList)
        // With four pages, a limit of 3 keeps every other page alive from any tab, so switching
        // tabs never destroys a page's view.
        viewPager.offscreenPageLimit = 3
        xTablayout.setupWithViewPager(viewPager)
    }

    override fun onResume() {
        super.onResume()

        // The flag is only read here, never cleared, so the TYPE_3333 refresh event is posted on every
        // resume while it stays true.
        if (SPUtil.getBoolean(this, "isRefresh")) {
            RxBus.get().post(RxSubinfo<Boolean>(TYPE_3333, "刷新首页", SPUtil.getBoolean(this, "isRefresh")))
        }
        refreshUserInfoIfUpdated()
    }

    /**
     * 修改了个人信息 刷新首页数据
     */
    private fun refreshUserInfoIfUpdated() {
        if (SPUtil.getBoolean(this, "is_update_user_info")){
            // The flag is cleared before the request is sent, so one profile edit causes one
            // refresh however many times the screen resumes.
            SPUtil.put(this,"is_update_user_info",false)
            getUserInfo()
        }
    }

    // 信息
    @SuppressLint("SetTextI18n")
    private fun getUserInfo() {
        NetWorkFactory.get().create(ApiServer::class.java)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<UserInfoBean>() {
                override fun doOnNoData() {
                }

                override fun doOnNext(data: UserInfoBean?, code: String, msg: String) {
                    log("QQ 11" + Gson().toJson(data?.cars))
                    // initData below runs whether or not data is null, so the pages are built even
                    // when the reply carries no profile.
                    if(data != null){

                        this@MainActivity.saveUserInfo(data)
                        user_info_view.setUserInfoData(data)

                        // A missing isOnline counts as "1" and reads online; any other value, not
                        // only "0", reads offline.
                        var isOnline = data.isOnline ?: "1"
                        tv_main_btn.text = if(isOnline == "1"){ "在线" }  else { "离线" }

                        // Only the first car is used. With no cars, mCarId keeps its earlier value
                        // ("" on the first reply), and that is what the online switch would send.
                        if (!data.cars.isNullOrEmpty()) {
                            mCarId = data.cars!![0].id
                        }

                        mStatus = data.status
                    }

                    // 跳转首页数据
                    initData()
                }

            })
    }

    // Posts the wanted state, "0" or "1", for the given car. On success the label is flipped from
    // its current text rather than set from the request, which matches only because the popup
    // calls this just when the label shows the opposite state.
    fun setIsOnline(isOnlineOrOffline : String, carId : String){
        NetWorkFactory.get().create(ApiServer::class.java)
                .getOnlineAndOffline(body = IsOnLine(isOnlineOrOffline, carId)) // 0 离线 1 在线
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<Any>() {
                override fun doOnNoData() {
                }

                override fun doOnNext(data: Any?, code: String, msg: String) {
                    if(tv_main_btn.text.toString() == "在线"){
                        tv_main_btn.text = "离线"
                    }else {
                        tv_main_btn.text = "在线"
                    }
                }

            })
    }


    // Shows a tip anchored to the online button with two choices. Each choice sends a request only
    // when the label shows the other state, so picking the current state just closes the tip.
    private fun showOnlineStatusPopup(){
        object  : TransformersTip(tv_main_btn, R.layout.layout_pop_dialog_layout){
            @SuppressLint("SetTextI18n")
            override fun initView(contentView: View) {
                contentView.run {

                    findViewById<TextView>(R.id.tv_lixian_btn).apply {
                        setOnClickListener {
                            if(tv_main_btn.text.toString() == "在线")
                                setIsOnline("0", mCarId)
                            dismissTip()
                        }
                    }
                    findViewById<TextView>(R.id.tv_zaixian_btn).apply {
                        setOnClickListener {
                            if(tv_main_btn.text.toString() == "离线")
                                setIsOnline("1", mCarId)
                            dismissTip()
                        }
                    }

                }
            }
        }.setArrowGravity(129)
                .setBgColor(Color.parseColor("#BA000000"))
                .setArrowHeightDp(6)
                .setRadiusDp(6)
                .setTipGravity(144)
                .setTipOffsetYDp(-5)
                .setBackgroundDimEnabled(true)
                .setDismissOnTouchOutside(true)
                .show()
    }

    /**
     * 获取客服电话
     */
    private fun getCustomerService() {
        NetWorkFactory.get().create(ApiServer::class.java)
                .getCustomerService()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CustomerServicePhoneVo>() {
                override fun doOnNoData() {
                    TODO("Not yet implemented")
                }

                override fun doOnNext(data: CustomerServicePhoneVo?, code: String, msg: String) {
                    // Stores the phone number in shared preferences under "CustomerServicePhone";
                    // nothing on this screen reads it back.
                    SPUtil.put(this@MainActivity, "CustomerServicePhone", data?.relationPhone)
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the bus subscription stops the type 6666 handler from running against a
        // destroyed activity.
        mDisposable?.dispose()
    }

    override fun getLayoutRes(): Int =  R.layout.activity_main
}
