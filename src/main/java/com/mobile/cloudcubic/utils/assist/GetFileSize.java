/*
 * Adds up the bytes of a file or directory tree on disk, and formats a byte count as short text
 * ending in B, KB, MB or GB.
 */
package com.mobile.cloudcubic.utils.assist;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小：取得大小、格式化显示
 */
public class GetFileSize {

    /**
     * 文件或文件夹的字节数
     */
    public long getFileSizes(File f) {
        // Directories recurse into each entry. listFiles returns null for an unreadable directory,
        // which then counts as 0.
        if (f.isDirectory()) {
            long size = 0;
            File[] list = f.listFiles();
            if (list != null) {
                for (File file : list) {
                    size += getFileSizes(file);
                }
            }
            return size;
        }
        // A path that does not exist counts as 0 bytes.
        return f.exists() ? f.length() : 0;
    }

    /**
     * 字节数转为 B、KB、MB、GB
     */
    public String FormentFileSize(long fileS) {
        // Forces two decimals, so 1536 becomes "1.50KB". Counts below 1024 skip the formatter and
        // print as whole bytes.
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        }
        return df.format((double) fileS / 1073741824) + "GB";
    }
}
