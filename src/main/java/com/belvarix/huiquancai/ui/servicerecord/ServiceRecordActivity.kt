/*
 * Shows one month of service records as a paged list and reloads it when the user refreshes,
 * scrolls for more or picks another month. Every request is built from the shared fields mMonth
 * and mPage, with mMonth set in initView, and the presenter answers through onSuccessData or
 * onDefeatData with the same refreshState it was given. mPage goes back to 1 before each refresh
 * or month change and moves up by one only after a page arrives with records. The refreshState
 * value decides whether a result replaces the list or is added to its end.
 */
package com.belvarix.huiquancai.ui.servicerecord

import android.content.Intent
import android.os.Build

import androidx.recyclerview.widget.LinearLayoutManager

import com.airsaid.pickerviewlibrary.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.beldador.commonlib.extension.isShow
import com.beldador.commonlib.extension.onMClick
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.content.DOWN_REFRESH
import com.belvarix.huiquancai.content.LOAD_REFRESH
import com.belvarix.huiquancai.module.apibean.MonthPageBean
import com.belvarix.huiquancai.module.apibean.ServiceRecordListVO
import com.belvarix.huiquancai.module.apibean.ServiceRecordVO
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import com.belvarix.huiquancai.ui.activity.ServiceRecordDetailsActivity
import kotlinx.android.synthetic.main.service_record_activity.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 服务记录列表
 */
class ServiceRecordActivity : MVPBaseActivity<ServiceRecordContract.View, ServiceRecordPresenter>(), ServiceRecordContract.View {

    /**
     * Month sent with every request, in yyyy-MM form; it stays empty until initView fills it with
     * the current month.
     */
    private var mMonth=""
    private var mAdapter=object : BaseQuickAdapter<ServiceRecordVO, BaseViewHolder>(R.layout.service_record_item_layout, ArrayList()) {
        override fun convert(holder: BaseViewHolder, item: ServiceRecordVO) {
            holder.setText(R.id.tv_goodsOrderId,"运单号"+item.goodsOrderId)
            holder.setText(R.id.tv_income,"¥"+item.income)
            holder.setText(R.id.tv_finishTime,item.finishTime)
        }
    }
    /**
     * Number of the next page to request; 1 means the next answer is the first page of the current
     * month.
     */
    private var mPage=1

    override fun onSuccessData(refreshState: Int, data: ServiceRecordListVO) {
        // Only the first page sets the summary, e.g. count 12 and totalPrice 300 give
        // "共12单，合计¥300"; later pages leave it as it is.
        if (mPage==1){
            tv_hint_content.text="共${data.count}单，合计¥${data.totalPrice}"
        }

        // refreshState DOWN_REFRESH means a fresh load (refresh or new month) that replaces the
        // list; any other value appends a load-more page.
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
            mAdapter.replaceData(data.list)
        }else{
            refresh.finishLoadmore()
            mAdapter.addData(data.list)
        }
        // Moves on only after a success, so after page 1 arrives the next load-more asks for page
        // 2.
        mPage++
        ll_hint.isShow(false)
    }

    /**
     * Called when the answer is empty or missing. mPage is not advanced, so a later load-more asks
     * for the same page again.
     */
    override fun onDefeatData(refreshState: Int) {
        if (refreshState == DOWN_REFRESH) {
            refresh.finishRefresh()
            mAdapter.replaceData(ArrayList())
        }else{
            refresh.finishLoadmore()

        }
        // The empty hint with zero totals appears only when the first page is empty, not when a
        // later page comes back with nothing.
        if (mPage==1){
            ll_hint.isShow(true)
            tv_hint_content.text="共0单，合计¥0"
        }
    }

    override fun initData() {
        // The first load uses DOWN_REFRESH, so its result replaces the empty list.
        mPresenter?.getSelectServiceRecord(MonthPageBean(mMonth, mPage), DOWN_REFRESH)
        refresh.setOnLoadmoreListener {
            mPresenter?.getSelectServiceRecord(MonthPageBean(mMonth, mPage), LOAD_REFRESH)
        }
        refresh.setOnRefreshListener {
            // Reset before the request so the refreshed first page replaces the list and rewrites
            // the summary.
            mPage=1
            mPresenter?.getSelectServiceRecord(MonthPageBean(mMonth, mPage), DOWN_REFRESH)
        }
    }

    override fun initView() {
        // Locale.CHINA fixes the format, so the month string has the same form whatever the device
        // locale is.
        mMonth=SimpleDateFormat("yyyy-MM", Locale.CHINA).format(Date())

        setTitleText("服务记录")

        recyclerview.layoutManager=LinearLayoutManager(this)
        recyclerview.adapter=mAdapter

        tv_time_btn.onMClick {
            showTimeDialog()
        }

        mAdapter.setOnItemClickListener { _, _, i ->
            val intent = Intent(this, ServiceRecordDetailsActivity::class.java)
            // putExtra needs the clicked ServiceRecordVO to be Serializable or Parcelable.
            intent.putExtra("data_info", mAdapter.data[i])
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A negative request code means no result is sent back, so this acts like a plain
                // startActivity.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

    }

    /**
     * 时间选择框
     */
    private fun showTimeDialog(){

        val pvTime = TimePickerView(this, TimePickerView.Type.YEAR_MONTH)
        //控制时间范围
        val calendar = Calendar.getInstance()
        //最小年份
        pvTime.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR))
        pvTime.setTime(Date())
        pvTime.setOnTimeSelectListener {
            var format= SimpleDateFormat("yyyy-MM", Locale.CHINA)
            tv_time_btn.text=format.format(it)
            mMonth=format.format(it)
            // Choosing a month restarts at page 1 with DOWN_REFRESH, so the old month's rows are
            // replaced.
            mPage=1
            mPresenter?.getSelectServiceRecord(MonthPageBean(mMonth, mPage), DOWN_REFRESH)
        }
        pvTime.show()
    }

    override fun getLayoutRes(): Int= R.layout.service_record_activity

}
