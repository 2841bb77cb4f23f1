// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the sign-in states.
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle, logining, success, fail
}
