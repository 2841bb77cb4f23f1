/*
 * Customizes the IM SDK's chat page by overriding IMChattingPageUI hooks. Many hooks return fixed
 * values such as 0, false or null, or simply call the superclass; the ones that do work round chat
 * images, set a color background and black input text, mask image messages into left or right
 * bubble shapes, and supply a custom title view. getCustomTitleView stores the hosting Activity in
 * the context field and tints its status bar before inflating the title layout, so that field
 * stays null until the SDK asks for a title.
 */
package com.android.mgwaiter.im;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.YWIMImageUtils;
import com.android.mgwaiter.R;
import com.android.mgwaiter.utils.SystemBarTint;

/**
 * 自定义UI
 */
public class ChattingUICustomSample extends IMChattingPageUI {

    /**
     * 当前聊天页面的Activity，用于改变标题栏颜色
     */
   Activity context =null;

    public ChattingUICustomSample(Pointcut pointcut) {
        super(pointcut);

    }

    /**
     * 修改消息默认背景颜色
     */
    @Override
    public int getMsgBackgroundResId(YWConversation conversation,
                                     YWMessage message, boolean isSelect) {
        // Passes every argument through unchanged, so bubbles keep whatever background the
        // superclass picks.
        return super.getMsgBackgroundResId(conversation, message, isSelect);
    }

    @Override
    public void init(Fragment fragment, YWConversation conversation) {
        super.init(fragment, conversation);
    }

    /**
     * 是否需要圆角聊天图片
     */
    @Override
    public boolean needRoundChattingImage() {
        // Turns on rounded chat images; getRoundRadiusDps below supplies a corner radius of 2.
        return true;
    }

    /**
     * 聊天图片圆角大小
     */
    @Override
    public float getRoundRadiusDps() {
        return 2;
    }

    /**
     * 插件数据源显示颜色
     */
    @Override
    public int getCustomTextColor(YWConversation conversation, boolean isLeft,
                                  int resId) {
        return super.getCustomTextColor(conversation, true, 2);

    }

    @Override
    public void onInitFinished(IMChattingBizService chattingService) {
        // Sets the reply bar's input text to black before the superclass call; parseColor turns
        // "#000000" into 0xFF000000, opaque black, because a six-digit color gets full alpha.
        chattingService.getChattingReplyBar()
                .getInputEditTextView().setTextColor(Color.parseColor("#000000"));

        super.onInitFinished(chattingService);
    }

    @Override
    public int getChattingBackgroundResId() {
        // 设置不同的背景
        return R.color.half_white_25;
    }

    /**
     * 修改聊天框的背景(对接收方)
     */
    @Override
    public Bitmap processBitmapOfLeftImageMsg(Bitmap originalBitmap) {
        // Builds a new ARGB_8888 bitmap of the image's size, draws the left_bubble nine-patch
        // stretched over it, then paints the image on top in SRC_ATOP mode so it shows only where
        // the bubble is opaque. For a 200x150 photo the bubble is stretched to 200x150, pixels
        // outside its outline stay transparent, and the returned bitmap has the bubble's shape.
        Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
                originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap originBitmap = YWIMImageUtils
                .getFromCacheOrDecodeResource(R.drawable.left_bubble);
        // The nine-patch chunk tells NinePatch which rows and columns may stretch, so the bubble's
        // corners and tail keep their size at any image size.
        NinePatch np = new NinePatch(originBitmap,
                originBitmap.getNinePatchChunk(), null);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, originalBitmap.getWidth(),
                originalBitmap.getHeight());

        np.draw(canvas,
                new RectF(0, 0, originalBitmap.getWidth(),
                        originalBitmap.getHeight()));

        // A fully transparent fill in the default source-over mode leaves the bubble already drawn
        // untouched.
        canvas.drawARGB(0, 0, 0, 0);
        // SRC_ATOP keeps the destination alpha and scales the source color by it, so the photo is
        // opaque inside the bubble, transparent outside it and partly transparent along soft
        // bubble edges.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        // The same rect as source and destination copies the photo pixel for pixel with no
        // scaling, since resultBitmap has exactly its size.
        canvas.drawBitmap(originalBitmap, rect, rect, paint);

