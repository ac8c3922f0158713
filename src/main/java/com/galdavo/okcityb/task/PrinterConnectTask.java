/*
 * Connects to the chosen Bluetooth device on a worker thread while a non-cancelable dialog is
 * shown. doInBackground returns nothing, so success is judged afterwards only from the shared
 * AppConfig.socket. The context must be an Activity, because it is finished on success.
 */
package com.galdavo.okcityb.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.BTPrinterUtils;
import com.galdavo.okcityb.utils.ToastUtils;

/**
 * 连接蓝牙打印机：BTPrinterUtils.Connect在后台线程阻塞连接（成功时打印欢迎语、记下设备名和地址），
 * 连上后关闭搜索页，回到"我的"/设置页显示打印机名
 */
public class PrinterConnectTask extends AsyncTask<Void, Integer, Void> {

	private BluetoothDevice device;
	private Context context;
	private ProgressDialog dialog;

	public PrinterConnectTask(BluetoothDevice device, Context context) {
		this.device = device;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在连接打印机");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		BTPrinterUtils.Connect(device, context);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dialog.dismiss();
		// A null socket and a socket that is not connected both count as failure, and the screen
		// then stays open.
		if (AppConfig.socket != null && AppConfig.socket.isConnected()) {
			ToastUtils.show(context, "打印机已连接", Toast.LENGTH_SHORT);
			((Activity) context).finish();
		} else {
			ToastUtils.show(context, "打印机连接失败", Toast.LENGTH_SHORT);
		}
	}
}
