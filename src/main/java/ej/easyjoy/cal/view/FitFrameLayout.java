/*
 * Spreads system window insets to every child of a frame. Insettable children receive the full
 * rectangle, top included. Other children have only their left, right and bottom margins moved by
 * the change from the insets stored in mInsets on the previous call. Their top margin is left as
 * it is.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class FitFrameLayout extends FrameLayout {
    private final Rect mInsets = new Rect();
    public FitFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setInsets(View v, Rect inset, Rect lastInset) {
        MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
        if (v instanceof Insettable) {
            ((Insettable) v).setInsets(inset);
        } else {
            // Applies the change only. For example, a bottom inset going from 0 to 48 adds 48, and
            // going back to 0 subtracts 48 again.
            params.leftMargin += inset.left - lastInset.left;
            params.rightMargin += inset.right - lastInset.right;
            params.bottomMargin += inset.bottom - lastInset.bottom;
        }
        v.setLayoutParams(params);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        Log.i("insetdebug", "DetailLayout fitSystemWindows");
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            setInsets(getChildAt(i), insets, mInsets);
        }
        // Stored after the loop so every child is adjusted against the same previous insets.
        mInsets.set(insets);
        return true;
    }
}
