// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the environment in use, always online here.
package com.alibaba.tcms.env;

import android.content.Context;

public class EnvManager {

    private static final EnvManager instance = new EnvManager();

    public static EnvManager getInstance() {
        return instance;
    }

    public TcmsEnvType getCurrentEnvType(Context context) {
        com.alibaba.mobileim.YWAPI.attach(context);
        return TcmsEnvType.ONLINE;
    }
}
