/*
 * Collects the settings of one single-type list and hands them to RecyclerAdapter in build; each
 * setter returns the builder, so they can be chained in any order before build.
 */
package alrelio.android.consumer.common.adapters.recycler;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import alrelio.android.consumer.base.adapter.BaseViewHolder;

/**
 * Builds a RecyclerAdapter for a list of one item type: each row is the layout, shown by the
 * holder the factory makes for it.
 */
public class AdapterBuilder<T> {

    public interface ViewHolderFactory<T> {
        BaseViewHolder<T> create(View view);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    private final Context context;
    private final int layoutId;
    private final ViewHolderFactory<T> factory;
    private List<T> items = new ArrayList<>();
    private boolean clickable;
    private OnItemClickListener<Object> listener;

    public AdapterBuilder(Context context, Class<T> type, int layoutId, ViewHolderFactory<T> factory) {
        this.context = context;
        this.layoutId = layoutId;
        this.factory = factory;
    }

    public AdapterBuilder<T> setItems(List<T> items) {
        // Keeps the caller's list itself, not a copy.
        this.items = items;
        return this;
    }

    public AdapterBuilder<T> setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public AdapterBuilder<T> setOnItemClickListener(OnItemClickListener<Object> listener) {
        this.listener = listener;
        return this;
    }

    public RecyclerAdapter<T> build() {
        // The listener reaches the adapter only when setClickable(true) was called; each build
        // makes a new adapter over the same list.
        return new RecyclerAdapter<>(context, items, layoutId, factory, clickable ? listener : null);
    }
}
