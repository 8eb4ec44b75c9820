package com.huawei.hms.stats;

public final class R {
    public static final class string {
        public static final int app_name = 2131755406;
        private string() {
        }
    }
    private R() {
    }
}
