// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): a message.
package com.alibaba.mobileim.conversation;

public class YWMessage {
}
