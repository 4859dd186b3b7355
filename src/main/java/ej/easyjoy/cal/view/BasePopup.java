/*
 * Wraps a PopupWindow around a view that the subclass builds, shows it centred over the activity's
 * decor view, and forwards every dismissal to onDismissDialog. The two setters add dismissal by
 * the back key and by touches outside the content.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹窗基类，子类在createDialogView中给出内容，showDialog居中显示在Activity上。
 */
public abstract class BasePopup {
    protected Context mContext;
    private PopupWindow mPopup;
    private View mView;

    public BasePopup(Context context, int width, int height) {
        mContext = context;
        // createDialogView runs inside this constructor, before a subclass's own field
        // initializers and constructor body, so it must not depend on fields the subclass sets.
        mView = createDialogView(context, LayoutInflater.from(context));
        mPopup = new PopupWindow(mView, width, height);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onDismissDialog();
            }
        });
    }

    protected abstract View createDialogView(Context context, LayoutInflater inflater);

    protected void onDismissDialog() {
    }

    public void showDialog() {
        // The context passed in must be an Activity, since it is cast to one to find the anchor
        // view.
        mPopup.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void dismissDialog() {
        mPopup.dismiss();
    }

    public void setOutsideTouchable(boolean touchable) {
        mPopup.setOutsideTouchable(touchable);
    }

    /**
     * 按返回键关闭：弹窗取得焦点后返回键由弹窗处理并关闭它
     */
    public void setBackBtnDismiss() {
        mPopup.setFocusable(true);
    }

    /**
     * 点击内容以外（包括内容根布局的空白处）关闭
     */
    public void setOutSideDismiss() {
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissDialog();
                return true;
            }
        });
    }
}
