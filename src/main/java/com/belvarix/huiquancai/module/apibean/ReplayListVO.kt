/*
 * Mutable record of one comment entry: user, driver and porter comments, time and two scores, all
 * held as strings.
 */
package com.belvarix.huiquancai.module.apibean

data class ReplayListVO(var userName: String,
                        var avatar: String,
                        var driverComment: String,
                        var porterComment: String,
                        var commentTime: String,
                        var driverScore: String,
                        var productScore: String,
                        var id: String)
