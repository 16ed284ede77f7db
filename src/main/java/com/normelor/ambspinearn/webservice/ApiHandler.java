/*
 * Builds a fresh ApiService for the given base URL on every call. Callbacks are posted to the main
 * thread, so ApiCallback may show dialogs and touch views.
 */
package com.normelor.ambspinearn.webservice;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

public class ApiHandler {

    public static ApiService getApiService(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit requires the base URL to end with a slash, as BASE_URL does.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }
}
