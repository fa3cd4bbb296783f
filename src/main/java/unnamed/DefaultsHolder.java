/*
 * Sets a zero constant at class load and fetches this class's loader.
 */
package unnamed;

public abstract class DefaultsHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        DefaultsHolder.class.getClassLoader();
    }
}
