/*
 * Records the app's logcat output to a text file for later collection. init picks a storage
 * directory from the application context, and startWatch clears the log buffer and then starts a
 * logcat process that writes into a new timestamped file. stopWatch kills that process and asks
 * the media scanner to index the file. The single shared instance and its static directory path
 * must be set up by init before startWatch can write anything, and the path of each new file is
 * also saved to shared preferences.
 */
package com.mobile.cloudcubic.utils.crash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.cloudcubic.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志获取类
 */

public class LogWatcher {

    public static final String TAG = "LogWatcher";
	private Context mContext;
	private Process mLogcatProcess;
	private File mLogcatFile;
	/**
	 * Static, so the directory chosen by init is shared by every caller; startWatch refuses to run
	 * while it is still empty or null.
	 */
	private static String sLogDirPath;
	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * half-built instance.
	 */
	private static volatile LogWatcher instance = null;
	private static final String LOG_FILE_PREFIX = "logcat_";
	private static final String LOG_FILE_SUFFIX = ".txt";

	private LogWatcher() {
	}

	public static LogWatcher getInstance() {
		if (instance == null) {
			synchronized (LogWatcher.class) {
				if (instance == null) {
					instance = new LogWatcher();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化LogWatcher
	 * 
	 * @param logDirName
	 *            日志存储根目录
	 * @return LogWatcher
	 */
	public LogWatcher init(Context context, String logDirName) {
		if (context == null) {
			throw new IllegalArgumentException(
					"LogWatcher: init failed, context can not be null");
		}
		if (TextUtils.isEmpty(logDirName)) {
			throw new IllegalArgumentException(
					"LogWatcher: init failed, logDirName can not be null");
		}
		// Keeping the application context means this long-lived singleton never holds a reference
		// to a short-lived Activity.
		mContext = context.getApplicationContext();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = mContext
					.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
			// When the external files directory is unavailable, sLogDirPath keeps its previous
			// value (null on a first call), so a later startWatch logs an error and returns.
			if (file != null) {
				String savePath = file.getAbsolutePath();
				sLogDirPath = savePath + File.separator + logDirName;
			} else {
				Log.e(TAG, "LogWatcher: init LogWatcher failed!");
			}
		} else {
			// With external storage unmounted, logs go under the app's internal files directory
			// instead.
			sLogDirPath = mContext.getFilesDir().getAbsolutePath()
					+ File.separator + logDirName;
		}
		return this;
	}

	/**
	 * 开始记录日志
	 */
	public void startWatch() {
		// Stopping first ends any logcat process this instance started earlier, so repeated starts
		// do not leave several writers running.
		stopWatch();
		if (TextUtils.isEmpty(sLogDirPath)) {
			Log.e(TAG,
					"LogWatcher: can not watch log, the log dir can not be created");
			return;
		}
		mLogcatFile = createNewLogFile();
		if (null == mLogcatFile) {
			Log.e(TAG, "LogWatcher: can not create new log file");
			return;
		}
		Log.i(TAG, "LogWatcher: log file save path >>> "
				+ mLogcatFile.getAbsolutePath());
		// The buffer is cleared so the new file holds only lines logged after this point; waitFor
		// makes sure the clear finishes before capture starts.
		String clearIdLogs = "logcat -c";
		try {
			Process clearProcess = Runtime.getRuntime().exec(clearIdLogs);
			try {
				clearProcess.waitFor();
			} finally {
				clearProcess.destroy();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// The interrupt flag is restored and startup carries on without waiting further.
			Thread.currentThread().interrupt();
		}
		String levelStr = "*:V";
		// -v time puts a timestamp on each line, *:V captures every tag at verbose level, and -f
		// writes to the file; the process runs until stopWatch destroys it.
		String allCmdStr = "logcat -v time " + levelStr + " -f "
				+ mLogcatFile.getAbsolutePath();
		try {
			mLogcatProcess = Runtime.getRuntime().exec(allCmdStr);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止记录日志
	 */
	public void stopWatch() {
		if (null != mLogcatProcess) {
			mLogcatProcess.destroy();
			mLogcatProcess = null;
		}
		if (mLogcatFile != null) {
			// mLogcatFile is not cleared here, so each later stopWatch broadcasts a scan of the
			// same file again.
			notifySystemToScan(mContext, mLogcatFile);
		}
	}

	/**
	 * 新建日志文件
	 */
	private File createNewLogFile() {
		// Files are grouped into one subdirectory per day under sLogDirPath.
		File parent = new File(sLogDirPath, getCurrentDateStr());
		if (!parent.exists()) {
			if (!parent.mkdirs()) {
				Log.e(TAG, "LogWatcher: create new save dir failed");
				return null;
			}
		}
		String fileName = LOG_FILE_PREFIX + getCurrentTimeStr() + "#"
				+ Utils.usermobile + LOG_FILE_SUFFIX;
		// Hyphens and underscores are stripped, so "logcat_yyyy-MM-dd_HH-mm-ss#X.txt" is saved as
		// "logcatyyyyMMddHHmmss#X.txt", and any hyphens or underscores in the user value are
		// removed too.
		String noHyphenName = fileName.replace("-", "");
		String saveName = noHyphenName.replace("_", "");
		File f = new File(parent, saveName);
		try {
			// The path is stored before the file is created, so the preference holds it even if
			// createNewFile then fails; commit writes synchronously.
			SharedPreferences sp_login_message = mContext
					.getSharedPreferences("Cloudcubic_basedata",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor mUserEditor = sp_login_message.edit();
			mUserEditor.putString("logFileName", f.getPath());
			mUserEditor.commit();
		}catch (Exception ex){
			ex.printStackTrace();
		}

		try {
			// createNewFile returns false when the name already exists, for example when two
			// starts fall within the same second.
			if (!f.createNewFile()) {
				Log.e(TAG, "LogWatcher: create new log file failed");
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return f;
	}

	/**
	 * 获取当前的时间字符串
	 */
	private static String getCurrentTimeStr() {
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
				Locale.getDefault()).format(new Date(System
				.currentTimeMillis()));
	}

	/**
	 * 获取当前的日期字符串
	 */
	private static String getCurrentDateStr() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
				.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 通知媒体扫描
	 */
	private static void notifySystemToScan(Context context, File file) {
		if (context == null || file == null) {
			return;
		}
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		context.sendBroadcast(intent);
	}

}
