// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): decoding of the app's images.
package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.mobileim.YWAPI;

public class YWIMImageUtils {
    public static Bitmap getFromCacheOrDecodeResource(int resId) {
        return BitmapFactory.decodeResource(YWAPI.getApplication().getResources(), resId);
    }
}
