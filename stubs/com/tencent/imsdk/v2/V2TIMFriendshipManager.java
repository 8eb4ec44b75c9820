// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served: a local, in-process
// stand-in: a friend remark becomes the name shown for that user's conversation.
package com.tencent.imsdk.v2;

public class V2TIMFriendshipManager {
    V2TIMFriendshipManager() {
    }

    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        synchronized (V2TIMManager.class) {
            V2TIMConversation c = V2TIMManager.STORE.get("c2c_" + info.getUserID());
            if (c != null && info.getFriendRemark() != null) {
                c.showName = info.getFriendRemark();
            }
        }
        V2TIMManager.changed();
        if (callback != null) callback.onSuccess();
    }
}
