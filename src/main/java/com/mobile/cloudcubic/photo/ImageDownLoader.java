/*
 * Picasso downloader that forwards every load and the shutdown to an OkHttp3Downloader built on
 * the given client, so image downloads use that client's configuration, such as its connection
 * pool and TLS settings.
 */
package com.mobile.cloudcubic.photo;

import android.net.Uri;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Downloader;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * Picasso 图片下载：经由应用的 OkHttpClient
 */
public class ImageDownLoader implements Downloader {
    private final OkHttp3Downloader downloader;

    public ImageDownLoader(OkHttpClient client) {
        downloader = new OkHttp3Downloader(client);
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        return downloader.load(uri, networkPolicy);
    }

    @Override
    public void shutdown() {
        downloader.shutdown();
    }
}
