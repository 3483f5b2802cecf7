/*
 * Builds one list row per history record, in list order, and links each row's check click back to
 * this controller. Each row gets its position as id, the record's date and time as title, its id
 * as a timestamp, and a CheckClickAction that reads onCheckButtonClick only when clicked.
 */
package com.valvivex.gpsapp.feature.history;

import app.main.ui.feature.history.HistoryEpoxyModel;
import app.main.ui.feature.history.HistoryRecord;

import com.airbnb.epoxy.TypedEpoxyController;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HistoryListController extends TypedEpoxyController<List<? extends HistoryRecord>> {

    public Function2<? super HistoryRecord, ? super Integer, Unit> onCheckButtonClick;

    public final Function2<HistoryRecord, Integer, Unit> getOnCheckButtonClick() {
        return (Function2<HistoryRecord, Integer, Unit>) this.onCheckButtonClick;
    }

    public final void setOnCheckButtonClick(Function2<? super HistoryRecord, ? super Integer, Unit> function2) {
        this.onCheckButtonClick = function2;
    }

    @Override
    public void buildModels(List<? extends HistoryRecord> records) {
        if (records != null) {
            Iterator it = records.iterator();
            int i = 0;
            while (it.hasNext()) {
                Object obj = it.next();

                int i2 = i + 1;
                // index overflow guard
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                HistoryRecord record = (HistoryRecord) obj;
                HistoryEpoxyModel historyEpoxyModel = new HistoryEpoxyModel();
                historyEpoxyModel.id(i);
                // No separator is added: date "A" and time "B" give the title "AB".
                String title = record.date + record.time;
                historyEpoxyModel.title = title;
                // Long.parseLong throws NumberFormatException when the id is not a decimal long,
                // which stops building the remaining rows.
                historyEpoxyModel.timestamp = Long.parseLong(record.id);
                CheckClickAction checkClickAction = new CheckClickAction(i, record, this);
                historyEpoxyModel.onCheckClick = checkClickAction;
                add(historyEpoxyModel);

                i = i2;
            }
        }
    }
}
