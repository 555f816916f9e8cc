/*
 * Provides an abstract activity base whose onCreate runs a fixed setup sequence: it registers the
 * activity with AppManage and locks portrait orientation, inflates the subclass layout, wires an
 * optional toolbar, applies an ImmersionBar status bar style, then calls initView. Subclasses
 * supply the layout resource and view setup. The title helpers and setTransparent work only after
 * that sequence, because they look up views in the inflated layout and reuse the stored
 * immersionBar.
 */
package com.beldador.commonlib.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.beldador.commonlib.R
import com.beldador.commonlib.app.AppManage
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AppCompatActivity() {

    lateinit var immersionBar: ImmersionBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        doBeforeSetContentView()
        setContentView(getLayoutRes())
        // This call must follow setContentView, because findViewById returns null until the layout
        // is inflated.
        setToolbar()
        setStatusBar()
        init()
    }

    private fun init() {
        initView()
    }


    abstract fun getLayoutRes(): Int

    abstract fun initData()


    abstract fun initView()


    private fun setToolbar() {
        // A layout without R.id.toolbar skips all toolbar wiring. A layout that has one must also
        // contain toolbarBack, or setting its click listener fails.
        if (findViewById<Toolbar>(R.id.toolbar) != null) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
            toolbar.title = ""
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener { onBackPressed() }
            findViewById<ImageView>(R.id.toolbarBack).setOnClickListener { finish() }
        }
    }


    fun setTitleText(title: String) {
        // This throws if the current layout has no toolbar_title view, because of the non-null
        // assertion.
        findViewById<TextView>(R.id.toolbar_title)!!.text = title
    }

    fun setRigthTitleText(title: String, onClickListener: View.OnClickListener) {
        findViewById<TextView>(R.id.toolbar_rigth)!!.text = title
        findViewById<TextView>(R.id.toolbar_rigth).setOnClickListener (onClickListener)
    }



    /**
     * Requires setStatusBar to have run first, since immersionBar is lateinit.
     */
    fun setTransparent() {
        immersionBar.statusBarColor(R.color.transparent)
            .fitsSystemWindows(false).statusBarDarkFont(true)
            .init()
    }


    private fun setStatusBar() {
        immersionBar = ImmersionBar.with(this)
            .statusBarColor(R.color.color_white)
            .statusBarDarkFont(true)
            .keyboardEnable(false)
            .fitsSystemWindows(true)
        immersionBar.init()
    }


    private fun doBeforeSetContentView() {
        AppManage.INSTANT.addActivity(this)
        //设置竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with addActivity in doBeforeSetContentView, so AppManage drops the activity
        // once it is destroyed.
        AppManage.INSTANT.removeActivity(this)
    }


}
