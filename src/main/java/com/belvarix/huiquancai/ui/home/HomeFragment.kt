/*
 * Shows a paged list of goods orders for the type passed in its arguments, drawing each row with
 * OrderItemView and opening OrderListActivity when a row is tapped. Loads start from initData
 * (only for a user whose status is "2"), pull-to-refresh, load-more, an RxBus event and the
 * fragment becoming visible. Each of these sets mPage and mRefreshType before calling
 * getGoodsListData. The presenter answers through onSuccessData or onDefeatData and echoes the
 * same mode back. That mode decides whether the list is replaced or extended and which refresh
 * indicator is finished.
 */
package com.belvarix.huiquancai.ui.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.beldador.commonlib.app.App
import com.beldador.commonlib.bean.RxSubinfo
import com.beldador.commonlib.extension.isShow
import com.beldador.commonlib.utils.RxBus
import com.beldador.commonlib.utils.SPUtil
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.bean.GoodsInfoBeanVO
import com.belvarix.huiquancai.bean.GoodsListBeanVO
import com.belvarix.huiquancai.bean.UserInfoBean
import com.belvarix.huiquancai.content.DOWN_REFRESH
import com.belvarix.huiquancai.content.LOAD_REFRESH
import com.belvarix.huiquancai.content.TYPE_3333
import com.belvarix.huiquancai.content.getUserInfo
import com.belvarix.huiquancai.module.apibean.GoodsListBean
import com.belvarix.huiquancai.mvp.MVPBaseFragment
import com.belvarix.huiquancai.ui.activity.OrderListActivity
import com.belvarix.huiquancai.widgit.NotAutherView
import com.belvarix.huiquancai.widgit.OrderItemView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class HomeFragment : MVPBaseFragment<HomeContract.View,HomePresenter>(), HomeContract.View {

    override fun getLayoutRes(): Int = R.layout.home_fragment

    companion object {
        /**
         * Builds the fragment with its type stored under "type". mType reads this lazily, so a
         * fragment created without it throws on the first use of mType.
         */
        fun newInstance(type: String): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mType by lazy {
        arguments?.getString("type") ?: throw TypeCastException("null cannot be cast to non-null type kotlin.String")
    }
    /**
     * Request mode passed to the presenter and echoed back: DOWN_REFRESH replaces the list, any
     * other value appends the returned page to it.
     */
    private var mRefreshType = LOAD_REFRESH

    /**
     * The adapter starts with an empty list. Each row's OrderItemView gets the item together with
     * mType, so one row layout renders differently per fragment type.
     */
    private var mAdapter: BaseQuickAdapter<GoodsListBeanVO, BaseViewHolder>  = object : BaseQuickAdapter<GoodsListBeanVO, BaseViewHolder>(R.layout.home_item_view_layout, arrayListOf()) {
        override fun convert(holder: BaseViewHolder, item: GoodsListBeanVO) {
            val orderItemView = (holder.getView(R.id.order_item_view) as OrderItemView)
            orderItemView.setOrderItemViewData(item,mType)
        }
    }
    /**
     * Page number sent with the next request. Reloads reset it to 1, and onSuccessData advances
     * it.
     */
    private var mPage = 1
    private var mDisposable: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {

        // Event type TYPE_3333 carrying true forces a reload from page 1 and clears the stored
        // "isRefresh" flag so it is not acted on twice. Disposed with the view.
        mDisposable = RxBus.get().subscribe(RxSubinfo::class.java, Consumer { event ->
            val subinfo = event as RxSubinfo<Boolean>
            if (subinfo.type == TYPE_3333) {
               val isRefresh = subinfo.obj
                if (isRefresh){
                    SPUtil.put(App.sContext, "isRefresh", false)
                    mPage=1
                    mRefreshType = DOWN_REFRESH
                    getGoodsListData()
                }
            }
        })

        // The adapter must be attached before any reply arrives, because onSuccessData and
        // onDefeatData write straight into mAdapter.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
         val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
        // Load-more keeps mPage as the last success left it. For example, after page 1 succeeds
        // mPage is 2, so this asks for page 2.
        refreshLayout.setOnLoadmoreListener {
            mRefreshType = LOAD_REFRESH
            getGoodsListData() }
        refreshLayout.setOnRefreshListener {
            mPage=1
            mRefreshType = DOWN_REFRESH
            getGoodsListData()
        }
        // The tapped item is looked up by position i in mAdapter.data and passed as the
        // "order_data" extra.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            activity?.run {
                val intent: Intent = Intent(this, OrderListActivity::class.java).putExtra("order_data", mAdapter.data[i])
                // The overload taking an options Bundle exists from API 16 onward, so older
                // devices use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    startActivityForResult(intent, -1, null)
                } else {
                    startActivityForResult(intent, -1)
                }
            }
        }
    }

    override fun initData() {
        // The as-cast throws when the activity is null or the stored info is not a UserInfoBean,
        // so this expects an attached fragment.
        val userInfo = activity?.getUserInfo() as UserInfoBean
        // Status "2" hides the not-authorised view and loads page 1. Any other status, including
        // null, passes the user info to NotAutherView and loads nothing.
        if (userInfo.status?.equals("2")==true){
            requireView().findViewById<NotAutherView>(R.id.not_auther_view).apply {
                isShow(false)
                mRefreshType = DOWN_REFRESH
                getGoodsListData()
            }
        }else {
            requireView().findViewById<NotAutherView>(R.id.not_auther_view).setViewData(userInfo)
        }
    }

    /**
     * Sends whatever mType, mPage and mRefreshType hold right now, so every caller must set the
     * page and mode before calling.
     */
    private fun getGoodsListData(){
        mPresenter?.getGoodsOrderList(GoodsListBean(mType,mPage),mRefreshType)
    }

    override fun onDestroyView() {
        // Ends the RxBus subscription so that a later event cannot call requireView on a destroyed
        // view.
        mDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Reloads from page 1 each time the fragment becomes the visible page, so switching tabs
     * always shows fresh data; as in initData, only for a certified user.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible && activity?.getUserInfo()?.status == "2"){
            mPage=1
            mRefreshType = DOWN_REFRESH
            getGoodsListData()
        }
    }

    override fun onSuccessData(refreshState: Int, data: GoodsInfoBeanVO) {
        // The branch follows the mode echoed by the presenter, not the current mRefreshType. A
        // reload reply arriving after a load-more has started therefore still replaces the list.
        if (refreshState==DOWN_REFRESH){
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            mAdapter.replaceData(data.list)
        }else{
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
            mAdapter.addData(data.list)
        }
        // The next load-more asks for the page after this one: page 2 after any page-1 reply,
        // however many reloads answered at once.
        mPage = if (refreshState == DOWN_REFRESH) 2 else mPage + 1
        // Any successful page hides the empty-list hint.
        requireView().findViewById<LinearLayout>(R.id.ll_hint).isShow(false)
    }

    override fun onDefeatData(refreshState: Int) {
        // A failed or empty reload clears the list, while a failed load-more keeps the rows
        // already shown.
        if (refreshState==DOWN_REFRESH){
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            mAdapter.replaceData(ArrayList())
        }else{
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
        }
        // The hint appears only while mPage is still 1, meaning no page has succeeded since the
        // last reset. After a page-1 success mPage is 2, so an empty load-more leaves the list
        // without a hint.
        if (mPage==1){
            requireView().findViewById<LinearLayout>(R.id.ll_hint).isShow(true)
            requireView().findViewById<TextView>(R.id.tv_kong_hint_text).text = "休息一下吧，您暂时没有送货任务！"
        }
    }
}
