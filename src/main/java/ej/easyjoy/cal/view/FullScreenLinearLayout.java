/*
 * Inspects every touch-down before its children do. When a RelationListView is registered and
 * showing, a touch outside its on-screen bounds dismisses it. Otherwise, the registered edit
 * fields are checked in order, and the first one whose bounds exclude the touch has the soft
 * keyboard hidden for its window. Every path still passes the event to the superclass, so children
 * always receive the touch. None of this runs until setWatchView has supplied a view. Once it has,
 * setEditList must also have been called, because the field loop reads the array directly.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FullScreenLinearLayout extends LinearLayout {

    /**
     * Only the attribute constructor sets this, and hideInputMethod depends on it to reach the
     * input method service.
     */
    private Activity mContext;
    private EditText[] mEditTextList;
    private RelationListView watchView;

    public FullScreenLinearLayout(Context context) {
        super(context);
    }

    public FullScreenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // Both branches use the default inset handling, and the method is final so subclasses
        // cannot change it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
            return super.fitSystemWindows(insets);
        }else{
            return super.fitSystemWindows(insets);
        }

    }

    public void setWatchView(RelationListView watchView){
        this.watchView = watchView;
    }

    public void setEditList(EditText... params){
        this.mEditTextList = params;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(watchView == null){
            return super.dispatchTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int[] location = new int[2];
            // a touch outside the watched view dismisses it
            if(watchView.isShowing()){
                watchView.getLocationOnScreen(location);
                // The bounds are inclusive. For a view at x 100 that is 50 wide, x values from 100
                // through 150 count as inside, and an inside touch does nothing here.
                if(!(event.getX() < location[0] || event.getX() > location[0] + watchView.getWidth()
                        || event.getY() < location[1] || event.getY() > location[1] + watchView.getHeight())){
                }else{
                    // After dismissing the view, the edit-field check is skipped for this touch.
                    watchView.dismiss();
                    return super.dispatchTouchEvent(event);
                }
            }
            // a touch outside an edit field hides the soft keyboard
            for(int i = 0; i < mEditTextList.length; i++){
                final EditText editText = mEditTextList[i];
                int[] location1 = new int[2];
                editText.getLocationOnScreen(location1);
                if(!(event.getX() < location1[0] || event.getX() > location1[0] + editText.getWidth()
                        || event.getY() < location1[1] || event.getY() > location1[1] + editText.getHeight())){
                }else{
                    hideInputMethod(editText);
                    return super.dispatchTouchEvent(event);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    protected void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            // A flag value of 0 asks for no special hide conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