        return resultBitmap;
    }

    /**
     * 修改聊天框的背景(对发送方)
     */
    @Override
    public Bitmap processBitmapOfRightImageMsg(Bitmap originalBitmap) {
        // Same masking steps as processBitmapOfLeftImageMsg, but the outline comes from
        // right_bubble.
        Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
                originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap originBitmap = YWIMImageUtils
                .getFromCacheOrDecodeResource(R.drawable.right_bubble);
        NinePatch np = new NinePatch(originBitmap,
                originBitmap.getNinePatchChunk(), null);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, originalBitmap.getWidth(),
                originalBitmap.getHeight());

        np.draw(canvas,
                new RectF(0, 0, originalBitmap.getWidth(),
                        originalBitmap.getHeight()));

        canvas.drawARGB(0, 0, 0, 0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(originalBitmap, rect, rect, paint);

        return resultBitmap;
    }

    /**
     * 设置默认头像(对接收方)
     */
    @Override
    public int getDefaultHeadImageResId() {
        return 0;
    }

    /**
     * 是否隐藏自定义的标题
     */
    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return true;
    }

    /**
     * 是否需要设置成圆角头像(对接收方)
     */
    @Override
    public boolean isNeedRoundRectHead() {
        return false;
    }

    /**
     * 头像圆角大小(需要 isNeedRoundRectHead 返回 true)
     */
    @Override
    public int getRoundRectRadius() {
        return 0;
    }

    /**
     * 自定义标题
     */
    @Override
    public View getCustomTitleView(Fragment fragment, Context context,
                                   LayoutInflater inflater, YWConversation conversation) {


        // The cast assumes the caller passes an Activity; any other Context throws
        // ClassCastException here. The stored Activity is the window the status-bar tint works on.
        this.context = (Activity) context;
        setTranslucentStatus(R.color.title_bg,this.context);

        // Inflating with a throwaway RelativeLayout as parent and attachToRoot false lets the
        // layout's root keep its layout params while the returned view stays unattached.
        return inflater.inflate(R.layout.my_actionbar,
                new RelativeLayout(context),
                false);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on,Activity context) {
        Window win = context.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * Does nothing below API 19. From API 19 on it first makes the status bar translucent, then
     * enables SystemBarTint with the title_bg tint resource and calls setStatusBarMode with true.
     */
    public void setTranslucentStatus(int colorResourceValue,Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true, context);

            SystemBarTint systemBarTint = new SystemBarTint(context);
            systemBarTint.setStatusBarTintEnabled(true);
            systemBarTint.setStatusBarTintResource(R.color.title_bg);

            systemBarTint.setStatusBarMode(true, context);
        }
    }

    /**
     * Both row hooks are left empty, so rows for sent and received messages are not changed after
     * their values are set.
     */
    @Override
    public void modifyRightItemParentViewAfterSetValue(YWMessage message,
                                                       RelativeLayout parentView, Fragment fragment,
                                                       YWConversation conversation) {
    }

    @Override
    public void modifyLeftItemParentViewAfterSetValue(YWMessage message,
                                                      RelativeLayout parentView, Fragment fragment,
                                                      YWConversation conversation) {
    }

    /**
     * 图片预览页面标题按钮点击事件
     */
    @Override
    public boolean onImagePreviewTitleButtonClick(Fragment fragment,
                                                  YWMessage message) {
        return false;
    }

    @Override
    public String getImageSavePath(Fragment fragment, YWMessage message) {
        return null;
    }

    /**
     * 是否需要隐藏底部输入栏
     */
    @Override
    public boolean needHideChattingReplyBar() {
        return false;
    }

    /**
     * 配置是否隐藏表情按钮
     */
    @Override
    public boolean needHideFaceView() {
        return false;
    }

    /**
     * 配置是否隐藏语音按钮
     */
    @Override
    public boolean needHideVoiceView() {
        return false;
    }

    /**
     * 自定义聊天底部栏高度
     */
    @Override
    public int getCustomChattingReplyBarHeight() {
        return 0;
    }

    /**
     * 自定义底部输入框高度
     */
    @Override
    public int getCustomChattingInputEditTextHeight() {
        return 0;
    }

    /**
     * 自定义outgoing聊天框字体颜色
     */
    @Override
    public int getCustomRightTextColorId() {
        return 0;
    }

    /**
     * 自定义incoming聊天框字体颜色
     */
    @Override
    public int getCustomLeftTextColorId() {
        return 0;
    }

    /**
     * 自定义outgoing聊天框链接字体颜色
     */
    @Override
    public int getCustomRightLinkTextColorId() {
        return 0;
    }

    /**
     * 自定义incoming聊天框链接字体颜色
     */
    @Override
    public int getCustomLeftLinkTextColorId() {
        return 0;
    }

    /**
     * 自定义表情View背景色
     */
    @Override
    public int getFaceViewBgResId() {
        return 0;
    }

    /**
     * 自定义更多功能选中状态背景色
     */
    @Override
    public int getExpandViewCheckedBgResId() {
        return 0;
    }

    /**
     * 自定义更多功能非选中状态背景色
     */
    @Override
    public int getExpandViewUnCheckedBgResId() {
        return 0;
    }

    /**
     * 设置聊天界面发送键背景图
     */
    @Override
    public int getSendButtonBgId() {
        return 0;
    }

    /**
     * 设置聊天界面语音键背景图
     */
    @Override
    public int getVoiceViewBgResId() {
        return 0;
    }

    /**
     * 设置聊天界面键盘键背景图
     */
    @Override
    public int getKeyboardViewBgResId() {
        return 0;
    }

    @Override
    public View getChattingFragmentCustomViewAdvice(Fragment f, Intent i) {
        return null;
    }

    @Override
    public boolean isUseChattingCustomViewAdvice(Fragment f, Intent i) {
        return false;
    }

}
