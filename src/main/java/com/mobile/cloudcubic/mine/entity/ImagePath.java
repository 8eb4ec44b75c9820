/*
 * Immutable pair of a star image path and its caption, both set once by the constructor.
 */
package com.mobile.cloudcubic.mine.entity;

/**
 * 评分星星图片（路径与说明文字）
 */
public class ImagePath {
	private String path;
	private String text;

	public ImagePath(String path, String text) {
		this.path = path;
		this.text = text;
	}

	public String getPath() {
		return path;
	}

	public String getText() {
		return text;
	}
}
