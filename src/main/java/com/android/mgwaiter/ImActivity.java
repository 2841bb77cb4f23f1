/*
 * Hosts the IM chat for an active task. On creation it reads the stored "imAccount", logs in
 * through the YWAPI IM kit, and once login succeeds places the chatting fragment for the stored
 * "cImAccount" into the content layout. It also asks the server for the waiter's attendance status
 * and, if the work status is not 1, shows a dialog that cannot be cancelled and whose button
 * closes the screen. The action bar has a back button and a map button that opens
 * OutdoorMapActivity after a short delay. A type 2 notification returns to MainActivity and, for
 * "CusCancelTask", first clears the stored chat partner.
 */
package com.android.mgwaiter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.bean.MasterState;
import com.android.mgwaiter.common.BaseActivity;
import com.android.mgwaiter.common.ServerConfig;
import com.android.mgwaiter.im.UserProfileSampleHelper;
import com.android.mgwaiter.im.VUserProfileSampleHelper;
import com.android.mgwaiter.im.ImKitManager;
import com.android.mgwaiter.net.ReqCallBack;
import com.android.mgwaiter.net.ResponseEntity;
import com.android.mgwaiter.net.RequestManager;
import com.android.mgwaiter.utils.GsonUtils;
import com.android.mgwaiter.utils.PrefsManager;
import com.norbetor.drpeng.FMAPI;
import com.norbetor.drpeng.OutdoorMapActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ImActivity extends BaseActivity {

    /**
     * Supplied by the base class; it is shown only when the base class returns a view.
     */
    private LinearLayout mStewardHandBookView;
    /**
     * Taken from the "cusGrade" extra, default 0; baiChuanLogin uses it to choose which profile
     * callback helper to register.
     */
    private int cusGrade;
    private Context context;
    /**
     * Last work status from the server; 1 means the task is still running, and any other value
     * opens the ended-task dialog.
     */
    private int workingState;
    /**
     * Chat partner account, re-read from preferences on every login; the chat fragment is created
     * only when it is non-empty.
     */
    private String cImAccount;
    /**
     * The fragment currently shown; kept so onActivityResult can pass results on to it. It stays
     * null until login succeeds.
     */
    private Fragment mCurrentFrontFragment;
    private AlertDialog messageDialog;
    /**
     * The user's own account, kept so the retry dialog can log in again with it.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im);
        context = this;
        MgApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which selects UserProfileSampleHelper in baiChuanLogin.
            cusGrade = intent.getIntExtra("cusGrade", 0);
            Log.e("TAG", "cusGradecusGrade2" + cusGrade);
        }
        mStewardHandBookView = getStewardHandBookView();
        if (getStewardHandBookView() != null)
            mStewardHandBookView.setVisibility(View.VISIBLE);
        Log.e("TAG", "im走了。。。。。");
        name = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext())
                .getValue("imAccount", "");
        // Login, action bar setup and the status query run only when an account is stored; without
        // one the screen shows no chat.
        if (!"".equals(name) && name != null) {
            // Login is asynchronous; the chat fragment is attached in its success callback, not
            // here.
            baiChuanLogin(name, "YOUR_IM_PASSWORD");
            Log.e("baiChuanLogin", "cImAccountIm===" + cImAccount);
            initActionbar();
            getMasterState();
        }
    }

    /**
     * 管家任务状态查询接口
     */
    public void getMasterState() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends an empty parameter map. A failed request is ignored, so workingState keeps its
        // default of 0 and no dialog appears.
        RequestManager.getInstance(context).request("hotelcallservice/waiter/getWaiterAttendStatus.json",
                1, params, new ReqCallBack() {
                    @Override
                    public void onReqSuccess(Object result) {
                        handleMasterState((ResponseEntity) result);
                    }

                    @Override
                    public void onReqFailed(String errorString) {
                    }
                });
    }

    private void handleMasterState(ResponseEntity result) {
        cancel();
        // Only a response whose "mymhotel-status" header equals "OK" is parsed; any other response
        // is dropped without notice.
        String status = (String) result.getHeaders().get("mymhotel-status");
        if ("OK".equals(status)) {
            MasterState masterState = GsonUtils.fromJson(result.getContentAsString(), context,
                    new TypeToken<MasterState>() {
                    });
            if (masterState != null) {
                workingState = masterState.getWorkStatus();
                // Treats 1 as the only in-progress value; for example, a status of 0 or 2 both
                // show the ended-task dialog.
                if (workingState != 1) {
                    String tip = "此任务已结束";
                    messageDialog(tip);
                }
            }
        }
    }

    private void initActionbar() {
        setActionBarTitle("进行中的任务");
        getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right image button becomes the map entry point, using the location icon.
        getRightImgBtn().setImageDrawable(getResources().getDrawable(R.mipmap.location_icon));
        getRightImgBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap();
            }
        });

    }

    /**
     * Returns true for any fragment; iniImFragment calls it and ignores the result.
     */
    public boolean needHideTitleView(Fragment f) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides and disables every item each time the menu is prepared, so this screen shows no
        // options.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(false);
            menu.getItem(i).setEnabled(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the chat fragment by hand because that fragment was attached by
        // this activity.
        if (mCurrentFrontFragment != null) {
            mCurrentFrontFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void iniImFragment(Fragment chattingFragment) {
        needHideTitleView(chattingFragment);
        mCurrentFrontFragment = chattingFragment;
        // replace swaps out any earlier chat fragment. commitAllowingStateLoss lets the commit run
        // from the async login callback even after state was saved, at the cost of the transaction
        // possibly being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_im_contentt, mCurrentFrontFragment).commitAllowingStateLoss();

    }

    // 登录到阿里百川
    private void baiChuanLogin(String name, String pwd) {
        // The loading indicator shown here is followed by cancel() in both the success and the
        // error callback.
        showLoadingDia(true);
        // Re-read on every call, so a retry picks up a partner stored in the meantime.
        cImAccount = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext())
                .getValue("cImAccount", "");
        // Creates a new kit instance on each login and stores it both on MgApplication and in
        // ImKitManager; notificationMsg later reads it back from ImKitManager.
        MgApplication.mIMKit = YWAPI.getIMKitInstance(name, "YOUR_BAICHUAN_APP_KEY");
        ImKitManager.getInstance().setImKit(MgApplication.mIMKit);
        final IYWLoginService mLoginService = MgApplication.mIMKit.getLoginService();
        YWLoginParam loginParam = YWLoginParam.createLoginParam(name, pwd);
        // Profile callbacks are registered before login: grade 0 uses UserProfileSampleHelper, any
        // other grade uses VUserProfileSampleHelper.
        if (cusGrade == 0) {
            UserProfileSampleHelper.registerProfileCallbacks();
        } else {
            VUserProfileSampleHelper.setupContactCallbacks();
        }
        // 反射入参timeout
        Field field;
        Class cls = loginParam.getClass();
        try {
            // Writes 5000L into the private mLoginTimeOut field by reflection. If the field is
            // missing or cannot be set, the exception is printed and login goes ahead with the
            // parameter's own timeout.
            field = cls.getDeclaredField("mLoginTimeOut");
            field.setAccessible(true);
            field.set(loginParam, 5000L);
            Log.e("mLoginTimeOut", "=====mLoginTimeOut====" + field.get(loginParam));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 开始登录
        mLoginService.login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                cancel();
                // With no stored partner, login still succeeds but no chat fragment is attached.
                if  (!"".equals(cImAccount) && cImAccount != null) {
                    Fragment chattingFragment = MgApplication.mIMKit.getChattingFragment(cImAccount, ServerConfig.appKey);
                    iniImFragment(chattingFragment);
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int errCode, String description) {
                Log.e("Imactiity", "errCode====" + errCode);
                cancel();
                // Error code 1 shows a "user does not exist" toast. Any other code opens the retry
                // dialog, whose confirm button calls baiChuanLogin again.
                if (errCode == 1) {
                    toast(context, "用户不存在!");
                } else {
                    showDialog("网络连接失败，请稍后重试!", "确认", "取消");
                }
            }
        });
    }

    private void openMap() {
        // The Handler is created on the calling thread and delays the map launch by 500 ms.
        // "map_where" tells the map activity which class opened it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("map_where", ImActivity.class.getName());
                FMAPI.instance().gotoActivity(ImActivity.this, OutdoorMapActivity.class, bundle);
            }
        }, 500);
    }

    /**
     * 弹出对话框
     *  @param msg  提示内容
     * @param yes  确定按钮
     * @param no   取消按钮
     */
    private void showDialog(String msg, String yes, String no) {
        // Builds a dialog from a custom layout with zero padding. The confirm button retries login
        // with the stored name and then closes the dialog; the cancel button only closes it.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View dialogStyle = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        dialog.setView(dialogStyle, 0, 0, 0, 0);
        TextView message = (TextView) dialogStyle.findViewById(R.id.tv_dia_message);
        message.setText(msg);
        TextView yes_tv = (TextView) dialogStyle.findViewById(R.id.tv_dia_yes);
        TextView no_tv = (TextView) dialogStyle.findViewById(R.id.tv_dia_no);
        yes_tv.setText(yes);
        no_tv.setText(no);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bkg);
        yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baiChuanLogin(name, "YOUR_IM_PASSWORD");
                dialog.cancel();
            }
        });
        no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void messageDialog(String message) {
        // Kept in a field so the button listener can dismiss it. Because it is not cancelable, the
        // back key cannot close it; only its button can, and that button also finishes the
        // activity.
        messageDialog = new AlertDialog.Builder(context).create();
        View dialogStyle = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        messageDialog.setView(dialogStyle, 0, 0, 0, 0);
        messageDialog.setCancelable(false);
        TextView tvDialogMessage = (TextView) dialogStyle.findViewById(R.id.tv_message_dia);
        tvDialogMessage.setText(message);
        TextView tvYesDia = (TextView) dialogStyle.findViewById(R.id.tv_yes_dia);
        messageDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bkg);
        tvYesDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                finish();
            }
        });
        messageDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void notificationMsg(int type, String info) {
        super.notificationMsg(type, info);
        switch (type) {
            case 2:
                // For "CusCancelTask" the stored "cImAccount" is cleared and the shared list
                // emptied. Every type 2 message returns to MainActivity.
                if ("CusCancelTask".equals(info)) {
                    PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext())
                            .putValue("cImAccount", "");
                    if (MgApplication.list != null) {
                        MgApplication.list.clear();
                    }
                }
                startActivity(new Intent(context, MainActivity.class));
                finish();
                // This runs after finish() because finish() only schedules teardown. It marks
                // every conversation as read through the kit that ImKitManager holds from the last
                // login.
                ImKitManager.getInstance().getImKit().getConversationService().markAllReaded();
                break;

            default:
                break;
        }
    }
}
