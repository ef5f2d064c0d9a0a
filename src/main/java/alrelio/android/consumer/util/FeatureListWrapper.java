package alrelio.android.consumer.util;

/**
 * A value, or the default given with it when the value is missing (null).
 */
public final class FeatureListWrapper<T> {
    private final T value;

    private FeatureListWrapper(T value) {
        this.value = value;
    }

    public static <T> FeatureListWrapper<T> of(T value, T defaultValue) {
        return new FeatureListWrapper<>(value != null ? value : defaultValue);
    }

    public T get() {
        return value;
    }
}
