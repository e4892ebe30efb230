// Stand-in for the Cast framework's button factory: checks that the menu item carries a
// MediaRouteButton.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {

    private CastButtonFactory() {
    }

    /**
     * Returns the item whose action view is the MediaRouteButton (declared in the menu XML with
     * android:actionViewClass).
     *
     * @throws IllegalArgumentException when the item is missing or holds another view
     */
    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("The menu has no item with id " + menuResourceId + ".");
        }
        if (!(item.getActionView() instanceof MediaRouteButton)) {
            throw new IllegalArgumentException("The action view of menu item " + menuResourceId
                    + " is not a MediaRouteButton.");
        }
        return item;
    }
}
