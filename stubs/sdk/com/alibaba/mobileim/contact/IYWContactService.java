// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the account's contacts: profiles from the app's callback and from the messaging service.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class IYWContactService {

    /** Told when a contact's profile changed. */
    public interface ProfileObserver {
        void onProfileUpdate(String userId, String appKey);
    }

    private IYWContactHeadClickListener headClickListener;
    private IYWCrossContactProfileCallback profileCallback;
    private final List<ProfileObserver> observers = new ArrayList<>();

    public void setContactHeadClickListener(IYWContactHeadClickListener listener) {
        headClickListener = listener;
    }

    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        profileCallback = callback;
    }

    /** The contact as the app's profile callback gives it, or null without one. */
    public IYWContact getContactProfileInfo(String userId, String appKey) {
        return profileCallback == null ? null : profileCallback.onFetchContactInfo(userId, appKey);
    }

    public void addProfileObserver(ProfileObserver observer) {
        observers.add(observer);
    }

    public void removeProfileObserver(ProfileObserver observer) {
        observers.remove(observer);
    }

    /** Asks the messaging service for the profiles; the callback gets a List of YWProfileInfo. */
    public void fetchUserProfile(List<String> userIds, String appKey, IWxCallback callback) {
        JSONObject request = new JSONObject();
        try {
            request.put("userIds", new JSONArray(userIds));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        IMServer.call("profile.json", request, 10000, new IMServer.Answer() {
            @Override
            public Object[] read(JSONObject answer) throws JSONException {
                List<YWProfileInfo> profiles = new ArrayList<>();
                JSONArray list = answer.getJSONArray("profiles");
                for (int i = 0; i < list.length(); i++) {
                    YWProfileInfo profile = new YWProfileInfo();
                    profile.userId = list.getJSONObject(i).getString("userId");
                    profile.nick = list.getJSONObject(i).getString("nick");
                    profile.icon = list.getJSONObject(i).optString("icon", null);
                    profiles.add(profile);
                }
                return new Object[]{profiles};
            }
        }, callback);
    }

    public void notifyContactProfileUpdate(String userId, String appKey) {
        for (ProfileObserver observer : new ArrayList<>(observers)) {
            observer.onProfileUpdate(userId, appKey);
        }
    }
}
