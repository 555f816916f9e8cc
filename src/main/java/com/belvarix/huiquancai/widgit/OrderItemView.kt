/*
 * Builds one merged delivery-order card from a GoodsListBeanVO. It shows the driver and porter
 * contacts, the prices, a list of stops and one action button. The constructor only inflates the
 * layout and builds two list adapters; setOrderItemViewData must then be called to fill the views,
 * attach both RecyclerViews and wire the button. The adapters read mType and mIsTuiHuo each time a
 * row is bound, so both fields are set before replaceData runs. The button either posts a delivery
 * confirmation and signals a list refresh, or opens UploadVoucherActivity with the whole order.
 */
package com.belvarix.huiquancai.widgit

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.beldador.commonlib.app.App
import com.beldador.commonlib.bean.RxSubinfo
import com.beldador.commonlib.extension.isShow
import com.beldador.commonlib.extension.onMClick
import com.beldador.commonlib.module.base.BaseObserver
import com.beldador.commonlib.module.http.NetWorkFactory
import com.beldador.commonlib.utils.AppUtils
import com.beldador.commonlib.utils.RxBus
import com.beldador.commonlib.utils.SPUtil
import com.belvarix.huiquancai.R
import com.belvarix.huiquancai.bean.GoodsListBeanVO
import com.belvarix.huiquancai.bean.UserAddress
import com.belvarix.huiquancai.content.TYPE_3333
import com.belvarix.huiquancai.content.getUserInfo
import com.belvarix.huiquancai.module.api.ApiServer
import com.belvarix.huiquancai.module.apibean.ConfirmDelivery
import com.belvarix.huiquancai.module.apibean.OrderVO
import com.belvarix.huiquancai.module.apibean.PorterVO
import com.belvarix.huiquancai.ui.uploadvoucher.UploadVoucherActivity
import com.belvarix.huiquancai.utils.MapUtils

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.order_item_view.view.*

class OrderItemView : LinearLayout {

    // Status code passed in by the caller: "1" to "4". "4" means completed: it blocks taps,
    // disables the button and makes both adapters pass 5 instead of 4 as the last argument to
    // AppUtils.setDrawable.
    private var mType: String = ""
    // True only while the bound order has type "2" (a return). The stop adapter uses it to undo
    // the flag flip when choosing the contact label.
    private var mIsTuiHuo = false
    // Both adapters are created in the constructor, so they are always initialized before
    // setOrderItemViewData uses them.
    private lateinit var mPortersAdapter: BaseQuickAdapter<PorterVO, BaseViewHolder>
    private lateinit var mOrderAdapter: BaseQuickAdapter<OrderVO, BaseViewHolder>

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        // Passing this as the root attaches the layout's children directly to this LinearLayout,
        // which lets the synthetic view accessors used below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.order_item_view, this)
        mType = ""

        mPortersAdapter =
            object : BaseQuickAdapter<PorterVO, BaseViewHolder>(R.layout.porters_item_view, ArrayList()) {
                // Each porter row shows the name and mobile. The last setDrawable argument is 5
                // when the card is completed or the user's registrationType is "2", and 4
                // otherwise.
                override fun convert(helper: BaseViewHolder, item: PorterVO) {
                    helper.setText(R.id.tv_order_item_shouhuo, "搬运工:" + item.name + "  " + item.mobile)
                    if (mType == "4") {
                        AppUtils.setDrawable(
                            this@OrderItemView.context,
                            helper.getView(R.id.tv_order_item_shouhuo),
                            R.drawable.home_dainhua,
                            5
                        )
                    } else {
                        if (context.getUserInfo().registrationType == "2") {
                            AppUtils.setDrawable(
                                this@OrderItemView.context,
                                helper.getView(R.id.tv_order_item_shouhuo),
                                R.drawable.home_dainhua,
                                5
                            )
                        } else {
                            AppUtils.setDrawable(
                                this@OrderItemView.context,
                                helper.getView(R.id.tv_order_item_shouhuo),
                                R.drawable.home_dainhua,
                                4
                            )
                        }
                    }

                }
            }

