/*
 * Lists the promotions held in AppConfig.promotions, showing each one's title, joined rules, date
 * range and a status icon. The adapter reads that shared list directly on every bind instead of
 * keeping a copy, so once the list changes a caller uses the static Refresh to redraw it. A long
 * press on a row only opens an informational dialog with contact details and removes nothing.
 */
package com.galdavo.okcityb.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.Promotion;
import com.galdavo.okcityb.utils.AppConfig;

public class PromotionManageFragment extends Fragment implements AdapterView.OnItemLongClickListener{

	private View rootView;
	
	private ListView listViewPromotion;
	
	/**
	 * The adapter is static so that the static Refresh can reach it. It points at the adapter
	 * of the current view, and is null while no view exists.
	 */
	private static PromotionAdapter adapter;

	private static PromotionManageFragment promotionManageFragment;
	
	/**
	 * Lazily creates one shared instance, checking again inside the lock so two threads that both
	 * saw null do not each create one.
	 */
	public static PromotionManageFragment getInstance() {
		if (promotionManageFragment == null) {
			synchronized (PromotionManageFragment.class) {
				if (promotionManageFragment == null) {
					promotionManageFragment = new PromotionManageFragment();
				}
			}
		}
		return promotionManageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_promotion_manage, container, false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		listViewPromotion = (ListView) rootView.findViewById(R.id.listViewPromotion);	
		// Replaces the static adapter each time a view is built, so Refresh always targets the
		// newest list.
		adapter = new PromotionAdapter(getActivity());
		listViewPromotion.setAdapter(adapter);
		listViewPromotion.setOnItemLongClickListener(this);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Besides the adapter, drops the view references so that this instance, kept in a static
		// field, does not hold the destroyed view hierarchy.
		adapter = null;
		listViewPromotion = null;
		rootView = null;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {

		// The confirm button's handler is empty, so pressing it only closes the dialog.
		new AlertDialog.Builder(getActivity()).setTitle("删除活动请联系我们")
				.setIcon(R.drawable.ic_alert_warning)
				.setMessage("电话:000-00000000\n邮箱:contact@support.example\n网址:www.support.example")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
		// Reports the long press as not consumed.
		return false;
	}
	
	private class PromotionAdapter extends BaseAdapter{

		Context context;
		
		private PromotionAdapter(Context context) {
			this.context = context;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated once and their child views cached in a ViewHolder on the tag;
			// recycled rows reuse those cached lookups.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_promotion, null);
				viewHolder = new ViewHolder();
				viewHolder.textViewTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
				viewHolder.textViewContent = (TextView) convertView.findViewById(R.id.textViewContent);
				viewHolder.textViewDate = (TextView) convertView.findViewById(R.id.textViewDate);
				viewHolder.imageViewStatus = (ImageView) convertView.findViewById(R.id.imageViewStatus);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			Promotion promotion = AppConfig.promotions.get(position);
			viewHolder.textViewTitle.setText("活动标题:" + promotion.getContent());
			String content = "";
			// Rules are joined with no separator, so rules "A" and "B" show as AB; an empty list
			// leaves only the label.
			for(String item : promotion.getRules()){
				content = content + item;
			}
			viewHolder.textViewContent.setText("活动内容:" + content);
			viewHolder.textViewDate.setText(promotion.getStartDate() + " ~ " + promotion.getEndDate());
			// Status codes 0 to 3 each pick an icon; any other code sets none, so a recycled row
			// keeps the icon of the item it showed before.
			if(promotion.getStatus().equals("0")){
				viewHolder.imageViewStatus.setImageResource(R.drawable.icon_status_over);
			} else if (promotion.getStatus().equals("1")){
				viewHolder.imageViewStatus.setImageResource(R.drawable.icon_status_ing);
			} else if (promotion.getStatus().equals("2")){
				viewHolder.imageViewStatus.setImageResource(R.drawable.icon_status_pending);
			} else if (promotion.getStatus().equals("3")){
				viewHolder.imageViewStatus.setImageResource(R.drawable.icon_status_unaudit);
			}
			
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			// The count comes straight from the shared list, so a change there shows only after
			// notifyDataSetChanged, which Refresh triggers.
			return AppConfig.promotions.size();
		}

		class ViewHolder{
			TextView textViewTitle;
			TextView textViewContent;
			TextView textViewDate;
			ImageView imageViewStatus;
		}
	}
	
	/**
	 * Does nothing while no view exists, because then the adapter is null.
	 */
	public static void Refresh() {
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	
}
