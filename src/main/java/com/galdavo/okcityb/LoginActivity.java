/*
 * Runs the login screen. It prefills the username and password from SPUtils and checks the network
 * and the input fields. It then starts LoginTask when the captcha row is hidden, or PostCodeTask
 * with the captcha text when the row is shown. Tapping the captcha image fetches a new one through
 * GetCodeTask. The phone, email, chat and website buttons each open a confirmation dialog whose
 * positive button launches an external activity through initStartActivity. showMsg shows a message
 * passed in through the launching intent's extras.
 */
package com.galdavo.okcityb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdavo.okcityb.task.GetCodeTask;
import com.galdavo.okcityb.task.LoginTask;
import com.galdavo.okcityb.task.PostCodeTask;
import com.galdavo.okcityb.utils.KeyBoardUtils;
import com.galdavo.okcityb.utils.NetworkUtils;
import com.galdavo.okcityb.utils.SPUtils;

/**
 * 登录页面
 *
 */
public class LoginActivity extends ActionBarActivity implements View.OnClickListener, View.OnFocusChangeListener {
	
	private EditText editTextUsername, editTextPassword, editTextCode;
	private Button buttonLogin, buttonPhone, buttonEmail, buttonQQ, buttonLocation;
	private ImageView imageViewCode;
	private LinearLayout linearLayoutCode;
	private View rootView;
	/**
	 * Empty defaults that also serve as the fallback values passed to SPUtils at 585 and 586.
	 */
	private String userName = new String();
	private String password = new String();
	private String code;
    private String push;
    private String msg;
	public LoginTask loginTask;
    private PostCodeTask postCodeTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view is inflated by hand so it can get the click listener at 581, which is
		// meant to close the keyboard when the background is tapped.
		rootView = getLayoutInflater().inflate(R.layout.activity_login, null);
		setContentView(rootView);

		linearLayoutCode = (LinearLayout)findViewById(R.id.linearLayoutCode);
		editTextUsername = (EditText)findViewById(R.id.editTextUserName);
		editTextPassword = (EditText)findViewById(R.id.editTextPassword);
		editTextCode = (EditText)findViewById(R.id.editTextCode);
		imageViewCode = (ImageView)findViewById(R.id.imageViewCode);
		imageViewCode.setOnClickListener(this);//设置监听事件，刷新
		buttonLogin = (Button)findViewById(R.id.buttonLogin);
		buttonLogin.setOnClickListener(this);
		// Together with onFocusChange, this makes moving focus onto the login button act like a
		// tap on it.
		buttonLogin.setOnFocusChangeListener(this);
		rootView.setOnClickListener(this);
		//关闭软键盘
		KeyBoardUtils.closeKeyboard(editTextUsername, this);
		//记住用户登录
		editTextUsername.setText(SPUtils.get(this, "username", userName).toString());
		editTextPassword.setText(SPUtils.get(this, "password", userName).toString());

		buttonPhone = (Button)findViewById(R.id.buttonPhone);
		buttonPhone.setOnClickListener(this);
		buttonEmail = (Button)findViewById(R.id.buttonEmail);
		buttonEmail.setOnClickListener(this);
		buttonQQ = (Button)findViewById(R.id.buttonQQ);
		buttonQQ.setOnClickListener(this);
		buttonLocation = (Button)findViewById(R.id.buttonLocation);
		buttonLocation.setOnClickListener(this);

        //显示消息
		showMsg();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.buttonLogin:
			userName = editTextUsername.getText().toString().trim();
			password = editTextPassword.getText().toString().trim();
			code = editTextCode.getText().toString().trim();

