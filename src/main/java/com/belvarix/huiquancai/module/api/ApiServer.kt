/*
 * Declares the Retrofit service for the backend. Each method maps to an endpoint path relative to
 * the Retrofit base URL, sends a body bean, query values or multipart parts, and returns an RxJava
 * Observable that wraps a BaseResultBean of the payload type. Most methods send an Authorization
 * header. Its Kotlin default reads the "token" entry (the same string as TOKEN) from SPUtil on
 * every call, so it uses whichever token was stored last. The verification-code, login, register,
 * forgot-password, code-check and image-upload calls send no header. Paths use three prefixes:
 * building-app-api for most calls, building-mobile-api for the upload and building-core-api for
 * car models.
 */
package com.belvarix.huiquancai.module.api

import com.beldador.commonlib.app.App
import com.beldador.commonlib.module.base.BaseResultBean
import com.beldador.commonlib.utils.SPUtil
import com.belvarix.huiquancai.bean.AuthenticationBean
import com.belvarix.huiquancai.bean.GoodsInfoBeanVO
import com.belvarix.huiquancai.bean.UserInfoBean
import com.belvarix.huiquancai.module.apibean.AccountListVO
import com.belvarix.huiquancai.module.apibean.AccountPageBean
import com.belvarix.huiquancai.module.apibean.AddBackCard
import com.belvarix.huiquancai.module.apibean.BankCardListVO
import com.belvarix.huiquancai.module.apibean.CarModelBean
import com.belvarix.huiquancai.module.apibean.CarModelListVo
import com.belvarix.huiquancai.module.apibean.CommonBean
import com.belvarix.huiquancai.module.apibean.ConfirmDelivery
import com.belvarix.huiquancai.module.apibean.CustomerServicePhoneVo
import com.belvarix.huiquancai.module.apibean.GoodsListBean
import com.belvarix.huiquancai.module.apibean.IsOnLine
import com.belvarix.huiquancai.module.apibean.MobileBean
import com.belvarix.huiquancai.module.apibean.MonthPageBean
import com.belvarix.huiquancai.module.apibean.MyPurseVO
import com.belvarix.huiquancai.module.apibean.OrderDetailVo
import com.belvarix.huiquancai.module.apibean.PageBean
import com.belvarix.huiquancai.module.apibean.PassWordBean
import com.belvarix.huiquancai.module.apibean.ReplayVO
import com.belvarix.huiquancai.module.apibean.ServiceRecordListVO
import com.belvarix.huiquancai.module.apibean.TypeBean
import com.belvarix.huiquancai.module.apibean.UpDateUserInfo
import com.belvarix.huiquancai.module.apibean.UploadFile
import com.belvarix.huiquancai.module.apibean.WithdrawRO

import io.reactivex.Observable

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query

/**
 * Default arguments work only from Kotlin. Kotlin computes an omitted value, such as the SPUtil
 * token, in generated default code and then calls this interface, but Java callers must pass every
 * argument. Token is the first parameter, so a Kotlin caller who wants the default must name the
 * later arguments, for example getWithdraw(body = request) or
 * queryOrderDetailFromGoodsOrder(orderId = id). The withdrawal, bank-card and car-model list calls
 * also default their body to a new PageBean or CarModelBean. A call with no arguments therefore
 * sends that bean's default fields. In uploadFile, each key of the PartMap becomes a multipart
 * part name.
 */
interface ApiServer {



    /**
     * @des 获取手机验证码
     */
    @GET("building-app-api/code/getVerificationCode")
    fun getSendCode(@Query("mobile") mobile: String, @Query("type") type: String): Observable<BaseResultBean<Any>>

    /**
     * Takes no Authorization header, so it can be called when no token is stored. The MobileBean
     * body type is shared with register, forgot password and code checking, and the payload comes
     * back as a UserInfoBean.
     */
    @POST("building-app-api/app/login")
    fun getLogin(@Body body: MobileBean): Observable<BaseResultBean<UserInfoBean>>

    /**
     * The header is the only parameter, so getUserInfo() with no arguments from Kotlin sends the
     * stored token. This is separate from the Context.getUserInfo extension, which reads the
     * locally saved bean and never calls the server.
     */
    @GET("building-app-api/app/selectUserInfo")
    fun getUserInfo(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token")
    ): Observable<BaseResultBean<UserInfoBean>>

    /**
     * Declares BaseResultBean<Any>, so there is no typed payload for the result, and no header is
     * sent.
     */
    @POST("building-app-api/app/insert")
    fun getRegister(@Body body: MobileBean): Observable<BaseResultBean<Any>>

    /**
     * Uses the same MobileBean body as register and also sends no header. Which of the bean's
     * fields the server reads is decided by the endpoint, not by this interface.
     */
    @POST("building-app-api/app/forgetPassword")
    fun getForgetPassword(@Body body: MobileBean): Observable<BaseResultBean<Any>>

