/*
 * Decodes local image files, re-compresses each one and joins their Base64 texts into one
 * comma-separated string.
 */
package com.cytalin.xbb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 图片转Base64
 */
public class Base64Util {

    /**
     * 把每张图片按format压缩后转成Base64（不换行），多张之间用英文逗号分隔；读不出的图片跳过
     *
     * @param paths  本地图片路径
     * @param format 压缩格式
     */
    public static String getBase64ByList(List<String> paths, Bitmap.CompressFormat format) {
        StringBuilder builder = new StringBuilder();
        // A null list gives the empty string. So does a list in which no file decodes.
        if (paths == null) {
            return "";
        }
        for (String path : paths) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                continue;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 100 is the maximum for lossy formats; PNG ignores the quality value.
            bitmap.compress(format, 100, out);
            // The bitmap is recycled right after compress because only the bytes are needed from
            // here on.
            bitmap.recycle();
            // A comma goes only between entries. If the first file is skipped, the next file still
            // starts without a leading comma.
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        }
        return builder.toString();
    }
}
