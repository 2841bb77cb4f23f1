// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): a contact's profile.
package com.alibaba.mobileim.channel.cloud.contact;

public class YWProfileInfo {
    public String userId;
    public String nick;
    public String icon;
}
