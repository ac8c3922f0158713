/*
 * Downloads a captcha image in the background and puts it into the given ImageView; a null bitmap
 * leaves the previous image in place.
 */
package com.galdavo.okcityb.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galdavo.okcityb.utils.HttpUtils;

/**
 * 取一张验证码图片（与登录同一个会话），显示在imageView上。
 */
public class GetCodeTask extends AsyncTask<Void, Integer, Bitmap> {

	private ImageView imageView;

	public GetCodeTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return HttpUtils.getCode();
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
