package unnamed;

/**
 * FIFO queue of tasks waiting on an event loop.
 */
public final class IntrusiveQueue extends java.util.ArrayDeque<Object> {}
