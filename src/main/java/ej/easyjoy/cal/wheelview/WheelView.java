/*
 * Draws a vertical wheel of adapter items around a centre band and turns drags and flings into a
 * pixel offset. doScroll moves that offset and shifts currentItem each time it passes a full item
 * height, calling setCurrentItem so change listeners fire item by item. On release, a fling runs
 * on a Scroller that the scrollStep runnable advances every FRAME_DELAY ms. When it ends, justify
 * animates to the nearest item, and finishScrolling then tells scroll listeners the wheel has
 * stopped.
 */
package ej.easyjoy.cal.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：显示当前项及其上下各两项，拖动或甩动切换，松手后对齐到最近的一项。
 */
public class WheelView extends View {
    /**
     * Five items fit the measured height; onDraw paints three on each side of the current one so
     * that items half scrolled in are shown too.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 200;
    private static final int FRAME_DELAY = 10;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private boolean isCyclic = false;

    /**
     * Starts at twice the text size and becomes a fifth of the real height once the view is sized,
     * for example 50 px for a height of 250.
     */
    private int itemHeight;
    // 内容相对当前项的竖直偏移，向下为正
    private int scrollingOffset;
    /**
     * True from the first scroll step until finishScrolling, so scroll listeners hear one start
     * and one finish.
     */
    private boolean isScrollingPerformed;
    /**
     * Tells scrollStep whether the running Scroller animation is the final snap, which ends in
     * finishScrolling, or a fling, which ends in justify.
     */
    private boolean justifying;

    private Paint itemPaint, valuePaint, linePaint;
    private Scroller scroller;
    private int lastScrollY;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextSize(textSize);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(Color.GRAY);
        valuePaint = new Paint(itemPaint);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setFakeBoldText(true);
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        itemHeight = (int) (textSize * 2);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * 更换数据时，当前项超出新的项数则停在最后一项；这里不通知监听者。
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        if (currentItem >= adapter.getItemsCount()) {
            // With an empty adapter this makes currentItem -1; onDraw and onTouchEvent return
            // early when the adapter is empty.
            currentItem = adapter.getItemsCount() - 1;
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 循环滚轮的下标按项数取模，非循环滚轮越界的下标被忽略。当前项变化时通知 OnWheelChangedListener。
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Negative values wrap too: with 12 items, -1 becomes 11 and 12 becomes 0.
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The offset is reset whenever the item changes; doScroll saves its own offset before
            // this call and restores it afterwards.
            scrollingOffset = 0;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        if (adapter != null) {
            width += (int) (valuePaint.measureText("0") * (adapter.getMaximumLength() + 2));
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 实际高度不足五项时按实际高度均分
        if (h >= VISIBLE_ITEMS) {
            itemHeight = h / VISIBLE_ITEMS;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            int y = centerY + i * itemHeight + scrollingOffset;
            // The item whose centre lies within half an item of the centre line is drawn bold and
            // black, so the highlight moves before currentItem does.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? valuePaint : itemPaint;
            canvas.drawText(adapter.getItem(index), getWidth() / 2f,
                    y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(scrollStep);
                // A touch stops any fling or snap in progress, so the finger takes over from the
                // current offset.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    doScroll(delta);
                    // Only the whole pixels used are added, so fractional movement carries over to
                    // the next event.
                    lastTouchY += delta;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second. The tracker is recycled here, and the next
                // event obtains a new one.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    startScrolling();
                    justifying = false;
                    lastScrollY = 0;
                    // The scroller starts at 0 with near-unbounded limits, so the end checks in
                    // scrollStep stop a fling, not the scroller.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    post(scrollStep);
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * 移动 delta 像素：每越过一个项高，当前项前后移一项。非循环滚轮到头后只能多拉出不到一项。
     */
    private void doScroll(int delta) {
        int count = adapter.getItemsCount();
        scrollingOffset += delta;
        // Integer division truncates toward zero, so only full item heights count: with items 50
        // px high, an offset of 120 gives 2 steps and -120 gives -2.
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = (pos % count + count) % count;
        } else if (pos < 0) {
            // On a non-cyclic wheel the move stops at the first or last item, and steps shrinks to
            // the number of items actually passed.
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        // With items 50 px high, current item 5, offset 0 and a delta of 120, the wheel moves to
        // item 3 and keeps 120 - 100 = 20 px of offset.
        scrollingOffset = offset - steps * itemHeight;
        if (!isCyclic) {
            // At the ends the leftover offset is clamped to less than one item: from item 1, the
            // same delta passes one item to item 0 and leaves 70, which is clamped to 49.
            scrollingOffset = Math.max(-itemHeight + 1, Math.min(itemHeight - 1, scrollingOffset));
        }
        invalidate();
    }

    private boolean atEnd() {
        return !isCyclic && ((currentItem == 0 && scrollingOffset > 0)
                || (currentItem == adapter.getItemsCount() - 1 && scrollingOffset < 0));
    }

    /**
     * 松手后滚到最近的一项；偏移已为 0 时直接结束滚动。
     */
    private void justify() {
        // By default the wheel returns to the current item; past an end this is the only choice.
        int delta = -scrollingOffset;
        if (!atEnd()) {
            if (scrollingOffset > itemHeight / 2) {
                // More than half an item off moves on to the neighbour: with items 50 px high, an
                // offset of 30 needs 20 more, and doScroll then changes the item and zeroes the
                // offset.
                delta = itemHeight - scrollingOffset;
            } else if (scrollingOffset < -itemHeight / 2) {
                delta = -itemHeight - scrollingOffset;
            }
        }
        if (delta == 0) {
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        // The snap uses the same Scroller and step runnable as a fling, starting from 0 to match
        // lastScrollY.
        scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
        post(scrollStep);
    }

    private void finishScrolling() {
        justifying = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // 甩到非循环滚轮的尽头就停下
            if (!justifying && atEnd() && (delta > 0) == (scrollingOffset > 0)) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                postDelayed(this, FRAME_DELAY);
            } else if (justifying) {
                finishScrolling();
            } else {
                // A fling that has run out still ends between items, so justify snaps it;
                // finishScrolling runs once that animation ends.
                justify();
            }
        }
    };
}
