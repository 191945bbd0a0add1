/*
 * Stand-in for the Umeng usage-statistics SDK (com.mobclick.android), which no registry serves.
 * It holds only the four calls that LightSensorActivity makes; each logs what the SDK would
 * report, and nothing is sent anywhere.
 */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onError(Context context) {
		Log.i(TAG, "onError: would report crashes of " + context.getPackageName());
	}

	public static void update(Context context) {
		Log.i(TAG, "update: would look for a newer version of " + context.getPackageName());
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume: would start a session in " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause: would end the session in " + context.getClass().getName());
	}
}
