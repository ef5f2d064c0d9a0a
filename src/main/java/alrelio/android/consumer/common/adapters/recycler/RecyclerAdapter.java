/*
 * Backs a RecyclerView with one item list and one layout: each row inflates that layout, the
 * factory wraps it in a holder, and binding hands the holder its item. When a listener was given,
 * each bind also sets a click handler on the row view.
 */
package alrelio.android.consumer.common.adapters.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import alrelio.android.consumer.base.adapter.BaseViewHolder;

/**
 * The list that AdapterBuilder builds: a row per item; a click on a row reports its position and
 * item when the list is clickable.
 */
public class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    private final Context context;
    private final List<T> items;
    private final int layoutId;
    private final AdapterBuilder.ViewHolderFactory<T> factory;
    private final AdapterBuilder.OnItemClickListener<Object> listener;

    RecyclerAdapter(Context context, List<T> items, int layoutId, AdapterBuilder.ViewHolderFactory<T> factory,
                    AdapterBuilder.OnItemClickListener<Object> listener) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.factory = factory;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the layout's params apply
        // while leaving attachment to the RecyclerView.
        return factory.create(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        T item = items.get(position);
        holder.bind(item);
        // The position is read at click time through getAdapterPosition, so a row that has since
        // moved reports where it is now, while the item passed is the one captured at bind.
        if (listener != null) holder.itemView.setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition(), item));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
