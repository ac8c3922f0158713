/*
 * Draws a horizontal bar chart: the outer class only stores layout, color and data settings, and
 * getView wraps them in an inner View that reads these fields live when measuring and drawing.
 * yData supplies one label per row and xData the matching numeric value as text, scaled against
 * maxValue. Data must be set before getView, because the view's constructor already reads
 * yData.length, and xData needs at least as many entries as yData. The view grows bgHeight to fit
 * every row, draws a value axis along the top with six ticks, and gives the left quarter of the
 * inner width to labels.
 */
package com.galdavo.okcityb.diagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class Column2D {

    private Context context;

    //图表信息
    private int padding;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private int bgColor;
    private int bgHeight;
    private int bgWidth;

    private int xBarSize;
    private int xBarColor;
    private String xBarUnit;
    private int xTextSize;
    private int xTextColor;

    private int barSize;
    private int barColor;
    private int barDistance;
    private int barTextSize;
    private int barTextColor;

    private int yBarSize;
    private int yBarColor;
    private String yBarUnit;
    private int yTextSize;
    private int yTextColor;

    //图表内容数据
    private String[] xData;
    private String[] yData;
    /**
     * Top of the value scale: ticks run from 0 to it and each bar's length is its value divided by
     * it, so it must be positive for bars to scale.
     */
    private float maxValue;

    public Column2D(Context context) {
        this.context = context;
    }

    public View getView() {
        return new Column2DView(context);
    }

    /**
     * Overwrites all four sides, so call it before any side-specific setter or it will undo them.
     */
    public void setPadding(int padding) {
        this.padding = padding;
        this.paddingLeft = padding;
        this.paddingRight = padding;
        this.paddingTop = padding;
        this.paddingBottom = padding;
    }

    public int getPadding() {
        return padding;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgHeight() {
        return bgHeight;
    }

    public void setBgHeight(int bgHeight) {
        this.bgHeight = bgHeight;
    }

    public int getBgWidth() {
        return bgWidth;
    }

    public void setBgWidth(int bgWidth) {
        this.bgWidth = bgWidth;
    }

    public int getxBarSize() {
        return xBarSize;
    }

    public void setxBarSize(int xBarSize) {
        this.xBarSize = xBarSize;
    }

    public int getxBarColor() {
        return xBarColor;
    }

    public void setxBarColor(int xBarColor) {
        this.xBarColor = xBarColor;
    }

    public String getxBarUnit() {
        return xBarUnit;
    }

    public void setxBarUnit(String xBarUnit) {
        this.xBarUnit = xBarUnit;
    }

    public int getxTextSize() {
        return xTextSize;
    }

    public void setxTextSize(int xTextSize) {
        this.xTextSize = xTextSize;
    }

    public int getxTextColor() {
        return xTextColor;
    }

    public void setxTextColor(int xTextColor) {
        this.xTextColor = xTextColor;
    }

    public int getBarSize() {
        return barSize;
    }

    public void setBarSize(int barSize) {
        this.barSize = barSize;
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public int getBarDistance() {
        return barDistance;
    }

    public void setBarDistance(int barDistance) {
        this.barDistance = barDistance;
    }

    public int getBarTextSize() {
        return barTextSize;
    }

    public void setBarTextSize(int barTextSize) {
        this.barTextSize = barTextSize;
    }

    public int getBarTextColor() {
        return barTextColor;
    }

    public void setBarTextColor(int barTextColor) {
        this.barTextColor = barTextColor;
    }

    public int getyBarSize() {
        return yBarSize;
    }

    public void setyBarSize(int yBarSize) {
        this.yBarSize = yBarSize;
    }

    public int getyBarColor() {
        return yBarColor;
    }

    public void setyBarColor(int yBarColor) {
        this.yBarColor = yBarColor;
    }

    public String getyBarUnit() {
        return yBarUnit;
    }

    public void setyBarUnit(String yBarUnit) {
        this.yBarUnit = yBarUnit;
    }

    public int getyTextSize() {
        return yTextSize;
    }

    public void setyTextSize(int yTextSize) {
        this.yTextSize = yTextSize;
    }

    public int getyTextColor() {
        return yTextColor;
    }

    public void setyTextColor(int yTextColor) {
        this.yTextColor = yTextColor;
    }

    public String[] getxData() {
        return xData;
    }

    public void setxData(String[] xData) {
        this.xData = xData;
    }

    public String[] getyData() {
        return yData;
    }

    public void setyData(String[] yData) {
        this.yData = yData;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Non-static inner class, so it reads and even raises the outer bgHeight; settings changed
     * after getView still affect the next draw.
     */
    class Column2DView extends View {

        Column2DView(Context context) {
            super(context);
            // Minimum height fits all rows: paddingTop 40, paddingBottom 20, barSize 30,
            // barDistance 10 and 5 labels give 40 + 20 + 40 * 5 = 260.
            int realHeight = paddingTop + paddingBottom + (barSize + barDistance) * yData.length;
            if (bgHeight < realHeight) {
                bgHeight = realHeight;
            }
        }

        /**
         * Paints in a fixed order, background first, then axes, ticks, labels and bars, so later
         * items cover earlier ones.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Recomputed so labels set after the view was built still fit; this check only ever
            // raises bgHeight.
            int realHeight = paddingTop + paddingBottom + (barSize + barDistance) * yData.length;
            if (bgHeight < realHeight) {
                bgHeight = realHeight;
            }

            Paint paint = new Paint();

            //初始化画布
            paint.setColor(bgColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, bgWidth, bgHeight, paint);

            //绘制X轴
            paint.setColor(xBarColor);
            paint.setStrokeWidth(xBarSize);
            // The value axis runs along the top padding edge and reaches halfway into the right
            // padding, past the last tick.
            canvas.drawLine(paddingLeft, paddingTop, bgWidth - paddingRight / 2, paddingTop, paint);

            //绘制Y轴
            paint.setColor(yBarColor);
            paint.setStrokeWidth(yBarSize);
            // Row labels get the left quarter of the inner width; with integer division, bgWidth
            // 500 and 20 padding each side put this axis at 20 + 460 / 4 = 135.
            canvas.drawLine(paddingLeft + (bgWidth - paddingRight - paddingLeft) / 4, paddingTop, paddingLeft + (bgWidth - paddingRight - paddingLeft) / 4, bgHeight - paddingBottom, paint);

            //绘制X值
            for (int i = 0; i <= 5; i++) {
                // The remaining three quarters split into five steps in integer math: continuing,
                // 460 * 3 / 4 = 345 and 345 / 5 = 69, so ticks sit at 135, 204 and so on up to
                // 480.
                float number = paddingLeft + (bgWidth - paddingRight - paddingLeft) / 4 + (bgWidth - paddingRight - paddingLeft) * 3 / 4 / 5 * i;
                //绘制刻度值
                paint.setColor(xTextColor);
                paint.setTextSize(xTextSize);
                // Tick labels truncate to int: maxValue 12 gives 0, 2, 4, 7, 9, 12.
                canvas.drawText((int) (i * (maxValue / 5)) + "", number - xTextSize / 2, paddingTop * .75f, paint);

                //绘制刻度线
                paint.setColor(xBarColor);
                paint.setStrokeWidth(xBarSize);
                canvas.drawLine(number, paddingTop, number, paddingTop + 5, paint);
            }

            //绘制Y标题
            paint.setColor(yTextColor);
            paint.setTextSize(yTextSize);
            for (int i = 0; i < yData.length; i++) {
                // Row i's top edge; each row is one barDistance gap followed by one barSize bar,
                // and the label baseline sits at three quarters of the bar height.
                float y = paddingTop + (barDistance + barSize) * i + barDistance;
                canvas.drawText(yData[i], paddingLeft, y + barSize * .75f, paint);
            }

            //绘制数据
            for (int i = 0; i < yData.length; i++) {
                //绘制长条
                paint.setColor(barColor);
                // Bars start just right of the y axis, offset by half its stroke width.
                float x = paddingLeft + (bgWidth - paddingRight - paddingLeft) / 4 + yBarSize / 2;
                // Throws NumberFormatException if an entry is not a number; 50 with maxValue 100
                // over the 345-pixel span gives 172.5.
                float width = Float.parseFloat(xData[i]) / maxValue * ((bgWidth - paddingRight - paddingLeft) * 3 / 4);
                float y = paddingTop + (barDistance + barSize) * i + barDistance;

                canvas.drawRect(x, y, x + width, y + barSize, paint);

                //绘制长条数值
                paint.setColor(barTextColor);
                paint.setTextSize(barTextSize);
                // The raw value text is drawn 10 pixels past the bar end, baseline at 0.6 of the
                // bar height.
                canvas.drawText(xData[i] + "", x + width + 10, (int) (y + barSize * .6f), paint);
            }
        }

        /**
         * Ignores the parent's constraints and always reports bgWidth by the already enlarged
         * bgHeight.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(bgWidth, bgHeight);
        }
    }
}
