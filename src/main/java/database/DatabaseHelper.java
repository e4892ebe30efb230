/*
 * Creates and reads the app's SQLite database, which holds one table of key and value preference
 * rows and one of radio rows. Queries return each matching row as a map from column name to text,
 * so callers parse numbers themselves. Saving updates by key: an entity supplies its table, key
 * column and content values, an update on that key is tried first, and an insert follows only when
 * no row changed.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.DbEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's database: the key-value "preferences" table and the "radios" table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "radio.db";
    /**
     * Stays at 1 while onUpgrade does nothing; raising it would run that empty upgrade on existing
     * databases and leave their schema as it was.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables get an autoincrement _id; the radio flags favourite and own are INTEGER
        // columns, since SQLite has no boolean type.
        db.execSQL("CREATE TABLE preferences (_id INTEGER PRIMARY KEY AUTOINCREMENT, pref_key TEXT, pref_value TEXT)");
        db.execSQL("CREATE TABLE radios (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url_hq TEXT, "
                + "url_lq TEXT, favourite INTEGER, own INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version exists so far.
    }

    /**
     * Every column of the matching rows, as text.
     */
    public List<HashMap<String, String>> query(String table, String selection, String[] selectionArgs, String orderBy) {
        List<HashMap<String, String>> rows = new ArrayList<>();
        // Passing null columns selects every column; try-with-resources closes the cursor even
        // when reading fails, and no match gives an empty list rather than null.
        try (Cursor cursor = getReadableDatabase().query(table, null, selection, selectionArgs, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString turns numeric columns into text, so a favourite flag of 1 comes
                    // back as "1", and SQL NULL comes back as a null map value.
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Updates the row whose key column holds the entity's key; when there is none, inserts the entity
     * and sets its new id.
     */
    public void save(DbEntity entity) {
        ContentValues values = entity.getContentValues();
        String key = values.getAsString(entity.getKeyColumn());
        SQLiteDatabase db = getWritableDatabase();
        // The key check short-circuits: with no key value the update is skipped, and an update
        // that touches zero rows falls through to the insert, so saving the same key twice updates
        // the row instead of adding one.
        if (key != null && db.update(entity.getTableName(), values, entity.getKeyColumn() + " = ?", new String[]{key}) > 0) {
            return;
        }
        // insert returns the new row id, or -1 on failure, and that value is narrowed to int and
        // stored on the entity either way.
        entity.setId((int) db.insert(entity.getTableName(), null, values));
    }

    public void delete(DbEntity entity) {
        // Deletion matches on the key column's value, so every row sharing that key is removed.
        String key = entity.getContentValues().getAsString(entity.getKeyColumn());
        getWritableDatabase().delete(entity.getTableName(), entity.getKeyColumn() + " = ?", new String[]{key});
    }
}
