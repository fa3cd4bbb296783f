/*
 * Wraps an emoji metadata loader callback so that, on success or failure, the load executor is
 * shut down after the result is passed on.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Passes the load result on to the caller's callback, then shuts the loading executor down.
 */
public final class ShutdownLoaderCallback extends EmojiCompat.MetadataRepoLoaderCallback {
    public final EmojiCompat.MetadataRepoLoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public ShutdownLoaderCallback(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(MetadataRepo metadataRepo) {
        // The finally block shuts the executor down even if the caller's callback throws. The
        // exception still propagates.
        try {
            this.callback.onLoaded(metadataRepo);
        } finally {
            // shutdown stops the executor from accepting new tasks but does not interrupt tasks
            // already running.
            this.executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            this.callback.onFailed(throwable);
        } finally {
            this.executor.shutdown();
        }
    }
}
