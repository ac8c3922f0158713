/*
 * Handles JPush custom messages and ignores every other broadcast action. The JSON in the extra
 * field picks the screen. A logout type opens the login page on a fresh task, carrying the message
 * text. Any other type copies each JSON field as a string extra into either the collection-success
 * screen or the push dialog, depending on the value of AppConfig.MIPUSHFLAG when the message
 * arrives.
 */
package com.galdavo.okcityb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.galdavo.okcityb.CollectionSuccessfullyActivity;
import com.galdavo.okcityb.LoginActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.MiPushDialog;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 推送消息（JPush自定义消息）。附加字段EXTRA_EXTRA是JSON：
 * type "pay"：顾客付款（order_num, client_username, activity_pay, pay_type, total_pay, card_rule,
 * table_num），正在等待扫码付款（AppConfig.MIPUSHFLAG为2）时显示收款成功，否则弹出MiPushDialog；
 * type "logout"：账号被迫下线，登录页显示消息内容EXTRA_MESSAGE。
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		try {
			JSONObject extra = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			Intent show;
			if (extra.getString("type").equals("logout")) {
				show = new Intent(context, LoginActivity.class);
				show.putExtra("push", "logout");
				show.putExtra("msg", intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
				// CLEAR_TASK combined with NEW_TASK removes the existing screens, so back
				// navigation cannot return to the session that was forced out.
				show.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			} else {
				// Only a flag value of exactly 2 selects the success screen; any other value shows
				// the dialog.
				show = new Intent(context, AppConfig.MIPUSHFLAG == 2 ? CollectionSuccessfullyActivity.class
						: MiPushDialog.class);
				Iterator<String> keys = extra.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					show.putExtra(key, extra.getString(key));
				}
				// NEW_TASK is required because a receiver's context is not an activity.
				show.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(show);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
