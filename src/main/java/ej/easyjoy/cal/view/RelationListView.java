/*
 * Works as an in-layout popup: a LinearLayout holding the same RecyclerView list as the popup
 * window. It is shown by setting its margins, size and visibility, not by opening a new window.
 * showAtLocation needs the view to be attached under a FrameLayout, since it casts the layout
 * params. Fewer than 8 rows size it to its content, and 8 or more use the fixed height.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ag360.apk.R;

import ej.easyjoy.cal.adapter.PopupViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class RelationListView extends LinearLayout {

    private int mHeight, mWidth;
    private RecyclerView mListView;
    private Context mContext;
    private PopupViewAdapter mAdapter;
    private List<PopupViewAdapter.Data> mData;

    public RelationListView(Context context, int width, int height, List<PopupViewAdapter.Data> data) {
        super(context);
        mHeight = height;
        mWidth = width;
        mContext = context;
        mData = data;
        init();
    }

    /**
     * This constructor starts with an empty mData and the size 0. showAtLocation reads
     * mData.size().
     */
    public RelationListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mData = new ArrayList<>();
        init();
    }

    private void init() {
        View.inflate(mContext, R.layout.popup_viewfile, this);
        mListView = findViewById(R.id.listview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(manager);
        mAdapter = new PopupViewAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
    }

    public void showAtLocation(int leftX, int topY) {
        // Throws ClassCastException if the parent is not a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = leftX;
        layoutParams.topMargin = topY;
        layoutParams.width = mWidth;
        if (mData.size() >= 8) {
            layoutParams.height = mHeight;
        } else {
            // 40 dp per row plus 8 dp of padding; e.g. at density 2, 5 rows give 80*5 + 16 = 416
            // px.
            layoutParams.height = dip2px(mContext, 40) * mData.size() + dip2px(mContext, 8);
        }
        setLayoutParams(layoutParams);
        setVisibility(VISIBLE);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 40 dp at density 2.75
        // gives 110.5, which becomes 110.
        return (int) (dpValue * scale + 0.5f);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public void setOnClickListener(PopupViewAdapter.OnclickListener onClickListener) {
        mAdapter.setOnClickListener(onClickListener);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Also makes the view visible, so refreshing a dismissed list shows it again at its last
     * position.
     */
    public void refresh() {
        mAdapter.notifyDataSetChanged();
        setVisibility(VISIBLE);
    }
}
