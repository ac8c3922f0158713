/*
 * Collects the details of a new entertainment product and uploads them, with an optional square
 * picture. The price fields drive each other through text watchers: typing a price copies it into
 * the member price, and the member price recomputes the discount ratio. The picture comes from the
 * camera or the gallery and always goes through a crop step, which writes to the file in the
 * shared static imageFile/imageUri pair. save() validates the form in a fixed order, fills a
 * key/value map and hands it to AddProductEntertainmentTask.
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.galdavo.okcityb.bean.CategoryEntertainment;
import com.galdavo.okcityb.task.AddProductEntertainmentTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.KeyBoardUtils;
import com.galdavo.okcityb.view.RippleView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for clicks, spinner selection and focus changes, so each callback below
 * switches on the view id.
 */
public class AddProductEntertainmentActivity extends ActionBarActivity implements View.OnClickListener,
AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

	/* 参数 */
	// 裁剪前后的图片
	private static File imageFile;
	/**
	 * Static, so the target file outlives a recreated activity instance; onCreate only replaces it
	 * when there is no saved state or no file yet, and the camera and crop steps read back from
	 * this path.
	 */
	private static Uri imageUri;
	// 请求码
	private static final int CAPTURE_IMAGE = 1;
	private static final int SELECT_IMAGE = CAPTURE_IMAGE + 1;
	/**
	 * Request codes evaluate to 1, 2 and 3, so onActivityResult can tell capture, gallery pick and
	 * crop apart.
	 */
	private static final int CROP_IMAGE = CAPTURE_IMAGE + SELECT_IMAGE;
	// 头像
	private ImageView imageViewAvatar;
	
	/* 界面组件 */
	private EditText editTextName;//名称
	private EditText editTextPrice;//价格
	private EditText editTextDiscountPrice;//会员价
	private EditText editTextDetail;//描述
	private EditText editTextDiscount;//折扣描述
	private EditText editTextUsingRule;//使用条款
	private RippleView buttonBack;
	private RippleView buttonSave;
	private Spinner spinnerCategory;// 分类
	private View rootView;//总布局
	
	private ArrayAdapter<String> arrayAdapter;
	/* 参数 */
	// 商品的菜单分类
	private int select_cat_index;
	//头像是否为空
	boolean isAvatarEmpty = true;
	/**
	 * Filled in the same order as the category list, so a spinner position is also an index into
	 * that list.
	 */
	private List<String> categoryList = new ArrayList<String>();//分类列表
	private String imageAvatarString = "";// 商品图片
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//页面布局
		rootView=this.getLayoutInflater().inflate(R.layout.activity_add_product_entertainment,null);
		setContentView(rootView);
		//隐藏软键盘
		rootView.setOnClickListener(this);
		//绑定组件
		initComponent();
		//绑定数据
		intiData();
		// 设置默认图片名
		if (savedInstanceState == null || imageFile == null) {
			// The file name is built from the thread's running time in milliseconds; only the path
			// is chosen here, and nothing is written until the camera or crop step saves to it.
			imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
			imageUri = Uri.fromFile(imageFile);
		}
	}

	/*
	 * 绑定数据
	 */
	private void intiData() {
		// With no category list the spinner gets no adapter, select_cat_index stays 0, and save()
		// rejects the form with the category message.
		if(AppConfig.menuEntertainment.getCategoryEntertainmentList()!=null){
			//获取分类列表
			for(CategoryEntertainment c:AppConfig.menuEntertainment.getCategoryEntertainmentList()){
				categoryList.add(c.getName());
			}
			arrayAdapter=new ArrayAdapter<String>(AddProductEntertainmentActivity.this, android.R.layout.simple_spinner_dropdown_item, categoryList);
			spinnerCategory.setAdapter(arrayAdapter);
		}
		//创建缓存图片目录
		File file = new File(AppConfig.IMAGE_CACHE_PATH);
		// The directory must exist before the camera or crop step is asked to write into it.
		if (!file.exists()) file.mkdirs();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}
	
	/*
	 * 绑定组件
	 */
	private void initComponent(){
		//左上角的返回
		buttonBack=(RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		//保存商品
		buttonSave=(RippleView) findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(this);
		//头像
		imageViewAvatar=(ImageView) findViewById(R.id.imageViewAvatar);
		imageViewAvatar.setOnClickListener(this); 
		//商品信息
		editTextName=(EditText) findViewById(R.id.editTextName);
		editTextPrice=(EditText) findViewById(R.id.editTextPrice);
		editTextDiscountPrice=(EditText) findViewById(R.id.editTextDiscountPrice);
		editTextDetail=(EditText) findViewById(R.id.editTextDetail);
		editTextDiscount=(EditText) findViewById(R.id.editTextDiscount);
		editTextUsingRule=(EditText) findViewById(R.id.editTextUsingRule);
		//焦点监听
		editTextName.setOnFocusChangeListener(this);
		editTextPrice.setOnFocusChangeListener(this);
		editTextDiscountPrice.setOnFocusChangeListener(this);
		editTextDetail.setOnFocusChangeListener(this);

		//分类下拉
		spinnerCategory=(Spinner) findViewById(R.id.spinnerCategory);
		spinnerCategory.setOnItemSelectedListener(this);
		//绑定默认背景
		imageViewAvatar.setImageResource(R.drawable.camera_bg_choice);
		//最大设置两位小数点
		editTextPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each price edit overwrites the member price with the same text, which fires the
				// member price watcher and recomputes the discount; a blank price also disables
				// the member price field.
				editTextDiscountPrice.setText(s);
				if(s.toString().trim().equals("")){
					editTextDiscountPrice.setEnabled(false);
				}else{
					editTextDiscountPrice.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				AppUtils.setPricePoint(editTextPrice);
			}
		});
		
		editTextDiscountPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try{
					// A blank or lone "." cannot be parsed, so these keystrokes leave the discount
					// field as it was.
					if(s.toString().trim().equals("") || s.toString().trim().equals(".")){
						
					}else{
						double price=Double.parseDouble(editTextPrice.getText().toString().trim());
						double discountPrice=Double.parseDouble(editTextDiscountPrice.getText().toString().trim());
						// The ratio is clamped to 0.01..0.99: price 100 and member price 80 give
						// "0.80", and 1000 with 5 gives 0.005, raised to "0.01".
						double discount=discountPrice/price;
						if(discount>=0.99){
							discount=0.99;
						}else if(discount<=0.01){
							discount=0.01;
						}
						// Equality is tested on the raw prices, not on the clamped ratio, so an
						// equal member price shows "10" rather than "0.99".
						editTextDiscount.setText(price==discountPrice?"10":new DecimalFormat("0.00").format(discount)+"");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				AppUtils.setPricePoint(editTextDiscountPrice);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Taps on the view with id layoutAdd only dismiss the keyboard.
			case R.id.layoutAdd://所有区域
				KeyBoardUtils.closeKeyboard(editTextName, AddProductEntertainmentActivity.this);
				break;
			case R.id.buttonBack://返回
				finish();
				break;
			case R.id.buttonSave://保存
				KeyBoardUtils.closeKeyboard(editTextName, AddProductEntertainmentActivity.this);
				save();
				break;
			case R.id.spinnerCategory://商品类别
				KeyBoardUtils.closeKeyboard(editTextName, AddProductEntertainmentActivity.this);
				break;
			case R.id.imageViewAvatar:// 头像修改
				KeyBoardUtils.closeKeyboard(editTextName, AddProductEntertainmentActivity.this);
				// Index 0 opens the gallery and 1 the camera; "取消" (index 2) falls to default and
				// only closes the dialog.
				final CharSequence[] items = { "相册", "相机", "取消" };
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("更换图片");
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0:
							selectImage();// 相册
							break;
						case 1:
							takePhoto();// 拍照
							break;
						default:
							break;
						}
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			default:
				break;
			}
	}
	
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 下面这句指定调用相机拍照后的照片存储的路径
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAPTURE_IMAGE);
	}

	public void selectImage() {
		// 设置默认图片名
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, SELECT_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result, including the user backing out of the camera, gallery or crop, shows
		// the failure toast.
		if (resultCode == RESULT_OK) {
			// 拍照后
			if (requestCode == CAPTURE_IMAGE) {
				// For a photo, the crop reads from and writes back to the same imageUri.
				imageUri = Uri.fromFile(imageFile);
				cropImage(imageUri);
			}
			// 相册
			if (requestCode == SELECT_IMAGE) {
				// For a gallery pick, the source is the URI returned in the result, while the
				// output still goes to imageUri.
				cropImage(data.getData());
			}
			// 裁剪保存完成
			if (requestCode == CROP_IMAGE) {
				// If the crop file cannot be decoded, the old image and isAvatarEmpty stay as they
				// were.
				Bitmap bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
				if (bmp != null) {
					imageViewAvatar.setImageBitmap(bmp);
					isAvatarEmpty=false;
				}
			}
		} else {
			Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void cropImage(Uri uri) {
		// Asks for a 1:1 crop scaled to 720x720 JPEG; with return-data false the result is written
		// only to imageUri, so the CROP_IMAGE branch reads it back from imageFile.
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

	/**
	 * 保存总方法
	 */
	public void save(){
		KeyBoardUtils.closeKeyboard(editTextName, AddProductEntertainmentActivity.this);
		// The bitmap shown in the image view is captured here; after a crop it is the decoded crop
		// result.
		final Bitmap avatar= ((BitmapDrawable)imageViewAvatar.getDrawable()).getBitmap();
		// Only the first failing check shows its toast: name, price, non-zero price, member price,
		// non-zero member price, member price not above the price, description, then a valid
		// category.
		if(editTextName.getText().toString().trim().equals("")){
			Toast.makeText(AddProductEntertainmentActivity.this, "产品名称不能为空！", Toast.LENGTH_SHORT).show();
		}else if(editTextPrice.getText().toString().trim().equals("")){
			Toast.makeText(AddProductEntertainmentActivity.this, "产品价格不能为空！", Toast.LENGTH_SHORT).show();
		}else if(Double.parseDouble(editTextPrice.getText().toString().trim())==0){
			Toast.makeText(AddProductEntertainmentActivity.this, "产品价格不能为 0 ！", Toast.LENGTH_SHORT).show();
		}else if(editTextDiscountPrice.getText().toString().trim().equals("")){
			Toast.makeText(AddProductEntertainmentActivity.this, "会员价不能为空！", Toast.LENGTH_SHORT).show();
		}else if(Double.parseDouble(editTextDiscountPrice.getText().toString().trim())==0){
			Toast.makeText(AddProductEntertainmentActivity.this, "会员价不能为 0 ！", Toast.LENGTH_SHORT).show();
		}else if(Double.parseDouble(editTextDiscountPrice.getText().toString().trim())>Double.parseDouble(editTextPrice.getText().toString().trim())){
			Toast.makeText(AddProductEntertainmentActivity.this, "会员价不能高于原价！", Toast.LENGTH_SHORT).show();
		}else if(editTextDetail.getText().toString().trim().equals("")){
			Toast.makeText(AddProductEntertainmentActivity.this, "产品描述不能为空！", Toast.LENGTH_SHORT).show();
		}else if(AppConfig.menuEntertainment.getCategoryEntertainmentList()==null || select_cat_index>=AppConfig.menuEntertainment.getCategoryEntertainmentList().size()){
			Toast.makeText(AddProductEntertainmentActivity.this, "产品分类不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			
			// president_id（商家id） category_id（选择标签id） item_name（产品名称）
			// original_price（原价） now_price（现价）  description（产品描述）  activity_name（优惠名称）
			// using_rules（参与规则）  active_rule（使用规则）
			// img（图片接口）
			final HashMap<String, String> map=new HashMap<String,String>();
			map.put("president_id", AppConfig.loginStatus.getId());
			// The spinner position stored by onItemSelected picks the category whose id is sent.
			map.put("category_id", AppConfig.menuEntertainment.getCategoryEntertainmentList().get(select_cat_index).getId());
			map.put("item_name", editTextName.getText().toString().trim());
			map.put("original_price", editTextPrice.getText().toString().trim());
			map.put("now_price", editTextDiscountPrice.getText().toString().trim());
			map.put("description", editTextDetail.getText().toString().trim());
			
			// activity_name carries the text computed by the member price watcher, or whatever the
			// user typed over it.
			map.put("activity_name", editTextDiscount.getText().toString().trim());
			map.put("using_rules", editTextUsingRule.getText().toString().trim());
			// The same usage text is sent under both using_rules and active_rule.
			map.put("active_rule", editTextUsingRule.getText().toString().trim());
			//检查图片
			if(isAvatarEmpty){
				new AlertDialog.Builder(AddProductEntertainmentActivity.this)
				.setTitle("添加图片效果更好")
				.setIcon(R.drawable.ic_alert_warning)
				.setNegativeButton("直接上传",new DialogInterface.OnClickListener() {
			         @Override
			         public void onClick(DialogInterface dialog, int which) {
			        	 AddProductEntertainmentTask addProductEntertainmentTask=new AddProductEntertainmentTask(AddProductEntertainmentActivity.this);
			 			 addProductEntertainmentTask.setHashMap(map);
			 			 addProductEntertainmentTask.execute();
			         }
			     })
			     .setPositiveButton("返回添加", new DialogInterface.OnClickListener() {
			          @Override
			          public void onClick(DialogInterface dialog, int which) {
			              
			          }
			      })
				.show();
			}else{
				// 将图片转为Base64后随商品一起上传
				imageAvatarString = AppUtils.Bitmap2Base64(avatar);
				map.put("img", imageAvatarString);
				AddProductEntertainmentTask addProductEntertainmentTask=new AddProductEntertainmentTask(AddProductEntertainmentActivity.this);
				addProductEntertainmentTask.setHashMap(map);
				addProductEntertainmentTask.execute();
				//结束后初始化
				imageViewAvatar.setImageResource(R.drawable.camera_bg_choice);
				editTextName.setText("");
				// Clearing the price also copies "" into the member price and disables it through
				// the price watcher, so that field needs no reset of its own.
				editTextPrice.setText("");
				editTextDetail.setText("");
				
				editTextDiscount.setText("");
				editTextUsingRule.setText("");
				isAvatarEmpty = true;
			}
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		KeyBoardUtils.closeKeyboard(editTextName, AddProductEntertainmentActivity.this);
		// The position is kept for save(), where it is checked against the category list size
		// before use.
		select_cat_index=position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		KeyBoardUtils.closeKeyboard(editTextName, AddProductEntertainmentActivity.this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On gaining focus, the cursor moves to the end of the text in the name, price,
		// description and member price fields; other fields are left as they are.
		if(hasFocus){
			switch(v.getId()){
				case R.id.editTextName:
					CharSequence textName = editTextName.getText();
					editTextName.setSelection(textName.length());
					break;
				case R.id.editTextPrice:
					CharSequence textPrice = editTextPrice.getText();
					editTextPrice.setSelection(textPrice.length());
					break;
				case R.id.editTextDetail:
					CharSequence textDetail = editTextDetail.getText();
					editTextDetail.setSelection(textDetail.length());
					break;
				case R.id.editTextDiscountPrice:
					CharSequence textDiscountPrice = editTextDiscountPrice.getText();
					editTextDiscountPrice.setSelection(textDiscountPrice.length());
					break;
				default:break;
			}
		}
	}
}
