/*
 * Opens the download source picked from a dialog list by firing a view intent for its URL, and
 * shows a short error toast if starting that activity throws.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

import rateo.app.R;

/**
 * The update dialog's list: opens the chosen download source's URL.
 */
public final class SourceChoiceListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * Each element must be a DownloadSource, because the cast in onClick sits outside the try.
     */
    public final List sources;
    public final Context context;

    public SourceChoiceListener(int mode, List sources, Context context) {
        this.mode = mode;
        this.sources = sources;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Negative button ids and out-of-range indexes are ignored.
        if (which < 0 || which >= this.sources.size()) {
            return;
        }
        String url = ((DownloadSource) this.sources.get(which)).url;
        try {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(this.context, R.string.update_error, Toast.LENGTH_SHORT).show();
        }
    }
}
