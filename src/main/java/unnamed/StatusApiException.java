package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Wraps a Play services Status as an ApiException for callers.
 */
public final class StatusApiException extends com.google.android.gms.common.api.ApiException {
    public StatusApiException(Status status) {
        super(status);
    }
}
