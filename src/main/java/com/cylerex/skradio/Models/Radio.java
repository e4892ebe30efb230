/*
 * Models a radio station and builds lists of them. Bundled stations come from a string-array
 * resource, and stored stations come from the "radios" table through the application's database.
 * Favourites are filtered from the stored stations. Titles announced while a stream plays live in
 * one static map keyed by radio id, so every Radio object with the same id reports the same title.
 * getContentValues feeds DbEntity's save path and leaves the id out for a new radio.
 */
package com.cylerex.skradio.Models;

import android.content.ContentValues;
import android.content.Context;

import app.model.DbEntity;
import app.model.PreferenceEntry;

import com.cylerex.deradio.R;
import com.cylerex.skradio.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A radio station: the bundled ones and the user's own, stored in the "radios" table.
 */
public class Radio extends DbEntity {

    /**
     * The title each radio's stream last announced, by radio id, while it plays.
     */
    private static final Map<Integer, String> streamTitles = new ConcurrentHashMap<>();

    private int id;
    private String name;
    private String urlHq;
    private String urlLq;
    private boolean favourite;
    private boolean own;

    public Radio(int id, String name, String urlHq, String urlLq, boolean favourite, boolean own) {
        this.id = id;
        this.name = name;
        this.urlHq = urlHq;
        this.urlLq = urlLq;
        this.favourite = favourite;
        this.own = own;
    }

    /**
     * Builds a radio from one query row, with column names as keys. A flag is true only when its
     * column holds exactly "1". "_id" must parse as an int or the constructor throws.
     */
    private Radio(HashMap<String, String> row) {
        this(Integer.parseInt(row.get("_id")), row.get("name"), row.get("url_hq"), row.get("url_lq"),
                "1".equals(row.get("favourite")), "1".equals(row.get("own")));
    }

    /**
     * The bundled stations, each resource item written as "name|hqUrl|lqUrl"; ids follow the order.
     */
    public static List<Radio> getDefaultRadios() {
        Context context = MyApplication.companion.getAppContext();
        List<Radio> radios = new ArrayList<>();
        for (String item : context.getResources().getStringArray(R.array.default_radios)) {
            // The pipe is escaped because split takes a regex. An item with fewer than three parts
            // throws ArrayIndexOutOfBoundsException.
            String[] parts = item.split("\\|");
            // Ids are taken from the list size before each add, so they run 1, 2, 3… in resource
            // order and never reach 0, which getContentValues treats as new.
            radios.add(new Radio(radios.size() + 1, parts[0], parts[1], parts[2], false, false));
        }
        return radios;
    }

    public static List<Radio> getLocalRadios() {
        List<Radio> radios = new ArrayList<>();
        // Each returned row is a map from column name to text, turned into a Radio by the row
        // constructor.
        for (HashMap<String, String> row : MyApplication.companion.getDatabase().query("radios", null, null, "_id")) {
            radios.add(new Radio(row));
        }
        return radios;
    }

    public static List<Radio> getWidgetRadios() {
        List<Radio> favourites = new ArrayList<>();
        // Only stored radios are checked, so a bundled station never appears here.
        for (Radio radio : getLocalRadios()) {
            if (radio.isFavourite()) {
                favourites.add(radio);
            }
        }
        return favourites;
    }

    /**
     * Kept by the player service while it reads the stream's metadata; null forgets it.
     */
    public static void setStreamTitle(int radioId, String title) {
        // ConcurrentHashMap rejects null values, so a null title is turned into a removal, which
        // makes getStreamTitle fall back to the name.
        if (title == null) {
            streamTitles.remove(radioId);
        } else {
            streamTitles.put(radioId, title);
        }
    }

    public String getStreamTitle() {
        String title = streamTitles.get(id);
        // With no announced title, the station name is shown instead.
        return title != null ? title : name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getTableName() {
        return "radios";
    }

    @Override
    public String getKeyColumn() {
        return "_id";
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // A new radio has no id yet, so it is inserted.
        if (id != 0) {
            // Leaving "_id" out for id 0 lets the insert assign an id, which DbEntity describes as
            // returned through setId.
            values.put("_id", id);
        }
        values.put("name", name);
        values.put("url_hq", urlHq);
        values.put("url_lq", urlLq);
        // Flags are stored as 1 or 0, matching the "1" test in the row constructor.
        values.put("favourite", favourite ? 1 : 0);
        values.put("own", own ? 1 : 0);
        return values;
    }

    /**
     * The stream to play: HQ or LQ by "key_high_quality".
     */
    public String getStreamUrl() {
        // The flag is read on every call, so a quality change applies from the next call on.
        return PreferenceEntry.Companion.isFlagSet("key_high_quality") ? urlHq : urlLq;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrlHq() {
        return urlHq;
    }

    public void setUrlHq(String urlHq) {
        this.urlHq = urlHq;
    }

    public String getUrlLq() {
        return urlLq;
    }

    public void setUrlLq(String urlLq) {
        this.urlLq = urlLq;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean isOwn() {
        return own;
    }
}
