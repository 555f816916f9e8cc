/*
 * Pairs driver and porter scores, sort numbers and replay lists.
 */
package com.belvarix.huiquancai.module.apibean

/**
 * Only the two replay lists lack defaults, so callers must pass them.
 */
data class ReplayVO(
    var driverScore: String = "",
    var porterScore: String = "",
    var driverSortNum: String = "",
    var porterSortNum: String = "",
    var driverReplayList: List<ReplayListVO>,
    var porterReplayList: List<ReplayListVO>
)
