/*
 * Applies system window insets to the children of a linear layout. Insettable children at any
 * position receive the full rectangle. Among the other children, only the first one, at index 0,
 * has its four margins shifted by the change since the last call. The remaining children keep
 * their margins, but are still logged and have their params reassigned.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FitLinearLayout extends LinearLayout {

    private final Rect mInsets = new Rect();

    public FitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The index is passed in so that only the first child absorbs the inset change, which would
     * otherwise be applied to every child.
     */
    private void setInsets(int i, View v, Rect inset, Rect lastInset) {
        MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
        if (v instanceof Insettable) {
            ((Insettable) v).setInsets(inset);
        } else {
            if (i == 0){
                // The change is applied rather than the absolute value: a top inset going from 0
                // to 24 adds 24 once, and a repeat call with 24 adds 0.
                params.topMargin += inset.top - lastInset.top;
                params.leftMargin += inset.left - lastInset.left;
                params.rightMargin += inset.right - lastInset.right;
                params.bottomMargin += inset.bottom - lastInset.bottom;
            }
            System.out.println("insets = " + params.topMargin + " " + params.leftMargin +
                    " " + params.rightMargin + "  " + params.bottomMargin);

        }
        v.setLayoutParams(params);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            setInsets(i, getChildAt(i), insets, mInsets);
        }
        // Remembered so the next call can compute the change for each side.
        mInsets.set(insets);
        return true;
    }
}
