/*
 * Wraps one private SharedPreferences file named after the package. Through it the screens share
 * the device id, balance, spin value and home text as strings.
 */
package com.normelor.ambspinearn.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    // Every value is stored as a String (type "str"); empty when the key was never stored
    public Object getVelue_fromSharedPreferences(String key, String type) {
        return sharedPreferences.getString(key, "");
    }

    public void storeValue_inSharedPrefereces(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        sharedPreferences.edit().putString(key, value).apply();
    }
}
