/*
 * Lists home scenes in a RecyclerView. It starts with four built-in entries, for coming home,
 * leaving home, arming and disarming, each a name and a mipmap image. Callers can replace the list
 * through setData, which redraws every row. They can also register a listener, to which each
 * item's click forwards its position and SceneItem.
 */
package com.dalravex.assistance.commom.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravex.assistance.R;

import java.util.ArrayList;
import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.MyViewHolder> {

    /**
     * Replaced wholesale by setData(List), so getData returns the last list passed in, not a copy.
     */
    private List<SceneItem> data = new ArrayList<>();
    private OnSceneItemClickedListener onSceneItemClickedListener = null;


    public SceneAdapter() {
        setData();
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycleview_scene, parent, false);
        return new MyViewHolder(inflate);
    }

    private void setData() {
        // Double-brace initialisation: each entry is an anonymous SceneItem subclass whose
        // instance initializer sets its fields.
        data.add(new SceneItem() {{
            name = "回家";
            img = R.mipmap.go_home;
        }});
        data.add(new SceneItem() {{
            name = "离家";
            img = R.mipmap.out_home;
        }});
        data.add(new SceneItem() {{
            name = "布防";
            img = R.mipmap.scene_bufang;
        }});
        data.add(new SceneItem() {{
            name = "撤防";
            img = R.mipmap.scene_chefang;
        }});
    }

    public void setData(List<SceneItem> data) {
        // The adapter keeps the caller's list by reference; later edits to that list are shown
        // only after another notify call.
        this.data = data;
        notifyDataSetChanged();
    }

    public List<SceneItem> getData() {
        return data;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SceneItem sceneItem = data.get(position);
        holder.tv_name.setText(sceneItem.name);
        // The image is set as the view background rather than as its source drawable.
        holder.iv_img.setBackgroundResource(sceneItem.img);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView iv_img;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.scene_name);
            iv_img = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reflects inserts and removals since binding; NO_POSITION,
                    // returned while the holder has no valid position, is skipped.
                    int position = getAdapterPosition();
                    if (null != onSceneItemClickedListener && position != RecyclerView.NO_POSITION)
                        onSceneItemClickedListener.onSceneItemClicked(position, getItem(position));
                }
            });
        }
    }

    /**
     * 点击时调用
     */
    public interface OnSceneItemClickedListener {
        void onSceneItemClicked(int position, SceneItem sceneItem);
    }

    public void setOnSceneItemClickedListener(OnSceneItemClickedListener onSceneItemClickedListener) {
        this.onSceneItemClickedListener = onSceneItemClickedListener;
    }

    public SceneItem getItem(int position) {
        return data.get(position);
    }

    /**
     * Non-static inner class, so each SceneItem keeps a reference to the adapter that created it
     * and can only be created from an adapter instance.
     */
    public class SceneItem {
        public String name;
        public int img;
    }
}
