// Stand-in for OkGo (com.lzy.okgo), which no registry here serves: a POST request with either
// a JSON body (upJson; parameters then go in the query string) or the parameters as a form.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Collections;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest() {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(JSON, json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        Map<String, String> query = json != null ? params : Collections.<String, String>emptyMap();
        return new okhttp3.Request.Builder().url(urlWith(query)).post(body).build();
    }
}
