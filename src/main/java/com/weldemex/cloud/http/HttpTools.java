/*
 * Produces Retrofit API proxies. newInstance starts with the default base URL and an empty header
 * map. setHost can replace that URL. createApi hands the host and headers to
 * RetrofitClient.getInstance and creates the proxy from the result.
 */
package com.weldemex.cloud.http;

import java.util.HashMap;
import java.util.Map;

public class HttpTools {

    private static final String BASE_URL = "http://play.cloud.example/";
    private String mHost;
    private Map<String, String> mHeaderMaps = new HashMap<>();

    /**
     * get HttpTools
     *
     * @return HttpTools
     */
    public static HttpTools newInstance() {
        HttpTools tools = new HttpTools();
        tools.mHeaderMaps.clear();
        tools.mHost = BASE_URL;
        return tools;
    }

    /**
     * Affects only proxies made by later createApi calls.
     */
    public void setHost(String host) {
        mHost = host;
    }

    /**
     * create api
     */
    public <T> T createApi(Class<T> clazz) {
        return RetrofitClient.getInstance(mHost, mHeaderMaps).create(clazz);
    }
}
