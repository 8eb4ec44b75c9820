/*
 * Volley POST request that uploads a list of files as one multipart/form-data body, with every
 * file under the same form field name, and hands the UTF-8 decoded reply to the listener. The
 * files are read from disk only when Volley calls getBody, not at construction. The content type
 * header and the body must use the same BOUNDARY.
 */
package com.mobile.cloudcubic.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Volley 文件上传（multipart/form-data），每个文件一个 partName 字段
 */
public class MultipartRequest extends Request<String> {

    /**
     * Built once when the class loads, from the clock, so every request in the process shares it;
     * multipart requires that no file's bytes contain this text.
     */
    private static final String BOUNDARY = "----CloudcubicFormBoundary" + System.currentTimeMillis();
    private final Response.Listener<String> mListener;
    private final String mPartName;
    private final List<File> mFiles;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            String partName, List<File> files) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mPartName = partName;
        // Copied, so later changes to the caller's list do not alter what is sent; a null list
        // throws here.
        mFiles = new ArrayList<File>(files);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Each part is a boundary line, headers naming mPartName and the file's own name, a
            // blank line, the raw bytes and a CRLF; an empty list yields only the closing
            // boundary.
            for (File file : mFiles) {
                bos.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + mPartName
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream is = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                is.close();
                bos.write("\r\n".getBytes("UTF-8"));
            }
            bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            // Any read error, such as a missing file, aborts the request by rethrowing unchecked
            // instead of sending a partial body.
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, Charset.forName("UTF-8")), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
