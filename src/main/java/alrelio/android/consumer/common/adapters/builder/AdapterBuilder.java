package alrelio.android.consumer.common.adapters.builder;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import alrelio.android.consumer.base.adapter.BaseViewHolder;

/**
 * Builds a list adapter of one kind of item: each row is the layout, shown by the holder that the
 * factory makes for it.
 */
public class AdapterBuilder<T> {
    public interface ViewHolderFactory {
        BaseViewHolder create(View view);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    final Context context;
    final int layoutRes;
    final ViewHolderFactory factory;
    ArrayList<T> items = new ArrayList<>();
    boolean clickable;
    OnItemClickListener<? super T> listener;

    public AdapterBuilder(Context context, Class<T> itemType, int layoutRes, ViewHolderFactory factory) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.factory = factory;
    }

    public AdapterBuilder<T> setItems(ArrayList<T> items) {
        this.items = items;
        return this;
    }

    public AdapterBuilder<T> setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public AdapterBuilder<T> setOnItemClickListener(OnItemClickListener<? super T> listener) {
        this.listener = listener;
        return this;
    }

    public RecyclerAdapter<T> build() {
        return new RecyclerAdapter<>(this);
    }
}