			//判断网络
			if(NetworkUtils.isNetworkAvailable(this)) {
				// The checks run in order: username, then password, then captcha only while its
				// row is visible. The break inside each check leaves the switch early, so the
				// keyboard close at 649 runs only after a task starts or the network toast.
				if (userName.equals("")) {
					Toast.makeText(LoginActivity.this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
					break;
				} else if (password.equals("")) {
					Toast.makeText(LoginActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
					break;
				} else if (linearLayoutCode.getVisibility() != View.GONE && code.equals("")) {
					Toast.makeText(LoginActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
					break;
				} else {
					// 接下来进行验证登录
					if (linearLayoutCode.getVisibility() == View.GONE) {
						loginTask = new LoginTask();
						loginTask.setUserName(userName);
						loginTask.setPassword(password);
						loginTask.setLinearLayout(linearLayoutCode);
						loginTask.setImageView(imageViewCode);
						loginTask.setContext(this);
						loginTask.execute();
					} else {
						postCodeTask = new PostCodeTask();
						postCodeTask.setContext(LoginActivity.this);
						postCodeTask.setCode(code);
						postCodeTask.setUserName(userName);
						postCodeTask.setPassword(password);
						postCodeTask.setImageView(imageViewCode);
						postCodeTask.execute();
					}
				}
			} else {
				Toast.makeText(this, "网络不可用！", Toast.LENGTH_SHORT).show();
			}
			KeyBoardUtils.closeKeyboard(editTextUsername, this);
			break;

		case R.id.imageViewCode:
			// A new task is created on each tap, because an AsyncTask instance can run only once.
			new GetCodeTask(imageViewCode).execute();
			break;
		case R.id.layoutLogin:
			KeyBoardUtils.closeKeyboard(editTextUsername, this);
			break;

		case R.id.buttonPhone://拨打电话
			new AlertDialog.Builder(LoginActivity.this)
			.setTitle("联系电话")    //设置标题
			.setMessage("0000-00000000")    //设置内容
			.setPositiveButton("拨打", new DialogInterface.OnClickListener() {//设置确定按钮

				@Override
				public void onClick(DialogInterface dialog, int which) {
					//点击确定按钮之后的执行语句
					String mobile = "000000000000";
					try{
						// ACTION_DIAL opens the dialer with the number filled in but does not
						// place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));//以拨打电话的方式启动拨号程序
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// initStartActivity catches its own launch failures, so this outer catch
						// only sees errors raised while building the intent.
						initStartActivity(intent);
					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(LoginActivity.this, "该设备不支持此功能", Toast.LENGTH_LONG).show();
					}
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {//设置取消按钮
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//点击取消按钮之后的执行语句
				}
			}).show();
			break;

		case R.id.buttonEmail://发送邮件
			new AlertDialog.Builder(LoginActivity.this)
			.setTitle("邮箱")    //设置标题
			.setMessage("support@mail.example")    //设置内容
			.setPositiveButton("发送邮件", new DialogInterface.OnClickListener() {//设置确定按钮

				@Override
				public void onClick(DialogInterface dialog, int which) {
					//点击确定按钮之后的执行语句
					try{
						Intent data = new Intent(Intent.ACTION_SENDTO);
						// ACTION_SENDTO with a mailto URI limits the choice to apps that handle
						// email.
						data.setData(Uri.parse("mailto:support@mail.example"));
						initStartActivity(data);

					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(LoginActivity.this, "该设备不支持此功能", Toast.LENGTH_LONG).show();
					}
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {//设置取消按钮
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//点击取消按钮之后的执行语句
				}
			}).show();
			break;

		case R.id.buttonQQ:
			new AlertDialog.Builder(LoginActivity.this)
			.setTitle("客服QQ")    //设置标题
			.setMessage("100000000")    //设置内容
			.setPositiveButton("联系", new DialogInterface.OnClickListener() {//设置确定按钮

				@Override
				public void onClick(DialogInterface dialog, int which) {
					//点击确定按钮之后的执行语句
					try{
						//启动QQ应用
						new Intent();
						// getLaunchIntentForPackage returns null when the package is not
						// installed. The next line then throws, and the catch below shows the
						// toast.
						Intent QQIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
						QQIntent. setAction( "android.intent.action.VIEW" );
						QQIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						initStartActivity(QQIntent);

					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(LoginActivity.this, "该设备不支持此功能", Toast.LENGTH_LONG).show();
					}
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {//设置取消按钮
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//点击取消按钮之后的执行语句
				}
			}).show();
			break;

		case R.id.buttonLocation://进入官网
			new AlertDialog.Builder(LoginActivity.this)
			.setTitle("官方网站")    //设置标题
			.setMessage("merchant.example")    //设置内容
			.setPositiveButton("确认", new DialogInterface.OnClickListener() {//设置确定按钮

				@Override
				public void onClick(DialogInterface dialog, int which) {
					//点击确定按钮之后的执行语句
					try{
						Uri uri = Uri.parse("http://www.merchant.example/show_m_merchant.tmp");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						initStartActivity(intent);
					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(LoginActivity.this, "该设备不支持此功能", Toast.LENGTH_LONG).show();
					}
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {//设置取消按钮
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//点击取消按钮之后的执行语句
				}
			}).show();
			break;

			default:
				break;
		}
	}

    /**
     * 消息推送
     */
    private void showMsg(){
        Intent intent = getIntent();
        push = intent.getStringExtra("push");
        msg  = intent.getStringExtra("msg");
        // The dialog appears only when the "push" extra is present; msg is shown as-is and may be
        // null.
        if(push!=null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // 设置参数
            builder.setTitle("信息提示");
            builder.setMessage(msg);
            // The positive button only closes the dialog and leaves the user on the login screen;
            // the negative button finishes the activity.
            builder.setPositiveButton("重新登录",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 不处理，仅仅退出
                }
            }).setNegativeButton("取消登录",new  DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 不处理，仅仅退出
                    LoginActivity.this.finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            // Once set, the back key and outside touches no longer dismiss the dialog, so the user
            // must press one of its two buttons.
            alert.setCancelable(false);
        }
    }


    /***
     * 启动Activity，失败时提示不支持
     */
    private void initStartActivity(Intent rii) {
        // Catches failures such as no installed app being able to handle the intent, and reports
        // them with a toast instead of crashing.
        try {
            startActivity(rii);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(LoginActivity.this, "该设备不支持此功能", Toast.LENGTH_LONG).show();
        }
    }

    /**
	 * 触发登录按钮
     */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus triggers the click; losing focus does nothing.
		if(hasFocus) {
                ((Button)v).performClick();
		}
	}
}
