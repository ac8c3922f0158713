/*
 * Runs a portrait camera preview and scans each frame for a QR code. The camera opens in onResume
 * and is released in onPause; preview starts once both a camera and a valid surface exist,
 * whichever comes second. onPreviewFrame decodes the luminance plane, drops repeats of the last
 * result and passes new text to handleDecode.
 */
package com.galdavo.okcityb.view.scanning;

import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.task.ScanningTask;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫：打开相机预览，每一帧用zxing找二维码。扫到后交给handleDecode，
 * 这里把顾客的点单二维码放到"table_num"桌上（ScanningTask）；其他扫码界面改写handleDecode即可。
 */
public class CaptureActivity extends ActionBarActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder holder;
	/** 最近交给handleDecode的内容：同一个码只交一次，换了码（如顾客刷新付款码）再交 */
	private String decoded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_capture);
		holder = ((SurfaceView) findViewById(R.id.previewView)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
			// Only the on-screen preview turns; frames given to onPreviewFrame keep the sensor's
			// orientation, so decode uses the preview size as is.
			camera.setDisplayOrientation(90);
			camera.setPreviewCallback(this);
			// An already valid surface will get no new surfaceCreated call, so preview is started
			// here.
			if (holder.getSurface() != null && holder.getSurface().isValid()) {
				surfaceCreated(holder);
			}
		} catch (RuntimeException e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared first so no frame arrives for a camera being released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// The surface may be ready while no camera is open, for example after a failed open.
		if (camera != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		// A frame without a code leaves decoded unchanged, so A, nothing, then A hands A over
		// once.
		if (text != null && !text.equals(decoded)) {
			decoded = text;
			handleDecode(text);
		}
	}

	/**
	 * 预览帧（NV21，前width*height字节是亮度）里的二维码内容，没有则为null
	 */
	public static String decode(byte[] data, int width, int height) {
		try {
			// Reads the first width*height bytes as the whole frame, uncropped and not mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
					width, height, false);
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	/**
	 * 扫到的顾客点单放到输入的桌号上
	 */
	protected void handleDecode(String text) {
		ScanningTask task = new ScanningTask(text, this);
		// The table number comes from the starting intent and is null if the extra is absent.
		task.setTableNum(getIntent().getStringExtra("table_num"));
		task.execute();
	}
}
