/*
 * Reads an m3u8 playlist line by line into a list of entries. Tag lines fill in a pending entry,
 * and each line not starting with # is a URI that completes that entry and starts a new one. Only
 * the current key carries over from one entry to the next. Any failure, including bad numbers,
 * URIs and dates, becomes a ParseException that names the line.
 */
package utils.main.player.parser;

import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An m3u8 playlist: its media segments and nested playlists, in order.
 */
public class Playlist
{
    /**
     * Matches NAME=value pairs. A value is either a quoted string, which may contain commas, or
     * runs up to the next comma.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9\\-]+)=(\"[^\"]*\"|[^,]*)");
    
    /**
     * Group 1 is the date and time, group 2 the fraction with its dot, and group 3 either Z or an
     * offset.
     */
    private static final Pattern DATE = Pattern.compile("^(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2})(\\.\\d+)?([Zz]|[+-]\\d{2}(?::?\\d{2})?)?");
    
    private final List<Element> elements;
    
    private Playlist(List<Element> elements)
    {
        this.elements = elements;
    }
    
    public List<Element> getElements()
    {
        return elements;
    }
    
    public static Playlist parse(Readable readable) throws ParseException
    {
        List<Element> elements = new ArrayList<Element>();
        Scanner scanner = new Scanner(readable);
        EntryImpl next = new EntryImpl();
        // The key applies to every later media entry until another EXT-X-KEY line replaces it;
        // METHOD=NONE sets it back to null.
        EncryptionInfo encryption = null;
        int lineNumber = 0;
        try
        {
            while (scanner.hasNextLine())
            {
                // Counted after reading, so the first line is 1; blank lines count too.
                String line = scanner.nextLine().trim();
                lineNumber++;
                if (line.length() == 0)
                {
                    continue;
                }
                if (line.startsWith("#EXTINF:"))
                {
                    String value = line.substring(8);
                    int comma = value.indexOf(',');
                    // For example, #EXTINF:9.009,Intro gives duration 9.009 and title Intro.
                    // Without a comma, the whole value is the duration and the title is empty.
                    next.duration = Double.parseDouble(comma < 0 ? value : value.substring(0, comma));
                    next.title = comma < 0 ? "" : value.substring(comma + 1);
                }
                else if (line.startsWith("#EXT-X-KEY:"))
                {
                    encryption = parseKey(line.substring(11), lineNumber);
                }
                else if (line.startsWith("#EXT-X-STREAM-INF:"))
                {
                    // Makes the next URI a nested playlist instead of a media segment.
                    next.playlistInfo = parseStreamInfo(line.substring(18));
                }
                else if (line.equals("#EXT-X-DISCONTINUITY"))
                {
                    next.discontinuity = true;
                }
                else if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME:"))
                {
                    next.programDate = parseDate(line.substring(25));
                }
                else if (!line.startsWith("#"))
                {
                    // Other lines starting with # never reach here and are skipped. The URI is
                    // kept as written, without resolving it against the playlist's location.
                    next.uri = new URI(line);
                    // Nested playlists carry no key; only media entries take the current one.
                    next.encryption = next.playlistInfo == null ? encryption : null;
                    elements.add(next);
                    next = new EntryImpl();
                }
            }
        }
        catch (ParseException e)
        {
            // Rethrown as it is, so a message that already names the line is not wrapped again.
            throw e;
        }
        catch (Exception e)
        {
            throw new ParseException("line " + lineNumber + ": " + e.getMessage(), e);
        }
        // Scanner swallows read errors and reports them only here; without this check, a broken
        // stream would look like a shorter playlist.
        IOException ioException = scanner.ioException();
        if (ioException != null)
        {
            throw new ParseException("playlist could not be read", ioException);
        }
        return new Playlist(elements);
    }
    
