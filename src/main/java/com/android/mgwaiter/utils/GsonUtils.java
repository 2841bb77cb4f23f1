/*
 * Parses JSON into the type carried by a TypeToken. If parsing throws, it shows a toast, emails
 * the input JSON together with the stack trace, and returns null. A second toast reports whether
 * the email was sent.
 */
package com.android.mgwaiter.utils;

import android.content.Context;
import android.util.Log;

import com.android.mgwaiter.mail.EmailSendUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonUtils {

    /**
     * 用gson 解析json返回一个bean
     *
     * @param json
     * @param context
     * @param typeToken
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String json,final Context context, TypeToken<T> typeToken) {

        T beans;
        try {
            // The TypeToken keeps generic type arguments, such as a List of beans, that a plain
            // Class cannot carry.
            beans = new Gson().fromJson(json, typeToken.getType());
        } catch (Exception e) {
            String content = CommonUtils.getStackTraceText(e);
            ToastUtils.showMessage(context, "正在发送异常信息..");
            // The raw JSON goes before the trace so that the failing input arrives with the error.
            sendErrorEmail(json+"\n"+content,context);
            beans = null;
        }

        return beans;
    }

    private static void sendErrorEmail(String content,final Context context) {
        // Both callbacks only show a toast and log; the caller of fromJson has already received
        // null.
        final EmailSendUtils emailSendUtils = new EmailSendUtils(new EmailSendUtils.EmailSendResponseCallBack() {
            @Override
            public void success() {
                ToastUtils.showMessage(context,"异常信息已发送完成.");
                Log.e("GsonUtils","邮件已发送完成");
            }

            @Override
            public void error() {
                ToastUtils.showMessage(context,"异常信息发送失败");
                Log.e("GsonUtils","邮件发送失败");
            }
        });

        emailSendUtils.sendEmail(content,false);
    }


}
