/*
 * A screen opened from a notification that has no layout of its own. It reads the conversation
 * target from the intent extras and opens the matching group or one-to-one chat if message
 * notifications are enabled for that user id. It closes itself on every path.
 */
package com.mobile.cloudcubic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils;

public class IMNotifyActivity extends BaseActivity {

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Any extra may be absent; a null or empty groupId selects the one-to-one branch.
        String userId = getIntent().getStringExtra("userId");
        String groupId = getIntent().getStringExtra("groupId");
        String nameRemark = getIntent().getStringExtra("nameRemark");
        String nickName = getIntent().getStringExtra("nickName");
        String faceUrl = getIntent().getStringExtra("faceUrl");
        // When this check fails, no chat opens and the screen just closes.
        if (UtilsManager.getIsMessageNotification(IMNotifyActivity.this, userId)) {
            if (!TextUtils.isEmpty(groupId)) {
                ConversationInfo conversationInfo = new ConversationInfo();
                conversationInfo.setGroup(true);
                conversationInfo.setId(groupId);
                // The remark name is preferred; the nickname is used only when the remark is null
                // or empty.
                String title = nameRemark;
                if (TextUtils.isEmpty(title)) {
                    title = nickName;
                }
                conversationInfo.setTitle(title);
                conversationInfo.setIconPath(faceUrl);
                // Conversation ids carry a type prefix, e.g. groupId "g1" gives "GROUP_g1" and
                // userId "u1" gives "C2C_u1".
                conversationInfo.setConversationId("GROUP_" + groupId);
                TUIConversationUtils.startChatActivity(conversationInfo);
            } else {
                ConversationInfo conversationInfo = new ConversationInfo();
                conversationInfo.setGroup(false);
                conversationInfo.setId(userId);
                String title = nameRemark;
                if (TextUtils.isEmpty(title)) {
                    title = nickName;
                }
                conversationInfo.setTitle(title);
                conversationInfo.setIconPath(faceUrl);
                conversationInfo.setConversationId("C2C_" + userId);
                TUIConversationUtils.startChatActivity(conversationInfo);
            }
        }
        // Called on every path so this screen never stays in the back stack.
        finish();
    }

    @Override
    protected void onBackClick(View v) {

    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int method) {

    }

    @Override
    public void onFailure(Object result, int method) {

    }
}
