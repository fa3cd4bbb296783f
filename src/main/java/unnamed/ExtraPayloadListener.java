package unnamed;

/**
 * Subtype of BaseListener that declares no members of its own.
 */
public interface ExtraPayloadListener extends BaseListener {}
