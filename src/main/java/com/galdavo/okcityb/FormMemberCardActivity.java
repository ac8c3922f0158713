/*
 * Shows a member card that flips between a front and a back face with a 3D rotation. Card type and
 * validity come from the launching intent, the shop name from the login state, and a GetCardIDTask
 * starts on creation. Public setters fill the back text, load the shop logo through Glide and draw
 * a QR code built with ZXing. A flip runs in two halves: applyRotation turns the current face from
 * 0 to 90 degrees, its listener posts SwapViews, and SwapViews shows the other face and turns it
 * from -90 back to 0. mIndex counts finished swaps, and its parity decides which face is current.
 */
package com.galdavo.okcityb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.galdavo.okcityb.task.GetCardIDTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.DensityUtils;
import com.galdavo.okcityb.utils.ScreenUtils;
import com.galdavo.okcityb.view.RippleView;
import com.galdavo.okcityb.view.Rotate3dAnimation;

public class FormMemberCardActivity extends ActionBarActivity implements
		View.OnClickListener {
	private RippleView buttonBack;
	private Button buttonSure;

	private Intent intent;
	private LinearLayout ll_memberCard_face;
	private LinearLayout ll_memberCard_back;

	// shop
	private TextView tv_shopName;
	private TextView tv_cardStyle;
	private TextView tv_date;
	// 二维码
	private ImageView img_code;
	private TextView tvInfor;// 优惠信息
	private ImageView img_shoplogo;

	private String id;

	public void setId(String id) {
		this.id = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_member_card);

		initComponent();
		// The task starts only after initComponent, so all views are bound and the card labels are
		// already set when it begins.
		getCardID();
	}

	/**
	 * 初始化页面控件
	 */
	private void initComponent() {
		// 获取intent对象
		intent = getIntent();
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonSure = (Button) findViewById(R.id.buttonSure);
		ll_memberCard_face = (LinearLayout) findViewById(R.id.ll_memberCard_face);
		ll_memberCard_back = (LinearLayout) findViewById(R.id.ll_memberCard_back);
		// The front face also serves as the animation container. Its size sets the rotation
		// center, and its post queues the face swap.
		mContainer = findViewById(R.id.ll_memberCard_face);
		tv_shopName = (TextView) findViewById(R.id.tv_shopName);
		tv_cardStyle = (TextView) findViewById(R.id.tv_cardStyle);
		tv_date = (TextView) findViewById(R.id.tv_date);
		img_code = (ImageView) findViewById(R.id.img_code);

		buttonBack.setOnClickListener(this);
		ll_memberCard_face.setOnClickListener(this);
		ll_memberCard_back.setOnClickListener(this);
		buttonSure.setOnClickListener(this);

		// 设置店铺名
		tv_shopName.setText(AppConfig.loginStatus.getName().toString());

		// 为卡面的正面初始化
		mStartAnimView = ll_memberCard_face;

		// back的初始化
		tvInfor = (TextView) findViewById(R.id.tvInfor);
		img_shoplogo = (ImageView) findViewById(R.id.img_shoplogo);

		// 根据传过来的卡类型进行判别
		getIntentData();

		// 得到InputMethodManager的实例
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 关闭软键盘 HIDE_NOT_ALWAYS
		imm.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 获取卡号
	 */

	public void getCardID() {
		GetCardIDTask getCardIDTask = new GetCardIDTask(this);
		getCardIDTask.execute();
	}

	/**
	 * Fills the offer text shown on the back face.
	 */
	public void setTextInfor(String infor) {
		tvInfor.setText(infor);
	}

	/**
	 * Glide shows the bundled logo placeholder while loading, then center-crops the result into
	 * the logo view.
	 */
	public void setLogoImg(String imgUrl) {
		Glide.with(this).load(imgUrl).centerCrop()
				.placeholder(R.drawable.img_okcity_logo).into(img_shoplogo);
	}

	/**
	 * 根据传过来的对象进行判断卡的类型
	 */
	private void getIntentData() {
		// The cardStyle and Validity extras must both be present; a missing one makes
		// getStringExtra return null and the equals call throw. Only the four known card styles
		// set any text; any other value leaves both labels as laid out.
		if (intent.getStringExtra("cardStyle").equals("DiscountCard")) {
			tv_cardStyle.setText("打折卡");

			// Any Validity other than the lifetime word is shown as a count of months; for
			// example, "6" is shown as 6 followed by the months suffix.
			if (!intent.getStringExtra("Validity").equals("终身")) {
				tv_date.setText("有效期：" + intent.getStringExtra("Validity")
						+ "个月");
			} else {
				tv_date.setText("有效期：终身");
			}
		} else if (intent.getStringExtra("cardStyle").equals("TimeLimitedCard")) {
			tv_cardStyle.setText("限时卡");
			if (!intent.getStringExtra("Validity").equals("终身")) {
				tv_date.setText("有效期：" + intent.getStringExtra("Validity")
						+ "个月");
			} else {
				tv_date.setText("有效期：终身");
			}
		} else if (intent.getStringExtra("cardStyle").equals("DecreaseCard")) {
			tv_cardStyle.setText("满减卡");
			if (!intent.getStringExtra("Validity").equals("终身")) {
				tv_date.setText("有效期：" + intent.getStringExtra("Validity")
						+ "个月");
			} else {
				tv_date.setText("有效期：终身");
			}
		} else if (intent.getStringExtra("cardStyle").equals("RechargeCard")) {
			tv_cardStyle.setText("储值卡");
			if (!intent.getStringExtra("Validity").equals("终身")) {
				tv_date.setText("有效期：" + intent.getStringExtra("Validity")
						+ "个月");
			} else {
				tv_date.setText("有效期：终身");
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;

		// Confirm and back both just close the screen.
		case R.id.buttonSure:
			finish();
			break;
		// 卡片点击
		case R.id.ll_memberCard_face:
			// 正反切换
			mCenterX = mContainer.getWidth() / 2;
			mCenterY = mContainer.getHeight() / 2;
			// The center comes from the front face's size at click time. For example, a 600 by 360
			// px face rotates about (300, 180), and both halves of the flip use this same point.
			applyRotation(mStartAnimView, 0, 90);
			break;
		// Both faces run the same code: the flip always starts from mStartAnimView, whichever face
		// was clicked.
		case R.id.ll_memberCard_back:
			// 正反切换
			mCenterX = mContainer.getWidth() / 2;
			mCenterY = mContainer.getHeight() / 2;
			applyRotation(mStartAnimView, 0, 90);
			break;
		}
	}

	/**
	 * 以下为卡片翻转事件
	 */
	/**
	 * 这个视图动画使用的深度
	 */
	float mDepthZ = 100;
	/**
	 * 动画的旋转中心
	 */
	float mCenterX = 0.0f;
	float mCenterY = 0.0f;
	/**
	 * 这个动画的间隔时间
	 */
	int mDuration = 500;
	/**
	 * 三维动画的容器视图
	 */
	private View mContainer = null;
	/**
	 * 三维动画开始视图
	 */
	private LinearLayout mStartAnimView = null;
	/**
	 * 这个旋转动画
	 */
	private Rotate3dAnimation rotate3dAnimation;
	/**
	 * 动画播放完成后将调用这个类
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}

		/**
		 * Posting to the container runs the swap as a later main-thread message, not inside the
		 * animation callback.
		 */
		public void onAnimationEnd(Animation animation) {
			// 现在旋转的视图
			mContainer.post(new SwapViews());
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * 正面和背面视图交换并且对他们启动动画效果
	 */
	private final class SwapViews implements Runnable {
		public void run() {
			// 隐藏两种视图
			ll_memberCard_face.setVisibility(View.GONE);
			ll_memberCard_back.setVisibility(View.GONE);

			// An even count means the front and an odd count means the back. Starting from 0, the
			// first flip gives 1 and shows the back; the second gives 2 and shows the front again.
			mIndex++;
			// 确定启动视图的动画效果
			if ((mIndex) % 2 == 0) {
				mStartAnimView = ll_memberCard_face;
			} else {
				mStartAnimView = ll_memberCard_back;
			}

			// 显示的视图并获得焦点
			mStartAnimView.setVisibility(View.VISIBLE);
			mStartAnimView.requestFocus();

			// 创建一个新的旋转动画，从-90度转回0度
			rotate3dAnimation = new Rotate3dAnimation(FormMemberCardActivity.this, -90, 0, mCenterX,
					mCenterY, mDepthZ, false);
			// This half passes false as the last Rotate3dAnimation argument where applyRotation
			// passes true, and it decelerates where the first half accelerates, so the turn slows
			// into place.
			rotate3dAnimation.setDuration(mDuration);
			// Fill-after keeps the final 0-degree pose once the animation ends.
			rotate3dAnimation.setFillAfter(true);
			rotate3dAnimation.setInterpolator(new DecelerateInterpolator());

			// 开启动画
			mStartAnimView.startAnimation(rotate3dAnimation);
		}
	}

	/**
	 * Number of completed face swaps; it starts at 0 with the front shown.
	 */
	int mIndex = 0;

	/**
	 * First half of a flip. It turns animView from start to end degrees about the stored center at
	 * depth mDepthZ and holds the end pose. Callers pass 0 and 90, so the face is edge-on when the
	 * swap happens.
	 */
	private void applyRotation(View animView, float start, float end) {
		// 找到可以循环动画的中心点

		float centerX = mCenterX;
		float centerY = mCenterY;

		// 创建一个3D旋转动画

		rotate3dAnimation = new Rotate3dAnimation(this, start, end, centerX,
				centerY, mDepthZ, true);
		rotate3dAnimation.setDuration(mDuration);
		// 设置动画效果完成时的动画状态
		rotate3dAnimation.setFillAfter(true);
		// 设置加速插值器
		rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
		// Without this listener the face would stop edge-on, and the other face would never
		// appear.
		rotate3dAnimation.setAnimationListener(new DisplayNextView());
		// 启动动画
		animView.startAnimation(rotate3dAnimation);
	}

	/**
	 * 通过数据获取到二维码的bitmap
	 * 
	 * @param content
	 */
	public void addQRBitmap(String content) {

		// 获取到生成之后的二维码图片
		Bitmap bitmap = encode(content);

		// 设置二维码图片
		img_code.setImageBitmap(bitmap);

	}

	/**
	 * 将生成的矩阵对象转化为 Bitmap
	 * 
	 * @param matrix
	 * @return
	 */
	private Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
		// Builds an ARGB pixel array from the matrix. Set modules become opaque black and the rest
		// become white at alpha 127, so the background is half transparent.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] rawData = new int[w * h];
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int color = Color.argb(127, 255, 255, 255);
				if (matrix.get(i, j)) {
					color = Color.BLACK;
				}
				// Pixels are stored row by row, with i as x and j as y. In a 3-wide matrix, (2, 1)
				// goes to index 2 + 1*3 = 5, which matches setPixels with stride w.
				rawData[i + (j * w)] = color;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 生成二维码图片
	 * 
	 * @param content
	 * @return
	 */
	private Bitmap encode(String content) {
		Bitmap bitmap = null;
		try {
			QRCodeWriter writer = new QRCodeWriter();
			// The QR matrix is square, and its side is the screen width minus
			// DensityUtils.dp2px(this, 40). For example, a 1080 px screen with dp2px returning 120
			// gives 960 by 960.
			BitMatrix matrix = writer
					.encode(content, BarcodeFormat.QR_CODE, ScreenUtils
							.getScreenWidth(this)
							- DensityUtils.dp2px(this, 40),
							ScreenUtils.getScreenWidth(this)
									- DensityUtils.dp2px(this, 40));
			bitmap = bitMatrix2Bitmap(matrix);
		} catch (WriterException e) {
			// On WriterException the stack trace is printed and null is returned. addQRBitmap then
			// passes null to setImageBitmap, which leaves the ImageView empty.
			e.printStackTrace();
		}
		return bitmap;
	}
}
