/*
 * Shows a maximum and a minimum discount passed in by the caller, together with a calculator
 * image. init reads both strings from the starting Intent's "discount_max" and "discount_min"
 * extras and loads the image with Glide. initData then writes the two strings into their
 * TextViews.
 */
package com.galdavo.okcityb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.view.RippleView;

/**
 * 价格计算器
 */
public class DiscountInfoActivity extends ActionBarActivity implements View.OnClickListener{
    RippleView buttonBack;
    TextView discount_max;
    TextView discount_min;
    Intent intent;
    String max;
    String min;
    private ImageView img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discount_info);

        init();

        // initData uses max and min, which are read in init, so the two calls must stay in this
        // order.
        initData();

    }

    private void init(){
        discount_max = (TextView)findViewById(R.id.discount_max);
        discount_min = (TextView)findViewById(R.id.discount_min);
        buttonBack = (RippleView)findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);
        intent = this.getIntent();
        // A missing extra gives null, which the TextView shows as empty text.
        max = intent.getStringExtra("discount_max");
        min = intent.getStringExtra("discount_min");

        img = (ImageView)findViewById(R.id.img);
        // Glide loads the bundled drawable into img asynchronously, tied to this activity's
        // lifecycle.
        Glide.with(this).load(R.drawable.jisuanqi).into(img);
    }

    private void initData(){
        discount_max.setText(max);
        discount_min.setText(min);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.buttonBack:{
                // Back closes the screen and then hides the soft keyboard for this window.
                finish();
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
