/*
 * Checks SortView inside a bare Robolectric activity. Each test passes a list of names to
 * updateData and then reads back the ListView with id lv_content through its adapter. The first
 * test renders every row and records the letter header only where it is visible, so one expected
 * string fixes both the order and the grouping. The second types into the et_clear field and
 * expects the adapter to shrink to the one matching entry. The third checks that a second
 * updateData call replaces the entries rather than adding to them.
 */
package com.dalravex.assistance.commom.widget.sortlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravex.assistance.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pinyin A-Z list that the IR brand and model screens show. */
@RunWith(RobolectricTestRunner.class)

public class SortViewTest {

    @Test
    public void sortsByPinyinInitialWithHeadersAndOthersLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set is empty, so any attribute SortView reads from it falls back to its
        // default.
        SortView sortView = new SortView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(sortView);
        // "@家" starts with no letter and is expected under # after all the lettered groups, while
        // TCL sorts by its own first letter among the Chinese names.
        sortView.updateData(Arrays.asList("格力", "TCL", "海尔", "@家", "创维", "康佳"));

        ListView list = (ListView) sortView.findViewById(R.id.lv_content);
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convertView makes the adapter build a fresh row each time, so
            // what the ListView has laid out does not matter.
            View row = adapter.getView(i, null, list);
            TextView letter = (TextView) row.findViewById(R.id.tv_primal_letter);
            // A bracketed letter is written only when the header view is visible, so "[C]创维" means
            // 创维 opens the C group; each name here is alone in its group, so every row carries
            // one.
            if (letter.getVisibility() == View.VISIBLE) rows.append('[').append(letter.getText()).append(']');
            rows.append(((TextView) row.findViewById(R.id.tv_sort_name)).getText()).append(' ');
        }
        // The initials C, G, H, K and T come out in alphabetical order, and # comes last.
        assertEquals("[C]创维 [G]格力 [H]海尔 [K]康佳 [T]TCL [#]@家 ", rows.toString());
    }

    @Test
    public void searchFiltersOnTheTypedText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SortView sortView = new SortView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(sortView);
        sortView.updateData(Arrays.asList("格力", "海尔", "创维"));
        ((TextView) sortView.findViewById(R.id.et_clear)).setText("海");
        ListView list = (ListView) sortView.findViewById(R.id.lv_content);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("海尔", ((SortModel) list.getAdapter().getItem(0)).getData());
    }

    @Test
    public void updatingAgainReplacesTheEntries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SortView sortView = new SortView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(sortView);
        sortView.updateData(Arrays.asList("格力", "海尔"));
        // The same two names are passed twice; a count of 2 rather than 4 shows the second call
        // replaced the first set.
        sortView.updateData(Arrays.asList("格力", "海尔"));
        ListView list = (ListView) sortView.findViewById(R.id.lv_content);
        assertEquals(2, list.getAdapter().getCount());
    }
}
