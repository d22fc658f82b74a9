/*
 * Builds Retrofit service proxies, with an RxJava2 call adapter and a Gson converter, over an
 * OkHttpClient that is newly built on every create or create_v2 call. A chain starts with
 * getInstance, which returns a fresh object with cleared flags and headers. Optional setters then
 * choose the school base URL, drop the token, or add extra headers. The header interceptor reads
 * the flags, headers and app token when each request is sent, not when the client is built.
 */
package com.brararex.app.http;

import android.text.TextUtils;

import com.weldemex.lib.common.Const;
import com.brararex.app.WeldemexApp;
import com.brararex.app.utils.ApiTokenUtils;
import com.brararex.app.utils.CommonUtils;
import com.brararex.app.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtil {
    private static final int DEFAULT_TIME_OUT = 30;//超时时间 30s
    private static final int DEFAULT_READ_TIME_OUT = 30;
    /**
     * Replaced by every getInstance call; baseNotToken and baseOnSwitchApi return this field
     * rather than this.
     */
    private static ApiUtil mInstance;
    private Map<String, String> mHeaderMaps = new HashMap<>();
    /**
     * isSwitchApi selects the school base URL and lets the bind token be sent; isNoToken
     * suppresses token headers, but only for clients built by create.
     */
    private boolean isSwitchApi, isNoToken;

    public ApiUtil() {
    }

    /**
     * Each call makes a new object, so flags from an earlier chain never carry over to the next.
     */
    public static ApiUtil getInstance() {
        mInstance = new ApiUtil();
        mInstance.isSwitchApi = false;
        mInstance.isNoToken = false;
        mInstance.mHeaderMaps.clear();
        return mInstance;
    }

    /**
     * With hasAuthorization (create_v2), it always adds "Bearer " + token. Otherwise, a token
     * header is added only when isNoToken is false and the app token is non-empty. In that case,
     * isSwitchApi with a non-empty bind token sends the bind token under
     * Const.API_SCHOOL_TOKEN_KEY; otherwise the raw token goes under Authorization. For token
     * "abc", create_v2 sends "Bearer abc" and create sends "abc".
     */
    private OkHttpClient InterceptClient(boolean hasAuthorization) {
        //创建日志拦截器
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        //设置请求过滤的水平,body,基本,头,最详细
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        //添加请求头拦截器
        Interceptor interceptor = chain -> {
            Request oldRequest = chain.request();
            Request.Builder newBuilder = oldRequest.newBuilder()
                    .addHeader("User-Agent", CommonUtils.getApiUA())
                    .method(oldRequest.method(), oldRequest.body());
            newBuilder.addHeader("Content-Type",
                    "application/json");
            newBuilder.addHeader("Accept", "application/vnd.weldemex.v2+json");
            // Extra headers from addTokenHeader are appended after the fixed ones; addHeader
            // appends, so a name repeated here is sent twice.
            if (mHeaderMaps.size() > 0) {
                for (Map.Entry<String, String> entry : mHeaderMaps.entrySet()) {
                    newBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            if (hasAuthorization) {
                newBuilder.addHeader("Authorization", "Bearer " + WeldemexApp.baseApp.token);
            } else if (!isNoToken && !TextUtils.isEmpty(WeldemexApp.baseApp.token)) {
                if (isSwitchApi && !TextUtils.isEmpty(ApiTokenUtils.getBindToken())) {
                    newBuilder.addHeader(Const.API_SCHOOL_TOKEN_KEY, ApiTokenUtils.getBindToken());
                } else {
                    newBuilder.addHeader("Authorization", WeldemexApp.baseApp.token);
                }
            }
            Request newRequest = newBuilder.build();
            return chain.proceed(newRequest);
        };
        //设置拦截器，输出返回的json串
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Added before the header interceptor, so the logged request shows none of the headers
        // that interceptor adds.
        builder.addInterceptor(httpLoggingInterceptor);
        builder.addInterceptor(interceptor);
        OkHttpClient okHttpClient = builder.build();
        return okHttpClient;
    }

    public ApiUtil baseNotToken() {
        isNoToken = true;
        return mInstance;
    }

    public ApiUtil baseOnSwitchApi() {
        isSwitchApi = true;
        return mInstance;
    }


    /**
     * Null or empty values are skipped, so no blank header is sent; a repeated key replaces the
     * earlier value.
     */
    public ApiUtil addTokenHeader(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            mHeaderMaps.put(key, value);
        }
        return this;
    }

    /**
     * The base URL is read when create runs, so a later change to the app's baseUrl needs a new
     * create call.
     */
    public <T> T create(Class<T> mClass) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(InterceptClient(false))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

        if (isSwitchApi) {
            builder.baseUrl(getSchoolBaseUrl());
        } else {
            builder.baseUrl(WeldemexApp.baseApp.baseUrl + "/");
        }
        return builder.build().create(mClass);
    }

    /**
     * For the school version, it returns the bound school URL + "/" + Const.API_SCHOOL_PREFIX;
     * otherwise it returns the app base URL + "/v1/api/me/".
     */
    private String getSchoolBaseUrl() {
        String bindSchoolUrl = ApiTokenUtils.getBindSchoolUrl();
        if (UserUtils.isSchoolVersion()) {
            return bindSchoolUrl + "/" + Const.API_SCHOOL_PREFIX;
        } else {
            return WeldemexApp.baseApp.baseUrl + "/v1/api/me/";
        }
    }

    /**
     * Always uses the app base URL and the Bearer header; isSwitchApi and isNoToken play no part
     * here.
     */
    public <T> T create_v2(Class<T> mClass) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(InterceptClient(true))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        builder.baseUrl(WeldemexApp.baseApp.baseUrl + "/");
        return builder.build().create(mClass);
    }
}
