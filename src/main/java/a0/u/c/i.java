package a0.u.c;

import kotlin.jvm.internal.Intrinsics;

/** The Kotlin null checks under the shrunk name the model classes call; each hands on to Intrinsics. */
public final class i {
    private i() {
    }

    /** Throws for the parameter [name] that was null. */
    public static void h(String name) {
        Intrinsics.checkNotNullParameter(null, name);
    }

    /** Null-safe equality. */
    public static boolean b(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Throws when the value of [expression] is null. */
    public static void c(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
