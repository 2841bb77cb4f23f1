// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): which process runs.
package com.alibaba.wxlib.util;

public class SysUtil {
    /* The app runs in one process here. */
    public static boolean isMainProcess() {
        return true;
    }
}
