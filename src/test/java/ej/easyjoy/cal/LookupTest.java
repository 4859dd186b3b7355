/*
 * Exercises lookup and conversion screens: length and temperature units, the formula list and its
 * pictures, area codes, time zones, country codes and the relative-title calculator. `openTile`
 * replays the splash into the home pager, swipes to an absolute page and taps a tile. It then
 * builds whatever activity the tap recorded, finding the class from the intent by reflection.
 * Lists are read through `row`, which binds a fresh view holder for each position instead of
 * reading laid-out children. Because of that, every item counts, including ones that would be off
 * screen. `pick` and `convert` build on these helpers: they open a popup and tap an entry, or type
 * a value, convert it and return each result row as shown.
 */
package ej.easyjoy.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyjoy.cal.activity.FormulaDetailsActivity;
import ej.easyjoy.cal.activity.LogoActivity;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.view.RelationListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The lookup and conversion tools, each opened from its home tile, reading the asset files. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    /** Launcher → MainActivity on page `page`, then the tile `tile` → the activity it starts. */
    private static Activity openTile(int page, int tile) {
        // Stores launch choice 0 so the home screen opens on the tools page. After that, `page` is
        // an absolute pager index.
        DataShare.putValue("defaultLunch", 0);
        // Started without a launcher intent, so it reads only what DataShare holds.
        Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Enough virtual time for the splash's delayed start of MainActivity.
        idle(3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(logo).getNextStartedActivity()).setup().get();
        idle(100);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page, false);
        // Lets the pager settle on the new page before the tile is clicked.
        idle(100);
        main.findViewById(tile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The class comes from the intent itself, so the caller gets whichever screen the tile
        // actually starts.
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        idle(100);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The unchecked cast holds only if the tile starts an Activity subclass, which a
            // started-activity intent requires.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class becomes a test failure that carries the original exception as its
            // cause.
            throw new AssertionError(e);
        }
    }

    private static void idle(long ms) {
        // Advances the main looper's virtual clock and runs tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * setText replaces the whole content in one change, unlike typing key by key.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        // Fails at once if the id is missing or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            // Clicks run in argument order, like successive taps.
            activity.findViewById(id).performClick();
        }
    }

    /** Row `position` of a list as its adapter draws it. */
    private static View row(RecyclerView list, int position) {
        // A holder of the item's own view type is created and then bound, which gives the row
        // exactly as drawn without the list laying it out. Each call makes a new detached view,
        // and clicks on it still reach the listener set during the bind.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Collects the R.id.text label of every adapter position, in adapter order.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    /** Taps the `position`-th entry of the unit / zone popup that `opener` shows. */
    private static void pick(Activity activity, int opener, int position) {
        // The opener shows the popup that is read on the next line.
        click(activity, opener);
        // Popups are tracked by the application shadow, so the latest one is the one just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.listview);
        // The entry's root view carries the click listener, so clicking a freshly bound copy
        // selects that position.
        row(list, position).findViewById(R.id.root).performClick();
    }

    private static List<String> convert(Activity activity, String value) {
        // The value replaces any earlier input before convert is pressed.
        type(activity, R.id.input, value);
        click(activity, R.id.convert);
        // The result list lives under content_layout, and each row reads "unit:value".
        return rows((RecyclerView) activity.findViewById(R.id.content_layout));
    }

    /**
     * Finds the first row starting with `unit` plus a colon and parses the rest as a double. For
     * example "千米(km):0.0025" gives 0.0025. Because of the colon, "尺" matches the 尺 row but not
     * the 英尺(ft) row.
     */
    private static void assertRow(List<String> rows, String unit, double expected) {
        for (String row : rows) {
            if (row.startsWith(unit + ":")) {
                double shown = Double.parseDouble(row.substring(unit.length() + 1));
                // The tolerance is relative, 1e-12 of the expected value, so an expected 0 would
                // need an exact match.
                assertEquals(row, expected, shown, Math.abs(expected) * 1e-12);
                return;
            }
        }
        // The message lists every row, so a renamed unit is easy to spot.
        throw new AssertionError(unit + " not in " + rows);
    }

    @Test
    public void lengthTileConvertsFromTheChosenUnit() {
        // Tile layout_5_3 on page 2 opens the length converter, titled with item_cdhs.
        Activity unit = openTile(2, R.id.layout_5_3);
        assertEquals(unit.getString(R.string.item_cdhs), text(unit, R.id.clientName));

        List<String> fromMetre = convert(unit, "2.5");
        // Fifteen result rows for the metre default.
        assertEquals(15, fromMetre.size());
        // 2.5 m is 0.0025 km and 250 cm.
        assertRow(fromMetre, "千米(km)", 0.0025);
        assertRow(fromMetre, "厘米(cm)", 250);
        // An inch is exactly 0.0254 m, so 2.5 m is about 98.425 in.
        assertRow(fromMetre, "英寸(in)", 2.5 / 0.0254);
        // One 尺 is a third of a metre, so 2.5 m × 3 gives 7.5.
        assertRow(fromMetre, "尺", 7.5);
        // The whole string is compared: 2.5e9 nm must print as plain digits, with no exponent and
        // no trailing .0.
        assertTrue(fromMetre.contains("纳米(nm):2500000000"));

        // Entry 8 of the unit popup is the mile, and choosing it changes the unit label.
        pick(unit, R.id.button, 8);
        assertEquals("英里(mi)", text(unit, R.id.item));
        List<String> fromMile = convert(unit, "1");
        // 1 mi is 1609.344 m and 5280 ft, each printed with no trailing zeros.
        assertTrue(fromMile.toString(), fromMile.contains("米(m):1609.344"));
        assertTrue(fromMile.toString(), fromMile.contains("英尺(ft):5280"));

        // Empty input shows the no_input hint and hides the result list.
        type(unit, R.id.input, "");
        click(unit, R.id.convert);
        assertEquals(View.VISIBLE, unit.findViewById(R.id.no_input).getVisibility());
        assertEquals(View.GONE, unit.findViewById(R.id.content_layout).getVisibility());
    }

    @Test
    public void temperatureTileConvertsFromEveryUnit() {
        // Tile layout_7_1 on page 2 opens the temperature converter, titled with item_wdhs.
        Activity wd = openTile(2, R.id.layout_7_1);
        assertEquals(wd.getString(R.string.item_wdhs), text(wd, R.id.clientName));
        // 212 °F is 100 °C, 373.15 K, 671.67 °Ra and 80 °Re. Every value has two decimals, and the
        // source unit is left out of its own results.
        assertEquals("[摄氏度(°C):100.00, 开尔文(K):373.15, 兰氏度(°Ra):671.67, 列氏度(°Re):80.00]",
                convert(wd, "212").toString());
        // Popup order is °F, °C, K, °Ra, °Re, so entry 1 is Celsius.
        pick(wd, R.id.button, 1);
        assertEquals("[华氏度(°F):212.00, 开尔文(K):373.15, 兰氏度(°Ra):671.67, 列氏度(°Re):80.00]",
                convert(wd, "100").toString());
        pick(wd, R.id.button, 2);
        // 300 K: 300 − 273.15 = 26.85 °C, 26.85 × 1.8 + 32 = 80.33 °F, 300 × 1.8 = 540 °Ra, and
        // 26.85 × 0.8 = 21.48 °Re.
        assertEquals("[华氏度(°F):80.33, 摄氏度(°C):26.85, 兰氏度(°Ra):540.00, 列氏度(°Re):21.48]",
                convert(wd, "300").toString());
        pick(wd, R.id.button, 3);
        // 540 °Ra ÷ 1.8 gives back 300 K, so the other values match the Kelvin case.
        assertEquals("[华氏度(°F):80.33, 摄氏度(°C):26.85, 开尔文(K):300.00, 列氏度(°Re):21.48]",
                convert(wd, "540").toString());
        pick(wd, R.id.button, 4);
        // 21.48 °Re ÷ 0.8 = 26.85 °C, which again yields the same row values.
        assertEquals("[华氏度(°F):80.33, 摄氏度(°C):26.85, 开尔文(K):300.00, 兰氏度(°Ra):540.00]",
                convert(wd, "21.48").toString());

        type(wd, R.id.input, "");
        click(wd, R.id.convert);
        // The empty-input rule holds for this converter too.
        assertEquals(View.VISIBLE, wd.findViewById(R.id.no_input).getVisibility());
    }

    @Test
    public void formulaRowOpensItsPictures() {
        // Tile layout_2_1 on page 1 opens the formula list on its first tab.
        Activity formulas = openTile(1, R.id.layout_2_1);
        RecyclerView list = formulas.findViewById(R.id.listview);
        assertEquals("勾股定理：a²+b²=c²", rows(list).get(0));

        // layout_2 switches to the second tab, and the same list is refilled.
        click(formulas, R.id.layout_2);
        assertEquals("牛顿第二定律：F=ma", rows(list).get(0));
        // The detached row still has the adapter's listener bound, so the click starts the details
        // screen.
        row(list, 1).findViewById(R.id.root).performClick();
        Intent intent = shadowOf(formulas).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(FormulaDetailsActivity.class, intent).setup().get();

        // The details title is the tapped formula's full text.
        assertEquals("匀变速直线运动：v=v0+at，x=v0t+at²/2", text(details, R.id.clientName));
        LinearLayout content = details.findViewById(R.id.content_layout);
        // This formula has two pictures, each in its own ImageView under content_layout.
        assertEquals(2, content.getChildCount());
        for (int i = 0; i < 2; i++) {
            // Each picture must be backed by a bitmap 400 px wide.
            assertEquals(400, ((BitmapDrawable) ((ImageView) content.getChildAt(i)).getDrawable())
                    .getBitmap().getWidth());
        }
    }

    @Test
    public void areaCodesByPlaceAndByCode() {
        // Tile layout_4_1 on page 1 opens the area-code lookup, starting on the search by place.
        Activity quhao = openTile(1, R.id.layout_4_1);
        type(quhao, R.id.Spinner1, "杭州");
        click(quhao, R.id.spinner_button1);
        // A result shows the code after 区号 and three spaces, then the province and city on the
        // next line.
        assertEquals("区号   0571\n浙江杭州", text(quhao, R.id.result));
        type(quhao, R.id.Spinner1, "火星");
        click(quhao, R.id.spinner_button1);
        // An unmatched place shows the unknown string in the result area.
        assertEquals(quhao.getString(R.string.unknown), text(quhao, R.id.result));
        type(quhao, R.id.Spinner1, "");
        click(quhao, R.id.spinner_button1);
        // Empty input is refused with a toast, and no search runs.
        assertEquals(quhao.getString(R.string.input_search), ShadowToast.getTextOfLatestToast());

        // layout_2 switches to the search by code, which uses Spinner2 and its own button.
        click(quhao, R.id.layout_2);
        type(quhao, R.id.Spinner2, "0898");
        click(quhao, R.id.spinner_button2);
        // A code shared by several places lists each one, separated by a blank line.
        assertEquals("区号   0898\n海南海口\n\n区号   0898\n海南三亚", text(quhao, R.id.result));
        type(quhao, R.id.Spinner2, "0");
        click(quhao, R.id.spinner_button2);
        // A one-character code is refused with the least_2_char toast.
        assertEquals(quhao.getString(R.string.least_2_char), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timeZonesByCityAndByZone() {
        // Tile layout_4_3 on page 1 opens the time-zone lookup.
        Activity shiqu = openTile(1, R.id.layout_4_3);
        type(shiqu, R.id.Spinner1, "东京");
        click(shiqu, R.id.spinner_button1);
        // A city gives its UTC offset, then the city name.
        assertEquals("UTC+09:00\n东京", text(shiqu, R.id.result));
        type(shiqu, R.id.Spinner1, "火星");
        click(shiqu, R.id.spinner_button1);
        // An unknown city and empty input follow the same rules as the area-code lookup.
        assertEquals(shiqu.getString(R.string.unknown), text(shiqu, R.id.result));
        type(shiqu, R.id.Spinner1, "");
        click(shiqu, R.id.spinner_button1);
        assertEquals(shiqu.getString(R.string.input_search), ShadowToast.getTextOfLatestToast());

        click(shiqu, R.id.layout_2);
        // Lets the tab switch settle before the zone popup is opened.
        idle(100);
        // Entry 1 of the zone popup is UTC+09:00, and picking it fills Spinner2.
        pick(shiqu, R.id.button2, 1);
        assertEquals("UTC+09:00", text(shiqu, R.id.Spinner2));
        click(shiqu, R.id.spinner_button2);
        // A zone search lists every city in that zone after a blank line, joined with 、.
        assertEquals("UTC+09:00\n\n该时区的城市：东京、首尔", text(shiqu, R.id.result));
    }

    @Test
    public void countryCodesByNameAndByCode() {
        // Tile layout_5_1 on page 2 opens the country-code lookup.
        Activity mcc = openTile(2, R.id.layout_5_1);
        // two typed letters list the matching names; a pick fills the field
        type(mcc, R.id.Spinner1, "中国");
        // The suggestion list appears after a delay, so the clock is advanced before checking it.
        idle(200);
        RecyclerView suggestions = mcc.findViewById(R.id.listview);
        assertTrue(suggestions.isShown());
        // Suggestions are the country names that match the typed text.
        assertEquals("[中国, 中国香港, 中国澳门]", rows(suggestions).toString());
        row(suggestions, 1).findViewById(R.id.root).performClick();
        // Picking a suggestion copies its name into the field.
        assertEquals("中国香港", text(mcc, R.id.Spinner1));
        idle(200);
        // The list hides again once the pick has settled.
        assertFalse(suggestions.isShown());
        type(mcc, R.id.Spinner1, "日本");
        click(mcc, R.id.spinner_button1);
        // A found country prints six labelled lines, each ending in a newline, the last one
        // included.
        assertEquals("中文简称   日本\n中文全称   日本国\n英文简称   Japan\n二字母代码   JP\n三字母代码   JPN\n国际区号   +81\n",
                text(mcc, R.id.result));
        type(mcc, R.id.Spinner1, "7");
        click(mcc, R.id.spinner_button1);
        // A single character is refused with the least_2_char toast.
        assertEquals(mcc.getString(R.string.least_2_char), ShadowToast.getTextOfLatestToast());
        // a dialling code finds every country that shares it
        type(mcc, R.id.Spinner1, "+7");
        click(mcc, R.id.spinner_button1);
        assertTrue(text(mcc, R.id.result).contains("中文简称   俄罗斯"));
        assertTrue(text(mcc, R.id.result).contains("中文简称   哈萨克斯坦"));
        // an English short name that no full name or code holds
        type(mcc, R.id.Spinner1, "France");
        click(mcc, R.id.spinner_button1);
        // The English short name still finds the Chinese entry.
        assertTrue(text(mcc, R.id.result).contains("中文简称   法国"));
        // the suggestion list as a layout would inflate it shows too
        RelationListView inflated =
                new RelationListView(mcc, Robolectric.buildAttributeSet().build());
        ((FrameLayout) mcc.findViewById(android.R.id.content)).addView(inflated);
        // Dismissing first means the showing state can come only from showAtLocation.
        inflated.dismiss();
        inflated.showAtLocation(0, 0);
        assertTrue(inflated.isShowing());

        // The second tab searches by two- or three-letter code.
        click(mcc, R.id.layout_2);
        type(mcc, R.id.Spinner2, "JP");
        click(mcc, R.id.spinner_button2);
        // A two-letter code finds the record whose full name contains 日本国.
        assertTrue(text(mcc, R.id.result).contains("中文全称   日本国"));
        type(mcc, R.id.Spinner2, "DEU");
        click(mcc, R.id.spinner_button2);
        // no two-letter code holds "DEU", so the three-letter codes are searched
        assertTrue(text(mcc, R.id.result).contains("DE\n"));
        assertTrue(text(mcc, R.id.result).contains("德意志联邦共和国"));
        type(mcc, R.id.Spinner2, "ZZ");
        click(mcc, R.id.spinner_button2);
        // A code that matches nothing shows the unknown string.
        assertEquals(mcc.getString(R.string.unknown), text(mcc, R.id.result));
    }

    @Test
    public void relativesChainReverseUndoAndClear() {
        // Tile layout_9_1 on page 3 opens the relative-title calculator.
        Activity guanxi = openTile(3, R.id.layout_9_1);
        // Each key appends one link to the chain that starts from 我. Father then elder brother
        // reads 我的爸爸的哥哥 and resolves to 伯父.
        click(guanxi, R.id.fu, R.id.xiong);
        assertEquals("我的爸爸的哥哥", text(guanxi, R.id.input));
        assertEquals("伯父", text(guanxi, R.id.result));

        // hucha reverses the question: what that relative calls me. The input line shows the
        // callme string.
        click(guanxi, R.id.hucha);
        assertEquals(guanxi.getString(R.string.callme), text(guanxi, R.id.input));
        assertEquals("侄子/侄女", text(guanxi, R.id.result));
        // A second press restores the forward title.
        click(guanxi, R.id.hucha);
        assertEquals("伯父", text(guanxi, R.id.result));

        // back removes only the last link of the chain.
        click(guanxi, R.id.back);
        assertEquals("我的爸爸", text(guanxi, R.id.input));
        assertEquals("爸爸", text(guanxi, R.id.result));

        // of 嫂子/妻子/弟媳 only 妻子 has a father with a name; the others' "too far" is dropped
        click(guanxi, R.id.er, R.id.qi, R.id.fu);
        assertEquals("岳父", text(guanxi, R.id.result));

        // clear resets the chain to 我 and hides the result.
        click(guanxi, R.id.clear);
        assertEquals("我", text(guanxi, R.id.input));
        assertEquals(View.GONE, guanxi.findViewById(R.id.result).getVisibility());
        click(guanxi, R.id.fu, R.id.fu, R.id.fu);
        // Three fathers give 曾祖父.
        assertEquals("曾祖父", text(guanxi, R.id.result));
        click(guanxi, R.id.fu);
        // A fourth father goes past the supported depth: the too-far tip is shown and the fu key
        // is disabled.
        assertEquals(guanxi.getString(R.string.tips_too_fra), text(guanxi, R.id.result));
        assertFalse(guanxi.findViewById(R.id.fu).isEnabled());

        // A chain of mother then wife gives the same_sex message, and the er key is disabled as
        // well.
        click(guanxi, R.id.clear, R.id.mu, R.id.qi);
        assertEquals(guanxi.getString(R.string.same_sex), text(guanxi, R.id.result));
        assertFalse(guanxi.findViewById(R.id.er).isEnabled());
    }
}
