/*
 * Builds the settings list from the data_setting string array. Each label is paired with a detail
 * text: saved printer name, cache size, account id, saved update text and user name.
 * SettingAdapter shows the result. The row position drives everything: initData fills details by
 * index, getView picks icons by index and onItemClick dispatches by index, so all three must
 * follow the array order. onResume rebuilds the data, so details changed on other screens appear
 * on return.
 */
package com.galdavo.okcityb;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.task.LogoutTask;
import com.galdavo.okcityb.task.UpdateVersionsTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.DataCleanManager;
import com.galdavo.okcityb.utils.NetworkUtils;
import com.galdavo.okcityb.utils.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置页面
 * 包括：蓝牙设置、清除缓存、账号管理、帮助、当前版本、退出、关于我们
 */
public class SettingActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private static String[] ITEMS; // 每项的名称
	/**
	 * Replaced with a new list on every initData call. The adapter reads this field directly each
	 * time, so calling notifyDataSetChanged after initData shows the new list.
	 */
	public static List<Map<String, String>> itemList;
	private ListView listView;
	private SettingAdapter adapter;
	private Button buttonBack;
	private ProgressDialog dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_setting);
		
		initData(); 			// 初始化数据
		initComponent();		// 初始化 Adapter, ListView, ListView Item 监听器
	}
	
	/* DiscoveryBluetoothActivity 关闭，发起此方法 */
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the detail texts on every return to this screen; for example, a printer chosen
		// on the Bluetooth screen appears here.
		initData();								/* 刷新 */
		adapter.notifyDataSetChanged();			// 更新数据
	}
	
	/* 初始化 listView 数据 */
	private void initData(){
		itemList = new ArrayList<Map<String, String>>();
		ITEMS = getResources().getStringArray(R.array.data_setting);
		
		for (int i = 0; i < ITEMS.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("content", ITEMS[i]);
			map.put("info", "");
			itemList.add(map);
		}
		
		/* 思考一下这里如何用 List index ， 以防将来增加或删除了 settingItem，影响index */
		itemList.get(0).put("info", (String) SPUtils.get(SettingActivity.this, "btName", new String()));
		itemList.get(1).put("info", getCacheSize());
		itemList.get(2).put("info", AppConfig.loginStatus.getId());
		itemList.get(3).put("info", "");
		itemList.get(4).put("info", (String) SPUtils.get(this, "update", new String()));
		itemList.get(5).put("info", AppConfig.loginStatus.getName());
		itemList.get(6).put("info", "");
	}
	
	/* 初始化组件 adapter,listView */
	private void initComponent(){
		// Created here so that onResume, which runs after onCreate, has an adapter to notify.
		adapter = new SettingAdapter(SettingActivity.this);
		
		buttonBack = (Button) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.listViewSetting);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
		

	public class SettingAdapter extends BaseAdapter {
		Context context;

		private SettingAdapter(Context context) {
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return itemList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder groupHolder = null;
			// On first use, inflates the row and caches its icon and two text views in a holder
			// stored as the view's tag; recycled rows reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_setting, null);
				groupHolder = new ViewHolder();
				groupHolder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
				groupHolder.textViewContent = (TextView) convertView.findViewById(R.id.textViewContent);
				groupHolder.textViewInfo = (TextView) convertView.findViewById(R.id.textViewInfo);
				
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (ViewHolder) convertView.getTag();
			}
			
			//select ImageView Icon;
			switch (position) {
			case 0:
				groupHolder.imageViewIcon.setImageResource(R.drawable.icon_printer);
				break;
			case 1:
				groupHolder.imageViewIcon.setImageResource(R.drawable.icon_clean);
				break;
			case 2:
				groupHolder.imageViewIcon.setImageResource(R.drawable.icon_account);
				break;
			case 3:
				groupHolder.imageViewIcon.setImageResource(R.drawable.icon_help);
				break;	
			case 4:
				groupHolder.imageViewIcon.setImageResource(R.drawable.icon_update);
				break;
			case 5:
				groupHolder.imageViewIcon.setImageResource(R.drawable.icon_logout);
				break;
			case 6:
				groupHolder.imageViewIcon.setImageResource(R.drawable.icon_about);
				break;
			default:
				break;
			}
			 
			// 加载Item Info
			Map<String, String> map = itemList.get(position);
			groupHolder.textViewContent.setText(map.get("content"));
			groupHolder.textViewInfo.setText(map.get("info"));
			return convertView;
		}	
		
		class ViewHolder {
			private ImageView imageViewIcon;
			private TextView textViewContent;
			private TextView textViewInfo;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		default:
			break;
		}		
	}

	/* listView 监听器 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			DiscoveryBluetooth();								// 蓝牙设置
			break;
		case 1:
			cleanCache();
			break;
			
		case 2:
			accountManage();
			break;
			
		case 3:
			openHelp();
			break;
			
		case 4:
			// Tapping this row shows a toast when no network is available, otherwise checks for updates.
			if(!NetworkUtils.isNetworkAvailable(SettingActivity.this)){
				Toast.makeText(SettingActivity.this, "网络不可用", Toast.LENGTH_LONG).show();
			} else {
				updateVersions();
			}
			break;
			
		case 5:
			Logout();
			break;
			
		case 6:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			break;
		}	
	}
	
	/* 设置选项 */
	private String getCacheSize() {
		String cache = "2.15MB";
		try {
			// Each lookup overwrites the previous one, so the last lookup that succeeds before any
			// exception decides the result; if the first throws, the preset text is returned.
			cache = DataCleanManager.getCacheSize(getCacheDir());
			cache = DataCleanManager.getCacheSize(new File(AppConfig.IMAGE_CACHE_PATH));
			cache = DataCleanManager.getCacheSize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cache;
	}
	
	private void cleanCache() {
		// After clearing, the size is measured again and row 1 is redrawn with it.
		DataCleanManager.cleanInternalCache(this);
		DataCleanManager.cleanCustomCache(AppConfig.IMAGE_CACHE_PATH);
		DataCleanManager.clearImageAllCache();
		itemList.get(1).put("info", getCacheSize());
		adapter.notifyDataSetChanged();
	}
	
	private void openHelp() {
		startActivity(new Intent(this, HelpActivity.class));
	}
	
	private void accountManage() {
		startActivity(new Intent(this, AccountManageActivity.class));
	}
	
	private void updateVersions() {
		dialog = new ProgressDialog(this);
		UpdateVersionsTask task = new UpdateVersionsTask(this);		// 这里获得  UpdateVersionsTask
		task.setDialog(dialog);
		
		task.execute("http://update.example:8080/President_v2/update_android_president");
	}
	private void Logout() {
		// 清空用户登录信息
		LogoutTask logoutTask = new LogoutTask(SettingActivity.this);
		logoutTask.execute();	
		
		SPUtils.put(SettingActivity.this, "password", "");
		SPUtils.put(SettingActivity.this, "token", "");
		
		// Later reads of loginStatus, such as initData's getId call, need a new login first.
		AppConfig.loginStatus = null;
		AppConfig.menuFood= null;
		AppConfig.menuClothing= null;
		AppConfig.menuStore= null;
		AppConfig.tables.clear();
		// Closes the home screen and this one before opening login, so back from login does not
		// return to the logged-in screens.
		HomeActivity.homeInstance.finish();
		finish();
		startActivity(new Intent(SettingActivity.this,LoginActivity.class));
    }
	
	/* 启动蓝牙 */
	private void DiscoveryBluetooth(){
		Intent intent  =new Intent (SettingActivity.this,DiscoveryBluetoothActivity.class);
		startActivity(intent);
	}
}
