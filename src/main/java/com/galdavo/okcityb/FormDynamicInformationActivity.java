/*
 * Lists the merchant's posted updates with their review state, and lets the user delete some of
 * them or open screens to write a new update or read the rules. Rows come from the shared
 * AppConfig.getDynamicListData list, which the adapter only reads. GetDynamicListTask is given the
 * adapter and runs on every onResume, so coming back from another screen reloads the list.
 * Deleting goes through a confirmation dialog and then DeleteDynamicTask, which also receives the
 * adapter.
 */
package com.galdavo.okcityb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavo.okcityb.task.DeleteDynamicTask;
import com.galdavo.okcityb.task.GetDynamicListTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

public class FormDynamicInformationActivity extends ActionBarActivity implements
		View.OnClickListener {

	private Button buttonForm;
	private RippleView buttonBack;
	private RippleView buttonRules;
	private ListView lvdynamicinformation;
	private DynamicInforAdapter dynamicInforAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_dynamic_information);
		init();
	}

	public void init() {
		buttonForm = (Button) findViewById(R.id.buttonForm);
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonRules = (RippleView) findViewById(R.id.buttonRules);
		lvdynamicinformation = (ListView) findViewById(R.id.lvdynamicinformation);

		buttonBack.setOnClickListener(this);
		buttonForm.setOnClickListener(this);
		buttonRules.setOnClickListener(this);
		dynamicInforAdapter = new DynamicInforAdapter(this);
		// The adapter is attached before any data arrives; it shows whatever the shared list holds
		// each time the view refreshes.
		lvdynamicinformation.setAdapter(dynamicInforAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate fetches the list on first show and again after
		// returning from EditDynamicActivity or DynamicRuleActivity.
		getData();
	}

	/**
	 * 获取动态列表
	 */
	public void getData() {
		GetDynamicListTask getDynamicListTask = new GetDynamicListTask(this);
		getDynamicListTask.setDynamicInforAdapter(dynamicInforAdapter);
		getDynamicListTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;

		case R.id.buttonForm:
			Intent intent = new Intent(this, EditDynamicActivity.class);
			startActivity(intent);
			break;

		case R.id.buttonRules:
			// Reuses the intent variable declared in the buttonForm case; Java scopes that
			// declaration to the whole switch block.
			intent = new Intent(this, DynamicRuleActivity.class);
			startActivity(intent);
			break;
		}
	}
	// 动态列表适配器
	public class DynamicInforAdapter extends BaseAdapter {
		private Context context;

		public DynamicInforAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// The row count reads the shared list directly, so code that changes that list must
			// call notifyDataSetChanged for the ListView to follow it.
			return AppConfig.getDynamicListData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder viewHolder;
			// Holder reuse: a new row is inflated and its four views are looked up once, then
			// stored as the tag. Recycled rows take the holder back from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_dynamic_information, null);
				viewHolder.dynamicText = (TextView) convertView
						.findViewById(R.id.tvDynamicText);
				viewHolder.buttonStatus = (Button) convertView
						.findViewById(R.id.button1);
				viewHolder.buttonNo = (Button) convertView
						.findViewById(R.id.button2);
				viewHolder.buttonDel = (Button) convertView
						.findViewById(R.id.button3);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) convertView.getTag();

			viewHolder.dynamicText.setText(AppConfig.getDynamicListData.get(
					position).getContents());

			// Audit status sets the badge. "1" is in review and hides both extra buttons. "2" is
			// passed and shows delete. "3" is failed and shows the second button and delete. "4"
			// is voided and shows delete. Each branch sets all three visibilities because a
			// recycled row may carry another status's settings.
			if (AppConfig.getDynamicListData.get(position).getAudit_status()
					.equals("1")) {
				viewHolder.buttonStatus.setVisibility(View.VISIBLE);
				viewHolder.buttonStatus.setText("审核中");
				viewHolder.buttonStatus
						.setBackgroundResource(R.drawable.button_examine);
				viewHolder.buttonStatus.setTextColor(getResources()
						.getColorStateList(R.color.button_examine));
				viewHolder.buttonNo.setVisibility(View.GONE);
				viewHolder.buttonDel.setVisibility(View.GONE);
			} else if (AppConfig.getDynamicListData.get(position)
					.getAudit_status().equals("2")) {
				viewHolder.buttonStatus.setVisibility(View.VISIBLE);
				viewHolder.buttonStatus.setText("已通过");
				viewHolder.buttonStatus
						.setBackgroundResource(R.drawable.buttton_guide);
				viewHolder.buttonStatus.setTextColor(getResources()
						.getColorStateList(
								R.color.drawable_home_item_button_selected));
				viewHolder.buttonNo.setVisibility(View.GONE);
				viewHolder.buttonDel.setVisibility(View.VISIBLE);
			} else if (AppConfig.getDynamicListData.get(position)
					.getAudit_status().equals("3")) {
				viewHolder.buttonStatus.setVisibility(View.VISIBLE);
				viewHolder.buttonStatus.setText("未通过");
				viewHolder.buttonStatus
						.setBackgroundResource(R.drawable.button_no_examine);
				viewHolder.buttonStatus.setTextColor(getResources()
						.getColorStateList(R.color.red));
				viewHolder.buttonNo.setVisibility(View.VISIBLE);
				viewHolder.buttonDel.setVisibility(View.VISIBLE);
			} else if (AppConfig.getDynamicListData.get(position)
					.getAudit_status().equals("4")) {
				viewHolder.buttonStatus.setVisibility(View.VISIBLE);
				viewHolder.buttonStatus.setText("已作废");
				viewHolder.buttonStatus
						.setBackgroundResource(R.drawable.button_delete);
				viewHolder.buttonStatus.setTextColor(getResources()
						.getColorStateList(R.color.button_delete));
				viewHolder.buttonNo.setVisibility(View.GONE);
				viewHolder.buttonDel.setVisibility(View.VISIBLE);
			}
			// The listener is set again on every bind, so a recycled row's delete button uses this
			// row's position, not the one the row was first built for.
			viewHolder.buttonDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(context)
							.setTitle("是否确认删除此条动态")
							.setIcon(R.drawable.ic_alert_warning)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The ID is read from the shared list when the user
											// confirms, at the position captured when the row was
											// bound.
											deleteDynamic(AppConfig.getDynamicListData
													.get(position).getId());
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										// The negative button only dismisses the dialog.
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();

				}
			});

			return convertView;
		}

		/**
		 * Keeps a row's views so that getView skips findViewById on recycled rows.
		 */
		public class ViewHolder {
			private TextView dynamicText;
			private Button buttonStatus;
			private Button buttonNo;
			private Button buttonDel;
		}

		/**
		 * 删除动态
		 */
		public void deleteDynamic(String nid) {

			// Passes the record ID and the activity's adapter field, which is this same adapter
			// instance, to the delete task.
			DeleteDynamicTask deleteDynamicTask = new DeleteDynamicTask(context);
			deleteDynamicTask.setDynamicInforAdapter(dynamicInforAdapter);
			deleteDynamicTask.setNid(nid);
			deleteDynamicTask.execute();
		}
	}
}
