package alrelio.android.consumer.util;

import java.util.function.Predicate;

/**
 * A value with its fallback: get() gives the fallback when the value is null (or, with
 * withFallback, when the predicate finds it empty).
 */
public class FeatureListWrapper<T> {
    private final T value;

    private FeatureListWrapper(T value) {
        this.value = value;
    }

    public static <T> FeatureListWrapper<T> of(T value, T fallback) {
        return new FeatureListWrapper<>(value != null ? value : fallback);
    }

    public static <T> FeatureListWrapper<T> withFallback(T value, T fallback, Predicate<T> isEmpty) {
        return new FeatureListWrapper<>(value != null && !isEmpty.test(value) ? value : fallback);
    }

    public T get() {
        return value;
    }
}
