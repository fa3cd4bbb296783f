package unnamed;

/** The callbacks a Play services API client reports to. */
public interface ClientCallbacks {
}
