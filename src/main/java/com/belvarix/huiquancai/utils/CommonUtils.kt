/*
 * Holds two helpers. The first asks for the storage and camera permissions and, once both are
 * granted, opens a photo picker whose result comes back through onActivityResult. The second wraps
 * a file as a multipart request body stored under a single upload key.
 */
package com.belvarix.huiquancai.utils

import android.Manifest
import android.app.Activity
import android.os.Environment
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import com.beldador.commonlib.utils.ToastMgr
import com.belvarix.huiquancai.content.REQUEST_CODE_CHOOSE_PHOTO
import java.io.File
import java.util.HashMap
import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 *  常用工具类
 *
 */
fun Activity.getImag(){
    Gota.Builder(this)
            .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA)
            .requestId(1)
            .setListener { requestCode, response ->
                if (response.isAllGranted) {
                    // 拍照后照片的存放目录
                    val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
                    // Request code 1 is used both for the permission request and for the picker
                    // result (REQUEST_CODE_CHOOSE_PHOTO), so the caller's onActivityResult must
                    // expect 1.
                    startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, 1, null, false), REQUEST_CODE_CHOOSE_PHOTO)
                } else {
                    ToastMgr.show("您已经拒绝了此权限")
                }
            }
            .check()
}
fun upload(filePath:String): HashMap<String, RequestBody> {
    var file= File(filePath)
    var map:MutableMap<String,RequestBody>?=null
    var requestBody:RequestBody
    requestBody= RequestBody.create(MediaType.parse("multipart/form-data"), file)

    //注意这里key的格式需要与服务端匹配
    map = HashMap()
        // The key is the literal text file";filename=" followed by the file name, so a.jpg gives
        // file";filename="a.jpg. The map holds only this one entry.
        map.put("file\";filename=\""+file.name,requestBody )
    return map
}
