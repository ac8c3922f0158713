/*
 * Measures and empties the app's caches. Sizes come from a recursive walk that adds up file
 * lengths, then are turned into a K/KB/MB/GB string. Clearing deletes everything under a directory
 * bottom-up but keeps the directory itself, and the Glide calls empty Glide's own memory and disk
 * caches.
 */
package com.galdavo.okcityb.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.OKCityApplication;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小和清理
 */
public class DataCleanManager {

	/**
	 * 目录（或文件）的大小，如 "2.15MB"
	 */
	public static String getCacheSize(File file) throws Exception {
		return getFormatSize(getFolderSize(file));
	}

	/**
	 * 应用的全部缓存（内部缓存目录和图片缓存目录）的大小
	 */
	public static String getCacheSize() throws Exception {
		return getFormatSize(getFolderSize(OKCityApplication.getContext().getCacheDir())
				+ getFolderSize(new File(AppConfig.IMAGE_CACHE_PATH)));
	}

	/**
	 * 清除 /data/data/包名/cache 下的内容
	 */
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * 清除自定义目录下的文件
	 */
	public static void cleanCustomCache(String filePath) {
		deleteFilesByDirectory(new File(filePath));
	}

	/**
	 * 清除Glide的内存缓存和磁盘缓存（磁盘缓存要在子线程清）
	 */
	public static void clearImageAllCache() {
		final Context context = OKCityApplication.getContext();
		// Glide requires clearMemory on the main thread, so the caller must be on it.
		Glide.get(context).clearMemory();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(context).clearDiskCache();
			}
		}).start();
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				if (item.isDirectory()) {
					// Children go first because File.delete fails on a directory that is not
					// empty.
					deleteFilesByDirectory(item);
				}
				item.delete();
			}
		}
	}

	private static long getFolderSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		for (File item : file.listFiles()) {
			size += getFolderSize(item);
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		// Under 1024 bytes the result is "0K"; otherwise, for example, 2254438 bytes is 2201.6 KB,
		// then 2.1499 MB, rounded half-up to "2.15MB".
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
	}
}
