/*
 * Generic wrapper for the result code, message and typed payload of an e-code response; T is the
 * payload type chosen when parsing.
 */
package com.android.mgwaiter.domain.back;

/**
 * 电子码接口的返回：code 为 "200" 时成功
 */
public class BackBase<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
