/*
 * Shows the confirmation screen for one checkout order. It reads an order index from the launching
 * Intent, then fills the price labels, member-card details and product list from the shared
 * AppConfig.checkoutInfo and AppConfig.loginStatus. The login type, parsed as an integer, decides
 * the list's decoration: type 1 gets a header with the order description, and type 2 gets a footer
 * with the card and manual-price controls. Clicks open a QR payment screen, an offline-payment
 * confirmation, a member-card entry dialog or a manual-price dialog. The last three each send the
 * login id and the order number taken from AppConfig.orderBaseListIng at the stored index to a
 * background task.
 */
package com.galdavo.okcityb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.bean.ProductBase;
import com.galdavo.okcityb.task.ConfirmOrderUseMemberCardTask;
import com.galdavo.okcityb.task.DirectPaymentTask;
import com.galdavo.okcityb.task.GiveDiscountTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.InputDiscountDialog;
import com.galdavo.okcityb.view.RippleView;
import com.galdavo.okcityb.view.scanning.QRPayCaptureActivity;

import java.util.HashMap;

/**
 * 账单确认界面
 */
public class ConfirmOrderActivity extends ActionBarActivity implements
		View.OnClickListener {
	/**
	 * Opens the manual-price dialog, but only when the login type parses to 2; for other types a
	 * click does nothing.
	 */
	private LinearLayout buttonChange;
	private RippleView buttonBack;// 返回键
	private RelativeLayout inputMemberCardNum;
	private RelativeLayout inputPrice;
	private ListView listViewOrder;
	private TextView orderName;
	/**
	 * Footer inflated in onCreate. The card and price controls are looked up inside it for every
	 * login type, but it is only attached to the list for type 2, so for other types those views
	 * exist and are never shown.
	 */
	private View view;
	/**
	 * Header holding the description label; it is attached only for login type 1.
	 */
	private View headView;
	private ListViewAdapter adapter;
	private TextView editPrice;
	/**
	 * Stays -1 when the Intent has no "index" extra. check and offline skip their work on -1,
	 * while the QR, card and manual-price handlers call get(index) directly and so need a real
	 * position.
	 */
	private int index = -1;// 订单下标
	private Button buttonConfirm;
	private Button buttonConfirmOffline;// 确认线下支付
	/**
	 * Shared by every card submission; each one overwrites the same three keys before the task is
	 * built.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();// 存放会员卡号
																		// ,账单id参数的hashMap
	private TextView textViewTotalAmount;// 原始价格
	private TextView textViewDiscountAmount;// 会员价
	private TextView textViewPromotionAmount;// 折扣后的价格
	private RelativeLayout relativeLayoutPromotionAmount;
	private TextView mark;
	private TextView tvCardNum;
	private TextView tvCardDiscount;
	private LinearLayout lnChoice;
	private LinearLayout cardInfor;
	private RelativeLayout reOffline;
	private Intent intent;
	private boolean choice = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_confirm_order);
		// Both extra layouts are inflated before initComponent, which searches them for child
		// views.
		view = LayoutInflater.from(this).inflate(
				R.layout.layout_item_confirm_order_foot, null);
		headView = LayoutInflater.from(this).inflate(
				R.layout.layout_confirm_order_head, null);

		// The Intent must be stored before initData reads "index" and initComponent reads
		// "number", and the adapter must exist before setAdapter runs.
		intent = getIntent();
		adapter = new ListViewAdapter(this);
		initData();
		initComponent();
	}

	/**
	 * 界面加载时调用
	 */
	private void initData() {
		index = intent.getIntExtra("index", -1);

	}

	/**
	 * 初始化组件
	 */
	private void initComponent() {
		// 初始化返回键
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		// 更改折扣方式
		buttonChange = (LinearLayout) findViewById(R.id.buttonChange);
		buttonChange.setOnClickListener(this);

		// 获取用户登录身份信息
		switch (Integer.parseInt(AppConfig.loginStatus.getType())) {

		default:

			// 会员扫码支付按钮
			buttonConfirm = (Button) findViewById(R.id.buttonConfirm);
			buttonConfirm.setOnClickListener(this);

			// 线下支付 按钮
			buttonConfirmOffline = (Button)findViewById(R.id.buttonConfirmOffline);
			buttonConfirmOffline.setOnClickListener(this);

			// 商品列表的适配器
			listViewOrder = (ListView) findViewById(R.id.listViewOrder);

			// 类型1添加显示备注的headView，类型2添加footer

			listViewOrder.setAdapter(adapter);
			// Type 1 adds the header, type 2 adds the footer, and any other type adds neither.
			switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
			case 1:
				listViewOrder.addHeaderView(headView);
				break;

			case 2:
				listViewOrder.addFooterView(view);
				break;
			}

			// 初始化会员增加折扣的RelativeLayout
			inputMemberCardNum = (RelativeLayout) view
					.findViewById(R.id.inputMemberCardNum);
			inputMemberCardNum.setOnClickListener(this);

			// 显示推广员增加折扣的RelativeLayout
			inputPrice = (RelativeLayout) view.findViewById(R.id.inputPrice);
			inputPrice.setOnClickListener(this);

			// The manual-price row is visible only for type 2, which is why its click handler
			// needs no type check of its own.
			if (Integer.parseInt(AppConfig.loginStatus.getType()) == 2) {
				inputPrice.setVisibility(View.VISIBLE);
			} else {
				inputPrice.setVisibility(View.GONE);
			}
			
			// 所有的textView

			// 会员卡号
			tvCardNum = (TextView) view.findViewById(R.id.tvCardNum);

			// 会员界面右侧 "打出折扣" --》
			tvCardDiscount = (TextView) view.findViewById(R.id.tvCardDiscount);

			// 显示会员卡信息 的 LinearlQayout
			lnChoice = (LinearLayout) view.findViewById(R.id.lnChoice);

			// 显示会员卡号和会员折扣后的价格
			cardInfor = (LinearLayout)view.findViewById(R.id.cardInfor);

			// 原价格
			textViewTotalAmount = (TextView) findViewById(R.id.textViewTotalAmount);

			// 会员价格
			textViewDiscountAmount = (TextView) findViewById(R.id.textViewDiscountAmount);

			// 线上会员折扣后的价格
			textViewPromotionAmount = (TextView) findViewById(R.id.textViewPromotionAmount);

			// 显示会员价格的RelativeLayout
			relativeLayoutPromotionAmount = (RelativeLayout) findViewById(R.id.relativeLayoutPromotionAmount);

			// 显示账单名称
			orderName = (TextView) findViewById(R.id.orderName);
			orderName
					.setText(intent.getStringExtra("number"));

			// 应该显示的商品的折扣后的价格订单
			editPrice = (TextView) findViewById(R.id.editPrice);
			// When the discount string is anything but "0", the order price replaces the layout's
			// text and is shown in grey; a promotion price of 88.0 shows as "88.0元". When the
			// discount is "0", the text from the layout stays.
			if (!AppConfig.checkoutInfo.getDiscount().equals("0")) {
				editPrice.setText(AppConfig.checkoutInfo.getPromotionPrice()
						+ "元");
				editPrice.setTextColor(getResources().getColor(R.color.black40));
			}

			// 备注
			mark = (TextView) headView.findViewById(R.id.mark);
			// An empty description is shown as "无" rather than as a blank label.
			if (!AppConfig.checkoutInfo.getDescription().equals("")) {
				mark.setText(AppConfig.checkoutInfo.getDescription().toString());
			} else {
				mark.setText("无");
			}


			// 线下支付的页面
			reOffline = (RelativeLayout) findViewById(R.id.reOffline);

			// 显示价格
			setPrice();

			// 显示会员卡的信息 ，先判断会员卡信息是否为空，如果为空的话显示使用会员卡的输入框和线下支付按钮
			showCardInfor();

			// 如果已经调用过支付接口还未接受到支付结果，此时将"线下确认支付"隐藏
			// 设置"线上支付的按钮"的text为“该单正在付款中”
			// 并且设置不能点击该按钮
			showPaying();

			break;
			
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 根据获取到的会员卡信息，判断用户是否需要输入会员卡信息
	 */
	private void showCardInfor() {
		
		// 会员卡号或会员卡折扣不为空时，显示现在的会员卡信息
		if (!AppConfig.checkoutInfo.getCard_num().equals("") 
				|| !AppConfig.checkoutInfo.getCard_rule().equals("")) {

			// 隐藏使用会员卡的按钮和线下支付的按钮
			lnChoice.setVisibility(View.GONE);

			// 显示会员卡信息
			cardInfor.setVisibility(View.VISIBLE);


			// 显示会员卡号
			tvCardNum.setText(AppConfig.checkoutInfo.getCard_num());

			// 显示会员卡折扣
			tvCardDiscount.setText(AppConfig.checkoutInfo.getCard_rule());


		}else{
			// 显示使用会员卡的按钮和线下支付的按钮
			lnChoice.setVisibility(View.VISIBLE);

			// 隐藏会员卡信息
			cardInfor.setVisibility(View.GONE);
		}


		// 会员卡号为"0"时，显示输入框和按钮，隐藏会员卡信息
		if (AppConfig.checkoutInfo.getCard_num().equals("0")) {
			// 设置显示输入框和按钮
			lnChoice.setVisibility(View.VISIBLE);
			// 隐藏显示会员卡信息的界面
			cardInfor.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示价格
	 */
	private void setPrice() {
		// 原始价格
		textViewTotalAmount.setText("原    价：" + AppConfig.checkoutInfo.getTotalPrice()
				+ "元");

		// 会员价格
		textViewDiscountAmount.setText("会员价：" + AppConfig.checkoutInfo.getDiscountPrice() + "元");

		// 折扣后的价格
		if (AppConfig.checkoutInfo.getPromotionPrice() == 0) {
			// The promotion row is made visible in both branches; only its text differs, left
			// blank when the price is exactly 0.
			relativeLayoutPromotionAmount.setVisibility(View.VISIBLE);
			// 折扣后的价格为0时显示空信息
			textViewPromotionAmount.setText("");
		} else {
			// 直接显示会员的折扣后的价格
			relativeLayoutPromotionAmount.setVisibility(View.VISIBLE);
			// The double is concatenated as is, so 120.5 shows as "会员价：120.5元".
			textViewPromotionAmount.setText("会员价："
					+ AppConfig.checkoutInfo.getPromotionPrice() + "元");
		}

	}

	/**
	 * Shows a new member price with its card number and rule, then swaps the input controls for
	 * the card details. It also stores the parsed price in the shared checkoutInfo, so a later
	 * offline() shows this amount; for example "75.5" makes the offline prompt read 75.5. A
	 * non-numeric price makes parseDouble throw.
	 */
	public void updataPrice(String price, String num, String rule) {

		// 设置该RelativeLayout
		relativeLayoutPromotionAmount.setVisibility(View.VISIBLE);
		// 会员价格
		textViewPromotionAmount.setText("会员价：" + price + "元");
		// 会员折扣后价格
		AppConfig.checkoutInfo.setPromotionPrice(Double.parseDouble(price));
		// 隐藏输入框和线下支付
		lnChoice.setVisibility(View.GONE);
		// 显示会员卡信息
		cardInfor.setVisibility(View.VISIBLE);

		// 显示会员卡号
		tvCardNum.setText(num);

		// 显示会员卡右侧 "打出折扣"
		tvCardDiscount.setText(rule);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			// Dismissing the keyboard before finish keeps it from staying open over the previous
			// screen.
			hideInput();
			finish();
			break;

		case R.id.buttonChange:
			// 判断该用户时是不是导购
			if (Integer.parseInt(AppConfig.loginStatus.getType()) == 2) {
				giveDiscount();
			}
			break;

		// Only shows a confirmation dialog here; the payment request is sent from that dialog's
		// confirm button.
		case R.id.buttonConfirmOffline: // 线下支付
			// 这个类似于人工确认，一旦点击，弹出提示是否进行线下确认操作
			offline();

			hideInput();
			break;

		// The QR screen needs the order number, which is read from the shared order list at the
		// stored index.
		case R.id.buttonConfirm:
			// 启动扫码界面
			Intent intentSao = new Intent(this, QRPayCaptureActivity.class);

			// 扫码界面需要传入对应的order_num
			intentSao.putExtra("order_num",
					AppConfig.orderBaseListIng.get(index).getNumber());

			startActivity(intentSao);

			break;

		case R.id.inputMemberCardNum:
			addMemberCardNum();
			break;

		case R.id.inputPrice:
			giveDiscount();
			break;
		}
	}

	/**
	 * 弹出选项，选择折扣方式
	 */
	private void dialogClothShow() {
		// The title is set before show(). The dialog's two option buttons lead to card entry or
		// manual-price entry.
		ClothDialog clothDialog = new ClothDialog(this);
		clothDialog.setTitle("请选择折扣方式");
		clothDialog.show();
	}

	/**
	 * 会员添加会员卡
	 */
	private void addMemberCardNum() {
		// The dialog is not cancelable, so it closes only after a non-empty number is submitted or
		// through the dialog's own controls.
		final InputDiscountDialog dialog = new InputDiscountDialog(this);
		dialog.setTitle("请输会员卡号");
		dialog.setCancelable(false);
		InputDiscountDialog.OnSureClickListener listener = new InputDiscountDialog.OnSureClickListener() {

			@Override
			public void getText(String string) {

				// Only the empty string is rejected; input made only of spaces is sent unchanged.
				if (string.equals("")) {
					Toast.makeText(ConfirmOrderActivity.this, "会员卡号不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// 将president_id，order_num，card_num放入参数
					map.put("president_id", AppConfig.loginStatus.getId());
					Log.e("-----------", AppConfig.loginStatus.getId());
					map.put("order_num",
							AppConfig.orderBaseListIng.get(index).getNumber());
					map.put("card_num", string);

					ConfirmOrderUseMemberCardTask confirmOrderUseMemberCardTask = new ConfirmOrderUseMemberCardTask(
							ConfirmOrderActivity.this);

					// The task also receives editPrice, so it can update the order price label
					// after the request.
					confirmOrderUseMemberCardTask.setMap(map);
					confirmOrderUseMemberCardTask.setEditPrice(editPrice);
					confirmOrderUseMemberCardTask.execute();
					dialog.dismiss();
				}

			}
		};

		dialog.setmListener(listener);
		dialog.show();

	}

	/**
	 * Opens the order check screen with the login id and the index. It does nothing while the
	 * index is -1.
	 */
	private void check() {
		if (index != -1) {

			Intent intent = new Intent(this, CheckOrderActivity.class);
			intent.putExtra("id", AppConfig.loginStatus.getId());
			Log.e("************", AppConfig.orderBaseListIng.get(index).getId()
					.toString());
			intent.putExtra("index", index);
			startActivity(intent);
		}
	}

	/**
	 * 线下支付
	 */
	private void offline() {
		// Without a valid index no dialog appears. A promotion price of 0 counts as unset.
		if (index != -1) {
			String title = "确认线下支付？",
					message = "请确认收到顾客 " + (AppConfig.checkoutInfo.getPromotionPrice() != 0
							? AppConfig.checkoutInfo.getPromotionPrice() : AppConfig.checkoutInfo.getDiscountPrice())
							+ " 元后，点击确认";

			// Payment is sent only from the 确认 button, and 取消 just closes the dialog. The amount
			// in the message is the one due: the manual or card price when set, else the discounted price.
			new AlertDialog.Builder(this).setTitle(title).setMessage(message)
					.setIcon(R.drawable.ic_alert_warning)
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The id and order number are read when confirm is pressed,
									// not when the dialog is built, so they reflect the shared
									// state at that moment.
									String president_id = AppConfig.loginStatus
											.getId();
									Log.e("++++++++++++", president_id);
									String order_num = AppConfig.orderBaseListIng
											.get(index).getNumber();
									DirectPaymentTask directPaymentTask = new DirectPaymentTask();
									directPaymentTask
											.setContext(ConfirmOrderActivity.this);
									directPaymentTask
											.setPresident_id(president_id);
									directPaymentTask.setOrder_num(order_num);
									directPaymentTask.execute();

								}
							}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
		}
	}

	/**
	 * 选择折扣方式的对话框
	 */

	public class ClothDialog extends Dialog implements View.OnClickListener,
			View.OnTouchListener {
		/**
		 * The pressed look of the two option buttons is handled in onTouch.
		 */
		private Button button_inputMemberCard;
		private Button button_inputDiscount;
		private Button button_cancel;

		public ClothDialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.dialog_cloth);
			init();
		}

		private void init() {
			button_inputMemberCard = (Button) findViewById(R.id.button_inputMemberCard);
			button_inputDiscount = (Button) findViewById(R.id.button_inputDiscount);
			button_cancel = (Button) findViewById(R.id.button_cancel);

			button_inputMemberCard.setOnClickListener(this);
			button_inputDiscount.setOnClickListener(this);
			button_cancel.setOnClickListener(this);
			button_inputMemberCard.setOnTouchListener(this);
			button_inputDiscount.setOnTouchListener(this);
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.button_inputMemberCard:
				// This calls the dialog's own addMemberCardNum, which shadows the activity's
				// method of the same name. The option dialog is dismissed right after the input
				// dialog opens.
				addMemberCardNum();
				dismiss();
				break;

			case R.id.button_inputDiscount:
				giveDiscount();
				dismiss();
				break;

			case R.id.button_cancel:

				dismiss();
				break;
			}

		}

		/**
		 * 会员添加会员卡
		 */
		private void addMemberCardNum() {
			// Unlike the activity's version, this dialog is cancelable. Its listener only checks
			// that the text is non-empty and then closes the dialog; it builds no request.
			final InputDiscountDialog dialog = new InputDiscountDialog(
					getContext());
			dialog.setTitle("请输会员卡号");
			InputDiscountDialog.OnSureClickListener listener = new InputDiscountDialog.OnSureClickListener() {

				@Override
				public void getText(String string) {
					if (string.equals("")) {
						Toast.makeText(getContext(), "会员卡号不能为空",
								Toast.LENGTH_SHORT).show();
					} else {
						dialog.dismiss();
					}

				}
			};

			dialog.setmListener(listener);
			dialog.show();

		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Down sets the selected background and up restores the normal one. Returning false
			// leaves the event to the button, so onClick still fires.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (v.getId()) {
				case R.id.button_inputMemberCard:
					button_inputMemberCard
							.setBackgroundResource(R.drawable.bg_analyse_item_selected);
					break;

				case R.id.button_inputDiscount:
					button_inputDiscount
							.setBackgroundResource(R.drawable.bg_analyse_item_selected);
					break;
				}

				break;

			case MotionEvent.ACTION_UP:
				switch (v.getId()) {
				case R.id.button_inputMemberCard:
					button_inputMemberCard
							.setBackgroundResource(R.drawable.bg_analyse_item_normal);
					break;

				case R.id.button_inputDiscount:
					button_inputDiscount
							.setBackgroundResource(R.drawable.bg_analyse_item_normal);
					break;
				}

			default:
				break;
			}
			return false;
		}

	}

	/**
	 * 所点的商品列表的适配器
	 * 
	 * 根据用户的身份进行适配
	 * 
	 */
	private class ListViewAdapter extends BaseAdapter {
		private Context context;

		public ListViewAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			// The count is read from the shared checkout list on every call, so the rows match
			// that list whenever the ListView lays itself out.
			return AppConfig.checkoutInfo.getProductBaseList().size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from checkoutInfo in getView, so getItem and getItemId are
			// not needed to fill them.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			// Views are looked up once per inflated row and kept in the tag; recycled rows reuse
			// the holder and only have their contents rebound.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				getLayoutInflater();

				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_confirm_product, null);

				// 商品名称
				viewHolder.textViewName = (TextView) convertView
						.findViewById(R.id.textViewContent);

				// 商品的原价
				viewHolder.textViewPrice = (TextView) convertView
						.findViewById(R.id.textViewTotalAmount);

				// 商品的折扣价
				viewHolder.textViewDiscountPrice = (TextView) convertView
						.findViewById(R.id.textViewDiscountAmount);

				// 商品数量
				viewHolder.textNum = (TextView) convertView
						.findViewById(R.id.textNum);

				// 商品图片
				viewHolder.productImg = (ImageView) convertView
						.findViewById(R.id.productImg);

				// 服饰布局
				viewHolder.clothShow = (LinearLayout) convertView
						.findViewById(R.id.clothShow);

				// 服饰颜色
				viewHolder.textViewColor = (TextView) convertView
						.findViewById(R.id.textViewColor);

				// 数量
				viewHolder.textViewCount = (TextView) convertView
						.findViewById(R.id.textViewCount);

				// 尺寸
				viewHolder.textViewSize = (TextView) convertView
						.findViewById(R.id.textViewSize);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Every field is rebound on each call, because a recycled row still holds the previous
			// product's values.
			ProductBase productBase = AppConfig.checkoutInfo.getProductBaseList().get(position);
			viewHolder.textViewName.setText(productBase.getName());// 设置商品名称
			viewHolder.textNum.setText("×" + productBase.getAmount());// 设置商品数量
			viewHolder.textViewPrice.setText("原价：¥" + productBase.getPrice());// 设置商品原价
			viewHolder.textViewDiscountPrice.setText("会员价：¥" + productBase.getDiscountPrice());// 设置会员价

			// The placeholder drawable is shown until the image loads.
			Glide.with(context).load(productBase.getImgURL()).centerCrop()
					.placeholder(R.drawable.img_merchandise_control)
					.into(viewHolder.productImg);// 设置图片

			// This compares the raw type string with "2", while other places parse it to an
			// integer first. For type 2 the clothing block with its count line replaces the plain
			// "×n" count.
			if (AppConfig.loginStatus.getType().equals("2")) {
				viewHolder.clothShow.setVisibility(View.VISIBLE);// 显示服饰布局
				viewHolder.textNum.setVisibility(View.GONE);// 关闭数量

			} else {
				viewHolder.clothShow.setVisibility(View.GONE);// 关闭服饰布局
				viewHolder.textNum.setVisibility(View.VISIBLE);// 显示数量
			}

			// Both count labels are always filled, and visibility decides which one is seen.
			viewHolder.textViewCount.setText("数量×" + productBase.getAmount());// 数量

			viewHolder.textViewSize.setText(productBase.getSize());// 尺码

			viewHolder.textViewColor.setText(productBase.getColor());// 颜色

			// The member price colour is fixed in code rather than in the layout.
			viewHolder.textViewDiscountPrice.setTextColor(Color.rgb(249, 90,
					63)); // 设置会员价的颜色

			return convertView;
		}

		class ViewHolder {
			private TextView textViewName;// 商品名字
			private TextView textViewPrice;// 商品原价
			private TextView textViewDiscountPrice;// 商品折扣后的价格
			private TextView textNum;// 商品数量
			private ImageView productImg;// 商品图片

			private LinearLayout clothShow;// 导购界面布局
			private TextView textViewCount;// 导购数量
			private TextView textViewColor;// 颜色布局
			private TextView textViewSize;//尺寸
		}
	}

	/**
	 * 输入折扣后的价格
	 */
	public void giveDiscount() {

		// Same flow as card entry: the dialog cannot be cancelled, empty input shows a toast and
		// keeps it open, and the typed price is sent as an unparsed string.
		final InputDiscountDialog dialog = new InputDiscountDialog(this);
		dialog.setTitle("请输入折扣后的价格");
		dialog.setCancelable(false);
		InputDiscountDialog.OnSureClickListener listener = new InputDiscountDialog.OnSureClickListener() {

			@Override
			public void getText(String string) {

				if (string.equals("")) {
					Toast.makeText(ConfirmOrderActivity.this, "折扣价不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 将信息发送到服务器
					// 这里发送的信息有：president_id，order_num(订单编号）
					// give_discount(折扣后的价格）
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("president_id", AppConfig.loginStatus.getId());
					hashMap.put("order_num",
							AppConfig.orderBaseListIng.get(index).getNumber());
					hashMap.put("give_discount", string);

					GiveDiscountTask giveDiscountTask = new GiveDiscountTask(
							ConfirmOrderActivity.this);
					// 将参数传递过去，并执行异步请求
					giveDiscountTask.setHashMap(hashMap);
					// The task gets the index and the price, card and input views so it can update
					// this screen after the request finishes.
					giveDiscountTask.setIndex(index);
					giveDiscountTask.setTextView(textViewPromotionAmount);
					giveDiscountTask.setRelativeLayout(relativeLayoutPromotionAmount);

					// 传入布局对象
					giveDiscountTask.setCardInfor(cardInfor);
					
					// 传入布局对象
					giveDiscountTask.setLnChoice(lnChoice);

					// 传入editPrice
					giveDiscountTask.setEditPrice(editPrice);
					// 异步
					giveDiscountTask.execute();

					dialog.dismiss();

				}

			}
		};

		dialog.setmListener(listener);
		dialog.show();

	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInput() {
		// The decor view's token hides the keyboard whichever view holds focus; if the service
		// lookup returns null, nothing happens.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	/**
	 * 判断是否显示线下支付的按钮，以及显示状态
	 */
	private void showPaying() {
		// When the order status is "3" or "4", the offline area is hidden and the online button is
		// relabelled and disabled. This must run after setOnClickListener, because that call makes
		// a view clickable again.
		if (AppConfig.checkoutInfo.getOrder_status().equals("3")
				|| AppConfig.checkoutInfo.getOrder_status().equals("4")) {
			// 设置线下支付不显示
			reOffline.setVisibility(View.GONE);
			// 在线支付设置text为“该单正在付款中”
			buttonConfirm.setText("该单正在付款中");
			// 在线支付设置不能点击
			buttonConfirm.setClickable(false);

		}

	}

}
