/*
 * Saves an edited order behind a progress dialog that cannot be cancelled, then on status "1"
 * closes the ordering screen named by the activity key and starts the supplied intent. Callers
 * must call setMap, setIntent and setActivity before execute(), and also setCheckBoxPrint for
 * "food". The context must be the activity that matches the key, or the cast throws into the
 * catch. Only the "food" path can print AppConfig.orderFoodSelected, and only when the checkbox is
 * ticked and AppConfig.socket is connected. Failures toast "err_msg" or a network message, and the
 * dialog is dismissed on every path.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.galdavo.okcityb.OrderingClothingNewActivity;
import com.galdavo.okcityb.OrderingEntertainmentActivity;
import com.galdavo.okcityb.OrderingFoodNewActivity;
import com.galdavo.okcityb.OrderingServiceActivity;
import com.galdavo.okcityb.OrderingStoreActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.BTPrinterUtils;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class EditOrderSaveFoodTask extends AsyncTask<Void, Intent, String> {

	private HashMap<String, String> map;
	private Intent intent;
	private Context context;
	private Button button;
	private ProgressDialog dialog;
	private String activity;
	private CheckBox checkBoxPrint;

	public EditOrderSaveFoodTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = HttpUtils.editOrderSave(map);
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is built on the UI thread and kept in a field so that onPostExecute can close
		// it.
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在提交...");
		dialog.setCancelable(false);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null && !result.equals("")) {
			try {
				String msg = new JSONObject(result).getString("err_msg");
				String status = new JSONObject(result).getString("status");
				if (status.equals("1")) {
					// A switch on a null String throws NullPointerException, so if activity was
					// never set this jumps to the catch and nothing is finished or started.
					switch (activity) {
					case "food":
						if (checkBoxPrint.isChecked()) {
							// With the checkbox ticked but no connected socket, the user gets a
							// not-connected toast and the screen still finishes.
							if (AppConfig.socket != null && AppConfig.socket.isConnected()) {
								BTPrinterUtils.printOrderFood(AppConfig.orderFoodSelected);
							} else {
								ToastUtils.show(context, "打印机未连接", Toast.LENGTH_SHORT);
							}
						}
						((OrderingFoodNewActivity) context).finish();
						break;
					case "clothing":
						((OrderingClothingNewActivity) context).finish();
						break;
					case "store":
						((OrderingStoreActivity) context).finish();
						break;
					case "entertainment":
						((OrderingEntertainmentActivity) context).finish();
						break;
					case "service":
						((OrderingServiceActivity) context).finish();
						break;
					}
					// Runs for any key, including one that matches no case. finish() only
					// schedules the close, so the context can still start the intent.
					context.startActivity(intent);
				} else {
					ToastUtils.show(context, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
		// Sits outside the try, so the dialog closes after success, server refusal, network
		// failure or a caught exception.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onProgressUpdate(Intent... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled(String result) {
		super.onCancelled(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setButton(Button button) {
		this.button = button;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public void setCheckBoxPrint(CheckBox checkBoxPrint) {
		this.checkBoxPrint = checkBoxPrint;
	}

}
