/*
 * Maps one key/value row of the "preferences" table. Constructing with only a key reads the value
 * at once through the application's shared DatabaseHelper. If no stored value is found, it assigns
 * a per-key default and saves it immediately, so the row exists afterwards. save hands the whole
 * entry to DatabaseHelper.save, which gets the table, key column and column values from the
 * overrides. Companion.isFlagSet builds such an entry and treats the integer value 1 as set.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.cylerex.skradio.MyApplication;

import database.DatabaseHelper;

import java.util.HashMap;
import java.util.List;

public final class PreferenceEntry extends DbEntity {

    public static final Companion Companion = new Companion(null);
    public static final int MAX_LENGTH = 8;
    /**
     * Assigned only through setId; stays 0 until then.
     */
    private int rowId;
    private final String key;
    public String value;

    @Override
    public int getId(){
        return rowId;
    }

    @Override
    public String getTableName(){
        return "preferences";
    }

    @Override
    public String getKeyColumn(){
        return "pref_key";
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("pref_key", key);
        values.put("pref_value", getValue());
        return values;
    }

    @Override
    public void setId(int id){
        rowId = id;
    }

    /**
     * Does not touch the database; the value is persisted only when save is called.
     */
    public PreferenceEntry(@NonNull String key, @NonNull String preferenceValue){
        this.key = key;
        setValue(preferenceValue);
    }

    /**
     * Queries the database during construction, so the application context must already be set or
     * the lazy DatabaseHelper cannot be built.
     */
    public PreferenceEntry(@NonNull String key){
        this.key = key;
        loadValue();
    }

    protected void loadValue() {
        DatabaseHelper db = MyApplication.companion.getDatabase();
        String[] selectionArgs = {key};

        List<HashMap<String, String>> result = db.query("preferences", "pref_key = ?", selectionArgs, null);

        // Only the first matching row is used, and a row whose pref_value is null is handled the
        // same as no row.
        String found = result.isEmpty() ? null : result.get(0).get("pref_value");
        if (found == null){
            // No stored value yet: fall back to the key's default and persist it
            switch (key){
                case "key_theme_id":
                    setValue("1");
                    break;
                case "key_widget_transparency":
                    setValue("3");
                    break;
                case "key_buffer_size":
                    setValue("5000");
                    break;
                default:
                    // Any other key defaults to "0", which isFlagSet reports as not set.
                    setValue(String.valueOf(0));
                    break;
            }

            // Persisting the default means later reads of this key take the else branch.
            save();
        }
        else{
            setValue(found);
        }
    }

    public final PreferenceEntry save() {
        MyApplication.companion.getDatabase().save(this);
        return this;
    }

    @NonNull
    public final String getValue() {
        return value;
    }

    public final void setValue(@NonNull String value) {
        this.value = value;
    }

    public static final class Companion {

        public final boolean isFlagSet(@NonNull String key){
            // The value is parsed as an integer, so "1" gives true, "0" gives false, and a
            // non-numeric stored value makes parseInt throw NumberFormatException.
            return Integer.parseInt(new PreferenceEntry(key).getValue()) == 1;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
