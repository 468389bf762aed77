// Billing library stand-in: the fixed results that the buy flow answers with.
package c.b.a.a;

public final class t {
    public static final f k = of(0);
    public static final f l = of(-1);
    public static final f m = of(-3);
    public static final f g = of(-2);
    public static final f h = of(-2);
    public static final f n = of(-2);
    public static final f o = of(-2);
    public static final f p = of(-2);

    public static f of(int responseCode) {
        f result = new f();
        result.a = responseCode;
        return result;
    }
}
