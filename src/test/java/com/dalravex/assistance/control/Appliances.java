/*
 * Test helpers that reach the device grid as a user would. openSpace clicks the second child of
 * menuContents and turns the ViewPager to a page; tile finds a tile by its label_item text; tap
 * and scene fire the grid's item click; status reads a tile's statusView. Every lookup starts at
 * the window's decor view and goes through find, which returns only a grid that is shown and
 * already holds a child with that label. After each action the helper idles for a fixed time so
 * replies can arrive before the caller asserts.
 */
package com.dalravex.assistance.control;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalravex.assistance.R;

import standin.Host;

/** Test helper: the appliances tab and its device grid, as a user reaches them. */
public final class Appliances {
    /** Taps the 电器 tab, turns to the page of the given space and lets the states come in. */
    public static void openSpace(Activity main, int page) throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.menuContents)).getChildAt(1).performClick();
        // The tab switch gets a second before the page changes, and the new page gets two more for
        // its states to come in.
        Host.idle(1000);
        ((ViewPager) main.findViewById(R.id.vp_control)).setCurrentItem(page);
        Host.idle(2000);
    }

    /** The grid tile labelled so, on the page that shows it. */
    static View tile(Activity main, String label) {
        // find already proved that a child with this label exists, so the loop below only fails if
        // the grid changed between the two passes.
        GridView grid = find(main.getWindow().getDecorView(), label, R.id.gv_devices);
        if (grid == null) throw new AssertionError("no tile " + label);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (label.contentEquals(((TextView) tile.findViewById(R.id.label_item)).getText())) return tile;
        }
        throw new AssertionError("tile " + label + " not laid out");
    }

    public static void tap(Activity main, String label) throws InterruptedException {
        View tile = tile(main, label);
        GridView grid = (GridView) tile.getParent();
        // The child index is used as the adapter position; the two agree only while the grid's
        // first visible item is item 0.
        grid.performItemClick(tile, grid.indexOfChild(tile), 0);
        Host.idle(1500);
    }

    /** Taps the scene labelled so on the shown page's scene grid. */
    static void scene(Activity main, String label) throws InterruptedException {
        GridView grid = find(main.getWindow().getDecorView(), label, R.id.gv_scenes);
        if (grid == null) throw new AssertionError("no scene " + label);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.label_item)).getText())) {
                grid.performItemClick(grid.getChildAt(i), i, 0);
                // A scene tap waits 500 ms, shorter than a tile tap; callers that check the
                // scene's effect poll for it.
                Host.idle(500);
                return;
            }
        }
    }

    static String status(Activity main, String label) {
        return ((TextView) tile(main, label).findViewById(R.id.statusView)).getText().toString();
    }

    private static GridView find(View v, String label, int gridId) {
        // isShown needs the grid and all its ancestors to be visible, and the label check stops
        // the search at the first grid that does not hold this tile.
        if (v instanceof GridView && v.getId() == gridId && v.isShown()) {
            for (int i = 0; i < ((GridView) v).getChildCount(); i++) {
                if (label.contentEquals(((TextView) ((GridView) v).getChildAt(i).findViewById(R.id.label_item)).getText())) return (GridView) v;
            }
        }
        // The search is depth-first over the children in order, and the first matching grid wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = find(((ViewGroup) v).getChildAt(i), label, gridId);
                if (g != null) return g;
            }
        }
        return null;
    }
}
