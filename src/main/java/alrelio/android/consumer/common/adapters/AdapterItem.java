package alrelio.android.consumer.common.adapters;

/**
 * A row of a list of several row types: the row's layout (its view type) and what it shows.
 */
public class AdapterItem {
    private final int layoutId;
    private final Object data;

    public AdapterItem(int layoutId, Object data) {
        this.layoutId = layoutId;
        this.data = data;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public Object getData() {
        return data;
    }
}
