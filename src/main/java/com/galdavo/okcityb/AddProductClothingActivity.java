/*
 * Builds a new clothing item from a form and posts it. The original-price watcher copies the
 * original price into the member price, and the member-price watcher then derives the discount
 * text as the ratio of member price to original price. save() validates the fields in order, turns
 * the stock text into a JSON array with stockJson, and adds the cropped image as Base64 through
 * imgJson. upload() sends the map on a background task and, on status "1", starts
 * UpdateMenuClothingTask and clears the form. An image comes from the camera or the gallery, then
 * goes through the crop screen, and the crop result is written to the static imageFile.
 */
package com.galdavo.okcityb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.bean.StockClothing;
import com.galdavo.okcityb.task.UpdateMenuClothingTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.KeyBoardUtils;
import com.galdavo.okcityb.utils.ToastUtils;
import com.galdavo.okcityb.view.ChoiceProductCategory;
import com.galdavo.okcityb.view.RippleView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 添加服饰：分类由 ChoiceProductCategory 从 AppConfig.clothingCategoryList（GetClothingCategoryTask 先查好）
 * 选择，另有颜色、洗护、编号、面料和库存（"尺码:数量"，逗号分隔）；图片和库存以 JSON 数组上传。
 */
public class AddProductClothingActivity extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Static, so the target file is kept if the activity is recreated while the camera or crop
	 * screen is open; onCreate reuses it when restoring state.
	 */
	private static File imageFile;
	private static Uri imageUri;
	/**
	 * Request codes for onActivityResult; both capture and select lead on to CROP_IMAGE.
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
	private EditText editTextColor;//颜色
	private EditText editTextWash;//洗护方式
	private EditText editTextNumber;//商品编号
	private EditText editTextFabric;//面料
	private EditText editTextStock;//库存
	private TextView textViewCategory;//分类
	/**
	 * Stays null until a category is picked; save() refuses to submit while it is null.
	 */
	private String categoryId;//选中的分类id
	/**
	 * Cleared once a cropped bitmap is decoded and set again after a successful upload; it decides
	 * whether save() asks before uploading without an image.
	 */
	boolean isAvatarEmpty = true;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View rootView = getLayoutInflater().inflate(R.layout.activity_add_product_clothing, null);
		setContentView(rootView);
		// Clicks on the root reach onClick, which first closes the keyboard, so tapping outside
		// the fields hides it.
		rootView.setOnClickListener(this);
		initComponent();
		//创建缓存图片目录
		File file = new File(AppConfig.IMAGE_CACHE_PATH);
		// The cache directory must exist before the camera or crop screen writes a file into it.
		if (!file.exists()) file.mkdirs();
		// On a fresh start a new file name is chosen. On restore an existing static file is kept
		// so that a pending result still lands where onActivityResult reads it.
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
		textViewCategory = (TextView) findViewById(R.id.textViewCategory);
		textViewCategory.setOnClickListener(this);
		editTextName = (EditText) findViewById(R.id.editTextName);
		editTextPrice = (EditText) findViewById(R.id.editTextPrice);
		editTextDiscountPrice = (EditText) findViewById(R.id.editTextDiscountPrice);
		editTextDetail = (EditText) findViewById(R.id.editTextDetail);
		editTextDiscount = (EditText) findViewById(R.id.editTextDiscount);
		editTextColor = (EditText) findViewById(R.id.editTextColor);
		editTextWash = (EditText) findViewById(R.id.editTextWash);
		editTextNumber = (EditText) findViewById(R.id.editTextNumber);
		editTextFabric = (EditText) findViewById(R.id.editTextFabric);
		editTextStock = (EditText) findViewById(R.id.editTextStock);
		imageViewAvatar.setImageResource(R.drawable.camera_bg_choice);
		editTextPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 原价变动时会员价跟着变，原价为空时会员价不可输入
				editTextDiscountPrice.setText(s);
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
					// alone until a number is typed.
					if (!s.toString().trim().equals("") && !s.toString().trim().equals(".")) {
						double price = Double.parseDouble(editTextPrice.getText().toString().trim());
						double discountPrice = Double.parseDouble(s.toString().trim());
						// Example: price 100 and member price 85 give 0.85, shown as "0.85"; 100
						// and 120 give 1.2, clamped to 0.99. Equal prices would clamp to 0.99 but
						// are shown as "10" by the equality check below.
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
		case R.id.textViewCategory:
			final ChoiceProductCategory choice = new ChoiceProductCategory(this);
			// getText fills the label and getId stores the id; the dialog is dismissed only from
			// getId.
			choice.setmListener(new ChoiceProductCategory.OnSureClickListener() {
				@Override
				public void getText(String text) {
					textViewCategory.setText(text);
				}

				@Override
				public void getId(String id) {
					categoryId = id;
					choice.dismiss();
				}
			});
			choice.show();
			break;
		case R.id.imageViewAvatar:
			CharSequence[] items = { "相册", "相机", "取消" };
			new AlertDialog.Builder(this).setTitle("更换图片").setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// Index 0 opens the gallery and 1 the camera; 2 ("取消") does nothing and the
					// dialog just closes.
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
		// Each photo gets a fresh file, so the camera writes to a new path that onActivityResult
		// later crops in place.
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAPTURE_IMAGE);
	}

	public void selectImage() {
		// The gallery itself does not write to this file; it becomes the output target of the crop
		// step.
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, SELECT_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled step, including a cancelled crop, shows the failure toast.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAPTURE_IMAGE) {
				// The captured photo is itself the crop source, and cropImage writes its output
				// back over the same imageUri.
				imageUri = Uri.fromFile(imageFile);
				cropImage(imageUri);
			}
			if (requestCode == SELECT_IMAGE) {
				// For a gallery pick the returned content URI is the crop source, and the output
				// still goes to imageUri.
				cropImage(data.getData());
			}
			if (requestCode == CROP_IMAGE) {
				// Reads back the file the crop wrote. A null bitmap leaves both the placeholder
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

	public void save() {
		// The checks run in order and only the first failure is shown. Each zero check comes after
		// its empty check, so parseDouble never sees an empty string.
		if (categoryId == null) {
			Toast.makeText(this, "请选择分类！", Toast.LENGTH_SHORT).show();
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
		} else if (stockJson(editTextStock.getText().toString(), null) == null) {
			Toast.makeText(this, "库存格式：尺码:数量，用逗号分隔", Toast.LENGTH_SHORT).show();
		} else {
			final HashMap<String, String> map = new HashMap<String, String>();
			map.put("president_id", AppConfig.loginStatus.getId());
			map.put("category_id", categoryId);
			map.put("item_name", editTextName.getText().toString().trim());
			map.put("original_price", editTextPrice.getText().toString().trim());
			map.put("now_price", editTextDiscountPrice.getText().toString().trim());
			map.put("description", editTextDetail.getText().toString().trim());
			map.put("activity_name", editTextDiscount.getText().toString().trim());
			map.put("color", editTextColor.getText().toString().trim());
			map.put("wash", editTextWash.getText().toString().trim());
			map.put("production_num", editTextNumber.getText().toString().trim());
			map.put("fabric", editTextFabric.getText().toString().trim());
			map.put("stock_list", stockJson(editTextStock.getText().toString(), null));
			// The default is an empty array; it is replaced with the Base64 image when one was
			// chosen.
			map.put("img_list", "[]");
			if (isAvatarEmpty) {
				// Without an image the user must confirm: "直接上传" uploads with img_list "[]", and
				// "返回添加" only closes the dialog.
				new AlertDialog.Builder(this).setTitle("添加图片效果更好").setIcon(R.drawable.ic_alert_warning)
						.setNegativeButton("直接上传", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								upload(map);
							}
						}).setPositiveButton("返回添加", null).show();
			} else {
				// 将图片转为Base64后随商品一起上传
				map.put("img_list", imgJson(AppUtils.Bitmap2Base64(((BitmapDrawable) imageViewAvatar.getDrawable()).getBitmap())));
				upload(map);
			}
		}
	}

	/**
	 * 库存文字（如 "S:10,M:5"）转为 [{"id","size","amount"}]，尺码与 old 中相同的带上原来的 id；
	 * 格式不对时返回 null。
	 */
	public static String stockJson(String text, List<StockClothing> old) {
		JSONArray array = new JSONArray();
		try {
			// Full-width comma and colon are turned into ASCII first, so "S：10，M：5" parses like
			// "S:10,M:5". Blank entries, such as one after a trailing comma, are skipped.
			for (String entry : text.replace("，", ",").replace("：", ":").split(",")) {
				if (entry.trim().equals("")) continue;
				String[] parts = entry.split(":");
				// An entry with no colon, with more than one colon, or with an empty size makes
				// the whole text invalid.
				if (parts.length != 2 || parts[0].trim().equals("")) return null;
				JSONObject stock = new JSONObject();
				stock.put("size", parts[0].trim());
				// A non-integer amount throws NumberFormatException, which the catch turns into
				// null.
				stock.put("amount", Integer.parseInt(parts[1].trim()));
				if (old != null) {
					for (StockClothing s : old) {
						// Sizes with no match in old get no "id" key. If old holds one size twice,
						// the id of the last match wins.
						if (s.getSize().equals(parts[0].trim())) stock.put("id", s.getId());
					}
				}
				array.put(stock);
			}
		} catch (Exception e) {
			return null;
		}
		return array.toString();
	}

	// 图片（Base64 或原有的地址）转为 [{"img"}]
	public static String imgJson(String... imgs) {
		JSONArray array = new JSONArray();
		try {
			for (String img : imgs) {
				// Each string becomes one {"img": ...} object, in argument order.
				array.put(new JSONObject().put("img", img));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	// 提交服饰，成功后刷新服饰菜单并清空表单
	private void upload(final HashMap<String, String> map) {
		new AsyncTask<Void, Void, String>() {
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(AddProductClothingActivity.this);
				dialog.setTitle("正在提交数据");
				dialog.setMessage("请稍后...");
				// The dialog cannot be cancelled, so the user cannot leave the screen through it
				// while the request runs.
				dialog.setCancelable(false);
				dialog.show();
			}

			@Override
			protected String doInBackground(Void... voids) {
				return HttpUtils.addProductClothing(map);
			}

			@Override
			protected void onPostExecute(String res) {
				// The dialog is dismissed before any check, so it closes on every outcome.
				dialog.dismiss();
				if (res == null || res.equals("")) {
					ToastUtils.show(AddProductClothingActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT);
					return;
				}
				try {
					String err_msg = new JSONObject(res).getString("err_msg");
					// The server's err_msg is shown on success as well as on failure.
					Toast.makeText(AddProductClothingActivity.this, err_msg, Toast.LENGTH_SHORT).show();
					if (new JSONObject(res).getString("status").equals("1")) {
						UpdateMenuClothingTask updateMenuClothingTask = new UpdateMenuClothingTask(AddProductClothingActivity.this);
						updateMenuClothingTask.setId(AppConfig.loginStatus.getId());
						updateMenuClothingTask.execute("add", "product");
						imageViewAvatar.setImageResource(R.drawable.camera_bg_choice);
						// Clearing editTextPrice also empties and disables the member price
						// through its watcher. categoryId and the category label are kept for the
						// next item.
						editTextName.setText("");
						editTextPrice.setText("");
						editTextDetail.setText("");
						editTextDiscount.setText("");
						editTextColor.setText("");
						editTextWash.setText("");
						editTextNumber.setText("");
						editTextFabric.setText("");
						editTextStock.setText("");
						isAvatarEmpty = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(AddProductClothingActivity.this, "提交失败", Toast.LENGTH_SHORT);
				}
			}
		}.execute();
	}
}
