/*
 * Collects a trade password, a bound phone number and a new withdrawal account, then submits a
 * request through ChangeBindAlipay to change the withdrawal account. The radio group sets flag to
 * 1 or 2, which decides the withdraw_type value sent and is also passed to the task. When the
 * password field loses focus with text in it, JudgeWithdrawalPasswordTask checks the password and
 * the panduan icon is shown. The submit button checks each field for emptiness before it builds
 * the request map.
 */
package com.galdavo.okcityb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.task.ChangeBindAlipay;
import com.galdavo.okcityb.task.JudgeWithdrawalPasswordTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

/**
 * 修改提现方式
 */
public class ChangAccountAcvtivity extends ActionBarActivity implements
		OnClickListener {

	private RippleView buttonBack;// 返回按钮
	private Button buttonForm;// 提交按钮
	/**
	 * Made visible whenever a non-empty password has been sent for checking; the task receives it
	 * through setPanduan.
	 */
	private ImageView panduan;// 判断交易密码是否正确
	private EditText bindPhone, passWord, newAccount;// 绑定手机号码,交易密码,新账号
	private RadioGroup rg_check;
	private RadioButton rb_zhifubao, rb_weixin;

	private HashMap<String, String> hashMap;// 提交表单
	private HashMap<String, String> passwordHashMap;// 判断交易密码是否正确

	private TextView weChatWarning;// 微信警告

	/**
	 * A value of 1 sends 'alipay' as withdraw_type and any other value sends 'wechat'. It starts
	 * at 1, so a form submitted without touching the radio group sends 'alipay'.
	 */
	private int flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activty_change_account);
		init();
		// The radio listener is registered after init, so the radio buttons and the other fields
		// it updates are already found.
		checkAccount();
	}

	private void init() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		buttonForm = (Button) findViewById(R.id.buttonForm);
		buttonForm.setOnClickListener(this);

		panduan = (ImageView) findViewById(R.id.panduan);

		bindPhone = (EditText) findViewById(R.id.bindPhone);
		passWord = (EditText) findViewById(R.id.passWord);
		newAccount = (EditText) findViewById(R.id.newAccount);

		rg_check = (RadioGroup) findViewById(R.id.rg_check);
		rb_zhifubao = (RadioButton) findViewById(R.id.rb_zhifubao);
		rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);

		weChatWarning = (TextView) findViewById(R.id.weChatWarning);

		// Attaches the password focus listener once the fields have been looked up.
		panduan();
	}

	private void panduan() {
		passWord.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only when focus leaves the field, so one check request is sent per blur
				// rather than per keystroke; a blank field just hides the indicator.
				if (!hasFocus) {
					if (!passWord.getText().toString().trim().equals("")) {
						JudgeWithdrawalPasswordTask judgeWithdrawalPasswordTask = new JudgeWithdrawalPasswordTask(
								ChangAccountAcvtivity.this);
						// The task receives the password field and the indicator, plus a fresh map
						// holding president_id and the trimmed password.
						judgeWithdrawalPasswordTask.setPassWord(passWord);
						judgeWithdrawalPasswordTask.setPanduan(panduan);
						passwordHashMap = new HashMap<String, String>();
						passwordHashMap.put("president_id",
								AppConfig.loginStatus.getId());
						passwordHashMap.put("withdraw_pwd", passWord.getText()
								.toString().trim());
						judgeWithdrawalPasswordTask.setMap(passwordHashMap);
						judgeWithdrawalPasswordTask.execute();

						panduan.setVisibility(View.VISIBLE);
					} else {
						panduan.setVisibility(View.GONE);
					}
				}
			}
		});

	}

	private void checkAccount() {

		rg_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Each choice gives its own button the title colour, sets the other to
				// button_textclor, and changes the phone hint and the warning visibility.
				if (checkedId == R.id.rb_zhifubao) {

					rb_zhifubao.setTextColor(getResources().getColorStateList(
							R.color.title));
					rb_weixin
							.setTextColor(getResources().getColorStateList(
									R.color.button_textclor));

					bindPhone.setHint("支付宝绑定手机号");

					weChatWarning.setVisibility(View.GONE);

					flag = 1;

				} else if (checkedId == R.id.rb_weixin) {
					rb_weixin.setTextColor(getResources().getColorStateList(
							R.color.title));
					rb_zhifubao
							.setTextColor(getResources().getColorStateList(
									R.color.button_textclor));

					bindPhone.setHint("微信绑定手机号");

					weChatWarning.setVisibility(View.VISIBLE);

					flag = 2;

					// Shown every time the second option is checked. With setCancelable(false),
					// back and outside taps do not dismiss it; its button's listener does nothing
					// beyond the default dismissal.
					AlertDialog alertDialog = new AlertDialog.Builder(
							ChangAccountAcvtivity.this)
							.setTitle("提现步骤")
							.setMessage(
									"1.打开微信-点击右上角+号-添加朋友-点击公众号搜索-输入demoservice-添加关注-发送“"
											+ "提现”二字"
											+ "\n2.关注公众号的微信账号必须与以下输入的微信账号保持一致"
											+ "\n3.上述两点任意一项错误则绑定微信提现失败")
							.setIcon(R.drawable.ic_alert_warning)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).create();
					alertDialog.setCancelable(false);
					alertDialog.show();

				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.buttonBack:
			// The keyboard is hidden both when leaving and after submitting.
			finish();

			hideInput();

			break;

		// 提交按钮
		case R.id.buttonForm:
			changeAlipay();

			hideInput();

			break;

		}

	}

	/** 修改提现账号 **/
	private void changeAlipay() {
		// Checks run in the order password, new account, phone. Only the first empty field is
		// reported, and nothing is sent.
		if (passWord.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输交易密码", Toast.LENGTH_SHORT).show();
		} else if (newAccount.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入新账号", Toast.LENGTH_SHORT).show();
		} else if (bindPhone.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else {
			hashMap = new HashMap<String, String>();
			hashMap.put("president_id", AppConfig.loginStatus.getId());
			hashMap.put("withdraw_phone", bindPhone.getText().toString().trim());
			hashMap.put("withdraw_pwd", passWord.getText().toString().trim());
			hashMap.put("new_withdraw_num", newAccount.getText().toString()
					.trim());

			if (flag == 1) {
				hashMap.put("withdraw_type", "alipay");
			} else {
				hashMap.put("withdraw_type", "wechat");
			}

			// Besides the map, the task gets the account and phone fields and the flag value.
			ChangeBindAlipay changeBindAlipay = new ChangeBindAlipay(this);
			changeBindAlipay.setEditText(newAccount);
			changeBindAlipay.setBindPhone(bindPhone);
			changeBindAlipay.setMap(hashMap);
			changeBindAlipay.setFlag(flag);
			changeBindAlipay.execute();
		}
	}

	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View v = getWindow().getDecorView();
		// Guards against getSystemService returning no manager. The decor view's window token
		// covers whichever field has focus.
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		}
	}

}
