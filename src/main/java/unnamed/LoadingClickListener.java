/*
 * On a click, disables the given button, shows the loading text and launches a ReloadAction
 * coroutine in the activity's lifecycle scope. The two constructors differ only in argument order,
 * which selects kind 0 (ReloadAction code 1) or kind 1 (code 2).
 */
package unnamed;

import android.view.View;

import com.example.widgetbonbast.RateoHubActivity;
import com.google.android.material.button.MaterialButton;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import rateo.app.R;

public final class LoadingClickListener implements View.OnClickListener {
    public final int kind;
    public final MaterialButton button;
    public final RateoHubActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                button.setEnabled(false);
                button.setText(activity.getString(R.string.widget_loading));
                // The lifecycle scope cancels the coroutine when the activity's lifecycle is
                // destroyed; the third ReloadAction argument is the only difference between the
                // branches.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReloadAction(activity, null, 2));
                return;
            default:
                button.setEnabled(false);
                button.setText(activity.getString(R.string.widget_loading));
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReloadAction(activity, null, 1));
                return;
        }
    }

    /**
     * Activity first selects kind 0.
     */
    public LoadingClickListener(RateoHubActivity activity, MaterialButton button) {
        this.kind = 0;
        this.activity = activity;
        this.button = button;
    }

    /**
     * Button first selects kind 1.
     */
    public LoadingClickListener(MaterialButton button, RateoHubActivity activity) {
        this.kind = 1;
        this.button = button;
        this.activity = activity;
    }
}
