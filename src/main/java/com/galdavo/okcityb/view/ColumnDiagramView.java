/*
 * A View subclass that holds style settings for a column chart. The two-argument constructor reads
 * them from the ColumnDiagramView styleable. onDraw and onMeasure only call View's own versions,
 * and the scroll and touch callbacks do nothing; onTouch returns false. The padding getters return
 * this class's own fields, which are set only through its setters. They do not reflect padding
 * given in XML or through View.setPadding(int, int, int, int). None of the setters calls
 * invalidate or requestLayout.
 */
package com.galdavo.okcityb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.galdavo.okcityb.R;

public class ColumnDiagramView extends View implements AbsListView.OnScrollListener,
        View.OnTouchListener{

    /**
     * Only stored and returned through its getter and setter.
     */
    private float maxValue;
    private Paint paint;
    private Canvas canvas;

    private int padding;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private float bgHeight;/*背景的高度*/
    private float bgWidth;/*背景的宽度*/
    
    private String[] xData;//x坐标标题
    private String[] yData;//y坐标标题
    private int bgColor;/*背景颜色*/

    private float xBarSize;/*X坐标线的粗细*/
    private int xBarColor;/*X坐标线的颜色*/

    private float yBarSize;/*Y坐标线的粗细*/
    private int yBarColor;/*Y坐标间线的颜色*/
    
    private float xTextSize;/*底部标题的文字大小*/
    private int xTextColor;/*底部标题的文字颜色*/
    
    private float yTextSize;/*左边平均值的文字大小*/
    private int yTextColor;/*左边平均值的文字颜色*/
    
    private float columnSize;/*每个长方形的宽度*/
    private int columnColor;/*每个长方形的颜色*/
    private float columnDistance;/*每个长方形的间隔*/
    
    private float columnTextSize;/*每个柱形图上面的值的文字*/
    private int columnTextColor;/*每个柱形图上面的值的文字*/
    
    /**
     * With this constructor every style field keeps its Java default, so all colours are 0 and all
     * sizes are 0.
     */
    public ColumnDiagramView(Context context) {
        super(context);
    }

    public ColumnDiagramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled at the end of the constructor, after all values are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColumnDiagramView);
        bgColor = ta.getColor(R.styleable.ColumnDiagramView_bgColor,0x20000000);
        // An attribute set in XML is converted from its unit to pixels. The fallback numbers such
        // as 2, 40, 50, 25 and 32 are returned unchanged and used as raw pixels.
        xBarSize = ta.getDimension(R.styleable.ColumnDiagramView_xBarSize,2);
        xBarColor = ta.getColor(R.styleable.ColumnDiagramView_xBarColor,Color.BLACK);
        yBarSize = ta.getDimension(R.styleable.ColumnDiagramView_yBarSize,2);
        yBarColor = ta.getColor(R.styleable.ColumnDiagramView_yBarColor,Color.BLACK);
        xTextSize = ta.getDimension(R.styleable.ColumnDiagramView_xTextSize,40);
        xTextColor = ta.getColor(R.styleable.ColumnDiagramView_xTextColor,0xFFCF7709);
        yTextSize = ta.getDimension(R.styleable.ColumnDiagramView_yTextSize,40);
        yTextColor = ta.getColor(R.styleable.ColumnDiagramView_yTextColor,0xFFCF7709);
        columnSize = ta.getDimension(R.styleable.ColumnDiagramView_columnSize,50);
        columnDistance = ta.getDimension(R.styleable.ColumnDiagramView_columnDistance,25);
        columnColor = ta.getColor(R.styleable.ColumnDiagramView_columnColor,0xFF3E7ACC);
        columnTextSize = ta.getDimension(R.styleable.ColumnDiagramView_columnTextSize,32);
        columnTextColor = ta.getColor(R.styleable.ColumnDiagramView_columnTextColor,0xFF545454);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * A single value that is independent of the four side fields.
     */
    public int getPadding() {
        return padding;
    }

    /**
     * An overload taking one int. It does not call View.setPadding, so the view's layout padding
     * is unchanged.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Overrides View's getter. Code that calls getPaddingLeft() gets this field, which is 0 unless
     * setPaddingLeft was called.
     */
    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    @Override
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

    /**
     * The background size is only stored here; nothing in this class computes it from the view's
     * measured size.
     */
    public float getBgHeight() {
        return bgHeight;
    }

    public void setBgHeight(float bgHeight) {
        this.bgHeight = bgHeight;
    }

    public float getBgWidth() {
        return bgWidth;
    }

    public void setBgWidth(float bgWidth) {
        this.bgWidth = bgWidth;
    }

    public float getxBarSize() {
        return xBarSize;
    }

    public void setxBarSize(float xBarSize) {
        this.xBarSize = xBarSize;
    }

    public int getxBarColor() {
        return xBarColor;
    }

    public void setxBarColor(int xBarColor) {
        this.xBarColor = xBarColor;
    }

    public float getyBarSize() {
        return yBarSize;
    }

    public void setyBarSize(float yBarSize) {
        this.yBarSize = yBarSize;
    }

    public int getyBarColor() {
        return yBarColor;
    }

    public void setyBarColor(int yBarColor) {
        this.yBarColor = yBarColor;
    }

    public float getxTextSize() {
        return xTextSize;
    }

    public void setxTextSize(float xTextSize) {
        this.xTextSize = xTextSize;
    }

    public int getxTextColor() {
        return xTextColor;
    }

    public void setxTextColor(int xTextColor) {
        this.xTextColor = xTextColor;
    }

    public float getyTextSize() {
        return yTextSize;
    }

    public void setyTextSize(float yTextSize) {
        this.yTextSize = yTextSize;
    }

    public int getyTextColor() {
        return yTextColor;
    }

    public void setyTextColor(int yTextColor) {
        this.yTextColor = yTextColor;
    }

    public float getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(float columnSize) {
        this.columnSize = columnSize;
    }

    public int getColumnColor() {
        return columnColor;
    }

    public void setColumnColor(int columnColor) {
        this.columnColor = columnColor;
    }

    public float getColumnDistance() {
        return columnDistance;
    }

    public void setColumnDistance(float columnDistance) {
        this.columnDistance = columnDistance;
    }

    public float getColumnTextSize() {
        return columnTextSize;
    }

    public void setColumnTextSize(float columnTextSize) {
        this.columnTextSize = columnTextSize;
    }

    public int getColumnTextColor() {
        return columnTextColor;
    }

    public void setColumnTextColor(int columnTextColor) {
        this.columnTextColor = columnTextColor;
    }

    public String[] getxData() {
        return xData;
    }

    /**
     * Stores the caller's array reference, so later changes to that array are visible through
     * getxData.
     */
    public void setxData(String[] xData) {
        this.xData = xData;
    }

    public String[] getyData() {
        return yData;
    }

    /**
     * Stores the caller's array reference in the same way as setxData.
     */
    public void setyData(String[] yData) {
        this.yData = yData;
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * Stores the value only; nothing in this class limits or redraws the columns when it changes.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }
}
