/*
 * Draws an analog clock face with a digital time readout below it onto a Canvas, sized once from
 * the width and height given to the constructor. The constructor derives every radius, length and
 * width from the smaller side, so all of the geometry scales together. draw then stores the
 * current time in the shared calendar and paints the layers in order: background, rings, dial,
 * ticks, numerals, hands and text, each covering the one before. One Paint is reused throughout,
 * so each step first resets the shader, style or color that the previous step left behind. getText
 * reads the calendar that draw has just updated.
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

import java.util.Calendar;
import java.util.Locale;

public class TimeClockDrawable extends Drawable {


    /**
     * The size passed to the constructor, also reported as the intrinsic size after truncation to
     * int.
     */
    protected float h, w;

    /**
     * 画笔
     */
    protected Paint paint;

    /**
     * 渐变色
     */
    protected LinearGradient linearGradient;

    /**
     * 中央点
     */
    protected float cX, cY;


    /**
     * 整个表盘外边界距View边距
     */
    protected float margin;

    /**
     * 表盘圆心偏离View中心的Y值
     */
    protected float mYOffset;

    /**
     * 外轮宽度
     */
    protected float circleWidth;

    /**
     * 阴影宽度
     */
    protected float shadowWidth;

    /**
     * 时间字符大小
     */
    protected float timeTextSize, textX, textY;

    /**
     * 外圈半径（包括阴影）
     */
    protected float outerRadius;

    /**
     * 中圈半径
     */
    protected float centerRadius;

    /**
     * 内圈半径（包括阴影）
     */
    protected float innerRadius;

    /**
     * 刻度盘半径
     */
    protected float dialRadius;

    /**
     * 大刻度线长度
     */
    protected float largeIndicatorLength;

    /**
     * 小刻度线长度
     */
    protected float smallIndicatorLength;

    /**
     * 字符串大小
     */
    protected float indicatorTextSize;

    /**
     * 秒针长度
     */
    protected float secondIndicatorLength;

    /**
     * 分针长度
     */
    protected float minuteIndicatorLength;

    /**
     * 时针长度
     */
    protected float hourIndicatorLength;

    /**
     * 指针阴影偏移量
     */
    protected float mIndicatorShadowOffset;

    /**
     * 指针反向尖头长度
     */
    protected float backIndicatorLength;

    /**
     * 小时针宽度
     */
    protected float hourIndicatorWidth;

    /**
     * 分钟针宽度
     */
    protected float minuteIndicatorWidth;

    /**
     * 秒针宽度
     */
    protected float secondIndicatorWidth;

    // 颜色渐变变量
    protected int color1 = Color.argb(255, 255, 255, 255);
    protected int color2 = Color.argb(255, 255, 255, 255);
    protected int color3 = Color.argb(255, 180, 180, 180);
    protected int edgeColor = Color.argb(255, 180, 180, 180);
    protected int centerColor = Color.argb(255, 255, 255, 255);
    protected int markColor = Color.argb(255, 178, 34, 34);
    protected int mIndicatorShadowColor = 0x66808080;
    protected int topColor = Color.rgb(48, 63, 159);
    protected int bottomColor = Color.rgb(63, 81, 181);
    /**
     * Holds two stops for the middle ring's radial gradient; the constructor fills them.
     */
    protected float[] circleStops = new float[2];

    /**
     * These arrays take the color values as they are when the object is created, so assigning
     * color1 to color3 later leaves them unchanged. The outer and inner arrays put the light and
     * grey entries in opposite quarters, so the two shadow rings shade opposite sides.
     */
    protected int[] outerColors = new int[]{color2, color3, color2, color1, color2};
    protected int[] innerColors = new int[]{color2, color1, color2, color3, color2};
    protected float[] outerPositions = new float[]{0.0f, 0.25f, 0.5f, 0.75f, 1.0f};
    protected float[] innerPositions = new float[]{0.0f, 0.25f, 0.5f, 0.75f, 1.0f};

    protected RectF bgRectF;

    /**
     * 最近一次绘制的时间
     */
    protected Calendar calendar = Calendar.getInstance();

    public TimeClockDrawable(float w, float h) {
        this.h = h;
        this.w = w;

        // Example with w=600 and h=900: min=600, margin=100, mYOffset=50, circleWidth=24 and
        // shadowWidth=3.75, which moves cY from 450 up to 400.
        float min = Math.min(h, w);

        paint = new Paint();
        paint.setAntiAlias(true);

        cX = w / 2;
        cY = h / 2;

        margin = min / 6;
        mYOffset = min / 12;
        circleWidth = min / 25;
        shadowWidth = min / 160;
        cY -= mYOffset;

        timeTextSize = margin / 2;
        textX = cX;
        // With h=900 and margin=100 the value is 900-75=825. Adding timeTextSize/3 (50/3) moves
        // the baseline down to about 841.7, roughly centering the glyphs on that point.
        textY = h - margin / 4 * 3;
        textY += timeTextSize / 3;

        // Each radius removes the bands outside it, using half a band where a stroke is centered
        // on that radius. With min=600 the radii are 198.125 (outer), 184.25 (center), 170.375
        // (inner) and 168.5 (dial).
        outerRadius = min / 2 - margin - shadowWidth / 2;
        centerRadius = min / 2 - margin - shadowWidth - circleWidth / 2;
        innerRadius = min / 2 - margin - shadowWidth - circleWidth - shadowWidth / 2;
        dialRadius = min / 2 - margin - shadowWidth - circleWidth - shadowWidth;

        largeIndicatorLength = dialRadius / 8.0f;
        smallIndicatorLength = dialRadius / 16.0f;
        indicatorTextSize = dialRadius / 6.0f;
        secondIndicatorLength = dialRadius * 0.9f;
        minuteIndicatorLength = dialRadius * 0.7f;
        hourIndicatorLength = dialRadius * 0.5f;
        mIndicatorShadowOffset = dialRadius * 0.05f;
        backIndicatorLength = dialRadius * 0.2f;
        // The minute width is dialRadius/20, the hour width is twice that and the second width is
        // half of it. With a dial radius of 168.5 these are 16.85, 8.425 and 4.2125.
        hourIndicatorWidth = dialRadius / 8.0f / 5.0f * 2.0f;
        minuteIndicatorWidth = dialRadius / 8.0f / 5.0f;
        secondIndicatorWidth = dialRadius / 8.0f / 5.0f / 2.0f;

        // The gradient radius is the ring's outer edge, centerRadius+circleWidth/2. With the sizes
        // above, (184.25-24)/196.25 gives about 0.817, which is below the ring's inner edge at
        // 172.25/196.25, about 0.878. The whole ring therefore shows the blend toward edgeColor.
        circleStops[0] = (centerRadius - circleWidth) / (centerRadius + circleWidth / 2);
        circleStops[1] = 1.0f;

        bgRectF = new RectF(0, 0, w, h);
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        // The calendar is refreshed on every draw, and both the hands and getText read from it.
        calendar.setTimeInMillis(System.currentTimeMillis());

        // 背景
        linearGradient = new LinearGradient(0, 0, 0, h, topColor, bottomColor, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bgRectF, paint);

        // 外圈阴影、中圈、内圈阴影
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(shadowWidth);
        paint.setShader(new SweepGradient(cX, cY, outerColors, outerPositions));
        canvas.drawCircle(cX, cY, outerRadius, paint);
        paint.setStrokeWidth(circleWidth);
        paint.setShader(new RadialGradient(cX, cY, centerRadius + circleWidth / 2,
                new int[]{centerColor, edgeColor}, circleStops, Shader.TileMode.CLAMP));
        canvas.drawCircle(cX, cY, centerRadius, paint);
        paint.setStrokeWidth(shadowWidth);
        paint.setShader(new SweepGradient(cX, cY, innerColors, innerPositions));
        canvas.drawCircle(cX, cY, innerRadius, paint);
        // The shader is cleared so that the plain setColor calls below take effect.
        paint.setShader(null);

        // 刻度盘
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerColor);
        canvas.drawCircle(cX, cY, dialRadius, paint);

        // 刻度线，每5分钟一条大刻度
        paint.setColor(markColor);
        // Draws 60 ticks, one every 6 degrees; every fifth tick, 12 in all, is longer and thicker.
        for (int i = 0; i < 60; i++) {
            float length = i % 5 == 0 ? largeIndicatorLength : smallIndicatorLength;
            paint.setStrokeWidth(i % 5 == 0 ? minuteIndicatorWidth : secondIndicatorWidth);
            canvas.save();
            // Each tick is drawn at the 12 o'clock position from the dial edge inward. The canvas
            // is rotated about the center for it, then restored so the rotations do not build up.
            canvas.rotate(i * 6, cX, cY);
            canvas.drawLine(cX, cY - dialRadius, cX, cY - dialRadius + length, paint);
            canvas.restore();
        }

        // 数字
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(indicatorTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The numerals sit inside the long ticks. Align.CENTER only centers text horizontally, so
        // adding indicatorTextSize/3 lowers the baseline to roughly center each glyph vertically.
        float numberRadius = dialRadius - largeIndicatorLength - indicatorTextSize * 0.7f;
        for (int i = 1; i <= 12; i++) {
            // Angles run clockwise from 12 o'clock. The y term is subtracted because screen y
            // grows downward. For i=3 the angle is 90°, which gives (cX+numberRadius, cY).
            double angle = Math.toRadians(i * 30);
            canvas.drawText(String.valueOf(i), cX + numberRadius * (float) Math.sin(angle),
                    cY - numberRadius * (float) Math.cos(angle) + indicatorTextSize / 3, paint);
        }

        // 指针，先画阴影
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        float hourDegree = hour * 30 + minute * 0.5f;
        float minuteDegree = minute * 6 + second * 0.1f;
        float secondDegree = second * 6;
        // All three shadows are drawn before any hand, so no shadow falls over a hand.
        drawIndicator(canvas, paint, cX, cY, backIndicatorLength, hourDegree, hourIndicatorLength, hourIndicatorWidth, mIndicatorShadowColor, mIndicatorShadowOffset);
        drawIndicator(canvas, paint, cX, cY, backIndicatorLength, minuteDegree, minuteIndicatorLength, minuteIndicatorWidth, mIndicatorShadowColor, mIndicatorShadowOffset);
        drawIndicator(canvas, paint, cX, cY, backIndicatorLength, secondDegree, secondIndicatorLength, secondIndicatorWidth, mIndicatorShadowColor, mIndicatorShadowOffset);
        drawIndicator(canvas, paint, cX, cY, backIndicatorLength, hourDegree, hourIndicatorLength, hourIndicatorWidth, Color.DKGRAY, 0);
        drawIndicator(canvas, paint, cX, cY, backIndicatorLength, minuteDegree, minuteIndicatorLength, minuteIndicatorWidth, Color.DKGRAY, 0);
        drawIndicator(canvas, paint, cX, cY, backIndicatorLength, secondDegree, secondIndicatorLength, secondIndicatorWidth, markColor, 0);
        // A cap with a radius of hourIndicatorWidth covers the point where the hands meet.
        paint.setColor(markColor);
        canvas.drawCircle(cX, cY, hourIndicatorWidth, paint);

        // 表盘下方的时间
        paint.setColor(Color.WHITE);
        paint.setTextSize(timeTextSize);
        canvas.drawText(getText(), textX, textY, paint);
    }

    /**
     * 画一根指针（时钟与秒表共用）：绕(cX, cY)转degree度，前端长length，后端反向尖头长backLength，中间最宽为width
     */
    static void drawIndicator(Canvas canvas, Paint paint, float cX, float cY, float backLength, float degree,
                              float length, float width, int color, float offset) {
        // Builds a kite shape: a tail backLength below the center, the widest point at the center
        // and the tip at length above it.
        Path path = new Path();
        path.moveTo(cX, cY + backLength);
        path.lineTo(cX - width / 2, cY);
        path.lineTo(cX, cY - length);
        path.lineTo(cX + width / 2, cY);
        path.close();
        // This leaves the Paint's color and style changed for the caller.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        // The translation is applied before the rotation, so the shadow always shifts down and to
        // the right on screen, whatever the hand's angle.
        canvas.translate(offset, offset);
        canvas.rotate(degree, cX, cY);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * 表盘下方显示的时间（时:分:秒）
     */
    public String getText() {
        // Unlike the hands, which use the 12-hour HOUR field, this text uses HOUR_OF_DAY, so it
        // shows 0 to 23. The default locale sets the digits used.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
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
        // Any fractional part of the constructor size is dropped here.
        return (int) h;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) w;
    }
}
