// Billing library stand-in: told the SKU details that a query found.
package c.b.a.a;

import java.util.List;

public interface k {
    void a(f billingResult, List list);
}
