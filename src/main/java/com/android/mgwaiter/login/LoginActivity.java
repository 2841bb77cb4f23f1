/*
 * Login screen for waiters. It prefills the last saved account, checks the password length and
 * that both fields are filled, and checks storage and location permissions. It then posts the
 * credentials, device id and push token to the login endpoint. When the status header is OK, it
 * parses the body into Login, starts an IM SDK login for the returned IM account, and saves waiter
 * and hotel data to PrefsManager. It then opens the reset-password or main screen according to
 * getResetPassDiv. Failures show a toast, using the text after a '|' in the error message when one
 * is present.
 */
package com.android.mgwaiter.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.android.mgwaiter.MainActivity;
import com.android.mgwaiter.R;
import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.bean.Login;
import com.android.mgwaiter.common.BaseActivity;
import com.android.mgwaiter.common.MapPaths;
import com.android.mgwaiter.im.ImKitManager;
import com.android.mgwaiter.net.ReqCallBack;
import com.android.mgwaiter.net.RequestManager;
import com.android.mgwaiter.net.ResponseEntity;
import com.android.mgwaiter.utils.CommonUtils;
import com.android.mgwaiter.utils.DeviceIdUtils;
import com.android.mgwaiter.utils.GsonUtils;
import com.android.mgwaiter.utils.PrefsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    private EditText et_login_account;
    private EditText et_login_password;

    private Button bt_login_button;
    private String account;
    private String password;
    private Context context;
    private TextView tv_version;
    private String deviceId;

    private String imAccount;

    private static String TAG = LoginActivity.class.getSimpleName();
    private YWIMCore imCore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        context = this;
        MgApplication.getInstance().addActivity(this);
        inview();
    }

    /**
     * 初始化
     */
    private void inview() {
        et_login_account = (EditText) findViewById(R.id.et_login_account);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        bt_login_button = (Button) findViewById(R.id.bt_login_button);

        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("当前版本号:" + "4.2.2");

        // Clears the stored waiterId each time this screen is built, so a waiterId exists again
        // only after a successful login.
        PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("waiterId", "");

        String userName = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("userName", "");

        if (isNotEmpty(userName)) {
            et_login_account.setText(userName);
        }

        deviceId = DeviceIdUtils.getInstance().getDeviceId();

        // account and password are read once while the view is set up, before the user types; the
        // click handler reads the fields again instead of using these.
        if (et_login_account != null) {
            account = et_login_account.getText().toString();
        }
        if (et_login_password != null) {
            password = et_login_password.getText().toString();
        }

        bt_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_login_account.getText().toString().trim();
                String pwd = et_login_password.getText().toString().trim();

                // The length test uses the raw field text while name and pwd are trimmed, e.g. six
                // spaces pass the 6-to-18 check but pwd becomes empty and the empty-password toast
                // is shown.
                if (6 <= et_login_password.length() && et_login_password.length() <= 18) {
                    if (isNotEmpty(name) && isNotEmpty(pwd)) {
                        // Both storage and location must be granted; either one missing blocks the
                        // request.
                        if (isPermissionStorage() && isPermissionLocation()) {
                            login(name, pwd);
                        } else {
                            toast(context, "请开开位置权限再做登录!!");
                        }
                    } else if (!isNotEmpty(name)) {
                        toast(context, "用户名不能为空！！");
                    } else if (!isNotEmpty(pwd)) {
                        toast(context, "密码不能为空！！");
                    }
                } else {
                    Toast.makeText(getApplication(), "请输入6到18位密码", Toast.LENGTH_SHORT).show();
                }
            }
        });

        setActionBarTitle("登录");//设置标题
        setBackBtnShow(false);//设置左侧按钮隐藏
        getRightBtn().setVisibility(View.GONE);
        getLeftBtn().setVisibility(View.GONE);
    }

    public void login(final String name, final String pwd) {
        showLoadingDia(true);
        HashMap<String, String> map = new HashMap<>();
        // A stored token of "1" is treated as missing, and MgApplication's token is tried next; if
        // that is null or empty, "1" is used again, so deviceToken is never empty after this
        // block.
        String deviceToken = (String)PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("deviceToken", "1");
        if(deviceToken == null || "".equals(deviceToken) || "1".equals(deviceToken)){
            deviceToken = MgApplication.getInstance().getDeviceToken();
            if(deviceToken == null || "".equals(deviceToken)){
                deviceToken = "1";
            }
        }
        // Because deviceToken is never empty here, the else branch runs only when name or pwd is
        // empty, which the click handler already rules out before calling login.
        if (isNotEmpty(name) && isNotEmpty(pwd) && isNotEmpty(deviceToken)) {
            map.put("empNo", name);
            map.put("password", pwd);
            map.put("deviceId", DeviceIdUtils.getInstance().getDeviceId());
            map.put("deviceToken", deviceToken);
            map.put("deviceType", "1");
            Log.d("DEAL","deviceId===="+DeviceIdUtils.getInstance().getDeviceId() +"deviceToken====="+MgApplication.getInstance().getDeviceToken());
            RequestManager.getInstance(this).request("hotelcallservice/waiter/login.json", 1, map, new ReqCallBack() {
                        @Override
                        public void onReqSuccess(Object result) {
                            handleSuccess((ResponseEntity) result);
                        }

                        public void handleSuccess(ResponseEntity results) {
                            cancel();
                            Log.i("resa", results.toString());

                            // Success is decided by the mymhotel-status response header, not by
                            // the HTTP result; any other value, or a missing header, leads to the
                            // generic failure toast.
                            if ("OK".equals((results.getHeaders().get("mymhotel-status")))) {

                                Login login = GsonUtils.fromJson(results.getContentAsString(), context, new TypeToken<Login>() {
                                });

                                if (login != null) {
                                    Log.i("resa", login.toString());

                                    // This local shadows the imAccount field; getWaiterInfo must
                                    // be non-null here and again in saveWaiterInfo.
                                    String imAccount = login.getWaiterInfo().getImAccount();

                                    if(isNotEmpty(imAccount)) {
                                        // The IM login is started and not awaited; its outcome
                                        // does not change what this screen saves or which screen
                                        // opens next.
                                        baiChuanLogin(imAccount, "YOUR_IM_PASSWORD");
                                    }

                                    // Concatenating with "" stores the waiter id as a String.
                                    PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("waiterId", login.getWaiterId() + "");
                                    PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue
                                            ("userName", name);

                                    PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue
                                            ("passWord", pwd);
                                    saveWaiterInfo(login);
                                    Log.i("resa", "" + login.getResetPassDiv() + "");
                                    // Values of getResetPassDiv other than 0 and 1 open no screen,
                                    // leaving this activity shown even though the preferences are
                                    // already saved.
                                    if (login.getResetPassDiv() == 0) {
                                        Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else if (login.getResetPassDiv() == 1) {
                                        Intent intentMain = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(intentMain);
                                        finish();
                                    }

                                    //保存定位时间
                                    int time = (int) login.getUploadPerSecond();
                                    PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("time", time);
                                    Log.d("location", "location========" + time);

                                }
                            } else {
                                toast(context, "登录失败！！");
                            }
                        }

                        @Override
                        public void onReqFailed(String errorMsg) {

                            Log.i("resa", errorMsg.toString());
                            cancel();

                            // When offline, the network message is shown whatever errorMsg says.
                            if (!isNet()) {
                                toast(context, "登录失败，请检查网络！");

                            } else {
                                // For text like "E01|wrong password" only "wrong password" is
                                // shown; "E01|" splits to a single element because trailing empty
                                // strings are dropped, so no toast appears.
                                if (errorMsg.indexOf("|") != -1) {
                                    String[] error = errorMsg.split("\\|");
                                    if (error.length > 1) {
                                        toast(context, error[1]);

                                    }
                                } else {
                                    toast(context, errorMsg);
                                }
                            }
                        }
                    }

            );
        } else {
            cancel();
            Log.d("DEAL","deviceId===="+DeviceIdUtils.getInstance().getDeviceId() +"deviceToken====="+MgApplication.getInstance().getDeviceToken());
        }
    }

    /**
     * 登录阿里云旺SDK
     *
     * @param userName
     * @param password
     */
    private void baiChuanLogin(String userName, String password) {

        //用第三方登录服务器返回的账号和密码登录
        MgApplication.mIMKit = YWAPI.getIMKitInstance(userName, "YOUR_APP_KEY");
        ImKitManager.getInstance().setImKit(MgApplication.mIMKit);
        // The login callback only logs success; errors and progress are ignored, so a failed IM
        // login is not reported to the user.
        MgApplication.mIMKit.getLoginService().login(YWLoginParam.createLoginParam(userName, password), new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                Log.d("ERDA","登录成功");
            }



            @Override
            public void onError(int code, String info) {

            }

            @Override
            public void onProgress(int arg0) {

            }
        });



    }



    /**
     * 检查是否开启位置权限
     *
     * @return true：同意 false：拒绝
     */
    public boolean isPermissionLocation() {
        // The permission is checked for the fixed package name com.android.mgwaiter, not for
        // whatever package this context runs under.
        boolean flag = PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", "com.android.mgwaiter");
        Log.e("PERSION", "return==isPermissionLocation==" + flag);
        return flag;
    }

    /**
     * 检查是否开启存储权限
     *
     * @return true：同意 false：拒绝
     */
    public boolean isPermissionStorage() {
        boolean flag = true;
        // Below API 16 flag keeps its initial true, so storage counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // READ_EXTERNAL_STORAGE从API 16起才需校验
            flag = PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission("android.permission.READ_EXTERNAL_STORAGE", "com.android.mgwaiter");
            Log.e("PERSION", "return==isPermissionStorage==" + flag);
        }
        return flag;
    }

    /**
     * 保存登录返回的酒店、IM账号与服务员信息，供其他界面使用
     */
    public static void saveWaiterInfo(Login login) {
        // Each line calls getWaiterInfo() again; the hotel code is also copied into
        // MapPaths.currentMapId, a shared static that other code can read.
        PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("hotelCode", login.getWaiterInfo().getHotelCode());
        PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("hotelName", login.getWaiterInfo().getHotelName());
        MapPaths.currentMapId = login.getWaiterInfo().getHotelCode();
        PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("imAccount", login.getWaiterInfo().getImAccount());
        PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("waiterInfo", new Gson().toJson(login.getWaiterInfo()));
        // Stored as 1 or 0 rather than a boolean, so readers must compare with those ints.
        PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("isFruitBar", isFruitBar(login.getWaiterInfo().getHotelCode()) ? 1 : 0);
    }

    /**
     * 根据店号判断是否是FruitBar酒店
     * @param hotelCode
     * @return
     */
    public static boolean isFruitBar(String hotelCode) {
        // The pattern describes codes such as "MVMYUN-M12-1": the literal prefix, one or more
        // digits, then "-1"; how a partial match is treated depends on CommonUtils.matchesRegex.
        boolean isMacth = CommonUtils.matchesRegex("MVMYUN-M\\d+-1", hotelCode);
        Log.i(TAG, "==isFruitBar ==" + isMacth);
        return isMacth;
    }

    /**
     * 根据店号判断是否是FruitBar酒店
     * @param hotelCode
     * @return
     */
    private boolean isFruitBar(long hotelCode) {
        // Inclusive range: 10000 and 20000 both return true, while 20001 returns false.
        boolean bool = (hotelCode >= 10000 && hotelCode <= 20000);
        Log.i(TAG, "==isFruitBar ==" + bool);
        return bool;
    }

}
