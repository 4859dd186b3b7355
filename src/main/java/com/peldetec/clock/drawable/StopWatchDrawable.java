package com.peldetec.clock.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class StopWatchDrawable extends Drawable {
    protected RectF bgRectF, innerRectF, centerRectF, outerRectF;
    protected float w, h, cX, cY, shadowWidth, textSize, textX, textY;
    protected float timeTextSize;
    protected float margin;
    protected float mYOffset;
    protected float circleWidth;
    protected float barWidth;    protected float outerRadius, centerRadius, innerRadius, dialRadius;
    protected float swipeAngle;
    protected float barLength;
    protected float largeMarkLength;
    protected float middleMarkLength;
    protected float smallMarkLength;
    protected float secondIndicatorLength, minuteIndicatorLength, hourIndicatorLength, backIndicatorLength;
    protected float secondIndicatorWidth, minuteIndicatorWidth, hourIndicatorWidth;
    protected float mIndicatorShadowOffset;
    protected Paint paint;
    protected int color1 = Color.argb(255, 255, 255, 255);
    protected int color2 = Color.argb(255, 255, 255, 255);
    protected int color3 = Color.argb(255, 180, 180, 180);
    protected int edgeColor = Color.argb(255, 180, 180, 180);
    protected int centerColor = Color.argb(255, 255, 255, 255);
    protected int markColor = Color.argb(255, 178, 34, 34);
    /**
     * The arrays copy the colour values at field initialisation. Changing color1..color3
     * afterwards leaves them as they were.
     */
    protected int[] outerColors = new int[]{color2, color3, color2, color1, color2},
            innerColors = new int[]{color2, color1, color2, color3, color2},
            linearColors = new int[]{color3, color2, color3},
            circleColors = new int[2];
    protected float[] outerPositions = new float[]{0f, 0.25f, 0.5f, 0.75f, 1f},
            innerPositions = new float[]{0f, 0.25f, 0.5f, 0.75f, 1f},
            linearPositions = new float[]{0f, 0.5f, 1f},
            circleStops = new float[2];
    protected int mIndicatorShadowColor = Color.argb(102, 128, 128, 128);

    /**
     * All sizes come from w and h at construction time. Nothing is recomputed later, so a
     * different size needs a new instance.
     */
    public StopWatchDrawable(float w, float h) {
        this.h = h;
        this.w = w;
        // The shorter side drives every size, so the circle fits both dimensions.
        float smallOne = w < h ? w : h;
        paint = new Paint();
        paint.setAntiAlias(true);
        cX = w / 2;
        cY = h / 2;
        margin = smallOne / 6;
        mYOffset = smallOne / 12;
        circleWidth = smallOne / 30;
        shadowWidth = smallOne / 160;
        // Moving the centre up frees the bottom margin for the time text at textY.
        cY -= mYOffset;
        timeTextSize = margin / 2;
        textX = cX;
        textY = h - margin / 4 * 3 + timeTextSize / 3;
        // These radii nest from outside in: a shadow band, a ring circleWidth wide, another shadow
        // band, then the dial. For smallOne 600 they are 198.125, 186.25, 174.375 and 172.5.
        outerRadius = smallOne / 2 - margin - shadowWidth / 2;
        centerRadius = smallOne / 2 - margin - shadowWidth - circleWidth / 2;
        innerRadius = smallOne / 2 - margin - shadowWidth - circleWidth - shadowWidth / 2;
        dialRadius = smallOne / 2 - margin - shadowWidth - circleWidth - shadowWidth;
        barLength = margin / 4;
        barWidth = barLength * 3;
        // Half the chord angle is asin(half bar width / outer radius), so doubling it gives the
        // arc the bar occupies. For smallOne 600: barWidth 75 and outerRadius ≈198.1 give ≈21.8°.
        // A zero size makes this 0/0, which is NaN.
        swipeAngle = (float) Math.toDegrees(Math.asin(barWidth / 2 / outerRadius)) * 2;
        largeMarkLength = dialRadius / 8;
        middleMarkLength = dialRadius / 16;
        smallMarkLength = dialRadius / 32;
        textSize = dialRadius / 6;
        secondIndicatorLength = dialRadius * 0.9f;
        minuteIndicatorLength = dialRadius * 0.7f;
        hourIndicatorLength = dialRadius * 0.5f;
        mIndicatorShadowOffset = dialRadius * 0.05f;
        backIndicatorLength = dialRadius * 0.2f;
        // The hour, minute and second widths keep a 4:2:1 ratio: dialRadius/20, /40 and /80.
        hourIndicatorWidth = dialRadius / 8 / 5 * 2;
        minuteIndicatorWidth = dialRadius / 8 / 5;
        secondIndicatorWidth = dialRadius / 8 / 5 / 2;
        // The inner stop is a fraction of the gradient radius. For smallOne 600: (186.25 − 20) /
        // (186.25 + 10) ≈ 0.847.
        circleStops[0] = (centerRadius - circleWidth) / (centerRadius + circleWidth / 2);
        circleStops[1] = 1;
        bgRectF = new RectF(0, 0, w, h);
        outerRectF = new RectF(margin + shadowWidth / 2 + w * 0.3f / 2, margin + shadowWidth / 2 - mYOffset, w - margin - shadowWidth / 2 - w * 0.3f / 2, h - margin - shadowWidth / 2 - mYOffset);
        centerRectF = new RectF(margin + shadowWidth + circleWidth / 2, margin + shadowWidth + circleWidth / 2 - mYOffset, w - (margin + shadowWidth + circleWidth / 2), h - (margin + shadowWidth + circleWidth / 2 - mYOffset));
        innerRectF = new RectF(margin + shadowWidth + circleWidth + shadowWidth / 2, margin + shadowWidth + circleWidth + shadowWidth / 2 - mYOffset, w - (margin + shadowWidth + circleWidth + shadowWidth / 2), h - (margin + shadowWidth + circleWidth + shadowWidth / 2 - mYOffset));
    }


    @Override
    public void draw(@NonNull Canvas canvas) {

    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // Casting to int truncates the fractional part of the size.
        return (int) h;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) w;
    }
}
