/*
 * Shows one entertainment product from the shared AppConfig.menuEntertainment menu and lets the
 * user edit it and send the update. onCreate binds the views through initComponent and then fills
 * them through initData, using the index_group and index_child extras to pick the product. The
 * edit button toggles between a read-only state and an editing state. Leaving the editing state
 * validates the fields, builds a field map and, once the user confirms, hands the map to
 * UpdateProductEntertainmentTask. Changing the picture chains a camera or gallery activity into a
 * crop activity that writes to the shared static imageFile, and only a decoded crop result marks
 * the avatar as changed.
 */
package com.galdavo.okcityb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import com.galdavo.okcityb.task.UpdateProductEntertainmentTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.BitmapUtils;
import com.galdavo.okcityb.view.RippleView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Handles its own clicks and focus changes, so onClick and onFocusChange tell sources apart by
 * view id.
 */
public class ProductEntertainmentActivity extends Activity implements View.OnClickListener,
	View.OnFocusChangeListener {
	private View rootView;
	private RippleView buttonBack;
	private Button buttonEdit;
	private ImageView imageViewAvatar;
	private EditText editTextName, editTextPrice, editTextDiscountPrice, editTextDetail,
	  editTextUsingRule, editTextDiscount;
	/**
	 * When true, the next press of buttonEdit validates and saves instead of unlocking the fields;
	 * it also decides whether editing the price re-enables the discount price field.
	 */
	private boolean isEdit = false;
	private boolean avatarChanged = false;// whether a new picture was chosen
	/**
	 * Static, so the target file and its Uri are shared by every instance and outlive activity
	 * recreation; initData creates them only while they are still null.
	 */
	private static File imageFile;
	private static Uri imageUri;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int SELECT_IMAGE = 2;
	private static final int CAPTURE_IMAGE = 1;   
	private static final int CROP_IMAGE = 3;
	private Intent intent;
	/**
	 * Positions in the category list and in that category's product list, read from the launching
	 * intent and defaulting to 0.
	 */
	private int index_group, index_child;
	private ImageLoader.ImageListener imageListener;
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bind the layout
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Keeps the inflated root so that clicks on empty space reach onClick and can close the
		// keyboard.
		rootView = this.getLayoutInflater().inflate(R.layout.activity_product_food, null);
		setContentView(rootView);
		rootView.setOnClickListener(this);
		// initComponent must run first, because initData writes into the views it looks up.
		initComponent();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		collapseSoftInputMethod();
	}
	/**
	 * Reads the product at index_group and index_child from the shared menu and copies its values
	 * into the views.
	 */
	private void initData() {
		if (imageFile == null) {
			imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" 
				+ SystemClock.currentThreadTimeMillis()+ ".jpg");
			imageUri = Uri.fromFile(imageFile);
		}
		intent = this.getIntent();
		index_group = intent.getIntExtra("index_group", 0);
		index_child = intent.getIntExtra("index_child", 0);
		
		// Throws if either index is outside its list, since both lists are read with no range
		// check.
		String url = AppConfig.menuEntertainment.getCategoryEntertainmentList().get(
		  index_group).getProductEntertainmentList().get(index_child).getAvatar();
		// A product with no avatar shows a fixed fallback image URL instead.
		if (url == null) {
			url = "http://203.0.113.10:8080/Public/system/camera_bg.png";
		}
	    // Glide shows the placeholder drawable while the image loads and crops the result to fill
	    // the view.
	    Glide.with(this).load(url).centerCrop()
	      .placeholder(R.drawable.img_merchandise_control).
	        into(imageViewAvatar);
		
		editTextName.setText(AppConfig.menuEntertainment.
			getCategoryEntertainmentList().
			get(index_group).getProductEntertainmentList().get(index_child).
			getName());
		// Price and discount price are numbers, so appending an empty string turns them into text.
		// Setting the price also fires the price watcher added in initComponent.
		editTextPrice.setText(AppConfig.menuEntertainment.
			getCategoryEntertainmentList().
			get(index_group).getProductEntertainmentList().get(index_child).
			getPrice() + "");
		editTextDiscountPrice.setText(AppConfig.menuEntertainment.
			getCategoryEntertainmentList().
			get(index_group).getProductEntertainmentList().get(index_child).
			getDiscountPrice() + "");
		editTextDiscount.setText(AppConfig.menuEntertainment.
			getCategoryEntertainmentList().
			get(index_group).getProductEntertainmentList().get(index_child).
			getActivityName());
		editTextUsingRule.setText(AppConfig.menuEntertainment.
			getCategoryEntertainmentList().
			get(index_group).getProductEntertainmentList().get(index_child).
			getDescription());
		// Both this field and editTextUsingRule are filled from getDescription.
		editTextDetail.setText(AppConfig.menuEntertainment.
			getCategoryEntertainmentList().
			get(index_group).getProductEntertainmentList().get(index_child).
			getDescription());
	}
	/**
	 * Looks up the views and registers the listeners. Its last two steps link the price fields so
	 * that editing one recomputes the others.
	 */
	private void initComponent() {
		buttonBack = (RippleView) this.findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		buttonEdit = (Button) this.findViewById(R.id.buttonEdit);
		buttonEdit.setOnClickListener(this);
		
		imageViewAvatar = (ImageView) this.findViewById(R.id.imageViewAvatar);
		imageViewAvatar.setOnClickListener(this);
		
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
		
		editTextName.setTextColor(Color.BLACK);
		editTextPrice.setTextColor(Color.BLACK);
		editTextUsingRule.setTextColor(Color.BLACK);
		editTextDetail.setTextColor(Color.BLACK);
		
		// The avatar stays disabled until edit mode, so tapping it cannot open the picture dialog
		// before then.
		imageViewAvatar.setEnabled(false);
		imageViewAvatar.setImageResource(R.drawable.img_merchandise_control);
		
		editTextPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every price change is copied into the discount price. That copy fires the
				// discount price watcher, which then finds the two values equal and sets the
				// discount to "10".
				editTextDiscountPrice.setText(s);
				// Only in edit mode, where an empty price disables the discount price and any
				// other value enables it again.
				if (isEdit) {
					if (s.toString().trim().equals("")) {
						editTextDiscountPrice.setEnabled(false);
					} else {
						editTextDiscountPrice.setEnabled(true);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after each change to the price text, through AppUtils.setPricePoint.
				AppUtils.setPricePoint(editTextPrice);
			}
		});
		// Recomputes the discount as the ratio of discount price to price each time the discount
		// price text changes.
		editTextDiscountPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Skips partial input such as "" or "." so parseDouble is not called on it.
					if (s.toString().trim().equals("") || s.toString().trim().equals(".")) {
						return;
					}
					// A value that cannot be parsed throws NumberFormatException, which the catch
					// below logs, leaving the discount text unchanged.
					double shopPrice = Double.parseDouble(editTextPrice.getText().toString().trim());
					double salesPrice = Double.parseDouble(editTextDiscountPrice.getText().toString().trim());
					double discount = salesPrice / shopPrice;
					// Clamps the ratio to [0.01, 0.99]. For example, 0.5 over 100 gives 0.005,
					// which becomes 0.01, and 99.5 over 100 gives 0.995, which becomes 0.99.
					if (discount >= 0.99) {
						discount = 0.99;
					} else if (discount <= 0.01) {
						discount = 0.01;
					}
					// Equal prices give "10". Otherwise the ratio is formatted with two decimals,
					// so 85 over 100 gives "0.85".
					editTextDiscount.setText(
						shopPrice == salesPrice ? "10" : ("" + new DecimalFormat("0.00").format(discount)));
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
		switch (v.getId()) {
			case R.id.buttonBack:
				finish();
				break;
			// Opens a three-item chooser: item 0 opens the gallery, item 1 the camera, and any
			// other item just closes the dialog.
			case R.id.imageViewAvatar:
				CharSequence[] items = {"\u76f8\u518c", "\u76f8\u673a",  "\u53d6\u6d88"};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("\u66f4\u6362\u56fe\u7247");
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
							case 0: 
								selectImage();
								break;
							case 1: 
								takePhoto();
								break;
							default:
								break;
						}
					}
				});  
				AlertDialog alert = builder.create();
				alert.show();
				break;
			// Toggles between unlocking the fields and validating and saving them.
			// editTextDiscount is never unlocked here, because the discount price watcher computes
			// it.
			case R.id.buttonEdit:
				if (!isEdit) {
					editTextName.setEnabled(true);
					editTextPrice.setEnabled(true);
					editTextDiscountPrice.setEnabled(true);
					editTextUsingRule.setEnabled(true);
					editTextDetail.setEnabled(true);
					imageViewAvatar.setEnabled(true);
					buttonEdit.setBackgroundResource(R.drawable.ic_action_save);
					isEdit = true;
				} else {
					// The avatar is captured before validation. If a new picture was chosen, it is
					// also the bitmap encoded into "img" below.
					Bitmap avatar = BitmapUtils.drawable2Bitmap(imageViewAvatar.getDrawable());
					if (avatar != null) {
						imageViewAvatar.setImageBitmap(avatar);
					}
					// Checks run in a fixed order: name, price present, price non-zero, discount
					// price present, discount price non-zero, discount price not above price,
					// detail present. The first failure shows a toast and returns while the fields
					// stay editable.
					if (editTextName.getText().toString().trim().equals("")) {
						Toast.makeText(this, "\u4ea7\u54c1\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
						return;
					}
					if (editTextPrice.getText().toString().trim().equals("")) {
						Toast.makeText(this, "\u4ea7\u54c1\u4ef7\u683c\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
						return;
					}
					if (Double.parseDouble(editTextPrice.getText().toString().trim()) == 0) {
						Toast.makeText(this, "\u4ea7\u54c1\u4ef7\u683c\u4e0d\u80fd\u4e3a 0 \uff01", Toast.LENGTH_SHORT).show();
						return;
					}
					if (editTextDiscountPrice.getText().toString().trim().equals("")) {
						Toast.makeText(this, "\u4f1a\u5458\u4ef7\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
						return;
					}
					if (Double.parseDouble(editTextDiscountPrice.getText().toString().trim()) == 0) {
						Toast.makeText(this, "\u4f1a\u5458\u4ef7\u4e0d\u80fd\u4e3a 0 \uff01", Toast.LENGTH_SHORT).show();
						return;
					}
					// Compares the parsed numbers, so "80" against "100" passes and "120" against
					// "100" is rejected.
					if (Double.parseDouble(editTextDiscountPrice.getText().toString().trim()) > Double.parseDouble(editTextPrice.getText().toString().trim())) {
						Toast.makeText(this, "\u4f1a\u5458\u4ef7\u4e0d\u80fd\u9ad8\u4e8e\u539f\u4ef7\uff01", Toast.LENGTH_SHORT).show();
						return;
					}
					if (editTextDetail.getText().toString().trim().equals("")) {
						Toast.makeText(this, "\u4ea7\u54c1\u63cf\u8ff0\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Reached only after every check passes. The fields are locked and the save
					// icon switches back to edit before the user has confirmed.
					editTextName.setEnabled(false);
					editTextPrice.setEnabled(false);
					editTextDiscountPrice.setEnabled(false);
					editTextDiscount.setEnabled(false);
					editTextUsingRule.setEnabled(false);
					editTextDetail.setEnabled(false);
					
					imageViewAvatar.setEnabled(false);
					buttonEdit.setBackgroundResource(R.drawable.ic_action_edit);
					
					// Collect the product fields for the update request
					final HashMap<String, String> map = new HashMap<String, String>();
					// Ids come from the login state and the shared menu, and the text values are
					// trimmed.
					map.put("president_id", AppConfig.loginStatus.getId());
					map.put("category_id", AppConfig.menuEntertainment.
							getCategoryEntertainmentList().
							get(index_group).getId());
					map.put("item_id", AppConfig.menuEntertainment.
						getCategoryEntertainmentList().
						get(index_group).getProductEntertainmentList().get(index_child).getId());
					map.put("item_name", editTextName.getText().toString().trim());
					map.put("original_price", editTextPrice.getText().toString().trim());
					map.put("now_price", editTextDiscountPrice.getText().toString().trim());
					map.put("description", editTextDetail.getText().toString().trim());
					
					// The picture is sent only after a crop result was decoded into the view.
					// Otherwise the server receives no "img" key.
					if (avatarChanged) {
						map.put("img", AppUtils.Bitmap2Base64(avatar));
					}
					// Compares the raw, untrimmed texts, so "100" and "100.0" count as different
					// and send the computed discount rather than "10".
					map.put("activity_name", editTextPrice.getText().toString().
						equals(editTextDiscountPrice.getText().toString()) ? "10" 
						: editTextDiscount.getText().toString().trim());
					
					// Wait for the user to confirm
					new AlertDialog.Builder(this)
					.setTitle("\u662f\u5426\u4fdd\u5b58\u7f16\u8f91\uff1f")
					.setIcon(R.drawable.ic_alert_warning)
					.setNegativeButton("\u53d6\u6d88", 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton("\u786e\u5b9a", 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The task runs only from the positive button. The negative
									// button just dismisses the dialog, with the fields already
									// locked.
									UpdateProductEntertainmentTask updateProductEntertainmentTask = new UpdateProductEntertainmentTask(ProductEntertainmentActivity.this);
									updateProductEntertainmentTask.setMap(map);
									updateProductEntertainmentTask.execute();
								}
					}).show();
					
					// Reset as soon as the dialog is shown, not when it is answered, so the next
					// press of buttonEdit unlocks the fields again whatever the user chose.
					isEdit = false;
				}
				break;
			// Clicks on the view with id layoutProduct only close the keyboard.
			case R.id.layoutProduct: 
				this.collapseSoftInputMethod();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Gives the camera a fresh output file through EXTRA_OUTPUT, so the full-size photo is written
	 * to imageFile instead of being returned in the result intent.
	 */
	public void takePhoto() {
		 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		 // SystemClock.currentThreadTimeMillis counts the thread's CPU time, not wall-clock time.
		 imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" 
				+ SystemClock.currentThreadTimeMillis()+ ".jpg");
		 imageUri = Uri.fromFile(imageFile);
		 intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		 startActivityForResult(intent, CAPTURE_IMAGE);        
	 }
	 
	 /**
	  * Creates a fresh imageFile before picking, because cropImage later writes the cropped result
	  * to imageUri.
	  */
	 public void selectImage() {
		 imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_" 
					+ SystemClock.currentThreadTimeMillis()+ ".jpg");
		 imageUri = Uri.fromFile(imageFile);
	     Intent intent = new Intent(Intent.ACTION_PICK, null);   
	     intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");   
	     startActivityForResult(intent, SELECT_IMAGE);            
	 }
	 /**
	  * Chains the results: a capture or pick is passed to cropImage, and the crop result is
	  * decoded from imageFile into the avatar view.
	  */
	 @Override  
	   protected void onActivityResult(int requestCode, int resultCode, Intent data)   
	   {   
	       super.onActivityResult(requestCode, resultCode, data);  
	       // Any result other than RESULT_OK, including a cancel, shows the failure toast and
	       // changes nothing.
	       if (resultCode == RESULT_OK) {
	           switch (requestCode) {  
	               case CAPTURE_IMAGE: {   
	            	   // Rebuilds the Uri from the static imageFile the camera wrote to, so the
	            	   // photo is cropped in place into the same file.
	            	   imageUri = Uri.fromFile(imageFile);
	            	   cropImage(imageUri);
	                   break;
	               }  
	               case SELECT_IMAGE:
	            	   // The picked item's content Uri is the crop input, and the output still
	            	   // goes to imageUri.
	            	   cropImage(data.getData()); 
	            	   break;
	            case CROP_IMAGE:
	            	   // A null bitmap, meaning the file is missing or could not be decoded,
	            	   // leaves the view as it was and avatarChanged false.
	            	   Bitmap bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
	            	   if (bmp != null) {
	            	       imageViewAvatar.setImageBitmap(bmp);
	            	       avatarChanged = true;
	            	   }
	            	   break;
	           }         
	       } else {
	    	   Toast.makeText(this, "\u83b7\u53d6\u56fe\u7247\u5931\u8d25", Toast.LENGTH_SHORT).show();
	       }           
	   }  
	 
	 // Crops the image to a square and writes the result to imageUri
	 public void cropImage(Uri uri) {
		 // Requests a 720 by 720 JPEG with return-data off, so the crop activity writes only to
		 // imageUri and the CROP_IMAGE branch has to read the file back.
		 Intent intent = new Intent("com.android.camera.action.CROP");
		 intent.setDataAndType(uri, "image/*");
		 intent.putExtra("crop", "true");
		 intent.putExtra("aspectX", 1);
		 intent.putExtra("aspectY", 1);
		 intent.putExtra("outputX", 720);
		 intent.putExtra("outputY", 720);
		 intent.putExtra("scale", true);
		 intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
		 intent.putExtra("return-data", false);
		 intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		 intent.putExtra("noFaceDetection", true);
		 startActivityForResult(intent, CROP_IMAGE);
	 }
	 /**
	  * Requests a 2:1 crop of 400 by 200 returned in the intent. Its result comes back under
	  * CAPTURE_IMAGE and so goes through the capture branch.
	  */
	 public void cropCapture(Uri uri) {
	     // Open the crop screen
	        Intent intent1 = new Intent("com.android.camera.action.CROP");   
	        intent1.setDataAndType(uri, "image/*");   
	        intent1.putExtra("crop", "true");   
	        // Aspect ratio
	        intent1.putExtra("aspectX", 2);   
	        intent1.putExtra("aspectY", 1);   
	        // Output size
	        intent1.putExtra("outputX", 400);   
	        intent1.putExtra("outputY", 200);   
	        // Return the cropped data
	        intent1.putExtra("return-data", true);   
	        startActivityForResult(intent1, CAPTURE_IMAGE);   
	}
	 /**
	  * Same 2:1 crop request, with its result coming back under SELECT_IMAGE and handled as a
	  * gallery pick.
	  */
	 public void cropSelect(Uri uri) {
		 // Open the crop screen
	        Intent intent1 = new Intent("com.android.camera.action.CROP");   
	        intent1.setDataAndType(uri, "image/*");   
	        intent1.putExtra("crop", "true");   
	        // Aspect ratio
	        intent1.putExtra("aspectX", 2);   
	        intent1.putExtra("aspectY", 1);   
	        // Output size
	        intent1.putExtra("outputX", 400);   
	        intent1.putExtra("outputY", 200);   
	        // Return the cropped data
	        intent1.putExtra("return-data", true);   
	        startActivityForResult(intent1, SELECT_IMAGE); 
	} 
	/**
	 * When one of four text fields gains focus, moves the cursor to the end of its text.
	 * editTextDiscount and editTextUsingRule fall through to the default branch.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
				case R.id.editTextDetail:
					CharSequence textDetail = editTextDetail.getText();
					editTextDetail.setSelection(textDetail.length());
					break;
				case R.id.editTextName:
					CharSequence textName = editTextName.getText();
					editTextName.setSelection(textName.length());
					break;
				case R.id.editTextPrice:
					CharSequence textPrice = editTextPrice.getText();
					editTextPrice.setSelection(textPrice.length());
					break;
				case R.id.editTextDiscountPrice:
					CharSequence textDiscountPrice = editTextDiscountPrice.getText();
					editTextDiscountPrice.setSelection(textDiscountPrice.length());
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Asks the input method to hide the keyboard for the window of each of four fields.
	 * HIDE_NOT_ALWAYS leaves it open if the user opened it explicitly.
	 */
	public void collapseSoftInputMethod() {
		InputMethodManager imm=(InputMethodManager)ProductEntertainmentActivity.this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editTextName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(editTextPrice.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(editTextDiscountPrice.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(editTextDetail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
