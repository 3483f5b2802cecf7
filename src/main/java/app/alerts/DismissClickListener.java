/*
 * A shared, stateless click listener that dismisses whichever dialog fired the click, whatever the
 * button, and ignores a null dialog.
 */
package app.alerts;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
