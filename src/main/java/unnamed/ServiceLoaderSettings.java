package unnamed;

/**
 * How service providers are looked up; mode 0 uses the built-in list.
 */
public final class ServiceLoaderSettings {
    public static final int mode = 0;

    private ServiceLoaderSettings() {
    }
}
