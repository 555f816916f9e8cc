/*
 * Adds EditText extensions that place the cursor at the end of given text, read or test the
 * current text, and cap the input length.
 */
package com.beldador.commonlib.extension

import android.text.InputFilter
import android.widget.EditText

/**
 * EditText 方法扩展
 */



fun EditText.setSelection(s: String) {
    this.setSelection(s.length)
}

fun EditText.setTextAndSelection(s: String) {
    this.setText(s)
    this.setSelection(s.length)
}

fun EditText.isEmpty(): Boolean {
    return this.text.toString().length == 0
}

fun EditText.text(): String {
    return this.text.toString()
}

fun EditText.digit(number: Int) {
    // This replaces every existing input filter with a single length limit, so any filter set
    // earlier is dropped; maxlength behaves the same way.
    this.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(number))
}

fun EditText.maxlength(max: Int) {
    this.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
}
