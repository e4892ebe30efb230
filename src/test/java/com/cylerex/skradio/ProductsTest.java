/*
 * Tests the in-app products screen and the locked themes that lead to it, running the activities
 * under Robolectric. Each test either builds ProductsActivity through products(), with an optional
 * product id extra, or opens the themes dialog from the main screen. The test store is told what
 * is owned through BillingClient.markOwned, and the tests then check the preference flags, dialog
 * titles, list rows and toasts that follow. Tests share no state beyond the Host instance each one
 * creates.
 */
package com.cylerex.skradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.PreferenceEntry;

import com.android.billingclient.api.BillingClient;
import com.cylerex.deradio.R;
import com.cylerex.skradio.Activities.MainActivity;
import com.cylerex.skradio.Activities.ProductsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    private final Host host = new Host();

    /**
     * A null id starts the screen without naming a product, so it only lists products and opens no
     * purchase dialog on its own.
     */
    private ProductsActivity products(String productId) {
        Intent intent = new Intent(host.app, ProductsActivity.class);
        if (productId != null) {
            intent.putExtra(host.app.getString(R.string.key_first_inapp_item), productId);
        }
        // setup() runs the normal create, start and resume steps, and visible() attaches the
        // window so views are laid out; without it, findViewHolderForAdapterPosition below would
        // find no holders.
        ProductsActivity activity = Robolectric.buildActivity(ProductsActivity.class, intent).setup().visible().get();
        // Drains the main looper so dialogs and list updates posted during start-up exist before
        // the caller inspects them.
        Host.idle();
        return activity;
    }

    /**
     * Reads the title of whichever dialog opened last, so callers must check it right after the
     * dialog they mean has opened.
     */
    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString();
    }

    private static View themes(MainActivity main) {
        // Opens the themes dialog through its menu item, as a tap on the toolbar menu would.
        shadowOf(main).clickMenuItem(R.id.action_themes);
        return Host.dialog().getCustomView();
    }

    @Test
    public void lockedThemeOpensItsProductUntilTheStoreReportsItOwned() {
        MainActivity main = host.main();
        View dialog = themes(main);
        // While the green theme is not owned, its label carries the "(more)" suffix instead of the
        // plain theme name.
        assertEquals("Forest (more)", ((TextView) dialog.findViewById(R.id.tv_theme_green_name)).getText().toString());
        Host.click(dialog.findViewById(R.id.ll_green_theme));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("green_theme", opened.getStringExtra(main.getString(R.string.key_first_inapp_item)));

        // Marking the product owned alone is not enough; the flag is asserted only after the
        // products screen has loaded and read the store.
        BillingClient.markOwned(host.app, "green_theme");
        products(null);
        assertTrue(PreferenceEntry.Companion.isFlagSet("key_inapp_green_theme"));
        dialog = themes(main);
        assertEquals(main.getString(R.string.theme_forest), ((TextView) dialog.findViewById(R.id.tv_theme_green_name)).getText().toString());
        Host.click(dialog.findViewById(R.id.ll_green_theme));
        // Choosing the now-unlocked green theme stores theme id "2".
        assertEquals("2", new PreferenceEntry("key_theme_id").getValue());
        // After the switch, colour lookups resolve to the GREEN_ prefixed resources.
        assertEquals("GREEN_primary_regular_color", main.getResources().getResourceEntryName(
                com.cylerex.skradio.Utils.ColorUtils.getColorResource("primary_regular_color")));
    }

    @Test
    public void productsScreenListsEveryProductAndOpensTheOneItWasStartedFor() {
        ProductsActivity activity = products("black_theme");
        assertEquals(activity.getString(R.string.get_black_theme), dialogTitle());
        // Closes the purchase dialog opened at start-up, so the dialog read at the end of the test
        // is the one opened by the row click.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel).performClick();

        RecyclerView list = activity.findViewById(R.id.rv_purchases);
        // The adapter holds four products; position 2 is the full widget.
        assertEquals(4, list.getAdapter().getItemCount());
        View fullWidget = list.findViewHolderForAdapterPosition(2).itemView;
        // Host.texts joins the row's texts with " | ", so an unowned product reads as its name
        // followed by the "available" label.
        assertEquals(activity.getString(R.string.get_full_widget) + " | " + activity.getString(R.string.available), Host.texts(fullWidget));
        Host.click(fullWidget);
        assertEquals(activity.getString(R.string.get_full_widget), dialogTitle());
    }

    @Test
    public void purchaseIsAnsweredUnpaidAndUnlocksNothing() {
        ProductsActivity activity = products("ads_removal");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Continuing a purchase closes the dialog, and the store's unpaid answer shows the "not
        // completed" toast without setting the ads_removal flag.
        Host.click(dialog.findViewById(R.id.b_continue));
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceEntry.Companion.isFlagSet("key_inapp_ads_removal"));
    }

    @Test
    public void unknownProductShowsNotImplemented() {
        // An id the screen has no product for still opens a dialog, titled "not implemented".
        ProductsActivity activity = products("premium");
        assertEquals(activity.getString(R.string.not_implemented), dialogTitle());
    }

    @Test
    public void pullToRefreshReloadsOnlineAndStopsOffline() {
        ProductsActivity activity = products(null);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.srl_purchases);
        // Ownership is changed after the list has loaded, so only a reload by pull-to-refresh can
        // show the row as purchased.
        BillingClient.markOwned(host.app, "full_widget");
        pull(refresh);
        // The spinner must have stopped once the reload is done.
        assertFalse(refresh.isRefreshing());
        RecyclerView list = activity.findViewById(R.id.rv_purchases);
        assertTrue(Host.texts(list.findViewHolderForAdapterPosition(2).itemView).endsWith(activity.getString(R.string.purchased)));

        // Offline, a pull must still end the refresh rather than leave the spinner running.
        host.offline();
        pull(refresh);
        assertFalse(refresh.isRefreshing());
        Host.click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    /**
     * Fakes a downward drag from y=10 to y=300 over 100 ms, which is far enough for
     * SwipeRefreshLayout to start a refresh, then idles so the refresh callback and its result are
     * handled.
     */
    private static void pull(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 300, 0));
        Host.idle();
    }
}
