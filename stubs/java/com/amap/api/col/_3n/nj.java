// Stand-in for the map SDK internal com.amap.api.col._3n.nj (no served jar holds it): the store that
// ll saves its config to and reads the saved configs back from, kept in memory.
package com.amap.api.col._3n;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class nj {
    private final List<kg> saved = new ArrayList<>();

    public nj(String key) {
    }

    public void a(Context context, kg config) {
        saved.add(config);
    }

    public List<kg> a(Context context) {
        return new ArrayList<>(saved);
    }
}
