// Stand-in for the map SDK internal com.amap.api.col._3n.kg (no served jar holds it): the SDK config
// that ll builds through kg.a.
package com.amap.api.col._3n;

public class kg {

    private kg() {
    }

    public static class a {
        private final String key;

        public a(String key, String loader, String version) {
            this.key = key;
        }

        public a a(String[] classes) {
            return this;
        }

        public a a(String appName) {
            return this;
        }

        /** Builds the config; a config without a key is refused with jv. */
        public kg a() throws jv {
            if (key == null) throw new jv("key is required");
            return new kg();
        }
    }
}
