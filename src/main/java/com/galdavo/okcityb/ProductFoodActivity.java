/*
 * Displays one dish picked from AppConfig.menuFood by the group and child indexes in the launching
 * Intent. Its fields start read-only and become editable after buttonEdit is pressed. Two
 * TextWatchers make the member price follow the original price and derive the discount ratio from
 * the pair. Pressing the button again runs save, which checks the fields in a fixed order, builds
 * a parameter map and, once the user confirms, hands it to UpdateProductFoodTask. A replacement
 * image comes from the camera or gallery, goes through a crop Intent into the static imageFile,
 * and is sent only when avatarChanged is set.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.bean.ProductFood;
import com.galdavo.okcityb.task.UpdateProductFoodTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.BitmapUtils;
import com.galdavo.okcityb.utils.KeyBoardUtils;
import com.galdavo.okcityb.view.RippleView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 菜品修改 Activity（同 ProductStoreActivity）：buttonEdit 在查看和编辑之间切换，保存时校验后确认，
 * 由 UpdateProductFoodTask 提交并关闭本界面。
 */
public class ProductFoodActivity extends Activity implements View.OnClickListener {
	/**
	 * Its background swaps between the edit and save icons in setEditing, and onClick reads isEdit
	 * to decide what a press does.
	 */
	private Button buttonEdit;
	private ImageView imageViewAvatar;
	private EditText editTextName;
	private EditText editTextPrice;
	private EditText editTextDiscountPrice;
	private EditText editTextDiscount;
	private EditText editTextUsingRule;
	private EditText editTextDetail;
	private String categoryId;
	private ProductFood product;
	/**
	 * True while the fields are enabled. onClick reads it to choose between save and
	 * setEditing(true), and the price watcher reads it to decide whether to touch the member price
	 * field's enabled state.
	 */
	private boolean isEdit = false;
	/**
	 * Set only after a crop result decodes successfully. save sends the img key only when this is
	 * true.
	 */
	private boolean avatarChanged = false;// 是否选择了新图片

