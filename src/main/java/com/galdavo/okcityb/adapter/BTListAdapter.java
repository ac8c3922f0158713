/*
 * Shows each Bluetooth device of a caller-owned list as a row with its name and hardware address.
 * The constructor stores the list reference, not a copy. Changes the caller makes to that list
 * appear once notifyDataSetChanged is called.
 */
package com.galdavo.okcityb.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdavo.okcityb.R;

import java.util.List;

/**
 * 蓝牙设备列表：设备名和地址。列表对象由DiscoveryBluetoothActivity持有并增删，之后调notifyDataSetChanged
 */
public class BTListAdapter extends BaseAdapter {

	private Context context;
	private List<BluetoothDevice> devices;

	public BTListAdapter(Context context, List<BluetoothDevice> devices) {
		this.context = context;
		this.devices = devices;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates a row only when no recycled view is passed in, and stores the holder in the
		// view's tag so that reused rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_bluetooth_device, null);
			viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
			viewHolder.textViewAddress = (TextView) convertView.findViewById(R.id.textViewAddress);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BluetoothDevice device = devices.get(position);
		// BluetoothDevice.getName can return null when the name is unknown, and the TextView then
		// shows empty text while the address is still filled in.
		viewHolder.textViewName.setText(device.getName());
		viewHolder.textViewAddress.setText(device.getAddress());
		return convertView;
	}

	class ViewHolder {
		private TextView textViewName;
		private TextView textViewAddress;
	}
}
