/*
 * Shows a dialog with three navigation choices for a given coordinate. On a tap, it launches the
 * chosen map app through an AppUtils intent if that app is installed, or shows a toast saying it
 * is missing. The dialog is kept in the companion's mDialog so each click handler can dismiss it
 * before acting, and each call replaces the stored dialog. The first and third choices pass the
 * incoming latitude and longitude as they are, while the second converts them first with a fixed
 * formula.
 */
package com.belvarix.huiquancai.utils

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.Toast
import com.amap.api.maps.model.LatLng
import com.beldador.commonlib.utils.AppUtils
import com.beldador.commonlib.utils.DialogViewUtil
import com.belvarix.huiquancai.R

class MapUtils {


    companion object {

        /**
         * Shared across all calls, so a second dialog opened before the first is dismissed
         * overwrites this reference.
         */
        internal var mDialog: AlertDialog? = null

        fun getShowNavigationDialog(context: Context,latLng: LatLng) {
            // The builder chain ends with apply { show() }, so the dialog is shown and that same
            // object is stored here, where the listeners can reach it later.
            mDialog = DialogViewUtil(context)
                    .setDialogView(R.layout.map_sel_item_layout_1)
                    .setOnClickListenerById(R.id.tv_gd,
                            View.OnClickListener { v ->
                                mDialog?.dismiss()
                                //国测局加密的经纬度
                                //高德
                                if (AppUtils.isInstallApk(context, "com.autonavi.minimap")) {
                                    context.startActivity(AppUtils.ToGaoDeMap(latLng.latitude.toString(), latLng.longitude.toString()))
                                } else {
                                    Toast.makeText(context, "未安装高德地图", Toast.LENGTH_SHORT).show()
                                }
                            })
                    .setOnClickListenerById(R.id.tv_bd,
                            View.OnClickListener { v ->
                                //百度
                                mDialog?.dismiss()
                                if (AppUtils.isInstallApk(context,"com.baidu.BaiduMap")) {
                                    //先将经纬度转一下
                                    //转换为百度地图经纬度
                                    val x: Double
                                    val y: Double
                                    val z: Double
                                    val theta: Double
                                    var bd_lon: Double
                                    var bd_lat: Double
                                    val x_pi = Math.PI * 3000.0 / 180.0
                                    x = latLng.longitude
                                    y = latLng.latitude
                                    // The conversion works in polar form: z is the radius and
                                    // theta the angle of the point, each nudged by a small sine or
                                    // cosine term, and the result is then shifted by fixed
                                    // offsets.
                                    z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi)
                                    theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi)
                                    // Longitude is x and latitude is y throughout, and the
                                    // converted pair is passed on latitude first, matching the
                                    // other two launches.
                                    bd_lon = z * Math.cos(theta) + 0.0065
                                    bd_lat = z * Math.sin(theta) + 0.006
                                    context.startActivity(AppUtils.ToBaiDuMap(bd_lat.toString(), bd_lon.toString()))
                                } else {
                                    Toast.makeText(context, "未安装百度地图", Toast.LENGTH_SHORT).show()
                                }
                            })
                    .setOnClickListenerById(R.id.tv_tx,
                            View.OnClickListener { v ->
                                //腾讯
                                mDialog?.dismiss()
                                if (AppUtils.isInstallApk(context,"com.tencent.map")) {
                                    context.startActivity(AppUtils.ToTenXunMap(latLng.latitude.toString(), latLng.longitude.toString()))
                                } else {
                                    Toast.makeText(context, "未安装腾讯地图", Toast.LENGTH_SHORT).show()
                                }
                            })
                    .apply { show() }
        }
    }

}
