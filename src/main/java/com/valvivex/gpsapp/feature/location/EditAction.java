/*
 * Turns a saved place's edit click into a no-argument function that hands the place to the
 * controller's edit callback.
 */
package com.valvivex.gpsapp.feature.location;

import app.feature.location.PosPlace;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EditAction extends Lambda<Unit> implements Function0<Unit> {

    public final LocationEpoxyController controller;
    public final PosPlace place;

    @Override
    public Unit invoke() {
        // Looked up at click time rather than stored here, so replacing edit on the controller
        // affects rows already built; a null callback skips the call.
        Function1<PosPlace, Unit> editCallback = controller.getEdit();
        if (editCallback != null) {
            editCallback.invoke(place);
        }
        return Unit.INSTANCE;
    }

    public EditAction(int i, PosPlace posPlace, LocationEpoxyController locationEpoxyController) {
        super(0);
        this.controller = locationEpoxyController;
        this.place = posPlace;
    }
}
