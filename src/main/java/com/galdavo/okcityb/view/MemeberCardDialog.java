/*
 * Activity that shows one member card: holder name, card type, validity, discount or face value,
 * price, shop logo and a QR code. onCreate runs init first, which binds the views and reads the
 * intent extras, then initData, which starts a MemberCardQRCodeTask with the card_id and addTime
 * read in init, and then showLogo. initData must follow init because it needs those two fields.
 * addQRBitmap and setTextNotPass are public, write into views bound by init, and so need onCreate
 * to have run.
 */
package com.galdavo.okcityb.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.task.MemberCardQRCodeTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.DensityUtils;
import com.galdavo.okcityb.utils.ScreenUtils;

public class MemeberCardDialog extends Activity {
	private String url, content, card_id, addTime;
	private ImageView code, imageShop;
	private TextView tvName, cardStyle, time, discount, price, tvRule, tvNotPass, tvDiscount;
	private Intent intent;
	private LinearLayout showRule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_member_card);
		init();
		initData();
		showLogo();
	}

	public void init() {

		code = (ImageView) findViewById(R.id.code);
		tvName = (TextView) findViewById(R.id.tvName);
		cardStyle = (TextView) findViewById(R.id.cardStyle);
		time = (TextView) findViewById(R.id.time);
		discount = (TextView) findViewById(R.id.discount);
		imageShop = (ImageView) findViewById(R.id.imageShop);
		tvRule = (TextView) findViewById(R.id.tvRule);
		price = (TextView) findViewById(R.id.price);
		showRule = (LinearLayout) findViewById(R.id.showRule);
		tvDiscount = (TextView) findViewById(R.id.tvDiscount);
		// AppConfig.loginStatus and its name must be non-null.
		tvName.setText(AppConfig.loginStatus.getName().toString());
		tvNotPass = (TextView) findViewById(R.id.tvNotPass);

		getIntentData();
	}

	private void getIntentData() {
		intent = getIntent();
		cardStyle.setText(intent.getStringExtra("cardStyle"));

		// The "cardStyle" extra must be present because equals is called on it. Each of the four
		// known styles decides whether imageShop or showRule is visible, and any other value keeps
		// the layout's defaults.
		if (intent.getStringExtra("cardStyle").equals("打折卡")) {
			imageShop.setVisibility(View.VISIBLE);
			showRule.setVisibility(View.GONE);
		} else if (intent.getStringExtra("cardStyle").equals("储值卡")) {
			// For "储值卡" the "reviewed" extra must be present; "0" hides the QR code view, and the
			// discount label becomes "面值：".
			if (intent.getStringExtra("reviewed").equals("0")) {
				code.setVisibility(View.GONE);
			}
			imageShop.setVisibility(View.VISIBLE);
			showRule.setVisibility(View.GONE);
			tvDiscount.setText("面值：");
		} else if (intent.getStringExtra("cardStyle").equals("限时卡")) {
			imageShop.setVisibility(View.GONE);
			showRule.setVisibility(View.VISIBLE);
			tvRule.setText(intent.getStringExtra("rule"));
		} else if (intent.getStringExtra("cardStyle").equals("满减卡")) {
			imageShop.setVisibility(View.GONE);
			showRule.setVisibility(View.VISIBLE);
			tvRule.setText(intent.getStringExtra("rule"));
		}
		time.setText(intent.getStringExtra("time"));
		discount.setText(intent.getStringExtra("discount_type"));
		// The "price" extra must be present; exactly "0元" is shown as "免费", and any other value is
		// shown as sent.
		if (intent.getStringExtra("price").equals("0元")) {
			price.setText("免费");
		} else {
			price.setText(intent.getStringExtra("price"));
		}

		// These two values are what initData passes to the QR code task.
		card_id = intent.getStringExtra("card_id");
		addTime = intent.getStringExtra("addTime");
	}

	private void showLogo() {
		intent = getIntent();
		url = intent.getStringExtra("logoUrl");
		// The logo loads even for styles where imageShop is GONE; the placeholder shows until the
		// image arrives.
		Glide.with(this).load(url).centerCrop().placeholder(R.drawable.img_merchandise_control).into(imageShop);
	}

	public void addQRBitmap(String content) {
		// encode returns null if encoding fails, and setImageBitmap(null) then clears the image.
		Bitmap bitmap = encode(content);

		code.setImageBitmap(bitmap);
	}

	public void setTextNotPass(String text) {
		tvNotPass.setText(text);
	}

	public void initData() {
		MemberCardQRCodeTask memberCardQRCodeTask = new MemberCardQRCodeTask(MemeberCardDialog.this);
		memberCardQRCodeTask.setCardId(card_id);
		memberCardQRCodeTask.setAddTime(addTime);
		memberCardQRCodeTask.execute();
	}

	private void showRule() {

	}

	/**
	 * 手动将二维码 BitMatrix对象转换为Bitmap对象
	 */
	private Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		// Pixels are stored row by row, with i as the column and j as the row. For w = 3 the
		// module at (2, 1) lands at index 2 + 1*3 = 5. Set modules are black, and the rest are
		// white with alpha 0x7F, so they are half transparent.
		int[] rawData = new int[w * h];
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int color = Color.argb(0x7F, 0xFF, 0xFF, 0xFF);
				if (matrix.get(i, j)) {
					color = Color.BLACK;
				}
				rawData[i + (j * w)] = color;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A stride of w matches the row-by-row layout of rawData.
		bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 根据内容生成对应的二维码Bitmap对象
	 */
	private Bitmap encode(String content) {
		Bitmap bitmap = null;
		try {
			QRCodeWriter writer = new QRCodeWriter();
			// The code is square, with a side equal to the screen width less
			// DensityUtils.dp2px(this, 40). For example, a screen 1080 wide with dp2px returning
			// 120 gives a 960 by 960 matrix.
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 40),
					ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 40));
			bitmap = bitMatrix2Bitmap(matrix);
		} catch (WriterException e) {
			// On WriterException the stack trace is printed and null is returned.
			e.printStackTrace();
		}
		return bitmap;
	}

}
