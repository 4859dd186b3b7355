/*
 * Exercises tool tiles on home pages 1 and 2: simple and compound interest, number bases, amounts
 * in capitals, the sound meter, protractor, ruler and the two picture tables. `open` skips the
 * splash and starts MainActivity with the same type 0 extra the splash sends. `follow` then builds
 * the tile's activity and returns its controller, so tests can drive its lifecycle. `type` adds
 * one character at a time, so input filters and text watchers act per key, as with a keyboard. The
 * sound-meter tests plug a scripted audio source into ShadowAudioRecord and wait in real time on
 * the reading thread. The ruler test reads drawn labels by subclassing Canvas.
 */
package ej.easyjoy.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.activity.ProtractorCamera;
import ej.easyjoy.cal.view.RulerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/** The tool tiles of home pages 1 and 2, each opened the way a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** Home as LogoActivity starts it (type 0 = page 1), swiped to `page`, tile tapped, followed. */
    private static ActivityController<? extends Activity> open(int page, int tile) {
        // An explicit intent, so MainActivity starts without a splash delay.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Type 0 is what the splash sends when no launch page is stored, and it opens pager index
        // 1.
        home.putExtra("type", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        idle(100);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page, false);
        // Lets the page switch settle before the tile is clicked.
        idle(100);
        main.findViewById(tile).performClick();
        // Returns the controller, not the activity, so callers can pause, resume or destroy the
        // screen.
        return follow(main);
    }

    /**
     * The cast is unchecked. The intent names an activity class, and Class.forName loads it by
     * name.
     */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> follow(Activity from) {
        // If the tile started nothing, `intent` is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(cls, intent).setup();
            idle(100);
            return controller;
        } catch (ClassNotFoundException e) {
            // A missing class becomes a test failure that keeps its cause.
            throw new AssertionError(e);
        }
    }

    private static void idle(long ms) {
        // Advances the main looper's virtual clock and runs tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            // Clicks run in argument order, like successive taps.
            activity.findViewById(id).performClick();
        }
    }

    /** Pressed and lifted at once, then the button animations are let run. */
    private static void tap(View button) {
        // (5, 5) lies inside the button. With a time of 0 on both events, the release arrives with
        // no gap, while the press animation is still running.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // 500 ms of virtual time covers both the shrink and the grow-back animations.
        idle(500);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clears the field, then types `text` a key at a time. */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Clearing first means the filters see only the new keys.
        field.setText("");
        for (char c : text.toCharArray()) {
            // Each append is a separate edit, so a filter can drop a single key. For example,
            // binary input "1021" ends as "101".
            field.append(String.valueOf(c));
        }
    }

    /** The rows of a list as its adapter draws them. */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding a fresh holder for each position reads every row, laid out or not.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    // ---- interest (page 2, layout_5_2) ----

    private static void interest(Activity bank, int tab, String principal, String years, String rate) {
        // `tab` picks the mode: layout_1 is simple interest and layout_2 is compound.
        click(bank, tab);
        type(bank, R.id.layout_1_edit1, principal);
        type(bank, R.id.layout_1_edit2, years);
        type(bank, R.id.layout_1_edit3, rate);
        // cal computes from the three fields as they read now.
        click(bank, R.id.cal);
    }

    @Test
    public void interest_simpleAndCompound() {
        Activity bank = open(2, R.id.layout_5_2).get();
        // The result stays hidden until the first calculation.
        assertEquals(View.GONE, bank.findViewById(R.id.lixi_result).getVisibility());

        // Simple interest: 10000 × 4.5% × 3 years = 1350.
        interest(bank, R.id.layout_1, "10000", "3", "4.5");
        // The percent sign is shown once a rate has been entered.
        assertEquals(View.VISIBLE, bank.findViewById(R.id.baifenhao).getVisibility());
        assertEquals("1350.00", text(bank, R.id.lixi_result));
        assertEquals("11350.00", text(bank, R.id.benjinlixi_result));

        // 10000 × 1.045³ = 11411.66125
        interest(bank, R.id.layout_2, "10000", "3", "4.5");
        assertEquals("1411.66", text(bank, R.id.lixi_result));
        assertEquals("11411.66", text(bank, R.id.benjinlixi_result));

        // Rounded half up: 1000 × 3.3% = 33, 1234567.89 × 1% = 12345.6789
        interest(bank, R.id.layout_1, "1000", "1", "3.3");
        assertEquals("33.00", text(bank, R.id.lixi_result));
        assertEquals("1033.00", text(bank, R.id.benjinlixi_result));
        interest(bank, R.id.layout_1, "1234567.89", "1", "1");
        // 12345.6789 rounds to 12345.68, and adding the principal gives 1246913.57.
        assertEquals("12345.68", text(bank, R.id.lixi_result));
        assertEquals("1246913.57", text(bank, R.id.benjinlixi_result));
        // 10000 × 1.035³ = 11087.178375
        interest(bank, R.id.layout_2, "10000", "3", "3.5");
        assertEquals("1087.18", text(bank, R.id.lixi_result));
        assertEquals("11087.18", text(bank, R.id.benjinlixi_result));
        // 100 × 1.005% = 1.005, whose double lies just below it, still rounds up on both tabs
        interest(bank, R.id.layout_1, "100", "1", "1.005");
        assertEquals("1.01", text(bank, R.id.lixi_result));
        assertEquals("101.01", text(bank, R.id.benjinlixi_result));
        interest(bank, R.id.layout_2, "100", "1", "1.005");
        assertEquals("1.01", text(bank, R.id.lixi_result));
        assertEquals("101.01", text(bank, R.id.benjinlixi_result));
    }

    @Test
    public void interest_compoundsEveryStartedYear_emptyFieldsCountAsZero() {
        Activity bank = open(2, R.id.layout_5_2).get();
        // 2.5 years compounds three times: 10000 × 1.1³ = 13310
        interest(bank, R.id.layout_2, "10000", "2.5", "10");
        // Interest is the result minus the principal: 13310 − 10000 = 3310.
        assertEquals("3310.00", text(bank, R.id.lixi_result));

        // Empty years and rate are read as zero, so the interest is 0 and the total equals the
        // principal.
        interest(bank, R.id.layout_1, "10000", "", "");
        assertEquals("0.00", text(bank, R.id.lixi_result));
        assertEquals("10000.00", text(bank, R.id.benjinlixi_result));
        // With no rate entered, the percent sign stays hidden.
        assertEquals(View.GONE, bank.findViewById(R.id.baifenhao).getVisibility());
    }

    // ---- number bases (page 1, layout_3_2) ----

    @Test
    public void numberBases_binaryToOthers() {
        Activity system = open(1, R.id.layout_3_2).get();
        // The default input base is binary.
        type(system, R.id.input, "1010");
        click(system, R.id.convert);
        // 1010 in binary is 10: 12 in octal, A in hex and A in base 32. The source base gets no
        // row of its own.
        assertEquals(Arrays.asList("八进制:12", "十进制:10", "十六进制:A", "三十二进制:A"),
                rows((RecyclerView) system.findViewById(R.id.content_layout)));
    }

    @Test
    public void numberBases_emptyInputAndHexInputRules() {
        Activity system = open(1, R.id.layout_3_2).get();
        // Converting empty input shows the no_input hint and hides the result list.
        click(system, R.id.convert);
        assertEquals(View.VISIBLE, system.findViewById(R.id.no_input).getVisibility());
        assertEquals(View.GONE, system.findViewById(R.id.content_layout).getVisibility());

        // Binary strips digits it cannot hold.
        type(system, R.id.input, "1021");
        assertEquals("101", text(system, R.id.input));

        // Base 16 picked from the popup: letters are upper-cased, others stripped.
        click(system, R.id.show_layout);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.listview);
        // One holder of view type 0 is reused and rebound to each position needed.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        // Popup positions run binary, octal, decimal, hex and base 32, so position 3 is hex.
        list.getAdapter().bindViewHolder(holder, 3);
        holder.itemView.findViewById(R.id.root).performClick();
        assertEquals("十六进制", text(system, R.id.item));
        type(system, R.id.input, "fg");
        // 'f' is upper-cased to F, and 'g', not a hex digit, is dropped.
        assertEquals("F", text(system, R.id.input));
        click(system, R.id.convert);
        assertEquals(View.GONE, system.findViewById(R.id.no_input).getVisibility());
        // F is 15: 1111 in binary and 17 in octal.
        assertEquals(Arrays.asList("二进制:1111", "八进制:17", "十进制:15", "三十二进制:F"),
                rows((RecyclerView) system.findViewById(R.id.content_layout)));

        // Base 32: text keyboard, upper-cased letters kept, at most 12 digits so the value fits.
        click(system, R.id.show_layout);
        list.getAdapter().bindViewHolder(holder, 4);
        holder.itemView.findViewById(R.id.root).performClick();
        assertEquals("三十二进制", text(system, R.id.item));
        // Base 32 needs letters, so the field switches to a text keyboard.
        assertEquals(InputType.TYPE_CLASS_TEXT,
                ((EditText) system.findViewById(R.id.input)).getInputType());
        type(system, R.id.input, "1a");
        assertEquals("1A", text(system, R.id.input));
        click(system, R.id.convert);
        // 1A in base 32 is 1 × 32 + 10 = 42, which is 101010, 52 and 2A.
        assertEquals(Arrays.asList("二进制:101010", "八进制:52", "十进制:42", "十六进制:2A"),
                rows((RecyclerView) system.findViewById(R.id.content_layout)));
        type(system, R.id.input, "vvvvvvvvvvvvv");
        // The thirteenth character is refused, and the lowercase v's are kept as typed.
        assertEquals("vvvvvvvvvvvv", text(system, R.id.input));
        click(system, R.id.convert);
        // Twelve base-32 digits of value 31 give 60 bits all set: 2^60 − 1 = 1152921504606846975,
        // which still fits in a long.
        assertEquals("十进制:1152921504606846975",
                rows((RecyclerView) system.findViewById(R.id.content_layout)).get(2));
    }

    // ---- amount in capitals (page 1, layout_2_2) ----

    private static void keys(Activity upper, String keys) {
        for (char c : keys.toCharArray()) {
            click(upper, c == '.' ? R.id.dot : R.id.n0 + (c - '0'));
        }
    }

    @Test
    public void capitals_twelveFifty() {
        Activity upper = open(1, R.id.layout_2_2).get();
        // The field echoes the keys while the result gives the amount in capitals.
        keys(upper, "12.5");
        assertEquals("12.5", text(upper, R.id.input));
        assertEquals("壹拾贰圆伍角", text(upper, R.id.result));
    }

    @Test
    public void capitals_zeroInsideSecondDotAndClearAll() {
        Activity upper = open(1, R.id.layout_2_2).get();
        keys(upper, "01005");
        // The leading 0 is dropped from the field.
        assertEquals("1005", text(upper, R.id.input));
        // The zeros inside 1005 collapse to one 零, and 整 marks that there is no fraction.
        assertEquals("壹仟零伍圆整", text(upper, R.id.result));

        // clear removes the last digit, leaving 100.
        click(upper, R.id.clear);
        assertEquals("壹佰圆整", text(upper, R.id.result));

        keys(upper, ".3.");
        assertEquals("0.", text(upper, R.id.input));

        // clearall empties the field and brings back the prompt text.
        click(upper, R.id.clearall);
        assertEquals("", text(upper, R.id.input));
        assertEquals("请输入金额", text(upper, R.id.result));
    }

    // ---- sound meter (page 2, layout_8_3) ----

    @Test
    public void soundMeter_readingsGiveAverageMinMax() throws Exception {
        // Each read fills the buffer with one amplitude from `levels`; silence (0) when none is
        // waiting. A steady amplitude a reads 20·log10(a) dB.
        BlockingQueue<Short> levels = new LinkedBlockingQueue<>();
        // Counts reads, so the test can tell when the reading thread has moved past the last
        // scripted level.
        AtomicInteger reads = new AtomicInteger();
        // The provider supplies the source for each AudioRecord the meter creates.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                // poll does not block, so an empty queue gives a read of silence instead of
                // stalling the thread.
                Short level = levels.poll();
                Arrays.fill(data, offset, offset + size, level == null ? 0 : level);
                // Reporting the full size tells the reader every requested sample was filled.
                return size;
            }
        });
        // Granted before the screen opens, so it starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<? extends Activity> controller = open(2, R.id.layout_8_3);
        Activity meter = controller.get();
        try {
            // Starting switches the button label to the stop text.
            click(meter, R.id.start_test);
            assertEquals("停止测试", text(meter, R.id.start_test));
            // Amplitudes 1000, 100 and 10000 read 60, 40 and 80 dB.
            levels.addAll(Arrays.asList((short) 1000, (short) 100, (short) 10000));
            // Waits in real time until the reading thread has taken every level.
            while (!levels.isEmpty()) {
                Thread.sleep(5);
            }
            // The read after the last level starts once that level's reading has been posted.
            int seen = reads.get();
            while (reads.get() <= seen) {
                Thread.sleep(5);
            }
            // idle(0) runs only tasks already posted to the main looper, which includes the
            // reading for 80 dB.
            idle(0);
            // The needle turns 2·dB − 120 degrees: 80 dB → 40.
            assertEquals(40f, meter.findViewById(R.id.image_cursor).getRotation(), 0.01f);

            // Stopping starts the result screen, which is built here from its recorded intent.
            click(meter, R.id.start_test);
            Activity result = follow(meter).get();
            // The average of 60, 40 and 80 is 60; the minimum is 40 and the maximum 80.
            assertEquals("平均 60.0dB", text(result, R.id.result_data_text_one));
            assertEquals("最小 40.0dB  最大 80.0dB", text(result, R.id.result_data_text_two));
            // The large figure appears only after its 2000 ms animation.
            idle(2000);
            assertEquals("60.0dB", text(result, R.id.result_data_image));

            // Stopped before the first reading: the average is NaN and the result screen closes.
            click(meter, R.id.start_test, R.id.start_test);
            assertTrue(follow(meter).get().isFinishing());
        } finally {
            // Tearing the screen down in finally ends the reading work even when a check fails.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void soundMeter_askedOnce_decimalComma_backEndsTimer() throws Exception {
        // A steady amplitude of 1000: 60 dB on every read.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (short) 1000);
                return size;
            }
        });
        // The default locale is saved so finally can restore it for other tests.
        Locale locale = Locale.getDefault();
        // The German locale formats decimals with a comma, so this checks that readings still
        // parse and display.
        Locale.setDefault(Locale.GERMANY);
        ActivityController<? extends Activity> controller = open(2, R.id.layout_8_3);
        Activity meter = controller.get();
        try {
            // Denied: the dialog closing resumes the screen, which asks no more.
            ShadowActivity.PermissionsRequest asked = shadowOf(meter).getLastRequestedPermission();
            // The screen asks for the microphone with request code 1001.
            assertEquals(1001, asked.requestCode);
            // The denial is delivered straight to the activity callback.
            meter.onRequestPermissionsResult(1001, asked.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_DENIED});
            // Pausing and resuming stands in for the permission dialog closing.
            controller.pause().resume();
            // The same request object means no second request was made.
            assertSame(asked, shadowOf(meter).getLastRequestedPermission());

            // Granted later in the settings: readings move the needle under a decimal comma too.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            // Resuming after the grant lets the meter start.
            controller.pause().resume();
            click(meter, R.id.start_test);
            // Real time for the reading thread to post at least one reading.
            Thread.sleep(300);
            idle(0);
            // 60 dB gives 2 × 60 − 120 = 0 degrees.
            assertEquals(0f, meter.findViewById(R.id.image_cursor).getRotation(), 0.01f);
            click(meter, R.id.start_test);
            Activity result = follow(meter).get();
            // A real average keeps the result screen open, unlike the NaN case above.
            assertFalse(result.isFinishing());
            assertEquals("平均 60.0dB", text(result, R.id.result_data_text_one));

            // Back during a test: the timer ends with the screen.
            click(meter, R.id.start_test);
            // Back is pressed while a test is still running.
            meter.onBackPressed();
            controller.pause().stop().destroy();
            // Reads the meter's private Timer field by reflection.
            Field timer = meter.getClass().getDeclaredField("timer");
            timer.setAccessible(true);
            // java.util.Timer throws IllegalStateException when scheduling after cancel, so this
            // proves the timer was cancelled.
            assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(meter)).schedule(
                    new TimerTask() { @Override public void run() { } }, 0));
        } finally {
            // Skips a second destroy when the try block already ran one.
            if (!meter.isDestroyed()) {
                controller.pause().stop().destroy();
            }
            // Restores the locale even if a check failed.
            Locale.setDefault(locale);
        }
    }

    // ---- protractor (page 1, layout_1_3) ----

    @Test
    public void protractor_cameraButtonAddsAndRemovesPreview() throws Exception {
        // Granted first, so the camera button opens the preview instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity protractor = open(1, R.id.layout_1_3).get();
        ViewGroup cameraLayout = protractor.findViewById(R.id.camera);
        // No preview is attached before the camera is switched on.
        assertEquals(0, cameraLayout.getChildCount());

        // The first press adds a ProtractorCamera preview to the camera layout.
        click(protractor, R.id.camera_open);
        assertEquals(1, cameraLayout.getChildCount());
        ProtractorCamera preview = (ProtractorCamera) cameraLayout.getChildAt(0);
        // The surface appearing opens the camera, as the system would report it.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        // Lets the camera setup posted by the surface callback run.
        idle(200);
        // Reads the preview's private camera field so its shadow can be inspected.
        Field field = ProtractorCamera.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(preview);
        assertTrue(shadowOf(camera).isPreviewing());
        // The preview runs turned 90 degrees.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());

        // A second press removes the preview and releases the camera.
        click(protractor, R.id.camera_open);
        assertEquals(0, cameraLayout.getChildCount());
        assertTrue(shadowOf(camera).isReleased());

        // A tap lifted before the 200 ms shrink ends still grows the button back.
        View back = protractor.findViewById(R.id.back);
        tap(back);
        // The scale back to 1 shows the button grew back after the quick release.
        assertEquals(1f, back.getScaleX(), 0.001f);
    }

    // ---- ruler (page 1, layout_1_2) ----

    /** Text the view draws, read off a canvas that records it. */
    private static List<String> drawnText(View view) {
        // Only drawText(String, float, float, Paint) is overridden, so text drawn through other
        // overloads is not recorded.
        List<String> texts = new ArrayList<>();
        // The bitmap takes the view's size, so the view must already be laid out with a non-zero
        // size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        // draw runs the view's onDraw against the recording canvas.
        view.draw(canvas);
        return texts;
    }

    @Test
    @Config(qualifiers = "mdpi")
    public void ruler_measuresGapBetweenPointers() {
        ActivityController<? extends Activity> controller = open(1, R.id.layout_1_2);
        Activity ruler = controller.get();
        RulerView view = ruler.findViewById(R.id.ruler_view);
        // Grab the cm pointer (at y 500) from within 100 px and drag it to y 300; the inch pointer
        // stays at 700. At 160 dpi 400 px is 6.35 cm and 2.50 in.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 420, 0));
        // Moving to 300 leaves 400 px to the inch pointer: 400 / 160 = 2.5 in, and 2.5 × 2.54 =
        // 6.35 cm.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 300, 0));
        List<String> texts = drawnText(view);
        assertTrue(texts.toString(), texts.contains("6.35厘米"));
        assertTrue(texts.toString(), texts.contains("2.50英寸"));

        // The support button opens a popup.
        click(ruler, R.id.ruler_support);
        PopupWindow support = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(support.isShowing());
        // Pausing the activity must dismiss the popup.
        controller.pause();
        assertFalse(support.isShowing());

        // A tap lifted before the 200 ms shrink ends still grows the button back.
        View exit = ruler.findViewById(R.id.ruler_exit);
        tap(exit);
        assertEquals(1f, exit.getScaleX(), 0.001f);
    }

    // ---- periodic table / multiplication table (page 1, layout_2_3 and layout_3_1) ----

    @Test
    public void pictures_periodicAndMultiplicationTables() {
        // Tile layout_2_3 opens the shared picture screen with its periodic-table section.
        Activity periodic = open(1, R.id.layout_2_3).get();
        assertEquals("元素周期表", text(periodic, R.id.clientName));
        assertEquals(View.VISIBLE, periodic.findViewById(R.id.yszq).getVisibility());
        assertEquals(View.GONE, periodic.findViewById(R.id.cfkj).getVisibility());
        // The section's background comes from the yszq_bg drawable.
        assertEquals(R.drawable.yszq_bg,
                shadowOf(periodic.findViewById(R.id.pic).getBackground()).getCreatedFromResId());

        // Tile layout_3_1 opens the same screen with the other section shown and the first one
        // gone.
        Activity times = open(1, R.id.layout_3_1).get();
        assertEquals("乘法口诀", text(times, R.id.clientName));
        assertEquals(View.GONE, times.findViewById(R.id.yszq).getVisibility());
        assertEquals(View.VISIBLE, times.findViewById(R.id.cfkj).getVisibility());
        assertEquals(R.drawable.cfkj_bg,
                shadowOf(times.findViewById(R.id.pic1).getBackground()).getCreatedFromResId());
    }
}
