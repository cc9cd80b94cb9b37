/*
 * Converts an OkGo response body to T by reading the type argument that the subclass fixes and
 * parsing the body with Gson.
 */
package com.telsanex.tiantianbiting.net.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 把返回的JSON转成T。T 取自匿名子类的类型参数，如 new JsonCallback&lt;BaseResponseBean&lt;UserInfo&gt;&gt;(){...}
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        // This works only when the direct superclass is JsonCallback with T given as a concrete
        // type; a subclass with no type argument has no ParameterizedType and the cast throws.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // try-with-resources closes the reader, releasing the body stream even when Gson throws.
        try (Reader reader = response.body().charStream()) {
            return new Gson().fromJson(reader, type);
        }
    }
}
