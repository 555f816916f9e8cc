/*
 * Shared constants: refresh-mode codes, photo request codes and string keys. Values repeat across
 * groups (DOWN_REFRESH and REQUEST_CODE_CHOOSE_PHOTO are both 1), so a value is only distinct
 * within its own group.
 */
package com.belvarix.huiquancai.content

//下拉刷新
const val DOWN_REFRESH = 1
//上拉加载
const val LOAD_REFRESH = 2
//自动刷新
const val AOTU_REFRESH = 3
//选择本地图片
const val REQUEST_CODE_CHOOSE_PHOTO = 1
//图片预览。查看
const val REQUEST_CODE_PHOTO_PREVIEW = 2
//token
const val TOKEN = "token"
//类型
const val TYPE = "type"
//数据
const val DATA_INFO = "data_info"
//数据
const val MONEY = "money"
//数据
const val AUTHER_DATA_INFO = "auther_data_info"
//数据
const val SEND_CODE = "sendcode"
//数据
const val PHONE_NUM = "phonenum"
//判断是否是第一次认证
const val IS_FIRST_AUTHER = "is_first_auther"
const val ISREFRESH = "isRefresh"
const val INDEX = "index"
const val SEE_TYPE = "see_type"
/**
 * The key under which the StringUtils helpers store the user bean as JSON in SPUtil.
 */
const val USER_INFO = "user_info"
const val ISUPDATEUSERINFO = "is_update_user_info"

const val ORDER_DATA = "order_data"
const val ORDER_ID = "order_id"
