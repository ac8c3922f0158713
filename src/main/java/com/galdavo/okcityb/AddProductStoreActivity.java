/*
 * Screen for entering a new store product: name, price, member price, description, usage rule, a
 * category chosen in a spinner and an optional square picture. The picture flows from the camera
 * or the gallery through a crop step into a cache file held in the static imageFile and imageUri,
 * and onActivityResult decodes that file into the preview. Typing a price copies it into the
 * member-price field, whose watcher fills the discount field with the ratio of the two prices.
 * save() checks the fields in order, builds a map of request parameters and passes it to
 * AddProductStoreTask, while new categories go through CategoryDialog and AddCategoryStoreTask.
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

import com.galdavo.okcityb.bean.CategoryStore;
import com.galdavo.okcityb.task.AddCategoryStoreTask;
import com.galdavo.okcityb.task.AddProductStoreTask;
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
 * Acts as the click, spinner-selection and focus listener for its own views, so each callback
 * switches on the view id.
 */
public class AddProductStoreActivity extends ActionBarActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemSelectedListener,
		View.OnFocusChangeListener {

	private View rootView;
	private RippleView buttonBack;
	private RippleView buttonSave;
	private ImageButton buttonAddCategory;
	private ImageView imageViewAvatar;

	private EditText editTextName;
	private EditText editTextPrice;
	private EditText editTextDiscountPrice;
	private EditText editTextDetail;
	private EditText editTextDiscount;
	private EditText editTextUsingRule;

	/**
	 * Becomes false only after a cropped picture has been decoded into the preview, and returns to
	 * true after a product with a picture is sent; save() uses it to decide whether to warn before
	 * uploading without a picture.
	 */
	boolean isAvatarEmpty = true;

	private Spinner spinnerCategory;
	private ArrayAdapter<String> arrayAdapter;

	/**
	 * Category names shown in the spinner, built in the same order as AppConfig.menuStore's
	 * category list, so a spinner position also indexes that list in save().
	 */
	private List<String> categoryList = new ArrayList<String>();

	private String imageAvatarString = "";

	/**
	 * Request codes given to startActivityForResult, telling onActivityResult whether a result
	 * comes from the camera, the gallery or the crop screen.
	 */
	private static final int CAPTURE_IMAGE = 1;
	private static final int SELECT_IMAGE = 2;
	private static final int CROP_IMAGE = 3;
	private static File imageFile;
	private static Uri imageUri;

	/**
	 * Spinner position last reported by onItemSelected; it starts at 0.
	 */
	private int select_cat_index;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The root view is kept so that taps outside the inputs also reach onClick.
		rootView = getLayoutInflater().inflate(
				R.layout.activity_add_product_store, null);
		setContentView(rootView);
		rootView.setOnClickListener(this);
		initComponent();
		intiData();

		// imageFile and imageUri are static; when this instance is recreated in the same process,
		// the path chosen before starting the camera or crop screen is kept, so the result still
		// finds it.
		if (savedInstanceState == null || imageFile == null) {
			// The file is named after the thread's CPU time in milliseconds, for example
			// image_1234.jpg; takePhoto and selectImage pick a fresh name each time.
			imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_"
					+ SystemClock.currentThreadTimeMillis() + ".jpg");
			imageUri = Uri.fromFile(imageFile);
		}
	}

	private void intiData() {
		// Skipped when the store has no category list, which leaves the spinner without an adapter
		// until addCategory installs one.
		if (AppConfig.menuStore.getCategoryStoreList() != null) {
			for (CategoryStore c : AppConfig.menuStore.getCategoryStoreList()) {
				categoryList.add(c.getName());
			}
			arrayAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item, categoryList);
			spinnerCategory.setAdapter(arrayAdapter);
		}

		// The cache directory has to exist before the camera or the crop screen writes a file into
		// it.
		File f = new File(AppConfig.IMAGE_CACHE_PATH);
		if (!f.exists()) {
			f.mkdirs();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initComponent() {

		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		buttonSave = (RippleView) findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(this);
		buttonAddCategory = (ImageButton) findViewById(R.id.buttonAddCategory);
		buttonAddCategory.setOnClickListener(this);
		imageViewAvatar = (ImageView) findViewById(R.id.imageViewAvatar);
		imageViewAvatar.setOnClickListener(this);
		editTextName = (EditText) findViewById(R.id.editTextName);
		editTextPrice = (EditText) findViewById(R.id.editTextPrice);
		editTextDiscountPrice = (EditText) findViewById(R.id.editTextDiscountPrice);
		editTextDetail = (EditText) findViewById(R.id.editTextDetail);
		editTextDiscount = (EditText) findViewById(R.id.editTextDiscount);
		editTextUsingRule = (EditText) findViewById(R.id.editTextUsingRule);

		editTextName.setOnFocusChangeListener(this);
		editTextPrice.setOnFocusChangeListener(this);
		editTextDiscountPrice.setOnFocusChangeListener(this);
		editTextDetail.setOnFocusChangeListener(this);
		spinnerCategory = (Spinner) findViewById(R.id.spinnerCategory);
		spinnerCategory.setOnItemSelectedListener(this);
		imageViewAvatar.setImageResource(R.drawable.camera_bg_choice);

		editTextPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each price edit is copied into the member-price field, which fires that field's
				// watcher and recomputes the discount; an empty price also disables the
				// member-price field.
				editTextDiscountPrice.setText(s);
				if (s.toString().trim().equals("")) {
					editTextDiscountPrice.setEnabled(false);
				} else {
					editTextDiscountPrice.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// AppUtils.setPricePoint runs on the price text after every change.
				AppUtils.setPricePoint(editTextPrice);
			}
		});
		editTextDiscountPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// An empty value or a lone dot leaves the discount field as it was.
					if (s.toString().trim().equals("")
							|| s.toString().trim().equals(".")) {

					} else {
						// Parse failures, such as a price made of just a dot, are caught below and
						// only printed.
						double tempPrice = Double.parseDouble(editTextPrice
								.getText().toString().trim());
						double tempDiscountPrice = Double
								.parseDouble(editTextDiscountPrice.getText()
										.toString().trim());
						// discount ratio, kept within 0.01..0.99
						double d = tempDiscountPrice / tempPrice;
						// Price 20 and member price 15 give 0.75; price 100 and member price 0.5
						// give 0.005, raised to 0.01; a price of 0 with a member price of 5 gives
						// an infinite ratio, lowered to 0.99.
						if (d >= 0.99) {
							d = 0.99;
						} else if (d <= 0.01) {
							d = 0.01;
						}
						// Equal prices show 10 instead of a ratio.
						editTextDiscount
								.setText(tempPrice == tempDiscountPrice ? "10"
										: "" + new DecimalFormat("0.00").format(d));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				AppUtils.setPricePoint(editTextDiscountPrice);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The view id picks the action; most branches first hide the keyboard through
		// editTextName.
		switch (v.getId()) {
		case R.id.layoutAdd:
			KeyBoardUtils.closeKeyboard(editTextName, this);
			break;
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonSave:
			KeyBoardUtils.closeKeyboard(editTextName, this);
			save();
			break;
		case R.id.spinnerCategory:
			KeyBoardUtils.closeKeyboard(editTextName, this);
			break;
		case R.id.imageViewAvatar:
			KeyBoardUtils.closeKeyboard(editTextName, this);
			// Index 0 is the album, 1 the camera and 2 cancel, matching the switch below; choosing
			// cancel only closes the dialog.
			CharSequence[] items = { "相册", "相机", "取消" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("更换图片");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
					case 1:
						takePhoto();
						break;
					case 0:
						selectImage();
						break;
					default:
						break;
					}
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			break;
		case R.id.buttonAddCategory:
			KeyBoardUtils.closeKeyboard(editTextName, this);
			addCategory();
			break;
		default:
			break;
		}
	}

	public void takePhoto() {
		// A new file is named before each capture; EXTRA_OUTPUT asks the camera to write the full
		// image there, and onActivityResult then crops that same file.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_"
				+ SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAPTURE_IMAGE);
	}

	public void selectImage() {
		// The picked image is not written to this file; it only receives the crop output that
		// cropImage directs to imageUri.
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_"
				+ SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, SELECT_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including the user backing out of the camera, the
		// gallery or the crop, just shows the failure toast.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAPTURE_IMAGE) {
				// Rebuilt from imageFile, which is static and so survives recreation, so the crop
				// reads the photo the camera wrote.
				imageUri = Uri.fromFile(imageFile);
				cropImage(imageUri);
			}
			if (requestCode == SELECT_IMAGE) {
				// For a gallery pick the crop source is the Uri returned in the result.
				cropImage(data.getData());
			}
			if (requestCode == CROP_IMAGE) {
				// The crop screen wrote its output to imageFile; a null bitmap leaves both the
				// preview and isAvatarEmpty unchanged.
				Bitmap bmp = BitmapFactory.decodeFile(imageFile
						.getAbsolutePath());
				if (bmp != null) {
					imageViewAvatar.setImageBitmap(bmp);
					isAvatarEmpty = false;
				}
			}
		} else {
			Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void cropImage(Uri uri) {
		// Requests a 1:1 crop scaled to 720 by 720 and saved as JPEG to imageUri rather than
		// returned in the result, so onActivityResult reads it back from imageFile.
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

	public void addCategory() {
		// Names are compared exactly with the store's existing category names; an empty name only
		// shows a toast.
		final CategoryDialog dialog = new CategoryDialog(this);
		CategoryDialog.OnSureClickListener listener = new CategoryDialog.OnSureClickListener() {

			@Override
			public void getText(String string) {
				if (!string.equals("")) {
					boolean flag = false;
					if (AppConfig.menuStore.getCategoryStoreList() != null) {
						for (CategoryStore categoryFood : AppConfig.menuStore
								.getCategoryStoreList()) {
							if (categoryFood.getName().equals(string)) {
								flag = true;
								break;
							}
						}
					} else {
						// With no store category list yet, a new empty list and adapter are put on
						// the spinner, so the task below is handed a list and adapter bound to it.
						categoryList = new ArrayList<String>();
						arrayAdapter = new ArrayAdapter<String>(
								AddProductStoreActivity.this,
								android.R.layout.simple_spinner_dropdown_item,
								categoryList);
						spinnerCategory.setAdapter(arrayAdapter);
					}
					if (flag) {
						Toast.makeText(AddProductStoreActivity.this,
								string + " 已存在", Toast.LENGTH_SHORT).show();
					} else {
						AddCategoryStoreTask addCategoryFoodTask = new AddCategoryStoreTask(
								AddProductStoreActivity.this);
						addCategoryFoodTask.setId(AppConfig.loginStatus.getId());
						addCategoryFoodTask.setName(string);
						addCategoryFoodTask.setDialog(dialog);
						addCategoryFoodTask.setArrayAdapter(arrayAdapter);
						addCategoryFoodTask
								.setSpinnerCategory(spinnerCategory);
						addCategoryFoodTask.setList(categoryList);
						addCategoryFoodTask.execute();
					}
				} else {
					Toast.makeText(AddProductStoreActivity.this, "分类不能为空",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		dialog.setmListener(listener);
		dialog.show();
		dialog.setTitle("请输入分类名称");
	}

	public void save() {

		KeyBoardUtils.closeKeyboard(editTextName, this);

		// The preview holds the placeholder drawable until a crop has been decoded into it.
		Bitmap image = ((BitmapDrawable) imageViewAvatar.getDrawable())
				.getBitmap();

		// Checks run in order and the first failure shows its toast and stops: a category must
		// exist, name and price must be filled, the price not 0, the member price filled, not 0
		// and not above the price, and the description filled. For example price 10 with member
		// price 12 stops at the above-price check.
		if (categoryList.size() == 0) {
			Toast.makeText(this, "请先添加分类！", Toast.LENGTH_SHORT).show();
		} else if (editTextName.getText().toString().trim().equals("")) {
			Toast.makeText(this, "产品名称不能为空！", Toast.LENGTH_SHORT).show();
		} else if (editTextPrice.getText().toString().trim().equals("")) {
			Toast.makeText(this, "产品价格不能为空！", Toast.LENGTH_SHORT).show();
		} else if (Double.parseDouble(editTextPrice.getText().toString().trim()) == 0) {
			Toast.makeText(this, "产品价格不能为 0 ！", Toast.LENGTH_SHORT).show();
		} else if (editTextDiscountPrice.getText().toString().trim()
				.equals("")) {
			Toast.makeText(this, "会员价不能为空！", Toast.LENGTH_SHORT).show();
		} else if (Double
				.parseDouble(editTextDiscountPrice.getText().toString().trim()) == 0) {
			Toast.makeText(this, "会员价不能为 0 ！", Toast.LENGTH_SHORT).show();
		} else if (Double
				.parseDouble(editTextDiscountPrice.getText().toString().trim()) > Double
				.parseDouble(editTextPrice.getText().toString().trim())) {
			Toast.makeText(this, "会员价不能高于原价！", Toast.LENGTH_SHORT).show();
		} else if (editTextDetail.getText().toString().trim().equals("")) {
			Toast.makeText(this, "产品描述不能为空！", Toast.LENGTH_SHORT).show();
		} else {

			final HashMap<String, String> map = new HashMap<String, String>();
			map.put("president_id", AppConfig.loginStatus.getId());
			// select_cat_index is a spinner position, used directly as an index into the store's
			// category list.
			map.put("category_id", AppConfig.menuStore.getCategoryStoreList()
					.get(select_cat_index).getId());
			map.put("item_name", editTextName.getText().toString().trim());
			map.put("original_price", editTextPrice.getText().toString().trim());
			map.put("now_price", editTextDiscountPrice.getText().toString()
					.trim());
			map.put("description", editTextDetail.getText().toString().trim());
			map.put("activity_name", editTextDiscount.getText().toString()
					.trim());
			map.put("using_rules", editTextUsingRule.getText().toString().trim());
			// active_rule is sent the same description text as description.
			map.put("active_rule", editTextDetail.getText().toString().trim());

			// Without a picture the user is asked first: the negative button sends the map with no
			// img entry and the positive one only closes the dialog. The form is not cleared on
			// this path.
			if (isAvatarEmpty) {

				new AlertDialog.Builder(this)
						.setTitle("添加图片效果更好")
						.setIcon(R.drawable.ic_alert_warning)
						.setNegativeButton("直接上传",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										AddProductStoreTask addProductFoodTask = new AddProductStoreTask(
												AddProductStoreActivity.this);
										addProductFoodTask.setMap(map);
										addProductFoodTask.execute();
									}
								})
						.setPositiveButton("返回添加",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			} else {
				// The picture is sent as the text AppUtils.Bitmap2Base64 returns, under the img
				// key.
				imageAvatarString = AppUtils.Bitmap2Base64(image);
				map.put("img", imageAvatarString);
				AddProductStoreTask addProductFoodTask = new AddProductStoreTask(
						AddProductStoreActivity.this);
				addProductFoodTask.setMap(map);
				addProductFoodTask.execute();

				// Clearing the price copies the empty text into the member-price field through its
				// watcher and disables that field, so it needs no reset of its own.
				imageViewAvatar.setImageResource(R.drawable.camera_bg_choice);
				editTextName.setText("");
				editTextPrice.setText("");
				editTextDetail.setText("");
				editTextDiscount.setText("");
				editTextUsingRule.setText("");

				isAvatarEmpty = true;
			}

		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		KeyBoardUtils.closeKeyboard(editTextName, this);
		// Kept for save(), which turns it into a category id.
		select_cat_index = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		KeyBoardUtils.closeKeyboard(editTextName, this);
	}

	// moves the cursor to the end of the focused field
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only the four fields given this listener in initComponent reach here; the discount and
		// usage-rule fields never do.
		if (hasFocus) {
			switch (view.getId()) {
			case R.id.editTextName:
				int textNameLength = editTextName.getText().length();
				editTextName.setSelection(textNameLength);
				break;
			case R.id.editTextPrice:
				int textPriceLength = editTextPrice.getText().length();
				editTextPrice.setSelection(textPriceLength);
				break;
			case R.id.editTextDiscountPrice:
				int textDiscountPriceLength = editTextDiscountPrice.getText().length();
				editTextDiscountPrice.setSelection(textDiscountPriceLength);
				break;
			case R.id.editTextDetail:
				int textDetailLength = editTextDetail.getText().length();
				editTextDetail.setSelection(textDetailLength);
				break;
			}
		}

	}

}
