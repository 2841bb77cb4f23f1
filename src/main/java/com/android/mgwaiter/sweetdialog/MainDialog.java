/*
 * Alert dialog on the dialog_alert layout with body text, an optional secondary message line, a
 * confirm button and a cancel button that shows by default. Chained setters store the options, and
 * onCreate applies them once when the dialog is first shown. Because tag starts true, the back key
 * closes the dialog unless the six-argument constructor passes false, while touches outside never
 * close it. Confirm calls the OnCloseListener, if one is set, and then dismisses; cancel only
 * dismisses.
 */
package com.android.mgwaiter.sweetdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.mgwaiter.R;

public  class MainDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView submitTxt;//确定按钮
    private TextView cancelTxt;//取消按钮
    private TextView contentTxt;//内容
    private String content;//显示的内容
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    /**
     * Defaults to true, so the back key can close the dialog unless the six-argument constructor
     * passes false.
     */
    private boolean tag = true;
    private String message;
    /**
     * Controls tv_message, the secondary line, which is hidden by default.
     */
    private boolean isShow = false;
    /**
     * The cancel button starts visible; setNegativeButtonIsShow(false) hides it.
     */
    private boolean cancelIsshow = true;
    private TextView tv_message;

    protected MainDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public MainDialog(Context context, int theme, String content) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
    }

    public MainDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public MainDialog(Context context, int theme, String positiveName,
                      String content, boolean tag, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.positiveName = positiveName;
        this.tag = tag;
    }


    /**
     * Text for the secondary line; it only appears if setMessageIsShow(true) is also called.
     */
    public MainDialog setMessage(String message){
        this.message =  message;
        return this;
    }
    public MainDialog setMessageIsShow(boolean show){
        this.isShow = show;
        return this;
    }

    public MainDialog setPositiveButton(String name){
        this.positiveName = name;
        return this;
    }

    public MainDialog setNegativeButton(String name){
        this.negativeName = name;
        return this;

    }

    public MainDialog setNegativeButtonIsShow(boolean show){
        this.cancelIsshow = show;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_alert);
        setCanceledOnTouchOutside(false);//按对话框以外的地方不起作用
        // The protected constructor's cancelable argument is overridden here too, since tag stays
        // true for it.
        setCancelable(tag);//由tag决定返回键能否关闭对话框
        initView();

    }

    private void initView(){



        contentTxt = (TextView)findViewById(R.id.tv_dia_message);
        tv_message = (TextView)findViewById(R.id.tv_message);

        // Visibility is set before the text, so a message set without setMessageIsShow(true) is
        // stored in the view but never seen.
        if (isShow){
            tv_message.setVisibility(View.VISIBLE);
        }else {
            tv_message.setVisibility(View.GONE);
        }

        submitTxt = (TextView)findViewById(R.id.tv_dia_yes);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView)findViewById(R.id.tv_dia_no);
        cancelTxt.setOnClickListener(this);

        if (cancelIsshow){
            cancelTxt.setVisibility(View.VISIBLE);
        }else {
            cancelTxt.setVisibility(View.GONE);
        }

        contentTxt.setText(content);

        if (positiveName != null && !"".equals(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (negativeName != null && !"".equals(negativeName)) {
            cancelTxt.setText(negativeName);
        }

        // A null or empty message leaves the layout's own text in the secondary line.
        if (message != null && !"".equals(message)) {
            tv_message.setText(message);
        }

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler and are told apart by view id.
        switch (v.getId()) {

            case R.id.tv_dia_yes:
                if (listener != null) {
                    // The listener receives the dialog before it is dismissed; dismissal follows
                    // whether or not a listener is set.
                    listener.onClick(this);
                }
                this.dismiss();

                break;
            case R.id.tv_dia_no:
                this.dismiss();
                break;
        }

    }


    /**
     * dialog的回调接口
     */
    public interface OnCloseListener{
        /**
         * Called only for the confirm button; the cancel button dismisses without notifying.
         */
        public void onClick(Dialog dialog);
    }

}
