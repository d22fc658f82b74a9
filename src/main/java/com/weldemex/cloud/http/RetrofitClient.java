/*
 * Builds one Retrofit for a host and a header set, and hands out service proxies from it. Its
 * OkHttp client uses an interceptor that adds every stored header to each request. getInstance
 * reuses the cached client while the host and headers match, and replaces it otherwise.
 */
package com.weldemex.cloud.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit (RxJava 1 Observables, Gson bodies) for one host. The instance is kept until a caller asks
 * for another host or other headers.
 */
public class RetrofitClient {

    private static final int TIMEOUT_SECONDS = 15;

    /**
     * Read and written only inside the synchronized getInstance.
     */
    private static RetrofitClient sInstance;

    private final String mHost;
    private final Map<String, String> mHeaders;
    private final Retrofit mRetrofit;

    private RetrofitClient(String host, Map<String, String> headers) {
        mHost = host;
        // Copied so that a caller changing its map later alters neither the headers sent nor the
        // match in getInstance.
        mHeaders = new HashMap<>(headers);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                        // header() replaces any header of the same name already on the request.
                        builder.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(host)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitClient getInstance(String host, Map<String, String> headers) {
        // Map.equals compares entries, so an equal map in another instance still reuses the
        // client. Clients handed out earlier keep their old host and headers.
        if (sInstance == null || !sInstance.mHost.equals(host) || !sInstance.mHeaders.equals(headers)) {
            sInstance = new RetrofitClient(host, headers);
        }
        return sInstance;
    }

    public <T> T create(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }
}
