/*
 * Emails crash-report text, optionally with the app's log and traces files attached, and reports
 * the result through a callback. sendEmail builds a MailConfig on a new background thread and
 * hands it to MailSender. It then posts what=0 for success or -1 for failure to a Handler, which
 * calls success() or error(). The Handler is created in the constructor, so the callbacks run on
 * whichever thread constructed this object. That thread needs a Looper, as the main thread has.
 */
package com.android.mgwaiter.mail;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.utils.DateUtils;

public class EmailSendUtils {

    public interface EmailSendResponseCallBack {
        /* 发送成功 */
        void success();

        /* 发送失败 */
        void error();
    }

    private static String TAG = "EmailSendUtils";
    /**
     * May be null; the handler then drops the result without calling anything.
     */
    private EmailSendResponseCallBack callback;
    private String storageDirectory;
    private static String SUBJECT_PREFIX = "Crash_Log_Android";

    private static String SENDER_ADDRESS = "crash-reports@mail.example"; /* 邮件发送者地址 */

    private static String SENDER_PASSWORD = "YOUR_MAIL_PASSWORD"; /* 发送者邮箱客户端授权码或者密码 */

    /**
     * Sender and recipient are the same mailbox, so reports arrive in the account that sends them.
     */
    private static String RECIPIENT_ADDRESS = SENDER_ADDRESS; /* 收件者为发送者自己 */

    private String logFileName = "logCrash.txt";
    private String tracesFileName = "traces.txt";
    private Handler handler;

    public EmailSendUtils(EmailSendResponseCallBack callBack) {
        this.callback = callBack;
        // CrashHandler writes the log and traces to the app's own folder.
        storageDirectory = MgApplication.getInstance().getFilesDir() + "/";
        // The no-argument Handler binds to the constructing thread's Looper and throws if that
        // thread has none.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // These two codes must match the values set in sendEmail; any other code is
                    // ignored.
                    case 0:
                            /* 发送成功 */
                        if (callback != null) {
                            callback.success();
                        }
                        break;
                    case -1:
                            /* 发送失败 */
                        if (callback != null) {
                            callback.error();
                        }
                        break;
                }
            }
        };
    }

    /**
     * @param content        [发送邮件内容 ]
     * @param hasAttachments [是否有附件,如果有附件，则该path下的log和traces文件为附件]
     */
    public void sendEmail(final String content, final boolean hasAttachments) {
        Log.i(TAG, "开始发送邮件");
        // A new thread is started on every call, because Android throws
        // NetworkOnMainThreadException for socket work on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MailSender sender = null;
                MailConfig config = new MailConfig();
                // 邮件服务器：系统属性 mgwaiter.mail.host / mgwaiter.mail.port 指向本机的服务时用它
                config.setHost(System.getProperty("mgwaiter.mail.host", "smtp.163.com"));
                config.setPort(System.getProperty("mgwaiter.mail.port", "25"));
                config.setAuth(true);
                config.setUsername(SENDER_ADDRESS);
                config.setPassword(SENDER_PASSWORD);
                config.setFrom(RECIPIENT_ADDRESS);
                config.setTo(RECIPIENT_ADDRESS);
                String time = DateUtils.formatDateTime(System.currentTimeMillis());
                // The subject is the prefix, an underscore, then the formatted send time, so each
                // report gets a distinct subject.
                config.setSubject(SUBJECT_PREFIX + "_" + time);
                /* 邮件正文 */
                config.setBody(content);
                if (hasAttachments) {
                    /* 设置附件 */
                    config.setAttachments(new String[]{
                            storageDirectory + logFileName,
                            storageDirectory + tracesFileName
                    });
                }
                sender = new MailSender();
                boolean isSend;
                // With attachments the multipart sender is used, otherwise plain text. Either call
                // returns false instead of throwing on a mail failure.
                if (hasAttachments) {
                    isSend = sender.sendMailWithAttachments(config);
                } else {
                    isSend = sender.sendMail(config);
                }
                Message msg = new Message();
                if (isSend) {
                    msg.what = 0;
                    Log.i(TAG, "发送成功");
                } else {
                    msg.what = -1;
                    Log.i(TAG, "发送失败");
                }
                // The message goes to the Handler's thread, so callbacks never run on this worker
                // thread.
                handler.sendMessage(msg);
            }
        }).start();
    }
}
