/*
 * Lets the user write a post and submit it. init wires both buttons and calls inputLimited, which
 * adds a TextWatcher that trims input past 140 characters. The submit button builds a map of the
 * logged-in user's id and the trimmed text. It passes that map and an Intent for
 * FormDynamicInformationActivity to FormDynamicTask, runs the task and hides the keyboard.
 */
package com.galdavo.okcityb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.galdavo.okcityb.task.FormDynamicTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

/**
 * 编辑动态信息
 */
public class EditDynamicActivity extends ActionBarActivity implements View.OnClickListener {
    private RippleView buttonBack;
    private RippleView buttonForm;
    private EditText editText;
    private HashMap<String, String> map;
    final int num = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_dynamic);
        init();
    }

    public void init(){
        editText = (EditText)findViewById(R.id.edDynamicInfor);
        buttonBack = (RippleView)findViewById(R.id.buttonBack);
        buttonForm = (RippleView)findViewById(R.id.buttonForm);
        buttonForm.setOnClickListener(this);
        buttonBack.setOnClickListener(this);

        inputLimited();
    }

    /**
     * 限制动态输入的字数
     */
    public void inputLimited(){
        editText.addTextChangedListener(new TextWatcher() {
            // temp holds the sequence passed to beforeTextChanged, and afterTextChanged checks its
            // length.
            private CharSequence temp;  // 监听前的文本
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                // When the length goes past 140, the character just before the cursor is deleted
                // and the cursor moves back one place. For example, typing a 141st character at
                // the end gives selectionStart 141, so delete(140, 141) removes it and the cursor
                // is set to 140.
                if (temp.length()-140>0){
                    Toast.makeText(EditDynamicActivity.this, "最多只能输入140个汉字", Toast.LENGTH_SHORT).show();
                    s.delete(selectionStart-1,selectionEnd);
                    int temper = selectionStart - 1;
                    editText.setText(s);
                    editText.setSelection(temper);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buttonBack:{
                // The keyboard is hidden before finish, while this window is still showing.
                hideInput();
                finish();
                break;
            }
            case R.id.buttonForm:{
                map = new HashMap<>();
                Intent intent = new Intent(this,FormDynamicInformationActivity.class);
                FormDynamicTask formDynamicTask = new FormDynamicTask(this);
                // The Intent is handed to the task before execute, so it is set when the task
                // runs.
                formDynamicTask.setIntent(intent);
                // AppConfig.loginStatus must be non-null here, or getId throws.
                map.put("president_id",AppConfig.loginStatus.getId());
                // The text is trimmed, so leading and trailing spaces are not sent, and a blank
                // box sends an empty string.
                map.put("contents",editText.getText().toString().trim());
                System.out.println(editText.getText().toString().trim());
                formDynamicTask.setMap(map);
                formDynamicTask.execute();

                // hideInput runs right after execute starts the task, not after the task finishes.
                hideInput();
                break;
            }
            default:
                break;
        }
    }


    /**
     * 隐藏输入法
     */
    public void hideInput(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
