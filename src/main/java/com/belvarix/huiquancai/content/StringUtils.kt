/*
 * Context extensions that store the user bean as Gson JSON under USER_INFO through SPUtil, and
 * read it back. getUserInfo returns what saveUserInfo last wrote.
 */
package com.belvarix.huiquancai.content

import android.content.Context

import com.beldador.commonlib.utils.SPUtil
import com.belvarix.huiquancai.bean.UserInfoBean
import com.google.gson.Gson

/**
 * @des 保存的简单方法
 */
public fun Context.saveUserInfo(data: UserInfoBean) {
    SPUtil.put(this, USER_INFO, Gson().toJson(data))
}

/**
 * @des 获取的简单方法
 */
public fun Context.getUserInfo(): UserInfoBean {
    // If the stored text is null or empty, a default UserInfoBean is returned and no parsing takes
    // place.
    if (SPUtil.getString(this, USER_INFO).isNullOrEmpty()) {
        return UserInfoBean()
    }
    return Gson().fromJson(
        SPUtil.getString(this, USER_INFO),
        UserInfoBean::class.java
    )
}
