/*
 * Draws a line chart: the outer class collects settings through setters only, and getView builds
 * an inner View that reads those fields live. xData gives one label per column and yData the
 * matching value as text, both placed at the same x step, so entry i of each belongs to the same
 * column. The view's constructor sizes the column step from AppConfig.SCREEN_HEIGHT and widens the
 * chart for long data, so xData must be set before getView. Drawing puts the axes at the
 * bottom-left, then ticks, points with their values, and finally segments joining neighboring
 * points.
 */
package com.galdavo.okcityb.diagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.galdavo.okcityb.utils.AppConfig;

import java.util.List;

public class Line2D {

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

    private int pointSize;
    private int pointColor;
    private int pointTextSize;
    private int pointTextColor;

    private int lineSize;
    private int lineColor;

    private int yBarSize;
    private int yBarColor;
    private String yBarUnit;
    private int yTextSize;
    private int yTextColor;

    //图表内容数据
    private List<String> xData;
    private List<String> yData;
    private float maxValue;

    public Line2D(Context context) {
        this.context = context;
    }

    public View getView() {
        return new Line2DView(context);
    }


    /**
     * Overwrites all four sides, so call it before the side-specific setters.
     */
    public void setPadding(int padding) {
        this.padding = padding;
        this.paddingLeft = padding;
        this.paddingRight = padding;
        this.paddingTop = padding;
        this.paddingBottom = padding;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }


    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }


    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }


    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }


    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }


    public void setBgHeight(int bgHeight) {
        this.bgHeight = bgHeight;
    }


    public void setBgWidth(int bgWidth) {
        this.bgWidth = bgWidth;
    }


    public void setxBarSize(int xBarSize) {
        this.xBarSize = xBarSize;
    }


    public void setxBarColor(int xBarColor) {
        this.xBarColor = xBarColor;
    }

    public void setxBarUnit(String xBarUnit) {
        this.xBarUnit = xBarUnit;
    }

    public void setxTextSize(int xTextSize) {
        this.xTextSize = xTextSize;
    }

    public void setxTextColor(int xTextColor) {
        this.xTextColor = xTextColor;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
    }

    public void setPointTextSize(int pointTextSize) {
        this.pointTextSize = pointTextSize;
    }

    public void setPointTextColor(int pointTextColor) {
        this.pointTextColor = pointTextColor;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setyBarSize(int yBarSize) {
        this.yBarSize = yBarSize;
    }

    public void setyBarColor(int yBarColor) {
        this.yBarColor = yBarColor;
    }

    public void setyBarUnit(String yBarUnit) {
        this.yBarUnit = yBarUnit;
    }

    public void setyTextSize(int yTextSize) {
        this.yTextSize = yTextSize;
    }

    public void setyTextColor(int yTextColor) {
        this.yTextColor = yTextColor;
    }

    public void setxData(List<String> xData) {
        this.xData = xData;
    }

    public void setyData(List<String> yData) {
        this.yData = yData;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Inner class, so it uses the outer settings directly and overwrites the outer bgWidth while
     * being built.
     */
    class Line2DView extends View {
        /**
         * Horizontal distance in pixels between neighboring columns; stays 0 if the step computed
         * below is not positive.
         */
        int unit = 0;

        Line2DView(Context context) {
            super(context);

            // Column step is one fifteenth of SCREEN_HEIGHT less both side paddings, so 1920 - 60
            // - 60 = 1800 gives 120; when that quotient is 0 or less, unit keeps its 0.
            if ((AppConfig.SCREEN_HEIGHT - paddingLeft - paddingRight) / 15 > 0) {
                unit = (AppConfig.SCREEN_HEIGHT - paddingLeft - paddingRight) / 15;
            } else if ((AppConfig.SCREEN_HEIGHT - paddingLeft - paddingRight) / 15 >= 1) {
                unit = (AppConfig.SCREEN_HEIGHT - paddingLeft - paddingRight) % 15;
            }

            // Width fits every column but never drops below the screen width: 10 labels at step
            // 120 with 60 padding each side give 1320, while 5 give 720, which is raised to
            // SCREEN_WIDTH.
            if (xData.size() > 0) {
                bgWidth = paddingLeft + paddingRight + unit * xData.size();

                if (bgWidth < AppConfig.SCREEN_WIDTH) {
                    bgWidth = AppConfig.SCREEN_WIDTH;
                }
            } else {
                bgWidth = AppConfig.SCREEN_WIDTH;
            }
        }

        /**
         * Geometry comes from the bgHeight the caller set, not from the measured height reported
         * below.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Paint paint = new Paint();

            //初始化画布
            paint.setColor(bgColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, bgWidth, bgHeight, paint);

            //绘制X轴
            paint.setColor(xBarColor);
            paint.setStrokeWidth(xBarSize);
            canvas.drawLine(paddingLeft, bgHeight - paddingBottom, bgWidth - paddingRight, bgHeight - paddingBottom, paint);

            //绘制Y轴
            paint.setColor(yBarColor);
            paint.setStrokeWidth(yBarSize);
            // The y axis rises from the x axis to half the top padding, above the highest tick.
            canvas.drawLine(paddingLeft, bgHeight - paddingBottom, paddingLeft, paddingTop / 2, paint);

            //绘制X值
            paint.setTextSize(xTextSize);
            for (int i = 0; i < xData.size(); i++) {
                paint.setColor(xTextColor);
                canvas.drawText(xData.get(i), paddingLeft + unit * i, bgHeight - paddingBottom / 2, paint);

                paint.setColor(xBarColor);
                canvas.drawLine(paddingLeft + unit * i, bgHeight - paddingBottom, paddingLeft + unit * i, bgHeight - paddingBottom - 5, paint);
            }

            //绘制Y值
            paint.setTextSize(yTextSize);
            for (int i = 0; i <= 5; i++) {
                paint.setColor(yTextColor);
                // Integer steps split the plot height into five: bgHeight 600, paddingTop 40 and
                // paddingBottom 60 give 500 / 5 = 100, so ticks sit at 540, 440 and so on up to
                // 40.
                int y = bgHeight - paddingBottom - (bgHeight - paddingBottom - paddingTop) / 5 * i;
                canvas.drawText((int) (i * (maxValue / 5)) + "", paddingLeft / 4, y, paint);
                paint.setColor(yBarColor);
                canvas.drawLine(paddingLeft, y, paddingLeft + 5, y, paint);
            }

            //绘制统计点
            for (int i = 0; i < yData.size(); i++) {
                paint.setColor(pointColor);
                paint.setStrokeWidth(1);
                // Points at indexes 0, 5, 10 and so on are drawn hollow, the rest filled.
                if (i % 5 == 0)
                    paint.setStyle(Paint.Style.STROKE);
                else paint.setStyle(Paint.Style.FILL);
                int x = paddingLeft + unit * i;
                // The value is scaled into the plot height and measured up from the x axis: 50 of
                // maxValue 100 with the numbers above gives 600 - 250 - 60 = 290; a non-numeric
                // entry throws NumberFormatException.
                float y = bgHeight - Float.parseFloat(yData.get(i)) / maxValue * (bgHeight - paddingTop - paddingBottom) - paddingBottom;
                canvas.drawCircle(x, y, pointSize, paint);

                //绘制点值
                paint.setTextSize(pointTextSize);
                paint.setColor(pointTextColor);
                // Reset to FILL so the value text stays solid even after a hollow point.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(yData.get(i) + "", x + pointTextSize, y - pointTextSize, paint);
            }

            //绘制连接线
            paint.setColor(lineColor);
            paint.setStrokeWidth(lineSize);
            // Joins each point to the next with the same mapping as the points, so fewer than two
            // values draw no segment.
            for (int i = 0; i < yData.size() - 1; i++) {
                int startX = paddingLeft + unit * i;
                float startY = bgHeight - Float.parseFloat(yData.get(i)) / maxValue * (bgHeight - paddingTop - paddingBottom) - paddingBottom;

                int stopX = paddingLeft + unit * (i + 1);
                float stopY = bgHeight - Float.parseFloat(yData.get(i + 1)) / maxValue * (bgHeight - paddingTop - paddingBottom) - paddingBottom;
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Ignores the parent's constraints: width is bgWidth and height is 40 percent of
            // SCREEN_HEIGHT.
            setMeasuredDimension(bgWidth, (int) (AppConfig.SCREEN_HEIGHT * .4f));
        }
    }
}
