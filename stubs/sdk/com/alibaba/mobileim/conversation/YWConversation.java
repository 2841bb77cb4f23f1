// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the conversation with one contact.
package com.alibaba.mobileim.conversation;

public class YWConversation {

    private final String contactId;
    int unreadCount;

    YWConversation(String contactId) {
        this.contactId = contactId;
    }

    public String getConversationId() {
        return contactId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
