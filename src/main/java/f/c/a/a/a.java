package f.c.a.a;

/** The StringBuilder helpers under the shrunk name the models' toString methods call. */
public final class a {
    private a() {
    }

    public static StringBuilder v(String start) {
        return new StringBuilder(start);
    }

    public static String p(StringBuilder builder, String value, String end) {
        return builder.append(value).append(end).toString();
    }

    public static String o(StringBuilder builder, int value, String end) {
        return builder.append(value).append(end).toString();
    }
}