	/**
	 * These are static, so every instance of this Activity shares them. initData creates them only
	 * when they are still null, while takePhoto and selectImage replace them on every pick.
	 */
	private static File imageFile;// 图片暂存文件
	private static Uri imageUri;// 图片暂存路径
	/**
	 * The three request codes let onActivityResult tell the camera, gallery and crop results
	 * apart.
	 */
	private static final int CAPTURE_IMAGE = 1;// 拍照常量
	private static final int SELECT_IMAGE = 2;// 相册常量
	private static final int CROP_IMAGE = 3;// 裁剪图片常量

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View rootView = getLayoutInflater().inflate(R.layout.activity_product_food, null);
		setContentView(rootView);
		// A tap on blank space also reaches onClick and falls to the default branch, so the
		// keyboard is closed without any other action.
		rootView.setOnClickListener(this);
		// initComponent must run first because initData writes into the views that it looks up.
		initComponent();
		initData();
	}

	private void initData() {
		// An existing shared file is reused instead of being replaced.
		if (imageFile == null) {
			// The name uses SystemClock.currentThreadTimeMillis, which is the running time of the
			// current thread in milliseconds.
			imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
			imageUri = Uri.fromFile(imageFile);
		}
		// 上一个 Activity 传递的分类和菜品位置
		Intent intent = getIntent();
		// Both indexes default to 0 when the extra is missing, and each must be valid for its list
		// or get throws.
		int index_group = intent.getIntExtra("index_group", 0);
		categoryId = AppConfig.menuFood.getCategories().get(index_group).getId();
		product = AppConfig.menuFood.getCategories().get(index_group).getProductFoods()
				.get(intent.getIntExtra("index_child", 0));

		String url = product.getAvatar();
		// A null or empty avatar falls back to a fixed default image address.
		if (url == null || url.equals("")) {
			url = "http://api.merchant.example:8080/Public/system/camera_bg.png";
		}
		Glide.with(this).load(url).centerCrop().placeholder(R.drawable.img_merchandise_control).into(imageViewAvatar);

		editTextName.setText(product.getName());
		editTextPrice.setText(product.getPrice());
		editTextDiscountPrice.setText(product.getDiscountPrice());
		editTextDiscount.setText(product.getActiveName());
		editTextUsingRule.setText(product.getUsingRule());
		editTextDetail.setText(product.getDescribe());
	}

	private void initComponent() {
		((RippleView) findViewById(R.id.buttonBack)).setOnClickListener(this);
		buttonEdit = (Button) findViewById(R.id.buttonEdit);
		buttonEdit.setOnClickListener(this);
		imageViewAvatar = (ImageView) findViewById(R.id.imageViewAvatar);
		imageViewAvatar.setOnClickListener(this);
		// The image stays unclickable until setEditing(true) enables it.
		imageViewAvatar.setEnabled(false);
		editTextName = (EditText) findViewById(R.id.editTextName);
		editTextPrice = (EditText) findViewById(R.id.editTextPrice);
		editTextDiscountPrice = (EditText) findViewById(R.id.editTextDiscountPrice);
		editTextDiscount = (EditText) findViewById(R.id.editTextDiscount);
		editTextUsingRule = (EditText) findViewById(R.id.editTextUsingRule);
		editTextDetail = (EditText) findViewById(R.id.editTextDetail);

		editTextPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 原价变动时会员价跟着变；编辑时原价为空则会员价不可输入
				editTextDiscountPrice.setText(s);
				if (isEdit) {
					// Outside edit mode the enabled state is left to setEditing alone.
					editTextDiscountPrice.setEnabled(!s.toString().trim().equals(""));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				AppUtils.setPricePoint(editTextPrice);
			}
		});
		editTextDiscountPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// An empty field or a lone "." is skipped because parseDouble cannot read it.
					// An empty original price still throws, and the catch swallows that.
					if (!s.toString().trim().equals("") && !s.toString().trim().equals(".")) {
						double price = Double.parseDouble(editTextPrice.getText().toString().trim());
						double discountPrice = Double.parseDouble(s.toString().trim());
						// Example: a price of 20 and a member price of 15 give 0.75, shown as
						// "0.75". A member price of 0.1 gives 0.005, which is clamped to 0.01. A
						// member price of 19.9 gives 0.995, which is clamped to 0.99.
						double discount = discountPrice / price;
						if (discount >= 0.99) {
							discount = 0.99;
						} else if (discount <= 0.01) {
							discount = 0.01;
						}
						// Equal prices write "10" rather than a ratio. For example, 20 and 20 give
						// "10".
						editTextDiscount.setText(price == discountPrice ? "10" : new DecimalFormat("0.00").format(discount));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				AppUtils.setPricePoint(editTextDiscountPrice);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The keyboard is closed before every click, whatever the target.
		KeyBoardUtils.closeKeyboard(editTextName, this);
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.imageViewAvatar:
			// Picking index 2 matches neither branch below, so it only dismisses the dialog.
			CharSequence[] items = { "相册", "相机", "取消" };
			new AlertDialog.Builder(this).setTitle("更换图片").setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					if (item == 0) {
						selectImage();
					} else if (item == 1) {
						takePhoto();
					}
				}
			}).show();
			break;
		case R.id.buttonEdit:
			if (isEdit) {
				save();
			} else {
				setEditing(true);
			}
			break;
		default:
			break;
		}
	}

	// 折扣只由会员价计算，不可直接编辑
	private void setEditing(boolean editing) {
		editTextName.setEnabled(editing);
		editTextPrice.setEnabled(editing);
		editTextDiscountPrice.setEnabled(editing);
		editTextUsingRule.setEnabled(editing);
		editTextDetail.setEnabled(editing);
		imageViewAvatar.setEnabled(editing);
		// The button icon shows what the next press will do.
		buttonEdit.setBackgroundResource(editing ? R.drawable.ic_action_save : R.drawable.ic_action_edit);
		// editTextDiscount is never enabled here, so it only receives computed text.
		isEdit = editing;
	}

	// 校验后确认保存；失败时留在编辑状态
	private void save() {
		// The bitmap is taken from whatever the ImageView shows at this moment. It is used only if
		// avatarChanged is set.
		Bitmap avatar = BitmapUtils.drawable2Bitmap(imageViewAvatar.getDrawable());
		// The checks run in order and the first failing one shows its toast. In that case
		// setEditing is never called, so editing continues.
		if (editTextName.getText().toString().trim().equals("")) {
			Toast.makeText(this, "产品名称不能为空！", Toast.LENGTH_SHORT).show();
		} else if (editTextPrice.getText().toString().trim().equals("")) {
			Toast.makeText(this, "产品价格不能为空！", Toast.LENGTH_SHORT).show();
		} else if (Double.parseDouble(editTextPrice.getText().toString().trim()) == 0) {
			Toast.makeText(this, "产品价格不能为 0 ！", Toast.LENGTH_SHORT).show();
		} else if (editTextDiscountPrice.getText().toString().trim().equals("")) {
			Toast.makeText(this, "会员价不能为空！", Toast.LENGTH_SHORT).show();
		} else if (Double.parseDouble(editTextDiscountPrice.getText().toString().trim()) == 0) {
			Toast.makeText(this, "会员价不能为 0 ！", Toast.LENGTH_SHORT).show();
		} else if (Double.parseDouble(editTextDiscountPrice.getText().toString().trim()) > Double.parseDouble(editTextPrice.getText().toString().trim())) {
			Toast.makeText(this, "会员价不能高于原价！", Toast.LENGTH_SHORT).show();
		} else if (editTextDetail.getText().toString().trim().equals("")) {
			Toast.makeText(this, "产品描述不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// Edit mode ends before the confirm dialog appears. Choosing cancel leaves the edited
			// text on screen in view mode, and another press of buttonEdit re-enables it.
			setEditing(false);
			final HashMap<String, String> map = new HashMap<String, String>();
			map.put("president_id", AppConfig.loginStatus.getId());
			map.put("category_id", categoryId);
			map.put("item_id", product.getId());
			map.put("item_name", editTextName.getText().toString().trim());
			map.put("original_price", editTextPrice.getText().toString().trim());
			map.put("now_price", editTextDiscountPrice.getText().toString().trim());
			map.put("description", editTextDetail.getText().toString().trim());
			if (avatarChanged) {
				map.put("img", AppUtils.Bitmap2Base64(avatar));
			}
			// This compares the untrimmed texts. Equal prices send "10", and otherwise the
			// computed ratio is sent.
			map.put("activity_name", editTextPrice.getText().toString().equals(editTextDiscountPrice.getText().toString()) ? "10" : editTextDiscount.getText().toString().trim());
			map.put("using_rules", editTextUsingRule.getText().toString().trim());
			// The detail text is sent twice, once under description and once under active_rule.
			map.put("active_rule", editTextDetail.getText().toString().trim());
			// The map is final so the confirm listener can capture it. Nothing is submitted until
			// the user presses confirm.
			new AlertDialog.Builder(this).setTitle("是否保存编辑？").setIcon(R.drawable.ic_alert_warning)
					.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 菜品修改
							UpdateProductFoodTask updateProductFoodTask = new UpdateProductFoodTask(ProductFoodActivity.this);
							updateProductFoodTask.setMap(map);
							updateProductFoodTask.execute();
						}
					}).show();
		}
	}

	// 拍照
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Every capture gets a new file, and the shared static file and URI are overwritten.
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		// The camera writes the full image to imageUri. It does not return it in the result
		// Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAPTURE_IMAGE);
	}

	// 从相册中取
	public void selectImage() {
		// The new file is prepared here, before the gallery opens, because cropImage writes its
		// output to it.
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, SELECT_IMAGE);
	}

	// 拍照、相册之后裁剪，裁剪结果从文件读出
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CAPTURE_IMAGE) {
				// The URI is rebuilt from imageFile before the photo is passed to the crop step.
				imageUri = Uri.fromFile(imageFile);
				cropImage(imageUri);
			}
			if (requestCode == SELECT_IMAGE) {
				// For the gallery, the picked image's URI comes from the result Intent.
				cropImage(data.getData());
			}
			if (requestCode == CROP_IMAGE) {
				// The cropped image is read back from imageFile because return-data is false. If
				// decodeFile returns null, the old image and avatarChanged stay as they were.
				Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
				if (bitmap != null) {
					imageViewAvatar.setImageBitmap(bitmap);
					avatarChanged = true;
				}
			}
		} else {
			// Any result other than RESULT_OK shows this toast, including a cancel.
			Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 裁剪为 720x720 的正方形，写入 imageUri
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Output is 720 by 720 pixels, scaled to fit.
		intent.putExtra("outputX", 720);
		intent.putExtra("outputY", 720);
		intent.putExtra("scale", true);
		// The output goes to the shared imageUri, and the CROP_IMAGE branch reads it back from
		// imageFile.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, CROP_IMAGE);
	}
}
