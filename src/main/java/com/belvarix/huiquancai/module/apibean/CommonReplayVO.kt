package com.belvarix.huiquancai.module.apibean

//评论对象
data class CommonReplayVO(var commonScore : String,var commonSortNum: String,
                          var commonReplayList : List<CommonReplayListVO>)
