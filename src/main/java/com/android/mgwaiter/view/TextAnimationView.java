/*
 * Draws a fixed caption centred in the view, circled in red. Each draw measures the caption at
 * 18sp, positions it from the measured view size, then restyles the shared paint for the circle.
 */
package com.android.mgwaiter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public class TextAnimationView extends View{
	private PointF pf=new PointF();
	/**
	 * 18sp in pixels for the current display metrics.
	 */
	private float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, this.getResources().getDisplayMetrics());
	private int i=0;
	private Paint paint;
	private float dis_y;
	private float dis_X;
	public TextAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(10);
		paint.setColor(Color.parseColor("#654321"));
		paint.setColor(Color.rgb(101, 101, 101));
		paint.setDither(true);//防抖动
	}

	public TextAnimationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextAnimationView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The circle below leaves the paint red and stroked, so each pass starts as the text's.
		paint.setColor(Color.rgb(101, 101, 101));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);//设置画笔属性（画笔 宽度 为0）

		paint.setTextSize(textSize);
		Rect rect =new Rect();
		paint.getTextBounds("管家手册", 0, "管家手册".length(), rect);
		int width=rect.width();
		int height=rect.height();
		// Integer halves are used, so a view width of 200 and a text width of 72 give x = 100 - 36
		// = 64.
		pf.x = getMeasuredWidth()/2-width/2;      
	    // Adding half the text height pushes the baseline down so the glyphs sit vertically
	    // centred.
	    pf.y = getMeasuredHeight()/2+height/2;
	    
	    Log.e("getwith", "getMeasuredWidth()=="+getMeasuredWidth()+"getMeasuredHeight()==="+getMeasuredHeight());
	    
	    //画文字
		canvas.drawText("管家手册", pf.x,pf.y, paint);//位置
	///画圆
		paint.setColor(Color.RED);//画笔颜色
		paint.setStyle(Paint.Style.STROKE);//画笔风格
		// The radius is half the view height, so the circle reaches about the top and bottom
		// edges, and the stroke width of 0 set above draws it as a hairline.
		canvas.drawCircle(pf.x+width/2, pf.y-height/2, getMeasuredHeight()/2, paint);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
