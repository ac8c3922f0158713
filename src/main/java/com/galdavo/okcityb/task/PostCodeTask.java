/*
 * Posts the typed verification code on a worker thread and then chains into the next task,
 * depending on the reply. On status "1" the stored user name, password and image view are handed
 * to a new LoginTask. Otherwise the server's err_msg is shown and a GetCodeTask reloads the code
 * image into the same ImageView. Call all setters before execute, setContext in particular,
 * because onPreExecute builds the dialog from context.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 提交验证码：正确后用同一个会话登录（LoginTask）；错误时提示err_msg并换一张验证码。
 */
public class PostCodeTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private String code;
	private String userName;
	private String password;
	private ImageView imageView;
	private ProgressDialog dialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在验证");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpUtils.postCode(code);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Dismissed first, so it is closed on every path, including parse failures and the chained
		// tasks.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (result != null && !result.equals("")) {
			try {
				// A missing err_msg or status key throws and is only logged, which leaves the user
				// with no message.
				String err_msg = new JSONObject(result).getString("err_msg");
				String status = new JSONObject(result).getString("status");
				if (status.equals("1")) {
					LoginTask loginTask = new LoginTask();
					loginTask.setContext(context);
					loginTask.setUserName(userName);
					loginTask.setPassword(password);
					loginTask.setImageView(imageView);
					loginTask.execute();
				} else {
					ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
					new GetCodeTask(imageView).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
}