        mOrderAdapter =
            object : BaseQuickAdapter<OrderVO, BaseViewHolder>(R.layout.order_item_layout, ArrayList()) {
                override fun convert(helper: BaseViewHolder, item: OrderVO) {
                    val lineView = helper.getView<View>(R.id.view_line)
                    // The separator is hidden only under the last row. For example, with 3 rows,
                    // positions 0 and 1 show it and position 2 hides it.
                    lineView.isShow(helper.layoutPosition != data.size - 1)
                    val mTvTypeText = helper.getView<TextView>(R.id.tv_type_text)
                    val mTvAddressText = helper.getView<TextView>(R.id.tv_address_text)
                    val mTvShouhuo = helper.getView<TextView>(R.id.tv_order_item_shouhuo)
                    val tv_is_banyun_type = helper.getView<TextView>(R.id.tv_is_banyun_type)
                    // isWarehouse picks the tag: "取" on an orange background for a pickup, "送" on
                    // a blue background for a drop-off.
                    if (item.isWarehouse) {
                        mTvTypeText.text = "取"
                        mTvTypeText.setBackgroundResource(R.drawable.order_list_item_btn_bg_cheng)
                    } else {
                        mTvTypeText.text = "送"
                        mTvTypeText.setBackgroundResource(R.drawable.order_list_item_btn_bg_blue)
                    }
                    // The handling badge appears only when handlingType is exactly "1".
                    tv_is_banyun_type.isShow(item.handlingType == "1")
                    // For a return, the warehouse row starts with isWarehouse true and is flipped
                    // to false, while customer rows flip to true. Negating again makes the
                    // warehouse row still read "管理员" and customers "收货人", even though the 取/送 tag
                    // follows the flipped flag.
                    mTvShouhuo.text =
                        (if (if (mIsTuiHuo) item.isWarehouse.not() else item.isWarehouse) "管理员:" else "收货人:") + item.userAddress.receiverName + "　" + item.userAddress.receiverPhone
                    // Address and detail are joined with no separator. If address is null or
                    // empty, only detailAddress is shown.
                    mTvAddressText.text =
                        if (item.userAddress.address.isNullOrEmpty()) item.userAddress.detailAddress else item.userAddress.address + item.userAddress.detailAddress
                    // Same size rule as the porter rows: 5 for completed cards or registrationType
                    // "2", otherwise 4.
                    if (mType == "4") {
                        AppUtils.setDrawable(
                            this@OrderItemView.context,
                            mTvAddressText,
                            R.drawable.home_daohang,
                            5
                        )
                        AppUtils.setDrawable(
                            this@OrderItemView.context,
                            mTvShouhuo,
                            R.drawable.home_dainhua,
                            5
                        )
                    } else {
                        if (context.getUserInfo().registrationType == "2") {
                            AppUtils.setDrawable(
                                this@OrderItemView.context,
                                mTvAddressText,
                                R.drawable.home_daohang,
                                5
                            )
                            AppUtils.setDrawable(
                                this@OrderItemView.context,
                                mTvShouhuo,
                                R.drawable.home_dainhua,
                                5
                            )
                        } else {
                            AppUtils.setDrawable(
                                this@OrderItemView.context,
                                mTvAddressText,
                                R.drawable.home_daohang,
                                4
                            )
                            AppUtils.setDrawable(
                                this@OrderItemView.context,
                                mTvShouhuo,
                                R.drawable.home_dainhua,
                                4
                            )
                        }
                    }
                    // Registers these two children so the OnItemChildClickListener set in
                    // setOrderItemViewData receives taps on them.
                    helper.addOnClickListener(R.id.tv_address_text)
                    helper.addOnClickListener(R.id.tv_order_item_shouhuo)
                }
            }
    }

    fun setOrderItemViewData(data: GoodsListBeanVO, type: String) {
        // mType is only assigned here, before the visibility check on tv_btn_start below; both
        // adapters' convert calls read whatever value is current when they run.
        mType = type
        // The remark line is hidden when the remark is null or empty; otherwise it is shown with a
        // "备注:" prefix.
        if (data.remark.isNullOrEmpty()) {
            tv_remarks.isShow(false)
        } else {
            tv_remarks.isShow(true)
            tv_remarks.text = "备注:" + data.remark
        }
        if (context.getUserInfo().registrationType == "2" || data.freightPrice.isNullOrEmpty() || data.freightPrice.toDouble() < 1) {
            tv_btn_start.isShow(mType == "4")
            line_view.visibility = View.INVISIBLE
            tv_siji.isShow(true)
            tv_siji.text = "司机:" + data.driverName + "  " + data.mobile
            tv_siji.onMClick {
                val intent = Intent()
                intent.action = Intent.ACTION_DIAL
                intent.data = Uri.parse("tel:${data.mobile}")
                this@OrderItemView.context.startActivity(intent)
            }
            recyclerview_banyun.isShow(false)
        } else {
            // Paid-freight case: the button always shows, the driver line is hidden and porters
            // are listed. The dial listener is still attached to the hidden driver line.
            tv_btn_start.isShow(true)
            line_view.visibility = View.INVISIBLE
            tv_siji.isShow(false)
            tv_siji.onMClick {
                val intent = Intent()
                intent.action = Intent.ACTION_DIAL
                intent.data = Uri.parse("tel:${data.mobile}")
                this@OrderItemView.context.startActivity(intent)
            }
            recyclerview_banyun.isShow(true)
        }
        tv_goods_num.text = "合并单:" + data.goodsOrderId
        // mDataList refers to data.orders itself, so the warehouse row and flag flips below change
        // the bean. That is why the isAdded check and the id "0" filters exist.
        var mDataList = data.orders
        val userAddress = UserAddress()
        userAddress.detailAddress = data.warehouseAddress
        userAddress.receiverName = data.warehouseContact
        userAddress.receiverPhone = data.warehousePhon
        // The value is stored as "longitude,latitude". The address click handler later splits it
        // and reads index 1 as latitude.
        userAddress.longitudeLatitude = "${data.longitude}" + "," + "${data.latitude}"
        // Id "0" marks this synthetic warehouse row; bindStartButton leaves rows with id "0" out of
        // both voucher counts.
        val warehouseOrderVO = OrderVO("0", "0", true, userAddress)
        tv_send_time.text = "送货时间 " + data.sendTime
        tv_totalPrice.text = "¥" + data.totalPrice
        tv_freightPrice.text = "运输费:¥" + data.freightPrice
        tv_handlingPrice.text = "搬运费:¥" + data.handlingPrice
        // The handling fee is hidden when empty or below 1, for example "0.00". The freight check
        // below follows the same rule.
        if (data.handlingPrice.isNullOrEmpty() || data.handlingPrice.toDouble() < 1) {
            tv_handlingPrice.isShow(false)
        } else {
            tv_handlingPrice.isShow(true)
        }
        if (data.freightPrice.isNullOrEmpty() || data.freightPrice.toDouble() < 1) {
            tv_freightPrice.isShow(false)
        } else {
            tv_freightPrice.isShow(true)
        }
        // The button is bound before the warehouse row is inserted. On a rebind the row is already
        // in orders, which the id filters in bindStartButton account for.
        bindStartButton(data)
        // A new layout manager and the shared adapter are attached on every bind.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mOrderAdapter
        // Return orders (type "2") put the warehouse stop last and flip every isWarehouse flag, so
        // the warehouse row reads as a drop-off and customer rows as pickups; other orders put the
        // warehouse first as the pickup stop. A card bound again finds its row already added.
        val isAdded = mDataList.any { it.id == "0" }
        if (data.type == "2") {
            // Set before replaceData so that convert sees the right value when the rows are
            // rebound.
            mIsTuiHuo = true
            if (!isAdded) {
                mDataList.add(warehouseOrderVO)
                for (model in mDataList) {
                    model.isWarehouse = model.isWarehouse.not()
                }
            }
        } else {
            mIsTuiHuo = false
            if (!isAdded) mDataList.add(0, warehouseOrderVO)
        }
        mOrderAdapter.run {
            // replaceData swaps in the list. The child-click listener is replaced on each bind, so
            // it always reads the latest mOrderAdapter.data.
            replaceData(mDataList)
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View?,
                    position: Int
                ) {
                    if (mType == "4") {//已完成不让点击
                        return
                    }
                    when (view!!.id) {
                        R.id.tv_address_text -> {
                            // For example, "120.1,30.2" splits into ["120.1","30.2"], and the
                            // dialog gets LatLng(30.2, 120.1), with latitude first.
                            val longitudeLatitudes =
                                mOrderAdapter.data[position].userAddress.longitudeLatitude.split(",")
                            MapUtils.getShowNavigationDialog(
                                context,
                                LatLng(
                                    longitudeLatitudes[1].toDouble(),
                                    longitudeLatitudes[0].toDouble()
                                )
                            )
                        }
                        R.id.tv_order_item_shouhuo -> {
                            // ACTION_DIAL opens the dialer with the number filled in; it does not
                            // place the call.
                            val phone = mOrderAdapter.data[position].userAddress.receiverPhone
                            val intent = Intent()
                            intent.action = Intent.ACTION_DIAL
                            intent.data = Uri.parse("tel:${phone}")
                            context.startActivity(intent)
                        }
                    }
                }
            })
        }
        recyclerview_banyun.layoutManager = LinearLayoutManager(context)
        recyclerview_banyun.adapter = mPortersAdapter
        // Null or empty porters clear the list. Otherwise the current user's own entry, matched by
        // mobile, is left out.
        if (data.porters.isNullOrEmpty()) {
            mPortersAdapter.replaceData(ArrayList<PorterVO>())
        } else {
            mPortersAdapter.replaceData(data.porters.filter {
                it.mobile != context.getUserInfo().mobile
            }.map { it })
        }
        // Tapping a porter row dials that porter, except on completed cards.
        mPortersAdapter.setOnItemClickListener { adapter, view, position ->
            if (mType == "4") {//已完成不让点击
                return@setOnItemClickListener
            }
            val phone = mPortersAdapter.data[position].mobile
            val intent = Intent()
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:${phone}")
            context.startActivity(intent)
        }
    }

    // Sets the button label from mType: "1" and "2" read 确认发车, "3" shows upload progress or 确认送达,
    // and "4" reads 已完成 and is disabled. Any other mType leaves the current text unchanged.
    private fun bindStartButton(item: GoodsListBeanVO) {
        when (mType) {
            "1" -> tv_btn_start.text = "确认发车"
            "2" -> tv_btn_start.text = "确认发车"
            "3" -> {
                // Counts orders with status "6", excluding the warehouse row. For example, 3
                // customer orders with 2 in status "6" give "上传凭证(2/3)".
                val orderList = item.orders.filter {
                    it.status == "6" && it.id!="0"
                }.map { it }
                val uploadedCount = orderList.size
                tv_btn_start.text = "上传凭证(${uploadedCount}/${item.orders.filter {
                    it.id!="0"
                }.map { it }.size})";
                // When the merged order's status is "1", the upload-progress label is replaced by
                // the delivery confirmation label.
                if (item.status == "1") {
                    tv_btn_start.text = "确认送达"
                }
            }
            "4" -> {
                tv_btn_start.text = "已完成"
                tv_btn_start.isEnabled = false
            }
        }
        // The click action depends on the label currently shown, not on mType. Only 确认送达 calls the
        // server; every other enabled label opens the voucher screen.
        tv_btn_start.onMClick {
            if (tv_btn_start.text == "确认送达") {
                // The request is made on the io scheduler, and the result is delivered on the main
                // thread so the observer can touch app state safely with the UI.
                NetWorkFactory.get().create(ApiServer::class.java)
                    .getConfirmDelivery(body = ConfirmDelivery(item.goodsOrderId, ArrayList<String>(), "", "3"))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<Any>() {
                        override fun doOnNext(data: Any?, code: String, msg: String) {
                            // The flag and the TYPE_3333 bus event let the waybill list know it has to
                            // reload after delivery is confirmed.
                            SPUtil.put(App.sContext, "isRefresh", true)
                            RxBus.get()
                                .post(RxSubinfo(TYPE_3333, "刷新运单列表", true))
                        }

                        override fun doOnNoData() {}
                    })
            } else {
                // Hands the whole merged order and the current mType to UploadVoucherActivity.
                this@OrderItemView.context.startActivity(Intent(this@OrderItemView.context, UploadVoucherActivity::class.java).apply {
                    putExtra("order_data", item)
                    putExtra("type", mType)
                })
            }

        }
    }
}
