package app.callback;

/**
 * Receives whether an asynchronous step succeeded.
 */
public interface BooleanCallback {
    void onResult(boolean success);
}
