/*
 * Tests the sliding radio list on the main screen: opening and closing the panel, the order of its
 * rows, favourites, search, own radios and the request row. Host.rows reads the list as text, so
 * most assertions compare whole row lists. Search is applied later rather than at once, so
 * search() takes a snapshot of the rows and waits until they change. fill() types into the add and
 * edit dialog and presses its positive button, which both adds and edits go through.
 */
package com.cylerex.skradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cylerex.deradio.R;
import com.cylerex.skradio.Activities.MainActivity;
import com.cylerex.skradio.Models.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioListTest {

    private final Host host = new Host();

    /**
     * The sliding panel that holds the radio list.
     */
    private static SlidingPaneLayout panel(MainActivity main) {
        return main.findViewById(R.id.mspl_sliding_panel);
    }

    private static void search(MainActivity main, String query) throws InterruptedException {
        EditText field = main.findViewById(R.id.met_radio_search);
        List<String> before = Host.rows(main);
        field.setText(query);
        // Waits for the rows to differ from the snapshot, so a query that leaves the rows
        // unchanged would never satisfy this wait.
        Host.await(() -> !Host.rows(main).equals(before));
    }

    /**
     * Fills the name and both stream fields of the latest dialog and confirms; the dialog is
     * returned so callers can check whether it stayed open.
     */
    private static MaterialDialog fill(String name, String urlHq, String urlLq) {
        MaterialDialog dialog = Host.dialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.met_radio_name)).setText(name);
        ((EditText) dialog.getCustomView().findViewById(R.id.met_url_hq)).setText(urlHq);
        ((EditText) dialog.getCustomView().findViewById(R.id.met_url_lq)).setText(urlLq);
        Host.press(dialog, DialogAction.POSITIVE);
        return dialog;
    }

    @Test
    public void toolbarOpensThePanelAndChoosingARadioClosesItAndPlaysIt() {
        MainActivity main = host.main();
        Host.click(main.findViewById(R.id.t_main_toolbar));
        assertTrue(panel(main).isOpen());
        // Row 3 is "Deutschlandfunk Nova": row 0 is the "All radios" header, followed by the three
        // bundled radios.
        Host.click(Host.row(main, 3));
        // Runs the started player service so the playing state can be checked.
        host.runServices();
        assertFalse(panel(main).isOpen());
        assertEquals("Deutschlandfunk Nova", Host.pageTitle(main));
        assertTrue(main.getViewModel().isPlaying());
    }

    @Test
    public void listShowsFavouritesFirstThenAllThenTheTwoActions() {
        MainActivity main = host.main();
        assertEquals(Arrays.asList("All radios", "Deutschlandfunk", "Deutschlandfunk Kultur", "Deutschlandfunk Nova",
                "Add a radio", "Request a radio"), Host.rows(main));
        // The heart toggles the current radio, Deutschlandfunk: the three clicks add, remove and
        // add it again, so it ends as the only favourite.
        Host.click(main.findViewById(R.id.iv_heart));
        Host.click(main.findViewById(R.id.iv_heart));
        Host.click(main.findViewById(R.id.iv_heart));
        // With a favourite present, a "Favourites" section comes first, and the radio is listed
        // there and again under "All radios".
        assertEquals(Arrays.asList("Favourites", "Deutschlandfunk", "All radios", "Deutschlandfunk",
                "Deutschlandfunk Kultur", "Deutschlandfunk Nova", "Add a radio", "Request a radio"), Host.rows(main));
    }

    @Test
    public void heartTogglesTheFavouriteThatTheWidgetUses() {
        MainActivity main = host.main();
        Host.click(main.findViewById(R.id.iv_heart));
        assertEquals(main.getString(R.string.accessibility_remove_favourite_radio), main.findViewById(R.id.iv_heart).getContentDescription());
        assertEquals("Deutschlandfunk " + main.getString(R.string.favourites_add), ShadowToast.getTextOfLatestToast());
        // The radio added by the heart is the one radio the widget offers, so favourites and
        // widget radios share one source.
        assertEquals(1, Radio.getWidgetRadios().size());
        Host.click(main.findViewById(R.id.iv_heart));
        assertTrue(Radio.getWidgetRadios().isEmpty());
        // With no favourite left, the favourites section disappears and "All radios" is the first
        // row again.
        assertEquals("All radios", Host.rows(main).get(0));
    }

    @Test
    public void searchFiltersEveryRowByNameAndClearingBringsThemBack() throws Exception {
        MainActivity main = host.main();
        // The upper-case query still matches "Kultur", so matching ignores case.
        search(main, "KULT");
        assertEquals(Arrays.asList("All radios", "Deutschlandfunk Kultur", "Add a radio", "Request a radio"), Host.rows(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_clear).getVisibility());
        search(main, "jazz");
        // When no radio matches, the "All radios" header goes too and only the two action rows
        // remain.
        assertEquals(Arrays.asList("Add a radio", "Request a radio"), Host.rows(main));

        Host.click(main.findViewById(R.id.iv_clear));
        // After clearing, all six rows come back: the header, the three radios and the two
        // actions.
        Host.await(() -> Host.rows(main).size() == 6);
        assertEquals(6, Host.rows(main).size());
        assertEquals(View.GONE, main.findViewById(R.id.iv_clear).getVisibility());
    }

    @Test
    public void ownRadioIsRefusedWithoutANameThenAddedEditedAndDeleted() {
        MainActivity main = host.main();
        // Row 4 is "Add a radio" while only the three bundled radios exist.
        Host.click(Host.row(main, 4));
        // An empty name is refused with a toast and the dialog stays open, so the next fill()
        // reuses the same dialog.
        MaterialDialog dialog = fill("", "http://own/hq", "");
        assertEquals(main.getString(R.string.empty_radio_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        fill("Own", "http://own/hq", "");
        assertFalse(dialog.isShowing());
        // Own radios come after the three bundled ones, so the new radio is at index 3.
        Radio own = Radio.getLocalRadios().get(3);
        assertEquals("Own", own.getName());
        // The low-quality field was left empty, so the high-quality URL is stored for it as well.
        assertEquals("http://own/hq", own.getUrlLq());
        assertEquals("Own " + main.getString(R.string.own_add), ShadowToast.getTextOfLatestToast());
        // The player pager gains a page for the new radio.
        assertEquals(4, main.getPager().getAdapter().getCount());
        // The own radio now takes row 4, pushing the two action rows down by one.
        assertEquals("Own", Host.rows(main).get(4).split(" \\| ")[0]);

        Host.click(Host.row(main, 4).findViewById(R.id.b_radio_item_edit));
        fill("Mine", "http://own/hq", "http://own/lq");
        assertEquals("Mine", Radio.getLocalRadios().get(3).getName());
        assertEquals("http://own/lq", Radio.getLocalRadios().get(3).getUrlLq());
        assertEquals("Mine " + main.getString(R.string.own_edit), ShadowToast.getTextOfLatestToast());

        Host.click(Host.row(main, 4).findViewById(R.id.b_radio_item_edit));
        // The neutral button of the edit dialog deletes the radio.
        Host.press(Host.dialog(), DialogAction.NEUTRAL);
        assertEquals(3, Radio.getLocalRadios().size());
        assertEquals("Mine " + main.getString(R.string.own_remove), ShadowToast.getTextOfLatestToast());
        assertEquals(3, main.getPager().getAdapter().getCount());
    }

    @Test
    public void requestRowOpensAMailToTheDeveloper() {
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail";
        mailApp.activityInfo.name = "mail.Compose";
        // Registers an app that answers mailto: intents, so the request row finds a mail app to
        // offer.
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        MainActivity main = host.main();
        // Row 5 is "Request a radio".
        Host.click(Host.row(main, 5));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The mail intent arrives wrapped in a chooser, so it is read from the chooser's
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.developer_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(main.getString(R.string.add_radio_request), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
