// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): what the chat page hands its customisation.
package com.alibaba.mobileim.aop.custom;

import android.widget.EditText;

public interface IMChattingBizService {

    interface ChattingReplyBar {
        EditText getInputEditTextView();
    }

    ChattingReplyBar getChattingReplyBar();
}
