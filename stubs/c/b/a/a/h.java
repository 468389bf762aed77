// Billing library stand-in: told the outcome of consuming a purchase.
package c.b.a.a;

public interface h {
    void a(f billingResult, String purchaseToken);
}
