/*
 * Wraps an OkHttp request body so each chunk written to the network reports progress on the main
 * thread. The type and length come from the wrapped body. Progress is counted by a forwarding sink
 * placed between the wrapped body and the real sink.
 */
package com.mobile.cloudcubic.home.scanup;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 为上传请求体加上进度回调
 */
public class ProgressHelper {

    public static RequestBody addProgressRequestListener(final RequestBody body, final UIProgressRequestListener listener) {
        // Created once per wrapped body, bound to the main looper, so the listener always runs on
        // the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // An unknown length is -1 in OkHttp, in which case done is never reported as true.
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // The count is copied so each posted callback reports the bytes written at
                        // the time of its write, not a later total.
                        final long now = written;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onUIRequestProgress(now, total, now == total);
                            }
                        });
                    }
                });
                body.writeTo(counting);
                // The flush pushes the last buffered bytes to the real sink; without it the tail
                // of the body may not be sent or counted.
                counting.flush();
            }
        };
    }
}
