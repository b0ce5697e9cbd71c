package util;

import java.util.Objects;

public final class Checks {
    /** True when both are null or a equals b. */
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /** Zero or less exactly when c <= ' ', so callers trim as Kotlin's trim { it <= ' ' }. */
    public static int compareChar(char c) {
        return Character.compare(c, ' ');
    }
}
