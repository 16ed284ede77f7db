package com.normelor.ambspinearn.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    // type "str" reads a String, empty when the key was never stored
    public Object getVelue_fromSharedPreferences(String key, String type) {
        if (type.equals("str")) {
            return sharedPreferences.getString(key, "");
        }
        return sharedPreferences.getAll().get(key);
    }

    public void storeValue_inSharedPrefereces(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
