/*
 * Shows a paged, pull-to-refresh list of account records of one type, asks the presenter for pages
 * and opens a details screen on tap. A refresh requests page 1 and replaces the list, while a
 * load-more requests mPage and appends to it. mPage moves forward only after a successful page, so
 * a failed load-more retries the same page. The empty hint appears only while no page has loaded
 * since the last reset.
 */
package com.belvarix.huiquancai.ui.accountlist

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beldador.commonlib.extension.isShow
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.content.DOWN_REFRESH
import com.belvarix.huiquancai.content.LOAD_REFRESH
import com.belvarix.huiquancai.module.apibean.AccountBeanVO
import com.belvarix.huiquancai.module.apibean.AccountListVO
import com.belvarix.huiquancai.mvp.MVPBaseFragment
import com.belvarix.huiquancai.ui.accountdetails.AccountDetailsActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class AccountListFragment: MVPBaseFragment<AccountListContract.View, AccountListPresenter>(),AccountListContract.View {

    /**
     * Set only through newInstance, and the cast fails if the argument is missing.
     */
    private val mType: String by lazy {
        arguments?.getString("type") as String
    }

    private var mAdapter: AccountListAdapter = AccountListAdapter(R.layout.account_list_item_layout, ArrayList<AccountBeanVO>())
    /**
     * The next page to request: after the first successful page it holds 2, and after the second
     * it holds 3.
     */
    private var mPage:Int = 1
    override fun getLayoutRes(): Int {
        return R.layout.account_list_fragment
    }

    override fun initView(savedInstanceState: Bundle?) {
        view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, i ->
            activity?.let {
                val intent = Intent(it, AccountDetailsActivity::class.java)
                // The tapped record itself is passed under "type", which the details screen reads
                // back.
                intent.putExtra("type",mAdapter.data[i])
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    // A negative request code means no result is delivered back.
                    it.startActivityForResult(intent, -1, null)
                else
                    it.startActivityForResult(intent, -1)
            }
        }
    }

    override fun initData() {
        // The first load asks for page 1 directly, since mPage already starts at 1.
        mPresenter?.getSelectAccountList(DOWN_REFRESH,1,mType)

        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadmoreListener {
            mPresenter?.getSelectAccountList(LOAD_REFRESH,mPage,mType)
        }

        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            mPage = 1
            mPresenter?.getSelectAccountList(DOWN_REFRESH,mPage,mType)
        }
    }
    override fun onSuccseeData(refreshState:Int,data: AccountListVO) {
        if(refreshState == DOWN_REFRESH){
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            mAdapter.replaceData(data.list)
        }else{
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
            mAdapter.addData(data.list)
        }
        // Advanced on both refresh and load-more, so after a refresh succeeds the next load-more
        // asks for page 2.
        mPage++
        view!!.findViewById<LinearLayout>(R.id.ll_hint).isShow(false)
    }

    override fun onDefeatData(refreshState: Int) {
        if(refreshState == DOWN_REFRESH){
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            mAdapter.replaceData(ArrayList<AccountBeanVO>())
        }else{
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
        }
        // For example, a refresh that returns nothing leaves mPage at 1, so the hint appears. A
        // failed load-more after a loaded page leaves mPage above 1, so the existing rows stay and
        // the hint stays hidden.
        if(mPage == 1)
            view!!.findViewById<LinearLayout>(R.id.ll_hint).isShow(true)
    }

    companion object {
        fun newInstance(type: String): AccountListFragment {
            val fragment = AccountListFragment()
            val args = Bundle()
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }

}
