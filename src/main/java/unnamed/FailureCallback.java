package unnamed;

/** Told when a Play services API client fails to connect. */
public interface FailureCallback extends ClientCallbacks {
}
