package unnamed;

/** CommonHelpers under the name its callers use. */
public abstract class AppSupport extends CommonHelpers {
}
