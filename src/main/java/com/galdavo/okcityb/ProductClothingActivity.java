/*
 * Shows one clothing product from the cached AppConfig.menuClothing and lets the merchant edit and
 * resubmit it. The product is found from the index_group and index_child extras. Fields start
 * disabled; the first press of buttonEdit enables them, and the second validates, asks for
 * confirmation, queries the edit permission and hands off to UpdateProductClothingTask. A new
 * image goes from camera or gallery through the system crop screen into imageFile, which is static
 * and kept through saved state. Two text watchers keep the member price and the read-only discount
 * in step with the price.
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
import android.os.AsyncTask;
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
import com.galdavo.okcityb.bean.ProductClothing;
import com.galdavo.okcityb.bean.StockClothing;
import com.galdavo.okcityb.task.UpdateProductClothingTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.BitmapUtils;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.KeyBoardUtils;
import com.galdavo.okcityb.view.RippleView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 服饰修改 Activity：与 ProductStoreActivity 相同的查看/编辑切换，另有颜色、洗护、编号、面料和库存。
 * 保存前先查修改权限（get_edit_item_power），由 UpdateProductClothingTask 决定全部修改、只改库存或不可编辑。
 */
public class ProductClothingActivity extends Activity implements View.OnClickListener {
	private Button buttonEdit;
	private ImageView imageViewAvatar;
	private EditText editTextName, editTextPrice, editTextDiscountPrice, editTextDiscount, editTextColor,
			editTextDetail, editTextWash, editTextNumber, editTextFabric, editTextStock;
	/**
	 * Fields enabled and disabled together by setEditing.
	 */
	private EditText[] editable;
	private ProductClothing product;
	private String categoryId;
	private boolean isEdit = false;
	/**
	 * Set only when a cropped image decodes. It decides whether save uploads the shown image as
	 * Base64 or resends the old URLs.
	 */
	private boolean isAvatarChanged = false;

