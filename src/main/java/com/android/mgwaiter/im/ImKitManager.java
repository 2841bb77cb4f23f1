/*
 * Keeps one shared IM kit and the last known login state for the app. init stores the Application
 * and reads the environment. It initializes the SDK with an app key chosen for that environment.
 * If a previous auto-login user id and app key are both stored, it creates the kit for them. Last,
 * it sets up notifications and registers the auto-login callback. initImKit and
 * registerPushListeners share the imKit field, so push listeners are attached only once a kit
 * exists; the auto-login callback writes loginState before passing it on to onLoginStateChanged.
 */
package com.android.mgwaiter.im;

import android.app.Application;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 百川SDK管理类，负责初始化并记录登录状态
 */

public class ImKitManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one object.
     */
    private static ImKitManager instance = new ImKitManager();

    public static String defaultAppKey = "YOUR_APP_KEY";

    /**
     * Public and mutable; init overwrites it with the environment reported by YWEnvManager.
     */
    public static YWEnvType envType = YWEnvType.TEST;

    public static ImKitManager getInstance(){
        return instance;
    }

    private YWIMKit imKit;
    /**
     * application根实例，全局Context
     */
    private Application application;


    private List<Map<YWTribe, YWTribeMember>> tribeMembers = new ArrayList<>();


    //用户状态标志位
    private YWLoginState loginState = YWLoginState.idle;

    /**
     * 单聊消息接收监听器
     */
    private IYWP2PPushListener p2pPushListener = new IYWP2PPushListener(){

        @Override
        public void onPushMessage(IYWContact userContact, List<YWMessage> messages) {
        }
    };

    /**
     * 群消息接收监听器
     */
    private IYWTribePushListener tribePushListener = new IYWTribePushListener() {
        @Override
        public void onPushMessage(YWTribe tribe, List<YWMessage> messages) {
        }
    };

    /**
     * 注册自动登录回调
     */
    private void registerAutoLoginCallback() {
        // Each auto-login event first updates loginState and then reports it, so the field and the
        // value handed to onLoginStateChanged always agree.
        YWChannel.setAutoLoginCallBack(new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                loginState = YWLoginState.success;
                onLoginStateChanged(loginState);
            }

            //自动登录失败
            @Override
            public void onError(int errCode, String description) {
                loginState = YWLoginState.fail;
                onLoginStateChanged(loginState);
            }

            @Override
            public void onProgress(int arg0) {
                loginState = YWLoginState.logining;
                onLoginStateChanged(loginState);
            }
        });
    }

    /**
     * 用户登录状态变化后回调
     */
    private void onLoginStateChanged(YWLoginState loginState){
    }

    public YWIMKit getImKit() {
        return imKit;
    }

    public void setImKit(YWIMKit imKit) {
        this.imKit = imKit;
    }

    /**
     * 创建imKit并注册消息监听
     * @param userId
     * @param appKey
     */
    public void initImKit(String userId,String appKey){
        // Replaces any earlier kit, then attaches the push listeners to the new kit's conversation
        // service.
        imKit = YWAPI.getIMKitInstance(userId,appKey);
        registerPushListeners();
    }


        /**
         * 百川SDK 初始化
         *
         * @param app
         */
    public void init(final Application app){
        // The Application must be stored before anything below, because every SDK call in this
        // method reads it from the field.
        this.application = app;
        envType = YWEnvManager.getEnv(application);//获取当前的环境

        //上次自动登录的账号和appkey
        String userId = IMAutoLoginInfoStoreUtil.getLoginUserId();
        String appkey = IMAutoLoginInfoStoreUtil.getAppkey();

        // This local TcmsEnvType shadows the static envType field, so the branches below test this
        // value and not the one just stored from YWEnvManager.
        TcmsEnvType envType = EnvManager.getInstance().getCurrentEnvType(application);

        // PRE and ONLINE use the stored auto-login app key, falling back to defaultAppKey when it
        // is empty; an environment that is none of PRE, ONLINE or TEST reaches no init call here.
        if (envType == TcmsEnvType.PRE || envType == TcmsEnvType.ONLINE) {
            if (TextUtils.isEmpty(appkey)) {
                YWAPI.init(application, defaultAppKey);
            } else {
                YWAPI.init(application, appkey);
            }
        } else if (envType == TcmsEnvType.TEST) {
            //测试环境通过PreferenceManager来读取APPKEY
            String appKey = PreferenceManager.getDefaultSharedPreferences(application).getString(
                    "app_key", "");
            WxLog.i("APPKEY", "appKey = "+appKey);
            // In TEST the key comes from the "app_key" preference, and a placeholder key is used
            // when that preference is empty or missing.
            if (!TextUtils.isEmpty(appKey)){
                YWAPI.aliInit(application, appKey,"cnalichn");
            }else {
                YWAPI.aliInit(application, "YOUR_TEST_APP_KEY","cnalichn");
            }
        }

        // Both values must be non-empty; otherwise no kit is created here and imKit stays null
        // until initImKit or setImKit runs.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appkey)) {
            getInstance().initImKit(userId, appkey);
        }

        //通知
        NotificationInitSampleHelper.init();
        // Registered after the SDK init calls above, so auto-login results are reported through
        // loginState from then on.
        registerAutoLoginCallback();
    }

        //注册监听器
        private void registerPushListeners(){
            // Without a kit there is no conversation service, so nothing is registered; initImKit
            // calls this again once a kit exists.
            if(imKit == null){
                return;
            }
        IYWConversationService conversationService = imKit.getConversationService();
        //单聊消息接收监听
        conversationService.removeP2PPushListener(p2pPushListener);
        conversationService.addP2PPushListener(p2pPushListener);

        //群消息接收监听
        conversationService.removeTribePushListener(tribePushListener);
        conversationService.addTribePushListener(tribePushListener);
    }
}
