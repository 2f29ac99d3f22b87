package unnamed;

/** A string joined onto a builder (the compiler's shared form of sb.append(a).append(b).toString()). */
public final class StringHelper {
    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
