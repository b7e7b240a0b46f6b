// Stand-in for the Vitamio player library: reads a media file's metadata with
// android.media.MediaMetadataRetriever, under Vitamio's key names.
package io.vov.vitamio;

import java.util.HashMap;

import android.content.Context;

public class MediaMetadataRetriever {

    private final android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();

    public MediaMetadataRetriever(Context context) {
    }

    public void setDataSource(String path) {
        if (path.contains("://")) {
            retriever.setDataSource(path, new HashMap<String, String>());
        } else {
            retriever.setDataSource(path);
        }
    }

    /**
     * Only "duration" gives a value here and every other key gives null, unlike Vitamio's
     * retriever, which also reads keys such as the title.
     */
    public String extractMetadata(String keyCode) {
        if ("duration".equals(keyCode)) {
            return retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
        }
        return null;
    }

    public void release() {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
