package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Wraps a Play services Status as a ServiceException for callers.
 */
public final class StatusApiException extends ServiceException {
    public StatusApiException(Status status) {
        super(status);
    }
}
