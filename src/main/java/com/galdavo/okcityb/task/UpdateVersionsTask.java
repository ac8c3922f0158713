/*
 * Checks for a newer app build. params[0] goes to HttpUtils.getUpdate, and
 * JsonUtils.getUpdateVersionsData's first entry supplies version_code, description and address.
 * That version_code is compared with the installed versionCode, and the outcome is recorded in
 * SPUtils under "update" and in static fields. Only when a dialog was given through setDialog and
 * is still showing does the task refresh MineFragment's settings row and either offer the update
 * through AppUtils.updateVersions or toast that the app is current. Without a dialog, the check
 * only stores its result.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.fragment.MineFragment;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateVersionsTask extends AsyncTask<String, Void, Void>{
	private PackageManager manager;
	private Context context;
	private String result;
	private ProgressDialog dialog;
	private List<Map<String, Object>> list;
	private String history;
    private MineFragment.SettingAdapter adapter;
	private String newVersions;
	/**
	 * Static, so the last check's description and download address outlive this task instance.
	 */
	public static String description;
	public static String addressAppDown;

	public static boolean flagVersions;
	/**
	 * Set to "true" or "false" after a successful check and left null until one completes.
	 */
	public static String isCheckVersions=null;


	public UpdateVersionsTask(Context context) {
		this.context = context;
		list = new ArrayList<Map<String,Object>>();
		manager = context.getPackageManager();
	}
	@Override
	protected Void doInBackground(String... params) {
		// execute needs at least one argument; with none, params[0] throws.
		result = HttpUtils.getUpdate(params[0]);
		return null;
		
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is supplied by the caller through setDialog and never created here.
		if(dialog!=null){
		dialog.setMessage("请稍后...");
		dialog.show();
		}
	}
	
	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		try {		
			list = JsonUtils.getUpdateVersionsData(result);
			// An empty list throws on get(0), and a missing key throws on toString(); both are
			// caught below.
			newVersions = list.get(0).get("version_code").toString();
			description =list.get(0).get("description").toString();
			addressAppDown =list.get(0).get("address").toString();
			// Example: a server version_code of 12 against an installed 11 marks an update, while
			// 11 against 11 does not. A failed package lookup yields -1, so any non-negative
			// server code then counts as newer.
			if(Integer.parseInt(newVersions)> getCurrentVersionCode()){
				flagVersions=true;
				SPUtils.put(context,"update","有新版本");
				isCheckVersions="true";
			}else {
				flagVersions=false;
				SPUtils.put(context,"update","已是最新版本");
				isCheckVersions="false";
			}
			// All the user-visible steps below sit inside this check, so a check without a showing
			// dialog only updates the stored state.
			if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
			// Copies the stored status into the "info" entry of row 4 when setSettingAdapter gave
			// MineFragment's adapter.
			if(adapter!=null){
			MineFragment.itemList.get(4).put("info",(String) SPUtils.get(context,"update",new String()));
			adapter.notifyDataSetChanged();
			}
			if(isCheckVersions!=null){
				if(flagVersions){
					AppUtils.updateVersions(context,description,addressAppDown);
				}else{
					Toast.makeText(context, "已是最新版本", Toast.LENGTH_LONG).show();
				}
			}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// The failure toast also depends on a showing dialog, so a silent check fails
			// silently.
			if(dialog!=null&&dialog.isShowing()){

				Toast.makeText(context, "检查更新失败", Toast.LENGTH_LONG).show();

				dialog.dismiss();
			}

		}
		
	}
	 
	// 获取当前客户端版本信息
 	private int getCurrentVersionCode() {
 		// Stays -1 when the package lookup throws.
 		int currentVersionCode = -1;
 		PackageInfo info;
 		try  {
 			info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
 			currentVersionCode = info.versionCode;
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		return currentVersionCode;
 	}


	 public void setDialog(ProgressDialog dialog) {
		 this.dialog = dialog;
	 }

	 public void setSettingAdapter(MineFragment.SettingAdapter adapter) {
		 this.adapter = adapter;
	 }
 }
