/* Stand-in for the WeWork SDK API, not served on Maven Central: no WeWork client here, so nothing is sent. */
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {
    boolean registerApp(String schema);

    boolean sendMessage(BaseMessage message);
}
