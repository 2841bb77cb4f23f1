// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): a stored contact.
package com.alibaba.mobileim.lib.model.contact;

public class Contact {
}
