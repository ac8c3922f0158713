/*
 * Sends an order confirmation for the set id and number through HttpUtils.confirmOrder on a
 * background thread. There is no dialog and no onPostExecute, so nothing in this class acts on the
 * reply.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;

import com.galdavo.okcityb.utils.HttpUtils;

public class ConfirmOrderPushTask extends AsyncTask<Void, Integer, String> {
	private Context context;
	private String id;
	private String number;

	public ConfirmOrderPushTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = HttpUtils.confirmOrder(id, number);
		return result;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNumber(String number) {
		this.number = number;
	}

}
