/*
 * Sends the map from setMap to HttpUtils.UpdateShelves off the UI thread behind a non-cancelable
 * progress dialog, then toasts the server's err_msg. When status is "1" it starts a GetMenuTask
 * for the logged-in id and forwards whichever of the food and service list adapters were set.
 * Either adapter, both or neither may be set. setMap must be called before execute.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.fragment.MenuNewFoodFragment;
import com.galdavo.okcityb.fragment.MenuServiceFragment;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateShelvesTask extends AsyncTask<Void, Integer, String>{


	private HashMap<String, String> map;
	private Context context;
	private ProgressDialog dialog;
	/**
	 * Optional; forwarded to GetMenuTask only when set.
	 */
	private  MenuNewFoodFragment.ContentAdapter contentAdapterFood;
	/**
	 * Optional; forwarded to GetMenuTask only when set.
	 */
	private MenuServiceFragment.ContentAdapter contentAdapterService;

	public void setContentAdapterFood(MenuNewFoodFragment.ContentAdapter contentAdapter) {
		this.contentAdapterFood = contentAdapter;
	}

	public void setContentAdapter(MenuServiceFragment.ContentAdapter contentAdapter) {
		this.contentAdapterService = contentAdapter;
	}
	public UpdateShelvesTask(Context context){
		this.context = context;
	}
	@Override
	protected String doInBackground(Void... params) {
		// The reply string becomes onPostExecute's argument.
		return HttpUtils.UpdateShelves(map);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("正在提交");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);

		if(!dialog.isShowing())
		{
			dialog.show();
		}
	}
	//成功后重新加载菜单
	@Override
	protected void onPostExecute(String s) {
		super.onPostExecute(s);
		try {
			// A null or empty reply counts as a network failure; anything else must be JSON with
			// err_msg and status.
			if(s!=null&&!s.equals("")) {
				String err_msg = new JSONObject(s).getString("err_msg");
				String status = new JSONObject(s).getString("status");
				if (status.equals("1")) {
					ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
					// A new task is created for each successful update.
					GetMenuTask getMenuTask = new GetMenuTask(context);
					getMenuTask.setId(AppConfig.loginStatus.getId());
					if (contentAdapterFood != null) {
						getMenuTask.setContentAdapterFood(contentAdapterFood);
					}
					if(contentAdapterService!=null){
						getMenuTask.setContentAdapter(contentAdapterService);
					}
					getMenuTask.execute();
				}
				else {
					ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
				}

			}else {
				ToastUtils.show(context,"提交失败，请检查网络",Toast.LENGTH_SHORT);
			}

		} catch (Exception e) {
			// Malformed JSON or a missing key is only logged, with no toast, but the dialog below
			// is still dismissed.
			e.printStackTrace();
		}
		if(dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}


}
