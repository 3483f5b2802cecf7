/*
 * Builds one row per contact in list order, showing the record's name and, as the phone text, its
 * id, and attaching an AddLocationAction that calls addLocationClick with that record. The
 * callback is read only when a row is clicked.
 */
package com.valvivex.gpsapp.feature.location.check;

import app.feature.location.check.ContactEpoxyModel;
import app.feature.location.check.ContactRecord;

import com.airbnb.epoxy.TypedEpoxyController;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ContactController extends TypedEpoxyController<List<? extends ContactRecord>> {

    public Function1<? super ContactRecord, Unit> addLocationClick;

    public final Function1<ContactRecord, Unit> getAddLocationClick() {
        return (Function1<ContactRecord, Unit>) this.addLocationClick;
    }

    public final void setAddLocationClick(Function1<? super ContactRecord, Unit> function1) {
        this.addLocationClick = function1;
    }

    @Override
    public void buildModels(List<? extends ContactRecord> contacts) {
        // Null contacts build no rows.
        if (contacts != null) {
            Iterator it = contacts.iterator();
            int i = 0;
            while (it.hasNext()) {
                Object obj = it.next();

                // index overflow guard
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                ContactRecord record = (ContactRecord) obj;
                ContactEpoxyModel contactEpoxyModel = new ContactEpoxyModel();
                contactEpoxyModel.id(i);
                contactEpoxyModel.name(record.name);
                contactEpoxyModel.phone(record.id);
                AddLocationAction addLocationAction = new AddLocationAction(i, record, this);
                contactEpoxyModel.onAddLocation = addLocationAction;
                add(contactEpoxyModel);
                // The counter moves on only after the row is added, so the first contact gets id 0
                // and the second id 1.
                i++;
            }
        }
    }
}
