/*
 * Launch screen that decides where the app opens. It first checks for a new version when the
 * network is up. On a first run it goes straight to the guide. Otherwise it fades the root view in
 * and, once the fade ends, routes by network state and stored credentials. With a network, a token
 * is tried through AnalogLoginTask; without one, a login screen or the home screen opens. Each
 * route finishes this activity before starting the next one.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.galdavo.okcityb.task.AnalogLoginTask;
import com.galdavo.okcityb.task.UpdateVersionsTask;
import com.galdavo.okcityb.utils.NetworkUtils;
import com.galdavo.okcityb.utils.SPUtils;

public class MainActivity extends ActionBarActivity {

	private View rootView;
	
	private String userName ;
	private String password;
	private String token ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.activity_main, null);
		setContentView(rootView);
		
		// Overwrites the stored "btName" value on every launch, so a value saved in an earlier
		// session does not survive a restart.
		SPUtils.put(MainActivity.this, "btName", "未连接");

		boolean isFirstIn = true;
		// The default of true is returned when "first" was never stored, so a fresh install takes
		// the guide path. The cast requires that a Boolean is stored under that key.
		isFirstIn = (Boolean) SPUtils.get(MainActivity.this, "first", isFirstIn);
		
		// Runs before the branch, so the version check starts on both the guide path and the
		// splash path.
		checkVersions();

		Intent intent;
		if (isFirstIn) {
			intent = new Intent(this, GuideActivity.class);
			finish();
			startActivity(intent);
		} else {
			// Fades from half to full opacity over 2000 ms. Routing happens only in
			// onAnimationEnd, so it depends on this animation running to its end.
			AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
			animation.setDuration(2000);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Empty-string defaults mean a missing key reads as "", which the checks below
					// treat as not logged in.
					userName = SPUtils.get(MainActivity.this, "username", new String()).toString();
					password = SPUtils.get(MainActivity.this, "password", new String()).toString();
					token = SPUtils.get(MainActivity.this, "token", new String()).toString();
					if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
						// With a network, an empty token opens login. Any other token is given to
						// AnalogLoginTask with this activity, and this method starts no screen
						// itself in that case.
						if(token.equals("")){
							openLogin();
						}else{
							AnalogLoginTask analogLoginTask = new AnalogLoginTask(MainActivity.this);
									analogLoginTask.setToken(token);
									analogLoginTask.execute();
						}
					}else{
						// Offline, login opens only when both username and password are empty. If
						// either is stored, for example username "a" with password "", the home
						// screen opens instead.
						if(userName.equals("")&&password.equals("")){
							Toast.makeText(MainActivity.this, "网络不可用", Toast.LENGTH_LONG).show();
							openLogin();
						}else{
							Toast.makeText(MainActivity.this, "网络不可用", Toast.LENGTH_LONG).show();
							openHome();
						}
					}
				}
			});
			rootView.setAnimation(animation);
		}

	}

	/**
	 * 检测版本更新
	 */
	private void checkVersions() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// 检测版本更新信息
			UpdateVersionsTask updateVersionsTask = new UpdateVersionsTask(MainActivity.this);
			// Runs only when the network is available. The task gets this activity and the
			// endpoint.
			updateVersionsTask.execute("http://api.merchant-portal.example:8080/President_v2/update_android_president");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Finishing first keeps the launch screen off the back stack, so pressing back in the next
	 * screen does not return here.
	 */
	private void openLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		finish();
		startActivity(intent);
	}

	private void openHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		finish();
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Paired with JPushInterface.onPause below so push statistics track this screen's
		// foreground time.
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
}
