package unnamed;

import android.view.View;
import android.widget.TextView;

import com.example.widgetbonbast.RateoHubActivity;
import com.google.android.material.button.MaterialButton;

/**
 * All action codes behave the same way.
 */
public final class ButtonActionListener implements View.OnClickListener {
    public final int action;
    public final MaterialButton button;
    public final TextView summaryView;
    public final RateoHubActivity activity;
    public final TextView detailView;
    
    public ButtonActionListener(final MaterialButton button, final TextView summaryView, final RateoHubActivity activity, final TextView detailView, final int action) {
        this.action = action;
        this.button = button;
        this.summaryView = summaryView;
        this.activity = activity;
        this.detailView = detailView;
    }
    
    @Override
    public final void onClick(final View view) {
        // Every branch starts the same update check with the final argument set to true. action
        // therefore does not change behaviour.
        switch (this.action) {
            case 0: {
                RateoHubActivity.startUpdateCheck(this.button, this.summaryView, this.activity, this.detailView, true);
                return;
            }
            case 1: {
                RateoHubActivity.startUpdateCheck(this.button, this.summaryView, this.activity, this.detailView, true);
                return;
            }
            case 2: {
                RateoHubActivity.startUpdateCheck(this.button, this.summaryView, this.activity, this.detailView, true);
                return;
            }
            default: {
                RateoHubActivity.startUpdateCheck(this.button, this.summaryView, this.activity, this.detailView, true);
            }
        }
    }
}
