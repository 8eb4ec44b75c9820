/*
 * Serializable chart entry for the signing ranking: a name paired with a float progress value.
 */
package com.mobile.cloudcubic.home.board.adapter;

import java.io.Serializable;

/**
 * 签单排行
 */
public class SignCnDesignRankChart implements Serializable {
    public String name;
    public float progress;
}
