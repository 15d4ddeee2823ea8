/*
 * Feeds a four-column GridView of scene or device icons, each cell a square drawn with an icon
 * font plus an optional status glyph. The constructors keep the caller's icon, label and optional
 * status lists. init then sizes cells from the screen width and pads all lists with
 * Devices_default entries to a multiple of four. getView binds each position, hides content on
 * padding cells, and caches inflated views by position so getItem and updateSingleRow can redraw
 * one visible cell in place. Whether status is null also picks the icon table: scene icons without
 * it, device icons with it.
 */
package com.dalravex.assistance.commom.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.R;
import com.dalravex.assistance_core.dbbean.IconStyleEntity;
import com.dalravex.assistance_core.utils.FontUtil;

import java.util.HashMap;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    /**
     * Null means scene mode, with no status glyph and scene icons; when set it must be as long as
     * icons, since getView indexes it by position.
     */
    private List<String> status = null;
    private List<String> icons;//场景和设备图标list
    private List<String> labels;//场景和设备label list
    /**
     * Maps a position, written as a decimal string, to the View shown for it; getItem returns
     * these views rather than list data.
     */
    private HashMap<String, Object> viewHolders = new HashMap<>();

    private Context context;
    /**
     * Side of each square cell in pixels, computed in init.
     */
    private int height;//图标（宽高一样）
    private int subHeight;
    private Typeface typeface;
    private FontUtil fontUtil;

    public void setStatus(List<String> status) {
        this.status = status;
    }

    /**
     * A replaced list is padded on the next getCount, so it must be mutable and match the other
     * lists in length.
     */
    public void setIcons(List<String> icons) {
        this.icons = icons;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    /**
     * The lists are kept by reference and grown in place by addBlank, so they must be mutable, and
     * icons and labels must be equal in length.
     */
    public GridViewAdapter(Activity context, List<String> icons, List<String> labels) {
        this.context = context;
        this.icons = icons;
        this.labels = labels;
        init(context);
    }

    public GridViewAdapter(Activity context, List<String> icons, List<String> labels, List<String> status) {
        this.status = status;
        this.context = context;
        this.icons = icons;
        this.labels = labels;
        init(context);
    }

    /**
     * 初始化图标的字体，并且动态计算图标高度
     *
     * @param context
     */
    private void init(Activity context) {
        fontUtil = FontUtil.getInstance(context);
        typeface = FontUtil.getInstance(context).getmTypeface();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // A quarter of the screen width less 1.5 px, truncated: a 1080 px wide screen gives 1078.5
        // / 4 = 269.625, so 269, and subHeight becomes 53.
        height = (int) (((float) width - 1.5) / 4);
        subHeight = height / 5;
        addBlank();
    }

    /**
     * 添加空白图标，让列表排版不会出现错乱
     */
    private void addBlank() {
        int blankSize = 0;
        // Pads to the next multiple of four so the last row is full: 5 icons leave remainder 1 and
        // get 3 blanks, giving 8; 8 icons get none.
        switch (icons.size() % 4) {
            case 1:
                blankSize = 3;
                break;
            case 2:
                blankSize = 2;
                break;
            case 3:
                blankSize = 1;
                break;
            default:
                blankSize = 0;
        }
        for (int i = 0; i < blankSize; i++) {
            // icons, labels and status grow together, so every index getView uses stays valid in
            // all three.
            icons.add(GlobalVariable.Devices_default);
            labels.add(GlobalVariable.Devices_default);
            if (null != status) {
                status.add(GlobalVariable.Devices_default);
            }
        }
    }

    @Override
    public int getCount() {
        // Padding here picks up lists swapped in through the setters; once the size is a multiple
        // of four the call adds nothing.
        addBlank();
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the cached View for the position, or null if none was built yet; updateSingleRow
        // relies on this through GridView.getItemAtPosition.
        return viewHolders.get("" + position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View views = null;
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            // Without a recycled view, a view already cached for this position is reused before a
            // new one is inflated, and a fresh holder is attached either way.
            if (viewHolders.containsKey("" + position)) {
                views = (View) viewHolders.get("" + position);
            } else {
                views = LayoutInflater.from(context).inflate(
                        R.layout.gridview_item, null, false);
                viewHolders.put("" + position, views);
            }
            vh.statusView = (TextView) views.findViewById(R.id.statusView);
            vh.font = (TextView) views.findViewById(R.id.font_item);
            vh.label = (TextView) views.findViewById(R.id.label_item);
            // Inflating with a null parent leaves no layout params, so each cell is given square
            // AbsListView params of height by height.
            views.setLayoutParams(new AbsListView.LayoutParams(height, height));
            views.setTag(vh);
            vh = (ViewHolder) views.getTag();
        } else {
            vh = (ViewHolder) convertView.getTag();
            // Records the recycled view under this position so getItem and updateSingleRow find
            // it, dropping the entry for the position it showed before.
            viewHolders.values().remove(convertView);
            viewHolders.put("" + position, convertView);
        }
        views = convertView == null ? views : convertView;
        // A padding entry in either icons or labels hides both glyph and text, leaving an empty
        // square.
        if (icons.get(position).equals(GlobalVariable.Devices_default)
                || labels.get(position).equals(GlobalVariable.Devices_default)) {
            vh.label.setVisibility(View.GONE);
            vh.font.setVisibility(View.GONE);
        } else {
            vh.label.setVisibility(View.VISIBLE);
            vh.font.setVisibility(View.VISIBLE);
            vh.label.setText(labels.get(position));
            IconStyleEntity iconStyleEntity = null;
            // Scene and device icons come from different FontUtil tables, chosen by whether status
            // was supplied.
            if (status == null) {
                iconStyleEntity = fontUtil.getScenesIcon(icons.get(position));
            } else {
                iconStyleEntity = fontUtil.getDevicesIcon(icons.get(position));
            }
            vh.font.setText(fontUtil.getIcon(iconStyleEntity.getNews_image()));
            vh.font.setTypeface(typeface);
            vh.font.setTextColor(fontUtil.getColor(iconStyleEntity.getDef_color()));
        }
        if (status == null) {
            vh.statusView.setVisibility(View.GONE);
        } else {
            if (status.get(position).equals(GlobalVariable.Devices_default)) {
                vh.statusView.setVisibility(View.GONE);
            } else {
                vh.statusView.setVisibility(View.VISIBLE);
                String stauts_code = status.get(position);
                IconStyleEntity iconStyleEntity = fontUtil.getDevicesIcon(stauts_code);
                vh.statusView.setText(fontUtil.getIcon(iconStyleEntity.getNews_image()));
                vh.statusView.setTypeface(typeface);
                String def_color = iconStyleEntity.getDef_color();
                vh.statusView.setTextColor(fontUtil.getColor(def_color));
            }
        }
        return views;
    }

    /**
     * 更新单个item的状态
     * 判断是否在可见范围是为了读取item没有null
     *
     * @param gridview
     * @param device_id
     */
    public void updateSingleRow(GridView gridview, int device_id) {
        // Rebinds one cell without notifying the whole grid, using device_id as the adapter
        // position. The loop only tests firstVisPos <= device_id <= lastVisPos. The view found
        // through getItem is then passed as convertView, so getView updates it in place.
        if (gridview != null) {
            int firstVisPos = gridview.getFirstVisiblePosition();
            int lastVisPos = gridview.getLastVisiblePosition();
            for (int i = firstVisPos; i <= lastVisPos; i++) {
                if (device_id == i) {
                    View view = (View) gridview.getItemAtPosition(device_id);
                    getView(device_id, view, gridview);
                    return;
                }
            }
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Padding cells report themselves disabled, so the grid ignores taps on them.
        if (icons.get(position).equals(GlobalVariable.Devices_default)
                || labels.get(position).equals(GlobalVariable.Devices_default)) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    class ViewHolder {
        TextView statusView;
        TextView font;
        TextView label;
    }
}
