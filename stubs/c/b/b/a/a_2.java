// Library stand-in: a string concatenation helper.
package c.b.b.a;

public final class a_2 {
    public static String e(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
