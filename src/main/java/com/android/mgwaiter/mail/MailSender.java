/*
 * Sends one MIME message per call through JavaMail's Transport.send. Each method returns true only
 * when send finishes without a MessagingException. Both methods build the Session the same way,
 * adding a PasswordAuthenticator only when auth is on. sendMail sends plain text.
 * sendMailWithAttachments builds a mixed multipart: the body text first, then one part per
 * attachment file.
 */
package com.android.mgwaiter.mail;

import java.io.File;
import java.util.Date;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 发送邮件类
 */
public class MailSender {
    //发送普通邮件
    public boolean sendMail(MailConfig config) {
        Session mailSession = null;
        // The authenticator supplies the stored username and password when the SMTP server asks
        // for login.
        if (config.isAuth()) {//如果需要身份认证，则创建一个密码验证器
            mailSession = Session.getInstance(
                    config.getProperties(),
                    new PasswordAuthenticator(config.getUsername(), config.getPassword())
            );
        } else {
            mailSession = Session.getInstance(config.getProperties(), null);
        }
        // Stays false if any step below throws, so the caller sees a failure instead of an
        // exception.
        boolean isSend = false;
        try {
            Message message = new MimeMessage(mailSession);
            message.setFrom(new InternetAddress(config.getFrom()));//发件人
            InternetAddress to = new InternetAddress(config.getTo());//收件人
            message.setRecipient(Message.RecipientType.TO, to);//设置收件人
            message.setSubject(config.getSubject());//设置主题
            message.setSentDate(new Date());//设置发送时间
            message.setText(config.getBody());//邮件的正文
            // Transport.send opens the connection, sends, and closes it, all using the session's
            // properties.
            Transport.send(message);
            isSend = true;
        } catch (MessagingException ex) {
            ex.printStackTrace();
        }

        return isSend;
    }

    //发送带附件的邮件
    public boolean sendMailWithAttachments(MailConfig config) {
        Session mailSession = null;
        if (config.isAuth()) {//如果需要身份认证，则创建一个密码验证器
            mailSession = Session.getInstance(
                    config.getProperties(),
                    new PasswordAuthenticator(config.getUsername(), config.getPassword())
            );
        } else {
            mailSession = Session.getInstance(config.getProperties(), null);
        }
        boolean isSend = false;
        try {
            Message message = new MimeMessage(mailSession);
            message.setFrom(new InternetAddress(config.getFrom()));//发件人
            InternetAddress to = new InternetAddress(config.getTo());//收件人
            message.setRecipient(Message.RecipientType.TO, to);//设置收件人
            message.setSubject(config.getSubject());//设置主题
            message.setSentDate(new Date());//设置发送时间

            // In a mixed multipart the first part is read as the message text, so the body is
            // added before any file.
            MimeMultipart mp = new MimeMultipart("mixed");
            BodyPart t = new MimeBodyPart();
            t.setText(config.getBody());
            mp.addBodyPart(t);

            //创建附件
            if (null != config && config.getAttachments().length > 0) {
                //遇到不存在的文件即停止添加附件
                for (int i = 0; i < config.getAttachments().length && isFileExists(config.getAttachments()[i]); i++) {
                    //邮件附件
                    BodyPart attachment = new MimeBodyPart();
                    //根据附件路径创建文件数据源
                    FileDataSource fds = new FileDataSource(config.getAttachments()[i]);
                    //附件的内容
                    attachment.setDataHandler(new DataHandler(fds));
                    //设置附件的文件名
                    attachment.setFileName(fds.getName());
                    mp.addBodyPart(attachment);
                }
            }
            // The multipart replaces any earlier content, so the body is sent only as its first
            // part.
            message.setContent(mp);

            Transport.send(message);
            isSend = true;
        } catch (MessagingException ex) {
            ex.printStackTrace();
        }

        return isSend;
    }

    //检查文件是否存在
    private boolean isFileExists(String filePath) {
        return new File(filePath).exists();
    }
}
