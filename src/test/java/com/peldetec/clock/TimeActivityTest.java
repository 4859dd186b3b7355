/*
 * Robolectric test of the clock screen opened from a home tile. It fixes the system clock at a
 * known time, then alternates between advancing the main looper and drawing the decor view.
 * Drawing makes the clock and stopwatch drawables recompute their text, which is checked after
 * each step. Start toggles the stopwatch between running and paused, and reset returns it to zero.
 */
package com.peldetec.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.ag360.apk.R;
import com.peldetec.clock.drawable.StopWatchDrawable;
import com.peldetec.clock.drawable.TimeClockDrawable;

import ej.easyjoy.cal.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;

/** The clock package is instrumented so its System.currentTimeMillis() reads Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.peldetec.clock")
public class TimeActivityTest {

    private static void idle(long ms) {
        // idleFor advances Robolectric's clock and runs every task that falls due within that
        // span, which is what moves both the clock and the stopwatch forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Draws the screen, as the display would, so the drawables compute what they show. */
    private static void render(View root) {
        // The bitmap takes the laid-out size of the root, so this relies on setup() having given
        // it a non-zero width and height; createBitmap rejects zero.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void tileOpensClockThatFollowsTimeAndStopwatchThatCountsAndResets() {
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.MAY, 6, 10, 8, 59);
        // With milliseconds cleared, the start falls exactly on a second boundary. One idle second
        // later, the seconds roll from 59 to 00 and the minute advances.
        time.set(Calendar.MILLISECOND, 0);
        // This sets the Robolectric clock that the instrumented clock package reads.
        SystemClock.setCurrentTimeMillis(time.getTimeInMillis());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        main.findViewById(R.id.layout_4_2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TimeActivity.class.getName(), intent.getComponent().getClassName());
        TimeActivity activity = Robolectric.buildActivity(TimeActivity.class, intent).setup().get();
        // idle(0) runs tasks already due, such as those posted during setup, without moving time
        // forward.
        idle(0);
        View root = activity.getWindow().getDecorView();
        TimeClockDrawable clock = (TimeClockDrawable) ((ImageView) activity.findViewById(R.id.clock_time)).getDrawable();
        StopWatchDrawable stopWatch = (StopWatchDrawable) ((ImageView) activity.findViewById(R.id.clock_stopwatch)).getDrawable();

        render(root);
        assertEquals("10:08:59", clock.getText());
        assertEquals("00:00:00.00", stopWatch.getText());

        idle(1000);
        render(root);
        assertEquals("10:09:00", clock.getText());

        View start = activity.findViewById(R.id.clock_start);
        start.performClick();
        idle(1500);
        render(root);
        // The pattern accepts hundredths from .50 to .69, leaving slack for timing just past 1.5
        // seconds.
        assertTrue(stopWatch.getText(), stopWatch.getText().matches("00:00:01\\.[5-6]\\d"));

        // paused: the time holds
        start.performClick();
        // Drawing right after pausing captures the frozen value before another second passes.
        render(root);
        String paused = stopWatch.getText();
        idle(1000);
        render(root);
        assertEquals(paused, stopWatch.getText());

        activity.findViewById(R.id.clock_reset).performClick();
        render(root);
        assertEquals("00:00:00.00", stopWatch.getText());

        // after a reset it counts from zero again
        start.performClick();
        idle(500);
        render(root);
        // The 0.5 seconds after restarting must read .50 to .69, not the earlier total plus half a
        // second.
        assertTrue(stopWatch.getText(), stopWatch.getText().matches("00:00:00\\.[5-6]\\d"));
    }
}
