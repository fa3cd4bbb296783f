package unnamed;

/**
 * Identifies the request a RetryState belongs to; declares no members of its own.
 */
public final class RequestKey {}
