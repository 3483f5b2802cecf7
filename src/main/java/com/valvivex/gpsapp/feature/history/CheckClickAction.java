/*
 * Turns a history row's check-button click into a no-argument function that hands the row's record
 * and position to the controller's callback.
 */
package com.valvivex.gpsapp.feature.history;

import app.main.ui.feature.history.HistoryRecord;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CheckClickAction extends Lambda<Unit> implements Function0<Unit> {

    public final int index;
    public final HistoryRecord record;
    public final HistoryListController controller;

    @Override
    public Unit invoke() {
        // The callback is read at click time, not at construction, so one set or replaced after
        // the list was built still applies; while it is null the click does nothing.
        Function2<HistoryRecord, Integer, Unit> onCheckButtonClick = controller.getOnCheckButtonClick();
        if (onCheckButtonClick != null) {
            onCheckButtonClick.invoke(record, index);
        }
        return Unit.INSTANCE;
    }

    public CheckClickAction(int i, HistoryRecord historyRecord, HistoryListController historyListController) {
        super(0);
        this.index = i;
        this.record = historyRecord;
        this.controller = historyListController;
    }
}
