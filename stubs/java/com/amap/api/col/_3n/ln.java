// Stand-in for the map SDK internal com.amap.api.col._3n.ln (no served jar holds it): the shared
// instance ln.a.a and the report ll makes of a zip path and tag with its configs; the report is logged.
package com.amap.api.col._3n;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class ln {
    public static class a {
        public static final ln a = new ln();
    }

    public static void a(Context context, String zipPath, String tag, List<kg> configs, boolean debug, kg config) {
        if (debug) {
            Log.d("ln", "report " + tag + " " + zipPath + " with " + configs.size() + " saved config(s)");
        }
    }
}
