/*
 * Single callback that delivers a request's result string with a long tag.
 */
package com.mobile.cloudcubic.payui.network;

public interface NetCodeManagerIn {

    void onSuccess(String result, long tag);
}
