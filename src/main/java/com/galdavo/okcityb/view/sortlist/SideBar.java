/*
 * Draws the index letters evenly down the view and, while a touch is down or moving, reports the
 * letter under the finger to the single listener.
 */
package com.galdavo.okcityb.view.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 会员列表右侧的字母索引条：A~Z 和 #，按下或滑过某个字母时通知监听者。
 */
public class SideBar extends View {
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal slice of the height, and its text is 80% of a slice.
		float height = (float) getHeight() / LETTERS.length;
		paint.setColor(Color.GRAY);
		paint.setTextSize(height * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits a fifth of a slice above the slice's bottom; for a slice height of
			// 20, slice 0 draws at 20 - 4 = 16.
			canvas.drawText(LETTERS[i], x, height * (i + 1) - height * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps touch y to a slice: on a 540-pixel bar, y=100 gives 100/540*27 = 5, letter F.
		// Touches off the bar fall outside 0..26 and are skipped.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (listener != null && index >= 0 && index < LETTERS.length
				&& event.getAction() != MotionEvent.ACTION_UP) {
			listener.onTouchingLetterChanged(LETTERS[index]);
		}
		// Returning true consumes the down event, so the later move events of the gesture come
		// here too.
		return true;
	}
}
