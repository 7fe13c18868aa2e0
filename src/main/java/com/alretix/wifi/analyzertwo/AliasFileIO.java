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
import java.util.Iterator;

/**
 * Reads and writes aliases as "bssid|alias" lines in a UTF-8 text file at the root of external
 * storage.
 */
public class AliasFileIO
{

    public static final File aliasFile = new File(Environment.getExternalStorageDirectory(), "Wifianalyzertwo_Alias.txt");

    /**
     * Overwrites the whole file, starting with a '#' header. Cursor columns 1 and 2 hold the BSSID
     * and the alias. The writer is closed before the cursor, and both are closed even when writing
     * fails.
     */
    public static void saveAliases(Context context, AliasDatabase aliasdatabase)
        throws IOException
    {
        ensureSdCardMounted(context);
        Cursor cursor = aliasdatabase.getAllAliases();
        try
        {
            OutputStreamWriter outputstreamwriter = new OutputStreamWriter(new FileOutputStream(aliasFile), "UTF-8");
            try
            {
                outputstreamwriter.append("#----------Wifianalyzertwo alias file----------\r\n#\r\n#Encoding: UTF-8.\r\n#The line starts with # is comment.\r\n#\r\n#Content line format:\r\n#bssid1|alias of bssid1\r\n#bssid2|alias of bssid2\r\n#\r\n");
                while(cursor.moveToNext())
                    outputstreamwriter.append(cursor.getString(1)).append('|').append(cursor.getString(2)).append("\r\n");
            }
            finally
            {
                outputstreamwriter.close();
            }
        }
        finally
        {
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
     * "mounted" is Environment.MEDIA_MOUNTED. Any other state throws with a localized message.
     */
    private static void ensureSdCardMounted(Context context)
        throws IOException
    {
        if(!Environment.getExternalStorageState().equals("mounted"))
            throw new IOException(context.getString(StringIds.SDCardUnavailable));
        else
            return;
    }

    /**
     * Returns true only when at least one alias was read. Stored aliases are cleared only then, so
     * an empty or comment-only file leaves the database as it was. A bad line throws before
     * anything is cleared. For a repeated BSSID, the last line wins.
     */
    public static boolean loadAliases(Context context, AliasDatabase aliasdatabase)
        throws AliasFileFormatException, IOException
    {
        boolean flag = false;
        ensureSdCardMounted(context);
        LineNumberReader linenumberreader = new LineNumberReader(new InputStreamReader(new FileInputStream(aliasFile), "UTF-8"));
        try
        {
            HashMap hashmap = new HashMap();
            String s;
            for(s = linenumberreader.readLine(); s != null; s = linenumberreader.readLine())
            {
                // The '#' test runs before trimming, so only lines with '#' in the first column
                // count as comments.
                if(s.startsWith("#"))
                    continue;
                s = s.trim();
                if(s.length() == 0)
                    continue;
                // Each content line is "bssid|alias"; both parts must be non-empty.
                int i = s.indexOf('|');
                // Splits at the first '|', so the alias itself may contain '|'. "|x" (i = 0),
                // "ab|" (i = length - 1) and lines with no '|' (i = -1) are all rejected. The
                // reported number is that of the offending line.
                if(i <= 0 || i >= s.length() - 1)
                    throw new AliasFileFormatException(linenumberreader.getLineNumber());
                hashmap.put(s.substring(0, i), s.substring(i + 1));
            }

            if(!hashmap.isEmpty())
            {
                aliasdatabase.clearAliases();
                String s1;
                for(Iterator iterator = hashmap.keySet().iterator(); iterator.hasNext(); aliasdatabase.setAlias(s1, (String)hashmap.get(s1)))
                    s1 = (String)iterator.next();

                flag = true;
            }
        }
        finally
        {
            linenumberreader.close();
        }
        return flag;
    }
}
