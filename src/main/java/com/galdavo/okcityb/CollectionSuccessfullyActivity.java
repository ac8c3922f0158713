/*
 * Shows a completed payment using values passed in the launching intent: payer, discount rule,
 * original and discounted amounts, number and payment method. The label in front of the number
 * depends on the login type. The confirm button starts ConfirmOrderTask with the order number and
 * opens HomeActivity. The back button and the back key open IngOrderActivity instead. init runs
 * before getIntentData because getIntentData fills the views that init looks up.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdavo.okcityb.task.ConfirmOrderTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

/**
 * 收款成功的界面
 */
public class CollectionSuccessfullyActivity extends ActionBarActivity implements
        View.OnClickListener {
    private RippleView buttonBack;

    private TextView payer;// 付款人
    private TextView discountWay;// 打折/满减 def:无
    private TextView oldpay;// 原价
    private TextView payDiscount;//折后价格
    private TextView table;// 桌号
    private TextView payMoth;// 支付方式
    private Button buttonSure;// 完成

    private TextView tvHao;


    /**
     * Kept as a field so onClick can read the order number later.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_successfully);
        init();
        getIntentData();
    }

    private void init() {
        payer = (TextView) findViewById(R.id.payer);
        discountWay = (TextView) findViewById(R.id.discountWay);
        oldpay = (TextView) findViewById(R.id.oldpay);
        payDiscount = (TextView) findViewById(R.id.payDiscount);
        table = (TextView) findViewById(R.id.table);
        payMoth = (TextView) findViewById(R.id.payMoth);
        buttonSure = (Button) findViewById(R.id.buttonSure);
        buttonSure.setOnClickListener(this);
        tvHao = (TextView) findViewById(R.id.tvHao);
        // The label is chosen before any extras are read; it depends only on
        // AppConfig.loginStatus.
        setText();
        buttonBack = (RippleView) findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);
    }

    /**
     *	获取上一个页面传递来的数据，原价，折扣等信息
     */
    private void getIntentData() {
        intent = getIntent();
        payer.setText(intent.getStringExtra("client_username"));
        // An empty card rule shows "无" in place of a blank discount field.
        if (intent.getStringExtra("card_rule").equals("")) {
            discountWay.setText("无");
        } else {
            discountWay.setText(intent.getStringExtra("card_rule"));
        }
        oldpay.setText(intent.getStringExtra("total_pay"));
        payDiscount.setText(intent.getStringExtra("activity_pay"));
        table.setText(intent.getStringExtra("table_num"));
        // Only the value "offline_payment" gets the collect-cash notice; any other pay type is
        // shown as online payment.
        if (intent.getStringExtra("pay_type").equals("offline_payment")) {
            payMoth.setText("现金支付，请注意收取现金");
        } else {
            payMoth.setText("在线支付");
        }
    }

    /**
     * 根据登录类型设置号码标签
     */
    private void setText() {
        // The login type is parsed as a number: 1 gives a table label, 2 an order label and 3 a
        // plate label. Any other value leaves the label as the layout set it.
        switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
            case 1:
                tvHao.setText("桌号：");
                break;
            case 2:
                tvHao.setText("单号：");
                break;
            case 3:
                tvHao.setText("车牌号：");
                break;
            default:
                break;
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonBack:
                startActivity(new Intent(this, IngOrderActivity.class));
                finish();
                break;
            case R.id.buttonSure:
                //手工确认订单
                ConfirmOrderTask task = new ConfirmOrderTask(this);
                // The task is executed and the screen moves to HomeActivity right away, without
                // waiting for the task's result.
                task.setNumber(intent.getStringExtra("order_num"));
                task.execute();
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**=---   监听后退键  ---=*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is handled (repeat count 0), so holding back does not start
        // IngOrderActivity more than once. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(this, IngOrderActivity.class));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
