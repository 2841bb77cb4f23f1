/*
 * Holds the URL, request parameters, response headers and body text of one request; setters fill
 * it and getContentAsString returns the body as stored.
 */
package com.android.mgwaiter.net;

import java.util.Map;

/**
 * 一次请求的结果：地址、参数、响应头与内容
 */
public class ResponseEntity {

    private String url;
    private String content;
    private String jsonParams;
    private Map<String, Object> headers;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content, boolean base64) {
        this.content = content;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public String getContentAsString() {
        return content;
    }

    @Override
    public String toString() {
        // Includes every field, body last, for logging.
        return "ResponseEntity{url='" + url + "', jsonParams=" + jsonParams + ", headers=" + headers
                + ", content=" + content + '}';
    }
}
