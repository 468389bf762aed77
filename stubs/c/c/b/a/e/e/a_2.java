// Billing library stand-in: its logging and response bundle helpers.
package c.c.b.a.e.e;

import android.os.Bundle;
import android.util.Log;

public final class a_2 {
    public static void a(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static int d(Bundle bundle, String tag) {
        return bundle.getInt("RESPONSE_CODE", 6);
    }

    public static String e(Bundle bundle, String tag) {
        return bundle.getString("DEBUG_MESSAGE", "");
    }
}
