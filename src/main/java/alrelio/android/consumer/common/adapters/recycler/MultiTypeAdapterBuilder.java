/*
 * Collects a row factory, a clickable flag and a click listener through chained setters, then
 * hands the factory and listener to a GenericAdapter in build.
 */
package alrelio.android.consumer.common.adapters.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import alrelio.android.consumer.base.adapter.BaseViewHolder;
import alrelio.android.consumer.common.adapters.AdapterItem;

/**
 * Builds a GenericAdapter for rows of several types: the factory makes each row's view and holder
 * by the row's layout.
 */
public class MultiTypeAdapterBuilder<T extends AdapterItem> {

    /**
     * Both methods receive the view type, so one factory can serve every row kind by switching on
     * it.
     */
    public interface ViewHolderFactory {
        View createItemView(ViewGroup parent, int viewType);

        BaseViewHolder createViewHolder(View view, int viewType);
    }

    private final ViewHolderFactory factory;
    private boolean clickable;
    private AdapterBuilder.OnItemClickListener<Object> listener;

    public MultiTypeAdapterBuilder(Context context, ViewHolderFactory factory) {
        this.factory = factory;
    }

    public MultiTypeAdapterBuilder<T> setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MultiTypeAdapterBuilder<T> setOnItemClickListener(AdapterBuilder.OnItemClickListener<Object> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * clickable and listener are read only here, so setter order does not matter, but a listener
     * set while clickable is false is dropped and null is passed instead.
     */
    public GenericAdapter<T> build() {
        return new GenericAdapter<>(factory, clickable ? listener : null);
    }
}
