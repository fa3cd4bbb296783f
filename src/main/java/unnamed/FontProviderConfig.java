package unnamed;

/**
 * Emoji font configuration found on the device; loader is its EmojiCompat.MetadataRepoLoader.
 */
public final class FontProviderConfig {
    public final Object loader;

    public FontProviderConfig(Object loader) {
        this.loader = loader;
    }
}
