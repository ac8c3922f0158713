/*
 * Shows the amount to pay and a QR code for an order in progress. onCreate picks the amount, puts
 * the president id, order number and amount in a map, and starts EncryptOrderInfoTask with it.
 * addQRBitmap turns any string it is given into a square QR bitmap sized to the screen and shows
 * it.
 */
package com.galdavo.okcityb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.galdavo.okcityb.task.EncryptOrderInfoTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.DensityUtils;
import com.galdavo.okcityb.utils.ScreenUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

/**
 * 收银凭证：订单加密后的二维码，供顾客扫码付款
 */
public class CheckOrderActivity extends ActionBarActivity implements View.OnClickListener {
	private RippleView buttonBack;
	private ImageView imageViewCode;
	private TextView textViewAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_order);
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		imageViewCode = (ImageView) findViewById(R.id.imageViewCode);
		textViewAmount = (TextView) findViewById(R.id.textViewAmount);

		Intent intent = getIntent();
		// index selects the order in AppConfig.orderBaseListIng and defaults to 0 when the extra
		// is missing.
		int index = intent.getIntExtra("index", 0);
		// 有折扣价时按折扣价付款，否则按会员价
		double payAmount = AppConfig.checkoutInfo.getPromotionPrice() != 0 ? AppConfig.checkoutInfo
				.getPromotionPrice() : AppConfig.checkoutInfo.getDiscountPrice();
		// The amount uses Java's default double formatting, so 25 is shown as 25.0元.
		textViewAmount.setText("应付金额：" + payAmount + "元");

		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The president id comes from the Intent's "id" extra, not from the login status.
		hashMap.put("president_id", intent.getStringExtra("id"));
		hashMap.put("order_num", AppConfig.orderBaseListIng.get(index).getNumber());
		hashMap.put("pay_amount", String.valueOf(payAmount));
		EncryptOrderInfoTask encryptOrderInfoTask = new EncryptOrderInfoTask(this);
		encryptOrderInfoTask.setHashMap(hashMap);
		encryptOrderInfoTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		}
	}

	public void addQRBitmap(String content) {
		imageViewCode.setImageBitmap(encode(content));
	}

	/**
	 * 根据内容生成对应的二维码Bitmap对象
	 */
	private Bitmap encode(String content) {
		// The side is the screen width minus 40dp; for example, if 40dp converts to 120px on a
		// 1080px-wide screen, the size is 960px.
		int size = ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 40);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] rawData = new int[w * h];
			for (int i = 0; i < w; i++) {
				for (int j = 0; j < h; j++) {
					// rawData is row-major: the pixel in column i of row j goes to index i + j*w,
					// the layout setPixels reads with stride w.
					rawData[i + (j * w)] = matrix.get(i, j) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			// On an encoding failure null is returned, and addQRBitmap then clears the image view.
			return null;
		}
	}
}
