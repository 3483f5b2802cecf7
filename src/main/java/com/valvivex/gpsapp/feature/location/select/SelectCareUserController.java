/*
 * Builds one selectable row per care user, in list order: the title is the user's name, or the
 * place name when that is missing, the subtitle is the place address, and a click runs
 * SetAlertAction. That action reads setAlertLocation when clicked and passes it the chosen record.
 */
package com.valvivex.gpsapp.feature.location.select;

import app.care.coroutine.CareUserRecord;
import app.main.ui.feature.location.select.SelectCareUserEpoxyModel;

import com.airbnb.epoxy.TypedEpoxyController;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class SelectCareUserController extends TypedEpoxyController<List<? extends CareUserRecord>> {

    /**
     * Receives the care user whose row was tapped; null means taps do nothing.
     */
    public Function1<? super CareUserRecord, Unit> setAlertLocation;

    public final Function1<CareUserRecord, Unit> getSetAlertLocation() {
        return (Function1<CareUserRecord, Unit>) this.setAlertLocation;
    }

    public final void setSetAlertLocation(Function1<? super CareUserRecord, Unit> function1) {
        this.setAlertLocation = function1;
    }

    @Override
    public void buildModels(List<? extends CareUserRecord> careUsers) {
        if (careUsers != null) {
            Iterator it = careUsers.iterator();
            int i = 0;
            while (it.hasNext()) {
                Object obj = it.next();

                // index overflow guard
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                CareUserRecord record = (CareUserRecord) obj;
                SelectCareUserEpoxyModel selectCareUserEpoxyModel = new SelectCareUserEpoxyModel();
                // Ids are row positions starting at 0.
                selectCareUserEpoxyModel.id(i);
                // fall back to the place name when the user has no name
                String name = record.name;
                // isBlank is also true for empty or whitespace-only names, so a name of three
                // spaces shows placeName.
                if (name == null || StringsKt.isBlank(name)) {
                    name = record.getPlace().placeName;
                }
                selectCareUserEpoxyModel.title(name);
                selectCareUserEpoxyModel.subtitle(record.getPlace().placeAddress);
                selectCareUserEpoxyModel.onClick(new SetAlertAction(i, record, this));
                add(selectCareUserEpoxyModel);
                i++;
            }
        }
    }
}
