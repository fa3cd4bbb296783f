package unnamed;

import android.view.KeyEvent;

/** The component that gets a key event when no view handled it (AndroidX KeyEventDispatcher.Component). */
public interface KeyDispatcher {
    boolean dispatch(KeyEvent event);
}
