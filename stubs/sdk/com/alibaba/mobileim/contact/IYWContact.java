// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): a contact as the chat shows it.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getAppKey();

    String getAvatarPath();

    String getShowName();

    String getUserId();
}
