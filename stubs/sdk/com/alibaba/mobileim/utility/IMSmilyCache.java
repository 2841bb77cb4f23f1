// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the emoticon cache.
package com.alibaba.mobileim.utility;

public class IMSmilyCache {
}
