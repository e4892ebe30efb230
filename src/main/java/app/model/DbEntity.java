package app.model;

import android.content.ContentValues;

/**
 * A row of one table. DatabaseHelper.save updates the row whose key column matches the entity's
 * value for it, else inserts a new row and hands its id back through setId.
 */
public abstract class DbEntity {

    public abstract int getId();

    public abstract void setId(int id);

    public abstract String getTableName();

    public abstract String getKeyColumn();

    public abstract ContentValues getContentValues();
}
