/*
 * Shows a list of PopupViewAdapter rows in a PopupWindow. The constructor does all the setup: it
 * inflates the layout, attaches the adapter to the RecyclerView and configures the window. The
 * setters, show and dismiss calls only forward to the adapter or the window, so they can be called
 * in any order once the object exists. refresh only notifies the adapter; it does not reload or
 * replace the list given to the constructor.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ag360.apk.R;

import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.constant.Tools;

import java.util.List;

public class PopupView2 {

    private PopupWindow mPopup;
    private Context mContext;
    RecyclerView mListView;
    private PopupViewAdapter mAdapter;
    private List<PopupViewAdapter.Data> mData;

    public void setOnClickListener(PopupViewAdapter.OnclickListener onClickListener) {
        mAdapter.setOnClickListener(onClickListener);
    }

    public void setGravity(int gravity) {
        mAdapter.setGravity(gravity);
    }

    public PopupView2(Context context, List<PopupViewAdapter.Data> list) {
        // Defaults to 60% of screen width by 40% of screen height, e.g. 648 x 768 on a 1080 x 1920
        // screen; the cast means this constructor needs an Activity as context or it throws
        // ClassCastException.
        this(context, (int) (Tools.getScreenWidth(context) * 0.6f), (int) (Tools.getScreenHeight((Activity) context) * 0.4f), list);
    }

    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    public PopupView2(Context context, int width, int height, List<PopupViewAdapter.Data> data) {
        mContext = context;
        View contentView = View.inflate(context, R.layout.popup_viewfile, null);
        mListView = contentView.findViewById(R.id.listview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(manager);
        mData = data;
        mAdapter = new PopupViewAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        contentView.setFocusable(false);
        contentView.setFocusableInTouchMode(false);
        // The focusable flag passed here is overridden by setFocusable(false) below, so the window
        // ends up not focusable.
        mPopup = new PopupWindow(contentView, width, height, true);
        mPopup.setOutsideTouchable(true);
        mPopup.setTouchable(true);
        // PopupWindow relies on a non-null background to handle touches outside it, which the
        // outside-touchable setting above depends on.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setFocusable(false);
        // Together with ADJUST_RESIZE this lets the popup be laid out with the soft keyboard shown
        // rather than being covered by it.
        mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void showAsDropDown(View view) {
        mPopup.showAsDropDown(view);
    }

    public void setAnimationStyle(int res) {
        mPopup.setAnimationStyle(res);
    }

    public void dismiss() {
        mPopup.dismiss();
    }


}
