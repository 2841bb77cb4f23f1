// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the account's conversations and the listeners of pushed messages.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IYWConversationService {

    private final Map<String, YWConversation> conversations = new LinkedHashMap<>();
    /**
     * Push listeners are only stored here; no message ever reaches them in this stub, unlike the
     * SDK, which calls them as messages arrive.
     */
    private final List<IYWP2PPushListener> p2pListeners = new ArrayList<>();
    private final List<IYWTribePushListener> tribeListeners = new ArrayList<>();

    public YWConversation getConversation(String contactId) {
        YWConversation conversation = conversations.get(contactId);
        if (conversation == null) {
            conversation = new YWConversation(contactId);
            conversations.put(contactId, conversation);
        }
        return conversation;
    }

    public void markAllReaded() {
        for (YWConversation conversation : conversations.values()) {
            conversation.unreadCount = 0;
        }
    }

    public void addP2PPushListener(IYWP2PPushListener listener) {
        p2pListeners.add(listener);
    }

    public void removeP2PPushListener(IYWP2PPushListener listener) {
        p2pListeners.remove(listener);
    }

    public void addTribePushListener(IYWTribePushListener listener) {
        tribeListeners.add(listener);
    }

    public void removeTribePushListener(IYWTribePushListener listener) {
        tribeListeners.remove(listener);
    }
}
