/*
 * Re-wraps a TextView's current text into explicit lines by measuring it with the view's Paint,
 * and returns the new string without setting it on the view. Each original line is kept as it is
 * if it fits. Lines containing "1." at or above a width from Utils.getUISize are cut at that
 * width. Other over-wide lines are cut at the view's inner width, with continuation lines indented
 * by spaces as wide as extra.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

/**自定义处理类*/
public class TextViewUtils {

    /**
     * 文本自动换行
     * @param tv TextView
     * @param extra 除第一行外，之后折出的行前面需要缩进的字符串（按其宽度补空格）
     * */
    public static String autoSplitText(final TextView tv, final String extra) {
        final String rawText = tv.getText().toString();                                         //原始文本
        final Paint tvPaint = tv.getPaint();                                                    //paint，包含字体等信息
        // getWidth() is 0 until the view has been laid out, so this should run after layout for
        // the widths to mean anything.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();       //控件可用宽度

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        String jump = "";
        float jumpWidth = 0;
        if (!TextUtils.isEmpty(extra)) {
            float emojiWidth = tvPaint.measureText(extra);       //缩进字符串的宽度
            if (emojiWidth < tvWidth) {
                // Adds spaces until they are at least as wide as extra; if a space measures 6 and
                // extra 25, the loop stops at five spaces, 30 wide. An extra as wide as the view
                // or wider gets no indent.
                while (jumpWidth < emojiWidth) {
                    jump += " ";
                    jumpWidth = tvPaint.measureText(jump);
                }
            }
        }

        for (String rawTextLine : rawTextLines) {
            // 含有"1."且宽度超过界面宽度0.55倍的行，按该宽度逐字折行
            if(rawTextLine.contains("1.") && tvPaint.measureText(rawTextLine) >= Utils.getUISize((Activity) tv.getContext(), 0.55)){
                float lineWidth = 0;
                char[] chars = rawTextLine.toCharArray();
                for (int i = 0;  i != chars.length; i++)
                {
                    char bs = chars[i];
                    lineWidth += tvPaint.measureText(String.valueOf(bs));
                    if (lineWidth <= Utils.getUISize((Activity) tv.getContext(), 0.55)) {
                        sbNewText.append(bs);
                        Log.e("TAG", "第一行：" + sbNewText);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Stepping i back makes the character that overflowed start the next line.
                        --i;
                    }
                }
            }else if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {//如果整行宽度超过控件可用宽度，则按字符测试，逐个拼接，如果长度超过控件宽度，则折行
                float lineWidth = 0;
                float maxwidth = tvWidth;
                char[] chars = rawTextLine.toCharArray();
                for (int i = 0;  i != chars.length; i++)
                {
                    char bs = chars[i];
                    // A width under 0.1 marks the start of a line; such a line always takes its
                    // first character, even one wider than maxwidth. The indent is skipped on the
                    // very first line (i == 0).
                    boolean lineStart = lineWidth < 0.1F;
                    if (lineStart && i != 0) {
                        sbNewText.append(jump);
                        lineWidth += jumpWidth;
                    }

                    lineWidth += tvPaint.measureText(String.valueOf(bs));
                    if (lineWidth <= maxwidth || lineStart) {
                        sbNewText.append(bs);
                        Log.e("TAG", "第一行：" + sbNewText);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --i;
                    }
                }
            }

            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }

}
