package com.beldador.commonlib.app

import android.app.Application
import android.content.Context
import com.beldador.commonlib.utils.ToastMgr

/**
 * The application class (named in the manifest). Holds the process-wide context used where no
 * activity is at hand, and initialises ToastMgr once, since every ToastMgr call throws before init.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Both companion fields are set before ToastMgr.init, so a ToastMgr that reads
        // App.sContext during init finds it.
        sApplication = this
        sContext = this
        ToastMgr.init(this)
    }

    companion object {
        /**
         * lateinit: reading either field before onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sContext: Context
        lateinit var sApplication: Application
    }
}
