package com.alretix.wifi.analyzertwo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

/**
 * Abstraction for reading and writing aliases from the local database.
 */
public class AliasDatabase {
    /**
     * Call open() before any other method; every query uses database, which is null until then and
     * after close().
     */
    private AliasDbHelper helper;
    private SQLiteStatement lookupStatement;
    private SQLiteStatement countStatement;
    private SQLiteDatabase database;
    
    /**
     * Constructor
     * @param context Context
     */
    public AliasDatabase(Context context) {
        helper = new AliasDbHelper(context);
    }
    
    /**
     * Opens the database for writing.
     */
    public void open() {
        // Reopening closes the previous handle first, so calling open() twice is allowed.
        if (database != null) {
            close();
        }
        database = helper.getWritableDatabase();
    }
    
    /**
     * Gets the alias for the specified BSSID.
     * @param bssid The BSSID to look up.
     * @return The alias, or null if no alias was found.
     */
    public String getAlias(String bssid) {
        // Compiled on the first lookup after open(), then rebound with the new BSSID on each call.
        if (lookupStatement == null) {
            lookupStatement = database.compileStatement(
                    String.format("select %s from %s where %s=?",
                            AliasDbHelper.aliasColumn,
                            AliasDbHelper.tableName,
                            AliasDbHelper.bssidColumn));
        }
        lookupStatement.bindString(1, bssid);
        try {
            // Throws SQLiteDoneException when no row matches, which becomes null below.
            return lookupStatement.simpleQueryForString();
        }
        catch (SQLiteDoneException e) {
            // no results found
            return null;
        }
    }
    
    /**
     * Sets an alias for the specfied BSSID.
     * @param bssid BSSID to update.
     * @param alias Alias to set.
     * @return True on success, false on failure.
     */
    public boolean setAlias(String bssid, String alias) {
        ContentValues values = new ContentValues();
        values.put(AliasDbHelper.aliasColumn, alias);
        // Constraint errors from update or insert, such as an alias already used by another BSSID,
        // become false.
        try {
            // Update first; zero changed rows means the BSSID is new, so it is inserted.
            int updated = database.update(
                    AliasDbHelper.tableName,
                    values,
                    String.format("%s=?", AliasDbHelper.bssidColumn),
                    new String[] { bssid });
            if (updated == 0) {
                values.put(AliasDbHelper.bssidColumn, bssid);
                // insert returns -1 on failure, which becomes false.
                long id = database.insert(AliasDbHelper.tableName, null, values);
                return id != -1;
            }
            return true;
        }
        catch (RuntimeException e) {
            return false;
        }
    }
    
    /**
     * Closes the database.
     */
    public void close() {
        // Needs a prior open(); afterwards the field stays null until the next open(). The compiled
        // statements belong to this handle, so they are closed with it.
        if (lookupStatement != null) {
            lookupStatement.close();
            lookupStatement = null;
        }
        if (countStatement != null) {
            countStatement.close();
            countStatement = null;
        }
        database.close();
        database = null;
    }
    
    /**
     * Removes an alias.
     * @param alias Alias to clear.
     * @return True on success, false if the alias does not already exist.
     */
    public boolean removeAlias(String alias) {
        // Matches on the alias column, not the BSSID.
        int removed = database.delete(
                AliasDbHelper.tableName,
                String.format("%s=?", AliasDbHelper.aliasColumn),
                new String[] { alias });
        return removed > 0;
    }
    
    /**
     * Returns a cursor that has all of the defined aliases in the database,
     * ordered by alias. The caller is responsible for closing this cursor.
     * @return Cursor for finding the aliases.
     */
    public Cursor getAllAliases() {
        // All columns, sorted by alias ascending.
        return database.query(
                AliasDbHelper.tableName,
                null,
                null,
                null,
                null,
                null,
                AliasDbHelper.aliasColumn);
    }
    
    /**
     * Counts the number of aliases currently in the database.
     * @return Total number of aliases. Returns zero if the query finds no row.
     */
    public int countAliases() {
        if (countStatement == null) {
            countStatement = database.compileStatement(
                    String.format(
                            "select count(%s) from %s",
                            AliasDbHelper.primaryKeyColumn,
                            AliasDbHelper.tableName));
        }
        int result = 0;
        try {
            // count always yields one row, so the catch is only a guard; the long is narrowed to
            // int.
            result = (int)countStatement.simpleQueryForLong();
        }
        catch (SQLiteDoneException e) {
            // no results found
            result = 0;
        }
        
        return result;
    }
    
    /**
     * Removes all aliases.
     */
    public void clearAliases() {
        // Deletes every row; the table and its indexes remain.
        database.delete(AliasDbHelper.tableName, null, null);
    }
}
