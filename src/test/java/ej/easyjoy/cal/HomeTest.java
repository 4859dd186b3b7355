/*
 * Drives the app's home flow under Robolectric: the launcher intent into the splash screen, the
 * delayed start of the main pager, the back-key exit window, the history screen the calculator
 * fills, settings, about and privacy, the recommended-app list and the rotating ad view.
 * Robolectric records an activity's started intents without launching them. `start` and `follow`
 * read the next recorded intent, assert its target class and then build that activity from the
 * same intent. The main looper runs on a virtual clock, so `idle` must advance it before any
 * posted delay, fade or dismissal takes effect. DataShare values set before or during a test carry
 * into every later `start` in that test.
 */
package ej.easyjoy.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyfone.advert.AdvertActivity;
import ej.easyjoy.cal.activity.AboutUsActivity;
import ej.easyjoy.cal.activity.HistoryActivity;
import ej.easyjoy.cal.activity.LogoActivity;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.activity.PrivacyActivity;
import ej.easyjoy.cal.activity.SettingActivity;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.view.MainADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * Each test method runs against a freshly created application, which is why the first test can
 * expect an open count of exactly 1.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Moves the main looper's clock forward by `ms` and runs every task due by then. Without it,
     * delayed work such as the splash timer or the end of the exit window never runs.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the app from the launcher intent and follows the splash into MainActivity. */
    private static MainActivity start() {
        // The package's launcher intent resolves through the manifest, so this starts from the
        // same activity a home-screen tap would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ag360.apk");
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
        // The splash starts MainActivity only after a delay, so the clock is advanced first; 3000
        // ms is enough in these tests for the started intent to be recorded.
        idle(3000);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash forwards the stored launch-page choice as the int extra `type`; -1 would show
        // the extra was missing.
        assertEquals(DataShare.getValue("defaultLunch"), next.getIntExtra("type", -1));
        // The recorded intent is replayed by hand, so MainActivity sees exactly the extras the
        // splash put in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets work posted during setup, such as pager layout, finish before callers inspect the
        // screen.
        idle(100);
        return main;
    }

    /**
     * Used for every hop after the first one; `from` must already have started an activity, or
     * `next` is null and the call fails.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T to = Robolectric.buildActivity(cls, next).setup().get();
        idle(100);
        return to;
    }

    private static int page(MainActivity main) {
        // Pager index 0 is the calculator and 1 is the tools page, as the launch-page tests below
        // show.
        return ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem();
    }

    private static void back(Activity activity) {
        // Both halves of the key are sent, so the activity sees the press whether it reacts on key
        // down or on the key up that normally triggers onBackPressed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String text(View root, int id) {
        // Throws if `id` is missing or is not a TextView, so a wrong id fails the test right here.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void press(Activity activity, int... ids) {
        // Clicks run in argument order, so a list of key ids types a calculation such as 1 + 2 =
        // the way a user would.
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void launcherCountsStartFadesLogoAndOpensToolsPageAndBackTwiceExits() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ag360.apk");
        // The manifest's launcher entry is the splash screen, not MainActivity.
        assertEquals(LogoActivity.class.getName(), launch.getComponent().getClassName());
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();

        // The splash counts app starts when it is created; on a fresh application the first start
        // reads 1.
        assertEquals(1, DataShare.getValue("openTimes"));
        // The shadow keeps every animation started on the view. The first one is the logo fade,
        // which lasts 2000 ms.
        List<Animation> fades = shadowOf((View) logo.findViewById(R.id.start_iv)).getAnimations();
        assertTrue(fades.get(0) instanceof AlphaAnimation);
        assertEquals(2000, fades.get(0).getDuration());
        idle(3000);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With no launch page stored, the splash sends type 0.
        assertEquals(0, next.getIntExtra("type", -1));
        // The splash finishes itself, so back from the home screen cannot return to it.
        assertTrue(logo.isFinishing());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        idle(100);
        // Type 0 opens pager index 1 of four pages, the tools page, and not the calculator at
        // index 0.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(1, page(main));
        // The title follows the page shown: the tools page shows the all_g string.
        assertEquals(main.getString(R.string.all_g), text(main.getWindow().getDecorView(), R.id.clientName));
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting2).getVisibility());

        // The first back on the launch page only shows the exit toast. A second back inside the
        // window finishes the activity.
        back(main);
        assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        // Destroying through the controller runs onDestroy. The check then requires that no
        // receiver for connectivity changes is still registered with the application.
        controller.destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void backReturnsToLaunchPageFirstAndExitWindowLastsTwoSeconds() {
        // Launch choice 1 maps to pager index 0, so this run opens on the calculator.
        DataShare.putValue("defaultLunch", 1);
        MainActivity main = start();
        assertEquals(0, page(main));
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);

        // a volume key is not taken for back
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // The volume key leaves the page where it was.
        assertEquals(3, page(main));
        back(main);
        // Back from any page other than the launch page first returns to the launch page and shows
        // no toast.
        assertEquals(0, page(main));
        assertNull(ShadowToast.getLatestToast());

        back(main);
        // Only now, on the launch page, does back open the exit window.
        assertEquals(1, ShadowToast.shownToastCount());
        // 2100 ms passes the two-second window, so the next back counts as a new first press. It
        // shows a second toast and does not exit.
        idle(2100);
        back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // This press falls inside the new window, so the activity finishes.
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void calculatorResultsListedNewestFirstWithTimeAndDeleteAllAfterConfirm() {
        DataShare.putValue("defaultLunch", 1);
        MainActivity main = start();
        // Two finished calculations, 1+2=3 and 4×5=20, with C clearing the display between them.
        // Each = adds one entry to the stored history.
        press(main, R.id.one, R.id.add, R.id.two, R.id.equal, R.id.c, R.id.four, R.id.mul, R.id.five, R.id.equal);
        // History is kept in the shared-preference store named "history", one entry per result.
        assertEquals(2, DataShare.getSharedPreference("history").size());

        press(main, R.id.history);
        HistoryActivity history = follow(main, HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getItemCount());
        // The list puts the newest result first, so the later 4×5 is in row 0.
        assertEquals("4×5=20", text(list.getChildAt(0), R.id.text));
        assertEquals("1+2=3", text(list.getChildAt(1), R.id.text));
        // Each row shows the time as a four-digit year, two-digit month and day, then hours and
        // minutes.
        assertTrue(text(list.getChildAt(0), R.id.time).matches("\\d{4}年\\d{2}月\\d{2} \\d{2}:\\d{2}"));

        // cancel keeps everything; confirm empties the list and the store
        press(history, R.id.deletall);
        // The delete-all button opens a confirm dialog, which is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(history.getString(R.string.deleteAll), text(dialog.getWindow().getDecorView(), R.id.text));
        // Cancel closes the dialog and leaves both the list and the store unchanged.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, list.getAdapter().getItemCount());

        press(history, R.id.deletall);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        // Lets the posted list refresh run before the counts are read.
        idle(100);
        assertFalse(dialog.isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
        // The adapter count and the laid-out children are both checked, so rows still on screen
        // are caught as well.
        assertEquals(0, list.getChildCount());
        assertTrue(DataShare.getSharedPreference("history").isEmpty());
    }

    @Test
    public void settingsLaunchPageChoiceIsStoredAndNextStartOpensCalculator() {
        MainActivity main = start();
        // The settings entry is the setting2 view that the first test found visible.
        press(main, R.id.setting2);
        SettingActivity settings = follow(main, SettingActivity.class);

        // The launch-page row opens a single-choice dialog. idle lets its list lay out before the
        // rows are read.
        press(settings, R.id.shezhi_qidongye);
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.item_list);
        assertEquals(2, rows.getChildCount());
        // Row 0, the tools page, starts out marked as the current choice.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.img).getVisibility());
        assertEquals(settings.getString(R.string.item_jsq), text(rows.getChildAt(1), R.id.text));
        // Picking row 1 only marks it. The choice is stored when confirm is pressed.
        rows.getChildAt(1).findViewById(R.id.root).performClick();
        idle(100);
        dialog.findViewById(R.id.confirm).performClick();

        assertFalse(dialog.isShowing());
        // The stored value 1 is what `start` later checks against the splash's type extra.
        assertEquals(1, DataShare.getValue("defaultLunch"));
        assertEquals(settings.getString(R.string.szcg), ShadowToast.getTextOfLatestToast());

        // A second start in the same test reads the stored choice, opens on the calculator, and
        // counts a second app start.
        MainActivity again = start();
        assertEquals(0, page(again));
        assertEquals(settings.getString(R.string.item_jsq), text(again.getWindow().getDecorView(), R.id.clientName));
        assertEquals(2, DataShare.getValue("openTimes"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void settingsShareRateAndSupportUs() {
        MainActivity main = start();
        press(main, R.id.setting2);
        SettingActivity settings = follow(main, SettingActivity.class);

        press(settings, R.id.share);
        // Sharing wraps an ACTION_SEND intent in a chooser, so the intent actually sent is read
        // from EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is a fixed download-page link that carries the package name.
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.ag360.apk",
                share.getStringExtra(Intent.EXTRA_TEXT));

        press(settings, R.id.high_opinion_layout);
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The rate row opens a market: details URI for the package id shown here.
        assertEquals(Uri.parse("market://details?id=ej.easyjoy.multicalculator.cn"), market.getData());

        press(settings, R.id.support_us_layout);
        // Popups are tracked by the application shadow, not the activity, so the latest one is
        // read there.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // A non-null animation on the view means the popup started its rotation when it opened.
        assertNotNull(popup.getContentView().findViewById(R.id.support_us_rotate_anim).getAnimation());
    }

    @Test
    public void aboutUsShowsNameAndVersionAndOpensPrivacyPolicy() throws Exception {
        MainActivity main = start();
        press(main, R.id.setting2);
        SettingActivity settings = follow(main, SettingActivity.class);
        press(settings, R.id.about_us_layout);
        AboutUsActivity about = follow(settings, AboutUsActivity.class);

        View root = about.getWindow().getDecorView();
        assertEquals(about.getString(R.string.app_name), text(root, R.id.about_name));
        // The version line is the word 版本 followed by the version name 1.0.
        assertEquals("版本 1.0", text(root, R.id.about_version));

        press(about, R.id.about_privacy);
        PrivacyActivity privacy = follow(about, PrivacyActivity.class);
        String policy;
        // The asset is read directly as UTF-8, so the screen can be compared against the exact
        // file contents. try-with-resources closes the stream.
        try (InputStream in = privacy.getAssets().open("privacy_policy.txt")) {
            policy = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(policy.contains("隐私政策"));
        // The privacy screen shows the whole asset text unchanged.
        assertEquals(policy, text(privacy.getWindow().getDecorView(), R.id.policy_content));
    }

    @Test
    public void recommendedAppsListsOnlyUninstalledAdvertAppsAndTapDownloads() {
        PackageInfo sudoku = new PackageInfo();
        sudoku.packageName = "com.newsudo";
        // Registering the package makes it count as installed, so the advert list leaves it out.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sudoku);

        // The advert screen is built on its own from an explicit intent and is not reached through
        // home.
        AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdvertActivity.class)).setup().get();
        idle(100);
        RecyclerView list = advert.findViewById(R.id.rview);
        // advert.txt: this app (installed), 数独 (installed above), 时钟秒表, 亲戚称呼计算器
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("时钟秒表", text(list.getChildAt(0), R.id.name));
        assertEquals("表盘时钟与秒表计时", text(list.getChildAt(0), R.id.desc));
        assertEquals("亲戚称呼计算器", text(list.getChildAt(1), R.id.name));

        // A tap starts its download with the progress dialog.
        list.getChildAt(0).findViewById(R.id.root).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        // The download dialog is titled with the tapped app's name.
        assertEquals("时钟秒表", text(download.getWindow().getDecorView(), R.id.app_name));
    }

    @Test
    public void adViewTurnsIconOnlineAndStopsOnceDetached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ad view is created in code and attached to a plain activity, so its behaviour
        // depends only on being attached.
        MainADView ad = new MainADView(activity);
        content.addView(ad);
        View icon = ad.findViewById(R.id.icon);
        // A real sleep is used because the rotation is driven from another thread in wall-clock
        // time. idle(10) then runs whatever that thread posted to the main looper.
        Thread.sleep(100);
        idle(10);
        assertTrue(icon.getRotation() > 0);

        // Detaching the view must stop the rotation.
        content.removeView(ad);
        // The 50 ms pause lets any tick already in flight land before the baseline rotation is
        // read.
        Thread.sleep(50);
        idle(10);
        float stopped = icon.getRotation();
        Thread.sleep(100);
        idle(10);
        // The delta is 0, so a single further tick after detach would fail the check.
        assertEquals(stopped, icon.getRotation(), 0);
    }
}
