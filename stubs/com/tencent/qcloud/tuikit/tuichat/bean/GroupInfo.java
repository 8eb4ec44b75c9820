// Stand-in for TUIKit (Tencent IM UI kit), which is not served: a plain local stand-in over the
// local IM SDK stand-in; only the members the app calls.
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class GroupInfo implements Serializable {
    private String id;
    private String groupName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
