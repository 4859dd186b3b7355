/*
 * Robolectric tests for the calculator home screen and the date-difference screen. Each test boots
 * through the splash screen with a stored default page, presses keys by view id, and reads the
 * single input field. That field shows the expression, a newline and "=" with the result, or the
 * quoted expression with an error message. The date tests open pickers as dialogs, set the year,
 * month and day wheels directly or by dragging, confirm, and compare the day count.
 */
package ej.easyjoy.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.activity.DateActivity;
import ej.easyjoy.cal.activity.LogoActivity;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.view.CalKxButton;
import ej.easyjoy.cal.wheelview.MyDatePicker;
import ej.easyjoy.cal.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /** Launcher → splash → MainActivity; defaultLunch 1 opens the calculator page. */
    private MainActivity startHome(int defaultLunch) {
        // The value is stored before the splash starts, so it is in place when the home activity
        // is built from the splash's next intent.
        DataShare.putValue("defaultLunch", defaultLunch);
        Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Three idle seconds let the splash screen's delayed start run. The assert fails if
        // anything other than MainActivity was started.
        idle(3000);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(100);
        return main;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void press(Activity activity, int... ids) {
        for (int id : ids) {
            // Clicks go out in argument order, one per id, like a sequence of key taps.
            activity.findViewById(id).performClick();
        }
    }

    private static String input(Activity activity) {
        return ((EditText) activity.findViewById(R.id.input)).getText().toString();
    }

    @Test
    public void standardCalculatorEvaluatesSavesHistoryAndClears() {
        MainActivity main = startHome(1);
        assertEquals(View.GONE, main.findViewById(R.id.kx_keys_layout).getVisibility());

        // Multiplication binds tighter than addition: 3×4 = 12, plus 12 gives 24, not (12+3)×4 =
        // 60.
        press(main, R.id.one, R.id.two, R.id.add, R.id.three, R.id.mul, R.id.four, R.id.equal);
        assertEquals("12+3×4\n=24", input(main));
        List<String> history = DataShare.getSharedPreference("history");
        assertEquals(1, history.size());
        // One evaluation adds exactly one history entry, whose text begins with the shown
        // expression and result followed by "&".
        assertTrue(history.get(0).startsWith("12+3×4\n=24&"));

        // an operator continues from the result
        press(main, R.id.divide, R.id.eight, R.id.equal);
        assertEquals("24÷8\n=3", input(main));

        // bksp removes the last digit of 123, leaving 12. The second c resets the field to "0".
        press(main, R.id.c, R.id.one, R.id.two, R.id.three, R.id.bksp);
        assertEquals("12", input(main));
        press(main, R.id.c);
        assertEquals("0", input(main));
    }

    @Test
    public void modeKeyCarriesResultToScientificTab() {
        MainActivity main = startHome(1);
        // change switches to the scientific keys, and the shown result 42 goes with it.
        press(main, R.id.seven, R.id.mul, R.id.six, R.id.equal, R.id.change);
        idle(100);

        assertEquals(View.VISIBLE, main.findViewById(R.id.kx_keys_layout).getVisibility());
        assertEquals("7×6\n=42", input(main));

        press(main, R.id.change);
        idle(100);
        assertEquals(View.GONE, main.findViewById(R.id.kx_keys_layout).getVisibility());
    }

    @Test
    public void scientificEvaluatesSineInDegreesAndBrackets() {
        MainActivity main = startHome(1);
        press(main, R.id.change);
        idle(100);

        // sin shows its own opening bracket, so one right bracket closes it. In degrees sin 30 =
        // 0.5, and 0.5 × 5 = 2.5.
        press(main, R.id.sin, R.id.three, R.id.zero, R.id.right, R.id.mul,
                R.id.left, R.id.two, R.id.add, R.id.three, R.id.right, R.id.equal);
        assertEquals("sin(30)×(2+3)\n=2.5", input(main));

        // Only the end of the text is checked: 5! = 120.
        press(main, R.id.c, R.id.factorial, R.id.five, R.id.equal);
        assertTrue(input(main), input(main).endsWith("=120"));

        // 2nd: arc functions give degrees in DEG
        press(main, R.id.c, R.id.fan, R.id.sin, R.id.zero, R.id.dot, R.id.five, R.id.equal);
        assertEquals("arcsin0.5\n=30", input(main));
        // Pressing fan after equal turns the earlier cos into arccos and evaluates again. The
        // function applies to 0 alone: arccos 0 = 90, plus 1 gives 91.
        press(main, R.id.c, R.id.cos, R.id.zero, R.id.add, R.id.one, R.id.equal, R.id.fan);
        assertEquals("arccos0+1\n=91", input(main));
        press(main, R.id.c, R.id.fan, R.id.tan, R.id.nine, R.id.zero, R.id.equal);
        // arctan 90 in degrees is about 89.36, shown here with 13 decimal places.
        assertEquals("arctan90\n=89.3634064240365", input(main));
        press(main, R.id.c, R.id.sin, R.id.two, R.id.equal, R.id.fan);
        // 2 is outside the [-1, 1] domain of arcsin, so the quoted expression is shown with the
        // function error.
        assertEquals("\"arcsin2\": " + main.getString(R.string.error_function), input(main));

        // an odd root of a negative base is real; a power below the double range is too large
        press(main, R.id.c, R.id.left, R.id.sub, R.id.eight, R.id.right, R.id.sqrt, R.id.three, R.id.equal);
        assertEquals("(-8)√3\n=-2", input(main));
        // 9^999 is about 10^953, far beyond the largest double magnitude, so the too-large message
        // is shown.
        press(main, R.id.c, R.id.left, R.id.sub, R.id.nine, R.id.right, R.id.square,
                R.id.nine, R.id.nine, R.id.nine, R.id.equal);
        assertEquals("\"(-9)^999\": " + main.getString(R.string.cal_max), input(main));

        // an operator continues from a small result shown in E notation
        press(main, R.id.c, R.id.one, R.id.divide, R.id.one, R.id.zero, R.id.zero, R.id.zero, R.id.zero,
                R.id.equal);
        // 1 ÷ 10000 is shown as 1.0E-4, the form Double.toString uses for magnitudes below 10^-3.
        // The next step checks that such text can be continued.
        assertEquals("1÷10000\n=1.0E-4", input(main));
        press(main, R.id.add, R.id.one, R.id.equal);
        assertEquals("1.0E-4+1\n=1.0001", input(main));

        // RAD outlives a tab switch, label and result alike
        press(main, R.id._drg, R.id.bz_item_layout, R.id.kx_item_layout);
        idle(100);
        assertEquals("RAD", ((CalKxButton) main.findViewById(R.id._drg)).getText());
        press(main, R.id.c, R.id.sin, R.id.three, R.id.zero, R.id.right, R.id.equal);
        // In radians, sin 30 is about -0.988 rather than 0.5.
        assertEquals("sin(30)\n=-0.9880316240929", input(main));
    }

    @Test
    @Config(qualifiers = "de")
    public void scientificFractionInCommaDecimalLocale() {
        MainActivity main = startHome(1);
        press(main, R.id.change);
        idle(100);
        // Under German qualifiers the result must still read 0.25 with a dot, not a comma.
        press(main, R.id.one, R.id.divide, R.id.four, R.id.equal);
        assertEquals("1÷4\n=0.25", input(main));
    }

    @Test
    public void daysBetweenTwoPickedDates() {
        MainActivity main = startHome(0);
        // This test starts on a different default page than the calculator tests. Clicking the
        // tile produces the intent used to build DateActivity.
        press(main, R.id.layout_3_3);
        Intent intent = shadowOf(main).getNextStartedActivity();
        DateActivity date = Robolectric.buildActivity(DateActivity.class, intent).setup().get();

        // start: 2024-01-31, then February of a leap year cuts the day to 29
        press(date, R.id.start_date_text);
        WheelView[] wheels = wheels();
        // The year wheel index is the year minus 1900. The month and day wheels are 0-based, so
        // day index 30 is day 31.
        wheels[0].setCurrentItem(2024 - 1900);
        wheels[1].setCurrentItem(0);
        wheels[2].setCurrentItem(30);
        // Choosing a shorter month after day 31 shrinks the day wheel to 29 items. The picked day
        // is cut to the last one, as the text checked below confirms.
        wheels[1].setCurrentItem(1);
        assertEquals(29, wheels[2].getAdapter().getItemsCount());
        sure();
        assertEquals("2024年02月29日", ((TextView) date.findViewById(R.id.start_date_text)).getText().toString());

        // end: 2025-03, then the day wheel dragged down to the 1st
        press(date, R.id.end_date_text);
        wheels = wheels();
        wheels[0].setCurrentItem(2025 - 1900);
        wheels[1].setCurrentItem(2);
        // Dragging by the current index moves the wheel down that many items, back to index 0.
        drag(wheels[2], wheels[2].getCurrentItem());
        assertEquals(0, wheels[2].getCurrentItem());
        sure();
        assertEquals("2025年03月01日", ((TextView) date.findViewById(R.id.end_date_text)).getText().toString());

        press(date, R.id.cal);
        // The two picked dates are one year and one day apart, which the screen reports as 366
        // days.
        assertEquals(String.format(date.getString(R.string.two_date_between), 366),
                ((TextView) date.findViewById(R.id.result)).getText().toString());
    }

    @Test
    public void daysBetweenDatesAcrossSummerTimeAndManyYears() {
        TimeZone zone = TimeZone.getDefault();
        // This zone has a 23-hour day in March. A count that divides elapsed milliseconds by a
        // full day would come out one short there.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            MainActivity main = startHome(0);
            press(main, R.id.layout_3_3);
            Intent intent = shadowOf(main).getNextStartedActivity();
            DateActivity date = Robolectric.buildActivity(DateActivity.class, intent).setup().get();
            String format = date.getString(R.string.two_date_between);

            // March 2024 holds the 23-hour day of the switch to summer time
            pickDate(date, R.id.start_date_text, 2024, 3, 1);
            pickDate(date, R.id.end_date_text, 2024, 4, 1);
            press(date, R.id.cal);
            assertEquals(String.format(format, 31), ((TextView) date.findViewById(R.id.result)).getText().toString());

            // 74 years hold more seconds than an int
            pickDate(date, R.id.start_date_text, 1950, 1, 1);
            pickDate(date, R.id.end_date_text, 2024, 1, 1);
            press(date, R.id.cal);
            // 27028 days is 2,335,219,200 seconds, more than the int maximum of 2,147,483,647.
            assertEquals(String.format(format, 27028), ((TextView) date.findViewById(R.id.result)).getText().toString());
        } finally {
            // Restoring the default zone in finally keeps later tests in the same JVM from running
            // on Berlin time.
            TimeZone.setDefault(zone);
        }
    }

    private static void pickDate(Activity date, int field, int year, int month, int day) {
        press(date, field);
        WheelView[] wheels = wheels();
        // Same indexing as above: the year minus 1900, with month and day 0-based.
        wheels[0].setCurrentItem(year - 1900);
        wheels[1].setCurrentItem(month - 1);
        wheels[2].setCurrentItem(day - 1);
        sure();
    }

    private static WheelView[] wheels() {
        // The short idle lets the dialog opened by the previous click appear before it is fetched.
        idle(100);
        MyDatePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.datepicker_layout);
        assertNotNull(picker);
        // The picker's first three children are taken as the year, month and day wheels, in that
        // order.
        return new WheelView[] {(WheelView) picker.getChildAt(0), (WheelView) picker.getChildAt(1),
                (WheelView) picker.getChildAt(2)};
    }

    private static void sure() {
        // The confirm button writes the picked date into the field that opened the dialog, as the
        // text checks show.
        ShadowDialog.getLatestDialog().findViewById(R.id.datepicker_btsure).performClick();
    }

    /** Drags the wheel down by the given number of items, slowly, and lets it settle. */
    private static void drag(WheelView wheel, int items) {
        // The wheel is taken to show five items, so one item is a fifth of its height. The assert
        // guards against a view that has not been laid out.
        int itemHeight = wheel.getHeight() / 5;
        assertTrue(itemHeight > 0);
        long t = SystemClock.uptimeMillis();
        float y = 10;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; i < items; i++) {
            y += itemHeight;
            // Moves spaced a second apart keep the gesture slow, so lifting the finger does not
            // fling the wheel past the target.
            t += 1000;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        t += 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        // One idle second lets the wheel finish settling.
        idle(1000);
    }
}
