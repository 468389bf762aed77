// Billing library stand-in: a billing result; a is its response code.
package c.b.a.a;

public class f {
    public int a;
}
