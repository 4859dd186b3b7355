package ej.easyjoy.cal.wheelview;

/**
 * Wheel adapter interface
 * 滚轮适配器接口
 */
public interface WheelAdapter {
    /**
     * Text for the item at index, within getItemsCount().
     */
    String getItem(int index);
    /**
     * Returns items count
     * 返回项目个数
     * @return the items count
     */
    int getItemsCount();
    int getMaximumLength();
}
