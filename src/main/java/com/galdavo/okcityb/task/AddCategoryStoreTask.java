/*
 * Sends a new category (the id and name from the setters) through HttpUtils.addCategory on a
 * background thread. Afterwards it closes the category dialog and parses the JSON reply on the
 * main thread. On status "1" it starts an UpdateMenuSoreTask that shares this task's spinner,
 * adapter, dialog and category list. Any other status shows the server's err_msg. The setters must
 * be called before execute; if no dialog was set, onPostExecute throws on dismiss.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;
import com.galdavo.okcityb.view.CategoryDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 添加全部商品种类标签
 */
public class AddCategoryStoreTask extends AsyncTask<Void, Integer, String> {

	private Context context;
	private String id;
	private String name;
	private CategoryDialog dialog;
	private ArrayAdapter<String> arrayAdapter;
	private Spinner spinnerCategory;
	/**
	 * Empty until setList supplies a list; that list is handed unchanged to the follow-up task.
	 */
	private List<String> categoryList = new ArrayList<String>();

	public AddCategoryStoreTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Background work is only the HTTP call; the id and name come from the setters.
		return HttpUtils.addCategory(id, name);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Dismissed first in every outcome, though the same dialog object is still handed to the
		// follow-up task.
		dialog.dismiss();
		if (result != null && !result.equals("")) {
			try {
				// Both status and err_msg must be present; otherwise the exception is logged and a
				// failure message appears.
				String status = new JSONObject(result).getString("status");
				String message = new JSONObject(result).getString("err_msg");
				// Only status "1" chains the refresh task.
				if (status.equals("1")) {
					UpdateMenuSoreTask updateMenuFoodTask = new UpdateMenuSoreTask(context);
					updateMenuFoodTask.setId(AppConfig.loginStatus.getId());
					updateMenuFoodTask.setSpinnerCategory(spinnerCategory);
					updateMenuFoodTask.setArrayAdapter(arrayAdapter);
					updateMenuFoodTask.setDialog(dialog);
					updateMenuFoodTask.setCategoryList(categoryList);
					updateMenuFoodTask.execute(new String[] {"add", "category"});
				} else {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A reply that is not valid JSON or lacks a key shows a plain failure message,
				// without the network hint used for an empty reply.
				ToastUtils.show(context, "提交失败", Toast.LENGTH_SHORT);
			}
		} else {
			// A null or empty reply is reported as a network failure.
			ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
		}
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDialog(CategoryDialog dialog) {
		this.dialog = dialog;
	}

	public void setArrayAdapter(ArrayAdapter<String> arrayAdapter) {
		this.arrayAdapter = arrayAdapter;
	}

	public void setSpinnerCategory(Spinner spinnerCategory) {
		this.spinnerCategory = spinnerCategory;
	}
	
	public void setList(List<String> categoryList) {
		this.categoryList = categoryList;
	}

}
