// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served: a local, in-process
// stand-in: one conversation ("c2c_<userID>" or "group_<groupID>") and the messages sent in it.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    private final String conversationID;
    private final String userID;
    private final String groupID;
    String showName;
    final List<V2TIMMessage> messages = new ArrayList<>();

    V2TIMConversation(String userID, String groupID, String showName) {
        this.userID = userID;
        this.groupID = groupID;
        this.showName = showName;
        this.conversationID = groupID != null ? "group_" + groupID : "c2c_" + userID;
    }

    public String getConversationID() {
        return conversationID;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getShowName() {
        return showName;
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public List<V2TIMMessage> getMessages() {
        return new ArrayList<>(messages);
    }
}
