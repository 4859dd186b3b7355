/*
 * Builds three WheelViews for year, month and day, all sharing one change listener. When the year
 * or month wheel moves, the day wheel gets a new adapter sized to that month. Every change reports
 * the full date with its weekday.
 */
package ej.easyjoy.cal.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮，初始为今天。日的个数随年月变化（闰年 2 月 29 天），每次变化都通过 OnChangeListener 报出。
 */
public class MyDatePicker extends LinearLayout {
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private WheelView mYearWheel, mMonthWheel, mDayWheel;
    private OnChangeListener mOnChangeListener;

    public interface OnChangeListener {
        /**
         * month 为 1-12，dayWeek 为 Calendar.DAY_OF_WEEK（1 为星期日）。
         */
        void onChange(int year, int month, int day, int dayWeek);
    }

    private OnWheelChangedListener mWheelListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The date is read from the wheel positions rather than from the listener's values,
            // offset by START_YEAR for the year and by 1 for month and day.
            int year = START_YEAR + mYearWheel.getCurrentItem();
            int month = mMonthWheel.getCurrentItem() + 1;
            if (wheel != mDayWheel) {
                // setAdapter keeps the day index when it fits and otherwise moves it to the last
                // day, without calling listeners: 31 January changed to February 2023 becomes 28
                // February.
                mDayWheel.setAdapter(new NumberAdapter(1, daysOfMonth(year, month), "日"));
            }
            int day = mDayWheel.getCurrentItem() + 1;
            if (mOnChangeListener != null) {
                Calendar date = Calendar.getInstance();
                date.clear();
                date.set(year, month - 1, day);
                mOnChangeListener.onChange(year, month, day, date.get(Calendar.DAY_OF_WEEK));
            }
        }
    };

    public MyDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        // The year wheel stops at 1900 and 2100, while the month and day wheels wrap around.
        mYearWheel = addWheel(new NumberAdapter(START_YEAR, END_YEAR, "年"), year - START_YEAR, false);
        mMonthWheel = addWheel(new NumberAdapter(1, 12, "月"), month - 1, true);
        mDayWheel = addWheel(new NumberAdapter(1, daysOfMonth(year, month), "日"),
                today.get(Calendar.DAY_OF_MONTH) - 1, true);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mOnChangeListener = listener;
    }

    private WheelView addWheel(WheelAdapter adapter, int current, boolean cyclic) {
        WheelView wheel = new WheelView(getContext());
        wheel.setAdapter(adapter);
        wheel.setCyclic(cyclic);
        wheel.setCurrentItem(current);
        // The listener is attached after the current item is set, so the initial positions fire
        // nothing, and it cannot run before all three wheels exist.
        wheel.addChangingListener(mWheelListener);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static int daysOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // getActualMaximum takes the year into account: 2024 with month 2 gives 29, and 2023 gives
        // 28.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * min 到 max 的整数，每项带上单位，如 "2024年"。
     */
    private static class NumberAdapter implements WheelAdapter {
        private final int min, max;
        private final String unit;

        NumberAdapter(int min, int max, String unit) {
            this.min = min;
            this.max = max;
            this.unit = unit;
        }

        @Override
        public String getItem(int index) {
            return (min + index) + unit;
        }

        @Override
        public int getItemsCount() {
            // Both ends count: 1900 to 2100 gives 201 items.
            return max - min + 1;
        }

        @Override
        public int getMaximumLength() {
            // The width in characters of the widest item: "2100" plus the unit gives 5.
            return String.valueOf(max).length() + unit.length();
        }
    }
}
