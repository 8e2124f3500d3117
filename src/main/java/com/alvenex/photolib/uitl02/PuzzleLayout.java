package com.alvenex.photolib.uitl02;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas of one puzzle inside a unit square, split by straight lines. Every area is bounded by
 * four lines; moving an inner line resizes the areas on both sides of it.
 */
public class PuzzleLayout {
    /**
     * Fraction of the side: on an 800 px view no area gets narrower than 64 px.
     */
    private static final float MIN_SIZE = 0.08f;

    /**
     * Position is a fraction of the side; outer lines sit at 0 or 1 and never move.
     */
    public static class Line {
        private final boolean horizontal;
        private final boolean outer;
        private float position;

        Line(boolean horizontal, float position, boolean outer) {
            this.horizontal = horizontal;
            this.position = position;
            this.outer = outer;
        }

        public boolean isHorizontal() {
            return horizontal;
        }

        public float getPosition() {
            return position;
        }
    }

    /**
     * Neighbouring areas hold the same Line objects, so moving one line resizes every area that
     * holds it; lines are compared by identity.
     */
    private static class Area {
        final Line left, top, right, bottom;

        Area(Line left, Line top, Line right, Line bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        Line start(boolean horizontal) {
            return horizontal ? top : left;
        }

        Line end(boolean horizontal) {
            return horizontal ? bottom : right;
        }
    }

    private final List<Line> lines = new ArrayList<>();
    private final List<Area> areas = new ArrayList<>();

    public PuzzleLayout() {
        areas.add(new Area(new Line(false, 0f, true), new Line(true, 0f, true),
                new Line(false, 1f, true), new Line(true, 1f, true)));
    }

    /**
     * Cuts area {@code index} at the given fractions of its size (increasing, between 0 and 1):
     * with horizontal lines into parts from top to bottom, else with vertical lines into parts
     * from left to right. The parts take the area's place in the order of the areas.
     */
    public PuzzleLayout split(int index, boolean horizontal, float... ratios) {
        // The parts fill indices index to index + ratios.length, so every later area moves up by
        // ratios.length.
        Area area = areas.remove(index);
        Line prev = area.start(horizontal);
        Line last = area.end(horizontal);
        float start = prev.position;
        float length = last.position - start;
        for (int k = 0; k <= ratios.length; k++) {
            // The last part keeps the area's own end line, so it stays joined to its neighbour.
            Line next = last;
            if (k < ratios.length) {
                // Ratios are relative to the area: in an area from 0.5 to 1, ratio 0.5 puts the
                // line at 0.75.
                next = new Line(horizontal, start + ratios[k] * length, false);
                lines.add(next);
            }
            areas.add(index + k, horizontal
                    ? new Area(area.left, prev, area.right, next)
                    : new Area(prev, area.top, next, area.bottom));
            prev = next;
        }
        return this;
    }

    /** The number of pieces. */
    public int getBorderSize() {
        return areas.size();
    }

    /** The bounds of area {@code index} as fractions of the square's side. */
    public void getArea(int index, RectF out) {
        Area a = areas.get(index);
        out.set(a.left.position, a.top.position, a.right.position, a.bottom.position);
    }

    /** The index of the area holding the point (fractions of the side), or -1. */
    public int findArea(float x, float y) {
        for (int i = 0; i < areas.size(); i++) {
            Area a = areas.get(i);
            // Bounds are inclusive, so a point on a shared line goes to the earlier area in the
            // list.
            if (x >= a.left.position && x <= a.right.position
                    && y >= a.top.position && y <= a.bottom.position) {
                return i;
            }
        }
        return -1;
    }

    /** The inner lines, the ones that can be moved. */
    public List<Line> getLines() {
        // This is the layout's own list; changing it changes the layout.
        return lines;
    }

    /** Where the segment of {@code line} starts and ends along its direction: out[0], out[1]. */
    public void getLineExtent(Line line, float[] out) {
        // Starts inverted so the first touching area sets both ends; a line no area touches keeps
        // 1 and 0.
        out[0] = 1f;
        out[1] = 0f;
        for (Area a : areas) {
            if (a.start(line.horizontal) == line || a.end(line.horizontal) == line) {
                out[0] = Math.min(out[0], a.start(!line.horizontal).position);
                out[1] = Math.max(out[1], a.end(!line.horizontal).position);
            }
        }
    }

    /**
     * Moves an inner line towards {@code position}, as far as the areas on both sides keep a
     * minimum size. Returns false for an outer line.
     */
    public boolean moveLine(Line line, float position) {
        if (line.outer) {
            return false;
        }
        float min = 0f;
        float max = 1f;
        for (Area a : areas) {
            // Areas ending at the line set the lower limit, areas starting at it the upper: a line
            // between areas from 0.2 and to 0.9 may move within 0.28 to 0.82.
            if (a.end(line.horizontal) == line) {
                min = Math.max(min, a.start(line.horizontal).position + MIN_SIZE);
            }
            if (a.start(line.horizontal) == line) {
                max = Math.min(max, a.end(line.horizontal).position - MIN_SIZE);
            }
        }
        // Happens when the neighbours are already too narrow; the line then stays where it is.
        if (min > max) {
            return false;
        }
        line.position = Math.max(min, Math.min(max, position));
        return true;
    }
}
