package com.dalravex.assistance.commom.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: one row per item, each inflated from the given layout into a
 * {@link BaseHolder}; subclasses bind the rows.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    private final Context context;
    private final int layoutId;
    private final List<T> data;

    public BaseAdapter(@NonNull Context context, int layoutId, @NonNull List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}
