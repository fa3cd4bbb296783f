package unnamed;

/**
 * A coroutine dispatcher (kotlinx CoroutineDispatcher in the library); the event loop Semaphore
 * builds on it. Declares no members of its own.
 */
public abstract class WorkerContext {}
