/*
 * Lets the user fill three image slots by picking a photo from the gallery or taking one with the
 * camera. A tap on a slot records its number in imageIndex and opens a source dialog.
 * onActivityResult then routes the resulting bitmap to that slot and marks it as filled. Camera
 * photos are written to the shared imageFile and decoded downsampled to screen size. Gallery
 * photos are loaded from the returned content URI and stretched to the slot view's current size.
 */
package com.galdavo.okcityb;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.io.File;
import java.io.IOException;

/**
 * 营业执照认证
 *
 */
public class LicenseConfirmActivity extends ActionBarActivity implements
		View.OnClickListener {

	// 返回方法
	private RippleView buttonBack;

	/**
	 * Each ImageView is both a click target and the display for its chosen image.
	 */
	private ImageView img_yingYe;
	private ImageView img_qiTa;
	private ImageView img_shenFen;

	// 控制当前点击的图片
	private int imageIndex = 0;

	// 判断图片是否为空
	private boolean isAvatar01Empty = true;
	private boolean isAvatar02Empty = true;
	private boolean isAvatar03Empty = true;

	// 图片
	private static final int CAPTURE_IMAGE = 1;
	private static final int SELECT_IMAGE = 2;
	private static final int CROP_IMAGE = 3;
	/**
	 * Static, so one file and URI are shared by every instance of this activity and keep their
	 * values while the process lives.
	 */
	private static File imageFile = null;
	private static Uri imageUri = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license_confirm);
		init();
	}

	/**
	 * 初期化布局元件
	 */
	private void init() {
		img_yingYe = (ImageView) findViewById(R.id.img_yingYe);
		img_yingYe.setOnClickListener(this);

		img_qiTa = (ImageView) findViewById(R.id.img_qiTa);
		img_qiTa.setOnClickListener(this);

		img_shenFen = (ImageView) findViewById(R.id.img_shenFen);
		img_shenFen.setOnClickListener(this);

		// 设置图片
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_"
				+ SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);

		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonBack:
			this.finish();
			break;

		/**
		 * 选择所点击的图片
		 */
		case R.id.img_yingYe:
			imageIndex = 1;
			getImage();
			break;
		case R.id.img_qiTa:
			imageIndex = 2;
			getImage();
			break;
		case R.id.img_shenFen:
			imageIndex = 3;
			getImage();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取手机的图片选择
	 */
	private void getImage() {
		final CharSequence[] items = { "相册", "相机", "取消" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("更换图片");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Index 0 opens the gallery and index 1 the camera; "cancel" (index 2) falls to
				// default and only closes the dialog.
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
	}

	/**
	 * 从手机相册选取
	 */
	public void selectImage() {
		// 从相册选择图片
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_"
				+ SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		Intent i = new Intent(Intent.ACTION_PICK, null);
		i.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// On a successful result, imageUri is replaced at 439 by the URI the picker returns, so
		// the file built just above is not used on this path.
		startActivityForResult(i, SELECT_IMAGE);
	}

	/**
	 * 使用相机获取照片
	 */
	public void takePhoto() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imageFile = new File(AppConfig.IMAGE_CACHE_PATH, "image_"
				+ SystemClock.currentThreadTimeMillis() + ".jpg");
		imageUri = Uri.fromFile(imageFile);
		// The camera writes the full-size photo into imageFile rather than returning it in the
		// result intent, which is why the result handler reads the file and ignores data.
		i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(i, CAPTURE_IMAGE);
	}

	/**
	 * 获取图片后进行动作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than OK, including the user cancelling, shows the failure toast.
		if (resultCode == RESULT_OK) {

			if (requestCode == CAPTURE_IMAGE) { // 拍照
				imageUri = Uri.fromFile(imageFile);
				// 根据文件绝对路径获取具体路径下的图片，返回一个bitmap对象
				Bitmap bmp = decodeSampledFile(imageFile.getAbsolutePath());
				switch (imageIndex) {
				case 1:
					// 设置图片
					img_yingYe.setImageBitmap(bmp);
					isAvatar01Empty = false;
					break;
				case 2:
					// 设置图片
					img_qiTa.setImageBitmap(bmp);
					isAvatar02Empty = false;
					break;
				case 3:
					// 设置图片
					img_shenFen.setImageBitmap(bmp);
					isAvatar03Empty = false;
					break;

				default:
					break;
				}

			}
			if (requestCode == SELECT_IMAGE) { // 选取相册照片

				/*********** 获取路径 ***********/
				ContentResolver resolver = getContentResolver();
				imageUri = data.getData();
				Bitmap bmp = null;
				try {
					bmp = MediaStore.Images.Media.getBitmap(resolver,
							imageUri); // 先得到bitmap图片

				} catch (IOException e) {
					e.printStackTrace();
				}
				// On a failed load the method returns before touching any slot, so no flag
				// changes.
				if (bmp == null) {
					Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
					return;
				}

				// 根据自己的需要定义要显示图片的长和宽
				switch (imageIndex) {
				case 1:
					// 设置图片
					Bitmap bitmap = zoomBitmap(
							bmp,
							img_yingYe.getWidth(),
							img_yingYe.getHeight());
					img_yingYe.setImageBitmap(bitmap);
					isAvatar01Empty = false;
					break;
				case 2:
					// 设置图片
					Bitmap bitmap2 = zoomBitmap(
							bmp,
							img_qiTa.getWidth(),
							img_qiTa.getHeight());
					img_qiTa.setImageBitmap(bitmap2);
					isAvatar02Empty = false;
					break;
				case 3:
					// 设置图片
					Bitmap bitmap3 = zoomBitmap(
							bmp,
							img_shenFen.getWidth(),
							img_shenFen.getHeight());
					img_shenFen.setImageBitmap(bitmap3);
					isAvatar03Empty = false;
					break;

				default:
					break;
				}

			}

		} else {
			Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Picks the largest power-of-two sample size that keeps the long side at or above the screen's
	 * long side. Example: a 4000 px photo on a 1920 px screen gives 4000/2 = 2000 ≥ 1920, so the
	 * size becomes 2; then 4000/4 = 1000 < 1920 stops the loop, and the image decodes at 2000 px.
	 */
	private Bitmap decodeSampledFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Reads only the image dimensions into outWidth and outHeight without allocating pixels,
		// so the sample size can be chosen before the real decode.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int req = Math.max(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);
		int size = Math.max(opts.outWidth, opts.outHeight);
		opts.inSampleSize = 1;
		while (size / (opts.inSampleSize * 2) >= req) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 自定义图片大小
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		 int width = bitmap.getWidth();
		 int height = bitmap.getHeight();
		 Matrix matrix = new Matrix();
		 float scaleWidht = ((float) w / width);
		 float scaleHeight = ((float) h / height);
		 matrix.postScale(scaleWidht, scaleHeight);
		 Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		 
		 return newbmp;
		 }
}
