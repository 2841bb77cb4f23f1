/*
 * Confirmation dialog with a title, a message, a cancel button and an OK button, styled by
 * normal_dialog. Cancel dismisses by default, while OK does nothing until
 * setPositiveButtonListener gives it a handler. The setters return the dialog, so calls can be
 * chained before show().
 */
package com.android.mgwaiter.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.mgwaiter.R;

public class CommonConfirmDialog extends Dialog {
    private TextView contentTv;
    private final TextView titleTv;
    private Button btnCancle;
    private Button btnOk;

    public CommonConfirmDialog(Context context) {
        super(context, R.style.normal_dialog);
        setContentView(R.layout.common_confirm_dialog);
        contentTv = (TextView) findViewById(R.id.common_confirm_dialog_content);
        titleTv = (TextView) findViewById(R.id.common_confirm_dialog_title);
        btnCancle = (Button) findViewById(R.id.common_confirm_dialog_btn_cancle);
        btnOk = (Button) findViewById(R.id.common_confirm_dialog_btn_ok);

        // 默认
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    public CommonConfirmDialog(Context context, String message) {
        this(context);
        setContent(message);
    }

    /**
     * A null or empty title or button label becomes empty text, which overrides any label the
     * layout defines.
     */
    public CommonConfirmDialog(Context context, String mTitle, String content, String mBtnCancel, String mBtnOk) {
        this(context);
        setContent(content);
        titleTv.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        btnCancle.setText(TextUtils.isEmpty(mBtnCancel) ? "" : mBtnCancel);
        btnOk.setText(TextUtils.isEmpty(mBtnOk) ? "" : mBtnOk);
    }

    /**
     * Accepts any text and returns this dialog for chaining.
     */
    public CommonConfirmDialog setContent(String content) {
        contentTv.setText(content);
        return this;
    }

    /**
     * true shows cancel and gives OK the right-hand selector background. false hides cancel with
     * GONE and gives OK the single-button background. Visibility changes only when it differs from
     * the target state.
     */
    public void showCancelDialog(boolean showCancle) {
        if (showCancle) {
            if (btnCancle.getVisibility() == View.GONE) {
                btnCancle.setVisibility(View.VISIBLE);
            }
            btnOk.setBackgroundResource(R.drawable.cmf_dev_dialog_btn_right_selector);
        } else {
            if (btnCancle.getVisibility() == View.VISIBLE) {
                btnCancle.setVisibility(View.GONE);
            }
            btnOk.setBackgroundResource(R.drawable.cmf_dev_dialog_btn_normal);
        }
    }

    /**
     * Until this is called, the OK button has no click handler.
     */
    public CommonConfirmDialog setPositiveButtonListener(View.OnClickListener listener) {
        btnOk.setOnClickListener(listener);
        return this;
    }


    public CommonConfirmDialog setCancelButtonListener(View.OnClickListener listener) {
        btnCancle.setOnClickListener(listener);
        return this;
    }
}
