/*
 * Turns each Retrofit answer into JSON for the screens. Every outcome first dismisses the shared
 * progress dialog. It then either passes the parsed object to the subclass's onSuccess or shows an
 * alert built on the stored context.
 */
package com.normelor.ambspinearn.webservice;

import android.content.Context;

import com.normelor.ambspinearn.utils.Constant;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Closes the progress dialog, hands on a "success" answer and shows any other answer's message
public abstract class ApiCallback implements Callback<ResponseBody> {

    private final Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    protected abstract void onSuccess(JSONObject jsonObject) throws JSONException;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Constant.dismissDialog();
        try {
            // A non-2xx answer shows only the HTTP reason text; its body is never read.
            if (!response.isSuccessful()) {
                Constant.showMessage(context, response.message());
                return;
            }
            JSONObject jsonObject = new JSONObject(response.body().string());
            // Case is ignored, so SUCCESS also passes; a missing status counts as a refusal.
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                onSuccess(jsonObject);
            } else {
                Constant.showMessage(context, jsonObject.optString("message"));
            }
        } catch (IOException | JSONException e) {
            // A JSONException thrown inside onSuccess also lands here, so a parse error in a
            // subclass shows up as a message.
            Constant.showMessage(context, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Constant.dismissDialog();
        Constant.showMessage(context, t.getMessage());
    }
}
