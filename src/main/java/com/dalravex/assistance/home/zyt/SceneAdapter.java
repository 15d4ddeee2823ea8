/*
 * Adapts a list of scenes to square grid cells, and null entries in the data become empty
 * placeholder cells. getItemViewType marks each position as content or placeholder.
 * onCreateViewHolder sizes inflated content cells to itemWidth minus their margins and builds bare
 * LinearLayouts for placeholders. onBindViewHolder fills only content cells with an icon glyph and
 * a label, and sends clicks to the listener given to setItemListener.
 */
package com.dalravex.assistance.home.zyt;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravex.assistance.R;
import com.dalravex.assistance.commom.adapter.BaseAdapter;
import com.dalravex.assistance.commom.adapter.BaseHolder;
import com.dalravex.assistance_core.dbbean.IconStyleEntity;
import com.dalravex.assistance_core.dbbean.ScenesEntity;
import com.dalravex.assistance_core.utils.FontUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SceneAdapter extends BaseAdapter<ScenesEntity> {
    private final int CONTENT = 1;
    private final int BACKGROUND = 2;
    private OnRecyclerItemListener itemListener;
    private FontUtil fontUtil;
    /**
     * The full edge length of one grid cell in pixels, margins included.
     */
    private int itemWidth;

    public SceneAdapter(@NotNull Context context, @NotNull List<ScenesEntity> data, int itemWidth) {
        super(context, R.layout.item_scene, data);
        fontUtil = FontUtil.getInstance(context);
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemViewType(int position) {
        return getData().get(position) != null ? CONTENT : BACKGROUND;
    }

    @NotNull
    @Override
    public BaseHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
       if(viewType == CONTENT) {
           View view = LayoutInflater.from(getContext()).inflate(R.layout.item_scene, parent, false);
           // The cast needs the parent's layout manager to supply GridLayoutManager.LayoutParams;
           // otherwise it throws ClassCastException.
           GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
           // Subtracting the margins keeps the outer size at itemWidth; for example, itemWidth 200
           // with 10 px margins on each side gives a 180 px view.
           layoutParams.width = itemWidth - layoutParams.rightMargin - layoutParams.leftMargin;
           layoutParams.height = itemWidth - layoutParams.topMargin - layoutParams.bottomMargin;
           view.setLayoutParams(layoutParams);
           return new BaseHolder(view);
       }else{
           // A placeholder takes the full itemWidth with no margins to subtract, because it is a
           // bare layout and not the inflated cell.
           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
           LinearLayout ll = new LinearLayout(getContext());
           ll.setLayoutParams(params);
           return new BaseHolder(ll);
       }

    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Placeholder cells have no font_item or label_item views, so binding stops here for null
        // entries.
        if (getData().get(position) == null) return;
        TextView tvFont = (TextView) holder.findView(R.id.font_item);
        TextView tvLabel = (TextView) holder.findView(R.id.label_item);
        tvFont.setTypeface(FontUtil.getInstance(getContext()).getmTypeface());
        // The scene's icon key maps to a style name, the style name maps to an IconStyleEntity,
        // and that entity's news image key maps to the glyph text drawn in the custom typeface.
        String mIconStyle = fontUtil.getIcon(getData().get(position).getIcon());
        IconStyleEntity mIcon = fontUtil.getScenesIcon(mIconStyle);
        tvFont.setText(FontUtil.getInstance(getContext()).getIcon(mIcon.getNews_image()));
        tvLabel.setText(getData().get(position).getLabel());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, and the click is ignored while no
                // listener is set.
                if (itemListener != null) itemListener.onItemClick(v, position);
            }
        });
    }

    public void setItemListener(OnRecyclerItemListener itemListener) {
        this.itemListener = itemListener;
    }

    interface OnRecyclerItemListener {
        void onItemClick(View v, int position);
    }
}
