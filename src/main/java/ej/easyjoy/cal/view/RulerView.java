/*
 * Draws a vertical ruler with millimetre ticks down the left edge and tenth-of-inch ticks down the
 * right, plus two draggable horizontal cursors whose gap is shown in centimetres and inches.
 * setView turns the display's horizontal dpi into the pixel spacings that onDraw uses for both
 * scales, and onSizeChanged supplies the bounds. dispatchTouchEvent picks the nearer cursor on
 * press and moves it on drag, storing its y in moveCM or moveIn. onDraw reads those values to
 * place the shaded band, the cursor lines and icons, and the two distance labels.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.ag360.apk.R;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class RulerView extends View{

	// 长刻度个数
	private int longCm = 0;

	// 刻度尺宽和高
	private double width;
	private double height;

	// 一毫米（unit）的长度
	private double mUnit = 10;
	/**
	 * Pixels per tenth of an inch; stays 0 until setView runs.
	 */
	private double unitIn = 0;
	private Paint paint;

	// 指针移动的位置
	private float moveCM = 500;
	/**
	 * y of the cursor that is moved when isCMLine is false.
	 */
	private float moveIn = 700;

	// 点中指针在屏幕上移动
	private boolean isCMLine = true;
	/**
	 * True only when the press landed within 100 px of the chosen cursor; drag events are ignored
	 * otherwise.
	 */
	private boolean isSelect = false;

	// 指针中间色块的颜色
	private int rectColor = 0;
	// 指针的颜色
	private int lineColor = 0;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	private String cmUnit;
	private String inUnit;

	// 字体颜色
	private int text_color = R.color.rule_text_color;
	
	public RulerView(Context context) {
		super(context);
		init(context);
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setView(Activity mActivity) {
		try {
			Display dis = mActivity.getWindowManager().getDefaultDisplay();
			dis.getMetrics(new DisplayMetrics());
			
			Point outPoint = new Point();
		    Method method = Display.class.getMethod("getRealSize", Point.class);
		    method.invoke(dis, outPoint);
			
			DisplayMetrics metrics = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			double dpi = metrics.xdpi;
			// There are 25.4 mm per inch, so an xdpi of 254 gives mUnit 10 px per millimetre.
			mUnit = dpi / 25.4;

			// Ten ticks per inch, so an xdpi of 254 gives 25.4 px per tick.
			unitIn = metrics.xdpi / 10f;
			Log.i("RulerView", unitIn + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Redraw so the new spacings take effect.
		invalidate();
	}

	// 指针中间色块的原形
	private RectF rect;

	// 指针的样式，source刻度尺中的原型，display显示刻度尺
	private Bitmap cursorBp;
	private Rect rectSrc;
	private Rect rectDst;

	private void init(Context mContext) {

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.FILL);
		
		paint.setColor(mContext.getResources().getColor(text_color));

		rect = new RectF();
		rectColor = mContext.getResources().getColor(R.color.ruler_rectf_color);
		lineColor = mContext.getResources().getColor(R.color.ruler_line_color);
		cursorBp = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ruler_cursor);
		rectSrc = new Rect();
		rectDst = new Rect();

		cmUnit = mContext.getResources().getString(R.string.cm_unit);
		inUnit = mContext.getResources().getString(R.string.in_unit);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning true for every action marks each event as handled here.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			if (!isSelect) {
				return true;
			}
			float y = event.getY();
			// The cursor stays between y=10, where the first tick sits, and the view's bottom;
			// moves outside that range are dropped rather than clamped.
			if (y >= 10 && y <= height) {
				if (isCMLine) {
					moveCM = y;
				} else {
					moveIn = y;
				}
				invalidate();
			}
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float y = event.getY();
			isSelect = false;
			// The closer cursor is chosen; on a tie the centimetre cursor wins because the
			// comparison is strict.
			if (Math.abs(y - moveIn) < Math.abs(y - moveCM)) {
				isCMLine = false;
				if (Math.abs(y - moveIn) < 100f) {
					isSelect = true;
				}
			} else {
				isCMLine = true;
				if (Math.abs(y - moveCM) < 100f) {
					isSelect = true;
				}
			}
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = getWidth();
		// onDraw uses these for tick lengths, the loop bound and label positions; both stay 0
		// until the first layout.
		height = getHeight();
		Log.i("RulerView", "w="+w+",h="+h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setStrokeWidth(2);
		paint.setColor(getResources().getColor(text_color));
		// Ticks start 10 px from the top and continue while the millimetre position fits; the inch
		// side reuses the same index i with its own spacing.
		for (int i = 0; 10 + mUnit * i <= height; i++) {
			double lineW = width / 16;
			// longCm is 0 on i=0, 5, 10 and so on, so every fifth tick is drawn twice as long
			// (width/8 instead of width/16).
			if (longCm == 0) {
				lineW = width / 8;
			}

			longCm++;

			canvas.drawLine(0, (float) (10 + mUnit * i), (float) (lineW),
					(float) (10 + mUnit * i), paint);

			canvas.drawLine((float) (width - lineW), (float) (10 + unitIn
					* i), (float) width,
					(float) (10 + unitIn * i), paint);

			// Resetting after the fifth count keeps the long-tick period at five.
			if (longCm == 5) {
				longCm = 0;
			}

			// Every tenth tick labels a whole centimetre on the left and a whole inch on the
			// right, both as i/10.
			if ((i == 0) || (i % 10 == 0)) {
				paint.setTextSize(25);
				// After a -90 rotation about the origin, drawing at (-y, x) lands on screen point
				// (x, y), so the label reads sideways beside tick y.
				canvas.rotate(-90);
				canvas.drawText(i / 10 + "", -(float) (10 + mUnit * i + (5*1.0) - 3), (float) (width / 8 + 30),
						paint);
				canvas.rotate(90);
				paint.setTextSize(40);
				float textX = (float) (width - width / 8 - 40);
				float textY = (float) (10 + i * unitIn + (5*1.0)) - 3;
				// The inch label turns the other way, around its own anchor point.
				canvas.rotate(90, textX, textY);
				canvas.drawText(i / 10 + "", textX,
						textY, paint);
				canvas.rotate(-90, textX, textY);
				
			}
		}

		paint.setColor(rectColor);
		// Shade the band between the two cursors, whichever one is higher.
		if (moveCM > moveIn) {
			canvas.drawRect(0, moveIn, (float) width, moveCM, paint);
		} else {
			canvas.drawRect(0, moveCM, (float) width, moveIn, paint);
		}

		paint.setColor(lineColor);
		paint.setStrokeWidth(5);

		canvas.drawLine(0, moveCM, (float) width, moveCM, paint);
		canvas.drawLine(0, moveIn, (float) width, moveIn, paint);

		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = cursorBp.getWidth();
		rectSrc.bottom = cursorBp.getHeight();

		// The cursor icon is scaled into a 60 by 60 px box centred on the view's middle and on
		// each cursor line.
		rectDst.left = (int) width / 2 - 30;
		rectDst.top = (int) moveCM - 30;
		rectDst.right = (int) width / 2 + 30;
		rectDst.bottom = (int) moveCM + 30;

		canvas.drawBitmap(cursorBp, rectSrc, rectDst, paint);

		rectDst.left = (int) width / 2 - 30;
		rectDst.top = (int) moveIn - 30;
		rectDst.right = (int) width / 2 + 30;
		rectDst.bottom = (int) moveIn + 30;

		canvas.drawBitmap(cursorBp, rectSrc, rectDst, paint);

		paint.setColor(getResources().getColor(text_color));
		paint.setTextSize(60);
		
		
		float textX = (float) width / 3f;
		float textY = (float) height / 2f;
		
		canvas.rotate(-90, textX, textY);
		// The gap in px is divided by px per centimetre; with mUnit 10, a 200 px gap prints 2.00
		// followed by the cm unit string.
		canvas.drawText(decimalFormat.format(Math.abs(moveIn - moveCM) / (mUnit * 10f)) + cmUnit, textX, textY, paint);
		canvas.rotate(90, textX, textY);
		
		textX = (float) (width * 2.0) / 3f;
		textY = (float) height / 2f;
		
		canvas.rotate(90, textX, textY);
		// The same gap over px per inch; with unitIn 25.4, a 200 px gap prints 0.79.
		canvas.drawText(decimalFormat.format(Math.abs(moveIn - moveCM) / (unitIn * 10f)) + inUnit, textX, textY, paint);
		canvas.rotate(-90, textX, textY);

		// Reset so the next draw again starts with a long tick at i=0.
		longCm = 0;
	}
}
