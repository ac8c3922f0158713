/*
 * Screen for changing the password of a sub-account. The "index" extra, default 0, selects the
 * account from AccountManageActivity.subAccountList, so that list must already be filled and
 * contain the index. On confirm, the old, new and confirmation fields are checked in order: the
 * first empty field or a mismatch between new and confirm shows a toast and stops. When all checks
 * pass, the request is handed to UpdatePasswordTask as a map. The back button hides the keyboard
 * before closing.
 */
package com.galdavo.okcityb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdavo.okcityb.task.UpdatePasswordTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.ToastUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

public class UpdatePasswordActivity extends ActionBarActivity implements
		View.OnClickListener {

	private RippleView buttonBack;
	private EditText editTextOld;
	private EditText editTextNew;
	private EditText editTextConfirm;
	private Button buttonConfirm;
	private Intent intent;
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		editTextOld = (EditText) findViewById(R.id.editTextOld);
		editTextNew = (EditText) findViewById(R.id.editTextNew);
		editTextConfirm = (EditText) findViewById(R.id.editTextConfirm);
		buttonConfirm = (Button) findViewById(R.id.buttonConfirm);
		buttonConfirm.setOnClickListener(this);
		intent = getIntent();
		// Falls back to 0 when the extra is missing, which means the first sub-account.
		index = intent.getIntExtra("index", 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed here without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			hideInput();
			finish();
			break;
		case R.id.buttonConfirm:
			// 修改密码
			changePassword();
			break;
		}
	}

	/**
	 * 修改密码
	 */
	private void changePassword() {
		String oldPassword = editTextOld.getText().toString();
		String newPassword = editTextNew.getText().toString();
		String confirm = editTextConfirm.getText().toString();
		if (oldPassword == null || oldPassword.equals("")) {
			ToastUtils.show(this, "原密码不能为空", Toast.LENGTH_SHORT);
		} else if (newPassword == null || newPassword.equals("")) {
			ToastUtils.show(this, "新密码不能为空", Toast.LENGTH_SHORT);
		} else if (confirm == null || confirm.equals("")) {
			ToastUtils.show(this, "确认密码不能为空", Toast.LENGTH_SHORT);
		} else {
			// The comparison is exact, so a trailing space in one field is enough to reject the
			// input.
			if (!newPassword.equals(confirm)) {
				ToastUtils.show(this, "两次输入密码不一致", Toast.LENGTH_SHORT);
			} else {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				// Sends the logged-in account's id as "president_id". Both the new password and
				// the confirmation go to the task, even though they are equal at this point.
				hashMap.put("president_id", AppConfig.loginStatus.getId());
				hashMap.put("old_password", oldPassword);
				hashMap.put("new_password", newPassword);
				hashMap.put("confirm_password", confirm);
				// The account to change is looked up by index. An index outside the list throws
				// IndexOutOfBoundsException before any request is made.
				hashMap.put("change_president_id", AccountManageActivity.subAccountList.get(index).get("id"));
				UpdatePasswordTask updatePasswordTask = new UpdatePasswordTask(this);
				updatePasswordTask.setHashMap(hashMap);
				updatePasswordTask.execute();
			}
		}
	}

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token covers whichever field has focus. Flag 0 hides the keyboard
            // however it was opened.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

}
