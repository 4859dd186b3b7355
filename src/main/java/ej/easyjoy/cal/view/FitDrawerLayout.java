/*
 * Spreads system window insets to every child. Insettable children receive the whole inset
 * rectangle. Other children have their four margins shifted by the change since the previous call,
 * so margins track the insets rather than adding up. The top inset is never allowed to shrink.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

public class FitDrawerLayout extends DrawerLayout {

    /**
     * Largest top inset seen so far. It clamps later calls, so a status bar that hides does not
     * pull content back up.
     */
    int mMaxInsetsTop;

    private final Rect mInsets = new Rect();
    public FitDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setInsets(View v, Rect inset, Rect lastInset) {
        MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
        if (v instanceof Insettable) {
            ((Insettable) v).setInsets(inset);
        } else {
            // Applies only the change. For example, if the last top was 0 and the new top is 24,
            // the margin grows by 24, and a repeat call with 24 adds nothing.
            params.topMargin += inset.top - lastInset.top;
            params.leftMargin += inset.left - lastInset.left;
            params.rightMargin += inset.right - lastInset.right;
            params.bottomMargin += inset.bottom - lastInset.bottom;
        }
        v.setLayoutParams(params);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        int count = getChildCount();
        // Writes the clamped value back into the caller's rect, so Insettable children and mInsets
        // also see the maximum.
        insets.top = Math.max(mMaxInsetsTop, insets.top);
        mMaxInsetsTop = insets.top;
        for (int i = 0; i < count; i++) {
            setInsets(getChildAt(i), insets, mInsets);
        }
        mInsets.set(insets);
        // Returning true marks the insets as consumed here.
        return true;
    }
}
