package com.talvetor.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.talvetor.palm.dongguanrenmin.R;

/**
 * 图片显示选项 for the image loader.
 */
public final class DisplayOptionsUtil {

	/** Corner radius of a doctor's photo, in dp. */
	private static final int DOCTOR_CORNER_DP = 4;

	private DisplayOptionsUtil() {
	}

	/**
	 * Options for a doctor's photo: a placeholder while loading and when there is no photo or it
	 * fails, cached in memory and on disk, drawn with rounded corners.
	 */
	public static DisplayImageOptions getDoctorOptions(Context context) {
		// Converts dp to pixels for this screen. 4 dp is 6 px at density 1.5 and 8 px at density
		// 2.0.
		int cornerPx = Math.round(DOCTOR_CORNER_DP
				* context.getResources().getDisplayMetrics().density);
		// RGB_565 takes two bytes per pixel instead of four and has no alpha, which halves the
		// memory each cached photo uses.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.doctor_avatar_default)
				.showImageForEmptyUri(R.drawable.doctor_avatar_default)
				.showImageOnFail(R.drawable.doctor_avatar_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(cornerPx))
				.build();
	}
}
