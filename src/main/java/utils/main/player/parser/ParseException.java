/*
 * Checked exception for playlist parsing; Playlist.parse wraps other failures in it, naming the
 * line and keeping the cause.
 */
package utils.main.player.parser;

/**
 * Thrown when a playlist line cannot be read.
 */
public class ParseException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    public ParseException(String message)
    {
        super(message);
    }
    
    public ParseException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
