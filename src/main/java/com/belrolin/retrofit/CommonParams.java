package com.belrolin.retrofit;

import java.util.HashMap;

/**
 * Form fields of an own-backend request. Like MultipartParams, the built params share the
 * builder's map, so a value added after build() is still sent.
 */
public final class CommonParams {
    private HashMap<String, String> map = new HashMap<>();

    private CommonParams(Builder builder) {
        this.map = builder.map;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    public static class Builder {

        private HashMap<String, String> map = new HashMap<>();

        /**
         * Stores String.valueOf(value); a null or empty value is left out.
         */
        public Builder add(String key, Object value) {
            if (value != null && !String.valueOf(value).isEmpty()) {
                map.put(key, String.valueOf(value));
            }
            return this;
        }

        public CommonParams build() {
            return new CommonParams(this);
        }
    }
}
