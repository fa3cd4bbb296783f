/*
 * Builds the main-thread dispatcher once, at class load, as a Handler-backed dispatcher on the
 * Android main looper. Dispatcher sources are collected from a fixed one-element list and
 * de-duplicated, and the first one is used. A failure while building the list becomes a
 * ServiceConfigurationError. If no source or no main looper is found, class initialization fails,
 * so later uses of the class fail too.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;

public abstract class MainDispatcherHolder {
    public static final MainHandlerDispatcher mainDispatcher;

    static {
        Object factory = null;

        String property = null;
        // A security manager may refuse to read the property; the property then stays unset.
        try {
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (final SecurityException ex) {
            // property stays null
        }

        if (property != null) {
            Boolean.parseBoolean(property);
        }

        Iterator iterator;
        try {
            iterator = Arrays.asList(new MainDispatcherSource[] { new MainDispatcherSource() }).iterator();
        } catch (final Throwable t) {
            // Any Throwable raised while building the source list is rethrown with the same
            // message and cause.
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
        // The iterator is wrapped as a sequence and then an iterable. distinct drops sources that
        // are equal by equals and keeps first-seen order.
        final Iterator factories = CollectionsKt.distinct(SequencesKt.asIterable(SequencesKt.asSequence(iterator))).iterator();
        if (factories.hasNext()) {
            factory = factories.next();
            // Only the first distinct source is kept. Any further sources are iterated and
            // dereferenced, and nothing else is done with them.
            if (factories.hasNext()) {
                ((MainDispatcherSource) factory).getClass();
                do {
                    ((MainDispatcherSource) factories.next()).getClass();
                } while (factories.hasNext());
            }
        }
        MainHandlerDispatcher dispatcher = null;
        // With no source or no main looper, an IllegalStateException is thrown.
        if (factory != null) {
            final Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                dispatcher = new MainHandlerDispatcher(LooperHandlers.from(mainLooper), false);
            } else {
                throw new IllegalStateException("The main looper is not available");
            }
        } else {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        mainDispatcher = dispatcher;
    }
}
