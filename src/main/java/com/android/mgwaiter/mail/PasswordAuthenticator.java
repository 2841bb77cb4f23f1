/*
 * Gives JavaMail a fixed username and password whenever a Session asks for authentication. The
 * no-argument constructor leaves both null.
 */
package com.android.mgwaiter.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class PasswordAuthenticator extends Authenticator {
    String username = null;
    String password = null;

    public PasswordAuthenticator() {
        super();
    }

    public PasswordAuthenticator(String username, String password) {
        super();
        this.username = username;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // Returns the same stored pair on every call.
        return new PasswordAuthentication(username, password);
    }
}
