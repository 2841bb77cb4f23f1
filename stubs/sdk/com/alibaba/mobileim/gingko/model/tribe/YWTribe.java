// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): a group.
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {
}
