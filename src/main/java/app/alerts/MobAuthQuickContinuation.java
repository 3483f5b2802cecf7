/*
 * Keeps the suspended state of the Kotlin suspend function UtilsKt.mobAuthQuick: a step label, the
 * last result and three saved locals. On resumption invokeSuspend stores the result, sets the
 * label's sign bit and calls mobAuthQuick again with this object.
 */
package app.alerts;

import com.valvivex.gpsapp.feature.UtilsKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.valvivex.gpsapp.feature.UtilsKt", f = "Utils.kt", l = {301, 302, 304, 313},
        m = "mobAuthQuick")
public final class MobAuthQuickContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Object savedLocal1;
    public Object savedLocal2;
    public Object savedLocal3;

    public MobAuthQuickContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return UtilsKt.mobAuthQuick(null, null, null, this);
    }
}
