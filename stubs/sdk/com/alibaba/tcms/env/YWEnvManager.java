// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the environment in use, always online here.
package com.alibaba.tcms.env;

import android.content.Context;

public class YWEnvManager {
    public static YWEnvType getEnv(Context context) {
        com.alibaba.mobileim.YWAPI.attach(context);
        return YWEnvType.ONLINE;
    }
}
