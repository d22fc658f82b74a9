// Stand-in for OkGo 3 (com.lzy.okgo.request.base.Request): URL plus form fields and files of a request.
package com.lzy.okgo.request.base;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> implements Serializable {
    private static final long serialVersionUID = 1L;

    protected final String url;
    protected final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    protected final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        urlParamsMap.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        fileParamsMap.put(key, file);
        return (R) this;
    }

    public abstract String getMethod();

    /** The fields as a multipart form: text fields first, then the files. */
    public RequestBody generateRequestBody() {
        // Always builds a multipart form, even when there are no files; OkGo sends a URL-encoded
        // form unless files are present or multipart is asked for.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : urlParamsMap.entrySet()) {
            builder.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : fileParamsMap.entrySet()) {
            File file = e.getValue();
            // Every file is sent as application/octet-stream, where OkGo guesses the type from the
            // file name.
            builder.addFormDataPart(e.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return builder.build();
    }

    public okhttp3.Request generateRequest(RequestBody body) {
        return new okhttp3.Request.Builder().url(url).method(getMethod(), body).build();
    }
}