    /**
     * Unlike forgetPassword, this call sends the token header. If the SPUtil "token" entry has
     * been cleared, the default sends whatever SPUtil returns for a missing key.
     */
    @POST("building-app-api/app/updatePassword")
    fun getUpdatePassword(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body: PassWordBean
    ): Observable<BaseResultBean<Any>>

    /**
     * @des 查询客服电话
     */
    @GET("building-app-api/app/getCustomerService")
    fun getCustomerService(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token")
    ): Observable<BaseResultBean<CustomerServicePhoneVo>>

    /**
     * @des 查询商品订单
     */
    @POST("building-app-api/app/selectGoodsOrderList")
    fun getGoodsOrderList(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body: GoodsListBean
    ): Observable<BaseResultBean<GoodsInfoBeanVO>>

    /**
     * @des 修改用户信息
     */
    @POST("building-app-api/app/updateUserInfo")
    fun getUpdateUserInfo(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body: UpDateUserInfo
    ): Observable<BaseResultBean<Any>>

    /**
     * @des 修改在线状态
     */
    @POST("building-app-api/app/onlineAndOffline")
    fun getOnlineAndOffline(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body: IsOnLine
    ): Observable<BaseResultBean<Any>>

    /**
     * @des 根据订单ID查询订单详情
     */
    @GET("building-app-api/app/queryOrderDetailFromGoodsOrder")
    fun queryOrderDetailFromGoodsOrder(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"), @Query("orderId") orderId: String
    ): Observable<BaseResultBean<OrderDetailVo>>

    /**
     * @des 订单回复接口
     */
    @POST("building-app-api/app/commentReply")
    fun getCommentReply(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body: MonthPageBean
    ): Observable<BaseResultBean<Any>>

    /**
     * @des 确认配送
     */
    @POST("building-app-api/app/confirmDelivery")
    fun getConfirmDelivery(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body: ConfirmDelivery
    ): Observable<BaseResultBean<Any>>
    /**
     * @des 提现接口
     */
    @POST("building-app-api/app/withdraw")
    fun getWithdraw(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body:WithdrawRO
    ): Observable<BaseResultBean<Any>>

    /**
     * @des 获得收入明细
     */
    @POST("building-app-api/app/selectAccountList")
    fun getSelectAccountList(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body: AccountPageBean
    ): Observable<BaseResultBean<AccountListVO>>

    /**
     * @des 获取提现列表
     */
    @POST("building-app-api/app/selectWithdrawalList")
    fun getSelectWithdrawalList(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body:  PageBean = PageBean()
    ): Observable<BaseResultBean<AccountListVO>>

    /**
     * @des 我的钱包
     */
    @GET("building-app-api/app/selectMyPurse")
    fun getSelectMyPurse(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token")
    ): Observable<BaseResultBean<MyPurseVO>>

    /**
     * @des 查询回复
     */
    @GET("building-app-api/app/selectReplay")
    fun getSelectReplay(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token")
    ): Observable<BaseResultBean<ReplayVO>>

    /**
     * @des 添加银行卡
     */
    @POST("building-app-api/app/addBankCard")
    fun getAddBankCard(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body: AddBackCard
    ): Observable<BaseResultBean<Any>>
    /**
     * @des 获取银行卡列表
     */
    @POST("building-app-api/app/selectBankCardList")
    fun getSelectBankCardList(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body:  PageBean = PageBean()
    ): Observable<BaseResultBean<BankCardListVO>>

    /**
     * @des 检验验证码
     */
    @POST("building-app-api/app/checkingMobileAndCode")
    fun checkingMobileAndCode(@Body body: MobileBean): Observable<BaseResultBean<Any>>

    /**
     * @des 成为司机或搬运工
     */
    @POST("building-app-api/app/becomeToDriverOrPorter")
    fun getBecomeToDriverOrPorter(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body: AuthenticationBean
    ): Observable<BaseResultBean<Any>>

    /**
     * @des 服务记录
     */
    @POST("building-app-api/app/selectServiceRecord")
    fun getSelectServiceRecord(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body: MonthPageBean
    ): Observable<BaseResultBean<ServiceRecordListVO>>
    /**
     * @des 获取合同模板
     */
    @POST("building-app-api/contract/getContractModel")
    fun getContractModel(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body:TypeBean): Observable<BaseResultBean<CommonBean>>

    /**
     * 上传图片
     */
    @Multipart
    @POST("building-mobile-api/common/uploadImgFile")
    fun uploadFile(@PartMap partList: HashMap<String, RequestBody>): Observable<BaseResultBean<UploadFile>>
    /**
     * 查询车型列表
     */
    @POST("building-core-api/syscarmodel/selectSysCarModelList")
    fun getCarModelList(
        @Header("Authorization") token: String = SPUtil.getString(App.sContext, "token"),
        @Body body:CarModelBean = CarModelBean()): Observable< BaseResultBean<CarModelListVo>>
}
