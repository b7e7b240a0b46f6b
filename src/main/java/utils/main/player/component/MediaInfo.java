/*
 * Plain data holder for one media item; only the type is set by the constructor, and the other
 * fields start at null or 0.
 */
package utils.main.player.component;

public class MediaInfo {
    public MediaInfo(String mediaType) {
        this.mediaType = mediaType;
    }

    public String mediaType;
    public String path;
    public String id;
    public int duration;
    public int beforeDuration;
}
