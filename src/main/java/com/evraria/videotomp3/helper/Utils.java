/*
 * Static state shared between screens: RootPath is read once when the class loads, and videopath
 * carries the picked video from the list screen to the trim screen.
 */
package com.evraria.videotomp3.helper;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.evraria.videotomp3.TrimVideoActivity;

/**
 * Values shared by the screens: the app folder on external storage and the video picked.
 */
public class Utils {

	public static String AppFolder = "VideoToMP3";
	/**
	 * Ends in a slash, so callers append names directly.
	 */
	public static String RootPath = Environment.getExternalStorageDirectory().getPath() + "/";
	public static String videopath;

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same text as the range labels, which updateTimeTask compares it with.
	 */
	public static String milliSecondsToTimer(int milliSeconds) {
		return TrimVideoActivity.getTimeForTrackFormat(milliSeconds, true);
	}
}
