// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served: a local, in-process
// stand-in. Login only records the user; messages sent are kept in memory per conversation and
// listed by getConversationList (newest first). Callbacks run at once on the calling thread.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMConversationManager CONVERSATIONS = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager FRIENDS = new V2TIMFriendshipManager();

    static final Map<String, V2TIMConversation> STORE = new LinkedHashMap<>();
    private static final List<Runnable> CHANGE_LISTENERS = new ArrayList<>();
    private final List<V2TIMSDKListener> sdkListeners = new ArrayList<>();
    private String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATIONS;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDS;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.add(listener);
    }

    /**
     * userSig is ignored, so any non-empty userID logs in, unlike the IM SDK, which checks the
     * signature with its server.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            if (callback != null) callback.onError(6017, "userID is empty");
            return;
        }
        loginUser = userID;
        for (V2TIMSDKListener l : sdkListeners) l.onConnectSuccess();
        if (callback != null) callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) callback.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    /**
     * Any api name succeeds here with a null result, whereas the IM SDK runs the named
     * experimental call.
     */
    public void callExperimentalAPI(String api, Object param, V2TIMValueCallback<Object> callback) {
        if (callback != null) callback.onSuccess(null);
    }

    public V2TIMMessage sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(conversation(userID, null, userID), text, callback);
    }

    /**
     * priority is ignored, and the message only joins the local store and reaches no other group
     * member, unlike the IM SDK.
     */
    public V2TIMMessage sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(conversation(null, groupID, groupID), text, callback);
    }

    /** 取会话, 没有则建 (showName 只在新建时用) */
    public static synchronized V2TIMConversation conversation(String userID, String groupID, String showName) {
        String id = groupID != null ? "group_" + groupID : "c2c_" + userID;
        V2TIMConversation c = STORE.get(id);
        if (c == null) {
            c = new V2TIMConversation(userID, groupID, showName);
            STORE.put(id, c);
        }
        return c;
    }

    /** 按会话 ID ("c2c_"/"group_" 加 ID) 取会话, 没有则 null */
    public static synchronized V2TIMConversation findConversation(String conversationID) {
        return STORE.get(conversationID);
    }

    /** 会话有变化时调用 (会话列表用来刷新) */
    public static synchronized void addChangeListener(Runnable r) {
        CHANGE_LISTENERS.add(r);
    }

    public static synchronized void removeChangeListener(Runnable r) {
        CHANGE_LISTENERS.remove(r);
    }

    static void changed() {
        List<Runnable> copy;
        synchronized (V2TIMManager.class) {
            copy = new ArrayList<>(CHANGE_LISTENERS);
        }
        for (Runnable r : copy) r.run();
    }

    private V2TIMMessage send(V2TIMConversation c, String text, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage msg = new V2TIMMessage(text);
        synchronized (V2TIMManager.class) {
            c.messages.add(msg);
            // 最近有消息的会话排在前面
            STORE.remove(c.getConversationID());
            LinkedHashMap<String, V2TIMConversation> rest = new LinkedHashMap<>(STORE);
            STORE.clear();
            STORE.put(c.getConversationID(), c);
            STORE.putAll(rest);
        }
        changed();
        if (callback != null) callback.onSuccess(msg);
        return msg;
    }
}
