// Stand-in for OkGo (com.lzy.okgo), which no registry here serves: a GET request, its
// parameters sent in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return new okhttp3.Request.Builder().url(urlWith(params)).get().build();
    }
}
