package unnamed;

/**
 * Receives the outcome of a background action: a value or an error.
 */
public interface ResultCallback {
    void onSuccess(Object value);

    void onError(Throwable error);
}
