/*
 * Dialog button handler that finishes the activity of the given UnsupportedOsChromeClient's
 * controller, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

public final class CloseClickListener implements DialogInterface.OnClickListener {
    public final UnsupportedOsChromeClient holder;

    public CloseClickListener(UnsupportedOsChromeClient holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.holder.controller.activity.finish();
    }
}
