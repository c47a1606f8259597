package com.talvetor.common.util;

import android.os.Environment;

import com.talvetor.palm.dongguanrenmin.R;

import java.io.File;
import java.io.IOException;

/**
 * 本地文件: files the app writes before sending them, kept in the app's own folder on external
 * storage (Android/data/&lt;package&gt;/files), one sub-folder per kind of file.
 */
public final class FileUtil {

	/** Kind 1: images, such as the head image before its upload. */
	public static final int TYPE_IMAGE = 1;

	private FileUtil() {
	}

	/**
	 * The file of the given name and kind (1 = image, any other = other files). Its folder is
	 * created when missing; the file itself is not.
	 *
	 * @throws IOException when the folder cannot be created (no external storage)
	 */
	public static File getFile(String name, int type) throws IOException {
		// For an image this gives <external
		// storage>/Android/data/com.talvetor.palm.dongguanrenmin/files/image.
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/"
				+ R.class.getPackage().getName() + "/files/"
				+ (type == TYPE_IMAGE ? "image" : "file"));
		// mkdirs also returns false when the folder already exists, so the isDirectory test is
		// what keeps an existing folder from throwing.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("存储卡不可用，无法保存文件");
		}
		return new File(dir, name);
	}
}
