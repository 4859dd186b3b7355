/*
 * Wraps a focusable PopupWindow whose content is a RecyclerView listing PopupViewAdapter.Data rows
 * in a vertical LinearLayoutManager. Callers build it with a list, set the row listener and
 * gravity (forwarded to the adapter), then show it anchored below a view or at absolute
 * coordinates. Touching the content view or pressing back dismisses it. The short constructor
 * sizes it to 60% of screen width and 40% of screen height, and refresh redraws the rows after the
 * caller changes the data.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ag360.apk.R;

import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.constant.Tools;

import java.util.List;

public class PopupView {

    private Context mContext;

    RecyclerView mListView;
    private int mWidth;
    private List<PopupViewAdapter.Data> mData;
    private PopupViewAdapter mAdapter;
    private int mHeight;
    private PopupWindow mPopup;

    /**
     * Row clicks are handled inside the adapter; this only passes the listener on.
     */
    public void setOnClickListener(PopupViewAdapter.OnclickListener listener) {
        mAdapter.setOnClickListener(listener);
    }

    public void setGravity(int gravity) {
        mAdapter.setGravity(gravity);
    }

    /**
     * Returns the width given at construction, not a measured size.
     */
    public int getWidth() {
        return mPopup.getWidth();
    }

    public int getHeight() {
        return mPopup.getHeight();
    }

    /**
     * A 1080x1920 screen gives a 648x768 popup. The height call casts the context to Activity, so
     * this constructor needs an Activity.
     */
    public PopupView(Context context, List<PopupViewAdapter.Data> data) {
        this(context, (int) (Tools.getScreenWidth(context) * 0.6f), (int) (Tools.getScreenHeight((Activity)
                context) * 0.4f), data);
    }

    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    public PopupView(Context context, int width, int height, List<PopupViewAdapter.Data> data) {
        this.mContext = context;
        View view = View.inflate(mContext, R.layout.popup_viewfile, null);
        mListView = (RecyclerView) view.findViewById(R.id.listview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(manager);
        mData = data;
        mAdapter = new PopupViewAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        // Any touch reaching the content root closes the popup; returning true consumes it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPopup.dismiss();
                return true;
            }
        });

        // Closes on back and returns false for other keys so they pass through.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mPopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The fourth argument makes the window focusable, which lets it receive key events such as
        // back.
        mPopup = new PopupWindow(view, width, height, true);
        mPopup.setOutsideTouchable(true);
        mPopup.setTouchable(true);
        mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void showAsDropDown(View view) {
        mPopup.showAsDropDown(view);
    }

    public void showAtLocation(View view, int x, int y) {
        // NO_GRAVITY makes x and y offsets from the top-left of the window that holds the given
        // view.
        mPopup.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

    public void setAnimationStyle(int animationStyle) {
        mPopup.setAnimationStyle(animationStyle);
    }

    public void dismiss() {
        mPopup.dismiss();
    }

    public interface OnclickListener {
        void onClick(int position);
    }
}