	/**
	 * Static, so the path outlives this instance. onSaveInstanceState keeps it in case the
	 * activity is recreated while the camera or crop screen is open.
	 */
	private static File imageFile;// 图片暂存文件
	private static Uri imageUri;// 图片暂存路径
	private static final int CAPTURE_IMAGE = 1;
	private static final int SELECT_IMAGE = 2;
	private static final int CROP_IMAGE = 3;

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View rootView = getLayoutInflater().inflate(R.layout.activity_product_clothing, null);
		setContentView(rootView);
		rootView.setOnClickListener(this);
		initComponent();
		initData();
		// Restoring runs after initData, which always creates a fresh file. In the other order,
		// the path the camera or crop screen is writing to would be lost.
		if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
			imageFile = new File(savedInstanceState.getString("imageFile"));
			imageUri = Uri.fromFile(imageFile);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imageFile != null) {
			outState.putString("imageFile", imageFile.getAbsolutePath());
		}
	}

	private void initData() {
		// Default target file, named from SystemClock.currentThreadTimeMillis. takePhoto and
		// selectImage each replace it.
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		Intent intent = getIntent();
		// Both indexes default to 0, and menuClothing must already be loaded; a null menu or an
		// out-of-range index throws here.
		int index_group = intent.getIntExtra("index_group", 0);
		categoryId = AppConfig.menuClothing.getCategoryClothingList().get(index_group).getId();
		product = AppConfig.menuClothing.getCategoryClothingList().get(index_group).getProductClothingList()
				.get(intent.getIntExtra("index_child", 0));

		// Only the first image is shown. An empty list or a blank URL falls back to a fixed
		// placeholder image.
		String url = product.getAvatarList().size() > 0 ? product.getAvatarList().get(0) : null;
		if (url == null || url.equals("")) {
			url = "http://api.shop.example:8080/Public/system/camera_bg2.png";
		}
		Glide.with(this).load(url).centerCrop().placeholder(R.drawable.img_merchandise_control).into(imageViewAvatar);

		editTextName.setText(product.getName());
		editTextPrice.setText(product.getPrice() + "");
		editTextDiscountPrice.setText(product.getDiscountPrice() + "");
		editTextDiscount.setText(product.getActiveName());
		editTextColor.setText(product.getColor());
		editTextDetail.setText(product.getDescription());
		editTextWash.setText(product.getWash());
		editTextNumber.setText(product.getNumber());
		editTextFabric.setText(product.getFabric());
		// Stock is shown as size:count pairs joined by commas, so S with 3 and M with 5 give
		// "S:3,M:5", the format the save toast asks for.
		StringBuilder stock = new StringBuilder();
		if (product.getStockClothings() != null) {
			for (StockClothing s : product.getStockClothings()) {
				stock.append(stock.length() > 0 ? "," : "").append(s.getSize()).append(":").append(s.getStock());
			}
		}
		editTextStock.setText(stock);
	}

	private void initComponent() {
		((RippleView) findViewById(R.id.buttonBack)).setOnClickListener(this);
		buttonEdit = (Button) findViewById(R.id.buttonEdit);
		buttonEdit.setOnClickListener(this);
		imageViewAvatar = (ImageView) findViewById(R.id.imageViewAvatar);
		imageViewAvatar.setOnClickListener(this);
		// Starts disabled so the image can be changed only in edit mode.
		imageViewAvatar.setEnabled(false);
		editTextName = (EditText) findViewById(R.id.editTextName);
		editTextPrice = (EditText) findViewById(R.id.editTextPrice);
		editTextDiscountPrice = (EditText) findViewById(R.id.editTextDiscountPrice);
		editTextDiscount = (EditText) findViewById(R.id.editTextDiscount);
		editTextColor = (EditText) findViewById(R.id.editTextColor);
		editTextDetail = (EditText) findViewById(R.id.editTextDetail);
		editTextWash = (EditText) findViewById(R.id.editTextWash);
		editTextNumber = (EditText) findViewById(R.id.editTextNumber);
		editTextFabric = (EditText) findViewById(R.id.editTextFabric);
		editTextStock = (EditText) findViewById(R.id.editTextStock);
		// 折扣只由会员价计算，不可直接编辑
		editable = new EditText[] { editTextName, editTextPrice, editTextDiscountPrice, editTextColor, editTextDetail,
				editTextWash, editTextNumber, editTextFabric, editTextStock };

		editTextPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change to the price is copied into the member price, which in turn
				// triggers the discount recalculation below.
				editTextDiscountPrice.setText(s);
				// In edit mode, the member price is enabled only while a price exists to divide
				// by.
				if (isEdit) {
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
					// Empty text and a lone decimal point are skipped. Other parse failures, such
					// as an empty price, are caught and leave the discount as it was.
					if (!s.toString().trim().equals("") && !s.toString().trim().equals(".")) {
						double price = Double.parseDouble(editTextPrice.getText().toString().trim());
						double discountPrice = Double.parseDouble(s.toString().trim());
						// The ratio is clamped to 0.01–0.99 and shown with two decimals. With
						// price 100, member price 85 gives 0.85, member price 100 gives "10", and
						// member price 0.5 gives 0.01.
						double discount = discountPrice / price;
						if (discount >= 0.99) {
							discount = 0.99;
						} else if (discount <= 0.01) {
							discount = 0.01;
						}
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
		// Every click, including taps on the root view, first closes the keyboard.
		KeyBoardUtils.closeKeyboard(editTextName, this);
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.imageViewAvatar:
			CharSequence[] items = { "相册", "相机", "取消" };
			new AlertDialog.Builder(this).setTitle("更换图片").setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					// Item 2, cancel, does nothing; the dialog closes by itself.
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

	/**
	 * Used both to enter edit mode and, from save, to leave it. The button shows the save icon
	 * while editing and the edit icon otherwise.
	 */
	private void setEditing(boolean editing) {
		for (EditText e : editable) {
			e.setEnabled(editing);
		}
		imageViewAvatar.setEnabled(editing);
		buttonEdit.setBackgroundResource(editing ? R.drawable.ic_action_save : R.drawable.ic_action_edit);
		isEdit = editing;
	}

	// 校验后确认保存；失败时留在编辑状态
	private void save() {
		// Stock is converted before the checks so its result can be tested last; a null return is
		// reported as a format error.
		String stockList = AddProductClothingActivity.stockJson(editTextStock.getText().toString(), product.getStockClothings());
		// Checks stop at the first failure with a toast. The order is: name; price present and
		// non-zero; member price present, non-zero and not above the price; then description and
		// stock.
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
		} else if (stockList == null) {
			Toast.makeText(this, "库存格式：尺码:数量，用逗号分隔", Toast.LENGTH_SHORT).show();
		} else {
			// Editing is switched off before the confirmation dialog, so choosing Cancel leaves
			// the fields disabled and nothing sent. Pressing the button again re-enables them.
			setEditing(false);
			final HashMap<String, String> map = new HashMap<String, String>();
			map.put("item_id", product.getId());
			map.put("president_id", AppConfig.loginStatus.getId());
			map.put("category_id", categoryId);
			map.put("item_name", editTextName.getText().toString().trim());
			map.put("original_price", editTextPrice.getText().toString().trim());
			map.put("now_price", editTextDiscountPrice.getText().toString().trim());
			// The raw texts are compared, so equal prices send "10" whatever the discount field
			// holds.
			map.put("activity_name", editTextPrice.getText().toString().equals(editTextDiscountPrice.getText().toString()) ? "10" : editTextDiscount.getText().toString().trim());
			map.put("color", editTextColor.getText().toString().trim());
			map.put("description", editTextDetail.getText().toString().trim());
			map.put("wash", editTextWash.getText().toString().trim());
			map.put("production_num", editTextNumber.getText().toString().trim());
			map.put("fabric", editTextFabric.getText().toString().trim());
			map.put("stock_list", stockList);
			// 换过图片就上传新图，否则把原有图片地址传回
			map.put("img_list", isAvatarChanged
					? AddProductClothingActivity.imgJson(AppUtils.Bitmap2Base64(BitmapUtils.drawable2Bitmap(imageViewAvatar.getDrawable())))
					: AddProductClothingActivity.imgJson(product.getAvatarList().toArray(new String[0])));
			new AlertDialog.Builder(this).setTitle("是否保存编辑？").setIcon(R.drawable.ic_alert_warning)
					.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							update(map);
						}
					}).show();
		}
	}

	// 先查询修改权限，再交给 UpdateProductClothingTask 按权限保存
	private void update(final HashMap<String, String> map) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... voids) {
				// Runs off the main thread. The raw response, which may be null, is passed on as
				// the power result without being read here.
				return HttpUtils.ugetClothingPower(AppConfig.loginStatus.getId());
			}

			@Override
			protected void onPostExecute(String power) {
				// Created in onPostExecute, so it starts on the main thread with the permission
				// result already known.
				UpdateProductClothingTask updateProductClothingTask = new UpdateProductClothingTask(ProductClothingActivity.this);
				updateProductClothingTask.setMap(map);
				updateProductClothingTask.setResult(power);
				updateProductClothingTask.execute();
			}
		}.execute();
	}

	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A fresh file for each capture; the camera writes the full image straight to imageUri.
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAPTURE_IMAGE);
	}

	public void selectImage() {
		// A new file is created here too, because the crop step writes its output to imageUri
		// rather than to the picked image.
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, SELECT_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The captured photo and the crop output share imageFile, so cropping overwrites the
			// photo in place.
			if (requestCode == CAPTURE_IMAGE) {
				imageUri = Uri.fromFile(imageFile);
				cropImage(imageUri);
			}
			if (requestCode == SELECT_IMAGE) {
				// A picked image is cropped from its own URI, and the crop still writes to
				// imageFile.
				cropImage(data.getData());
			}
			if (requestCode == CROP_IMAGE) {
				// The result is read from the file because the crop was asked not to return data.
				// A null decode leaves the old image and isAvatarChanged as they were.
				Bitmap bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
				if (bmp != null) {
					imageViewAvatar.setImageBitmap(bmp);
					isAvatarChanged = true;
				}
			}
		} else {
			// Any non-OK result, including the user cancelling, shows the failure toast.
			Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 裁剪为 720x720 的正方形，写入 imageUri
	public void cropImage(Uri uri) {
		// Uses the com.android.camera.action.CROP action. return-data false makes it save the JPEG
		// to the output file instead of returning a bitmap in the intent, and face detection is
		// turned off.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 720);
		intent.putExtra("outputY", 720);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, CROP_IMAGE);
	}
}
