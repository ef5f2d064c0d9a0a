package alrelio.android.consumer.base.adapter;

/**
 * A list was asked for a row type it has no view for.
 */
public class TypeNotSupportedException extends RuntimeException {
    private TypeNotSupportedException(String message) {
        super(message);
    }

    public static TypeNotSupportedException create(String message) {
        return new TypeNotSupportedException(message);
    }
}
