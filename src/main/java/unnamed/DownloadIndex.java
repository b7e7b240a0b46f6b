/*
 * Keeps a book download's progress in a dl.index file inside the book's folder and writes it back
 * periodically. The layout is a header at offset 0 (long flags, int exist count, int total
 * length), then, at HEADER_SIZE, the protocol and cert URL as modified UTF strings, and for a
 * ranged index, pairs of int start and end. loadIndex reads the file back as a SingleIndex or a
 * RangedIndex by the FLAG_RANGE_MASK bit, and create writes a fresh one. run, submitted through
 * start on the executor, saves every few seconds until requestStop, then closes the file and may
 * delete it.
 */
package unnamed;

import android.util.Log;

import com.elnoren.core.util.PriorityRunnable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DownloadIndex implements PriorityRunnable, BookIndexInfo {
    public static final int MODE_MULTI = 0;
    public static final int MODE_SINGLE = 1;
    /**
     * Fixed offset of the string section. The 16-byte header is followed by unused space up to
     * here, so rewriting the header never moves the strings.
     */
    static final int HEADER_SIZE = 256;
    /**
     * Set means a SingleIndex and clear means a RangedIndex. Bit 0x1 separately records the
     * acceptRange flag (see isAcceptRange).
     */
    static final int FLAG_RANGE_MASK = 2;
    private static final int DEFAULT_THREAD_COUNT = 1;
    private static final String TAG = DownloadIndex.class.getSimpleName();
    String protocol;
    String certUrl;
    RandomAccessFile indexAccess;
    File indexFile;
    File booksFolder;
    ExecutorService executor;
    /**
     * Atomic counter read by save and getExistCount. It is null until an index is loaded or
     * created, and getExistCount maps that to 0.
     */
    AtomicInteger existCount;
    int totalLength;
    long flags = 0;
    /**
     * Starts as true so that the first start call launches run. It is volatile because run polls
     * it on the executor thread while other threads set it.
     */
    volatile boolean stopped = true;
    /**
     * Read after run's loop ends to decide whether closeIndex also deletes the file.
     */
    boolean clearOnStop = false;

    /**
     * Returns null when the book folder or dl.index is missing, or when the header or strings
     * cannot be read. When opened is false, the finally block closes the file even though the
     * returned index still holds that RandomAccessFile. The index can then be inspected, but save
     * throws until create opens a new handle.
     */
    public static DownloadIndex loadIndex(File booksFolder,String book_id,boolean opened) {
		File bookFolder = new File(booksFolder, book_id);
        if(!bookFolder.exists()){
            return null;
        }
		File findex = new File(bookFolder,"dl.index");
		if(!findex.exists()){
			return null;
		}
		RandomAccessFile indexRW ;
        try{
            indexRW = new RandomAccessFile(findex,"rw");
        }catch (FileNotFoundException e) {
            return null;
        }
        try{
            long flag;
            AtomicInteger exist;
            int total;
            try {
                flag = indexRW.readLong();
                exist = new AtomicInteger(indexRW.readInt());
                total = indexRW.readInt();
            } catch (IOException e) {
                return null;
            }
            try {
                // Skips the padding after the 16-byte header to reach the strings at HEADER_SIZE.
                indexRW.seek(HEADER_SIZE);
            } catch (IOException e) {
                return null;
            }
            String protocol;
            String certurl;
            try{
                protocol = indexRW.readUTF();
                certurl = indexRW.readUTF();
            } catch (IOException e) {
                return null;
            }
            DownloadIndex index ;
            // A clear FLAG_RANGE_MASK bit selects the ranged layout, whose range pairs follow the
            // strings.
            if((flag & FLAG_RANGE_MASK) == 0){
                Range[] infos = new Range[1];
                int sizeofInfo = 0;
                // Reads start/end pairs until a read throws, which happens at end of file or once
                // the single-slot array is full. sizeofInfo counts the pairs read.
                while (true){
                    try {
                        Range info = new Range();
                        info.start = new AtomicInteger(indexRW.readInt());
                        info.end = indexRW.readInt();
                        infos[sizeofInfo++] = info;
                    }catch (Exception e){
                        break;
                    }
                }
                RangedIndex downloadIndex = new RangedIndex();
                downloadIndex.rangeCount = sizeofInfo;
                downloadIndex.ranges = infos;
                index = downloadIndex;
            }else{
                index = new SingleIndex();
            }
            index.protocol = protocol;
            index.certUrl = certurl;
            index.flags = flag;
            index.existCount = exist;
            index.totalLength = total;
            index.indexFile = findex;
            index.booksFolder = booksFolder;
            index.indexAccess = indexRW;
            return index;
        } finally {
            if(!opened){
                try {
                    indexRW.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks stopped after every 500 ms sleep, so a stop takes effect within about half a second,
     * and saves about every 5 seconds. The save after the inner loop also runs when that loop
     * broke on stop, so the latest progress is written one more time before closeIndex.
     */
    @Override
    public void run() {
        final int SLEEP_COUNT = 10;
        final int SLEEP_TIME = 500;
        for(;!stopped;){
            for(int i=0;i < SLEEP_COUNT;i++){
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                if(stopped){
                    break;
                }
            }
            try {
                // indexAccess stays null until loadIndex or create sets it; until then nothing is
                // written.
                if (indexAccess != null) {
                    save();
                }
            }catch (IOException e){
                Log.e(TAG,e.getMessage(),e);
            }
        }
        try {
            // Runs once per start, after the loop ends, and clearOnStop decides whether the index
            // file is deleted as well.
            closeIndex(clearOnStop);
        } catch (IOException e) {
            Log.e(TAG,e.getMessage(),e);
        }
    }

    /**
     * Submits run only from the stopped state, so repeated calls never start a second saver.
     * setExecutor must be called first.
     */
    void start(){
        if(stopped) {
            stopped = false;
            executor.execute(this);
        }
    }
    void stop(){
        requestStop(false);
    }
    /**
     * Only the first request after a start is recorded. Later requests, including one asking to
     * clear, are ignored until the loop starts again. Synchronization keeps stopped and
     * clearOnStop set together.
     */
    synchronized void requestStop(boolean clear){
        if(!stopped) {
            stopped = true;
            clearOnStop = clear;
        }
    }
    /**
     * The handle is closed before the file is deleted.
     */
    void closeIndex(boolean clear) throws IOException {
        if(indexAccess !=null){
            indexAccess.close();
        }
        if(clear) {
            indexFile.delete();
        }
    }
    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public boolean isDaemon() {
        return true;
    }

    public void setBooksFolder(File booksFolder) {
        this.booksFolder = booksFolder;
    }

    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Null becomes "" because writeUTF in save throws on a null string.
     */
    @Override
    public void setProtocol(String protocol) {
        this.protocol = protocol == null?"":protocol;
    }

    /**
     * Same null handling as setProtocol, for the same reason.
     */
    public void setCertUrl(String certUrl) {
        this.certUrl = certUrl==null?"":certUrl;
    }

    @Override
    public String getProtocol() {
        return protocol;
    }
    /**
     * Rewrites the header at offset 0 and the strings at HEADER_SIZE in place. protocol and
     * certUrl must be non-null by then.
     */
    abstract void save() throws IOException;
    /**
     * Opens or creates dl.index in booksFolder/bookSSid and resets the counters, so booksFolder
     * must already be set.
     */
    abstract void create(String bookSSid) throws IOException;
    static class SingleIndex extends DownloadIndex implements SingleIndexInfo {
        @Override
        public int getType() {
            return MODE_SINGLE;
        }

        @Override
        public int getTotalLength() {
            return totalLength;
        }

        @Override
        public int getExistCount() {
            return existCount == null?0:existCount.get();
        }

        /**
         * Reopens the file, marks flags as range-accepting and single-layout, and saves at once so
         * that the file is valid from the start.
         */
        @Override
        void create(String bookSSid) throws IOException {
            if(indexAccess !=null){
                indexAccess.close();
            }
            File bookFolder = new File(booksFolder, String.valueOf(bookSSid));
            if(!bookFolder.exists()){
                bookFolder.mkdirs();
            }
            this.indexFile = new File(bookFolder,"dl.index");
            if(!indexFile.exists()){
                indexFile.createNewFile();
            }
            this.indexAccess = new RandomAccessFile(indexFile,"rw");
            existCount = new AtomicInteger();
            totalLength = 0;
            // The bits are ORed in, so any bits already in flags are kept.
            flags |= 0x1 | FLAG_RANGE_MASK;
            save();
        }
        @Override
        void save() throws IOException {
            indexAccess.seek(0L);
            indexAccess.writeLong(flags);
            indexAccess.writeInt(existCount.get());
            indexAccess.writeInt(totalLength);
            indexAccess.seek(HEADER_SIZE);
            indexAccess.writeUTF(protocol);
            indexAccess.writeUTF(certUrl);
        }
    }

    /**
     * Multi-mode index: after the shared header and strings it stores one start/end pair per
     * Range.
     */
    static class RangedIndex extends DownloadIndex implements RangedIndexInfo {
        private static final long VERSION = 1;

        private int rangeCount;
        private Range[] ranges = new Range[DEFAULT_THREAD_COUNT];
        @Override
        void create(String bookSSid) throws IOException {
            // With no total length and acceptRange false, nothing is split and nothing is saved;
            // only the file is opened and the counters reset.
            create(bookSSid,0,false);
        }
        /**
         * When acceptRange is true, splits totalBytesLen into chunks of totalBytesLen /
         * threadCount + 1 and saves. Each range starts one past the previous end, so ends are
         * inclusive. Example with one thread and 1000 bytes: m = 1001, end clamps to 1000, which
         * gives the single range [0, 1000], and the next start of 1001 ends the loop. With 0 bytes
         * it still records one range, [0, 0].
         */
        private void create(String bookSSid,int totalBytesLen,boolean acceptRange) throws IOException {
            if(indexAccess !=null){
                indexAccess.close();
            }
            File bookFolder = new File(booksFolder, bookSSid);
            if(!bookFolder.exists()){
                bookFolder.mkdirs();
            }
            this.indexFile = new File(bookFolder,"dl.index");
            if(!indexFile.exists()){
                 indexFile.createNewFile();
            }
            this.indexAccess = new RandomAccessFile(indexFile,"rw");
            existCount = new AtomicInteger();
            totalLength = totalBytesLen;
            if(acceptRange) {
                flags |= 0x1;
            }
            flags|= 0x0;
            if(acceptRange) {
                int threadCount = DEFAULT_THREAD_COUNT;
                int m = totalBytesLen / threadCount + 1;
                int start = 0;
                int end = m;
                do {
                    if (end > totalBytesLen) {
                        end = totalBytesLen;
                    }
                    Range info = new Range();
                    info.start = new AtomicInteger(start);
                    info.end = end;
                    ranges[rangeCount++] = info;
                    start = end + 1;
                    end += m;
                } while (start < totalBytesLen);
                save();
            }
        }
        /**
         * True when bit 0x1 is set. create sets it only when acceptRange is true, and
         * SingleIndex.create always sets it.
         */
        boolean isAcceptRange() {
            return  (flags & 0x1) != 0;
        }
        /**
         * Synchronized so that concurrent calls cannot interleave their seek and write sequences
         * on the shared file.
         */
        @Override
        synchronized void save() throws IOException {
            indexAccess.seek(0L);
            indexAccess.writeLong(flags);
            indexAccess.writeInt(existCount.get());
            indexAccess.writeInt(totalLength);
            indexAccess.seek(HEADER_SIZE);
            indexAccess.writeUTF(protocol);
            indexAccess.writeUTF(certUrl);
            for (int i = 0; i < rangeCount; i++) {
                indexAccess.writeInt(ranges[i].start.get());
                indexAccess.writeInt(ranges[i].end);
            }
        }

        @Override
        public int getExistCount() {
            return existCount == null?0:existCount.get();
        }

        @Override
        public int getTotalLength() {
            return totalLength;
        }

        @Override
        public int getType() {
            return MODE_MULTI;
        }
    }

    /**
     * One download span. save reads start through get(), and end is fixed once the range is
     * created.
     */
    private static class Range {
        AtomicInteger start;
        int end;
    }
}
