/*
 * Declares the four backend calls. Each posts its map as form fields and returns the raw body, so
 * ApiCallback parses the JSON itself. Every caller sends imei_no and package_name; add_point also
 * takes point, and redeem also takes payment_type and payment_detail.
 */
package com.normelor.ambspinearn.webservice;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("login")
    Call<ResponseBody> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("add_point")
    Call<ResponseBody> addPoint(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("redeem")
    Call<ResponseBody> redeem(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("payment_history")
    Call<ResponseBody> paymentHistory(@FieldMap Map<String, String> params);
}
