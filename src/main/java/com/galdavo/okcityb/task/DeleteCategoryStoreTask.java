/*
 * Deletes category cid under pid through HttpUtils.deleteCategory. When the server returns status
 * "1", it starts UpdateMenuSoreTask with the logged-in user's id and the two stored adapters to
 * reload the menu. The request runs with no progress dialog, and this class never touches the
 * adapters directly.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import org.json.JSONObject;

public class DeleteCategoryStoreTask extends AsyncTask<Void, Integer, String> {
	private Context context;
	private String pid;
	private String cid;
	private BaseAdapter contentAdapter;
	private BaseAdapter menuFoodAdapter;

	@Override
	protected String doInBackground(Void... params) {
		String result = HttpUtils.deleteCategory(pid, cid);
		return result;
	}

	public DeleteCategoryStoreTask(Context context){
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null or empty reply toasts a network failure. JSON lacking status or err_msg throws
		// and is only logged.
		if(result != null && !result.equals("")){
			try {
				String status = new JSONObject(result).getString("status");
				String err_msg = new JSONObject(result).getString("err_msg");
				// This toast fires for every parsed reply, so a failed status shows err_msg twice:
				// once here and once in the else branch.
				Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
				if(status.equals("1")){
					UpdateMenuSoreTask updateMenuFoodTask = new UpdateMenuSoreTask(context);
					updateMenuFoodTask.setId(AppConfig.loginStatus.getId());
					updateMenuFoodTask.setMenuFoodAdapter(menuFoodAdapter,contentAdapter);
					updateMenuFoodTask.execute("delete","category");
				}else{
					ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(context, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setMenuStoreAdapter(BaseAdapter menuFoodAdapter,BaseAdapter contentAdapter) {
		this.menuFoodAdapter = menuFoodAdapter;
		this.contentAdapter = contentAdapter;
	}	
}
