package com.android.mgwaiter.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *  json数据请求头
 */

public class JsonRequestBodies {
    /**
     * 通过json字符串生成{@link RequestBody}
     *
     * @param json 将要转换成的json格式字符串
     * @return {@link RequestBody}
     */
    public static RequestBody toJsonBody(String json) {
        // The charset in the media type makes OkHttp encode the string as UTF-8, which keeps
        // Chinese text intact.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
