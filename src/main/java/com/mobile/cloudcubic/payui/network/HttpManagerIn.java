/*
 * Callbacks that deliver a request's success string or failure payload with its tag.
 */
package com.mobile.cloudcubic.payui.network;

public interface HttpManagerIn {

    void onSuccess(String data,int tag);

    void onFailure(Object data,int tag);
}
