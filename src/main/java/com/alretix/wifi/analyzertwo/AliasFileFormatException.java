/*
 * Checked exception that carries the line number at which an alias file failed to parse.
 */
package com.alretix.wifi.analyzertwo;

public class AliasFileFormatException extends Exception
{

    public final int lineNumber;

    public AliasFileFormatException(int lineNumber)
    {
        this.lineNumber = lineNumber;
    }
}
