/*
 * Drives the home-screen radio widgets, choosing between a full layout with play/stop, previous
 * and next controls and a free layout whose locked area opens the products screen. Which one is
 * used depends on a stored preference. Player-service broadcasts (loading started/finished, player
 * started/finished) redraw or disable the widgets. Button taps come back to this same class as
 * broadcasts built by createActionIntent and are handled in onReceive. radioList and currentRadio
 * are filled only by refreshCurrentRadio, so each handler that uses them calls it first. Prev/next
 * then save the chosen radio id for the next refresh to pick up.
 */
package com.cylerex.skradio.UI;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.cylerex.deradio.R;
import com.cylerex.skradio.Activities.ProductsActivity;
import com.cylerex.skradio.Activities.SplashActivity;
import com.cylerex.skradio.Services.MediaPlayerService;
import com.cylerex.skradio.Utils.AlarmHelper;
import com.cylerex.skradio.Utils.AlarmScheduler;
import com.cylerex.skradio.Utils.AppUtils;
import com.cylerex.skradio.Utils.NetworkUtils;
import com.cylerex.skradio.Models.Radio;
import app.model.PreferenceEntry;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class HomeWidgetProvider extends AppWidgetProvider {

    /**
     * List that previous/next cycle through; set by refreshCurrentRadio and may have the current
     * radio appended to it.
     */
    private List<Radio> radioList;
    /**
     * Radio shown on the widget: the saved radio if it is found in the local list, else the first
     * entry of radioList.
     */
    private Radio currentRadio;
    /**
     * Created lazily by isFullWidgetEnabled and then reused.
     */
    private PreferenceEntry fullWidgetSetting;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Refreshed once before the loop so every widget shows the same current radio.
        refreshCurrentRadio();
        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int appWidgetId : appWidgetIds) {
            if (isFullWidgetEnabled()) {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.full_home_widget);
                bindRadioName(context, views, currentRadio);
                bindPlayStopButton(context, views);
                bindPrevButton(context, views);
                bindNextButton(context, views);
                appWidgetManager.updateAppWidget(appWidgetId, views);
            } else {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.free_home_widget);
                bindRadioName(context, views, currentRadio);
                bindLockedClick(context, views);
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
            // Loading-finished is treated like a system update: every widget is fully rebound,
            // which also restores the clicks removed when loading started.
            case "ACTION.SERVICE.LOADING.FINISHED":
                Bundle extras = intent.getExtras();
                // An intent without extras is ignored and the widgets are left as they are.
                if (extras != null) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    ComponentName thisWidget = new ComponentName(context.getPackageName(), HomeWidgetProvider.class.getName());
                    // Ids are looked up for this provider rather than read from the intent, so
                    // every placed widget is redrawn.
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                    onUpdate(context, appWidgetManager, appWidgetIds);
                }
                break;

            case "ACTION.SERVICE.LOADING.STARTED":
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), HomeWidgetProvider.class.getName()));
                // Clicks stay removed until the loading-finished broadcast rebinds them.
                disableControls(context, appWidgetManager, appWidgetIds);
                break;

            case "ACTION.MEDIA.PLAYER.STARTED":
                AppWidgetManager appWidgetManagerLocal = AppWidgetManager.getInstance(context);
                int[] appWidgetIdsLocal = appWidgetManagerLocal.getAppWidgetIds(new ComponentName(context.getPackageName(), HomeWidgetProvider.class.getName()));
                // The free layout has no play button, so only the full layout changes state here.
                if (isFullWidgetEnabled()){
                    showPlayingState(context, appWidgetManagerLocal, appWidgetIdsLocal);
                }
                break;

            case "ACTION.MEDIA.PLAYER.FINISHED":
                AppWidgetManager appWidgetManagerStopped = AppWidgetManager.getInstance(context);
                int[] appWidgetIdsStopped = appWidgetManagerStopped.getAppWidgetIds(new ComponentName(context.getPackageName(), HomeWidgetProvider.class.getName()));
                if (isFullWidgetEnabled()){
                    showStoppedState(context, appWidgetManagerStopped, appWidgetIdsStopped);
                }
                break;

            case "onClickPlay":
                // Clicks arrive as fresh broadcasts, so the radio list and current radio are
                // rebuilt before use.
                refreshCurrentRadio();
                playCurrentRadio(context);
                break;

            case "onClickStop":
                refreshCurrentRadio();
                AlarmHelper.stopPlayer(context);
                break;

            case "onClickPrev":
                refreshCurrentRadio();
                playPrevRadio(context);
                break;

            case "onClickNext":
                refreshCurrentRadio();
                playNextRadio(context);
                break;
        }
    }

    /**
     * Example: widget radios [A, B] and saved radio C in the local list gives radioList [A, B, C]
     * with C current. If the saved id is not found and there are no widget radios, radioList
     * becomes the local list and its first radio is current. After this, currentRadio is in
     * radioList, so the index lookups in playPrevRadio and playNextRadio find it.
     */
    private void refreshCurrentRadio() {
        List<Radio> localRadios = Radio.getLocalRadios();
        if (localRadios.isEmpty()) {
            // With no local radios, the default radios stand in for both the lookup and the
            // fallback list.
            localRadios = Radio.getDefaultRadios();
        }
        radioList = Radio.getWidgetRadios();

        currentRadio = pickRadio(localRadios);

        if (currentRadio != null && -1 == AppUtils.indexOfRadio(radioList, currentRadio)) {
            // Appending the current radio lets previous/next step away from it and back.
            radioList.add(currentRadio);
        } else if (radioList.isEmpty()) {
            radioList = localRadios;
        }

        if (currentRadio == null) {
            // Assumes radioList is not empty here; get(0) on an empty list would throw.
            currentRadio = radioList.get(0);
        }
    }

    private Radio pickRadio(List<Radio> defaultRadios) {
        // Looks up the saved radio id in the given list; a null result makes refreshCurrentRadio
        // fall back to radioList's first entry.
        return AppUtils.findRadioById(AlarmScheduler.getSavedRadioId(), defaultRadios);
    }

    private void bindRadioName(Context context, RemoteViews views, Radio radio) {
        // Shows "-" when no radio is given.
        views.setTextViewText(R.id.tv_radio_name, (radio != null) ? radio.getName() : "-");
        Intent startAppIntent = new Intent(Intent.ACTION_MAIN);
        startAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        startAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startAppIntent.setComponent(new ComponentName(context.getPackageName(), SplashActivity.class.getName()));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every widget and
        // refreshes its extras.
        views.setOnClickPendingIntent(R.id.tv_radio_name, PendingIntent.getActivity(context, 0, startAppIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * The locked area opens ProductsActivity with the "full_widget" item extra. It is built with
     * its parent stack, so Back goes to the parent activity rather than leaving the app.
     */
    private void bindLockedClick(Context context, RemoteViews views) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                Intent productsIntent = new Intent(context, ProductsActivity.class);
                productsIntent.putExtra(context.getString(R.string.key_first_inapp_item), "full_widget");
                stackBuilder.addNextIntentWithParentStack(productsIntent);
        PendingIntent resultPendingIntent2 = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.iv_locked_buttons, resultPendingIntent2);
    }

    private void bindPlayStopButton(Context context, RemoteViews views) {
        // The button follows whether the player service is running at bind time.
        if (AppUtils.isServiceRunning(MediaPlayerService.class)) {
            bindStopButton(context, views);
        } else {
            bindPlayButton(context, views);
        }
    }

    /**
     * Called on the player-started broadcast, so the stop button is bound without checking the
     * service.
     */
    private void showPlayingState(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        refreshCurrentRadio();
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.full_home_widget);
            // updateAppWidget replaces the whole view, so the name and every button are bound again.
            bindRadioName(context, views, currentRadio);
            bindStopButton(context, views);
            bindPrevButton(context, views);
            bindNextButton(context, views);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Called on the player-finished broadcast, so the play button is bound without checking the
     * service.
     */
    private void showStoppedState(Context context, AppWidgetManager appWidgetManger, int[] appWidgetIds) {
        refreshCurrentRadio();
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.full_home_widget);
            // updateAppWidget replaces the whole view, so the name and every button are bound again.
            bindRadioName(context, views, currentRadio);
            bindPlayButton(context, views);
            bindPrevButton(context, views);
            bindNextButton(context, views);
            appWidgetManger.updateAppWidget(appWidgetId, views);
        }
    }

    private void bindStopButton(Context context, RemoteViews views) {
        // RemoteViews calls setImageResource on the button by name, swapping the icon along with
        // the click action.
        views.setInt(R.id.b_play_radio, "setImageResource", R.drawable.widget_stop_icon);
        views.setOnClickPendingIntent(R.id.b_play_radio, createActionIntent(context, "onClickStop"));
    }

    private void bindPlayButton(Context context, RemoteViews views) {
        views.setInt(R.id.b_play_radio, "setImageResource", R.drawable.widget_play_icon);
        views.setOnClickPendingIntent(R.id.b_play_radio, createActionIntent(context, "onClickPlay"));
    }

    private void bindPrevButton(Context context, RemoteViews views) {
        views.setOnClickPendingIntent(R.id.b_prev_radio, createActionIntent(context, "onClickPrev"));
    }

    private void bindNextButton(Context context, RemoteViews views) {
        views.setOnClickPendingIntent(R.id.b_next_radio, createActionIntent(context, "onClickNext"));
    }

    /**
     * Without a connection nothing is started and an error toast is shown instead.
     */
    private void playCurrentRadio(Context context) {
        if (NetworkUtils.isConnected(context)) {
            AlarmHelper.startPlayer(context, currentRadio.getId());
            AppUtils.onRadioPlayed(currentRadio.getName());
        } else {
            showToast(context, context.getString(R.string.no_connection));
        }
    }

    private void playPrevRadio(Context context) {
        // With zero or one radio there is nothing to switch to, so the tap does nothing.
        if (!hasMultipleRadios()) return;

        int currentPosition = AppUtils.indexOfRadio(radioList, currentRadio);
        int prevPosition = currentPosition - 1;
        // Wraps to the last radio: with 3 radios and the current at index 0, -1 becomes 2.
        prevPosition = prevPosition < 0 ? (radioList.size() - 1) : prevPosition;

        selectRadio(context, prevPosition);

        // The switch is applied only if the player is running. The restart flag is set before the
        // stop call, so it is already in place when the service stops.
        if (AppUtils.isServiceRunning(MediaPlayerService.class)) {
            MediaPlayerService.restartRequested = true;
            AlarmHelper.stopPlayer(context);
        }
    }

    private void playNextRadio(Context context) {
        if (!hasMultipleRadios()) return;

        int currentPosition = AppUtils.indexOfRadio(radioList, currentRadio);
        int nextPosition = currentPosition + 1;
        // Wraps to the first radio: with 3 radios and the current at index 2, 3 becomes 0.
        nextPosition = nextPosition == radioList.size() ? 0 : nextPosition;

        selectRadio(context, nextPosition);

        if (AppUtils.isServiceRunning(MediaPlayerService.class)) {
            MediaPlayerService.restartRequested = true;
            AlarmHelper.stopPlayer(context);
        }
    }

    private boolean hasMultipleRadios() {
        return (radioList.size() > 1);
    }

    /**
     * Saving the id makes the next refreshCurrentRadio pick this radio, so later taps continue
     * from it.
     */
    private void selectRadio(Context context, int position) {
        currentRadio = radioList.get(position);
        AlarmScheduler.saveRadioId(context, currentRadio.getId());
        refreshWidgets(context);
    }

    private void refreshWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, HomeWidgetProvider.class));
        for (int appWidgetId : appWidgetIds) {
            // The layout follows the current full-widget setting; updateAppWidget replaces the
            // whole view, so its buttons are bound with the name.
            RemoteViews views = new RemoteViews(context.getPackageName(), currentLayoutId());
            bindRadioName(context, views, currentRadio);
            if (isFullWidgetEnabled()) {
                bindPlayStopButton(context, views);
                bindPrevButton(context, views);
                bindNextButton(context, views);
            } else {
                bindLockedClick(context, views);
            }
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * An explicit broadcast to this class carries the button's action name. Because the actions
     * differ, each button gets its own PendingIntent even though the request code is always 0.
     */
    private PendingIntent createActionIntent(Context context, String intentAction) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(intentAction);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    private void showToast(Context context, String text) {
        Toasty.error(context, text).show();
    }

    private void disableControls(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views;
            if (isFullWidgetEnabled()){
                views = new RemoteViews(context.getPackageName(), R.layout.full_home_widget);
                disableClick(views, R.id.tv_radio_name);
                disableClick(views, R.id.b_play_radio);
                disableClick(views, R.id.b_prev_radio);
                disableClick(views, R.id.b_next_radio);
            }else {
                views = new RemoteViews(context.getPackageName(), R.layout.free_home_widget);
                disableClick(views, R.id.tv_radio_name);
            }
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    private void disableClick(RemoteViews views, int viewId) {
        // A null PendingIntent removes the view's click handler.
        views.setOnClickPendingIntent(viewId, null);
    }

    private int currentLayoutId() {
        return isFullWidgetEnabled() ? R.layout.full_home_widget : R.layout.free_home_widget;
    }

    private boolean isFullWidgetEnabled() {
        if (fullWidgetSetting == null) fullWidgetSetting = new PreferenceEntry("key_inapp_full_widget");
        // The stored value must parse as an integer; 1 selects the full widget and any other
        // number the free one.
        return (Integer.parseInt(fullWidgetSetting.getValue()) == 1);
    }
}
