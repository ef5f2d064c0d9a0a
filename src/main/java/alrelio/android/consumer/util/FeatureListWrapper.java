package alrelio.android.consumer.util;

/**
 * A value that may be missing, and what stands for it then.
 */
public class FeatureListWrapper<T> {
    private final T value;
    private final T fallback;

    private FeatureListWrapper(T value, T fallback) {
        this.value = value;
        this.fallback = fallback;
    }

    public static <T> FeatureListWrapper<T> of(T value, T fallback) {
        return new FeatureListWrapper<>(value, fallback);
    }

    public static <T> FeatureListWrapper<T> withFallback(T value, T fallback, java.util.function.Predicate<T> isEmpty) {
        return new FeatureListWrapper<>(value != null && !isEmpty.test(value) ? value : null, fallback);
    }

    /**
     * The value, or the fallback when it is null, as the type the caller takes it as.
     */
    @SuppressWarnings("unchecked")
    public <R extends T> R get() {
        return (R) (value != null ? value : fallback);
    }
}
