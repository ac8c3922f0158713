/*
 * Each frame rebuilds the transform matrix with android.graphics.Camera: a linear angle, a z shift
 * that grows or shrinks with time, perspective scaled by density, and shifts that put the turn
 * about the given center.
 */
package com.galdavo.okcityb.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴的三维翻转动画：从 fromDegrees 转到 toDegrees，围绕 (centerX, centerY)。reverse 为 true 时视图
 * 边转边退到 depthZ 的深处（翻出），为 false 时从深处回到原位（翻入）。
 */
public class Rotate3dAnimation extends Animation {
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final float mDepthZ;
	private final boolean mReverse;
	// 屏幕密度：透视按密度缩放，不同屏幕上翻转的远近感一致
	private final float mScale;
	private Camera mCamera;

	public Rotate3dAnimation(Context context, float fromDegrees, float toDegrees,
			float centerX, float centerY, float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
		mScale = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// applyTransformation relies on this Camera, so initialize must run first, as the
		// animation framework does.
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear in interpolated time: 0 to 90 degrees at 0.5 gives 45.
		float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
		Matrix matrix = t.getMatrix();
		// save and restore keep each frame's camera moves from adding onto the next frame.
		mCamera.save();
		if (mReverse) {
			mCamera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
		} else {
			mCamera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
		}
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		float[] values = new float[9];
		matrix.getValues(values);
		// Entries 6 and 7 are the matrix's perspective terms.
		values[6] = values[6] / mScale;
		values[7] = values[7] / mScale;
		matrix.setValues(values);
		// preTranslate moves the center to the origin before the turn and postTranslate moves it
		// back, so the view turns about (centerX, centerY).
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
