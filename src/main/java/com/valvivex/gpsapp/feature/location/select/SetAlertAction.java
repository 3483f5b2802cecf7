/*
 * Turns a care-user row's click into a no-argument function that passes the record to the
 * controller's setAlertLocation callback.
 */
package com.valvivex.gpsapp.feature.location.select;

import app.care.coroutine.CareUserRecord;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SetAlertAction extends Lambda<Unit> implements Function0<Unit> {

    public final SelectCareUserController controller;
    public final CareUserRecord record;

    @Override
    public Unit invoke() {
        // Read on each invoke, so a callback set after the rows were built is still used; while
        // null, the click is dropped.
        Function1<CareUserRecord, Unit> setAlertLocation = controller.getSetAlertLocation();
        if (setAlertLocation != null) {
            setAlertLocation.invoke(record);
        }
        return Unit.INSTANCE;
    }

    public SetAlertAction(int i, CareUserRecord record, SelectCareUserController controller) {
        super(0);
        this.controller = controller;
        this.record = record;
    }

}
