/*
 * Lists paired and newly discovered Bluetooth devices and starts a printer connection to the one
 * the user taps. onCreate puts the bonded devices into the devices list. It registers two
 * receivers only when the device has a Bluetooth adapter, and onDestroy unregisters them under the
 * same condition. The search button clears the list, shows a progress dialog and starts discovery.
 * discoveryReceiver then adds each found device to the same list that was passed to BTListAdapter,
 * removes repeats and refreshes the adapter.
 */
package com.galdavo.okcityb;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavo.okcityb.adapter.BTListAdapter;
import com.galdavo.okcityb.task.PrinterConnectTask;
import com.galdavo.okcityb.utils.LogUtils;
import com.galdavo.okcityb.utils.ToastUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 搜索蓝牙设备Activity
 */
public class DiscoveryBluetoothActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


	/**
	 * 返回按钮,搜索按钮
	 */
	private RippleView buttonBack,buttonSearch;
	/**
	 * 蓝牙适配器
	 */
	private BluetoothAdapter bluetoothAdapter;

	/**
	 * 用于接收活动返回的结果,全局变量
	 */
	private final int REQUEST_OPEN_BT_CODE = 1;
	/**
	 * These request codes tell onActivityResult which system prompt a result belongs to: 1 is the
	 * enable-Bluetooth prompt and 2 is the discoverable prompt.
	 */
	private final int REQUEST_DISCOVERY_BT_CODE = 2;

	/**
	 * 蓝牙广播接收器
	 */
	private BroadcastReceiver bluetoothReceiver;

	/**
	 * 蓝牙设备搜索广播接收器
	 */
	private BroadcastReceiver discoveryReceiver;

	/**
	 * 蓝牙设备列表数据源
	 */
	private List<BluetoothDevice> devices = new ArrayList<>();

	/**
	 * 蓝牙设备列表
	 */
	private ListView listViewBluetoothDevice;

	/**
	 * 蓝牙适配器中获取已经配对的设备
	 */
	private Set<BluetoothDevice> bluetoothDevices;

	/**
	 * 搜索设备的进度条
	 */
	private ProgressDialog progressDialog;


	/**
	 * 蓝牙设备列表适配器
	 */
	private BTListAdapter btListAdapter;

	/**
	 * Both receivers are built in the constructor, so they already exist when onCreate registers
	 * them and when onDestroy unregisters them.
	 */
	public DiscoveryBluetoothActivity(){
		bluetoothReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
					 // If the state extra is missing, STATE_OFF is used, so the toast reports
					 // Bluetooth as closed.
					 printBluetoothState(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.STATE_OFF));
				} else if (intent.getAction().equals(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)){

				}
			}
		};

		discoveryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)){
					ToastUtils.show(getApplicationContext(),"开始扫描",Toast.LENGTH_SHORT);
				} else if (intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)){
					// progressDialog is created only in the branch of onCreate that also registers
					// this receiver, so the dialog exists whenever this line runs.
					progressDialog.dismiss();
					ToastUtils.show(getApplicationContext(),"搜索完成",Toast.LENGTH_SHORT);
				} else if (intent.getAction().equals(BluetoothDevice.ACTION_FOUND)){
					BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					devices.add(bluetoothDevice);
					LogUtils.i("Name:" + bluetoothDevice.getName());
					LogUtils.i("Address:" + bluetoothDevice.getAddress());
					LogUtils.i("Device:" + bluetoothDevice.getBluetoothClass());
					LogUtils.i("==============================================");
					// The same device can be reported more than once during a scan, so
					// removeDuplicate runs after each add and before the list is redrawn.
					removeDuplicate(devices);
					// devices is the list object that was passed to BTListAdapter in onCreate;
					// notifying the adapter makes the list view redraw.
					btListAdapter.notifyDataSetChanged();
				} else if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)){

				}
			}
		};
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery_bluetooth);

		listViewBluetoothDevice = (ListView)findViewById(R.id.listViewBluetoothDevice);
		listViewBluetoothDevice.setOnItemClickListener(this);
		buttonBack = (RippleView)findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		buttonSearch = (RippleView)findViewById(R.id.buttonSearch);
		buttonSearch.setOnClickListener(this);


		//获取蓝牙适配器
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		//判断是否是蓝牙设备
		if (bluetoothAdapter == null){
			ToastUtils.show(this,"对不起，您的机器不具备蓝牙功能",Toast.LENGTH_SHORT);
		} else {

			//初始化搜索的进度条
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("搜索蓝牙设备");
			progressDialog.setMessage("正在搜索...");


			//注册蓝牙广播接收器
			IntentFilter bluetoothFilter = new IntentFilter();
			bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			bluetoothFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
			registerReceiver(bluetoothReceiver,bluetoothFilter);


			//注册搜索设备的广播接收器
			IntentFilter discoveryFilter = new IntentFilter();
			discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			discoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);
			discoveryFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			registerReceiver(discoveryReceiver,discoveryFilter);

			//打印蓝牙的开关状态
			printBluetoothState(bluetoothAdapter.getState());

			//获取已经配对的设备
			bluetoothDevices = bluetoothAdapter.getBondedDevices();
			// Bonded devices are added first, so the list has entries before any search is run.
			for (BluetoothDevice bluetoothDevice:bluetoothDevices){
				devices.add(bluetoothDevice);
			}

			//设置设备列表的数据源适配器
			btListAdapter = new BTListAdapter(this,devices);
			listViewBluetoothDevice.setAdapter(btListAdapter);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receivers were registered only when there is an adapter.
		if (bluetoothAdapter != null){
			unregisterReceiver(bluetoothReceiver);
			unregisterReceiver(discoveryReceiver);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		// The settings item is consumed with no action; every other item goes to the superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 当列表项被点击的事件处理
	 * @param parent 数据源适配器
	 * @param view 子选项
	 * @param position 子选项的位置
	 * @param id 子选项的ID
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as an index into devices, which relies on the list rows being
		// in the same order as that list.
		PrinterConnectTask printerConnectTask = new PrinterConnectTask(devices.get(position),this);
		printerConnectTask.execute();
	}

	/**
	 * 点击事件回调
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.buttonBack:
				//返回一个结果给上一级页面
				setResult(RESULT_CANCELED);
				finish();
				// stopScan calls into the adapter, so it runs only when one exists; if no scan is
				// running it just shows a toast.
				if (bluetoothAdapter != null){
					stopScan();
				}
				break;
			case R.id.buttonSearch:
				if (bluetoothAdapter == null){
					ToastUtils.show(this,"对不起，您的机器不具备蓝牙功能",Toast.LENGTH_SHORT);
				} else if (bluetoothAdapter.isEnabled()){
					// Old results are cleared and the view is refreshed before discovery, so only
					// devices from this search appear.
					devices.clear();
					btListAdapter.notifyDataSetChanged();
					progressDialog.show();
					scanDevice();
				} else {
					// When Bluetooth is off, the system enable prompt is shown instead of
					// scanning; the user has to press search again once Bluetooth is on.
					openBluetoothBySystem();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 被调用的活动有结果返回时会调用这个函数
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch only shows a toast about the outcome; neither one starts a scan.
		if (requestCode == REQUEST_OPEN_BT_CODE){
			if (resultCode == RESULT_CANCELED){
				ToastUtils.show(this,"Sorry , 用户拒绝了您的打开蓝牙请求.",Toast.LENGTH_SHORT);
			} else {
				ToastUtils.show(this,"Year , 用户允许了您的打开蓝牙请求.",Toast.LENGTH_SHORT);
			}
		}else if (requestCode == REQUEST_DISCOVERY_BT_CODE){
			if (resultCode == RESULT_CANCELED){
				ToastUtils.show(this,"Sorry , 用户拒绝了，您的蓝牙不能被扫描.",Toast.LENGTH_SHORT);
			} else {
				ToastUtils.show(this,"Year , 用户允许了，您的蓝牙能被扫描",Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 打印蓝牙状态
	 * @param state 状态码
     *
     */
	private void printBluetoothState(int state) {
		// Any other state value shows no toast.
		switch (state){
			case BluetoothAdapter.STATE_OFF:
				ToastUtils.show(this,"蓝牙状态:已关闭",Toast.LENGTH_SHORT);
				break;
			case BluetoothAdapter.STATE_ON:
				ToastUtils.show(this,"蓝牙状态:已打开",Toast.LENGTH_SHORT);
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				ToastUtils.show(this,"蓝牙状态:正在关闭",Toast.LENGTH_SHORT);
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				ToastUtils.show(this,"蓝牙状态:正在打开",Toast.LENGTH_SHORT);
				break;
		}
	}

	/**
	 * 开启蓝牙
	 * @return boolean true--打开蓝牙成功，false--打开蓝牙失败
     */
	private boolean openBluetooth(){
		// BluetoothAdapter.enable reports whether turning Bluetooth on has begun, not whether it
		// has finished.
		if (bluetoothAdapter.enable()){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 关闭蓝牙
	 * @return true-关闭成功，false-关闭失败
     */
	private boolean closeBluetooth(){
		if (bluetoothAdapter.disable()){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 通过系统打开蓝牙的提示
	 */
	private void openBluetoothBySystem(){
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// The user's answer comes back to onActivityResult with REQUEST_OPEN_BT_CODE.
		startActivityForResult(intent,REQUEST_OPEN_BT_CODE);
	}

	/**
	 * 开始搜索蓝牙设备
	 */
	private void scanDevice(){
		// When discovery is already running, startDiscovery is not called again; a toast tells the
		// user instead.
		if (!bluetoothAdapter.isDiscovering()){
			bluetoothAdapter.startDiscovery();
		} else {
			ToastUtils.show(this,"已经开始搜索",Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 停止搜索蓝牙设备
	 */
	private void stopScan(){
		if (bluetoothAdapter.isDiscovering()){
			bluetoothAdapter.cancelDiscovery();
		} else {
			ToastUtils.show(this,"已经停止搜索",Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 通过系统提示搜索蓝牙设备
	 */
	private void scanDeviceBySystem(){
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			// Asks for 300 seconds of discoverability; the answer comes back with
			// REQUEST_DISCOVERY_BT_CODE.
			intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
			startActivityForResult(intent, REQUEST_DISCOVERY_BT_CODE);
	}

	/**
	 * 去除List中相同值的函数
	 * @param list 待去重的list
     * @param <T> 参数类型
     */
	public static <T> void removeDuplicate(List<T> list){
		// For each index i, every later element is compared with element i using equals, and a
		// match at index j is removed in place, so the caller's list is changed directly. For
		// example, [A, B, A]: with i=0, B at j=1 differs, and A at j=2 matches and is removed,
		// leaving [A, B].
		for (int i = 0;i < list.size();i++){
			for (int j= i+1;j < list.size();j++){
				if (list.get(i).equals(list.get(j))){
					list.remove(j);
				}
			}
		}
	}
}
