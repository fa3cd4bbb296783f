package unnamed;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * One intent handed to the messaging service; resultSource completes when it is processed.
 */
public final class IntentBindRequest {
    public final Intent intent;
    public final TaskCompletionSource<Void> resultSource = new TaskCompletionSource<>();

    public IntentBindRequest(Intent intent) {
        this.intent = intent;
    }
}
