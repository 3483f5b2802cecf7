/*
 * Keeps the suspended state of the Kotlin suspend function UtilsKt.navigateToLoginPage: a step
 * label, the last result and twelve saved locals. On resumption invokeSuspend records the result,
 * ORs the sign bit into label and re-enters navigateToLoginPage with this object as its
 * continuation.
 */
package app.alerts;

import com.valvivex.gpsapp.feature.UtilsKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.valvivex.gpsapp.feature.UtilsKt", f = "Utils.kt", l = {67, 69, 74, 75},
        m = "navigateToLoginPage")
public final class NavigateToLoginContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Object savedLocal1;
    public Object savedLocal10;
    public Object savedLocal11;
    public Object savedLocal12;
    public Object savedLocal2;
    public Object savedLocal3;
    public Object savedLocal4;
    public Object savedLocal5;
    public Object savedLocal6;
    public Object savedLocal7;
    public Object savedLocal8;
    public Object savedLocal9;

    public NavigateToLoginContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE keeps the low bits, so a label of 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return UtilsKt.navigateToLoginPage(null, null, null, this);
    }
}
