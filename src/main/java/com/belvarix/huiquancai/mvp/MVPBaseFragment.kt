package com.belvarix.huiquancai.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment with a presenter: inflates getLayoutRes(), then creates and attaches the presenter
 * (class P of the subclass's type arguments) and calls initView(savedInstanceState) and initData().
 */
abstract class MVPBaseFragment<V : BaseView, P : BasePresenter<V>> : Fragment(), BaseView {
    var mPresenter: P? = null

    abstract fun getLayoutRes(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created in onViewCreated so the presenter exists before initView and initData run.
        mPresenter = createPresenter(javaClass)
        @Suppress("UNCHECKED_CAST")
        mPresenter?.attachView(this as V)
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.detachView()
        // Dropped together with the view. The next onViewCreated builds and attaches a fresh
        // presenter.
        mPresenter = null
    }
}
