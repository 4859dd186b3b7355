package ej.easyjoy.cal.wheelview;

/**
 * Wheel changed listener interface.
 * 滚轮滚动后的新值回调接口。
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */

    /**
     * 当前选项变更时调用的回调方法
     *
     * @param wheel    状态改变的滚轮视图
     * @param oldValue 当前项目的旧值
     * @param newValue 当前项目的新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
