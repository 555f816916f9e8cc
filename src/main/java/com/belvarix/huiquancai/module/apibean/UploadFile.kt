/*
 * Wraps one read-only fileUrl string.
 */
package com.belvarix.huiquancai.module.apibean

data class UploadFile(
    val fileUrl: String
)
