/*
 * Reserves a strip after each item in getItemOffsets and paints the divider drawable into that
 * strip in onDraw. Both methods use the same orientation and thickness.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线。orientation为列表方向：VERTICAL(1)在每项下方画横线，HORIZONTAL(0)在每项右侧画竖线。
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    /**
     * Thickness in pixels, used both for the reserved gap and for the drawn bounds, so the two
     * always match.
     */
    private int mDividerHeight = 2;
    private int mOrientation;

    /**
     * 系统默认分割线(listDivider)，粗2px
     */
    public RecycleViewDivider(Context context, int orientation) {
        mOrientation = orientation;
        // Reads listDivider from the context's theme. The result can be null, in which case onDraw
        // draws nothing while the gap stays.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * 使用指定的分割线图片，粗细为图片的高度
     */
    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // Replaces the default drawable, so the theme lookup done by the other constructor is
        // discarded.
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value other than VERTICAL is treated as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts below the child's bottom margin. With a bottom of 200, a margin
                // of 8 and a thickness of 2, it covers y 208 to 210 and spans the list minus its
                // side padding.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight);
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
