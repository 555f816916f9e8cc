/*
 * Shared constant strings: key names for web content, title and type, key names for a photo list
 * and its position, and a fixed image address.
 */
package com.beldador.commonlib.module

const val HEAD_ICON = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1469936466,199353487&fm=26&gp=0.jpg"

const val WEB_CONTENT = "web_content"
const val WEB_TITLE = "web_title"
const val WEB_TYPE = "web_type"

//------------------图册类型-------------------
const val IMAGES_PHOTO = "image_photo"
const val POSITION_PHOTO = "position_photo"
