package com.belvarix.huiquancai.mvp

/**
 * Marker for the view side of an MVP pair; each contract's View extends it.
 */
interface BaseView
