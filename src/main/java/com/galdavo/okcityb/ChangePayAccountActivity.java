/*
 * Collects the details of a replacement bank card and sends them together with the access_token
 * taken from the launching Intent. init wires up the form and builds the province/city popup once.
 * The popup keeps a pending choice in mSheng and mShi, and copies it into okSheng, okShi and the
 * address label only when OK is pressed. change checks the fields in order and shows the first
 * problem in a dialog; if all pass, it hands the map, phone, card number and a success Intent to
 * ChangePayAccountTask.
 */
package com.galdavo.okcityb;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdavo.okcityb.task.ChangePayAccountTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.view.CityPicker.CityPicker;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

/**
 * 更换银行卡：和NewBindPayAccountActivity同样的表单，另带上CheckPayAccountPasswordTask给的
 * "access_token"。提交成功后ChangePayAccountTask打开BindPayAccountSuccesfullyActivity。
 */
public class ChangePayAccountActivity extends ActionBarActivity implements
		OnClickListener {
	private TextView textViewTitle;
	private RippleView buttonBack;
	private Button buttonForm;
	private EditText bankNum;
	private EditText identityNum;
	private ImageView buttonCancle;
	private EditText userName;
	private EditText phoneNum;
	private TextView tishi;
	private TextView bankAddress;// 开户行地址

	private PopupWindow mCityPop;
	private CityPicker cityPicker;
	private TextView sheng_Text, shi_Text;
	/**
	 * Pending picker choice, updated as the picker scrolls. It starts at these defaults, so
	 * pressing OK without scrolling commits them.
	 */
	private String mSheng = "北京市";// 省份
	private String mShi = "西城区";// 城市
	/**
	 * Null until OK is pressed in the popup. These values, not the pending ones, are sent as
	 * province and city.
	 */
	private String okSheng, okShi;// 已确定的省份、城市

	private String access_token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_new_bind_pay_account);
		// Taken from the launching Intent and sent unchanged as access_token; it is null if the
		// extra is absent.
		access_token = getIntent().getStringExtra("access_token");
		init();
	}

	private void init() {
		bankAddress = (TextView) findViewById(R.id.bankAddress);
		bankAddress.setOnClickListener(this);
		// The popup is built once here and reused for every tap on the address.
		selectionCityPOP();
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
		// This screen reuses the bind-card layout, so that layout's tip text is hidden here.
		tishi.setVisibility(View.GONE);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewTitle.setText("更换银行卡");
		bankNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button shows only while the card number has text.
				buttonCancle.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			hideInput();
			finish();
			break;
		case R.id.buttonForm:
			change();
			break;
		case R.id.bankAddress:// 开户行地址
			hideInput();
			// The guard stops a second tap from showing the popup again while it is already open.
			if (!mCityPop.isShowing()) {
				mCityPop.showAtLocation(bankAddress, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.buttonCancle:// 一键清空
			bankNum.setText("");
			break;
		default:
			break;
		}
	}

	/** 依次检查：卡号、姓名、手机号、开户行所在地、身份证号；第一个不合格的弹框提示 */
	private void change() {
		// Fields are read without trimming, so the empty checks compare the raw text.
		String card = bankNum.getText().toString();
		String id = identityNum.getText().toString();
		if (card.equals("")) {
			alert("请输入银行卡号");
		} else if (userName.getText().toString().equals("")) {
			alert("请输入持卡人姓名");
		} else if (phoneNum.getText().toString().equals("")) {
			alert("请输入银行预留手机号");
		} else if (bankAddress.getText().toString().equals("")) {
			alert("请选择银行卡开户行所在地");
		} else if (id.equals("")) {
			alert("请输入身份证号");
		} else if (!AppUtils.isBankNumber(card)) {
			alert("请输入正确的银行卡号");
		} else if (id.length() < 15 || (id.length() != 15 && !AppUtils.checkID(id))) {
			alert("请输入正确的身份证号");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("president_id", AppConfig.loginStatus.getId());
			map.put("access_token", access_token);
			map.put("credit_card_num", card);
			map.put("cardholder", userName.getText().toString());
			map.put("tel", phoneNum.getText().toString());
			map.put("province", okSheng);
			map.put("city", okShi);
			map.put("passport_num", id);
			ChangePayAccountTask changePayAccountTask = new ChangePayAccountTask(this);
			// The phone and card number are given to the task separately as well as being in the
			// map.
			changePayAccountTask.setPhone(phoneNum.getText().toString());
			changePayAccountTask.setNum(card);
			changePayAccountTask.setMap(map);
			changePayAccountTask.setIntent(new Intent(this, BindPayAccountSuccesfullyActivity.class));
			changePayAccountTask.execute();
		}
	}

	private void alert(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage(message).setIcon(R.drawable.ic_alert_warning)
				.setPositiveButton("确定", null).create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/** 开户行地址的省市选择弹窗 */
	private void selectionCityPOP() {
		View cityPopView = LayoutInflater.from(this).inflate(R.layout.select_city_pop_main_layout, null);
		mCityPop = new PopupWindow(cityPopView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background drawable, together with the outside-touchable and focusable settings,
		// lets a tap outside the popup dismiss it.
		mCityPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.fullscreen_share_bg));
		mCityPop.setOutsideTouchable(true);
		mCityPop.setAnimationStyle(R.style.mypopwindow_anim_style);
		mCityPop.setFocusable(true);
		cityPicker = (CityPicker) cityPopView.findViewById(R.id.citypicker);
		sheng_Text = (TextView) cityPopView.findViewById(R.id.get_sheng);
		shi_Text = (TextView) cityPopView.findViewById(R.id.get_shi);
		// The header starts from the picker's initial province with an empty city until the first
		// callback arrives.
		sheng_Text.setText(cityPicker.getCity_string() + "");
		shi_Text.setText("");
		cityPicker.setCity(new CityPicker.testCity() {

			@Override
			public void cityAll(String sheng, String shi) {
				mSheng = sheng;
				mShi = shi;
				sheng_Text.setText(sheng);
				shi_Text.setText(shi);
			}
		});
		cityPopView.findViewById(R.id.Select_City_Ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only OK commits the pending choice. Cancel leaves okSheng, okShi and the label
				// as they were, though mSheng and mShi keep the values last scrolled to.
				okSheng = mSheng;
				okShi = mShi;
				bankAddress.setText(mSheng + "  " + mShi);
				mCityPop.dismiss();
			}
		});
		cityPopView.findViewById(R.id.Select_City_Cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mCityPop.dismiss();
			}
		});
	}

	public void hideInput() {
		// The decor view's token is used, so the keyboard closes whichever field has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}
}
