/*
 * Holds SMTP connection settings and the fields of one message for MailSender. getProperties turns
 * host, port and auth into JavaMail session properties and always enables and requires STARTTLS.
 * Port starts at "25" and auth at false until the setters change them. Attachments stay null
 * unless set.
 */
package com.android.mgwaiter.mail;

import java.util.Properties;

/**
 * 邮件发送的配置类
 */
public class MailConfig {
    /* 服务器地址 */
    private String host;
    /* 默认端口是25 */
    private String port = "25";
    /* 是否要认证(用户名和密码)，默认不用认证 */
    private boolean auth = false;
    /* 附件地址 */
    private String[] attachments;
    /* 发件人 */
    private String from;
    /* 用户名 */
    private String username;
    /* 密码或授权码 */
    private String password;
    /* 收件人 */
    private String to;
    //邮件主题
    private String subject;
    //邮件正文
    private String body;

    public Properties getProperties() {
        Properties p = new Properties();
        // A null host is put straight into Properties, which rejects null values, so setHost must
        // be called before this.
        p.put("mail.smtp.host", this.host);
        p.put("mail.smtp.port", this.port);
        // JavaMail reads this property as a string, so the boolean is written as "true" or
        // "false".
        p.put("mail.smtp.auth", auth ? "true" : "false");
        p.put("mail.smtp.starttls.enable", "true");
        // With STARTTLS required, sending fails if the server does not offer it, instead of
        // falling back to an unencrypted link.
        p.put("mail.smtp.starttls.required", "true");
        return p;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String[] getAttachments() {
        return attachments;
    }

    public void setAttachments(String[] attachments) {
        this.attachments = attachments;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
