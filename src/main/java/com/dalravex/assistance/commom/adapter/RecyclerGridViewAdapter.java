/*
 * Fills a RecyclerView grid with icon-font glyphs, labels and optional status glyphs, each drawn
 * from three parallel string lists. The list setters replace a list and trigger a full rebind.
 * onCreateViewHolder sizes each cell, and ViewHolder.onBind resolves icon styles through FontUtil
 * and then refreshes the status view. The attached RecyclerView is held weakly so that
 * updateStatus(position) can refresh one visible cell's status without a rebind, and so that click
 * callbacks can report it.
 */
package com.dalravex.assistance.commom.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.dalravex.assistance.GlobalVariable;
import com.dalravex.assistance.R;
import com.dalravex.assistance.libzxing.DisplayUtil;
import com.dalravex.assistance_core.dbbean.IconStyleEntity;
import com.dalravex.assistance_core.utils.FontUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class RecyclerGridViewAdapter extends RecyclerView.Adapter<RecyclerGridViewAdapter.ViewHolder> {

    private FontUtil fontUtil;

    private Typeface typeface;

    public static final int VIEW_SIZE_MODE_FIXED = 1;
    public static final int VIEW_SIZE_MODE_VOLATILE = 2;

    private Context context;
    private List<String> labels = null;
    private List<String> icons = null;//图标
    private List<String> status = null;
    /**
     * Only FIXED is tested explicitly, so any other value gives 90dp cells. A change affects only
     * holders created afterwards, because setViewSizeMode does not notify.
     */
    private int viewSizeMode = VIEW_SIZE_MODE_FIXED;

    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    /**
     * Null until onAttachedToRecyclerView runs. updateStatus and the click handlers dereference it
     * without a null check, so they must only run after the adapter is attached.
     */
    private WeakReference<RecyclerView> recyclerView;

    /**
     * iconfont填充
     *
     * @param context
     * @param icons   icon资源
     * @param labels  图标对应的名称
     */
    public RecyclerGridViewAdapter(Context context, List<String> icons, List<String> labels, List<String> status) {
        this.status = status;
        this.context = context;
        this.icons = icons;
        this.labels = labels;
        // The typeface is fetched once here and applied to the font and status views of every
        // holder.
        fontUtil = FontUtil.getInstance(context);
        typeface = FontUtil.getInstance(context).getmTypeface();
    }

    public RecyclerGridViewAdapter(Context context) {
        this(context, null, null, null);
    }

    /**
     * The lists are stored as given. Icons and labels must be the same length, and status, when
     * non-null, must be at least that long, because each position indexes all three.
     */
    public void setData(List<String> icons, List<String> labels, List<String> status) {
        this.icons = icons;
        this.labels = labels;
        this.status = status;
        notifyDataSetChanged();
    }

    public void setStatus(List<String> status) {
        this.status = status;
        notifyDataSetChanged();
    }

    public void setIcons(List<String> icons) {
        this.icons = icons;
        notifyDataSetChanged();
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
        notifyDataSetChanged();
    }

    public void setViewSizeMode(int viewSizeMode) {
        this.viewSizeMode = viewSizeMode;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    /**
     * Re-runs only the status part of a bind for one position. If that cell is not laid out,
     * findViewHolderForAdapterPosition returns null and nothing happens until the next normal
     * bind.
     */
    public void updateStatus(int position) {
        RecyclerView rv = recyclerView.get();
        if (rv != null) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
            if (holder != null)
                ((ViewHolder) holder).updateStatus(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = new WeakReference<>(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
        if (viewSizeMode != VIEW_SIZE_MODE_FIXED) {
            view.getLayoutParams().height = DisplayUtil.dip2px(context, 90);
        } else {
            // Divides the parent's inner height into 4.5 rows and subtracts the item's vertical
            // margins. For example, a 900px parent with no padding and 8px top and bottom margins
            // gives 200 - 16 = 184px.
            view.getLayoutParams().height = (int) ((parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom()) / 4.5D)
                    - ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin
                    - ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from icons alone. Labels must also be set for any cell to show, and
        // status is not checked here.
        if (icons != null && labels != null) {
            return icons.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView font;
        private TextView label;
        private TextView statusView;

        public ViewHolder(final View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.statusView);
            font = itemView.findViewById(R.id.font_item);
            label = itemView.findViewById(R.id.label_item);

            // The typeface is set once per holder, since recycled holders keep it.
            font.setTypeface(typeface);
            statusView.setTypeface(typeface);
            //绑定点击事件和长按事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION (-1) while a removal is pending
                    // layout. The listener receives that value unchanged.
                    if (onRecyclerItemClickListener != null && recyclerView.get() != null) {
                        onRecyclerItemClickListener.onItemClick(recyclerView.get(), itemView, getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true, consuming the press, when there is no listener or the
                    // RecyclerView is gone. Otherwise it returns the listener's result;
                    // short-circuiting means the listener runs only when both exist.
                    return !(onRecyclerItemClickListener != null && recyclerView.get() != null)
                            || onRecyclerItemClickListener.onItemLongClick(recyclerView.get(), itemView, getAdapterPosition());
                }
            });
        }

        public void onBind(int position) {
            label.setText(labels.get(position));
            IconStyleEntity iconStyleBean;

            // A null status list selects getScenesIcon for the icon name, and a non-null one
            // selects getDevicesIcon.
            if (status == null) {
                iconStyleBean = fontUtil.getScenesIcon(icons.get(position));
            } else {
                iconStyleBean = fontUtil.getDevicesIcon(icons.get(position));
            }

            //图标或名称为默认值时隐藏
            if (icons.get(position).equals(GlobalVariable.Devices_default) || labels.get(position).equals(GlobalVariable.Devices_default)) {
                // A hidden cell still occupies its adapter position, and the icon lookup above has
                // already run for it.
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                font.setText(fontUtil.getIcon(iconStyleBean.getNews_image()));
                font.setTextColor(fontUtil.getColor(iconStyleBean.getDef_color()));
            }

            // Runs on every full bind so a recycled holder never keeps the status of its previous
            // position.
            updateStatus(position);
        }

        public void updateStatus(int position) {
            if (status == null) {
                statusView.setVisibility(View.GONE);
            } else {
                //状态为默认值时隐藏
                if (status.get(position).equals(GlobalVariable.Devices_default)) {
                    statusView.setVisibility(View.GONE);
                } else {
                    // "-1" shows a 12sp text instead of a glyph. Any other value is looked up as a
                    // device icon and drawn at 22sp in that icon's colour. The size is set in both
                    // branches because recycled holders keep the last one.
                    if (status.get(position).equals("-1")) {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        statusView.setText("执行中");
                    } else {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                        IconStyleEntity iconStyleBean = fontUtil.getDevicesIcon(status.get(position));
                        statusView.setText(fontUtil.getIcon(iconStyleBean.getNews_image()));
                        statusView.setTextColor(fontUtil.getColor(iconStyleBean.getDef_color()));
                    }
                }
            }
        }

    }

    /**
     * Receives the attached RecyclerView, the cell view and the adapter position. The long-click
     * result decides whether the press is consumed.
     */
    public interface OnRecyclerItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);

        boolean onItemLongClick(RecyclerView parent, View view, int position);
    }

}
