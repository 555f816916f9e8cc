/*
 * Presenter side of MVP: attachView binds a view, and detachView releases it.
 */
package com.belvarix.huiquancai.mvp

interface BasePresenter<V : BaseView> {
    fun attachView(view: V)

    fun detachView()
}
