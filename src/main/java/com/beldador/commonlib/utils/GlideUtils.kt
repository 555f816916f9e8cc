/*
 * Adds ImageView extensions that use Glide to load a URL string or a resource id into the view,
 * each with the view's own context. The round and circle variants apply CenterCrop first and then
 * either GlideRoundTransform with the fillet value or GlideCircleTransform. The image is therefore
 * cropped to fill the view before the second transform runs.
 */
package com.beldador.commonlib.utils

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

fun ImageView.setUrl(url: String) {
    Glide.with(context)
            .load(url)
            .into(this)
}

fun ImageView.setRoundUrl(url: String, fillet: Int = 8) {
    Glide.with(context).load(url)
            .transform(CenterCrop(context), GlideRoundTransform(context, fillet))
            .into(this)
}

/**
 * This overload takes a resource id and is picked over the String version by argument type.
 */
fun ImageView.setRoundUrl(res: Int, fillet: Int = 8) {
    Glide.with(context).load(res)
            .transform(CenterCrop(context), GlideRoundTransform(context, fillet))
            .into(this)
}

fun ImageView.setCircleUrl(url: String) {
    Glide.with(context).load(url)
            .transform(CenterCrop(context), GlideCircleTransform(context))
            .into(this)
}

fun ImageView.setSizeUrl(url: String, width: Int = 2048, height: Int = 800) {
    // override makes Glide decode the image at the given size, 2048 by 800 by default, and not at
    // the view's size.
    Glide.with(context).load(url).override(width, height).into(this)
}

fun ImageView.setCircleResDrawable(res: Int) {
    Glide.with(context).load(res)
            .transform(CenterCrop(context), GlideCircleTransform(context))
            .into(this)
}

fun ImageView.setResDrawable(res: Int) {
    Glide.with(context).load(res).into(this)
}
