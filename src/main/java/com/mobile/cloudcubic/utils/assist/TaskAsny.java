/*
 * Holds a path, bitmap and callback for one async image task; two tasks are equal when their paths
 * match.
 */
package com.mobile.cloudcubic.utils.assist;

import android.graphics.Bitmap;

public class TaskAsny {
	String path;
	Bitmap bitmap;
	AsyncBitmapCache.ImageCallback callback;
	@Override
	public boolean equals(Object o) {
		TaskAsny other = (TaskAsny) o;
		return other.path.equals(this.path);
	}
}
