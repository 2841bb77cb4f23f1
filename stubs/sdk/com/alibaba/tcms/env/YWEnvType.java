// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): its environments.
package com.alibaba.tcms.env;

public enum YWEnvType {
    ONLINE, PRE, TEST
}
