/*
 * Builds the care list from the viewer's own record, the records of others and the VIP flag. A
 * record with STATUS_INVITED becomes an action row with agree and decline buttons; any other
 * record becomes a location row followed by a "more" action row. The public lambdas are read when
 * a row is clicked, not when models are built. So a new assignment takes effect without
 * rebuilding.
 */
package com.valvivex.gpsapp.feature.care

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import app.R
import app.care.coroutine.CareUserRecord
import app.care.coroutine.LocationItemModel_
import app.me.click.UserInfo
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.Typed3EpoxyController

/**
 * The care list: the own card, the "add somebody" row, invitations waiting for an answer, and each
 * person cared for with a "more" row. The Boolean is the viewer's VIP state.
 */
class CareEpoxyController : Typed3EpoxyController<CareUserRecord?, List<CareUserRecord>?, Boolean>() {
    var more: (UserInfo) -> Unit = {}
    var checkLocation: (CareUserRecord) -> Unit = {}
    var addSomebody: () -> Unit = {}
    var item: (CareUserRecord) -> Unit = {}
    var setInviteAgree: (CareUserRecord, Boolean) -> Unit = { _, _ -> }

    override fun buildModels(own: CareUserRecord?, records: List<CareUserRecord>?, isVip: Boolean) {
        // The own card has the fixed id own and other people's rows use care plus their id, so the
        // two cannot collide and Epoxy can match rows across rebuilds.
        own?.let { row(it, "own") }
        CareActionModel().text("添加关注的人").first("添加") { addSomebody() }.id("add").addTo(this)
        records.orEmpty().forEach { record ->
            if (record.status == STATUS_INVITED) {
                /**
                 * When the record has no name, the inviter's phone number is shown.
                 */
                CareActionModel().text("${record.name ?: record.userInfo.phone} 邀请你关注")
                    .first("同意") { setInviteAgree(record, true) }.second("拒绝") { setInviteAgree(record, false) }
                    .id("invite", record.id).addTo(this)
            } else {
                // A person's row and their "more" row both carry record.id, so each pair stays
                // tied to one person. Two records with the same id would repeat both model ids.
                row(record, "care${record.id}")
                CareActionModel().first("更多") { more(record.userInfo) }.id("more", record.id).addTo(this)
            }
        }
    }

    private fun row(record: CareUserRecord, id: String) {
        LocationItemModel_()
            .id(id)
            .userName(record.userInfo.remark)
            .fallbackName(record.name)
            .locationText(record.address)
            .addTime(record.time)
            .avatarUrl(record.userInfo.avatarUrl)
            .onCheckLocation { checkLocation(record) }
            .onRootClick { item(record) }
            .addTo(this)
    }

    companion object {
        const val STATUS_INVITED = 1
    }
}

/** A row with a text and up to two buttons. */
class CareActionModel : EpoxyModel<View>() {
    /**
     * Each button is a label and action pair, and a null pair hides that button.
     */
    private var text: String = ""
    private var first: Pair<String, () -> Unit>? = null
    private var second: Pair<String, () -> Unit>? = null

    fun text(text: String) = apply { this.text = text }

    fun first(label: String, action: () -> Unit) = apply { first = label to action }

    fun second(label: String, action: () -> Unit) = apply { second = label to action }

    override fun getDefaultLayout() = R.layout.item_care_action

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.text).text = text
        listOf(R.id.firstButton to first, R.id.secondButton to second).forEach { (id, button) ->
            view.findViewById<Button>(id).apply {
                // A missing pair hides its button; its listener is still set but does nothing.
                isVisible = button != null
                text = button?.first
                setOnClickListener { button?.second?.invoke() }
            }
        }
    }

    /** Rows with the same id are rebound when their text or buttons changed. */
    override fun equals(other: Any?) = other is CareActionModel && super.equals(other) && text == other.text &&
        first?.first == other.first?.first && second?.first == other.second?.first

    /**
     * Uses the same fields as equals: labels only, not actions. A new lambda is made on each build
     * and would never compare equal.
     */
    override fun hashCode() = listOf(super.hashCode(), text, first?.first, second?.first).hashCode()
}
