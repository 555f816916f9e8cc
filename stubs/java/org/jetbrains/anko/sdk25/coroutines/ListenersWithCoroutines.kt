// Stand-in for Anko's org.jetbrains.anko.sdk25.coroutines.onClick (not served by Maven Central): a
// click listener whose handler runs in a coroutine started on the given context (the main thread by
// default), on the same experimental coroutines as onMClick in WorkUtils.kt.
package org.jetbrains.anko.sdk25.coroutines

import android.view.View
import kotlin.coroutines.experimental.CoroutineContext
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

fun View.onClick(context: CoroutineContext = UI, handler: suspend CoroutineScope.(v: View?) -> Unit) {
    setOnClickListener { v ->
        launch(context) { handler(v) }
    }
}
