/*
 * Read-only accessors for one playlist entry: URI, title, integer and exact durations, program
 * date, type and discontinuity flags, and optional encryption and variant details.
 */
package utils.main.player.parser;

import java.net.URI;

public interface Element
{
    public URI getURI();
    
    public String getTitle();
    
    public int getDuration();
    
    public double getExactDuration();
    
    public long getProgramDate();
    
    public boolean isMedia();
    
    public boolean isPlayList();
    
    public boolean isDiscontinuity();
    
    public boolean isEncrypted();
    
    public EncryptionInfo getEncryptionInfo();
    
    public PlaylistInfo getPlayListInfo();
}
