/*
 * Handles a click on a row that controls a TileOwner. With kind 0 each click toggles between
 * showing and dismissing it, and any other kind only dismisses it.
 */
package unnamed;

import android.view.View;

public final class RowClickListener implements View.OnClickListener {
    public final int kind;
    public final TileOwner owner;

    public RowClickListener(TileOwner owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        TileOwner owner = this.owner;
        switch (kind) {
            case 0:
                // The owner's showing flag decides the toggle direction, so it must be current
                // when the click arrives.
                if (owner.showing) {
                    owner.dismiss(null);
                } else {
                    owner.show();
                }
                break;
            default:
                owner.dismiss(null);
                break;
        }
    }
}
