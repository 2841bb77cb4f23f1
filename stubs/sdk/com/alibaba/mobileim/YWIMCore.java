// Stand-in for the instant-messaging SDK (not served): the core of one signed-in account.
package com.alibaba.mobileim;

public class YWIMCore {

    protected final String userId;
    protected String loggedIn;

    YWIMCore(String userId) {
        this.userId = userId;
    }

    public IYWLoginService getLoginService() {
        return new IYWLoginService() {
            @Override
            public void login(YWLoginParam param, com.alibaba.mobileim.channel.event.IWxCallback callback) {
                // A sign-in service is not rebuilt: the account signs in as given.
                loggedIn = param.getUserId();
                callback.onSuccess();
            }
        };
    }

    public String getLoginUserId() {
        return loggedIn;
    }
}
