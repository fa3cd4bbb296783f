package unnamed;

/**
 * Context handed to a segment when one of its slots is cleared; declares no members of its own.
 */
public interface SegmentCallback {}
