// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served: a local, in-process
// stand-in: a sent text message, kept in the local store.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String text;

    V2TIMMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
