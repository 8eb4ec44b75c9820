/* Stand-in for the QQ open SDK (com.tencent.tauth), not served on Maven Central: only what the app calls. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
