/*
 * Draws an analog stopwatch face for an elapsed time in milliseconds: a gradient background, a
 * button on top, three nested rings, a dial with 120 marks and labels 5 to 60, hour, minute and
 * second hands, and a digital readout below. The constructor computes all geometry once from the
 * given width and height. draw() reads those fields together with the time stored by setTime and
 * draws the hands through TimeClockDrawable.drawIndicator. A caller sets the time and then has the
 * drawable redrawn.
 */
package com.peldetec.clock.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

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
     * 秒表走过的毫秒数
     */
    protected long time;

    /**
     * All sizes scale from the smaller side, so the face stays round in any box. For example,
     * w=600 and h=800 give smallOne=600, margin=100, circleWidth=20, shadowWidth=3.75 and a centre
     * at (300, 350). The radii come out as outer 198.125, center 186.25, inner 174.375 and dial
     * 172.5, so each stroked ring, centred on its radius, meets the next without a gap.
     */
    public StopWatchDrawable(float w, float h) {
        this.h = h;
        this.w = w;
        float smallOne = w < h ? w : h;
        paint = new Paint();
        paint.setAntiAlias(true);
        cX = w / 2;
        cY = h / 2;
        margin = smallOne / 6;
        mYOffset = smallOne / 12;
        circleWidth = smallOne / 30;
        shadowWidth = smallOne / 160;
        cY -= mYOffset;
        timeTextSize = margin / 2;
        textX = cX;
        textY = h - margin / 4 * 3 + timeTextSize / 3;
        outerRadius = smallOne / 2 - margin - shadowWidth / 2;
        centerRadius = smallOne / 2 - margin - shadowWidth - circleWidth / 2;
        innerRadius = smallOne / 2 - margin - shadowWidth - circleWidth - shadowWidth / 2;
        dialRadius = smallOne / 2 - margin - shadowWidth - circleWidth - shadowWidth;
        barLength = margin / 4;
        barWidth = barLength * 3;
        // This is the arc angle whose chord equals barWidth on the outer ring, so the button's
        // base fits the ring. With the example numbers, asin(37.5/198.125)*2 ≈ 21.8°.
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
        hourIndicatorWidth = dialRadius / 8 / 5 * 2;
        minuteIndicatorWidth = dialRadius / 8 / 5;
        secondIndicatorWidth = dialRadius / 8 / 5 / 2;
        // This stop is measured as a fraction of the radial gradient's radius, which is the middle
        // ring's outer edge. The example gives (186.25-20)/196.25 ≈ 0.847; from there out to 1 the
        // colour blends from centerColor to edgeColor.
        circleStops[0] = (centerRadius - circleWidth) / (centerRadius + circleWidth / 2);
        circleStops[1] = 1;
        bgRectF = new RectF(0, 0, w, h);
        outerRectF = new RectF(margin + shadowWidth / 2 + w * 0.3f / 2, margin + shadowWidth / 2 - mYOffset, w - margin - shadowWidth / 2 - w * 0.3f / 2, h - margin - shadowWidth / 2 - mYOffset);
        centerRectF = new RectF(margin + shadowWidth + circleWidth / 2, margin + shadowWidth + circleWidth / 2 - mYOffset, w - (margin + shadowWidth + circleWidth / 2), h - (margin + shadowWidth + circleWidth / 2) - mYOffset);
        innerRectF = new RectF(margin + shadowWidth + circleWidth + shadowWidth / 2, margin + shadowWidth + circleWidth + shadowWidth / 2 - mYOffset, w - (margin + shadowWidth + circleWidth + shadowWidth / 2), h - (margin + shadowWidth + circleWidth + shadowWidth / 2) - mYOffset);
    }


    /**
     * Only stores the value. Nothing is invalidated here, so the caller must trigger the redraw.
     */
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // 背景
        paint.setStyle(Paint.Style.FILL);
        // One Paint is shared by every step and mutated as it goes. Each step therefore resets the
        // style, shader, colour or width it relies on, and a shader left set would override
        // setColor.
        paint.setShader(new LinearGradient(0, 0, 0, h, linearColors, linearPositions, Shader.TileMode.CLAMP));
        canvas.drawRect(bgRectF, paint);

        // 顶部按钮，底边贴着外圈
        RectF oval = new RectF(cX - outerRadius, cY - outerRadius, cX + outerRadius, cY + outerRadius);
        Path bar = new Path();
        // The arc, centred at -90° (the top), forms the curved base of the button. The two lines
        // then run out barLength beyond the ring to make a trapezoid.
        bar.arcTo(oval, -90 - swipeAngle / 2, swipeAngle, true);
        bar.lineTo(cX + barWidth / 2, cY - outerRadius - barLength);
        bar.lineTo(cX - barWidth / 2, cY - outerRadius - barLength);
        bar.close();
        paint.setShader(new LinearGradient(cX - barWidth / 2, 0, cX + barWidth / 2, 0, linearColors, linearPositions, Shader.TileMode.CLAMP));
        canvas.drawPath(bar, paint);

        // 外圈阴影、中圈、内圈阴影
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(shadowWidth);
        paint.setShader(new SweepGradient(cX, cY, outerColors, outerPositions));
        canvas.drawCircle(cX, cY, outerRadius, paint);
        circleColors[0] = centerColor;
        circleColors[1] = edgeColor;
        paint.setStrokeWidth(circleWidth);
        paint.setShader(new RadialGradient(cX, cY, centerRadius + circleWidth / 2, circleColors, circleStops, Shader.TileMode.CLAMP));
        canvas.drawCircle(cX, cY, centerRadius, paint);
        paint.setStrokeWidth(shadowWidth);
        paint.setShader(new SweepGradient(cX, cY, innerColors, innerPositions));
        canvas.drawCircle(cX, cY, innerRadius, paint);
        // The shader is cleared here so that the solid setColor fills and strokes below take
        // effect.
        paint.setShader(null);

        // 刻度盘
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerColor);
        canvas.drawCircle(cX, cY, dialRadius, paint);

        // 刻度线：每5秒大刻度，每秒中刻度，每半秒小刻度
        paint.setColor(markColor);
        // Each of the 120 marks is 3° apart, so two marks make one second. When i%10==0 (every
        // 30°, i.e. 5 s) the mark is long. Other even i mark whole seconds, and odd i mark half
        // seconds. save/restore keeps each rotation from piling onto the next.
        for (int i = 0; i < 120; i++) {
            float length;
            if (i % 10 == 0) {
                length = largeMarkLength;
                paint.setStrokeWidth(minuteIndicatorWidth);
            } else if (i % 2 == 0) {
                length = middleMarkLength;
                paint.setStrokeWidth(secondIndicatorWidth);
            } else {
                length = smallMarkLength;
                paint.setStrokeWidth(secondIndicatorWidth);
            }
            canvas.save();
            canvas.rotate(i * 3, cX, cY);
            canvas.drawLine(cX, cY - dialRadius, cX, cY - dialRadius + length, paint);
            canvas.restore();
        }

        // 秒数
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The labels sit inside the long marks. Zero degrees is at the top and angles run
        // clockwise, so x uses sin and y uses -cos. For i=3, 90° puts "15" at the right. Adding
        // textSize/3 roughly centres the glyphs vertically on the point.
        float numberRadius = dialRadius - largeMarkLength - textSize * 0.8f;
        for (int i = 1; i <= 12; i++) {
            double angle = Math.toRadians(i * 30);
            canvas.drawText(String.valueOf(i * 5), cX + numberRadius * (float) Math.sin(angle),
                    cY - numberRadius * (float) Math.cos(angle) + textSize / 3, paint);
        }

        // 指针：秒针一圈60秒，分针一圈60分，时针一圈12小时
        float secondDegree = time % 60000 / 60000f * 360;
        float minuteDegree = time % 3600000 / 3600000f * 360;
        float hourDegree = time % 43200000 / 43200000f * 360;
        // All three shadows are drawn first, offset by mIndicatorShadowOffset, so that no hand is
        // covered by another hand's shadow. The second hand is drawn last, in markColor, and so
        // lies on top.
        TimeClockDrawable.drawIndicator(canvas, paint, cX, cY, backIndicatorLength, hourDegree, hourIndicatorLength, hourIndicatorWidth, mIndicatorShadowColor, mIndicatorShadowOffset);
        TimeClockDrawable.drawIndicator(canvas, paint, cX, cY, backIndicatorLength, minuteDegree, minuteIndicatorLength, minuteIndicatorWidth, mIndicatorShadowColor, mIndicatorShadowOffset);
        TimeClockDrawable.drawIndicator(canvas, paint, cX, cY, backIndicatorLength, secondDegree, secondIndicatorLength, secondIndicatorWidth, mIndicatorShadowColor, mIndicatorShadowOffset);
        TimeClockDrawable.drawIndicator(canvas, paint, cX, cY, backIndicatorLength, hourDegree, hourIndicatorLength, hourIndicatorWidth, Color.DKGRAY, 0);
        TimeClockDrawable.drawIndicator(canvas, paint, cX, cY, backIndicatorLength, minuteDegree, minuteIndicatorLength, minuteIndicatorWidth, Color.DKGRAY, 0);
        TimeClockDrawable.drawIndicator(canvas, paint, cX, cY, backIndicatorLength, secondDegree, secondIndicatorLength, secondIndicatorWidth, markColor, 0);
        paint.setColor(markColor);
        // A dot the width of the hour hand covers the point where the hands meet.
        canvas.drawCircle(cX, cY, hourIndicatorWidth, paint);

        // 表盘下方的时间
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(timeTextSize);
        canvas.drawText(getText(), textX, textY, paint);
    }

    /**
     * 表盘下方显示的时间（时:分:秒.百分秒）
     */
    public String getText() {
        // Hours are not wrapped. For example, 3723456 ms formats as 01:02:03.45, and hours beyond
        // 99 widen the field.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d.%02d", time / 3600000,
                time / 60000 % 60, time / 1000 % 60, time / 10 % 100);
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

    /**
     * The intrinsic size is the float size given to the constructor, truncated to int.
     */
    @Override
    public int getIntrinsicHeight() {
        return (int) h;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) w;
    }
}
