/*
 * Shows the signed-in user's customer reviews as a driver list or a porter list. The presenter
 * fetches a ReplayVO once, and onSuccessData stores it and picks which list to show. setData turns
 * the chosen list into CommonReplayListVO rows, sets the score and rank header, and hands the rows
 * to one shared adapter. Users with registrationType "3" also get a title button that switches
 * between the two lists, tracked by mDriver.
 */
package com.belvarix.huiquancai.ui.evaluate

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.beldador.commonlib.utils.setCircleUrl
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.content.getUserInfo
import com.belvarix.huiquancai.module.apibean.CommonReplayListVO
import com.belvarix.huiquancai.module.apibean.CommonReplayVO
import com.belvarix.huiquancai.module.apibean.ReplayVO
import com.belvarix.huiquancai.mvp.MVPBaseActivity
import kotlinx.android.synthetic.main.evaluate_activity.*

class EvaluateActivity : MVPBaseActivity<EvaluateContract.View, EvaluatePresenter>(), EvaluateContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.evaluate_activity
    }

    override fun initData() {
        mPresenter?.getSelectReplay()

        // Only registrationType "3" gets the switch button; every other user sees the single list
        // chosen in onSuccessData.
        if (getUserInfo().registrationType == "3") {
            setRigthTitleText("切换",object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // mDriver starts true, matching the driver list that onSuccessData shows for
                    // "3", so the first tap shows porters (type 2) and sets the flag false, and
                    // the next tap shows drivers again.
                    if (mDriver) {
                        setData(mReplayData,2)
                    } else {
                        setData(mReplayData,1)
                    }
                    mDriver = !mDriver
                }
            })
        }
    }

    override fun initView() {
        setTitleText("客户评价")
        // Seeds the lateinit field with empty lists so the switch button can call setData before
        // the response arrives, instead of throwing on an uninitialised property.
        mReplayData = ReplayVO(driverReplayList = arrayListOf(), porterReplayList = arrayListOf())
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }

    private var mDriver: Boolean = true
    override fun onSuccessData(data: ReplayVO) {
        mReplayData = data
        // "2" shows the porter list, while "1", "3" and any other value show the driver list.
        when (getUserInfo().registrationType) {
            "1" ->  setData(data,1)
            "2" ->  setData(data,2)
            "3" ->  setData(data,1)
            else -> setData(data,1)
        }
    }

    private lateinit var mReplayData:ReplayVO

    // One adapter serves both lists, and setData swaps its rows with replaceData.
    private val mAdapter = object : BaseQuickAdapter<CommonReplayListVO, BaseViewHolder>(R.layout.evaluate_item_laout, mutableListOf()) {
        override fun convert(helper: BaseViewHolder, item: CommonReplayListVO) {
            // An empty or null avatar falls back to the bundled head drawable; otherwise the URL
            // is loaded as a circle.
            if (item.avatar.isNullOrEmpty()) {
                helper.getView<ImageView>(R.id.iv_user_head)?.setImageResource(R.drawable.user_head_logo)
            } else {
                helper.getView<ImageView>(R.id.iv_user_head)?.setCircleUrl(item.avatar)
            }
            helper.setText(R.id.tv_user_name, item.userName)
            helper.setText(R.id.tv_user_tiem, item.commenTtime)
            // An empty comment shows a placeholder text instead of a blank row.
            if (item.comment.isNullOrEmpty()) {
                helper.setText(R.id.tv_content, "暂无信息")
            } else {
                helper.setText(R.id.tv_content, item.comment)
            }
            helper.setText(R.id.tv_num, item.commentScore)
        }
    }

    // type 1 shows the driver reviews, type 2 the porter reviews
    private fun setData(data: ReplayVO,type:Int){
        // Only commonReplayList is read after the when block, because the header text takes score
        // and rank straight from data.
        val resultdata = CommonReplayVO("", "", arrayListOf())
        when (type) {
            1 -> {
                resultdata.commonScore = data.driverScore
                resultdata.commonSortNum = data.driverSortNum
                // Null driver-side fields become empty strings here, while the porter mapping
                // below passes its values on unchanged.
                resultdata.commonReplayList = data.driverReplayList.map { CommonReplayListVO(it.id, it.userName, it.avatar?:"", it.driverComment?:"", it.commentTime?:"", it.driverScore?:"") }
                tv_hint_content.text = "综合评分:${data.driverScore}  司机排名:${data.driverSortNum}"
            }
            2 -> {
                resultdata.commonScore = data.porterScore
                resultdata.commonSortNum = data.porterSortNum
                resultdata.commonReplayList = data.porterReplayList.map { CommonReplayListVO(it.id, it.userName, it.avatar, it.driverComment, it.commentTime, it.driverScore) }
                tv_hint_content.text = "综合评分:${data.porterScore}  搬运工排名:${data.porterSortNum}"
            }
            else -> {}
        }
        // For a type other than 1 or 2 the list stays empty, so the adapter is cleared.
        mAdapter.replaceData(resultdata.commonReplayList)
    }
}
