/*
 * Lets a child take raw window insets itself instead of having its margins shifted.
 */
package ej.easyjoy.cal.view;

import android.graphics.Rect;

public interface Insettable {


    public void setInsets(Rect insets);
}
