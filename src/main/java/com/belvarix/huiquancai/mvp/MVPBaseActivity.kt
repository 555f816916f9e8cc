package com.belvarix.huiquancai.mvp

import android.os.Bundle
import com.beldador.commonlib.base.BaseActivity
import java.lang.reflect.ParameterizedType

/**
 * BaseActivity with a presenter: the presenter (class P of the subclass's type arguments) is
 * created and attached before BaseActivity.onCreate runs initView, and initData runs after
 * initView.
 */
abstract class MVPBaseActivity<V : BaseView, P : BasePresenter<V>> : BaseActivity(), BaseView {
    var mPresenter: P? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, because BaseActivity.onCreate runs initView, which may
        // use mPresenter.
        mPresenter = createPresenter(javaClass)
        @Suppress("UNCHECKED_CAST")
        mPresenter?.attachView(this as V)
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so after initView. A subclass that also calls initData from
        // initView runs it twice.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the view reference is cleared; mPresenter itself is kept.
        mPresenter?.detachView()
    }
}

/**
 * Instantiates the second type argument (the presenter) of the MVP base class that clazz extends.
 */
@Suppress("UNCHECKED_CAST")
internal fun <P> createPresenter(clazz: Class<*>): P {
    var type = clazz.genericSuperclass
    var superClass: Class<*>? = clazz.superclass
    // Walks up the class chain to the first parameterized superclass. If there is none, superClass
    // becomes null and !! throws.
    while (type !is ParameterizedType) {
        type = superClass!!.genericSuperclass
        superClass = superClass.superclass
    }
    // The presenter class needs a public no-argument constructor.
    return (type.actualTypeArguments[1] as Class<P>).newInstance()
}
