/*
 * A one-argument Kotlin function object that accepts any argument, ignores it, dismisses the
 * dialog given at construction and returns Unit.
 */
package app.alerts;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import androidx.appcompat.app.AlertDialog;

public final class DismissDialogOnError extends Lambda implements Function1 {
    public final AlertDialog dialog;

    public DismissDialogOnError(AlertDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

    @Override
    public Object invoke(Object error) {
        this.dialog.dismiss();
        return Unit.INSTANCE;
    }
}
