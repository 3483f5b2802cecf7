/*
 * Turns a contact row's add-location click into a no-argument function that passes the contact
 * record to the controller's addLocationClick callback.
 */
package com.valvivex.gpsapp.feature.location.check;

import app.feature.location.check.ContactRecord;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AddLocationAction extends Lambda<Unit> implements Function0<Unit> {

    public final ContactController controller;
    public final ContactRecord record;

    @Override
    public Unit invoke() {
        // Fetched at invoke time, so the controller's latest callback is used; when none is set
        // the click has no effect.
        Function1<ContactRecord, Unit> addLocationClick = controller.getAddLocationClick();
        if (addLocationClick != null) {
            addLocationClick.invoke(record);
        }
        return Unit.INSTANCE;
    }

    public AddLocationAction(int i, ContactRecord contactRecord, ContactController contactController) {
        super(0);
        this.controller = contactController;
        this.record = contactRecord;
    }
}
