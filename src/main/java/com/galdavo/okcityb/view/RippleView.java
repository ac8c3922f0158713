/*
 * Layout that draws a fading white circle growing from each press point. ACTION_DOWN records the
 * point and sets frame to 1; each onDraw paints that frame and schedules the next 20 ms later
 * until frame 10, then resets to 0.
 */
package com.galdavo.okcityb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 可点击的布局，按下时从触点画一个扩散的水波纹
 */
public class RippleView extends RelativeLayout {

	/** 波纹扩散的帧数和每帧间隔（毫秒） */
	private static final int FRAMES = 10;
	private static final int FRAME_TIME = 20;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float rippleX;
	private float rippleY;
	/** 当前帧，0表示没有波纹 */
	private int frame = 0;

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClickable(true);
		// ViewGroups skip onDraw by default; without this no ripple would show.
		setWillNotDraw(false);
		paint.setColor(Color.WHITE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			rippleX = event.getX();
			rippleY = event.getY();
			frame = 1;
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frame == 0) {
			return;
		}
		// Radius reaches the farthest corner: touch (30,40) in 200x100 gives hypot(170,60), about
		// 180.
		float maxRadius = (float) Math.hypot(Math.max(rippleX, getWidth() - rippleX),
				Math.max(rippleY, getHeight() - rippleY));
		// Integer alpha falls from 81 at frame 1 to 0 at frame 10.
		paint.setAlpha(90 * (FRAMES - frame) / FRAMES);
		canvas.drawCircle(rippleX, rippleY, maxRadius * frame / FRAMES, paint);
		if (frame < FRAMES) {
			frame++;
			postInvalidateDelayed(FRAME_TIME);
		} else {
			frame = 0;
		}
	}
}
