/*
 * Message dialog with a title, body text, a confirm button and an optional cancel button,
 * configured through chained setters before it is shown. onCreate, which Dialog runs when the
 * dialog is first shown, inflates dialog_message and applies the stored values once, so setter
 * calls made afterwards do not change what is displayed. Confirm calls the OnCloseListener, if one
 * is set, and then dismisses; cancel only dismisses.
 */
package com.android.mgwaiter.sweetdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.mgwaiter.R;

public  class CommomDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView titleTxt;//标题
    private TextView submitTxt;//确定按钮
    private TextView cancelTxt;//取消按钮
    private TextView contentTxt;//内容
    private String content;//显示的内容
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    /**
     * Passed to setCancelable in onCreate; when false the back key cannot close the dialog. Only
     * the six-argument constructor sets it, so the other constructors leave it false.
     */
    private boolean tag;
    /**
     * The cancel button stays hidden unless setNegativeButtonShow(true) is called.
     */
    private boolean isShow = false;

    /**
     * The cancelable argument is overridden later, because onCreate calls setCancelable(tag) and
     * tag is false here.
     */
    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public CommomDialog(Context context, int theme, String content) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
    }

    public CommomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommomDialog (Context context, int theme, String positiveName,
                         String content, boolean tag, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.positiveName = positiveName;
        this.tag = tag;
    }

    public CommomDialog setTitle(String title){
        this.title =  title;
        return this;
    }
    /**
     * Null or empty keeps the title text defined in the layout.
     */
    private String title = null;


    public CommomDialog setPositiveButton(String name){
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name){
        this.negativeName = name;
        return this;
    }

    public CommomDialog setNegativeButtonShow(boolean show){
        this.isShow = show;
        return this;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_message);
        setCanceledOnTouchOutside(false);//按对话框以外的地方不起作用
        setCancelable(tag);//由tag决定返回键能否关闭对话框
        initView();

    }

    private void initView(){



        contentTxt = (TextView)findViewById(R.id.tv_message_dia);
        titleTxt = (TextView)findViewById(R.id.tv_title);
        submitTxt = (TextView)findViewById(R.id.tv_yes_dia);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView)findViewById(R.id.tv_no);
        cancelTxt.setOnClickListener(this);

        if (isShow){
            cancelTxt.setVisibility(View.VISIBLE);
        }else {
            cancelTxt.setVisibility(View.GONE);
        }

        contentTxt.setText(content);


       // Null or empty names leave the button texts from the layout in place.
       if (positiveName != null && !"".equals(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (negativeName != null && !"".equals(negativeName)) {
            cancelTxt.setText(negativeName);
        }

        if (title != null && !"".equals(title)) {
            titleTxt.setText(title);
        }

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler and are told apart by view id.
        switch (v.getId()) {

            case R.id.tv_yes_dia:
                if (listener != null) {
                    // The listener receives the dialog before it is dismissed; dismissal follows
                    // whether or not a listener is set.
                    listener.onClick(this);
                }
                this.dismiss();

                break;
            case R.id.tv_no:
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
