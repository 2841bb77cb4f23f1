/*
 * Shows the signed-in waiter's "my" page. init fills the text fields from extras on the launching
 * Intent, shows a fixed version label, and wires the rows to open the promotion, task statistics,
 * reward statistics and scan screens. The exit button depends on a working state that init reads
 * once from preferences. Only in state 0 does confirming the dialog stop the location service,
 * blank the stored waiterId and passWord, and return to LoginActivity. In the other states the
 * dialog only shows a message.
 */
package com.android.mgwaiter.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mgwaiter.R;
import com.android.mgwaiter.RewardDetailsActivity;
import com.android.mgwaiter.ScanActivity;
import com.android.mgwaiter.TaskStatisticsActivity;
import com.android.mgwaiter.WebViewCommonActivity;
import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.common.BaseActivity;
import com.android.mgwaiter.service.LocationServiece;
import com.android.mgwaiter.sweetdialog.MainDialog;
import com.android.mgwaiter.utils.PrefsManager;

/**
 * 我的主页
 */
public class MyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_master_number;//编号
    private TextView tv_hotel_name;//酒店名字
    private TextView tv_master_division;//分成
    private TextView tv_food_delivery;//送餐
    private TextView tv_version_number;//版本号
    private LinearLayout ll_my_promotion;
    private LinearLayout ll_service_statistics;
    private LinearLayout ll_service_charge_statistics;
    private LinearLayout ll_service_scan_2code;
    private Button bt_exit;//退出
    /**
     * Working state read from PrefsManager in init. 0, 1 and 2 choose the exit dialog, and any
     * other value, such as the default -1, makes the exit button do nothing.
     */
    private int workState;
    /**
     * Same object as this activity; the dialog's anonymous listener uses it to build Intents
     * without writing MyActivity.this.
     */
    private Context context;
    private TextView tv_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        context = MyActivity.this;
        // init must follow setContentView, because every findViewById call in it needs the
        // inflated activity_my layout.
        init();
        MgApplication.getInstance().addActivity(this);
    }

    private void init() {
        setBackBtnShow(true);
        setActionBarTitle("我的");
        // Read once per creation, so a state change made elsewhere while this screen is open is
        // not seen by the exit button. A missing key yields -1, which matches no exit case.
        workState = (Integer) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("workingState", -1);
        tv_master_number = (TextView) findViewById(R.id.tv_master_number);
        bt_exit = (Button) findViewById(R.id.bt_exit);
        tv_hotel_name = (TextView) findViewById(R.id.tv_hotel_name);
        tv_master_division = (TextView) findViewById(R.id.tv_master_division);
        tv_food_delivery = (TextView) findViewById(R.id.tv_food_delivery);
        tv_version_number = (TextView) findViewById(R.id.tv_version_number);
        ll_my_promotion = (LinearLayout) findViewById(R.id.ll_my_promotion);
        ll_service_statistics = (LinearLayout) findViewById(R.id.ll_service_statistics);
        ll_service_charge_statistics = (LinearLayout) findViewById(R.id.ll_service_charge_statistics);
        ll_service_scan_2code = (LinearLayout) findViewById(R.id.ll_service_scan_2code);
        tv_line = (TextView) findViewById(R.id.tv_line);
        ll_my_promotion.setOnClickListener(this);
        ll_service_statistics.setOnClickListener(this);
        ll_service_charge_statistics.setOnClickListener(this);
        // A stored 0, or a missing key, hides both the scan row and its divider line. Its click
        // listener is still set below, but a GONE view cannot be tapped.
        int isFruitBar = (int) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("isFruitBar", 0);
        if (isFruitBar == 0) {
            ll_service_scan_2code.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
        }
        ll_service_scan_2code.setOnClickListener(this);
        bt_exit.setOnClickListener(this);
        Intent intent = getIntent();
        // getStringExtra returns null for any extra the caller did not put, so those fields
        // receive null text.
        if (null != intent) {
            tv_master_number.setText(intent.getStringExtra("master_number"));
            tv_hotel_name.setText(intent.getStringExtra("hotelName"));
            tv_master_division.setText(intent.getStringExtra("master_division"));
            tv_food_delivery.setText(intent.getStringExtra("food_delivery"));
        }
        // The version text is a literal here and is not read from the installed package.
        tv_version_number.setText("4.2.2");//版本号
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Every branch except the exit button builds an explicit Intent and starts the screen on
        // top of this one, without finishing it.
        switch (v.getId()) {
            case R.id.ll_my_promotion://我的推广
                intent = new Intent();
                // Only the promotion entry passes a "tag" extra, with value 1, to the web view
                // screen.
                intent.putExtra("tag", 1);
                intent.setClass(this, WebViewCommonActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_service_statistics://服务统计
                intent = new Intent();
                intent.setClass(this, TaskStatisticsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_service_charge_statistics://打赏统计
                intent = new Intent();
                intent.setClass(this, RewardDetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_service_scan_2code://扫码二维码
                intent = new Intent();
                intent.setClass(this, ScanActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_exit:
                // State 1 means a call task is in progress and state 2 means standby. Both show a
                // message with the cancel button hidden. Only state 0 asks for confirmation with
                // cancel shown.
                switch (workState) {
                    case 0:
                        showExitDialog("确认退出登录服务员端？", true);
                        break;
                    case 1:
                        showExitDialog("您有正在进行的呼叫任务，暂不可退出登录，请先完成呼叫任务。", false);
                        break;
                    case 2:
                        showExitDialog("您目前处于待命状态，请先停止接单再退出登录。", false);
                        break;
                }
                break;
        }
    }

    /**
     * isShow sets only whether the cancel button is visible. The confirm callback checks workState
     * again, so in states 1 and 2 pressing confirm runs no code in this class.
     */
    public void showExitDialog(String title, boolean isShow) {
        new MainDialog(MyActivity.this, R.style.dialog, "确认", title, true,
                new MainDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        switch (workState) {
                            case 0:
                                // The location service is stopped before the saved login is
                                // cleared, so it does not keep running after the waiter logs out.
                                Intent lastIntent = new Intent(context, LocationServiece.class);
                                MyActivity.this.stopService(lastIntent);
                                // Both stored credentials are overwritten with empty strings
                                // rather than removed.
                                PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("waiterId", "");
                                PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("passWord", "");
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                // Finishing this screen after starting LoginActivity means back
                                // does not return to the logged-out profile.
                                finish();
                                break;
                        }
                    }
                }).setNegativeButton("取消")
                .setNegativeButtonIsShow(isShow)
                .show();
    }
}
