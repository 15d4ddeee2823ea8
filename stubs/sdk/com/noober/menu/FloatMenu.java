/** Stand-in for noober's FloatMenu (not served by any registry): a PopupWindow with a ListView of the items that reports the clicked position. */
package com.noober.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class FloatMenu {
    private final Activity activity;
    private final View anchor;
    private final List<String> texts = new ArrayList<>();
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnItemClickListener listener;

    public FloatMenu(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    public void items(List<MenuItem> items, int width) {
        texts.clear();
        for (MenuItem item : items) {
            texts.add(item.item);
        }
        this.width = width;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(Point point) {
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, texts));
        final PopupWindow popup = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        list.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            if (listener != null) {
                listener.onClick(view, position);
            }
        });
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.START, point.x, point.y);
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
}
