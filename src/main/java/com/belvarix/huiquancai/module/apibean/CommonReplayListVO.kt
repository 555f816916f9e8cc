package com.belvarix.huiquancai.module.apibean

//评论
data class CommonReplayListVO(var id : String = "", var userName : String = "", var avatar:String = ""
                                  ,var comment : String = ""  , var commenTtime : String = ""  ,var commentScore : String = "")
