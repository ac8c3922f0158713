/*
 * Collects a bank card binding form (card number, cardholder name, reserved phone, ID number, and
 * the province and city of the opening bank) and hands it to BindPayAccountTask together with an
 * intent for BindPayAccountPasswordActivity. The province and city come from a CityPicker in a
 * bottom PopupWindow built once during init. Each picker change goes to a callback that stores the
 * choice in static fields and posts message 1 to the static handler, which copies it into the
 * popup's header. Pressing the popup's OK copies the pending choice into okSheng/okShi and the
 * bankAddress label, and intentPassword reads both on submit. Validation runs in a fixed order on
 * each submit and stops at the first failing field with a warning dialog.
 */
package com.galdavo.okcityb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdavo.okcityb.task.BindPayAccountTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.view.CityPicker.CityPicker;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

public class NewBindPayAccountActivity extends ActionBarActivity implements
		OnClickListener {
	private TextView textViewTitle;
	private RippleView buttonBack;
	private Button buttonForm;
	private EditText bankNum;
	private EditText identityNum;
	private ImageView buttonCancle;
	// 开户行地址
	private View cityPopView;
	/**
	 * Static, so the last confirmed or cleared text outlives this activity instance; the popup's
	 * OK sets it and its Cancel resets it to empty.
	 */
	public static String city_all = "";// 省、市
	/**
	 * Pending picker choice, updated on every picker change and copied to okSheng/okShi only on
	 * OK; because it is static, a later instance starts with the previous instance's last pick
	 * rather than these initial values.
	 */
	private static String mSheng = "北京市";// 省份
	private static String mShi = "西城区";// 城市
	private static String mquxian;// 区县
	/**
	 * Both stay null until the popup's OK is pressed, and Cancel leaves earlier confirmed values
	 * in place.
	 */
	private String okSheng, okShi;// 已确定的省份、城市

	private PopupWindow mCityPop, mDatePop;
	private View mDatePopView;
	private TextView bankAddress;// 开户行地址
	private CityPicker cityPicker;// 省级联动
	/**
	 * Static so the static handler can reach them; they point into this instance's popup views and
	 * onDestroy clears them.
	 */
	private static TextView sheng_Text, shi_Text;
	private TextView Select_Cancel;
	private TextView Select_Ok;// 选择,取消

	private EditText userName;
	private EditText phoneNum;
	private TextView tishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_new_bind_pay_account);
		init();
		showBankNumCancle();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared static views only when they still belong to this instance's popup, so
		// a newer instance that has already replaced them keeps its views; removing pending
		// message 1 first stops handleMessage from running against the cleared fields.
		if (sheng_Text == cityPopView.findViewById(R.id.get_sheng)) {
			handler.removeMessages(1);
			sheng_Text = null;
			shi_Text = null;
		}
		super.onDestroy();
	}

	private void init() {
		bankAddress = (TextView) findViewById(R.id.bankAddress);
		bankAddress.setOnClickListener(this);
		// Builds the popup before the remaining views; the OK listener it installs writes to
		// bankAddress, which is assigned just above.
		selectionCityPOP(R.layout.select_city_pop_main_layout);
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		buttonForm = (Button) findViewById(R.id.buttonForm);
		buttonForm.setOnClickListener(this);
		bankNum = (EditText) findViewById(R.id.bankNum);
		identityNum = (EditText) findViewById(R.id.identityNum);
		buttonCancle = (ImageView) findViewById(R.id.buttonCancle);
		buttonCancle.setOnClickListener(this);
		userName = (EditText) findViewById(R.id.userName);
		phoneNum = (EditText) findViewById(R.id.phoneNum);
		tishi = (TextView) findViewById(R.id.tishi);
		tishi.setVisibility(View.GONE);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewTitle.setText("绑定银行卡");
	}

	private void showBankNumCancle() {
		// Shows the one-tap clear icon only while the card number field holds text: typing one
		// digit shows it, and deleting back to empty hides it again.
		bankNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (bankNum.getText().toString().equals("")) {
					buttonCancle.setVisibility(View.GONE);
				} else {
					buttonCancle.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// handler用于刷新省、市的显示
	public static Handler handler = new Handler() {
		// Refreshes the popup header from mSheng/mShi on the handler's looper, so the picker
		// callback only posts a message and never touches the views itself.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				sheng_Text.setText(mSheng + "");
				shi_Text.setText(mShi + "");

				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			hideInput();
			finish();
			break;
		case R.id.buttonForm:
			intentPassword();
			break;
		case R.id.bankAddress:// 开户行地址
			hideInput();
			// Closes the soft keyboard before the popup slides in from the bottom.
			showSelectionCityPOP(bankAddress);
			break;
		case R.id.buttonCancle:// 一键清空
			// Emptying the field also fires the text watcher, which hides this clear icon.
			bankNum.setText("");
			break;

		default:
			break;
		}
	}

	/**
	 * Validates the form and starts BindPayAccountTask only if every check passes. Empty fields
	 * are checked first, in this order: card number, name, phone, bank address, ID number. Then
	 * the format checks run: the card number must pass AppUtils.isBankNumber, and the ID number
	 * needs at least 15 characters, with any length other than exactly 15 also required to pass
	 * AppUtils.checkID. Only the first failure is reported, in a non-cancelable dialog whose OK
	 * just closes it.
	 */
	private void intentPassword() {
		Intent intent = new Intent(NewBindPayAccountActivity.this,
				BindPayAccountPasswordActivity.class);
		HashMap<String, String> map = new HashMap<String, String>();
		if (bankNum.getText().toString().equals("")) {
			AlertDialog alertDialog = new AlertDialog.Builder(
					NewBindPayAccountActivity.this)
					.setTitle("提示")
					.setMessage("请输入银行卡号")
					.setIcon(R.drawable.ic_alert_warning)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		} else if (bankNum.getText().toString().equals("")) {
			AlertDialog alertDialog = new AlertDialog.Builder(
					NewBindPayAccountActivity.this)
					.setTitle("提示")
					.setMessage("请输入银行卡号")
					.setIcon(R.drawable.ic_alert_warning)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		} else if (userName.getText().toString().equals("")) {
			AlertDialog alertDialog = new AlertDialog.Builder(
					NewBindPayAccountActivity.this)
					.setTitle("提示")
					.setMessage("请输入持卡人姓名")
					.setIcon(R.drawable.ic_alert_warning)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		} else if (phoneNum.getText().toString().equals("")) {
			AlertDialog alertDialog = new AlertDialog.Builder(
					NewBindPayAccountActivity.this)
					.setTitle("提示")
					.setMessage("请输入银行预留手机号")
					.setIcon(R.drawable.ic_alert_warning)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		} else if (bankAddress.getText().toString().equals("")) {
			AlertDialog alertDialog = new AlertDialog.Builder(
					NewBindPayAccountActivity.this)
					.setTitle("提示")
					.setMessage("请选择银行卡开户行所在地")
					.setIcon(R.drawable.ic_alert_warning)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		} else if (identityNum.getText().toString().equals("")) {
			AlertDialog alertDialog = new AlertDialog.Builder(
					NewBindPayAccountActivity.this)
					.setTitle("提示")
					.setMessage("请输入身份证号")
					.setIcon(R.drawable.ic_alert_warning)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		} else {
			// Identity and address entries go into the map before the format checks; the map is
			// local, so if a check fails it is dropped with this call.
			map.put("president_id", AppConfig.loginStatus.getId());
			map.put("cardholder", userName.getText().toString());
			map.put("tel", phoneNum.getText().toString());
			// Province and city are the picker values last confirmed with 确定, not parsed back out of
			// the bankAddress text.
			map.put("province", okSheng);
			map.put("city", okShi);

			if (!AppUtils.isBankNumber(bankNum.getText().toString())) {
				AlertDialog alertDialog = new AlertDialog.Builder(
						NewBindPayAccountActivity.this)
						.setTitle("提示")
						.setMessage("请输入正确的银行卡号")
						.setIcon(R.drawable.ic_alert_warning)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create();
				alertDialog.setCancelable(false);
				alertDialog.show();
			} else if (identityNum.getText().toString().length() < 15) {
				AlertDialog alertDialog = new AlertDialog.Builder(
						NewBindPayAccountActivity.this)
						.setTitle("提示")
						.setMessage("请输入正确的身份证号")
						.setIcon(R.drawable.ic_alert_warning)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create();
				alertDialog.setCancelable(false);
				alertDialog.show();
			} else if (identityNum.getText().toString().length() != 15
					&& !AppUtils.checkID(identityNum.getText().toString())) {
				AlertDialog alertDialog = new AlertDialog.Builder(
						NewBindPayAccountActivity.this)
						.setTitle("提示")
						.setMessage("请输入正确的身份证号")
						.setIcon(R.drawable.ic_alert_warning)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create();
				alertDialog.setCancelable(false);
				alertDialog.show();
			} else {
				// Card and ID numbers join the map only once both format checks pass; the phone
				// and card number are also handed to the task separately.
				map.put("credit_card_num", bankNum.getText().toString());
				map.put("passport_num", identityNum.getText().toString());
				BindPayAccountTask bindPayAccountTask = new BindPayAccountTask(
						this);
				bindPayAccountTask.setPhone(phoneNum.getText().toString());
				bindPayAccountTask.setNum(bankNum.getText().toString());
				bindPayAccountTask.setMap(map);
				// The task receives the password-screen intent built at the top of this method,
				// not yet started.
				bindPayAccountTask.setIntent(intent);
				bindPayAccountTask.execute();
			}
		}
	}

	private void showSelectionCityPOP(View view) {
		// Guard so a second tap on bankAddress while the popup is open does not show it again.
		if (!mCityPop.isShowing()) {
			mCityPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 开户行地址
	 * 
	 * @param v
	 */
	private void selectionCityPOP(int v) {
		// Builds the city popup once; mCityPop and its views live as long as the activity, so
		// later taps only show and dismiss the same window.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		cityPopView = inflater.inflate(v, null);
		mCityPop = new PopupWindow(cityPopView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mCityPop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.fullscreen_share_bg));
		// A touch outside the popup dismisses it, which fires the dismiss listener set below.
		mCityPop.setOutsideTouchable(true);
		mCityPop.setAnimationStyle(R.style.mypopwindow_anim_style);
		cityPicker = (CityPicker) cityPopView.findViewById(R.id.citypicker);

		// 全局变量
		sheng_Text = (TextView) cityPopView.findViewById(R.id.get_sheng);
		shi_Text = (TextView) cityPopView.findViewById(R.id.get_shi);
		Select_Ok = (TextView) cityPopView.findViewById(R.id.Select_City_Ok);
		Select_Cancel = (TextView) cityPopView
				.findViewById(R.id.Select_City_Cancel);

		// 显示传过来的文本值，初始化
		sheng_Text.setText(cityPicker.getCity_string() + "");
		shi_Text.setText("");
		cityPicker.setCity(new CityPicker.testCity() {

			@Override
			public void cityAll(String sheng, String shi) {
				// Only stores the choice and posts message 1; the header text views change when
				// the handler processes that message.
				mSheng = sheng;
				mShi = shi;
				handler.sendEmptyMessage(1);
			}
		});
		Select_Ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点确定
				city_all = mSheng + "  " + mShi;
				// Example: after picking 北京市 and 西城区, OK sets bankAddress to those two joined by
				// two spaces, and sets okSheng/okShi to the separate parts, which intentPassword
				// sends as province and city.
				okSheng = mSheng;
				okShi = mShi;
				bankAddress.setText(city_all + "");
				mCityPop.dismiss();

			}
		});
		Select_Cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点取消
				city_all = "";
				// Cancel clears city_all but leaves bankAddress and okSheng/okShi as they were, so
				// a previously confirmed address still counts on submit.
				mCityPop.dismiss();
			}
		});

		// 关闭POP的监听器
		mCityPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// Restores the activity window to full opacity whenever the popup closes, whether
				// by OK, Cancel or an outside touch.
				backgroundAlpha(1f);
			}
		});
		mCityPop.update();
		mCityPop.setTouchable(true);
		// Focusable lets the popup take key and touch focus once shown; these flags are set before
		// any showAtLocation call.
		mCityPop.setFocusable(true);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	// 隐藏输入法.
	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm) {
			// Uses the decor view's window token, so the keyboard is hidden whichever field
			// currently has focus.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

		}
	}
}
