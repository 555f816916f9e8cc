package com.belvarix.huiquancai.mvp

/**
 * Holds the attached view; mView is null before attachView and after detachView, so replies that
 * arrive after the screen has gone are dropped by the mView?. calls.
 */
open class BasePresenterImpl<V : BaseView> : BasePresenter<V> {
    var mView: V? = null

    override fun attachView(view: V) {
        mView = view
    }

    /**
     * After this, mView?. calls in replies that arrive late do nothing.
     */
    override fun detachView() {
        mView = null
    }
}
