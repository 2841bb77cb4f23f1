/*
 * Registers contact callbacks with the IM SDK so names and avatars come from this app.
 * registerProfileCallbacks installs a head-click listener with empty handlers and a profile
 * callback whose onFetchContactInfo answers from a static cache keyed by user id. On a miss it
 * caches a placeholder UserInfo named after the user id, starts an asynchronous fetchUserProfile,
 * and on success replaces the entry with the fetched nick and icon and calls
 * notifyContactProfileUpdate; on error the placeholder is dropped so a later call fetches again.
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

/**
 * 个性化头像
 * 应用可以配置全局的头像信息提供者
 */
public class UserProfileSampleHelper {

    private static final String TAG = UserProfileSampleHelper.class.getSimpleName();

    private static boolean enabled = true;

    // 根据联系人显示名决定使用的本地头像
    private static int userRole ;

    /**
     * Starts empty; an entry is a placeholder until its profile fetch succeeds, then holds the
     * fetched contact.
     */
    private static Map<String, IYWContact> contactCache = new HashMap<String, IYWContact>();

    public static void registerProfileCallbacks() {
        // Both guards return before anything is registered, so calling this before ImKitManager
        // holds a kit installs nothing and it must be called again later.
        if (!enabled) {
            return;
        }
        YWIMKit imKit = ImKitManager.getInstance().getImKit();
        if (null == imKit) {
            return;
        }
        IYWContactService contactService = imKit.getContactService();
        // Every handler is empty, so clicks on a user, tribe or custom avatar trigger nothing from
        // this app.
        contactService.setContactHeadClickListener(new IYWContactHeadClickListener() {
            @Override
            public void onUserHeadClick(Fragment currentFragment, YWConversation conversation,
                                        String userId, String appKey, boolean onlyFriend) {

            }

            @Override
            public void onTribeHeadClick(Fragment currentFragment, YWConversation conversation,
                                         long tribeId) {

            }

            @Override
            public void onCustomHeadClick(Fragment currentFragment, YWConversation conversation) {

            }
        });
        contactService.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {

            @Override
            public Intent onShowProfileActivity(String userId, String appKey) {
                // 当返回intent说明应用处理打开profile页面
                // 应用可以在此自定义自己打开profile页的逻辑
                return null;
            }

            @Override
            public void updateContactInfo(Contact contact) {

            }

            @Override
            public IYWContact onFetchContactInfo(final String userId, final String appKey) {

                Log.e("onCreate", "l333loncreat ----->");

                IYWContact contact = null;
                // shouldFetchProfile returns true for any input, so every request goes through the
                // cache lookup.
                if (shouldFetchProfile(userId, appKey)) {

                    // A hit returns the cached contact as is; the showName checks below only
                    // update the static userRole.
                    contact = contactCache.get(userId);
                    if (contact != null) {

                        Log.e("onCreate", "l333loncreat2222 ----->");

                        YWLog.d(TAG + "@profile", "onFetchContactInfo Hit! " + contact.toString());
                        YWLog.d(TAG + "@profile", "onFetchContactInfo Hit! " + contact.getAppKey());
                        // userRole only records the most recent cache hit; each contact's avatar
                        // follows its own name.
                        if ("前台助手".equals(contact.getShowName())){
                            userRole = 0;
                        }
                        if ("客人".equals(contact.getShowName())){
                            userRole = 1;
                        }
                    } else {

                        Log.e("onCreate", "l333loncreat3333 ----->");

                        // The placeholder uses the user id as its nick and has no avatar path; it
                        // is returned at once, and because it is cached, a second call for the
                        // same id before the fetch ends is a hit and starts no second fetch.
                        contact = new UserInfo(userId, null, userId, appKey);
                        contactCache.put(userId, contact);

                        List<String> userIDs = new ArrayList<String>();
                        userIDs.add(userId);
//                    异步调用获取用户信息
                        YWLog.d(TAG + "@profile", "onFetchContactInfo Not-Hit! fetchUserProfile " + userId);
                        // This callback runs later, after onFetchContactInfo has already returned
                        // the placeholder; it captures the final userId and appKey parameters.
                        contactService.fetchUserProfile(userIDs, appKey, new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                // result[0] is cast to a List and its first item to YWProfileInfo;
                                // an empty list leaves the placeholder in the cache.
                                if (result != null && result.length > 0) {
                                    List<?> profiles = (List<?>) result[0];
                                    if (profiles.size() > 0) {
                                        YWProfileInfo nick = (YWProfileInfo) profiles.get(0);
                                        IYWContact newContact = new UserInfo(nick.nick, nick.icon, userId, appKey);
                                        // The old entry is removed under userId and the new one
                                        // stored under nick.userId; when both ids match this is a
                                        // plain replacement.
                                        contactCache.remove(userId);
                                        contactCache.put(nick.userId, newContact);
                                        YWLog.d(TAG + "@profile", "fetchUserProfile notifyContactProfileUpdate! " + newContact.toString());
                                        contactService.notifyContactProfileUpdate(newContact.getUserId(), appKey);
                                    }
                                }
                            }

                            @Override
                            public void onError(int code, String info) {
                                // Dropping the placeholder means the next onFetchContactInfo for
                                // this user misses the cache and fetches again.
                                contactCache.remove(userId);
                            }

                            @Override
                            public void onProgress(int pro) {
                            };
                        });
                    }
                }
                return contact;
            }

        });
    }

    private static boolean shouldFetchProfile(String userId, String appKey) {
        return true;
    }

    /**
     * IYWContact built from a nick, avatar path, user id and app key that are set once in the
     * constructor; getShowName returns the nick and getAvatarPath chooses one of two fixed strings
     * by that nick.
     */
    private static class UserInfo implements IYWContact {

        private String mUserNick;
        private String mAvatarPath;
        private String mUserId;
        private String mAppKey;

        public UserInfo(String nick, String avatarPath, String userId, String appKey) {
            this.mUserNick = nick;
            this.mAvatarPath = avatarPath;
            this.mUserId = userId;
            this.mAppKey = appKey;
        }

        @Override
        public String getAppKey() {
            return mAppKey;
        }

        /**
         * A contact named "客人" gets the guest's avatar, any other the assistant's.
         */
        @Override
        public String getAvatarPath() {
            // 返回本地头像资源id的字符串形式
            if ("客人".equals(mUserNick)){
                // A placeholder's nick is its user id, so until the real nick arrives it gets the
                // second string unless the user id is itself "客人".
                return "2130903138";
            }else
            return "2130903097";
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
            // The value labelled mLocalResId is the shared static userRole, not a field of this
            // contact.
            return "UserInfo{" +
                    "mUserNick='" + mUserNick + '\'' +
                    ", mAvatarPath='" + mAvatarPath + '\'' +
                    ", mUserId='" + mUserId + '\'' +
                    ", mAppKey='" + mAppKey + '\'' +
                    ", mLocalResId=" + userRole+
                    '}';
        }
    }

}
