/*
 * Bandwidth, codecs and program id for a variant playlist entry.
 */
package utils.main.player.parser;

public interface PlaylistInfo
{
    public int getBandWitdh();
    
    public String getCodecs();
    
    public int getProgramId();
}
