// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the kit of one account: its sign-in, conversations, contacts and chat page.
package com.alibaba.mobileim;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;

public class YWIMKit {

    private final YWIMCore core;
    private final IYWConversationService conversationService = new IYWConversationService();
    private final IYWContactService contactService = new IYWContactService();
    private boolean notificationEnabled;

    YWIMKit(String userId, String appKey) {
        core = new YWIMCore(userId, appKey);
    }

    public IYWLoginService getLoginService() {
        return core.getLoginService();
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    public void setEnableNotification(boolean enable) {
        notificationEnabled = enable;
    }

    /** The chat page with one contact. */
    public Fragment getChattingFragment(String userId, String appKey) {
        return YWChattingFragment.create(this, conversationService.getConversation(userId), appKey);
    }
}
