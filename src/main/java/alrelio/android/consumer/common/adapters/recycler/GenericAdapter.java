/*
 * Each row's layout id doubles as its view type, so the factory gets that id both to inflate the
 * row and to choose its holder.
 */
package alrelio.android.consumer.common.adapters.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import alrelio.android.consumer.base.adapter.BaseViewHolder;
import alrelio.android.consumer.common.adapters.AdapterItem;

/**
 * The list that MultiTypeAdapterBuilder builds: each row of the type of its layout shows the row's
 * data; a click on a row reports its position and row when the list is clickable.
 */
public class GenericAdapter<T extends AdapterItem> extends RecyclerView.Adapter<BaseViewHolder> {
    private final MultiTypeAdapterBuilder.ViewHolderFactory factory;
    private final AdapterBuilder.OnItemClickListener<Object> listener;
    private ArrayList<T> items = new ArrayList<>();

    GenericAdapter(MultiTypeAdapterBuilder.ViewHolderFactory factory, AdapterBuilder.OnItemClickListener<Object> listener) {
        this.factory = factory;
        this.listener = listener;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
        // notifyDataSetChanged redraws every row; the caller's list is kept, not copied.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(factory.createItemView(parent, viewType), viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        T item = items.get(position);
        // The holder receives the row's data, not the AdapterItem wrapping it; the cast to the
        // holder's type is unchecked.
        holder.bind(item.getData());
        // The position is read when the click happens, so it follows later moves, while the item
        // is the one bound here; without a listener no click handler is set.
        if (listener != null) holder.itemView.setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition(), item));
    }

    @Override
    public int getItemCount() {
        // A null list given to setItems counts as empty.
        return items == null ? 0 : items.size();
    }
}
