/*
 * Wraps a single non-null contract HTML string in an immutable data class.
 */
package com.belvarix.huiquancai.module.apibean

data class CommonBean(val contractHtml:String)
