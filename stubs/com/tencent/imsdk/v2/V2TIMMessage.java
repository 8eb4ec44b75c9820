// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served: a local, in-process
// stand-in: a sent text message, kept in the local store.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String sender;
    private final String text;
    private final long timestamp;

    V2TIMMessage(String sender, String text) {
        this.sender = sender;
        this.text = text;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
