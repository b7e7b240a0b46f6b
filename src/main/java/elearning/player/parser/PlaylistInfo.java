/*
 * Gives a playlist entry's bandwidth, program id and codecs string.
 */
package elearning.player.parser;

public interface PlaylistInfo
{
    int getBandWitdh();
    int getProgramId();
    String getCodecs();
}
