/*
 * Runs the category deletion through HttpUtils.deleteCategory in the background and, on success,
 * chains a refresh rather than editing the adapters itself. The two adapters given to
 * setMenuStoreAdapter are only stored here and handed on to the follow-up task. The current user's
 * id comes from AppConfig.loginStatus. No progress dialog is shown, so the UI stays usable during
 * the request.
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

/**
 * Deletes category cid under pid. On status "1" it starts an UpdateMenuClothingTask that reloads the
 * menu into the two adapters.
 */
public class DeleteCategoryClothingTask extends AsyncTask<Void, Integer, String> {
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

	public DeleteCategoryClothingTask(Context context){
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result != null && !result.equals("")){
			try {
				String status = new JSONObject(result).getString("status");
				String err_msg = new JSONObject(result).getString("err_msg");
				// err_msg is toasted for every parseable reply before the status check, so a
				// status other than "1" shows it a second time from the else branch.
				Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
				if(status.equals("1")){
					// The refresh receives only the logged-in user's id and the adapters, not pid
					// or cid, and gets "delete" and "category" as its execute arguments.
					UpdateMenuClothingTask updateMenuFoodTask = new UpdateMenuClothingTask(context);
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
