/*
 * Checks network reachability by resolving a fixed host name through DNS on whatever thread runs
 * it, and writes the result into the activity's networkState field: 1 after the lookup returns an
 * address.
 */
package app.main;

import com.puremath.differentiation2.MainActivity;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ConnectivityChecker implements Runnable {
    public final MainActivity activity;

    public ConnectivityChecker(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        {
            try {
                if (!InetAddress.getByName("www.google.com").equals("")) {
                    activity.networkState = 1;
                } else {
                    activity.networkState = 0;
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
                // An unresolvable name counts as offline.
                activity.networkState = 0;
            }
        }
    }
}
