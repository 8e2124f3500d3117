/*
 * Builds the fixed set of puzzle layouts: four for each piece count from 2 to 9, from equal-row or
 * equal-column grids or from direct PuzzleLayout.split chains. Each split call replaces one area
 * with its parts at the same index, so the index given to the next split has to account for the
 * parts already made. grid relies on this: it advances past each band's pieces before splitting
 * the next band.
 */
package com.alvenex.photolib.util;

import com.alvenex.photolib.uitl02.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The puzzle layouts for 2 to 9 pieces. Each call builds new layouts, so moving a line in one
 * view leaves the others as they are. The index in getAllPuzzleLayout(size) is the theme.
 */
public class PuzzleUtil {
    private static final int MIN_SIZE = 2;
    private static final int MAX_SIZE = 9;

    /**
     * theme must be 0 to 3. A size outside 2 to 9 gives an empty list, so get throws
     * IndexOutOfBoundsException.
     */
    public static PuzzleLayout getPuzzleLayout(int size, int theme) {
        return getAllPuzzleLayout(size).get(theme);
    }

    public static List<PuzzleLayout> getAllPuzzleLayout() {
        List<PuzzleLayout> all = new ArrayList<>();
        // Sizes are added in order with four layouts each, so this returns 32 layouts, and a
        // layout's index here is (size - 2) * 4 + theme.
        for (int size = MIN_SIZE; size <= MAX_SIZE; size++) {
            all.addAll(getAllPuzzleLayout(size));
        }
        return all;
    }

    public static List<PuzzleLayout> getAllPuzzleLayout(int size) {
        List<PuzzleLayout> list = new ArrayList<>();
        switch (size) {
            case 2:
                list.add(rows(2));
                list.add(rows(1, 1));
                // A vertical cut at 2/3 gives a left piece two thirds of the width and a right
                // piece one third.
                list.add(new PuzzleLayout().split(0, false, 2f / 3f));
                list.add(new PuzzleLayout().split(0, true, 2f / 3f));
                break;
            case 3:
                list.add(rows(3));
                list.add(rows(1, 1, 1));
                list.add(columns(1, 2));
                list.add(rows(1, 2));
                break;
            case 4:
                list.add(rows(2, 2));
                list.add(columns(1, 3));
                list.add(rows(1, 3));
                list.add(rows(1, 1, 1, 1));
                break;
            case 5:
                list.add(rows(2, 3));
                list.add(columns(2, 3));
                list.add(rows(3, 2));
                // The top 60% is one piece; the bottom band is cut into four equal columns.
                list.add(new PuzzleLayout().split(0, true, 0.6f).split(1, false, 0.25f, 0.5f, 0.75f));
                break;
            case 6:
                list.add(rows(3, 3));
                list.add(rows(2, 2, 2));
                // one big piece at the top left and five small ones around it
                list.add(new PuzzleLayout().split(0, false, 2f / 3f).split(0, true, 2f / 3f)
                        .split(1, false, 0.5f).split(3, true, 1f / 3f, 2f / 3f));
                list.add(columns(3, 3));
                break;
            case 7:
                list.add(rows(3, 1, 3));
                list.add(rows(2, 2, 3));
                list.add(columns(2, 3, 2));
                list.add(rows(3, 4));
                break;
            case 8:
                list.add(rows(4, 4));
                list.add(rows(2, 2, 2, 2));
                list.add(rows(3, 2, 3));
                list.add(columns(3, 2, 3));
                break;
            case 9:
                list.add(rows(3, 3, 3));
                // Bands of 0.25, 0.5 and 0.25 of the height. After the top band becomes areas 0 to
                // 3, the middle band is area 4 and the bottom band is area 5, which is why the
                // second cut uses index 5: four + one + four pieces.
                list.add(new PuzzleLayout().split(0, true, 0.25f, 0.75f)
                        .split(0, false, 0.25f, 0.5f, 0.75f).split(5, false, 0.25f, 0.5f, 0.75f));
                list.add(rows(2, 3, 4));
                list.add(columns(3, 3, 3));
                break;
            default:
                break;
        }
        return list;
    }

    /** Equal rows from top to bottom, row i cut into counts[i] equal pieces. */
    private static PuzzleLayout rows(int... counts) {
        return grid(true, counts);
    }

    /** Equal columns from left to right, column i cut into counts[i] equal pieces. */
    private static PuzzleLayout columns(int... counts) {
        return grid(false, counts);
    }

    private static PuzzleLayout grid(boolean rows, int... counts) {
        // Trace for rows(2, 3): two bands give areas 0 and 1. Band 0 split into two makes areas 0
        // and 1, which moves the second band to index 2, where it is split into three, giving 5
        // pieces.
        PuzzleLayout layout = new PuzzleLayout().split(0, rows, equal(counts.length));
        int index = 0;
        for (int count : counts) {
            layout.split(index, !rows, equal(count));
            index += count;
        }
        return layout;
    }

    private static float[] equal(int parts) {
        // Cuts at i/parts; for example equal(4) gives 0.25, 0.5 and 0.75. One part, or zero, gives
        // no cuts, and split with no cuts keeps the area whole.
        float[] ratios = new float[Math.max(0, parts - 1)];
        for (int i = 0; i < ratios.length; i++) {
            ratios[i] = (i + 1) / (float) parts;
        }
        return ratios;
    }
}
