/*
 * Keeps an application context, a configuration built from an app key, loader, app name and class
 * list, and a debug flag, then passes them on with a zip path and tag. Until the first a runs with
 * a non-null context, the second passes a null context and configuration.
 */
package com.amap.api.col._3n;

import android.content.Context;

import java.util.List;

public final class ll {
    private Context appContext;
    private kg config;
    private boolean debug = true;
    private String key = "40C27E38DCAD404B5465362914090908";
    /**
     * The store is built from the key when the object is created, so it exists before either call.
     */
    private nj store = new nj(key);

    public final void a(Context context, boolean isDebug, String appkey, String loader, String appName, String[] classes) {
        try {
            // A jv thrown while building the configuration is swallowed and leaves every field
            // unchanged.
            kg config = new kg.a(appkey, loader, appkey).a(classes).a(appName).a();
            // A null context returns here with no field set, even though the configuration was
            // built.
            if (context == null) {
                return;
            }
            this.appContext = context.getApplicationContext();
            this.config = config;
            this.debug = isDebug;
            this.store.a(this.appContext, config);
        } catch (jv e) {
        }
    }

    public final void a(String zipPath, String tag) {
        List<kg> localConfigs = this.store.a(this.appContext);
        // touches the shared ln instance before reporting
        ln instance = ln.a.a;
        ln.a(this.appContext, zipPath, tag, localConfigs, this.debug, this.config);
    }
}
