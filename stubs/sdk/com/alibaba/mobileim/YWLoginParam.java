// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): an account and its password.
package com.alibaba.mobileim;

public class YWLoginParam {

    private final String userId;
    private final String password;
    private long mLoginTimeOut = 10000L;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }

    String getUserId() {
        return userId;
    }

    String getPassword() {
        return password;
    }

    long getLoginTimeOut() {
        return mLoginTimeOut;
    }
}
