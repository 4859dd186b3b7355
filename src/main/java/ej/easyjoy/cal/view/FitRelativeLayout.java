/*
 * Spreads system window insets to every child of a relative layout. Insettable children are handed
 * the whole rectangle. Any other child has its left, right and bottom margins moved by how much
 * those insets changed since the previous call, and its top margin is not touched.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class FitRelativeLayout extends RelativeLayout {
    private final Rect mInsets = new Rect();
    public FitRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setInsets(View v, Rect inset, Rect lastInset) {
        MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
        if (v instanceof Insettable) {
            ((Insettable) v).setInsets(inset);
        } else {
            // Works on the change only. A right inset going from 0 to 32 adds 32 to the margin,
            // and dropping back to 0 removes it.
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
        // Saved so the next call can compute the change instead of stacking the full inset again.
        mInsets.set(insets);
        return true;
    }
}
