/*
 * Shows short toasts, mapping errors to user-facing text.
 */
package com.android.mgwaiter.utils;

import android.content.Context;
import android.widget.Toast;

import com.android.mgwaiter.http.CodeException;

public class ToastUtils {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /* 服务器的错误显示它的信息，网络错误显示提示 */
    public static void showError(Context context, Throwable throwable) {
        // Only a CodeException shows its own message; any other throwable, and null, shows the
        // generic network failure text.
        showMessage(context, throwable instanceof CodeException ? throwable.getMessage() : "网络请求失败，请检查网络！");
    }
}
