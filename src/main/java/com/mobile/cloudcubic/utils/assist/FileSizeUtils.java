/*
 * Reports the total byte count from GetFileSize in the unit chosen by sizeType.
 */
package com.mobile.cloudcubic.utils.assist;

import java.io.File;

/**
 * 文件或文件夹大小，sizeType：1-B 2-KB 3-MB 4-GB
 */
public class FileSizeUtils {

    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = new GetFileSize().getFileSizes(new File(filePath));
        // 2, 3 and 4 divide by 1024, 1024² and 1024³, and any other value returns plain bytes. For
        // example, 1536 bytes with sizeType 2 gives 1.5.
        switch (sizeType) {
            case 2:
                return size / 1024d;
            case 3:
                return size / 1048576d;
            case 4:
                return size / 1073741824d;
            default:
                return size;
        }
    }
}
