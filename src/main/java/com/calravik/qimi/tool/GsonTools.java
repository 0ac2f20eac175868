/*
 * Converts between JSON and objects with Gson, parsing into a given class through one shared
 * instance and writing a string map as a JSON object.
 */
package com.calravik.qimi.tool;

import com.google.gson.Gson;

import java.util.Map;

public class GsonTools {
    private static Gson gson = null;
    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            try {
                // On a parse failure the error is printed and toasted, and null is returned.
                t = gson.fromJson(gsonString, cls);
            } catch (Exception e) {
                e.printStackTrace();
                SDToast.showToast("数据解析错误");
            }

        }
        return t;
    }


    public static String toJson(Map<String, String> map) {
        Gson gson = new Gson();
        String toJson = gson.toJson(map);
        return toJson;
    }

}
