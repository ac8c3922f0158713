/*
 * Stand-in for cn.jpush.android.api.JPushInterface, the JPush push service's entry point, which no
 * registry serves. Only the members that MainActivity, HomeActivity and the push receiver use. It
 * reaches nothing outside: a custom message reaches the app as the SDK's broadcast would (action
 * ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE and EXTRA_EXTRA, a JSON text), sent by whoever holds it.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
