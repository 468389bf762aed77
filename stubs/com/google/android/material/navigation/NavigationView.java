// Stand-in for the material navigation view, which no registry serves as a jar: a "Menu" button
// that opens its menu's visible items as a popup and hands the chosen one to its listener.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.PopupMenu;

public class NavigationView extends Button {

    /** Told which menu item was chosen. */
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final PopupMenu popup;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Menu");
        popup = new PopupMenu(context, this);
        // The items show only as a popup after a press, unlike the library's view, which lays its
        // menu out as a list inside itself.
        setOnClickListener(v -> popup.show());
    }

    public void inflateMenu(int menuRes) {
        popup.getMenuInflater().inflate(menuRes, popup.getMenu());
    }

    public Menu getMenu() {
        return popup.getMenu();
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        popup.setOnMenuItemClickListener(listener == null ? null : listener::onNavigationItemSelected);
    }
}
