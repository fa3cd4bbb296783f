package unnamed;

import android.view.View;

/**
 * Kind 0 toggles the owner between shown and dismissed. Any other kind only dismisses it.
 */
public final class RowClickListener implements View.OnClickListener {
    public final int kind;
    public final TileOwner owner;

    public RowClickListener(TileOwner owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        TileOwner tileOwner = this.owner;
        switch (i) {
            case 0:
                if (tileOwner.showing) {
                    tileOwner.dismiss(null);
                } else {
                    tileOwner.show();
                }
                break;
            default:
                tileOwner.dismiss(null);
                break;
        }
    }
}
