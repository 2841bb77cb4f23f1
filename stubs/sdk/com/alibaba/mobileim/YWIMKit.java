// Stand-in for the instant-messaging SDK (not served): the kit of one account.
package com.alibaba.mobileim;

public class YWIMKit extends YWIMCore {

    YWIMKit(String userId) {
        super(userId);
    }
}
