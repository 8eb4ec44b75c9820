/*
 * HTTPS hostname check that delegates every call to OkHttp's own verifier, which matches the host
 * against the certificate's names.
 */
package com.mobile.cloudcubic.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * https 域名校验，交给 OkHttp 自带的校验
 */
public class OkHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return okhttp3.internal.tls.OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
