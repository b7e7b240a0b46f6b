/*
 * One parsed playlist entry, either a playlist or media, with its URI, durations, title,
 * encryption and program date.
 */
package elearning.player.parser;

import java.net.URI;

public interface Element
{
    boolean isPlayList();
    boolean isMedia();
    URI getURI();
    int getDuration();
    double getExactDuration();
    String getTitle();
    boolean isEncrypted();
    EncryptionInfo getEncryptionInfo();
    PlaylistInfo getPlayListInfo();
    boolean isDiscontinuity();
    long getProgramDate();
}
