/*
 * Acts as the startup splash screen: it checks runtime permissions, extracts the bundled map
 * resources once per resource version, and then either logs in again with saved credentials or
 * opens the login screen. Control runs onCreate, then the permission callback, then unZip, inview
 * and loginin, and finally the delayed startActivity. The isLogin flag is set in the login
 * callback and read later by the delayed runnable. Several shared preference keys
 * ("source_version", "userName", "passWord", "deviceToken", "waiterId", "time") carry state
 * between launches and to other screens.
 */
package com.android.mgwaiter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.bean.Login;
import com.android.mgwaiter.common.MapPaths;
import com.android.mgwaiter.im.ImKitManager;
import com.android.mgwaiter.login.LoginActivity;
import com.android.mgwaiter.net.ReqCallBack;
import com.android.mgwaiter.net.RequestManager;
import com.android.mgwaiter.net.ResponseEntity;
import com.android.mgwaiter.utils.DeviceIdUtils;
import com.android.mgwaiter.utils.FileUtils;
import com.android.mgwaiter.utils.GsonUtils;
import com.android.mgwaiter.utils.PrefsManager;
import com.android.mgwaiter.utils.ToastUtils;
import com.norbetor.android.wrapmv.Tools;
import com.android.mgwaiter.utils.PermissionChecker;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * All four are requested together, and a single denial in the result callback closes the
     * activity.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Matched in onRequestPermissionsResult; results with any other request code are passed to
     * super and otherwise ignored.
     */
    private static final int REQUEST_CODE = 919;
    /**
     * Set to true only inside a successful login response; the delayed runnable in startActivity()
     * reads it to choose the next screen.
     */
    private boolean isLogin = false;
    /**
     * Kept so the anonymous callbacks can build intents and pass a context to the Gson parser.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);
        MgApplication.getInstance().addActivity(this);
        context = this;


        PermissionChecker mChecker = new PermissionChecker(this);
        // If any permission is missing, all of them are requested and startup continues in
        // onRequestPermissionsResult; otherwise extraction starts right away.
        if (mChecker.hasAnyDenied(PERMISSIONS)) {
            this.requestPermissions(PERMISSIONS, REQUEST_CODE);
        } else {
            unZip();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE: {
                // Any single PERMISSION_DENIED finishes the activity; an empty grantResults array
                // skips the loop and goes on to unZip.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        finish();
                        return;
                    }
                }
                unZip();
            }
            break;
        }
    }

    private void unZip() {
        // The stored version defaults to 0 on first run, so 0 < 2 triggers extraction; after
        // success 2 is stored and later launches go straight to inview.
        int version = (int) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("source_version", 0);
        if (version < 2) {
            // The single emitted value 2 passes through map unchanged and becomes the version that
            // is saved and shown in the toast.
            Observable.fromArray(2)
                    .map(new Function<Integer, Integer>() {
                        @Override
                        public Integer apply(Integer integer) throws Exception {
                            // 删除地图目录
                            FileUtils.deletePath(MapPaths.mapResourceDir);

                            // 解压地图到地图目录下
                            FileUtils.unzip(getAssets().open("source.zip"), MapPaths.mapResourceDir);

                            // For each map type, the first file in the outdoor folder and every
                            // file in the indoor folder are registered with Tools, keyed by the
                            // name before the first dot, e.g. "a.b" gives key "a".
                            for (String type : MapPaths.getTypes()) {
                                String outdoorDir = MapPaths.getMapDir(type) + File.separator + "/map/outdoor";
                                String filename = FileUtils.getFirstChildName(outdoorDir);
                                Tools.putMapConfig(filename.split("\\.")[0], outdoorDir + File.separator + filename);
                                String indoorDir = MapPaths.getMapDir(type) + File.separator + "/map/indoor";
                                File indoorDirFile = new File(indoorDir);
                                if (indoorDirFile.exists() && indoorDirFile.isDirectory()) {
                                    for (String indoorFilename : indoorDirFile.list()) {
                                        Tools.putMapConfig(indoorFilename.split("\\.")[0], indoorDir + File.separator +
                                                indoorFilename);
                                    }
                                }
                            }
                            return integer;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer version) throws Exception {
                            // The version is stored only after every step succeeded, so a failed
                            // extraction is tried again on the next launch.
                            PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("source_version", 2);

                            ToastUtils.showMessage(getApplicationContext(), "解压资源包 version:" + version);
                            inview();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Removes the partly extracted directory before closing, so the next
                            // launch starts from a clean state.
                            FileUtils.deletePath(MapPaths.mapResourceDir);
                            ToastUtils.showMessage(getApplicationContext(), "解压资源包失败" + throwable.toString());
                            finish();
                        }
                    });
        } else {
            // Resources are already at version 2 or later, so extraction is skipped.
            inview();
        }
    }

    /**
     *  判断界面的跳转
     *  逻辑说明：
     *  根据获取到sp里面保存的
     *  用户名和密码判断，如果为空，则跳转登录页面
     *  否则，直接调用登录接口
     *  登录成功则跳转主界面
     */
    private void inview(){
        // Both values are written back after each successful login, so an empty value means no
        // earlier successful login on this device.
        String emNo = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("userName", "");
        String password = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).getValue("passWord", "");
        if (TextUtils.isEmpty(emNo)||TextUtils.isEmpty(password)){
            Log.e("tag","走了inview。。。。。。。");
            startActivity(new Intent(context,LoginActivity.class));
            finish();
        }else {
            loginin(emNo,password);
        }
    }
    /**
     * 登录接口
     */
    public void loginin(final String emNo, final String password) {
        HashMap<String, String> params = new HashMap<>();
        //获取保存的别名
        String aliasName = (String) PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext())
                .getValue("deviceToken", "1");
        //判断是否为空
        if (aliasName == null || "".equals(aliasName) || "1".equals(aliasName)) {
            aliasName = MgApplication.getInstance().getDeviceToken();

            if (aliasName == null || "".equals(aliasName)) {
                aliasName = "1";
            }
        }
        params.put("empNo", emNo);
        params.put("password", password);

        params.put("deviceId", DeviceIdUtils.getInstance().getDeviceId());
        params.put("deviceToken", aliasName);
        params.put("deviceType", "1");
        Log.d("DEAL", "deviceId====" + DeviceIdUtils.getInstance().getDeviceId() + "deviceToken=====" + MgApplication
                .getInstance().getDeviceToken());
        // The success callback casts the result to ResponseEntity, so the request manager must
        // deliver that type for this endpoint.
        RequestManager.getInstance(this).request("hotelcallservice/waiter/login.json", 1, params, new ReqCallBack() {
            @Override
            public void onReqSuccess(Object result) {
                handleLoginResponse((ResponseEntity) result);
            }

            @Override
            public void onReqFailed(String errString) {
                // A network failure sends the user to manual login instead of retrying.
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }

            public void handleLoginResponse(ResponseEntity response) {
                Log.i("resa", response.toString());
                // Success is decided only by the "mymhotel-status" response header equalling "OK";
                // any other value or a missing header leads to the login screen.
                if ("OK".equals(response.getHeaders().get("mymhotel-status"))) {
                    Login login = GsonUtils.fromJson(response.getContentAsString(), context, new TypeToken<Login>() {
                    });
                    final String imPwd = "IM_PASSWORD_PLACEHOLDER";
                    final String imAccount = login.getWaiterInfo().getImAccount();
                    // IM login runs only for a non-empty account and does not block the rest of
                    // the flow; navigation continues either way.
                    if (isNotEmpty(imAccount)) {// 有IM账号时才登录
                        baiChuanLogin(imAccount, imPwd);
                    }
                    // 保存员工号
                    PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("waiterId",
                            String.valueOf(login.getWaiterId()));

                    // Credentials are saved again so the next launch can log in automatically
                    // through inview.
                    PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("userName", emNo);
                    PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("passWord", password);
                    LoginActivity.saveWaiterInfo(login);

                    Log.i("resa", "" + login.getResetPassDiv());
                    // The upload interval is cut to an int and stored under "time" for use by
                    // other screens.
                    int time = (int) login.getUploadPerSecond();
                    PrefsManager.getInstance(MgApplication.getInstance().getApplicationContext()).putValue("time", time);
                    Log.d("location", "location========" + time);
                    isLogin = true;
                    // Calls the private no-argument method below, not
                    // Activity.startActivity(Intent).
                    startActivity();

                } else {
                    Log.e("tag", "走了登陆失败。。。。。。。");
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();

                }
            }
        });
    }

    private void startActivity() {
        // Waits 3000 ms, then reads isLogin at run time to open either the main screen or the
        // login screen and close this one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLogin) {
                    Log.e("tag","走了登陆成功。。。。。。。");
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();

                } else {
                    Log.e("tag","走了登陆false。。。。。。。");
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();

                }
                finish();
            }
        }, 3000);
    }



    /**
     * @param string 要判断的字符串
     * @return 不为空时返回true
     */
    public boolean isNotEmpty(String string) {
        // Returns true for any non-null, non-empty string; a string of only spaces such as "  "
        // counts as not empty.
        return !"".equals(string) && !(string == null);
    }

    /**
     * 登录阿里百川IM
     */
    private void baiChuanLogin(final String imAccount, final String imPwd) {
        // The kit instance is stored statically in MgApplication and also given to ImKitManager,
        // so other components use the same logged-in session.
        MgApplication.mIMKit = YWAPI.getIMKitInstance(imAccount, "YOUR_APP_KEY");
        ImKitManager.getInstance().setImKit(MgApplication.mIMKit);
        // The login is asynchronous; only success is logged, and progress and errors are ignored
        // without changing navigation.
        MgApplication.mIMKit.getLoginService().login(YWLoginParam.createLoginParam(imAccount, imPwd),
                new IWxCallback() {

                    @Override
                    public void onSuccess(Object... arg0) {
                        // 登陆成功
                        Log.d("ERDA", "登录成功");
                    }

                    @Override
                    public void onProgress(int arg0) {
                    }

                    @Override
                    public void onError(int code, String description) {
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so analytics can track the time this screen is in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
