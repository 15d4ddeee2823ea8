package com.dalravex.assistance.commom.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/** A row of a {@link BaseAdapter}: finds the row's views by id. */
public class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    @NonNull
    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public void setTvText(int id, String text) {
        ((TextView) findView(id)).setText(text);
    }
}
