/* Stand-in for the QQ open SDK (com.tencent.tauth): the error passed to IUiListener.onError. */
package com.tencent.tauth;

public class UiError {
    public UiError(int errorCode, String errorMessage, String errorDetail) {
    }
}
