/*
 * Account calls: login, registration and third-party binding each send one fixed type field plus a
 * caller map of extra form fields. The rest send SMS codes, read and update the profile, upload an
 * avatar, change the mobile number and cancel the account. Paths are relative to the base URL and
 * each request runs only when its Observable is subscribed.
 */
package com.brararex.app.api;

import com.google.gson.JsonObject;
import com.brararex.app.bean.UserBean;
import com.brararex.app.bean.UserResultBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

public interface UserApi {

    /**
     * If the map also holds a loginType key, both values are encoded as separate fields.
     */
    @FormUrlEncoded
    @POST("v1/api/tokens")
    Observable<UserResultBean> login(
            @Field("loginType") String loginType,
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("v1/api/me/user/bind")
    Observable<JsonObject> bindThirdParty(
            @Field("type") String type,
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("v1/api/users")
    Observable<UserResultBean> register(
            @Field("registerType") String registerType,
            @FieldMap Map<String, String> params
    );

    /**
     * type and mobile are the only fields sent.
     */
    @FormUrlEncoded
    @POST("v1/api/sms")
    Observable<JsonObject> sendSms(
            @Field("type") String type,
            @Field("mobile") String phone
    );

    @GET("v1/api/me/user")
    Observable<UserBean> getUserInfo();

    @FormUrlEncoded
    @PUT("v1/api/me/user")
    Observable<JsonObject> updateUserInfo(
            @FieldMap Map<String, String> params
    );

    @Multipart
    @POST("v1/api/me/user/avatar")
    Observable<JsonObject> updateUserAvater(@Part MultipartBody.Part part);

    /**
     * The mobile change takes all its fields from the map, so the caller picks the field names.
     */
    @FormUrlEncoded
    @PUT("v1/api/me/mobile")
    Observable<JsonObject> updateUserMobile(
            @FieldMap Map<String, String> params
    );

    /**
     * password is XXTEA-encrypted and Base64-encoded by the caller.
     */
    @FormUrlEncoded
    @POST("v1/api/me/user/cancel")
    Observable<JsonObject> cancelAccount(
            @Field("mobile") String mobile,
            @Field("password") String password
    );
}
