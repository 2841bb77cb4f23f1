/*
 * Supplies contact nicknames and avatars to the IM SDK from a static cache keyed by user id.
 * setupContactCallbacks does nothing unless enabled is true and ImKitManager already holds a kit.
 * When it runs, it installs an empty head-click listener and a profile callback. On a cache miss
 * the profile callback caches and returns a placeholder named after the user id. It then fetches
 * the real profile asynchronously, replaces the cache entry and asks the contact service to
 * refresh the UI. On a cache hit it also sets the shared userType from the cached nickname.
 */
package com.android.mgwaiter.im;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.lib.model.contact.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 用户自定义用户头像、昵称样例
 *
 */
public class VUserProfileSampleHelper {

    private static final String logTag = VUserProfileSampleHelper.class.getSimpleName();

    private static boolean enabled = true;//用户自定义头像开关

    /**
     * Maps user id to the contact last returned for it; a placeholder sits here while its profile
     * fetch is pending, and it is written from both the lookup and the fetch callback.
     */
    private static Map<String,IYWContact> contactCache = new HashMap<>();

    /**
     * 注册头像点击回调和自定义头像、昵称回调
     */
    public static void setupContactCallbacks(){
        if(!enabled){
            return;
        }

        // Must be called after a kit is set in ImKitManager; if it runs earlier, no callbacks are
        // installed until it is called again.
        YWIMKit mIMKit = ImKitManager.getInstance().getImKit();
        if(mIMKit == null){
            return;
        }

        //设置头像点击事件回调
        final IYWContactService contactService = mIMKit.getContactService();
        contactService.setContactHeadClickListener(new IYWContactHeadClickListener() {
            @Override
            public void onUserHeadClick(Fragment fragment, YWConversation conversation, String userId, String appKey, boolean isLeft) {
            }

            @Override
            public void onTribeHeadClick(Fragment fragment, YWConversation conversation, long tribeId) {
            }

            @Override
            public void onCustomHeadClick(Fragment fragment, YWConversation conversation) {
            }
        });
        //设置用户自定义头像、昵称回调并处理
        contactService.setCrossContactProfileCallback(
                new IYWCrossContactProfileCallback() {
                    @Override
                    public Intent onShowProfileActivity(String userId, String appKey) {
                        return null; //返回null，按照默认逻辑执行
                    }

                    @Override
                    public void updateContactInfo(Contact contact) {
                    }

                    @Override
                    public IYWContact onFetchContactInfo(final String userId, final String appKey) {
                        Log.e("onCreate","l333loncreat ----->");
                        IYWContact contact = null;
                        //如果您的应用定义了自己的用户关系链，在这里需要进行判断是否可以访问目标用户的profile。返回true表示可以，false表示不允许访问目标用户，无权限。
                        if(checkProfileAccess(userId, appKey)){
                            contact = contactCache.get(userId);
                            if(contact != null){
                                Log.e("onCreate","l333loncreat2222 ----->");
                                YWLog.d(logTag+"@profile","onFetchContactInfo Hit! "+contact.toString());
                                YWLog.d(logTag+"@profile","onFetchContactInfo Hit! "+contact.getAppKey());
                                // userType changes only for these two exact nicknames; any other
                                // name leaves the previous value, and because the field is static
                                // it reflects the last cache hit for any user.
                                if ("红树林电子管家".equals(contact.getShowName())) {
                                    userType = 0;
                                }
                                if ("客人".equals(contact.getShowName())) {
                                    userType = 1;
                                }
                            }else{
                                Log.e("onCreate","l333loncreat3333 ----->");
                                //先放入以userId为昵称的临时对象
                                contact = new UserInfo(userId, null, userId, appKey);
                                contactCache.put(userId, contact);
                                //通过异步任务去获取对应账号的profile进行缓存，同时通知UI刷新
                                final List<String> userIds = new ArrayList<>();
                                userIds.add(userId);
                                YWLog.d(logTag+"@profile","onFetchContactInfo Not-Hit! fetchUserProfile "+userId);
                                // The fetch is asynchronous, so this method returns the
                                // placeholder immediately; the real contact only reaches the UI
                                // through notifyContactProfileUpdate.
                                contactService.fetchUserProfile(userIds, appKey, new IWxCallback() {
                                    @Override
                                    public void onSuccess(Object... objects) {
                                        if (objects != null && objects.length > 0) {
                                            // The first callback argument is cast to a list of
                                            // profiles; only its first entry is used because
                                            // exactly one id was requested.
                                            List<YWProfileInfo> result = (List<YWProfileInfo>)objects[0];
                                            if(result.size()>0){
                                                YWProfileInfo info = result.get(0);
                                                //在这里将ProfileInfo对象转换成您的Contact对象
                                                IYWContact contact = new UserInfo(info.nick, info.icon, userId, appKey);
                                                //修改缓存
                                                contactCache.remove(userId);
                                                // The new contact is stored under the id the server
                                                // reports, not the one requested; if the two differ,
                                                // the next lookup for the requested id misses again
                                                // and starts another fetch.
                                                contactCache.put(info.userId, contact);

                                                YWLog.d(logTag + "@profile", "fetchUserProfile notifyContactProfileUpdate! " + contact.toString());
                                                //通知ContactService对象把最新的Contact信息更新回调给界面
                                                contactService.notifyContactProfileUpdate(contact.getUserId(), appKey);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        // Dropping the placeholder on failure makes the next
                                        // lookup for this id start a new fetch instead of showing
                                        // the id forever.
                                        contactCache.remove(userId);
                                    }

                                    @Override
                                    public void onProgress(int i) {
                                    }
                                });
                            }
                        }
                        return contact;
                    }
                }

        );
    }

    //判断是否可以访问目标用户的profile。返回true表示可以，false表示不允许访问目标用户，无权限。
    private static boolean checkProfileAccess(String userId, String appKey) {
        return true;
    }

    //0：电子管家，1：客人
    private static int  userType;
    /***
     * 自定义的Contact对象，需继承实现IYWContact接口
     */
    private static class UserInfo implements IYWContact{
        private String mUserNick;
        private String mAvatarPath;
        private String mUserId;
        private String mAppKey;

        public UserInfo(String userNick, String avatarPath,
                        String userId, String appKey) {
            mUserNick = userNick;
            mAvatarPath = avatarPath;
            mUserId = userId;
            mAppKey = appKey;
        }

        @Override
        public String getAppKey() {
            return mAppKey;
        }

        //返回本地头像资源ID
        @Override
        public String getAvatarPath() {
            // Ignores mAvatarPath and depends only on the nickname: "客人" gets one fixed string,
            // and any other nickname, including null, gets the other.
            return "客人".equals(mUserNick) ? "2130903139" : "2130903097";
        }

        @Override
        public String getShowName() {
            return mUserNick;
        }

        @Override
        public String getUserId() {
            return mUserId;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("UserInfo{");
            sb.append("mUserNick='").append(mUserNick).append('\'');
            sb.append(", mAvatarPath='").append(mAvatarPath).append('\'');
            sb.append(", mUserId='").append(mUserId).append('\'');
            sb.append(", mAppKey='").append(mAppKey).append('\'');
            // Prints the shared static userType under this label, so the number reflects the last
            // cache hit and not this contact.
            sb.append(", mLocalResId=").append(userType);
            sb.append('}');
            return sb.toString();
        }

    }
}
