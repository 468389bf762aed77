/*
 * Handles navigation drawer selections: remove_ads launches the premium_no_ads purchase, settings
 * shows a SettingsFragment tagged "settings", and other items do nothing.
 */
package app.main;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.puremath.differentiation2.MainActivity;
import com.puremath.differentiation2.R;

public final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {

  public final MainActivity activity;

  public NavigationItemListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onNavigationItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.remove_ads) {
      activity.launchPurchase("premium_no_ads");
    } else if (item.getItemId() == R.id.settings) {
      new SettingsFragment().show(activity.getFragmentManager(), "settings");
    }
    // Returning true for every item, handled or not, tells NavigationView to show the item as
    // selected.
    return true;
  }
}
