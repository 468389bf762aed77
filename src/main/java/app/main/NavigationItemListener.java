package app.main;

import com.google.android.material.navigation.NavigationView;
import com.puremath.differentiation2.MainActivity;

public final class NavigationItemListener implements NavigationView.a_2 {

  public final MainActivity activity;

  public NavigationItemListener(MainActivity activity) {
    this.activity = activity;
  }

}
