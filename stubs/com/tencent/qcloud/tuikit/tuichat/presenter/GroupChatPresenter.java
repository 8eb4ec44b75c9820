// Stand-in for TUIKit (Tencent IM UI kit), which is not served: a plain local stand-in over the
// local IM SDK stand-in; the local store needs no listeners.
package com.tencent.qcloud.tuikit.tuichat.presenter;

public class GroupChatPresenter {
    public void initListener() {
    }
}
