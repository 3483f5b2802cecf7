/*
 * A view for one VIP offer. It inflates its layout into itself and fills name, price and
 * description from the VipSpec once, in the constructor. The spec is fixed for the view's life.
 * The selection callback is only stored here and read back by the code that handles the choice.
 */
package app.payment.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import app.R;
import core.base.app.model.VipSpec;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** One VIP offer to choose; selected shows through its background. */
public final class VipOptionView extends FrameLayout {
    private final VipSpec vipSpec;
    private Function1<? super String, Unit> onOptionsSelect;

    public VipOptionView(Context context, VipSpec vipSpec) {
        super(context);
        this.vipSpec = vipSpec;
        // With attachToRoot true, this FrameLayout becomes the layout's parent, so the
        // findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.item_vip_option, this, true);
        ((TextView) findViewById(R.id.optionName)).setText(vipSpec.getName());
        ((TextView) findViewById(R.id.optionPrice)).setText(String.format(Locale.CHINA, "¥%.2f", vipSpec.getPrice()));
        ((TextView) findViewById(R.id.optionDesc)).setText(vipSpec.getDesc());
    }

    public VipSpec getVipSpec() {
        return vipSpec;
    }

    /** What the option stands for when it is chosen: its spec's name. */
    public String getOptionValue() {
        return vipSpec.getName();
    }

    public Function1<? super String, Unit> getOnOptionsSelect() {
        return onOptionsSelect;
    }

    public void setOnOptionsSelect(Function1<? super String, Unit> onOptionsSelect) {
        this.onOptionsSelect = onOptionsSelect;
    }
}
