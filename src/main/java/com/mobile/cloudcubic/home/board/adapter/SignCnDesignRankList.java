/*
 * Serializable row of the signing ranking table, holding its cells as a list of Currency columns
 * that starts empty rather than null.
 */
package com.mobile.cloudcubic.home.board.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签单排行行数据
 */
public class SignCnDesignRankList implements Serializable {
    public List<Currency> currency = new ArrayList<Currency>();

    /**
     * 列（表头含排序状态）
     */
    public static class Currency implements Serializable {
        public String value;
        public String pinyin;
        public int isSort;
        public int isTrue;
        public int isUpDown;

        /**
         * Only the two sort-state flags have setters; the other fields are written directly.
         */
        public void setIsTrue(int isTrue) {
            this.isTrue = isTrue;
        }

        public void setIsUpDown(int isUpDown) {
            this.isUpDown = isUpDown;
        }
    }
}
