// Stand-in for the map SDK internal com.amap.api.col._3n.jv (no served jar holds it): the exception
// kg.a refuses an incomplete config with.
package com.amap.api.col._3n;

public class jv extends Exception {
    public jv(String message) {
        super(message);
    }
}
