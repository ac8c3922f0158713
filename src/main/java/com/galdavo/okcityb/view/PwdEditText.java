/*
 * Draws a six-cell password box over an EditText: input is capped at six digits, the cursor and
 * background are hidden, and onDraw paints a grey grid with one black dot per typed character.
 */
package com.galdavo.okcityb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位数字支付密码输入框：画6个格子，每输入一位在格子里画一个圆点
 */
public class PwdEditText extends EditText {

	private static final int LENGTH = 6;

	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setCursorVisible(false);
		setBackgroundDrawable(null);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.GRAY);
		borderPaint.setStrokeWidth(2);
		dotPaint.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is never called, so the digits themselves are not drawn; a 600px width
		// gives 100px cells.
		float cell = (float) getWidth() / LENGTH;
		float height = getHeight();
		// Inset by 1px so the 2px stroke is not clipped at the edges.
		canvas.drawRect(1, 1, getWidth() - 1, height - 1, borderPaint);
		for (int i = 1; i < LENGTH; i++) {
			canvas.drawLine(cell * i, 0, cell * i, height, borderPaint);
		}
		// Dot radius is an eighth of the cell's smaller side: 100x80 cells give 10.
		float radius = Math.min(cell, height) / 8;
		for (int i = 0; i < getText().length(); i++) {
			canvas.drawCircle(cell * i + cell / 2, height / 2, radius, dotPaint);
		}
	}
}
