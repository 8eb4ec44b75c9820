/*
 * Orders models by sortLetters, with "#" after every other value, so "B" sorts before "Z" and "Z"
 * before "#". A null sortLetters on either side throws.
 */
package com.mobile.cloudcubic.im.sort;

import java.util.Comparator;

/**
 * 按首字母排序, "#" 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#")) {
            return 1;
        } else if (!o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
            return -1;
        }
        // When both are "#" or neither is, plain string order decides.
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
