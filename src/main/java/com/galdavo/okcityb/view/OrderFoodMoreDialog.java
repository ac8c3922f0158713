/*
 * Shows a title-less menu activity at the top-right corner with two rows, each opening an input
 * dialog for a note. The entered text is stored in a static field of AppConfig and the menu then
 * closes. Rows highlight while pressed through onTouch, and a touch that no row consumes closes
 * the menu.
 */
package com.galdavo.okcityb.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.AppConfig;

public class OrderFoodMoreDialog extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private LinearLayout remarkKou, remarkRen;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_order_food_more);
		initView();
	}

	/**
	 * Both rows get click and touch listeners, and gravity TOP|RIGHT pins the window to the
	 * top-right corner.
	 */
	private void initView() {
		remarkKou = (LinearLayout) findViewById(R.id.remarkKou);
		remarkRen = (LinearLayout) findViewById(R.id.remarkRen);
		remarkKou.setOnClickListener(this);
		remarkRen.setOnClickListener(this);
		remarkKou.setOnTouchListener(this);
		remarkRen.setOnTouchListener(this);

		Window dialogWindow = this.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remarkKou:
			addRemark();
			break;
		case R.id.remarkRen:
			addRenshuRemark();
			break;

		default:
			break;
		}
	}

	/**
	 * Reached only by touches that no row consumed, such as a tap on empty space; each one
	 * finishes the activity.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down selects the row's background, up or cancel restores it, and returning false lets
		// the click still reach onClick.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.remarkKou:
				remarkKou
						.setBackgroundResource(R.drawable.bg_earnings_more_selected);
				break;
			case R.id.remarkRen:
				remarkRen
						.setBackgroundResource(R.drawable.bg_earnings_more_selected);
				break;
			default:
				break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			switch (v.getId()) {
			case R.id.remarkKou:
				remarkKou
						.setBackgroundResource(R.drawable.bg_earnings_more_normal);
				break;
			case R.id.remarkRen:
				remarkRen
						.setBackgroundResource(R.drawable.bg_earnings_more_normal);
				break;
			default:
				break;
			}
		}
		return false;
	}

	// 弹出框填写备注口味和人数
		private void addRemark() {
			// With setCancelable(false), back and outside taps do not close the dialog; the
			// listener below dismisses it.
			InputFoodRemarkDialog dialog = new InputFoodRemarkDialog(OrderFoodMoreDialog.this);
			dialog.setTitle("备注口味");
			dialog.setCancelable(false);
			InputFoodRemarkDialog.OnSureClickListener listener = new InputFoodRemarkDialog.OnSureClickListener() {
				@Override
				public void getText(String string) {
					// 获取到 备注口味的内容后回调
					AppConfig.remark = string;
					dialog.dismiss();
					OrderFoodMoreDialog.this.finish();
				}
			};
			// The background and listener are set before show, so the callback is in place by the
			// time the user can confirm.
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
			dialog.setmListener(listener);
			dialog.show();
		}
		
		/**
		 * Same flow as addRemark, but the entered text is stored in AppConfig.renshuRemard.
		 */
		private void addRenshuRemark() {
			InputFoodRemarkRenshuDialog renshuDialog = new InputFoodRemarkRenshuDialog(OrderFoodMoreDialog.this);
			renshuDialog.setTitle("备注人数");
			renshuDialog.setCancelable(false);
			InputFoodRemarkRenshuDialog.OnSureClickListener listener = new InputFoodRemarkRenshuDialog.OnSureClickListener() {
				@Override
				public void getText(String string) {
					// 获取到 备注人数的内容后回调
					AppConfig.renshuRemard = string;
					renshuDialog.dismiss();
					OrderFoodMoreDialog.this.finish();
				}
			};
			renshuDialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
			renshuDialog.setmListener(listener);
			renshuDialog.show();
		}
		// 弹出框填写备注口味和人数  结束
}
