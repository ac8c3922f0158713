/*
 * Builds a new food item and posts it through AddProductFoodTask. The category spinner is filled
 * with the category names of AppConfig.menuFood. The spinner position, stored in select_cat_index,
 * picks the category id at save time, so categoryList must keep the same order as menuFood's
 * categories. The price watchers, the camera or gallery plus crop flow, and the ordered field
 * checks work as on the clothing form. The image goes as a single Base64 "img" value, and there is
 * no stock or image array.
 */
package com.galdavo.okcityb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.galdavo.okcityb.bean.CategoryFood;
import com.galdavo.okcityb.task.AddCategoryFoodTask;
import com.galdavo.okcityb.task.AddProductFoodTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.KeyBoardUtils;
import com.galdavo.okcityb.view.CategoryDialog;
import com.galdavo.okcityb.view.RippleView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加菜品（同 AddProductStoreActivity）：分类下拉可当场添加分类（AddCategoryFoodTask），
 * 由 AddProductFoodTask 上传，成功后该任务关闭并重新打开本界面。
 */
public class AddProductFoodActivity extends ActionBarActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Static, so a pending camera or crop result still finds its target file after the activity is
	 * recreated.
	 */
	private static File imageFile;
	private static Uri imageUri;
	/**
	 * Request codes; capture and select both continue to CROP_IMAGE.
	 */
	private static final int CAPTURE_IMAGE = 1;
	private static final int SELECT_IMAGE = 2;
	private static final int CROP_IMAGE = 3;

	private ImageView imageViewAvatar;
	private EditText editTextName;//名称
	private EditText editTextPrice;//价格
	private EditText editTextDiscountPrice;//会员价
	private EditText editTextDetail;//描述
	private EditText editTextDiscount;//折扣描述
	private EditText editTextUsingRule;//使用规则
	private Spinner spinnerCategory;//分类
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * Rows of the spinner. It is filled in onCreate and handed to AddCategoryFoodTask, and save()
	 * treats an empty list as "no category yet".
	 */
	private List<String> categoryList = new ArrayList<String>();
	/**
	 * Updated by onItemSelected; it stays 0 until the spinner reports a selection.
	 */
	private int select_cat_index;
	/**
	 * Cleared once a cropped bitmap is decoded; decides whether save() asks before uploading
	 * without an image.
	 */
	boolean isAvatarEmpty = true;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View rootView = getLayoutInflater().inflate(R.layout.activity_add_product_food, null);
		setContentView(rootView);
		rootView.setOnClickListener(this);
		initComponent();
		// With no categories the spinner gets no adapter here; addCategory attaches one the first
		// time it runs.
		if (AppConfig.menuFood.getCategories() != null) {
			for (CategoryFood c : AppConfig.menuFood.getCategories()) {
				categoryList.add(c.getName());
			}
			// The names are added in menuFood's order, which save() relies on when it maps
			// select_cat_index back to an id.
			arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, categoryList);
			spinnerCategory.setAdapter(arrayAdapter);
		}
		//创建缓存图片目录
		File file = new File(AppConfig.IMAGE_CACHE_PATH);
		if (!file.exists()) file.mkdirs();
		// A fresh start picks a new file; a restore keeps the existing static one so the crop
		// output is read from the right place.
		if (savedInstanceState == null || imageFile == null) {
			imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
			imageUri = Uri.fromFile(imageFile);
		}
	}

	private void initComponent() {
		((RippleView) findViewById(R.id.buttonBack)).setOnClickListener(this);
		((RippleView) findViewById(R.id.buttonSave)).setOnClickListener(this);
		imageViewAvatar = (ImageView) findViewById(R.id.imageViewAvatar);
		imageViewAvatar.setOnClickListener(this);
		((ImageButton) findViewById(R.id.buttonAddCategory)).setOnClickListener(this);
		spinnerCategory = (Spinner) findViewById(R.id.spinnerCategory);
		spinnerCategory.setOnItemSelectedListener(this);
		editTextName = (EditText) findViewById(R.id.editTextName);
		editTextPrice = (EditText) findViewById(R.id.editTextPrice);
		editTextDiscountPrice = (EditText) findViewById(R.id.editTextDiscountPrice);
		editTextDetail = (EditText) findViewById(R.id.editTextDetail);
		editTextDiscount = (EditText) findViewById(R.id.editTextDiscount);
		editTextUsingRule = (EditText) findViewById(R.id.editTextUsingRule);
		imageViewAvatar.setImageResource(R.drawable.camera_bg_choice);
		editTextPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 原价变动时会员价跟着变，原价为空时会员价不可输入
				editTextDiscountPrice.setText(s);
				// An empty original price empties and disables the member price, so no ratio is
				// computed against a missing price.
				editTextDiscountPrice.setEnabled(!s.toString().trim().equals(""));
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
					// An empty value or a lone "." cannot be parsed, so the discount text is left
					// unchanged.
					if (!s.toString().trim().equals("") && !s.toString().trim().equals(".")) {
						double price = Double.parseDouble(editTextPrice.getText().toString().trim());
						double discountPrice = Double.parseDouble(s.toString().trim());
						// Example: price 50 and member price 40 give 0.80, shown as "0.80". Ratios
						// above 0.99 or below 0.01 are clamped, and equal prices are shown as
						// "10".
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
		KeyBoardUtils.closeKeyboard(editTextName, this);
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonSave:
			save();
			break;
		case R.id.buttonAddCategory:
			addCategory();
			break;
		case R.id.imageViewAvatar:
			CharSequence[] items = { "相册", "相机", "取消" };
			new AlertDialog.Builder(this).setTitle("更换图片").setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// Index 0 opens the gallery and 1 the camera; "取消" just closes the dialog.
					if (item == 0) {
						selectImage();
					} else if (item == 1) {
						takePhoto();
					}
				}
			}).show();
			break;
		default:
			break;
		}
	}

	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Each photo gets a new file, which the crop step later overwrites with the cropped image.
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAPTURE_IMAGE);
	}

	public void selectImage() {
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
			if (requestCode == CAPTURE_IMAGE) {
				// The captured photo is the crop source, and the crop writes back over imageUri.
				imageUri = Uri.fromFile(imageFile);
				cropImage(imageUri);
			}
			if (requestCode == SELECT_IMAGE) {
				// A gallery pick returns a content URI that only serves as the crop source.
				cropImage(data.getData());
			}
			if (requestCode == CROP_IMAGE) {
				// A null bitmap, meaning the crop wrote nothing readable, leaves the placeholder
				// and isAvatarEmpty unchanged.
				Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
				if (bitmap != null) {
					imageViewAvatar.setImageBitmap(bitmap);
					isAvatarEmpty = false;
				}
			}
		} else {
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
		intent.putExtra("outputX", 720);
		intent.putExtra("outputY", 720);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, CROP_IMAGE);
	}

	// 空名称和已有名称不提交，否则由 AddCategoryFoodTask 添加并刷新下拉列表
	public void addCategory() {
		final CategoryDialog dialog = new CategoryDialog(this);
		dialog.setmListener(new CategoryDialog.OnSureClickListener() {
			@Override
			public void getText(String string) {
				// An empty name is rejected here and the CategoryDialog is not dismissed, so the
				// user can type again.
				if (string.equals("")) {
					Toast.makeText(AddProductFoodActivity.this, "分类不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (AppConfig.menuFood.getCategories() != null) {
					for (CategoryFood categoryFood : AppConfig.menuFood.getCategories()) {
						// The comparison is exact and case-sensitive, and it runs against the
						// cached menuFood categories, not the spinner list.
						if (categoryFood.getName().equals(string)) {
							Toast.makeText(AddProductFoodActivity.this, string + " 已存在", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				} else {
					// With no categories yet, a fresh list and adapter are attached first, so the
					// task is handed a non-null list and adapter.
					categoryList = new ArrayList<String>();
					arrayAdapter = new ArrayAdapter<String>(AddProductFoodActivity.this,
							android.R.layout.simple_spinner_dropdown_item, categoryList);
					spinnerCategory.setAdapter(arrayAdapter);
				}
				AddCategoryFoodTask addCategoryFoodTask = new AddCategoryFoodTask(AddProductFoodActivity.this);
				addCategoryFoodTask.setId(AppConfig.loginStatus.getId());
				addCategoryFoodTask.setName(string);
				addCategoryFoodTask.setDialog(dialog);
				addCategoryFoodTask.setArrayAdapter(arrayAdapter);
				addCategoryFoodTask.setSpinnerCategory(spinnerCategory);
				addCategoryFoodTask.setList(categoryList);
				addCategoryFoodTask.execute();
			}
		});
		dialog.show();
		dialog.setTitle("请输入分类名称");
	}

	public void save() {
		// The checks run in order and only the first failure is shown; each zero check follows its
		// empty check, so parseDouble never sees an empty string.
		if (categoryList.size() == 0) {
			Toast.makeText(this, "请先添加分类！", Toast.LENGTH_SHORT).show();
		} else if (editTextName.getText().toString().trim().equals("")) {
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
			final HashMap<String, String> map = new HashMap<String, String>();
			map.put("president_id", AppConfig.loginStatus.getId());
			// The spinner position is used as an index into menuFood's categories, which works
			// only while both lists keep the same order and length.
			map.put("category_id", AppConfig.menuFood.getCategories().get(select_cat_index).getId());
			map.put("item_name", editTextName.getText().toString().trim());
			map.put("original_price", editTextPrice.getText().toString().trim());
			map.put("now_price", editTextDiscountPrice.getText().toString().trim());
			map.put("description", editTextDetail.getText().toString().trim());
			map.put("activity_name", editTextDiscount.getText().toString().trim());
			map.put("using_rules", editTextUsingRule.getText().toString().trim());
			// active_rule is sent with the same text as description.
			map.put("active_rule", editTextDetail.getText().toString().trim());
			// Without an image the user must confirm: "直接上传" uploads without an "img" key, and
			// "返回添加" only closes the dialog.
			if (isAvatarEmpty) {
				new AlertDialog.Builder(this).setTitle("添加图片效果更好").setIcon(R.drawable.ic_alert_warning)
						.setNegativeButton("直接上传", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								upload(map);
							}
						}).setPositiveButton("返回添加", null).show();
			} else {
				// 将图片转为Base64后随商品一起上传
				map.put("img", AppUtils.Bitmap2Base64(((BitmapDrawable) imageViewAvatar.getDrawable()).getBitmap()));
				upload(map);
			}
		}
	}

	private void upload(HashMap<String, String> map) {
		AddProductFoodTask addProductFoodTask = new AddProductFoodTask(this);
		addProductFoodTask.setMap(map);
		addProductFoodTask.execute();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only the position is stored; the category id is looked up from it when saving.
		select_cat_index = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
