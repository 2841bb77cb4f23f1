/*
 * Callback that receives each decoded ZXing result from ZXingView.
 */
package com.android.mgwaiter.scan.impl;

import com.google.zxing.Result;

/**
 * 扫码结果回调
 */
public interface OnResultListerner {
    void onResult(Result result);
}
