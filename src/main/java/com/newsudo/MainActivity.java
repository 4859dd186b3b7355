/*
 * Builds a 9x9 grid of TextViews and a row of digit keys at runtime, and keeps every cell in step
 * with a Sudo board by redrawing all 81 cells after each change. A tap on a cell records its row
 * and column unless the board marks it as given. A tap on a digit key or the erase view calls
 * fill, which checks the chosen cell against the board before writing. newGame replaces the board
 * and clears the selection; it runs at the end of onCreate, so the grid is never drawn without a
 * board.
 */
package com.newsudo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ag360.apk.R;

import ej.easyjoy.cal.activity.BaseActivity;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;

/**
 * Sudoku: tap an empty cell of the 9x9 grid, then a digit or erase. A digit that clashes with its
 * row, column or box is refused.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private Sudo mSudo;
    private TextView[][] mCells = new TextView[9][9];
    private TextView mMessage;
    /**
     * A row of -1 means no cell is chosen: fill ignores keys and draw highlights no cell while it
     * holds. mCol is only read together with a valid mRow.
     */
    private int mRow = -1;
    private int mCol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sudo);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle(getString(R.string.item_shudu));
        mMessage = (TextView) findViewById(R.id.sudo_message);

        LinearLayout grid = (LinearLayout) findViewById(R.id.sudo_grid);
        int line = getResources().getDimensionPixelSize(R.dimen.sudo_line);
        // Nine cells and the lines between and around them (14 line widths, 6 spare) fill the screen width.
        int size = (Tools.getScreenWidth(this) - 20 * line) / 9;
        for (int row = 0; row < 9; row++) {
            LinearLayout rowLayout = new LinearLayout(this);
            grid.addView(rowLayout);
            for (int col = 0; col < 9; col++) {
                TextView cell = new TextView(this);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(20);
                // The tag packs the position into one number that onClick splits again: row 2,
                // column 5 gives 23, and 23 / 9 = 2, 23 % 9 = 5.
                cell.setTag(row * 9 + col);
                cell.setOnClickListener(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // Box edges get a line twice as thick.
                params.setMargins(col == 0 ? 0 : col % 3 == 0 ? 2 * line : line,
                        row == 0 ? 0 : row % 3 == 0 ? 2 * line : line, 0, 0);
                rowLayout.addView(cell, params);
                mCells[row][col] = cell;
            }
        }

        // One listener serves all ten keys, because each key's tag carries its digit: 1 to 9, and
        // 0 for the erase view.
        View.OnClickListener keyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fill((Integer) v.getTag());
            }
        };
        LinearLayout keys = (LinearLayout) findViewById(R.id.sudo_keys);
        for (int digit = 1; digit <= 9; digit++) {
            Button key = new Button(this);
            key.setTextSize(20);
            key.setText(String.valueOf(digit));
            key.setTag(digit);
            key.setOnClickListener(keyListener);
            // Width 0 with weight 1 gives the nine keys equal shares of the row.
            keys.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        View erase = findViewById(R.id.sudo_erase);
        erase.setTag(0);
        erase.setOnClickListener(keyListener);
        findViewById(R.id.sudo_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newGame();
            }
        });
        newGame();
    }

    private void newGame() {
        mSudo = new Sudo();
        // Clearing the selection keeps a cell chosen on the old board from taking input on the new
        // one.
        mRow = -1;
        draw();
    }

    /**
     * A cell tapped: given cells cannot be chosen.
     */
    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (mSudo.isGiven(index / 9, index % 9)) {
            return;
        }
        mRow = index / 9;
        mCol = index % 9;
        draw();
    }

    /**
     * Puts digit (0 erases) into the chosen cell.
     */
    private void fill(int digit) {
        if (mRow < 0) {
            return;
        }
        // Erasing skips the check, since an empty cell cannot clash. canPlace ignores the cell
        // itself, so overwriting a filled cell with another fitting digit is accepted.
        if (digit != 0 && !mSudo.canPlace(mRow, mCol, digit)) {
            Toast.makeText(this, R.string.sudo_conflict, Toast.LENGTH_SHORT).show();
            return;
        }
        mSudo.set(mRow, mCol, digit);
        draw();
    }

    private void draw() {
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                TextView cell = mCells[row][col];
                int value = mSudo.get(row, col);
                boolean given = mSudo.isGiven(row, col);
                cell.setText(value == 0 ? "" : String.valueOf(value));
                cell.setTextColor(getResources().getColor(given ? R.color.sudo_given_text : R.color.sudo_input_text));
                cell.setBackgroundColor(getResources().getColor(row == mRow && col == mCol ? R.color.sudo_selected
                        : given ? R.color.sudo_given_bg : R.color.sudo_cell));
            }
        }
        // The message stays empty until every cell holds a digit that fits, which is checked on
        // each redraw.
        mMessage.setText(mSudo.isSolved() ? getString(R.string.sudo_solved) : "");
    }
}
