package com.belvarix.huiquancai.bean

/**
 * 用户信息 (login and selectUserInfo). Every field has a default, so UserInfoBean() is the empty
 * user that getUserInfo returns before anything is saved. isOnline may be missing ("1" is assumed).
 */
data class UserInfoBean(
    var id: String = "",
    var mobile: String = "",
    var token: String = "",
    var name: String = "",
    var avatar: String? = "",
    // "0" 未认证 "1" 审核中 "2" 已认证 "3" 审核不通过
    var status: String = "",
    // "1" 司机 "2" 搬运工 "3" 司机兼搬运工
    var registrationType: String = "",
    var isOnline: String? = null,
    var isAutoWithdraw: String = "",
    var serviceScore: String = "",
    var todayOrderCount: String = "",
    var todayIncome: String = "",
    var rejectReason: String = "",
    var idCardNum: String = "",
    var idCardFront: String = "",
    var idCardBack: String = "",
    var cars: ArrayList<CarInfoBean> = ArrayList()
)
