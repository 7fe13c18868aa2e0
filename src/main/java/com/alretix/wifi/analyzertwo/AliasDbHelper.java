/*
 * Defines the schema for the local alias store: one table keyed by an autoincrement id, with BSSID
 * and alias text columns that are each non-null and unique, plus a unique index on each of those
 * two columns. The table, column and SQL strings are built once as static constants, and the
 * public names are the ones the alias database code uses to build its queries.
 */
package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AliasDbHelper extends SQLiteOpenHelper {
    /**
     * The alias table.
     */
    public static final String tableName = "aliases";
    
    /**
     * The primary key column.
     */
    public static final String primaryKeyColumn = "_id";
    
    /**
     * BSSID column.
     */
    public static final String bssidColumn = "bssid";
    
    /**
     * Alias column.
     */
    public static final String aliasColumn = "alais";

    /**
     * Both unique constraints mean that inserting a second row with an existing BSSID, or with an
     * existing alias, fails.
     */
    private static final String CREATE_TABLE_SQL = String.format(
        "CREATE TABLE %s(" +
        "%s integer primary key autoincrement," +
        "%s text not null unique," +
        "%s text not null unique)",
        tableName,
        primaryKeyColumn,
        bssidColumn,
        aliasColumn);
    /**
     * Index names join table and column with underscores, for example "aliases_bssid_idx".
     */
    private static final String bssidIndexName = String.format("%s_%s_idx", tableName, bssidColumn);
    private static final String bssidIndexSql = String.format(
            "create unique index if not exists %s on %s (%s)",
            bssidIndexName,
            tableName,
            bssidColumn);
    private static final String aliasIndexName = String.format("%s_%s_idx", tableName, aliasColumn);
    private static final String aliasIndexSql = String.format(
            "create unique index if not exists %s on %s (%s)",
            aliasIndexName,
            tableName,
            aliasColumn);

    public AliasDbHelper(Context context) {
        // Database file "alias_db" at schema version 1; SQLiteOpenHelper calls onCreate only when
        // that database is first created.
        super(context, "alias_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
        db.execSQL(bssidIndexSql);
        db.execSQL(aliasIndexSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