    private static EncryptionInfo parseKey(String attributes, int lineNumber) throws Exception
    {
        final String method = attribute(attributes, "METHOD");
        if (method == null)
        {
            throw new ParseException("line " + lineNumber + ": key without METHOD");
        }
        if ("NONE".equals(method))
        {
            return null;
        }
        String uri = attribute(attributes, "URI");
        // A key without a URI attribute keeps a null URI.
        final URI keyUri = uri == null ? null : new URI(uri);
        return new EncryptionInfo()
        {
            public String getMethod()
            {
                return method;
            }
            
            public URI getURI()
            {
                return keyUri;
            }
        };
    }
    
    private static long parseDate(String value) throws Exception
    {
        // Until a zone is found, the format uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Matcher matcher = DATE.matcher(value);
        if (!matcher.find())
        {
            // Text that the pattern rejects is still tried with SimpleDateFormat; if that throws,
            // parse reports it with the line number.
            return format.parse(value).getTime();
        }
        String zone = matcher.group(3);
        if (zone != null)
        {
            // For example, +08:00 becomes GMT+08:00, and Z becomes plain GMT.
            format.setTimeZone(TimeZone.getTimeZone("GMT" + ("Z".equalsIgnoreCase(zone) ? "" : zone)));
        }
        long time = format.parse(matcher.group(1)).getTime();
        String fraction = matcher.group(2);
        // A fraction of .25 is read as 0.25 and adds 250 ms; longer fractions are rounded to the
        // millisecond.
        return fraction == null ? time : time + Math.round(Double.parseDouble("0" + fraction) * 1000);
    }
    
    private static PlaylistInfo parseStreamInfo(String attributes)
    {
        String bandwidth = attribute(attributes, "BANDWIDTH");
        String programId = attribute(attributes, "PROGRAM-ID");
        // -1 marks a missing attribute; a value that is not a number throws, and parse reports it
        // with the line number.
        final int bandWidthValue = bandwidth == null ? -1 : Integer.parseInt(bandwidth);
        final int programIdValue = programId == null ? -1 : Integer.parseInt(programId);
        final String codecs = attribute(attributes, "CODECS");
        return new PlaylistInfo()
        {
            public int getBandWitdh()
            {
                return bandWidthValue;
            }
            
            public String getCodecs()
            {
                return codecs;
            }
            
            public int getProgramId()
            {
                return programIdValue;
            }
        };
    }
    
    private static String attribute(String attributes, String name)
    {
        Matcher matcher = ATTRIBUTE.matcher(attributes);
        while (matcher.find())
        {
            if (matcher.group(1).equals(name))
            {
                String value = matcher.group(2);
                // Only the first attribute with the given name counts, and its quotes are
                // stripped: URI="k.bin" gives k.bin.
                return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }
    
    private static class EntryImpl implements Element
    {
        URI uri;
        
        String title;
        
        /**
         * Both stay -1 until an EXTINF or EXT-X-PROGRAM-DATE-TIME line sets them.
         */
        double duration = -1;
        
        long programDate = -1;
        
        boolean discontinuity;
        
        EncryptionInfo encryption;
        
        PlaylistInfo playlistInfo;
        
        public URI getURI()
        {
            return uri;
        }
        
        public String getTitle()
        {
            return title;
        }
        
        public int getDuration()
        {
            // Rounded to whole seconds: 9.5 gives 10, and a missing -1 stays -1.
            return (int) Math.round(duration);
        }
        
        public double getExactDuration()
        {
            return duration;
        }
        
        public long getProgramDate()
        {
            return programDate;
        }
        
        public boolean isMedia()
        {
            return playlistInfo == null;
        }
        
        public boolean isPlayList()
        {
            return playlistInfo != null;
        }
        
        public boolean isDiscontinuity()
        {
            return discontinuity;
        }
        
        public boolean isEncrypted()
        {
            return encryption != null;
        }
        
        public EncryptionInfo getEncryptionInfo()
        {
            return encryption;
        }
        
        public PlaylistInfo getPlayListInfo()
        {
            return playlistInfo;
        }
    }
}
