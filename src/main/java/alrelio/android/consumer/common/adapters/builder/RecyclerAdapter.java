package alrelio.android.consumer.common.adapters.builder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import alrelio.android.consumer.base.adapter.BaseViewHolder;

/**
 * The adapter an AdapterBuilder builds: its items in rows of its layout, a tap on a clickable
 * row told to its listener.
 */
public class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final AdapterBuilder<T> builder;

    RecyclerAdapter(AdapterBuilder<T> builder) {
        this.builder = builder;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return builder.factory.create(LayoutInflater.from(builder.context).inflate(builder.layoutRes, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        T item = builder.items.get(position);
        holder.bind(item);
        holder.itemView.setClickable(builder.clickable);
        holder.itemView.setOnClickListener(builder.clickable && builder.listener != null
                ? v -> builder.listener.onItemClick(holder.getAdapterPosition(), builder.items.get(holder.getAdapterPosition())) : null);
    }

    @Override
    public int getItemCount() {
        return builder.items == null ? 0 : builder.items.size();
    }
}
