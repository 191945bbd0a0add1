/*
 * Draws a five-segment horizontal light-level bar across the middle of the view. A caller sets the
 * current level through updateLevel, which triggers a redraw. onDraw colours every segment up to
 * that level green when the level equals the fit level 2, and red otherwise, leaving the remaining
 * segments grey.
 */
package net.tornelor.family.lightsensor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BarView extends View {
	//定义等级数
	private final int LEVEL_NUM = 5;
	//保存当前等级（0-4）.-1为未初始化等级
	private int level = -1;
	//适合等级2
	private final int LIGHT_FIT = 2;

	public BarView(Context context)
    {
		super(context);
    }

	public BarView(Context context, AttributeSet attrs)
    {
		super(context, attrs);
    }

	public BarView(Context context, AttributeSet attrs, int defStyle )
    {
		super(context, attrs, defStyle);
    }
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//值超出范围的话
		if(level<0||level>=LEVEL_NUM)
			return;
		
		int viewWidth = getWidth();
		// Integer division drops any remainder, and each segment is shifted by one extra pixel per
		// index; a 500px view gives 100px segments starting at 0, 101, 202, 303 and 404.
		int levelWidth = viewWidth / LEVEL_NUM;
		int viewHeight = getHeight();
		int viewPartY = viewHeight / 2;
		
		Paint myPaint = new Paint();
		myPaint.setColor(Color.GRAY);
		myPaint.setStrokeWidth(30);
		
		for(int i=0;i<LEVEL_NUM;i++){
			if(i<=level){
				if(level==LIGHT_FIT){
					myPaint.setColor(Color.GREEN);
				}else{
					myPaint.setColor(Color.RED);
				}
			}else{
				myPaint.setColor(Color.GRAY);
			}
			//间隔一个像素显示
			canvas.drawLine(i*levelWidth+i, viewPartY, i*levelWidth+levelWidth+i, viewPartY, myPaint);
		}
	}
	
	public void updateLevel(int level) {
		this.level = level;
		invalidate();
	}
}
