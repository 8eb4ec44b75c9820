/*
 * Volley string request that always decodes the response body as UTF-8 and passes the server's
 * cache headers through, so Volley's cache rules still apply to the result.
 */
package com.mobile.cloudcubic.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;

/**
 * 按 UTF-8 解析返回内容的 StringRequest（服务端未声明编码时也不乱码）
 */
public class CharsetStringRequest extends StringRequest {

    public CharsetStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The Content-Type charset is never read, so the text is decoded as UTF-8 whatever
        // encoding the server declares.
        String parsed = new String(response.data, Charset.forName("UTF-8"));
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
