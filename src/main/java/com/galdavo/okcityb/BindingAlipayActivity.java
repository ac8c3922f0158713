/*
 * Collects a withdrawal account, the phone number bound to it and a password entered twice, and
 * submits them through BindAlipayTask. Two toggle buttons choose between the two account types.
 * onClick restyles the buttons, swaps the input hints and sets flag, which bindAlipay later reads
 * to pick the withdraw_type value. bindAlipay starts the task only when none of the four fields is
 * blank after trimming. Before execute() it hands the task the request map, the account and phone
 * fields, and flag.
 */
package com.galdavo.okcityb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.task.BindAlipayTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

public class BindingAlipayActivity extends ActionBarActivity implements View.OnClickListener{
	
	//返回键
	private RippleView buttonBack;
	//支付宝帐号
	private EditText alipayNum;
	//绑定电话号
	private EditText alipayPhone;	
	//密码
	private EditText withdrawalPassword;
	//重复输入框
	private EditText rewithdrawalPassword;
	
	private Button buttonForm;
	
	private Button zhifubao;
	private Button weixin;
	
	private TextView weChatWarning;
	//1是支付宝，2是微信
	private int flag = 1;
	
	/**
	 * Request parameters, built anew each time bindAlipay passes validation.
	 */
	private HashMap<String, String> hashMap;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_binding_alipay);
        
        init();
    }
	private void init(){
		buttonBack = (RippleView)findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		alipayNum = (EditText)findViewById(R.id.alipayNum);
		alipayPhone = (EditText)findViewById(R.id.alipayPhone);
		withdrawalPassword = (EditText)findViewById(R.id.withdrawalPassword);
		rewithdrawalPassword = (EditText)findViewById(R.id.rewithdrawalPassword);
		
		buttonForm = (Button)findViewById(R.id.buttonForm);
		buttonForm.setOnClickListener(this);
		zhifubao = (Button)findViewById(R.id.zhifubao);
		// The selected type's button is kept unclickable and the other clickable. onClick swaps
		// this pair, so the same type cannot be reselected while it is active.
		zhifubao.setClickable(false);
		zhifubao.setOnClickListener(this);
		weixin = (Button)findViewById(R.id.weixin);
		weixin.setOnClickListener(this);
		weChatWarning = (TextView)findViewById(R.id.weChatWarning);
	}
	/**
	 * Checks the fields in screen order and shows a toast for the first blank one only. Values are
	 * trimmed, so a field holding only spaces counts as blank. Both password entries are sent as
	 * withdraw_pwd and withdraw_repwd, and the comparison is left to whatever receives them.
	 */
	private void bindAlipay(){
		if (alipayNum.getText().toString().trim().equals("") ) {
			Toast.makeText(this, "支付宝账号不能为空", Toast.LENGTH_SHORT).show();
		} else if (alipayPhone.getText().toString().trim().equals("")) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else if (withdrawalPassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		}else if (rewithdrawalPassword.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请确定密码", Toast.LENGTH_SHORT).show();
		}else {
			hashMap = new HashMap<String, String>();
			// The user id comes from the shared login status held in AppConfig.
			hashMap.put("president_id", AppConfig.loginStatus.getId());
			hashMap.put("withdraw_num", alipayNum.getText().toString().trim());
			hashMap.put("withdraw_pwd", withdrawalPassword.getText().toString().trim());
			hashMap.put("withdraw_repwd", rewithdrawalPassword.getText().toString().trim());
			hashMap.put("withdraw_phone", alipayPhone.getText().toString().trim());
			// Any flag other than 1 is sent as "wechat".
			if (flag==1) {
				hashMap.put("withdraw_type", "alipay");
			}else {
				hashMap.put("withdraw_type", "wechat");
			}
			// A new task is built for every submit. Besides the map, it receives the account and
			// phone fields and the current flag.
			BindAlipayTask bindAlipayTask = new BindAlipayTask(this);
			bindAlipayTask.setMap(hashMap);
			bindAlipayTask.setAlipayNum(alipayNum);
			bindAlipayTask.setPhone(alipayPhone);
			bindAlipayTask.setFlag(flag);
			bindAlipayTask.execute();
		}
}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			hideInput();
			break;
		case R.id.buttonForm:
			bindAlipay();
			break;
		case R.id.zhifubao:
			zhifubao.setBackgroundResource(R.color.blue44);
			zhifubao.setTextColor(getResources().getColor(R.color.bai));
			weixin.setBackgroundResource(R.color.bai);
			weixin.setTextColor(getResources().getColor(R.color.black40));
			zhifubao.setClickable(false);
			weixin.setClickable(true);
			alipayNum.setHint("添加支付宝账号");
			alipayPhone.setHint("支付宝绑定手机号");
			weChatWarning.setVisibility(View.GONE); 
			flag = 1;
			break;
		case R.id.weixin:
			weixin.setBackgroundResource(R.color.blue44);
			weixin.setTextColor(getResources().getColor(R.color.bai));
			zhifubao.setBackgroundResource(R.color.bai);
			zhifubao.setTextColor(getResources().getColor(R.color.black40));
			weixin.setClickable(false);
			zhifubao.setClickable(true);
			alipayNum.setHint("添加微信账号");
			alipayPhone.setHint("微信绑定手机号");
			weChatWarning.setVisibility(View.VISIBLE);
			flag = 2;
			// Choosing the second type also shows a dialog with binding steps that cannot be
			// cancelled. Its OK listener is empty, so the button only closes the dialog.
			AlertDialog alert = new AlertDialog.Builder(BindingAlipayActivity.this ).setTitle( "提现步骤" )
					.setMessage( "1.打开微信-点击右上角+号-添加朋友-点击公众号搜索-输入demoapp-添加关注-发送“提现”二字\n2.关注公众号的微信账号必须与以下输入的微信账号保持一致\n3.上述两点任意一项错误则绑定微信提现失败" )
					.setIcon( R.drawable.ic_alert_warning )
			.setPositiveButton( "确定", new DialogInterface.OnClickListener() { 
			// 设置确定按钮 
			public void onClick( DialogInterface dialog, int which ){ 
			} 
			}).create(); 
			alert.setCancelable( false); 
			alert.show();
			
			break;
		default:
			break;
		}
	}
	/**
	 * Uses the decor view's window token, so the keyboard closes whichever field has focus. Flag 0
	 * requests no extra options.
	 */
	public void hideInput()
	{
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}
}
