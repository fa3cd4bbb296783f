package unnamed;

/**
 * Registry of the transport backends, looked up by name.
 */
public interface BackendIndex {
    /** The backend registered under name, or null. */
    SendBackend get(String name);
}
