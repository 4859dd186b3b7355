package com.newsudo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A sudoku board: a full solution filled at random, then HOLES cells emptied. The cells left are
 * the given ones; 0 is an empty cell.
 */
public class Sudo {
    private static final int HOLES = 45;
    private int[][] mCells = new int[9][9];
    private boolean[][] mGiven = new boolean[9][9];

    public Sudo() {
        fill(0);
        List<Integer> positions = new ArrayList<Integer>();
        for (int i = 0; i < 81; i++) {
            positions.add(i);
        }
        Collections.shuffle(positions);
        for (int i = 0; i < 81; i++) {
            int pos = positions.get(i);
            if (i < HOLES) {
                mCells[pos / 9][pos % 9] = 0;
            } else {
                mGiven[pos / 9][pos % 9] = true;
            }
        }
    }

    /**
     * Fills the cells from pos on, trying the digits in a random order and backing out of dead ends.
     */
    private boolean fill(int pos) {
        if (pos == 81) {
            return true;
        }
        int row = pos / 9, col = pos % 9;
        List<Integer> digits = new ArrayList<Integer>();
        for (int digit = 1; digit <= 9; digit++) {
            digits.add(digit);
        }
        Collections.shuffle(digits);
        for (int digit : digits) {
            if (canPlace(row, col, digit)) {
                mCells[row][col] = digit;
                if (fill(pos + 1)) {
                    return true;
                }
            }
        }
        mCells[row][col] = 0;
        return false;
    }

    public int get(int row, int col) {
        return mCells[row][col];
    }

    public void set(int row, int col, int digit) {
        mCells[row][col] = digit;
    }

    public boolean isGiven(int row, int col) {
        return mGiven[row][col];
    }

    /**
     * Whether digit may stand at row, col: no other cell of its row, column or 3x3 box holds it.
     */
    public boolean canPlace(int row, int col, int digit) {
        for (int i = 0; i < 9; i++) {
            int r = row / 3 * 3 + i / 3, c = col / 3 * 3 + i % 3;
            if ((i != col && mCells[row][i] == digit) || (i != row && mCells[i][col] == digit)
                    || ((r != row || c != col) && mCells[r][c] == digit)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Solved when every cell holds a digit that fits it.
     */
    public boolean isSolved() {
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                if (mCells[row][col] == 0 || !canPlace(row, col, mCells[row][col])) {
                    return false;
                }
            }
        }
        return true;
    }
}
