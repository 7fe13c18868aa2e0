/*
 * Exports and imports BSSID aliases as a UTF-8 text file at the root of external storage. Saving
 * writes a fixed comment header and then one "bssid|alias" line per database row. Loading parses
 * such lines and replaces the database contents only when at least one alias was read. Each public
 * method first checks that external storage is mounted and throws an IOException with a localized
 * message if not.
 */
package com.alretix.wifi.analyzertwo;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class AliasFileIO
{

    /**
     * One fixed location shared by save, the existence check and load, resolved once when the
     * class is initialised.
     */
    public static final File aliasFile = new File(Environment.getExternalStorageDirectory(), "Wifianalyzertwo_Alias.txt");

    public static void saveAliases(Context context, AliasDatabase aliasDatabase)
        throws IOException
    {
        ensureSdCardMounted(context);
        // Columns 1 and 2 of each row are written as the BSSID and the alias.
        Cursor cursor = aliasDatabase.getAllAliases();
        try
        {
            // Opening the stream truncates any existing file, so each save replaces the previous
            // export entirely.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(aliasFile), "UTF-8");
            try
            {
                writer.append("#----------Wifianalyzertwo alias file----------\r\n#\r\n#Encoding: UTF-8.\r\n#The line starts with # is comment.\r\n#\r\n#Content line format:\r\n#bssid1|alias of bssid1\r\n#bssid2|alias of bssid2\r\n#\r\n");
                while(cursor.moveToNext())
                    writer.append(cursor.getString(1)).append('|').append(cursor.getString(2)).append("\r\n");
            }
            finally
            {
                writer.close();
            }
        }
        finally
        {
            // The cursor is closed even when opening or writing the file throws.
            cursor.close();
        }
    }

    public static boolean aliasFileExists(Context context)
        throws IOException
    {
        ensureSdCardMounted(context);
        return aliasFile.exists();
    }

    /**
     * Any state other than mounted throws with a localized message.
     */
    private static void ensureSdCardMounted(Context context)
        throws IOException
    {
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            throw new IOException(context.getString(StringIds.SDCardUnavailable));
    }

    public static boolean loadAliases(Context context, AliasDatabase aliasDatabase)
        throws AliasFileFormatException, IOException
    {
        boolean loaded = false;
        ensureSdCardMounted(context);
        LineNumberReader reader = new LineNumberReader(new InputStreamReader(new FileInputStream(aliasFile), "UTF-8"));
        try
        {
            HashMap<String, String> aliases = new HashMap<String, String>();
            String line;
            for(line = reader.readLine(); line != null; line = reader.readLine())
            {
                // Comments are detected before trimming, so a '#' after leading spaces is not a
                // comment, and such a line must then contain a valid '|' split.
                if(line.startsWith("#"))
                    continue;
                line = line.trim();
                if(line.length() == 0)
                    continue;
                // Each content line is "bssid|alias"; both parts must be non-empty.
                int separator = line.indexOf('|');
                // Splits at the first '|', so the alias itself may contain '|'. "|x" (separator 0),
                // "ab|" (separator length - 1) and lines with no '|' (separator -1) are all
                // rejected. The reported number is that of the offending line.
                if(separator <= 0 || separator >= line.length() - 1)
                    throw new AliasFileFormatException(reader.getLineNumber());
                // A BSSID repeated in the file keeps only the alias from its last line.
                aliases.put(line.substring(0, separator), line.substring(separator + 1));
            }

            // A file with no content lines leaves the database untouched, and the method returns
            // false.
            if(!aliases.isEmpty())
            {
                aliasDatabase.clearAliases();
                for(String bssid : aliases.keySet())
                    aliasDatabase.setAlias(bssid, aliases.get(bssid));

                loaded = true;
            }
        }
        finally
        {
            reader.close();
        }
        return loaded;
    }
}
