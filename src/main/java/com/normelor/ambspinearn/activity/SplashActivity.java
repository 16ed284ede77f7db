/*
 * Opens the app. It stores the device's ANDROID_ID under imei_no and posts it with the package
 * name to login. On a success answer it copies the balance, spin value and home text into
 * preferences and fills the three static ad lists of Application, then starts SpinActivity and
 * closes itself. With no network it only shows the internet error and stays on this screen. The
 * preference write in onCreate must come before login, because passParameter reads the id back
 * from preferences.
 */
package com.normelor.ambspinearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.normelor.ambspinearn.Application;
import com.normelor.ambspinearn.model.AdsItem;
import com.normelor.ambspinearn.model.FullAddScreen;
import com.normelor.ambspinearn.utils.Constant;
import com.normelor.ambspinearn.utils.Preferences;
import com.normelor.ambspinearn.webservice.ApiCallback;
import com.normelor.ambspinearn.webservice.ApiHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private Context mContext;
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        preferences = new Preferences(mContext);
        // apply() updates the in-memory preferences at once, so the read in passParameter a moment
        // later already sees this id.
        preferences.storeValue_inSharedPrefereces("imei_no", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        login();
    }

    private Map<String, String> passParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("imei_no", (String) preferences.getVelue_fromSharedPreferences("imei_no", "str"));
        params.put("package_name", getApplication().getPackageName());
        Log.e("Map ", params.toString());
        return params;
    }

    private void login() {
        if (Constant.checkNetwork(mContext)) {
            Constant.showDialog(mContext);
            // ApiCallback dismisses the dialog shown above and calls onSuccess only for a success
            // status; ApiHandler posts the callback to the main thread, so parseLogin may start
            // activities.
            ApiHandler.getApiService(Constant.BASE_URL).login(passParameter()).enqueue(new ApiCallback(mContext) {
                @Override
                protected void onSuccess(JSONObject jsonObject) throws JSONException {
                    parseLogin(jsonObject);
                }
            });
        } else {
            Constant.InternetError(mContext);
        }
    }

    /**
     * A key missing from the answer is stored as an empty string rather than skipped.
     */
    private void parseLogin(JSONObject jsonObject) throws JSONException {
        preferences.storeValue_inSharedPrefereces("balance", jsonObject.optString("balance"));
        preferences.storeValue_inSharedPrefereces("spin_value", jsonObject.optString("spin_value"));
        preferences.storeValue_inSharedPrefereces("home_desc", jsonObject.optString("home_desc"));
        readAds(jsonObject.optJSONArray("banner"), Application.adsItemBanner);
        readAds(jsonObject.optJSONArray("video"), Application.adsVideo);
        Application.fullAddScreenArrayList.clear();
        JSONArray apps = jsonObject.optJSONArray("apps");
        // A missing apps array leaves the list empty. An entry that is not an object makes
        // getJSONObject throw; ApiCallback shows that as a message, and the splash screen then
        // never moves on.
        for (int i = 0; apps != null && i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            Application.fullAddScreenArrayList.add(new FullAddScreen(app.optString("app_name"),
                    app.optString("app_link"), app.optString("app_icon")));
        }
        startActivity(new Intent(mContext, SpinActivity.class));
        finish();
    }

    /**
     * Clearing first makes a repeated login replace the list instead of appending to it. A null
     * array leaves the list empty, and optString stores a numeric entry as its text.
     */
    private void readAds(JSONArray ids, ArrayList<AdsItem> list) {
        list.clear();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            list.add(new AdsItem(ids.optString(i)));
        }
    }
}
