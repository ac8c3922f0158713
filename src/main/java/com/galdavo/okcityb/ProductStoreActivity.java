/*
 * Shows one product from the shared menu in AppConfig and lets the user edit it; the product is
 * picked by the two indexes passed in the starting intent. onCreate finds the views, and then
 * initData fills them from that product and loads its picture with Glide. The edit button switches
 * between two steps. One unlocks the fields. The other validates them, locks them again, builds a
 * parameter map and, after a confirmation dialog, hands it to UpdateProductStoreTask. While
 * editing, tapping the picture starts a gallery pick or a camera capture; the result is cropped
 * into the shared temporary file and shown. Text watchers keep the member price and the discount
 * field in step with the original price.
 */
package com.galdavo.okcityb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.galdavo.okcityb.bean.CategoryStore;
import com.galdavo.okcityb.bean.ProductStore;
import com.galdavo.okcityb.task.UpdateProductStoreTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.BitmapUtils;
import com.galdavo.okcityb.view.RippleView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 商品修改 Activity
 */
public class ProductStoreActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
	private RippleView buttonBack;
	private Button buttonEdit;
	private View rootView; //主视图
	private ImageView imageViewAvatar;
	private EditText editTextName;
	private EditText editTextPrice;
	private EditText editTextDiscountPrice;
	private EditText editTextDiscount;
	private EditText editTextUsingRule;
	private EditText editTextDetail;

	// 上一个 Activity 传递数据
	private Intent intent;
	/**
	 * Together with index_child, selects the product through menuStore's category list and then
	 * that category's product list; either index defaults to 0 when the extra is missing.
	 */
	private int index_group;// 第一级节点位置
	private int index_child;// 第二级节点位置

	// Android 系统组件回调监听器
	private ImageLoader.ImageListener imageListener;// 商品图片显示监听器

	/**
	 * True while the fields are unlocked. Flipped by buttonEdit, and read by the price watcher to
	 * decide whether the member price field stays enabled.
	 */
	private boolean isEdit = false;
	/**
	 * Set to true only after a cropped picture decodes in onActivityResult; when it is true,
	 * saving adds the picture to the map.
	 */
	private boolean avatarChanged = false;// 是否选择了新图片
	/**
	 * Static, so every instance of this screen shares the file. initData creates it only when it
	 * is null, while takePhoto and selectImage replace it on each call so each crop writes to a
	 * new file.
	 */
	private static File imageFile;// 图片暂存文件
	private static Uri imageUri;// 图片暂存路径

	/**
	 * Request codes sent with startActivityForResult and matched in onActivityResult; cropCapture
	 * and cropSelect also send CAPTURE_IMAGE and SELECT_IMAGE.
	 */
	private static final int CAPTURE_IMAGE = 1;// 拍照常量
	private static final int SELECT_IMAGE = 2;// 相册常量
	private static final int CROP_IMAGE = 3;// 裁剪图片常量

	/**
	 * initComponent must run before initData, because initData writes into the views that
	 * initComponent looks up.
	 */
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		rootView = getLayoutInflater().inflate(R.layout.activity_product_food, null);
		setContentView(rootView);

		// 窗口空白处点击，键盘回缩
		rootView.setOnClickListener(this);

		// 初始化组件
		initComponent();
		// 初始化数据
		initData();
	}

	/**
	 * Runs after onCreate, so the text fields it reads window tokens from are already found.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//键盘回缩
		collapseSoftInputMethod();
	}

	/**
	 * The temporary file name uses SystemClock.currentThreadTimeMillis, which counts the running
	 * time of the current thread rather than wall-clock time.
	 */
	private void initData() {
		if (imageFile == null) {
			imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
			imageUri = Uri.fromFile(imageFile);
		}
		
		// 上一个 Activity 传递数据
		intent = getIntent();
		index_group = intent.getIntExtra("index_group", 0);
		index_child = intent.getIntExtra("index_child", 0);

		String url = AppConfig.menuStore.getCategoryStoreList().get(index_group).getProductStoreList().get(index_child)
				.getAvatar();
		// A product without a picture falls back to a fixed default image URL; Glide shows the
		// placeholder until the load finishes.
		if (url == null) {
			url = "http://203.0.113.10:8080/Public/system/camera_bg.png";
		}
		
        Glide.with(this).load(url).centerCrop().placeholder(R.drawable.img_merchandise_control).into(imageViewAvatar);

		// 设置商品名称、价格等信息
		editTextName.setText(AppConfig.menuStore.getCategoryStoreList().get(index_group).getProductStoreList()
				.get(index_child).getName());
		// The watchers are already attached, so this setText copies the price into the member
		// price field. The next statement then overwrites it with the real member price, which
		// recomputes the discount text. After that, the activity name replaces the discount text,
		// so the order of these calls decides what finally shows.
		editTextPrice.setText(AppConfig.menuStore.getCategoryStoreList().get(index_group).getProductStoreList()
				.get(index_child).getPrice() + "");
		editTextDiscountPrice.setText(AppConfig.menuStore.getCategoryStoreList().get(index_group).getProductStoreList()
				.get(index_child).getDiscountPrice() + "");
		editTextDiscount.setText(AppConfig.menuStore.getCategoryStoreList().get(index_group).getProductStoreList()
				.get(index_child).getActiveName());
		// The using-rule field and the detail field are both filled from getDescribe.
		editTextUsingRule.setText(AppConfig.menuStore.getCategoryStoreList().get(index_group).getProductStoreList()
				.get(index_child).getDescribe());
		editTextDetail.setText(AppConfig.menuStore.getCategoryStoreList().get(index_group).getProductStoreList()
				.get(index_child).getDescribe());
	}

	private void initComponent() {
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

		buttonEdit = (Button) findViewById(R.id.buttonEdit);
		buttonEdit.setOnClickListener(this);

		// 设置商品图片
		imageViewAvatar = (ImageView) findViewById(R.id.imageViewAvatar);
		imageViewAvatar.setOnClickListener(this);

		// 设置商品名称、价格等输入框
		editTextName = (EditText) findViewById(R.id.editTextName);
		editTextPrice = (EditText) findViewById(R.id.editTextPrice);
		editTextDiscountPrice = (EditText) findViewById(R.id.editTextDiscountPrice);
		editTextDiscount = (EditText) findViewById(R.id.editTextDiscount);
		editTextUsingRule = (EditText) findViewById(R.id.editTextUsingRule);
		editTextDetail = (EditText) findViewById(R.id.editTextDetail);

		editTextName.setOnFocusChangeListener(this);
		editTextPrice.setOnFocusChangeListener(this);
		editTextDiscountPrice.setOnFocusChangeListener(this);
		editTextDiscount.setOnFocusChangeListener(this);
		editTextUsingRule.setOnFocusChangeListener(this);
		editTextDetail.setOnFocusChangeListener(this);

		// Only these four fields get black text; the member price and discount fields keep their
		// layout colour.
		editTextName.setTextColor(Color.BLACK);
		editTextPrice.setTextColor(Color.BLACK);
		editTextUsingRule.setTextColor(Color.BLACK);
		editTextDetail.setTextColor(Color.BLACK);

		// 初始化组件状态
		imageViewAvatar.setEnabled(false);
		imageViewAvatar.setImageResource(R.drawable.img_merchandise_control);
		
		// Every change to the price copies the whole text into the member price field, which in
		// turn fires that field's watcher. In edit mode an empty price disables the member price
		// field.
		editTextPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				editTextDiscountPrice.setText(s);
				if(isEdit){
					if(s.toString().trim().equals("")){
						editTextDiscountPrice.setEnabled(false);
					}else{
						editTextDiscountPrice.setEnabled(true);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				AppUtils.setPricePoint(editTextPrice);
			}
		});
		
		// Shows the ratio member/original, clamped to 0.01–0.99 with two decimals, or "10" when
		// the two are equal. For example, 15/20 gives "0.75", 20/20 gives "10", and 0.1/20 (0.005)
		// gives "0.01". With a price of 0 the ratio is infinite and clamps to "0.99". Text that is
		// empty or only "." is skipped. A parse failure, such as an empty price, is caught and
		// printed, and the discount text stays as it was.
		editTextDiscountPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					if(!s.toString().trim().equals("") && !s.toString().trim().equals(".")){
						double price = Double.parseDouble(editTextPrice.getText().toString().trim());
						double discountPrice = Double.parseDouble(editTextDiscountPrice.getText().toString()
								.trim());
						double discount = discountPrice / price;
						if(discount >= 0.99){
							discount = 0.99;
						}else if(discount <= 0.01){
							discount = 0.01;
						}
						editTextDiscount.setText(price == discountPrice?"10":(""+new DecimalFormat("0.00").format(discount)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}								
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				AppUtils.setPricePoint(editTextDiscountPrice);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		// In the dialog, item 0 opens the gallery, item 1 opens the camera, and item 2 only closes
		// it.
		case R.id.imageViewAvatar:
			final CharSequence[] items = { "相册", "相机", "取消" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("更换图片");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					// 这里item是根据选择的方式
					switch (item) {
					case 0:// 用户选择用相册方式
						selectImage();
						break;
					case 1:// 用户选择拍照方式
						takePhoto();
					default:
						break;
					}
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			break;
		case R.id.buttonEdit:
			if (isEdit) {
				// The image currently on screen is read before validation; only a newly chosen
				// picture is sent, Base64-encoded as "img".
				Bitmap avatar = BitmapUtils.drawable2Bitmap(imageViewAvatar.getDrawable());
				if (avatar != null) {
					imageViewAvatar.setImageBitmap(avatar);
				}
				// Checks run in order. The first failure shows a toast and breaks out of the
				// switch, so the screen stays in edit mode for correction.
				if (editTextName.getText().toString().trim().equals("")) {
					Toast.makeText(this, "产品名称不能为空！", Toast.LENGTH_SHORT).show();
					break;
				}
				if (editTextPrice.getText().toString().trim().equals("")) {
					Toast.makeText(this, "产品价格不能为空！", Toast.LENGTH_SHORT).show();
					break;
				}
				if (Double.parseDouble(editTextPrice.getText().toString().trim()) == 0) {
					Toast.makeText(this, "产品价格不能为 0 ！", Toast.LENGTH_SHORT).show();
					break;
				}
				if (editTextDiscountPrice.getText().toString().trim().equals("")) {
					Toast.makeText(this, "会员价不能为空！", Toast.LENGTH_SHORT).show();
					break;
				}
				if (Double.parseDouble(editTextDiscountPrice.getText().toString().trim()) == 0) {
					Toast.makeText(this, "会员价不能为 0 ！", Toast.LENGTH_SHORT).show();
					break;
				}
				// The member price may equal the original price but not exceed it.
				if(Double.parseDouble(editTextDiscountPrice.getText().toString().trim())>Double.parseDouble(editTextPrice.getText().toString().trim())){
					Toast.makeText(this, "会员价不能高于原价！", Toast.LENGTH_SHORT).show();
					break;
				}
				if (editTextDetail.getText().toString().trim().equals("")) {
					Toast.makeText(this, "产品描述不能为空！", Toast.LENGTH_SHORT).show();
					break;
				}

				// The fields are locked before the confirmation dialog appears. If the user then
				// cancels, the screen is left locked and nothing is sent.
				editTextName.setEnabled(false);
				editTextPrice.setEnabled(false);
				editTextDiscountPrice.setEnabled(false);
				editTextDiscount.setEnabled(false);
				editTextUsingRule.setEnabled(false);
				editTextDetail.setEnabled(false);
				imageViewAvatar.setEnabled(false);
				buttonEdit.setBackgroundResource(R.drawable.ic_action_edit);

				// Values are read now and held in a final map so that the dialog's positive
				// callback can send exactly what was validated.
				final HashMap<String, String> map = new HashMap<String, String>();
				map.put("president_id", AppConfig.loginStatus.getId());
				map.put("category_id", AppConfig.menuStore.getCategoryStoreList().get(index_group).getId());
				map.put("item_id", AppConfig.menuStore.getCategoryStoreList().get(index_group).getProductStoreList()
						.get(index_child).getId());
				map.put("item_name", editTextName.getText().toString().trim());
				map.put("original_price", editTextPrice.getText().toString().trim());
				map.put("now_price", editTextDiscountPrice.getText().toString().trim());
				map.put("description", editTextDetail.getText().toString().trim());
				if (avatarChanged) {
					map.put("img", AppUtils.Bitmap2Base64(avatar));
				}
				// The texts are compared as strings, so "20" and "20.0" count as different and the
				// discount text is used.
				map.put("activity_name", editTextPrice.getText().toString().equals(editTextDiscountPrice.getText().toString())?"10":editTextDiscount.getText().toString().trim());

				new AlertDialog.Builder(this).setTitle("是否保存编辑？").setIcon(R.drawable.ic_alert_warning)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {

							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 商品修改
								UpdateProductStoreTask updateProductFoodTask = new UpdateProductStoreTask(
										ProductStoreActivity.this);
								updateProductFoodTask.setMap(map);
								updateProductFoodTask.execute();
							}
						}).show();

				// show() does not wait for a choice, so edit mode ends as soon as the dialog
				// opens.
				isEdit = false;
			} else {
				// The discount field stays disabled because the member price watcher computes it.
				editTextName.setEnabled(true);
				editTextPrice.setEnabled(true);
				editTextDiscountPrice.setEnabled(true);
				editTextUsingRule.setEnabled(true);
				editTextDetail.setEnabled(true);
				imageViewAvatar.setEnabled(true);
				buttonEdit.setBackgroundResource(R.drawable.ic_action_save);
				isEdit = true;
			}
			break;
		// Hides the keyboard when that layout is tapped.
		case R.id.layoutProduct:
			collapseSoftInputMethod();
			break;
		default:
			break;
		}
	}

	// 拍照
	public void takePhoto() {
		// The camera writes the full image to the new file through EXTRA_OUTPUT, and
		// onActivityResult later crops that file.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAPTURE_IMAGE);
	}

	// 从相册中取
	public void selectImage() {
		// The destination file is created before the pick so that the crop step has a place to
		// write its output.
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, SELECT_IMAGE);
	}

	// 通过startActivityResult区分拍照与相册截图
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that is not OK, including a cancel, shows the failure toast. A capture crops
		// from the file, a pick crops from the returned URI, and a crop decodes the file into the
		// view. If decoding returns null, the old picture stays and avatarChanged is unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CAPTURE_IMAGE) {
				imageUri = Uri.fromFile(imageFile);
				cropImage(imageUri);
			}
			if (requestCode == SELECT_IMAGE) {
				cropImage(data.getData());
			}
			if (requestCode == CROP_IMAGE) {
				Bitmap bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
				if (bmp != null) {
					imageViewAvatar.setImageBitmap(bmp);
					avatarChanged = true;
				}
			}
		} else {
			Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 裁剪函数（拍照与相册）
	public void cropImage(Uri uri) {
		// Asks for a square 720×720 JPEG written to imageUri rather than returned in the intent,
		// which is why the CROP_IMAGE branch reads it back from imageFile.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 720);// 输出图片大小
		intent.putExtra("outputY", 720);
		intent.putExtra("scale", true);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, CROP_IMAGE);
	}

	/**
	 * Asks for a 2:1, 400×200 crop returned inside the result intent; the result arrives under
	 * CAPTURE_IMAGE, which onActivityResult handles as a camera result.
	 */
	public void cropCapture(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 2);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);// 输出图片大小
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CAPTURE_IMAGE);
	}

	/**
	 * Same 2:1, 400×200 request as cropCapture, but the result arrives under SELECT_IMAGE and is
	 * handled as a gallery pick.
	 */
	public void cropSelect(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 2);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);// 输出图片大小
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, SELECT_IMAGE);
	}

	// 获取光标焦点
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Moves the cursor to the end of the text when a field gains focus. The discount and
		// using-rule fields are registered too, but they fall to the default branch.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.editTextName:// 产品名称
				CharSequence textName = editTextName.getText();
				editTextName.setSelection(textName.length());
				break;
			case R.id.editTextPrice:// 产品价格
				CharSequence textPrice = editTextPrice.getText();
				editTextPrice.setSelection(textPrice.length());
				break;
			case R.id.editTextDiscountPrice:// 会员价格
				CharSequence textDiscountPrice = editTextDiscountPrice.getText();
				editTextDiscountPrice.setSelection(textDiscountPrice.length());
				break;
			case R.id.editTextDetail:// 产品描述
				CharSequence textDetail = editTextDetail.getText();
				editTextDetail.setSelection(textDetail.length());
				break;
			default:
				break;
			}
		}
	}

	// 键盘回缩
	public void collapseSoftInputMethod() {
		// Called from onResume and from the layoutProduct tap. It asks the input method to hide
		// for each listed field's window.
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
				Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editTextName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(editTextPrice.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(editTextDiscountPrice.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(editTextDetail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
