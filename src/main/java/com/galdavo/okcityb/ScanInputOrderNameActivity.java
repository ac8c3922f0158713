/*
 * Takes a note typed by the user and passes it, trimmed, to the scanning screen as the table_num
 * extra, then closes; the back button hides the keyboard and closes.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.galdavo.okcityb.view.RippleView;
import com.galdavo.okcityb.view.scanning.CaptureActivity;

/*
 * 在这里设置扫描顺序点单信息
 */
public class ScanInputOrderNameActivity extends ActionBarActivity implements View.OnClickListener{
	
	private RippleView buttonBack;
	private RippleView buttonSave;
	private EditText editOrder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// 设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activiity_add_order);
		init();
	}
	
	public void init(){
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		buttonSave = (RippleView) findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(this);
		editOrder =(EditText) findViewById(R.id.editOrder);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			hideInput();
			finish();
			break;
		case R.id.buttonSave:		
			// Input made only of spaces trims to empty, so it gets the toast instead of starting
			// the scanner.
			if(!editOrder.getText().toString().trim().equals("")){
				// 把备注名传递给扫码那一层
				Intent intent = new Intent(ScanInputOrderNameActivity.this,CaptureActivity.class);
				intent.putExtra("table_num", editOrder.getText().toString().trim());
				startActivity(intent);
				// Finishing after the start means back from the scanner skips this screen.
				finish();
			}else{
				Toast.makeText(ScanInputOrderNameActivity.this, "请输入备注", Toast.LENGTH_SHORT).show();
			}	
			break;
		default:
			break;
		}
	}
	
	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The decor view's window token lets the keyboard be hidden without knowing which
			// field has focus.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

}
