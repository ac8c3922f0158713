/*
 * Lists the help questions from the data_help string array and opens HelpDetailActivity for the
 * tapped one.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galdavo.okcityb.view.RippleView;

/**
 * 帮助：五个问题，点击后在HelpDetailActivity里打开对应的页面（int "index" 0-4）。
 */
public class HelpActivity extends ActionBarActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RippleView buttonBack;
	private ListView listViewHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		listViewHelp = (ListView) findViewById(R.id.listViewHelp);
		listViewHelp.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.data_help)));
		listViewHelp.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is passed as the int extra "index", so each row's meaning follows the
		// order of entries in data_help.
		Intent intent = new Intent(this, HelpDetailActivity.class);
		intent.putExtra("index", position);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		default:
			break;
		}
	}
}
