/*
 * Shows an account history screen as three tabbed pages, each an AccountListFragment created with
 * the argument "0", "1" or "2" and listed in the same order as its tab title; initView sets the
 * screen title and then calls initData to build the pager and tabs.
 */
package com.belvarix.huiquancai.ui.activity

import androidx.fragment.app.Fragment
import com.beldador.commonlib.adapter.FragmentAdapter
import com.beldador.commonlib.base.BaseActivity
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.ui.accountlist.AccountListFragment
import kotlinx.android.synthetic.main.account_activity.*

class AccountActivity : BaseActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.account_activity
    }

    override fun initView() {
        setTitleText("账户明细")

        initData()

    }

    override fun initData() {

        val fragments = arrayListOf<Fragment>().apply {
            add(AccountListFragment.newInstance("0"))
            add(AccountListFragment.newInstance("1"))
            add(AccountListFragment.newInstance("2"))
        }

        val titles = arrayListOf<String>().apply {
            add("全部")
            add("收入")
            add("提现")
        }

        viewPager.adapter = FragmentAdapter(supportFragmentManager, fragments, titles)
        // With three pages, a limit of 2 keeps both other pages alive from whichever tab is
        // selected, so switching tabs does not recreate any fragment.
        viewPager.offscreenPageLimit = 2

        xTablayout.setupWithViewPager(viewPager)

    }
}
