package unnamed;

/**
 * Supplies one instance on request (a javax.inject-style provider).
 */
public interface InstanceProvider {
    Object get();
}
