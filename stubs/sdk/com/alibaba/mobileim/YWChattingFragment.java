// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the chat page with one
// contact: the title bar of the bound chat-page customisation, the contact's name and avatar from the
// profile callback, the conversation and the reply bar.
package com.alibaba.mobileim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;

public class YWChattingFragment extends Fragment implements IYWContactService.ProfileObserver {

    private YWIMKit kit;
    private YWConversation conversation;
    private String appKey;
    private TextView nameView;
    private ImageView avatarView;

    static YWChattingFragment create(YWIMKit kit, YWConversation conversation, String appKey) {
        YWChattingFragment fragment = new YWChattingFragment();
        fragment.kit = kit;
        fragment.conversation = conversation;
        fragment.appKey = appKey;
        return fragment;
    }

    public YWConversation getConversation() {
        return conversation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        IMChattingPageUI ui = AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT);
        if (ui != null) {
            ui.init(this, conversation);
            View title = ui.getCustomTitleView(this, getActivity(), inflater, conversation);
            if (title != null) {
                page.addView(title);
            }
            if (ui.getChattingBackgroundResId() != 0) {
                page.setBackgroundResource(ui.getChattingBackgroundResId());
            }
        }
        LinearLayout contactRow = new LinearLayout(getActivity());
        avatarView = new ImageView(getActivity());
        contactRow.addView(avatarView, new LinearLayout.LayoutParams(96, 96));
        nameView = new TextView(getActivity());
        contactRow.addView(nameView);
        page.addView(contactRow);
        // In this stub the message area is never filled and the input sends nothing, unlike the
        // SDK's chat page, which lists the conversation's messages and sends what is typed.
        LinearLayout messages = new LinearLayout(getActivity());
        page.addView(messages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        final EditText input = new EditText(getActivity());
        page.addView(input);
        if (ui != null) {
            ui.onInitFinished(new IMChattingBizService() {
                @Override
                public ChattingReplyBar getChattingReplyBar() {
                    return new ChattingReplyBar() {
                        @Override
                        public EditText getInputEditTextView() {
                            return input;
                        }
                    };
                }
            });
        }
        kit.getContactService().addProfileObserver(this);
        showContact();
        return page;
    }

    @Override
    public void onDestroyView() {
        kit.getContactService().removeProfileObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onProfileUpdate(String userId, String appKey) {
        if (userId.equals(conversation.getConversationId()) && nameView != null) {
            showContact();
        }
    }

    /** The contact's name and avatar (a numeric avatar path is a resource of the app). */
    private void showContact() {
        IYWContact contact = kit.getContactService().getContactProfileInfo(conversation.getConversationId(), appKey);
        nameView.setText(contact == null ? conversation.getConversationId() : contact.getShowName());
        String avatar = contact == null ? null : contact.getAvatarPath();
        if (avatar != null && TextUtils.isDigitsOnly(avatar)) {
            avatarView.setImageResource(Integer.parseInt(avatar));
        }
    }
}
