// Stand-in for the PLDroid player options: the keys the app sets; nothing reads them (there is no
// stream player here).
package com.pili.pldroid.player;

public class AVOptions {
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_CACHE_BUFFER_DURATION = "cache-buffer-duration";
    public static final String KEY_MAX_CACHE_BUFFER_DURATION = "max-cache-buffer-duration";
    public static final int MEDIA_CODEC_HW_DECODE = 1;

    public void setInteger(String key, int value) {
    }
}
