/*
 * Robolectric test that goes from the splash screen into a Sudoku game and checks its rules only
 * through the UI. It reads the 81 dealt cells from the grid, solves a copy with a backtracking
 * solver, then enters digits through the on-screen keys. Cells are indexed row by row from 0 to
 * 80, and peers and solve both use that indexing. The steps depend on order, because each digit
 * press goes to whichever cell the previous click selected.
 */
package com.newsudo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ag360.apk.R;

import ej.easyfone.advert.AdvertManager;
import ej.easyjoy.cal.activity.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SudoTest {

    @Test
    public void tileOpensPuzzleThatRefusesClashesAndReportsSolved() {
        // Wifi up: Tools.canShowTuiJian needs a connected network, AdvertManager.canShow() wifi.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow NetworkInfo reports a connected wifi network. It is registered both as the
        // active network and under TYPE_WIFI, so both kinds of lookup find it.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        AdvertManager.onDestory(); // a fresh process: no manager left from an earlier home screen

        Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Three idle seconds let the splash screen's delayed start run. The intent it started is
        // then used to build the home activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Activity home = Robolectric.buildActivity(ej.easyjoy.cal.activity.MainActivity.class,
                shadowOf(logo).getNextStartedActivity()).setup().get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(3);
        // The tile is looked up after the pager has been moved to item index 3.
        View tile = home.findViewById(R.id.layout_9_2);
        assertEquals(View.VISIBLE, tile.getVisibility());
        tile.performClick();
        Intent game = shadowOf(home).getNextStartedActivity();
        // The unqualified MainActivity resolves to the game activity in this test's package, not
        // the calculator home activity named in full above.
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        Activity sudo = Robolectric.buildActivity(MainActivity.class, game).setup().get();

        TextView[] cells = new TextView[81];
        int[] board = new int[81];
        LinearLayout grid = (LinearLayout) sudo.findViewById(R.id.sudo_grid);
        for (int i = 0; i < 81; i++) {
            // Each grid row is a LinearLayout child, so index i sits in row i / 9 and column i %
            // 9. For example, i = 40 is row 4, column 4.
            cells[i] = (TextView) ((LinearLayout) grid.getChildAt(i / 9)).getChildAt(i % 9);
            String text = cells[i].getText().toString();
            // An empty cell is stored as 0, the value that solve treats as open.
            board[i] = text.isEmpty() ? 0 : Integer.parseInt(text);
        }
        // puzzle keeps the board as dealt, while board is filled in place by solve. The assert
        // fails if the dealt board has no solution.
        int[] puzzle = board.clone();
        assertTrue(solve(board, 0));
        int first = 0;
        int given = 0;
        // first is the lowest open cell and given the lowest dealt cell. Since first is the lowest
        // open cell, every cell before it is a given.
        while (puzzle[first] != 0) {
            first++;
        }
        while (puzzle[given] == 0) {
            given++;
        }
        // a given cell cannot be chosen: the digit goes to the cell chosen before
        cells[first].performClick();
        // Selecting first, then clicking given, then pressing first's solution digit shows that
        // the given cell kept its value and the digit went to first.
        cells[given].performClick();
        press(sudo, board[first]);
        assertEquals(String.valueOf(puzzle[given]), cells[given].getText().toString());
        assertEquals(String.valueOf(board[first]), cells[first].getText().toString());

        // the same digit again in its row, column or box is refused
        int peer = first + 1;
        // Searches forward from first + 1 for an open cell that shares a row, column or box with
        // first.
        while (puzzle[peer] != 0 || !peers(peer, first)) {
            peer++;
        }
        cells[peer].performClick();
        press(sudo, board[first]);
        // The refused digit leaves the peer empty, and the app shows the conflict toast instead.
        assertEquals("", cells[peer].getText().toString());
        assertEquals(sudo.getString(R.string.sudo_conflict), ShadowToast.getTextOfLatestToast());

        TextView message = (TextView) sudo.findViewById(R.id.sudo_message);
        // Every open cell lies after first, and first is already filled, so this loop completes
        // the board. The message must stay empty before each entry and read solved only after the
        // last one.
        for (int i = first + 1; i < 81; i++) {
            if (puzzle[i] == 0) {
                assertEquals("", message.getText().toString());
                cells[i].performClick();
                press(sudo, board[i]);
                assertEquals(String.valueOf(board[i]), cells[i].getText().toString());
            }
        }
        assertEquals(sudo.getString(R.string.sudo_solved), message.getText().toString());

        // erasing a cell takes the board back to unsolved; a new game deals a fresh puzzle
        cells[first].performClick();
        sudo.findViewById(R.id.sudo_erase).performClick();
        assertEquals("", cells[first].getText().toString());
        assertEquals("", message.getText().toString());

        sudo.findViewById(R.id.sudo_new).performClick();
        // Counting characters works because a filled cell shows one digit and an open one none. 81
        // - 45 = 36 means a new deal leaves 45 cells open.
        int shown = 0;
        for (TextView cell : cells) {
            shown += cell.getText().length();
        }
        assertEquals(81 - 45, shown);
    }

    private static boolean peers(int a, int b) {
        // Cells are peers when they share a row (index / 9), a column (index % 9), or a 3x3 box
        // (index / 27 for the box row and column / 3 for the box column). For example, 0 and 20
        // share box 0, while 0 and 30 do not because 30 / 27 = 1. A cell counts as its own peer.
        return a / 9 == b / 9 || a % 9 == b % 9 || (a / 27 == b / 27 && a % 9 / 3 == b % 9 / 3);
    }

    private static void press(Activity sudo, int digit) {
        LinearLayout keys = (LinearLayout) sudo.findViewById(R.id.sudo_keys);
        // Key child index is digit - 1. Callers pass solved digits, which are 1 to 9.
        keys.getChildAt(digit - 1).performClick();
    }

    /** Backtracking solver over the shown cells. */
    private static boolean solve(int[] board, int pos) {
        if (pos == 81) {
            return true;
        }
        // Cells that are already filled, whether dealt or placed on an earlier step, are skipped.
        if (board[pos] != 0) {
            return solve(board, pos + 1);
        }
        for (int digit = 1; digit <= 9; digit++) {
            boolean fits = true;
            for (int i = 0; i < 81 && fits; i++) {
                // A digit fits only when no peer holds it. The cell itself is still 0 here, so its
                // self-match never blocks a digit.
                fits = !(peers(i, pos) && board[i] == digit);
            }
            if (fits) {
                board[pos] = digit;
                if (solve(board, pos + 1)) {
                    return true;
                }
            }
        }
        // Resetting to 0 before returning false removes the last digit tried, so checks made after
        // backtracking do not see an abandoned value.
        board[pos] = 0;
        return false;
    }
}
