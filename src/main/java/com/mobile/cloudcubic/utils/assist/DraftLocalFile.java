/*
 * Saves and loads per-user text drafts in the app's private storage. Each draft lives in a file
 * named from a Constants prefix, the current username and ".txt", so each user on the device keeps
 * a separate draft per screen. setDraftSave replaces the whole file with UTF-8 bytes, and
 * getDraftload reads it back, returning an empty string when the file is missing or cannot be
 * read.
 */
package com.mobile.cloudcubic.utils.assist;

import android.app.Activity;
import android.content.Context;

import com.mobile.cloudcubic.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DraftLocalFile {
	/**
	 * File name prefixes, one per kind of follow-up draft; pass one as fileName.
	 */
	public static class Constants{
		/** 验收跟进草稿本地存储 */
		public static String mAcceptanceFollow = "cloudcubic_acceptancefollow";
		/** 整改跟进草稿本地存储 */
		public static String mRectificationFollow = "cloudcubic_rectificationfollow";
		/** 客户跟进草稿本地存储 */
		public static String mCustomerFollow = "cloudcubic_customerfollow";
		/** 订单跟进草稿本地存储 */
		public static String mOrderTrackingLogFollow = "cloudcubic_ordertrackinglogfollow";
		/** 任务跟进进草稿本地存储 */
		public static String mProgressFollow = "cloudcubic_progressfollow";
	}
	
	/**
	 * 写入草稿内容
	 */
	public static void setDraftSave(Context mcontext, String fileName,String writestr) {
		try {
			// MODE_PRIVATE overwrites any earlier draft; mcontext must be an Activity, and a
			// failed cast here is not caught.
			FileOutputStream fouts = mcontext.openFileOutput(fileName+ Utils .getUsername((Activity) mcontext)+ ".txt", Context.MODE_PRIVATE);
			try {
				byte [] bytes = writestr.getBytes("UTF-8");
				fouts.write(bytes);
			} finally {
				fouts.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Only I/O failures on write show a toast; a file that cannot be opened is just
			// logged.
			ToastUtils.showShortCenterToast(mcontext, "没有可用数据存储");
		}
	}
	
	/**
	 * 读取草稿内容
	 */
	public static String getDraftload(Context mcontext, String fileName){
		// A null context or any failure in the existence check yields "", the same as having no
		// draft.
		if(mcontext==null)return "";
		boolean isFileExist;
		try {
			// The path must match the name used in setDraftSave so a saved draft is found again.
			isFileExist = Utils.fileIsExists(mcontext.getFilesDir().getPath() + "/"
					+ fileName+ Utils.getUsername((Activity) mcontext)+ ".txt");
		} catch (Exception e) {
			return "";
		}
		if(!isFileExist)return "";
		try {
			FileInputStream fins = mcontext.openFileInput(fileName+ Utils.getUsername((Activity) mcontext)+ ".txt");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len=-1;
			// Reads in 1024-byte chunks until read returns -1, collecting everything before
			// decoding so multi-byte UTF-8 characters split across chunks decode correctly.
			while ((len=fins.read(buffer))!=-1) {
				baos.write(buffer, 0, len);
			}
			byte [] data = baos.toByteArray();
			String reads =new String(data,"UTF-8");
			baos.close();
			fins.close();
			return reads;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
	
}
