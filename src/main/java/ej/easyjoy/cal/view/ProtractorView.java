package ej.easyjoy.cal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ag360.apk.R;

import java.text.DecimalFormat;

/**
 * 量角器的视图
 */
public class ProtractorView extends View {
    private int width;
    private int height;
    private Paint paint;
    private int circleColor;
    private int lineColor;
    /**
     * Y at x = width of the straight line through the origin and line one; the slope is (moveHOne
     * - height/2) / width.
     */
    private float moveHOne;
    private float moveHTwo;
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Last finite endpoint y of line one, used to pick +90 or -90 degrees when the angle comes out
     * NaN.
     */
    private float lastYOne = 0;
    private float lastYTwo = 0;
    private float drawXOne;
    private float drawYOne;
    private float drawYTwo;
    private float drawXTwo;
    private RectF oval;
    /**
     * True while line one is the one being dragged, false for line two.
     */
    private boolean isOneOrTwo = true; //默认移动第一根线

    public ProtractorView(Context context) {
        super(context);
        init(context);
    }

    public ProtractorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //定点画线无效点判定
    private boolean isReadyMoveLine = false;

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(4);
        paint.setTextSize(60);
        oval = new RectF();
        circleColor = context.getResources().getColor(R.color.ruler_rectf_color);
        lineColor = context.getResources().getColor(R.color.ruler_line_color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Example with width 800 and height 1000: line one gets k = 0, which gives endpoint (800,
        // 0) and a flat ray. Line two gets k = -250/800 = -0.3125, which gives endpoint about
        // (763.6, -238.6) relative to the origin. That is about 17.4 degrees upward.
        moveHOne = height / 2; //设置一个平的
        moveHTwo = height / 4; //设置一个斜的

        //获得圆圈下的原点坐标
        float kOne = (moveHOne - height / 2) / width;
        // Scales the direction (1, k) to length width: x = width / sqrt(k*k + 1) and y = k*x, so
        // every endpoint lies on a circle of radius width around the origin.
        drawXOne = (float) Math.sqrt((width * width) / (kOne * kOne + 1));
        drawYOne = kOne * drawXOne;

        float kTwo = (moveHTwo - height / 2) / width;
        drawXTwo = (float) Math.sqrt((width * width) / (kTwo * kTwo + 1));
        drawYTwo = kTwo * drawXTwo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制直线1
        paint.setColor(lineColor);
        canvas.drawLine(0, height / 2, drawXOne, drawYOne + height / 2, paint);//画线
        //绘制直线2
        canvas.drawLine(0, height / 2, drawXTwo, drawYTwo + height / 2, paint);//画线
        paint.setColor(circleColor);
        //绘制两条直线间的角度
        float y_one = drawYOne + height / 2;
        float y_two = drawYTwo + height / 2;
        // The arc radius is a quarter of the width.
        int radius = width / 4;
        // The oval is centred on the ray origin, so only its right half shows on screen.
        oval.left = -radius;
        oval.right = radius;
        oval.top = height / 2 - radius;
        oval.bottom = height / 2 + radius;
        // A positive tangent means the endpoint is above the centre, so atan gives degrees in
        // (-90, 90), with up counted as positive.
        float tanOne = (height / 2 - y_one) / drawXOne;
        float tanTwo = (height / 2 - y_two) / drawXTwo;
        float degrees = (float) Math.toDegrees(Math.atan(tanOne));
        float degrees_two = (float) Math.toDegrees(Math.atan(tanTwo));
        // A finger at x = 0 makes k infinite, so drawX becomes 0 and drawY becomes NaN. The
        // vertical ray then gets 90 degrees if its last finite y was above the centre and -90
        // degrees otherwise.
        if (Float.isNaN(degrees) && Float.isNaN(y_one)) {
            if (lastYOne < height / 2) {
                degrees = 90;
            } else {
                degrees = -90;
            }
        } else {
            lastYOne = y_one;
        }
        if (Float.isNaN(degrees_two) && Float.isNaN(y_two)) {
            if (lastYTwo < height / 2) {
                degrees_two = 90;
            } else {
                degrees_two = -90;
            }
        } else {
            lastYTwo = y_two;
        }
        // Canvas angles run clockwise, hence the negation. The sweep starts at the lower ray and
        // turns counter-clockwise by the difference, e.g. start 0 with sweep -17.4 for the example
        // rays, and useCenter fills it as a pie slice.
        canvas.drawArc(oval, -(degrees > degrees_two ? degrees_two : degrees), -Math.abs(degrees_two - degrees), true, paint);
        //绘制文字
        paint.setColor(getResources().getColor(R.color.rule_text_color));
        String angleText = decimalFormat.format(Math.abs(degrees_two - degrees));
        // Rotates about the text anchor, draws, then rotates back, so the canvas matrix is left as
        // it was.
        canvas.rotate(90, width / 8, height / 2);
        canvas.drawText(angleText + "°", width / 8, height / 2, paint);
        canvas.rotate(-90, width / 8, height / 2);
    }

    /**
     * 手指event事件的分发函数，主要实现触摸移动直线
     *
     * @param event 手势
     * @return 事件是否被消耗
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super is never called and true is always returned, so this view takes every event and
        // its onTouchEvent and touch listeners are not reached.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isReadyMoveLine) {
                float moveX = event.getX();
                float moveY = event.getY();
                if (moveX < 0) {
                    return true;
                }
                if (isOneOrTwo) {
                    // Makes the line pass through the finger. Example with width 800 and height
                    // 1000: a finger at (400, 300) has slope -0.5, which gives moveHOne = 500 -
                    // 800*200/400 = 100.
                    moveHOne = height / 2 - width * (-(moveY - height / 2)) / moveX;
                    float k_one = (moveHOne - height / 2) / width;
                    drawXOne = (float) Math.sqrt((width * width) / (k_one * k_one + 1));
                    drawYOne = k_one * drawXOne;
                } else {
                    moveHTwo = height / 2 - width * (-(moveY - height / 2)) / moveX;
                    float k_two = (moveHTwo - height / 2) / width;
                    drawXTwo = (float) Math.sqrt((width * width) / (k_two * k_two + 1));
                    drawYTwo = k_two * drawXTwo;
                }
                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Disarmed on every press, so a drag moves a ray only when its own press landed near
            // one.
            isReadyMoveLine = false;
            float x = event.getX();
            if (x > 0) {
                isOneOrTwo = isOneOrTwoLine(event);
            } else {
                return true;
            }
        }
        return true;
    }

    private boolean isOneOrTwoLine(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float k_one = moveHOne / width - (float) height / (2 * width);
        float k_two = moveHTwo / width - (float) height / (2 * width);
        //当垂直时斜率k是不存在的,不然用fa，fb表示尝试解法
        float fa = Math.abs((k_one * x - y + height / 2)) / (float) Math.sqrt(k_one * k_one + 1);
        float fb = Math.abs((k_two * x - y + height / 2)) / (float) Math.sqrt(k_two * k_two + 1);
        Log.i("isOneOrTwoLine", "fa_one:" + fa + ",fa_two:" + fb);
        // A NaN distance, as for a vertical ray, becomes 0, so that ray wins the comparison.
        if (Double.isNaN(fa)) {
            fa = 0;
        }
        if (Double.isNaN(fb)) {
            fb = 0;
        }
        // Ties go to line one; the nearer line is still returned when it is 100 px or more away,
        // but then no drag is armed.
        if (fa <= fb) {
            if (fa < 100) { //避免无效触碰
                isReadyMoveLine = true;
            }
            return true;
        } else {
            if (fb < 100) {
                isReadyMoveLine = true;
            }
            return false;
        }
    }

}
