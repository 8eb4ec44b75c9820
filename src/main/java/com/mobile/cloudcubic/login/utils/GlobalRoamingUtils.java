/*
 * Supplies country and region dialing codes as JSON array text with zh, en and code keys. getChina
 * returns a fixed string of four common entries, and getRoaming builds its list from a 30-row
 * table.
 */
package com.mobile.cloudcubic.login.utils;

/**
 * 国家和地区区号表（JSON：zh、en、code）
 */
public class GlobalRoamingUtils {

    /**
     * 常用地区
     */
    public String getChina() {
        return "[{\"zh\":\"中国\",\"en\":\"China\",\"code\":\"86\"},"
                + "{\"zh\":\"中国香港\",\"en\":\"Hong Kong\",\"code\":\"852\"},"
                + "{\"zh\":\"中国澳门\",\"en\":\"Macao\",\"code\":\"853\"},"
                + "{\"zh\":\"中国台湾\",\"en\":\"Taiwan\",\"code\":\"886\"}]";
    }

    /**
     * 全部国家和地区
     */
    public String getRoaming() {
        // Each row holds the Chinese name, English name and code. Codes need not be unique: Canada
        // and the United States both use 1.
        String[][] all = {
                {"阿联酋", "United Arab Emirates", "971"}, {"澳大利亚", "Australia", "61"},
                {"巴西", "Brazil", "55"}, {"德国", "Germany", "49"}, {"俄罗斯", "Russia", "7"},
                {"法国", "France", "33"}, {"菲律宾", "Philippines", "63"}, {"斐济", "Fiji", "679"},
                {"韩国", "Korea", "82"}, {"荷兰", "Netherlands", "31"}, {"加拿大", "Canada", "1"},
                {"柬埔寨", "Cambodia", "855"}, {"老挝", "Laos", "856"}, {"马来西亚", "Malaysia", "60"},
                {"美国", "United States", "1"}, {"缅甸", "Myanmar", "95"}, {"瑙鲁", "Nauru", "674"},
                {"南非", "South Africa", "27"}, {"日本", "Japan", "81"}, {"沙特阿拉伯", "Saudi Arabia", "966"},
                {"泰国", "Thailand", "66"}, {"土耳其", "Turkey", "90"}, {"西班牙", "Spain", "34"},
                {"新加坡", "Singapore", "65"}, {"新西兰", "New Zealand", "64"}, {"意大利", "Italy", "39"},
                {"印度", "India", "91"}, {"印度尼西亚", "Indonesia", "62"}, {"英国", "United Kingdom", "44"},
                {"越南", "Vietnam", "84"}};
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < all.length; i++) {
            // A comma goes before every entry but the first, giving [{...},{...}], and an empty
            // table would give "[]". Values are appended unescaped, so names must not contain
            // double quotes or backslashes.
            sb.append(i == 0 ? "" : ",").append("{\"zh\":\"").append(all[i][0]).append("\",\"en\":\"")
                    .append(all[i][1]).append("\",\"code\":\"").append(all[i][2]).append("\"}");
        }
        return sb.append("]").toString();
    }
}
