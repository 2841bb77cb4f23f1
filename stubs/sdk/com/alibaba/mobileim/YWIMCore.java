// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): one account's connection: signs in against the messaging service.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class YWIMCore {

    private final String userId;
    private final String appKey;
    private boolean loggedIn;

    YWIMCore(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    /** The signed-in account: the service answers code 0, 1 for an unknown account, 2 for a wrong password. */
    IYWLoginService getLoginService() {
        return new IYWLoginService() {
            @Override
            public void login(final YWLoginParam param, final IWxCallback callback) {
                JSONObject request = new JSONObject();
                try {
                    request.put("userId", param.getUserId()).put("password", param.getPassword());
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                IMServer.call("login.json", request, param.getLoginTimeOut(), new IMServer.Answer() {
                    @Override
                    public Object[] read(JSONObject answer) {
                        loggedIn = true;
                        IMAutoLoginInfoStoreUtil.store(userId, appKey);
                        return new Object[0];
                    }
                }, callback);
            }
        };
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getLongLoginUserId() {
        return userId;
    }
}
