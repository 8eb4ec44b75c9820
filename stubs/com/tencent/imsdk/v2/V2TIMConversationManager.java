// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served: a local, in-process
// stand-in; only the members the app calls.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        List<V2TIMConversation> all;
        synchronized (V2TIMManager.class) {
            all = new ArrayList<>(V2TIMManager.STORE.values());
        }
        // Here nextSeq is a plain list index, not the IM SDK's server cursor: with 5
        // conversations, count 3 gives finished false.
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(all.size(), from + count);
        callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to == all.size()));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMConversation removed;
        synchronized (V2TIMManager.class) {
            removed = V2TIMManager.STORE.remove(conversationID);
        }
        if (removed != null) {
            V2TIMManager.changed();
        }
        if (callback != null) callback.onSuccess();
    }
}
