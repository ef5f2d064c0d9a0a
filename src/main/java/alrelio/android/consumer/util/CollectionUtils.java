/*
 * Wraps items into lists. toAdapterItems pairs every item, in input order, with the same layout id
 * as one adapter row. listOf makes a mutable one-element ArrayList.
 */
package alrelio.android.consumer.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import alrelio.android.consumer.common.adapters.AdapterItem;

/**
 * Lists built from items.
 */
public class CollectionUtils {

    /**
     * One row of the layout for each item.
     */
    public static Collection<AdapterItem> toAdapterItems(int layoutId, List<?> items) {
        ArrayList<AdapterItem> rows = new ArrayList<>();
        // An empty list gives an empty collection, and a null list throws here.
        for (Object item : items) rows.add(new AdapterItem(layoutId, item));
        return rows;
    }

    public static <T> ArrayList<T> listOf(T item) {
        ArrayList<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }
}
