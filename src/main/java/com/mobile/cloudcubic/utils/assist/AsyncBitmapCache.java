/*
 * Loads video thumbnails on one background thread and keeps them in a memory cache of soft
 * references. A caller requests a path through showImageAsyn; a cache hit is shown at once,
 * otherwise a task is queued and the worker thread is woken. The worker extracts a frame, caches
 * it and posts the task to a Handler, whose callback sets the bitmap only if the ImageView still
 * carries that path as its tag. The task list and the path-to-reference table are shared between
 * the calling thread and the worker.
 */
package com.mobile.cloudcubic.utils.assist;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images;
import android.widget.ImageView;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class AsyncBitmapCache {
	/**
	 * Lazily created singleton; the first getInstance call also starts the worker thread.
	 */
	private static AsyncBitmapCache cache;
	private boolean isRunning = false;
	/**
	 * Maps each requested path to a soft reference of its thumbnail; entries whose bitmap the
	 * garbage collector cleared are removed by cleanCache.
	 */
	private Hashtable<String, MySoftRef> hashRefs;
	/**
	 * The collector enqueues a MySoftRef here once its bitmap is cleared, which is how cleanCache
	 * finds stale keys.
	 */
	private ReferenceQueue<Bitmap> referenceQueue;
	private List<TaskAsny> taskQueue;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds it, so getInstance must
	 * first be called on a thread with a Looper (normally the UI thread) for callbacks to touch
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			TaskAsny task = (TaskAsny) msg.obj;
			task.callback.loadImage(task.path, task.bitmap);
		}
	};

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			while (isRunning) {
				while (taskQueue.size() > 0) {
					TaskAsny task = taskQueue.remove(0);
					// The argument 1 equals Images.Thumbnails.MINI_KIND, so frames are scaled to
					// at most 512 pixels on the long side.
					task.bitmap = createVideoThumbnail(task.path, 1);
					// A null result is cached as a reference to null; get() then returns null, so
					// a later request for the same path queues it again.
					addCacheBitmap(task.bitmap, task.path);
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.obj = task;
						handler.sendMessage(msg);
					}
				}
				// Waits on the Runnable itself, the same monitor that loadImageAsyn notifies, and
				// re-checks emptiness under the lock so a task added meanwhile is not slept past.
				synchronized (this) {
					try {
						if (taskQueue.isEmpty()) {
							wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	private AsyncBitmapCache() {
		hashRefs = new Hashtable<String, MySoftRef>();
		referenceQueue = new ReferenceQueue<Bitmap>();
		taskQueue = Collections.synchronizedList(new ArrayList<TaskAsny>());
		isRunning = true;
		new Thread(runnable).start();
	}

	public static AsyncBitmapCache getInstance() {
		if (cache == null) {
			cache = new AsyncBitmapCache();
		}
		return cache;
	}

	public void showImageAsyn(final ImageView imageView, String url) {
		// The tag records the latest path for this view, so a late callback for an earlier path is
		// ignored.
		imageView.setTag(url);
		Bitmap bitmap = loadImageAsyn(url, getImageCallback(imageView));
		if (null != bitmap) {
			imageView.setImageBitmap(bitmap);
		}
	}

	private ImageCallback getImageCallback(final ImageView imageView) {
		return new ImageCallback() {
			@Override
			public void loadImage(String path, Bitmap bitmap) {
				// Applies the bitmap only when the view still wants this path, e.g. after a list
				// row was reused for another video.
				if (path.equals(imageView.getTag().toString())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		};
	}
	private Bitmap loadImageAsyn(final String path, ImageCallback callback) {
		Bitmap bitmap = null;
		// A hit whose reference was cleared yields null and falls through to queueing, so the
		// method returns null whenever the result comes later through the callback.
		if (hashRefs.containsKey(path)) {
			MySoftRef ref = hashRefs.get(path);
			bitmap = ref.get();
		}
		if (bitmap == null) {
			TaskAsny task = new TaskAsny();
			task.path = path;
			task.callback = callback;
			// Duplicate detection uses TaskAsny's equality, so whether a second request for the
			// same path is dropped depends on that type.
			if (!taskQueue.contains(task)) {
				taskQueue.add(task);
				synchronized (runnable) {
					runnable.notify();
				}
			}
		}
		return bitmap;
	}
	
	private Bitmap createVideoThumbnail(String filePath, int kind) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// Network schemes take the overload with a header map; anything else is treated as a
			// local path.
			if (filePath.startsWith("http://") || filePath.startsWith("https://") || filePath.startsWith("widevine://")) {
				retriever.setDataSource(filePath, new Hashtable<String, String>());
			} else {
			    retriever.setDataSource(filePath);
			}
			bitmap = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
			// Assume this is a corrupt video file
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			// Assume this is a corrupt video file.
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				ex.printStackTrace();
				// Ignore failures while cleaning up.
			}
		}
		// Any extraction failure above leaves bitmap null, and null is returned without scaling.
		if (bitmap == null) return null;
		if (kind == Images.Thumbnails.MINI_KIND) {
			// Scale down the bitmap if it's too large.
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int max = Math.max(width, height);
			// Example: a 1920x1080 frame gives scale 512/1920, so w = 512 and h = 288.
			if (max > 512) {
				float scale = 512f / max;
				int w = Math.round(scale * width);
				int h = Math.round(scale * height);
				bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
			}
		} else if (kind == Images.Thumbnails.MICRO_KIND) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}
	
	private void addCacheBitmap(Bitmap bmp, String key) {
		// Stale keys are purged before each insert, so the table only shrinks when new thumbnails
		// arrive or clearCache runs.
		cleanCache();
		MySoftRef ref = new MySoftRef(bmp, referenceQueue, key);
		hashRefs.put(key, ref);
	}

	private void cleanCache() {
		MySoftRef ref = null;
		while ((ref = (MySoftRef) referenceQueue.poll()) != null) {
			hashRefs.remove(ref._key);
		}
	}

	public void clearCache() {
		cleanCache();
		hashRefs.clear();
		System.gc();
		System.runFinalization();
	}

	/**
	 * Carries its map key so a reference taken from the queue tells cleanCache which entry to
	 * remove.
	 */
	private class MySoftRef extends SoftReference<Bitmap> {
		private String _key = "0";

		public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> referenceQueue, String key) {
			super(bmp, referenceQueue);
			this._key = key;
		}
	}

	interface ImageCallback {
		public void loadImage(String path, Bitmap bitmap);
	}
}
