/*
 * Turns the pages of an open book into Android bitmaps for a reader view and answers text,
 * selection, search and size queries about those pages. loadPageData picks a path from two
 * settings: readType (a local file, a file fetched from pathResponse's book URL, or a PNG from the
 * picture server) and bookType (which parser decodes or renders the page). Paged layouts go to a
 * temporary MuPDFCore opened on a per-page file that pdzParser writes into cacheDir, while types
 * 101 and 102 are passed straight through to epubParser for paging, notes and records. All
 * parsers, paths, keys and sizes come in through setters, so they must be set before any page is
 * loaded. The lock, pageStatus, bookKey and the download flags are shared by the render, query and
 * download methods.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;

import com.artifex.mupdf.MuPDFCore;
import com.artifex.mupdf.PageWordInfo;
import com.elnoren.core.util.StringUtils2;
import com.elnoren.pathserver.PathResponse;
import com.elnoren.reader.document.BitmapData;
import com.elnoren.reader.document.BitmapInfoBak;
import com.elnoren.reader.document.BookPagesInfo;
import com.elnoren.reader.document.CurBookNotes;
import com.elnoren.reader.document.CurPageNotes;
import com.elnoren.reader.document.NoteInfo;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.PageOutDataInfo;
import com.elnoren.reader.document.bookCatelog;
import com.elnoren.util.ConstantModule;
import com.elnoren.util.EpubParser;
import com.elnoren.util.PdgParserEx;
import com.elnoren.util.pdzParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The query methods are synchronized on the instance and also take lock, while loadPageData takes
 * only lock around StartPdf and rendering. As a result, a page render and a text query never open
 * per-page files at the same time.
 */
@SuppressLint("NewApi")
public class BitmapManager {

    /**
     * Base of every readType 2 picture URL; buildPngUrl appends a hash segment and the page name.
     */
    private static final String PNG_SERVER_URL = "http://pages.example/qk2png/";

    /**
     * Always passed together with readMode to setReadMode, both on the shared pdfCore and on every
     * temporary core, so all render paths use the same mode.
     */
    private static final float readModeGamma = 0.6F;

    private Context context;
    /**
     * Maps page number to download state. downloadPage stores 1 while a request runs, readResponse
     * stores 0 when it finishes or fails, and initPageStatus seeds 0 for pages 1..count. A value
     * of 2, which only setPageStatus can store here, stops loadPageData from retrying a failed
     * download.
     */
    private HashMap<Integer, Integer> pageStatus;
    /**
     * Keyed by page number alone, so a lookup with a different pageType for the same number
     * re-queries pdgParser and overwrites the entry.
     */
    private HashMap<Integer, PageInfo> pageInfoCache;
    private final String logTag = "BitmapManager";
    /**
     * Fallback key tried when the current bookKey fails to open a page. When that attempt
     * succeeds, setBookKey makes it the key for later pages.
     */
    private final String defaultBookAuth = "YOUR_DEFAULT_BOOK_AUTH";
    private int currentPage = 1;
    private boolean flagMode = false;
    private int pageCount = 0;
    private String bookName = "";
    private PathResponse pathResponse = null;
    private PdgParserEx pdgParser;
    private pdzParser pdzParser;
    private EpubParser epubParser;
    private MuPDFCore pdfCore;
    /**
     * Chooses the parser path in nearly every method: 101 and 102 go to epubParser, 100 to the
     * shared pdfCore, 51 and 2 to pdzParser with per-page cores, and 50 and 1 to pdgParser.
     */
    private int bookType = 0;
    /**
     * 0 reads from bookFilePath, 1 downloads page files next to pathResponse's book URL and caches
     * them, and 2 downloads PNG pages from PNG_SERVER_URL. Any other value makes loadPageData
     * return null.
     */
    private int readType = 0;
    /**
     * Set only by setViewSize and read only by renderPdfPage, which uses it to pick landscape or
     * portrait fitting and to fill maxSize.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    private String bookFilePath = null;
    private String deviceId;
    private String userName;
    private File homeFolder;
    /**
     * Used instead of freshly zeroed one-element arrays, but only when pdgBindingType is 1.
     */
    private int[] bindingId;
    private int[] bindingNum;
    private int pdgBindingType = 0;
    private String bookKey;
    /**
     * HTTP status code of the most recent response read by readResponse, including non-200 codes.
     */
    private int lastStatusCode = 0;
    /**
     * Volatile so that a cancel() from another thread is seen by the read loop in readResponse.
     * downloadPage clears it at the start, so a cancel only stops a download that is already
     * running.
     */
    volatile boolean cancelled = false;
    /**
     * True only between the start and the end of downloadPage, on every exit path.
     */
    private boolean downloading = false;
    /**
     * Gates downloadBytes: when it is false, no request is made, and clearing it during a transfer
     * makes the call return null.
     */
    private boolean downloadPics = true;
    private File infoRuleFile;
    private String cacheDir;
    /**
     * Serializes pdzParser.StartPdf and every open of a per-page core across loadPageData and the
     * query methods.
     */
    private Object lock;
    private String fontFilePath;
    private String ssoiacCode;
    /**
     * Kept so that cores created later get the same mode as the shared pdfCore and pdgParser.
     */
    private int readMode = 0;
    /**
     * Long-lived core for one page, opened by openPageCore, read by getSelRects and destroyed by
     * releaseCore. Until openPageCore succeeds, getSelRects returns null.
     */
    private MuPDFCore singlePageCore;

    /**
     * Creates only the maps and the lock. Parsers, paths, book and read types, pathResponse and
     * sizes must all be set through setters before pages can load.
     */
    public BitmapManager(Context context) {
        this.context = context;
        pageStatus = new HashMap<Integer, Integer>();
        pageInfoCache = new HashMap<Integer, PageInfo>();
        lock = new Object();
        currentPage = 1;
        flagMode = false;
    }

    private com.elnoren.reader.bookreader.BookReaderInfo bookReaderInfo;

    public com.elnoren.reader.bookreader.BookReaderInfo getBookReaderInfo() {
        return bookReaderInfo;
    }

    public void setBookReaderInfo(com.elnoren.reader.bookreader.BookReaderInfo bookReaderInfo) {
        this.bookReaderInfo = bookReaderInfo;
    }


    /**
     * Destroys the native core and clears the field, so a second call does nothing and getSelRects
     * returns null until openPageCore runs again.
     */
    public void releaseCore() {
        if (singlePageCore != null) {
            singlePageCore.onDestroy();
            singlePageCore = null;
        }
    }

    /**
     * Opens the page's inner file in cacheDir with the ".pdf.pdf" suffix for types 51 and 2, and
     * does nothing for other types. If construction throws, the error is printed and the field is
     * not assigned.
     */
    public void openPageCore(PageInfo pi) {
        if (bookType == 51 || bookType == 2) {
            String inFileName = pdzParser.getInFileName(pi.pageType, pi.pageNo);
            String pdfFile = this.cacheDir + "/" + inFileName + ".pdf.pdf";
            try {
                singlePageCore = new MuPDFCore(pdfFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches one page file with a GET carrying pathResponse's auth values and the device and user
     * identity. The body goes to readResponse, which decodes or renders it and saves it to
     * saveFile. Returns null on a non-200 status, an unknown length, a cancel or any Throwable.
     * deviceId must parse as an int; that parse sits outside the try, so a non-numeric id throws
     * to the caller.
     */
    private BitmapData downloadPage(String url, int httpMethod, PageInfo pi, File saveFile) {
        this.cancelled = false;
        this.downloading = true;
        // Marks the page as in progress before any network work, so the status reads 1 while the
        // request is running.
        pageStatus.put(pi.pageNo, 1);
        DefaultHttpClient client = new DefaultHttpClient();
        HttpUriRequest request = addHeaders(new HttpGet(url), null);
        request.setHeader("BookAuth", this.pathResponse.getBookAuth());
        request.setHeader("ServerAuth", this.pathResponse.getServerAuth());
        String strUri = toUri(url).getPath();
        String hddInfo = this.deviceId;
        String userNameValue = this.userName;
        request.setHeader("HDDINFO", hddInfo);
        // pdgParser derives the SSAuth value from the URL path, the account from pathResponse and
        // the numeric device id.
        String ssAuth = this.pdgParser.getSSAuth(strUri, this.pathResponse.getUserAccount(), Integer
                .parseInt(hddInfo));

        request.setHeader("SSAuth", ssAuth);
        request.setHeader("SSRANDOM", this.pathResponse.getSSRand());
        request.setHeader("SSCT", this.pathResponse.getSSCT());
        request.setHeader("SSOIAC", ssoiacCode);

        String userAgent = ConstantModule.USER_AGENT;
        // Removes every space from the agent string, so the single space added below is the only
        // separator between the agent and the user name.
        userAgent = userAgent.replaceAll(" ", "");
        String encodeUserName = "";
        try {
            // Takes the GB2312 bytes of the user name and maps each byte to one ISO-8859-1
            // character, so the header carries those raw bytes. If the charset is missing, the
            // name part is left empty.
            encodeUserName = new String(userNameValue.getBytes("GB2312"), "ISO-8859-1");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String ua = userAgent + " " + encodeUserName;
        request.setHeader("User-Agent", ua);
        // Connection timeout 6 s and read timeout 20 s; a timeout surfaces as an exception caught
        // below.
        client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 6000);
        client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 20000);
        BitmapData bmpData;
        // Catches any Throwable, including OutOfMemoryError from decoding, and clears downloading
        // on every return path.
        try {
            HttpResponse httpResponse = client.execute(request);
            bmpData = readResponse(httpResponse, pi, saveFile);
            if (bmpData == null) {
                this.downloading = false;
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            this.downloading = false;
            return null;
        }
        this.downloading = false;
        return bmpData;
    }

    public void setSsoiac(String ssoiac) {
        ssoiacCode = ssoiac;
    }

    /**
     * Reads the body into memory, then handles it by bookType. Type 50 is decoded in memory by
     * pdgParser. Type 51 is written to saveFile, opened with StartPdf and rendered. Other types
     * only save the bytes and return an empty BitmapData. A non-200 status or a negative
     * Content-Length (unknown length) gives null with status 0.
     */
    private BitmapData readResponse(HttpResponse response, PageInfo pi, File saveFile) {
        BitmapData bmpData = new BitmapData();
        StatusLine sl = response.getStatusLine();
        // Recorded before the status check, so getLastStatusCode also reports failures such as
        // 404.
        this.lastStatusCode = sl.getStatusCode();
        if (sl.getStatusCode() != 200) {
            pageStatus.put(pi.pageNo, 0);
            bmpData = null;
        } else {
            HttpEntity entity = response.getEntity();
            // The loop below reads exactly this many bytes, so a response without a declared
            // length is rejected instead of being read to the end of the stream.
            int length = (int) entity.getContentLength();
            if (length < 0) {
                pageStatus.put(pi.pageNo, 0);
                bmpData = null;
            } else {
                ByteArrayOutputStream resStream = new ByteArrayOutputStream();
                try {
                    InputStream inputStream = entity.getContent();
                    byte[] buffer = new byte[8192];
                    int readPos = 0;
                    // Each read asks for min(8192, remaining); for a length of 10000 it reads 8192
                    // and then 1808. A -1 from the stream ends the loop early with the bytes read
                    // so far.
                    while (readPos < length) {
                        int k = inputStream.read(buffer, 0, Math.min(buffer.length, length - readPos));
                        if (k == -1) {
                            break;
                        }
                        // Checked after every chunk; a cancel returns null at once, and nothing is
                        // decoded or written to disk.
                        if (this.cancelled == true) {
                            return null;
                        }
                        resStream.write(buffer, 0, k);
                        readPos += k;
                    }
                    inputStream.close();
                    byte[] resByte = resStream.toByteArray();
                    // pdgParser turns the raw page bytes into image data, and decodeBitmap builds
                    // an RGB_565 bitmap from it.
                    if (this.bookType == 50) {
                        byte[] imgData = this.pdgParser.parsePdg1BufferEx(resByte, pi.pageType,
                                pi.pageNo, "");
                        bmpData.setBitmap(decodeBitmap(imgData));
                        System.gc();
                    } else if (this.bookType == 51) {
                        // The parser takes a path, not bytes, so the download must be on disk
                        // before StartPdf. The zeroed id and num arrays are passed as binding
                        // info.
                        OutputStream os = new FileOutputStream(saveFile);
                        os.write(resByte);
                        os.close();
                        int[] id = {
                                0
                        };
                        int[] num = {
                                0
                        };
                        this.pdzParser.StartPdf(saveFile.getAbsolutePath(), "", "", id, num,
                                cacheDir);
                        bmpData = renderPdfPage(pi);
                    }
                    // For types that did not write the file above, this saves the raw bytes, so
                    // the next loadPageData finds them in the online cache and skips the download.
                    if (!saveFile.exists()) {
                        OutputStream os = new FileOutputStream(saveFile);
                        os.write(resByte);
                        os.close();
                    }
                    pageStatus.put(pi.pageNo, 0);
                    entity.consumeContent();
                    return bmpData;
                } catch (Throwable e1) {
                    e1.printStackTrace();
                    bmpData = null;
                }
            }
        }
        return bmpData;
    }

    /**
     * Copies each pair onto the request, so a later pair with the same name replaces an earlier
     * one. A null array adds nothing. The same request object is returned in both cases.
     */
    protected HttpUriRequest addHeaders(HttpUriRequest request,
            NameValuePair[] headers) {
        if (headers != null) {
            for (NameValuePair header : headers) {
                request.setHeader(header.getName(), header.getValue());
            }
            return request;
        } else {
            return request;
        }
    }

    /**
     * Returns null instead of throwing when the string is not a valid URI.
     */
    public URI toUri(String pdgUrl) {
        URI uri;
        try {
            uri = new URI(pdgUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            uri = null;
        }
        return uri;
    }

    /**
     * Returns 0 while the map is empty, that is, before initPageStatus has run.
     */
    public int getPageStatus(PageInfo pi) {
        if (pageStatus != null && pageStatus.size() > 0) {
            return pageStatus.get(pi.pageNo);
        } else {
            return 0;
        }
    }

    /**
     * Ignored until initPageStatus has filled the map, so early calls store nothing.
     */
    public void setPageStatus(PageInfo pi, int status) {
        if (pageStatus != null && pageStatus.size() > 0) {
            pageStatus.put(pi.pageNo, status);
        }
    }

    /**
     * Releases only singlePageCore; pdfCore and the parsers stay as they are.
     */
    public void close() {
        releaseCore();
    }

    /**
     * Renders one page of a type 51 or 2 book after StartPdf has opened its source. It needs
     * positive pageNo and pageType, otherwise it returns null. On an exception or OutOfMemoryError
     * it returns a BitmapData with no bitmap set instead of null.
     */
    private BitmapData renderPdfPage(PageInfo pi) {
        BitmapData bmpData;
        if (pi.pageNo > 0 && pi.pageType > 0) {
            bmpData = new BitmapData();
            // pdzParser maps the book page to an inner file name and to the page's 1-based number
            // inside that file.
            int numberInFile = pdzParser.getNumberInFile(pi.pageType, pi.pageNo);
            String inFileName = pdzParser.getInFileName(pi.pageType, pi.pageNo);
            MuPDFCore core = null;
            try {
                // Converts the 1-based number in the file to the 0-based index that the core
                // methods take, e.g. 3 becomes 2.
                int page = numberInFile - 1;
                String pdfFile = this.cacheDir + "/" + inFileName + ".pdf";
                File pdf = new File(pdfFile);
                // The first preparePage call uses whatever key the parser already holds.
                if (!pdf.exists()) {
                    pdzParser.preparePage(pi.pageType, pi.pageNo);
                }
                // Second try with defaultBookAuth. If the file then exists, the default becomes
                // the book key. Otherwise setBookKey puts the previous bookKey back on the parser.
                if (!pdf.exists()) {
                    pdzParser.SetBookAuth(defaultBookAuth);
                    pdzParser.preparePage(pi.pageType, pi.pageNo);
                    if (pdf.exists()) {
                        setBookKey(defaultBookAuth);
                    } else
                        setBookKey(this.bookKey);
                }
                // The temporary core gets the current read mode. The font path set here is static
                // on MuPDFCore, so it applies to every core.
                core = new MuPDFCore(pdfFile);
                core.setReadMode(readMode, readModeGamma);
                MuPDFCore.setFontFilePath(this.fontFilePath);
                core.countPages();

                // maxSize is twice the view size in each direction, e.g. a 720x1280 view gives
                // 1440x2560.
                bmpData.maxSize = new PointF(this.viewWidth * 2, this.viewHeight * 2);
                PointF pageSize = core.getPageSize(page);
                int outputWidth = (int) MuPDFCore.getOutputWidth();
                int outputHeight = (int) MuPDFCore.getOutputHeight();
                float scale;
                // A landscape view fits the page to the output width only; a portrait view fits
                // the whole page. With output 800x1280 and a 600x900 page, scale is min(1.333,
                // 1.422) = 1.333, giving 800x1200. With output width 1280 in landscape, scale is
                // 2.133, giving 1280x1920, taller than the output.
                if (this.viewWidth > this.viewHeight) { // 横版
                    scale = outputWidth / pageSize.x;
                } else { // 竖版
                    scale = Math.min(outputWidth / pageSize.x,
                            outputHeight / pageSize.y);
                }
                Point newSize = new Point((int) (pageSize.x * scale),
                        (int) (pageSize.y * scale));
                // A zero or negative size, e.g. from a page size of 0, leaves the BitmapData
                // without a bitmap.
                if (newSize.x > 0 && newSize.y > 0) {
                    Bitmap bm = Bitmap.createBitmap(newSize.x, newSize.y,
                            Bitmap.Config.ARGB_8888);
                    core.drawPage(page, bm,
                            newSize.x, newSize.y, 0, 0, newSize.x, newSize.y);
                    bmpData.setBitmap(bm);
                }

                // Releases the native document once drawing is done; the bitmap already holds the
                // pixels.
                if (core != null) {
                    core.onDestroy();
                }

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                com.elnoren.reader.bookreader.MemoryManager.getInstance(this.context).releaseMemory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bmpData = null;
        }

        return bmpData;
    }

    /**
     * Type 100 asks the shared pdfCore with the given page index. Types 51 and 2 open the page's
     * ".pdf.pdf" file for the call and ignore page, taking the index from numberInFile - 1
     * instead. Other types return null, as do exceptions in the per-page path.
     */
    public synchronized PageWordInfo getPageWordInfo(int page, int width,
            int height, PageInfo pi) {
        PageWordInfo pageWordInfo = null;
        if (bookType == 100) {
            pageWordInfo = pdfCore.getPageWordInfo(page, width, height);
        } else if (bookType == 51
                || bookType == 2) {
            // lock is needed on top of synchronized, because loadPageData is not synchronized but
            // opens the same per-page files under lock.
            synchronized (lock) {
                int numberInFile = pdzParser.getNumberInFile(pi.pageType,
                        pi.pageNo);
                String inFileName = pdzParser.getInFileName(pi.pageType,
                        pi.pageNo);
                MuPDFCore core = null;
                try {
                    String pdfFile = this.cacheDir + "/" + inFileName
                            + ".pdf.pdf";
                    core = new MuPDFCore(pdfFile);
                    core.setReadMode(readMode, readModeGamma);
                    MuPDFCore.setFontFilePath(this.fontFilePath);
                    core.countPages();
                    pageWordInfo = core.getPageWordInfo(numberInFile - 1,
                            width, height);
                    if (core != null) {
                        core.onDestroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pageWordInfo;
    }

    /**
     * Like getSelRectsFromCore, but for types 51 and 2 it reuses singlePageCore instead of opening
     * a file. It returns null when openPageCore has not been called or could not open the file.
     * The points are in the width x height space passed in.
     */
    public synchronized RectF[] getSelRects(int page, float x0,
            float y0, float x1, float y1, int width, int height,
            PageInfo pi) {
        RectF[] fs = null;
        if (bookType == 100) {
            fs = pdfCore.CalcSelRect(page, x0, y0, x1, y1, width, height);
        } else if (bookType == 51
                || bookType == 2) {
            synchronized (lock) {
                int numberInFile = pdzParser.getNumberInFile(pi.pageType,
                        pi.pageNo);
                // The read mode and font path are reapplied on every call, so changes made since
                // openPageCore take effect here.
                if (singlePageCore != null) {
                    singlePageCore.setReadMode(readMode, readModeGamma);
                    MuPDFCore.setFontFilePath(this.fontFilePath);
                    singlePageCore.countPages();
                    fs = singlePageCore.CalcSelRect(numberInFile - 1, x0, y0, x1, y1, width,
                            height);
                }
            }
        }

        return fs;
    }

    /**
     * Returns the rectangles covering the selection between two points. For types 51 and 2 it
     * opens and destroys a core on each call, so unlike getSelRects it does not depend on
     * openPageCore.
     */
    public synchronized RectF[] getSelRectsFromCore(int page, float x0, float y0, float x1,
            float y1, int pageW,
            int pageH, PageInfo pi) {
        RectF[] fs = null;
        if (bookType == 100) {
            fs = pdfCore.CalcSelRect(page, x0, y0, x1, y1, pageW, pageH);
        } else if (bookType == 51
                || bookType == 2) {
            synchronized (lock) {
                int numberInFile = pdzParser.getNumberInFile(pi.pageType,
                        pi.pageNo);
                String inFileName = pdzParser.getInFileName(pi.pageType,
                        pi.pageNo);
                MuPDFCore core = null;
                try {
                    String pdfFile = this.cacheDir + "/" + inFileName
                            + ".pdf.pdf";
                    core = new MuPDFCore(pdfFile);
                    core.setReadMode(readMode, readModeGamma);
                    MuPDFCore.setFontFilePath(this.fontFilePath);
                    core.countPages();
                    fs = core.CalcSelRect(numberInFile - 1, x0, y0, x1, y1, pageW,
                            pageH);
                    if (core != null) {
                        core.onDestroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return fs;
    }

    /**
     * Returns the text lying between two points, routed like getSelRectsFromCore. It returns null
     * for other book types or when opening the per-page file fails.
     */
    public synchronized String getSelectedText(int page, float x0, float y0,
            float x1, float y1, int pageW, int pageH,
            PageInfo pi) {
        String selText = null;
        if (bookType == 100) {
            selText = pdfCore.GetSelText(page, x0, y0, x1, y1, pageW, pageH);
        } else if (bookType == 51
                || bookType == 2) {
            synchronized (lock) {
                int numberInFile = pdzParser.getNumberInFile(pi.pageType,
                        pi.pageNo);
                String inFileName = pdzParser.getInFileName(pi.pageType,
                        pi.pageNo);
                MuPDFCore core = null;
                try {
                    String pdfFile = this.cacheDir + "/" + inFileName
                            + ".pdf.pdf";
                    core = new MuPDFCore(pdfFile);
                    core.setReadMode(readMode, readModeGamma);
                    MuPDFCore.setFontFilePath(this.fontFilePath);
                    core.countPages();
                    selText = core.GetSelText(numberInFile - 1, x0, y0, x1, y1, pageW,
                            pageH);
                    if (core != null) {
                        core.onDestroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return selText;
    }

    /**
     * Returns the rectangles of every match of key on one page, routed like the other queries. For
     * types 51 and 2 only the page's own inner file is searched.
     */
    public synchronized RectF[] searchPageRects(int page, String key,
            PageInfo pi) {
        RectF[] fs = null;
        if (bookType == 100) {
            fs = pdfCore.searchPage(page, key);
        } else if (bookType == 51
                || bookType == 2) {
            synchronized (lock) {
                int numberInFile = pdzParser.getNumberInFile(pi.pageType,
                        pi.pageNo);
                String inFileName = pdzParser.getInFileName(pi.pageType,
                        pi.pageNo);
                MuPDFCore core = null;
                try {
                    String pdfFile = this.cacheDir + "/" + inFileName
                            + ".pdf.pdf";
                    core = new MuPDFCore(pdfFile);
                    core.setReadMode(readMode, readModeGamma);
                    MuPDFCore.setFontFilePath(this.fontFilePath);
                    core.countPages();
                    fs = core.searchPage(numberInFile - 1, key);
                    if (core != null) {
                        core.onDestroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return fs;
    }

    /**
     * Returns the page size in the core's units. Unlike the other queries, for types 51 and 2 it
     * creates a missing per-page file first by restarting pdzParser on the whole book file. It
     * returns null when bookFilePath is not set.
     */
    public synchronized PointF getPageSize(int page, PageInfo pi) {
        PointF ps = null;
        if (bookType == 100) {
            ps = pdfCore.getPageSize(page);
        } else if (bookType == 51
                || bookType == 2) {

            // The early return happens before lock is taken, because StartPdf below needs the book
            // file path.
            if (this.bookFilePath == null)
                return null;

            synchronized (lock) {
                int numberInFile = pdzParser.getNumberInFile(pi.pageType,
                        pi.pageNo);
                String inFileName = pdzParser.getInFileName(pi.pageType,
                        pi.pageNo);
                MuPDFCore core = null;
                try {
                    String pdfFile = this.cacheDir + "/" + inFileName
                            + ".pdf.pdf";
                    File pdf = new File(pdfFile);
                    // The existence check is on the very file this method opens. StartPdf gets
                    // zeroed binding arrays here, even when pdgBindingType is 1.
                    if (!pdf.exists()) {
                        int[] id = {
                                0
                        };
                        int[] num = {
                                0
                        };
                        this.pdzParser.StartPdf(this.bookFilePath, "", "", id,
                                num, this.cacheDir);

                        pdzParser.preparePage(pi.pageType, pi.pageNo);

                        // Same default-key fallback as in renderPdfPage: keep the default if it
                        // worked, otherwise put the previous key back on the parser.
                        if (!pdf.exists()) {

                            pdzParser.SetBookAuth(defaultBookAuth);

                            pdzParser.preparePage(pi.pageType, pi.pageNo);

                            if (pdf.exists()) {
                                setBookKey(defaultBookAuth);

                            } else
                                setBookKey(this.bookKey);
                        }
                    }
                    core = new MuPDFCore(pdfFile);
                    core.setReadMode(readMode, readModeGamma);
                    MuPDFCore.setFontFilePath(this.fontFilePath);
                    core.countPages();
                    ps = core.getPageSize(numberInFile - 1);
                    if (core != null) {
                        core.onDestroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ps;
    }

    /**
     * Builds a PageInfo with pageType 6 and the given number; callers that need another page type
     * use loadPageData directly.
     */
    public PageOutDataInfo getPageData(int pageNo) {
        PageInfo pi = new PageInfo();
        pi.pageNo = pageNo;
        pi.pageType = 6;
        return loadPageData(pi);
    }

    /**
     * Main entry for getting a page image: returns a PageOutDataInfo whose bitmapData may lack a
     * bitmap after a decode or render failure. It returns null for unhandled readType or bookType
     * values, for missing rule data, and for picture download or read failures.
     */
    public PageOutDataInfo loadPageData(PageInfo pi) {
        PageOutDataInfo podi = new PageOutDataInfo();
        podi.bitmapData = new BitmapData();

        if (this.readType == 0) {
            // Tries the current bookKey first and then defaultBookAuth; only a successful default
            // attempt replaces the stored key. If both fail, decodeBitmap receives null and no
            // bitmap is set.
            if (this.bookType == 1) {
                byte[] imgData = this.pdgParser.parsePdzBuffer(bookFilePath, this.bookKey,
                        pi.pageType, pi.pageNo, 0, 0);
                // An empty result from the first attempt, not an exception, is what triggers the
                // second attempt.
                if (imgData == null) {
                    imgData = this.pdgParser.parsePdzBuffer(bookFilePath, defaultBookAuth,
                            pi.pageType, pi.pageNo, 0, 0);
                    if (imgData != null) {
                        this.setBookKey(defaultBookAuth);
                    }
                }
                podi.bitmapData.setBitmap(decodeBitmap(imgData));
                System.gc();
            } else if (this.bookType == 2) {
                synchronized (this.lock) {
                    int[] id = {
                            0
                    };
                    int[] num = {
                            0
                    };
                    this.pdzParser.StartPdf(this.bookFilePath, "", "", id, num,
                            this.cacheDir);
                    podi.bitmapData = renderPdfPage(pi);
                }
            } else if (this.bookType == 101
                    || this.bookType == 102) {
                // Replaces the whole result object with epubParser's page, so the bitmapData
                // created above is dropped.
                podi = epubParser.gotoPage(pi.pageNo);
            } else if (this.bookType == 100) {
                // pdfCore takes 0-based indexes, hence pageNo - 1.
                PointF size = this.pdfCore.getPageSize(pi.pageNo - 1);
                float mSourceScale;
                // The orientation here comes from the static output size, not from the view size
                // that renderPdfPage uses. Landscape fits the width minus 50 pixels: with output
                // 1280x800 and a 600x900 page, scale is 1230/600 = 2.05, giving 1230x1845.
                // Portrait takes the smaller of the width and height ratios.
                if (MuPDFCore.getOutputWidth() > MuPDFCore.getOutputHeight()) {
                    mSourceScale = ((float) MuPDFCore.getOutputWidth() - 50.0F)
                            / size.x;
                } else {
                    mSourceScale = Math.min(MuPDFCore.getOutputWidth() / size.x,
                            MuPDFCore.getOutputHeight() / size.y);
                }
                Point newSize = new Point((int) (size.x * mSourceScale),
                        (int) (size.y * mSourceScale));
                Point mSize = newSize;
                if (mSize.x > 0 && mSize.y > 0) {
                    System.gc();
                    Bitmap bm = Bitmap.createBitmap(mSize.x, mSize.y, Bitmap.Config.ARGB_8888);
                    this.pdfCore.drawPage(pi.pageNo - 1, bm,
                            mSize.x, mSize.y, 0, 0, mSize.x, mSize.y);
                    // The drawn bitmap is compressed to PNG and decoded again into a new ARGB_8888
                    // bitmap, so the returned bitmap is not the one that was drawn into.
                    // bitmapToPng recycles bm itself when compression succeeds, so the check below
                    // only acts when compression failed.
                    byte[] data = bitmapToPng(bm);

                    if (bm != null && !bm.isRecycled()) {
                        bm.recycle();
                        System.gc();
                    }
                    // Null or empty PNG data leaves the BitmapData without a bitmap.
                    if (data != null && data.length > 0) {
                        System.gc();
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = false;
                        opts.inDither = false;
                        opts.inPurgeable = true;
                        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

                        podi.bitmapData.setBitmap(bmp);
                        System.gc();
                    }

                }

            } else if (this.bookType == 50) {
                // The file name is derived from page type and number, and the page file is read
                // from the folder at bookFilePath.
                String pdgFileName = BookFolderScanner.buildPageFileName(pi.pageType, pi.pageNo, 0);
                String pdgFile = bookFilePath + "/" + pdgFileName;
                int[] id = {
                        0
                };
                int[] num = {
                        0
                };
                byte[] imgData = null;
                // A binding type of 1 passes the shared binding arrays; any other value passes
                // zeroed one-element arrays.
                if (this.pdgBindingType == 1) {
                    imgData = this.pdgParser.parsePdg1Buffer(pdgFile, pi.pageType, pi.pageNo,
                            this.bindingId, this.bindingNum);
                } else {
                    imgData = this.pdgParser.parsePdg1Buffer(pdgFile, pi.pageType, pi.pageNo, id,
                            num);
                }
                podi.bitmapData.setBitmap(decodeBitmap(imgData));
                System.gc();
            } else if (this.bookType == 51) {
                // pdzParser derives the page's file name from the rule file, so infoRuleFile must
                // be set for this path. Each page is its own file opened with StartPdf.
                String pdgFileName = this.pdzParser.getPdgFileName(
                        this.infoRuleFile.getAbsolutePath(), pi.pageType, pi.pageNo);
                String pdgFile = bookFilePath + "/" + pdgFileName;
                int[] id = {
                        0
                };
                int[] num = {
                        0
                };
                // StartPdf and rendering share lock so that the parser state set here is the one
                // renderPdfPage reads.
                synchronized (lock) {
                    if (this.pdgBindingType == 1) {
                        this.pdzParser.StartPdf(pdgFile, "", "", this.bindingId, this.bindingNum,
                                this.cacheDir);
                    } else {
                        this.pdzParser.StartPdf(pdgFile, "", "", id, num, this.cacheDir);
                    }

                    podi.bitmapData = renderPdfPage(pi);
                }
            } else {
                podi = null;
            }
        } else if (this.readType == 1) {
            // Both values come from pathResponse, which must be set before an online read.
            String url = this.pathResponse.getBookUrl();
            String ssid = this.pathResponse.getSSId();
            url = url.substring(0, url.lastIndexOf("/") + 1);
            String pdgFileName = null;
            if (this.bookType == 50) {
                pdgFileName = BookFolderScanner.buildPageFileName(pi.pageType, pi.pageNo, 0);
            } else if (this.bookType == 51) {
                // Without the rule file or the parser, no file name can be derived, so the page
                // load returns null.
                if (this.infoRuleFile == null || this.pdzParser == null)
                    return null;
                pdgFileName = this.pdzParser.getPdgFileName(this.infoRuleFile.getAbsolutePath(),
                        pi.pageType, pi.pageNo);
            }
            String bookUrl = String.format("%s%s", url, pdgFileName);
            // Downloads are cached under homeFolder/online_cache/<ssid>/, and the same path serves
            // as the cache hit test below.
            String saveFile = getCachedPdgPath(ssid, pdgFileName);
            File pdgFile = new File(saveFile);

            // A cached file is parsed locally with zeroed binding arrays, with no network access.
            if (pdgFile.exists()) {
                int[] id = {
                        0
                };
                int[] num = {
                        0
                };

                if (this.bookType == 50) {
                    byte[] imgData = this.pdgParser.parsePdg1Buffer(saveFile, pi.pageType,
                            pi.pageNo, id, num);
                    podi.bitmapData.setBitmap(decodeBitmap(imgData));
                    System.gc();
                } else if (this.bookType == 51) {
                    synchronized (lock) {
                        this.pdzParser.StartPdf(saveFile, "", "", id, num, this.cacheDir);
                        podi.bitmapData = renderPdfPage(pi);
                    }
                } else {
                    podi = null;
                }
            } else {
                // One download, then, if the result is null or empty and the page status is not 2,
                // up to three more tries, for at most four requests in all.
                podi.bitmapData = downloadPage(bookUrl, 0, pi, pdgFile);
                if (podi.bitmapData == null || podi.bitmapData.isEmpty()) {
                    // The status is read from pageStatus, so initPageStatus must have covered this
                    // page number before online reads.
                    int status = this.pageStatus.get(pi.pageNo);
                    if (status != 2) {

                        // Each retry stops at the first non-empty result; if all fail, the last
                        // null or empty result is returned.
                        for (int i = 0; i < 3; i++) {
                            podi.bitmapData = downloadPage(bookUrl, 0, pi, pdgFile);
                            if (podi.bitmapData != null && !podi.bitmapData.isEmpty()) {
                                break;
                            }
                        }
                    }
                }
            }
        } else if (readType == 2) {
            String ssid = this.pathResponse.getSSId();
            // Zero-pads the page number to six digits, e.g. page 42 gives "000042", which is used
            // both in the URL and in the cache file name.
            String picName = String.format(Locale.getDefault(), "%06d", pi.pageNo);
            String url = buildPngUrl(ssid, picName);// PNG网络地址

            // The PNG is cached in the same per-ssid online folder as readType 1 downloads, with a
            // ".png" suffix.
            String saveFilePng = getCachedPdgPath(ssid, picName + ".png");
            File picFilePng = new File(saveFilePng);

            if (picFilePng.exists()) {

                byte[] data = null;
                try {
                    data = FileUtil2.readBytes(picFilePng);
                } catch (OutOfMemoryError e) {
                    // On OutOfMemoryError while reading the cached file, memory is released and
                    // the method returns null for this page.
                    e.printStackTrace();
                    try {
                        com.elnoren.reader.bookreader.MemoryManager.getInstance(this.context).releaseMemory();
                        FileUtil2.readBytes(picFilePng);
                    } catch (OutOfMemoryError e1) {
                    }
                    return null;
                }
                if (data != null) {
                    podi.bitmapData.setBitmap(decodeBitmap(data));
                    System.gc();

                } else {
                    // A file that yields no data is deleted, so the next load downloads it again.
                    picFilePng.delete();
                    podi = null;
                }
            } else {
                // On a failed download nothing is cached and the method returns null. On success
                // the bytes are saved before decoding, so even a decode failure leaves the file
                // cached.
                byte[] imgData = this.downloadBytes(url);
                if (imgData == null || imgData == null)
                    return null;
                FileUtil2.writeBytes(picFilePng, imgData);
                podi.bitmapData.setBitmap(decodeBitmap(imgData));
                System.gc();
            }
        } else {
            podi = null;
        }
        return podi;
    }

    /**
     * Compresses the bitmap to PNG bytes and recycles the input bitmap, so callers must not use it
     * afterwards. Returns null for a null or recycled bitmap, and on any Throwable during
     * compression.
     */
    private byte[] bitmapToPng(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled())
            return null;
        byte[] bs = null;
        try {
            System.gc();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // The quality of 100 is a hint that lossless PNG output does not use.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            bitmap.recycle();
            bs = outStream.toByteArray();
            outStream.close();
            System.gc();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bs;
    }

    /**
     * Decodes encoded image bytes, returning null for null or empty input and on any Throwable,
     * including OutOfMemoryError.
     */
    private Bitmap decodeBitmap(byte[] data) {
        Bitmap bitmap;
        if (data == null || data.length == 0) {
            bitmap = null;
        } else {
            try {
                System.gc();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                opts.inDither = false;
                opts.inPurgeable = true;
                // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888 and keeps no alpha; a
                // 1000x1400 page takes 2.8 MB instead of 5.6 MB.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } catch (Throwable e) {
                e.printStackTrace();
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Creates the online_cache and per-book folders under homeFolder as needed and returns the
     * full file path, e.g. ssid "123" and "000042.png" give "<home>/online_cache/123/000042.png".
     * homeFolder must be set first.
     */
    private String getCachedPdgPath(String ssid, String pdgFileName) {
        File onlineCacheFolder = new File(this.homeFolder, "online_cache");
        if (!onlineCacheFolder.exists()) {
            onlineCacheFolder.mkdirs();
        }
        File bookFolder = new File(onlineCacheFolder, ssid);
        if (!bookFolder.exists()) {
            bookFolder.mkdirs();
        }
        // The path is built with forward slashes from the absolute folder path, matching the
        // folders created above.
        String pdgFile = String.format("%s/%s/%s", onlineCacheFolder.getAbsolutePath(), ssid, pdgFileName);
        return pdgFile;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Seeds pages 1..count with status 0 and records the count; a count of 0 or less adds nothing
     * and sets pageCount to that value.
     */
    public void initPageStatus(int count) {
        for (int i = 1; i <= count; i++) {
            pageStatus.put(i, 0);
        }
        pageCount = count;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setFlagMode(boolean mode) {
        flagMode = mode;
    }

    public boolean isFlagMode() {
        return flagMode;
    }

    /**
     * Keeps the field and pdzParser's key in step. The fallback paths rely on this to restore the
     * previous key after a failed default-key attempt.
     */
    public void setBookKey(String bookKey) {
        this.bookKey = bookKey;
        if (this.pdzParser != null)
            this.pdzParser.SetBookAuth(bookKey);
    }

    public void setBookFilePath(String filePath) {
        bookFilePath = filePath;
    }

    public String getBookFilePath() {
        return bookFilePath;
    }

    public void setBookName(String name) {
        bookName = name;
    }

    public String getBookName() {
        return bookName;
    }

    public void setPdgParser(PdgParserEx parser) {
        pdgParser = parser;
    }

    public void setPdzParser(pdzParser parser) {
        pdzParser = parser;
    }

    public void setPdfCore(MuPDFCore core) {
        pdfCore = core;
    }

    public void setEpubParser(EpubParser parser) {
        epubParser = parser;
    }

    public void setDeviceId(String did) {
        deviceId = did;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public int getBookType() {
        return bookType;
    }

    public void setInfoRuleFile(File infoRuleFile) {
        this.infoRuleFile = infoRuleFile;
    }

    public void setPathResponse(PathResponse resData) {
        this.pathResponse = resData;
    }

    public void setHomeFolder(File homeFolder) {
        this.homeFolder = homeFolder;
    }

    /**
     * Must be called after setBookType, and after setPdgParser for types 50, 1 and 3, because it
     * branches on the stored type. The pdg parser gets the size and a zoom type. MuPDFCore's
     * output size is static, so it applies to the shared pdfCore and to every temporary core.
     * Other book types ignore the call.
     */
    public void setScreenSize(int screenWidth, int screenHeight) {
        // Equal width and height fall into the landscape branch, which sets pdg zoom type 1
        // instead of 2.
        if (screenWidth < screenHeight) {
            if (bookType == 50
                    || bookType == 1
                    || bookType == 3) {
                this.pdgParser.setOutputWidth(screenWidth);
                this.pdgParser.setOutputHeight(screenHeight);
                this.pdgParser.setZoomType(2);
            } else if (bookType == 51
                    || bookType == 2 || bookType == 4 ||
                    bookType == 100) {
                MuPDFCore.setOutputWidth(screenWidth);
                MuPDFCore.setOutputHeight(screenHeight);
            }
        } else {
            if (bookType == 50
                    || bookType == 1
                    || bookType == 3) {
                this.pdgParser.setOutputWidth(screenWidth);
                this.pdgParser.setOutputHeight(screenHeight);
                this.pdgParser.setZoomType(1);
            } else if (bookType == 51
                    || bookType == 2 || bookType == 4 ||
                    bookType == 100) {
                MuPDFCore.setOutputWidth(screenWidth);
                MuPDFCore.setOutputHeight(screenHeight);
            }
        }
    }

    /**
     * Separate from setScreenSize: this size is read only by renderPdfPage, for orientation and
     * maxSize.
     */
    public void setViewSize(int screenWidth, int screenHeight) {
        this.viewWidth = screenWidth;
        this.viewHeight = screenHeight;
    }

    /**
     * Decodes a platform drawable on every call, so each call returns a new bitmap.
     */
    public Bitmap getArrowBitmap() {
        return BitmapFactory.decodeResource(this.context.getResources(),
                android.R.drawable.arrow_down_float);
    }

    /**
     * Shrinks the bitmap so that its longer side is at most maxSize, keeping the aspect ratio with
     * integer division, e.g. 2000x1000 with max 1000 gives 1000x500. A square image goes through
     * the height branch. When no resize is needed, the same instance is returned, not a copy.
     */
    public final static Bitmap scaleToMax(Bitmap bitmap, int maxSize) {
        int width = maxSize, height = maxSize;
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        boolean needsResize = false;
        // Only the side that needs shrinking is computed; the other side was preset to maxSize.
        if (srcWidth > srcHeight) {
            if (srcWidth > maxSize) {
                needsResize = true;
                height = maxSize * srcHeight / srcWidth;
            }
        } else {
            if (srcHeight > maxSize) {
                needsResize = true;
                width = maxSize * srcWidth / srcHeight;
            }
        }

        // When the image already fits, width and height keep their maxSize presets and are not
        // used.
        if (needsResize) {
            Bitmap retVal;
            retVal = Bitmap.createScaledBitmap(bitmap, width, height, true);
            return retVal;
        } else {
            return bitmap;
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Scales to exactly width x height without keeping the aspect ratio, and returns the same
     * instance when the size already matches.
     */
    public final static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        if (srcWidth != width || srcHeight != height) {
            Bitmap retVal;
            retVal = Bitmap.createScaledBitmap(bitmap, width, height, true);
            return retVal;
        } else {
            return bitmap;
        }
    }

    /**
     * Decodes note and highlight images, with a plain BMP reader as a fallback when BitmapFactory
     * returns null for data starting with "BM". On OutOfMemoryError it releases memory and retries
     * once, and returns null if that fails too. imgData must be non-null.
     */
    private Bitmap decodeWithConfig(byte[] imgData, Bitmap.Config cfg) {
        Bitmap bmp;
        BitmapFactory.Options options = new BitmapFactory.Options();
        int imgLen = imgData.length;

        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        // 3.0以及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Mutable output is requested only where the platform supports inMutable, which is API
            // 11 and later.
            options.inMutable = true;
        }

        options.inPreferredConfig = cfg;
        try {
            bmp = BitmapFactory.decodeByteArray(imgData, 0, imgLen, options);

            // The manual reader runs only when BitmapFactory produced nothing and the BMP
            // signature is present.
            if (bmp == null && isBmp(imgData))
                bmp = decodeBmp(imgData, cfg);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            try {
                com.elnoren.reader.bookreader.MemoryManager.getInstance(this.context).releaseMemory();
                bmp = BitmapFactory.decodeByteArray(imgData, 0, imgLen, options);
                if (bmp == null && isBmp(imgData))
                    bmp = decodeBmp(imgData, cfg);
            } catch (OutOfMemoryError e2) {
                bmp = null;
            }
        }

        return bmp;
    }

    /**
     * Tests the two-byte BMP signature; data shorter than two bytes is out of range here.
     */
    private boolean isBmp(byte[] imgData) {
        return imgData[0] == 0x42 && imgData[1] == 0x4D; // "BM"
    }

    /**
     * Builds a bitmap from an uncompressed BMP by reading the header directly. Every pixel is
     * written with setPixel, so large images are slow to decode.
     */
    private Bitmap decodeBmp(byte[] imgData, Bitmap.Config cfg) {
        int i, j, k, l, w, h, offset, bytes, color;
        // BMP header fields are little-endian: width at byte 18, height at 22, pixel data offset
        // at 10 and bits per pixel at 28. Bits per pixel divided by 8 gives the bytes per pixel,
        // e.g. 24 gives 3.
        w = unsignedByte(imgData[18]) | (unsignedByte(imgData[19]) << 8) | (unsignedByte(imgData[20]) << 16)
                | (unsignedByte(imgData[21]) << 24);
        h = unsignedByte(imgData[22]) | (unsignedByte(imgData[23]) << 8) | (unsignedByte(imgData[24]) << 16)
                | (unsignedByte(imgData[25]) << 24);
        offset = unsignedByte(imgData[10]) | (unsignedByte(imgData[11]) << 8)
                | (unsignedByte(imgData[12]) << 16) | (unsignedByte(imgData[13]) << 24);
        // Bits per pixel below 8 give 0 bytes per pixel, so every pixel then comes out opaque
        // black.
        bytes = (unsignedByte(imgData[28]) | (unsignedByte(imgData[29]) << 8)) / 8;
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(w, h, cfg);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            try {
                com.elnoren.reader.bookreader.MemoryManager.getInstance(this.context).releaseMemory();
                bmp = Bitmap.createBitmap(w, h, cfg);
            } catch (OutOfMemoryError e1) {
                bmp = null;
            }
        }
        if (bmp == null) {
            return bmp;
        }
        // BMP rows are stored bottom-up, so file row i is drawn at y = h - i - 1; with h = 2, row
        // 0 lands on y = 1.
        for (i = 0; i < h; i++) {
            for (j = 0; j < w; j++) {
                // Byte offset of pixel (j, i) in a tightly packed layout, e.g. w = 10, 3 bytes,
                // offset 54: pixel (2, 1) starts at (10 + 2) * 3 + 54 = 90.
                l = (i * w + j) * bytes + offset;
                color = 0xFF000000;
                // Adds the pixel bytes little-endian on top of opaque alpha. For 24-bit data the
                // bytes B, G, R give 0xFF000000 + B + (G << 8) + (R << 16), which is Android's
                // ARGB order.
                for (k = 0; k < bytes; k++) {
                    color += (unsignedByte(imgData[l + k]) << (k * 8));
                }
                // For 32-bit data the fourth byte is added on top of the 0xFF alpha byte.
                bmp.setPixel(j, h - i - 1, color);
            }
        }

        return bmp;
    }

    /**
     * Maps a signed byte to 0..255, e.g. -1 becomes 255 and 127 stays 127.
     */
    private int unsignedByte(byte b) {
        int i = b;
        if (i < 0)
            i += 256;

        return i;
    }

    public void setBindingInfo(int[] id, int[] bindingnum) {
        this.bindingId = id;
        this.bindingNum = bindingnum;
    }

    public void setPdgBindingType(int type) {
        this.pdgBindingType = type;
    }

    public int getLastStatusCode() {
        return lastStatusCode;
    }

    /**
     * Returns the cached PageInfo when it has the same type. Otherwise it asks pdgParser for a
     * "W*H" string and accepts it only when both numbers are in 1..4999, e.g. "800*1200" is cached
     * and returned while "0*1200" gives null. The parsed sizes are only checked, not stored in the
     * PageInfo.
     */
    public PageInfo getPageInfo(int pageType, int pageNo) {
        PageInfo pi = pageInfoCache.get(pageNo);
        // A cached entry with another page type counts as a miss, and a successful lookup replaces
        // it.
        if (pi == null || pi.pageType != pageType) {
            String info = this.pdgParser.getImgInfo(pageType, pageNo);
            if (info != null) {
                pi = new PageInfo();
                String[] wh = StringUtils2.split(info, "*");
                // Strings without a "*" separator give null. A non-numeric part throws
                // NumberFormatException to the caller.
                if (wh.length >= 2) {
                    int maxWidth = Integer.parseInt(wh[0]);
                    int maxHeight = Integer.parseInt(wh[1]);
                    // The bounds are exclusive, so 5000 itself is rejected.
                    if (maxWidth > 0 && maxWidth < 5000 && maxHeight > 0 && maxHeight < 5000) {
                        pi.pageType = pageType;
                        pi.pageNo = pageNo;
                        pageInfoCache.put(pageNo, pi);
                        return pi;
                    }
                }
            }
        } else if (pageType == pi.pageType && pageNo == pi.pageNo) {
            return pi;
        }
        return null;
    }

    /**
     * Builds base + md5 + "/" + page, where page is "<ssid>_<picName>", e.g. "123_000042", and the
     * hash is taken over page followed by a fixed salt string.
     */
    private String buildPngUrl(String ssid, String picName) {
        String page = ssid + "_" + picName;
        // Md5Util's output is used as a path segment exactly as returned.
        String md5 = com.elnoren.util.Md5Util.md5(page + "YOUR_URL_SALT");
        String url = PNG_SERVER_URL + md5 + "/" + page;
        return url;
    }

    /**
     * Downloads a URL fully into memory with 15 s timeouts, reading until end of stream, so it
     * needs no Content-Length, unlike readResponse. Returns null when downloadPics is off, on a
     * non-200 status, on an IO error, or when the flag is cleared mid-transfer. Both streams are
     * closed in finally.
     */
    public byte[] downloadBytes(String urlPath) {
        byte[] bs = null;
        // Checked before the client is created, so turning pictures off avoids any network access.
        if (this.downloadPics == false)
            return bs;
        InputStream inStream = null;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        try {
            HttpUriRequest httpRequest = new HttpGet(urlPath);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() != 200)
                return null;
            inStream = httpResponse.getEntity().getContent();
            // The flag is checked after each 1024-byte read, so clearing it stops the transfer
            // after at most one more chunk.
            while ((len = inStream.read(data)) != -1) {
                if (this.downloadPics)
                    outStream.write(data, 0, len);
                else
                    return null;
            }
            // The flag is checked once more after the stream ends, so a clear during the last read
            // still yields null.
            if (this.downloadPics)
                bs = outStream.toByteArray();
            else
                bs = null;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            bs = null;
        } catch (IOException e) {
            e.printStackTrace();
            bs = null;
        } finally {
            try {
                if (inStream != null)
                    inStream.close();
                if (outStream != null)
                    outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bs;
    }

    /**
     * Reports support for every book type.
     */
    public boolean isSupported() {
        return true;
    }

    public boolean isDownloadingPics() {
        return downloadPics;
    }

    public void setDownloadingPics(boolean bDownloadingPic) {
        this.downloadPics = bDownloadingPic;
    }

    /**
     * Only sets the flag; readResponse checks it after each chunk, and the next downloadPage
     * clears it again. downloadBytes ignores it and uses downloadPics instead.
     */
    public void cancel() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public boolean isDownloading() {
        return this.downloading;
    }

    /**
     * This and the following methods pass straight through to epubParser for types 101 and 102
     * when readType is 0. Otherwise they return a fixed default: 0 or null here, -100 for most int
     * results further down.
     */
    public int getCurrentPageNum() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getCurrentPageNum();
        }
        return 0;
    }

    public int setCurrentPageNum(int pageNo) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.setCurrentPageNum(pageNo);
        }
        return 0;
    }

    public int openBook() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.openBook(this.bookFilePath);
        }
        return 0;
    }

    // Walks the catalog levels for the page and returns the deepest distinct entry.
    public bookCatelog findChapterByPage(int pageNo) {
        // Levels start at 1 and go deeper until getChapterInfo returns null or a level gives the
        // same index as the level above. E.g. indexes 3, 7, 7 stop at the third level and return
        // the entry with index 7. For non-epub books the first lookup is null, so the result is
        // null.
        int i = 1;
        bookCatelog bc = null;

        // The loop ends only when getChapterInfo returns null or repeats an index.
        while (true) {
            bookCatelog bc_temp = getChapterInfo(pageNo, i);
            if (bc_temp == null) {
                return bc;
            } else if (bc != null && bc.index == bc_temp.index) {
                return bc;
            } else {
                bc = bc_temp;
            }

            i++;
        }
    }

    public int openBookNew() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.openBookNew(this.bookFilePath);
        }
        return 0;
    }

    public int getAllPageNum() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getAllPageNum();
        }
        return 0;
    }

    public int getStatus() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getStatus();
        }
        return 0;
    }

    public PageOutDataInfo getCurrentPageData() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getCurrentPage();
        }
        return null;
    }

    public PageOutDataInfo getPageByRecord(BookPagesInfo bpi) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102) {
                // The slash-separated class name is passed to the parser along with the record;
                // the ...ByPath methods let callers supply a different one.
                String bookPagesInfoClassFilePath = "com/elnoren/reader/document/BookPagesInfo";
                return epubParser.getPageByRecord(bpi, bookPagesInfoClassFilePath);
            }
        }
        return null;
    }

    public int movePageToRecord(BookPagesInfo bpi) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102) {
                String bookPagesInfoClassFilePath = "com/elnoren/reader/document/BookPagesInfo";
                epubParser.movePageToRecord(bpi, bookPagesInfoClassFilePath);
                return getCurrentPageNum();
            }
        }
        // Returns 1 for books that epubParser does not handle, not the -100 used by most other
        // methods.
        return 1;
    }

    public PageOutDataInfo getNextPage() {
        return getNextPageData(false);
    }

    public PageOutDataInfo getNextPageData(boolean isCache) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getNextPage(isCache);
        }
        return null;
    }

    /**
     * Advances the parser and drops the returned page; callers that need the page use getNextPage.
     */
    public void moveNextPage() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                epubParser.getNextPage(false);
        }
    }

    public PageOutDataInfo getPrevPage() {
        return getPrevPageData(false);
    }

    public void movePrevPage() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                epubParser.getPrevPage(false);
        }
    }

    public PageOutDataInfo getPrevPageData(boolean isCache) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getPrevPage(isCache);
        }
        return null;
    }

    public PageOutDataInfo gotoPage(int pageNum) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.gotoPage(pageNum);
        }
        return null;
    }

    public PageOutDataInfo gotoInterPage(String url) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.gotoInterPage(url);
        }
        return null;
    }


    /**
     * For epub books, fetches an embedded file's bytes and writes them to TEMP_IMAGE_FILE,
     * replacing the previous file, then decodes them as RGB_565. A write failure is printed and
     * decoding goes on. Returns null when the parser has no data or the book type does not match.
     */
    public BitmapData loadMultiFileBitmap(String filePath) {
        if (readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102) {
                byte[] imgData = epubParser.getMultiFileData(filePath,
                        1);
                if (imgData != null) {
                    // The parent folder is created when missing, so the first write also works on
                    // a fresh install.
                    File file = com.elnoren.reader.ReaderFiles.TEMP_IMAGE_FILE;
                    File fileDir = file.getParentFile();
                    if (!fileDir.isDirectory())
                        fileDir.mkdirs();
                    // The old file is deleted first, so the new data never mixes with a longer
                    // previous file.
                    if (file.isFile())
                        file.delete();
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        fos.write(imgData);
                        fos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    BitmapData data = new BitmapData();
                    data.setBitmap(decodeBitmap(imgData));
                    System.gc();
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * The three zoom methods return epubParser's result, or -100 when the book is not handled by
     * it.
     */
    public int zoomIn() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.zoomIn();
        }
        return -100;
    }

    public int zoomOut() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.zoomOut();
        }
        return -100;
    }

    public int zoomDefault() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.zoomDefault();
        }
        return -100;
    }

    public bookCatelog[] getCatalog() {
        String bookCatelogClassFilePath = "com/elnoren/reader/document/bookCatelog";
        return getCatalogByPath(bookCatelogClassFilePath);
    }

    /**
     * An empty catalog array is turned into null, so callers only need a null check.
     */
    public bookCatelog[] getCatalogByPath(String bookCatelogClassFilePath) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102) {
                bookCatelog[] catalog = epubParser.getCatalog(bookCatelogClassFilePath);
                // A non-empty catalog is returned as the parser gave it.
                if (catalog != null && catalog.length != 0)
                    return catalog;
            }
        }
        return null;
    }

    public int gotoCatalog(int index) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.gotoCatalog(index);
        }
        return -100;
    }

    public void setCacheDir(String cacheFile) {
        cacheDir = cacheFile;
    }

    /**
     * Calls pdzParser directly without checking the book type, so pdzParser must be set.
     */
    public int getPageNumberInFile(int pageType, int pageNo) {
        return pdzParser.getNumberInFile(pageType, pageNo);
    }

    public void setFontFilePath(String file) {
        fontFilePath = file;
    }

    /**
     * Applies the mode to pdgParser and pdfCore at once. Per-page cores read the stored field when
     * they are next opened, and singlePageCore picks it up on the next getSelRects.
     */
    public void setReadMode(int readMode) {
        if (pdgParser != null)
            pdgParser.setReadMode(readMode);
        if (this.pdfCore != null) {
            pdfCore.setReadMode(readMode, readModeGamma);
        }
        // Stored last, after both parsers have been updated.
        this.readMode = readMode;
    }

    public int getReadMode() {
        return readMode;
    }

    public int setCurPageWordInfo(com.elnoren.reader.document.PageWordInfo pwi) {
        String pageWordInfoClassFilePath = "com/elnoren/reader/document/PageWordInfo";
        String lineInfoClassFilePath = "com/elnoren/reader/document/LineInfo";
        String wordInfoClassFilePath = "com/elnoren/reader/document/WordInfo";
        return setCurPageWordInfoByPath(pwi, pageWordInfoClassFilePath, lineInfoClassFilePath,
                wordInfoClassFilePath);
    }

    /**
     * Unlike the other pass-throughs, this also checks that epubParser is set and returns -100
     * when it is not.
     */
    public int setCurPageWordInfoByPath(com.elnoren.reader.document.PageWordInfo pwi,
            String pageWordInfoClassFilePath,
            String lineInfoClassFilePath, String wordInfoClassFilePath) {
        if (this.readType == 0
                && (this.bookType == 101 || this.bookType == 102)
                && epubParser != null) {
            return epubParser.setCurPageWordInfo(pwi, pageWordInfoClassFilePath,
                    lineInfoClassFilePath, wordInfoClassFilePath);
        }
        return -100;
    }

    public int setHighLightColorType(int type) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.setHighLightColorTypeAutoChange(type);
        }
        return -100;
    }

    /**
     * The page's word info must be set before drawing; a non-zero result is logged and gives null
     * without drawing.
     */
    public Bitmap drawHighLight(com.elnoren.reader.document.PageWordInfo pwi, NoteInfo pn) {
        int rt = setCurPageWordInfo(pwi);
        if (rt != 0) {
            Log.e(logTag, "drawCurPageHighLight: set PageWordInfo error.");
            return null;
        } else {
            return drawNoteObject(pn, "com/elnoren/reader/document/NoteInfo",
                    "com/elnoren/reader/document/BitmapInfo");
        }
    }

    public Bitmap drawHighLightWithColor(com.elnoren.reader.document.PageWordInfo pwi, NoteInfo pn,
            int type) {
        int rt = setCurPageWordInfo(pwi);
        if (rt != 0) {
            Log.e(logTag, "drawCurPageHighLight: set PageWordInfo error.");
            return null;
        } else {
            // The color type's return value is not checked before drawing.
            setHighLightColorType(type);
            return drawNoteObject(pn, "com/elnoren/reader/document/NoteInfo",
                    "com/elnoren/reader/document/BitmapInfo");
        }
    }

    public Bitmap drawNote(NoteInfo pn) {
        return drawNoteObject(pn, "com/elnoren/reader/document/NoteInfo",
                "com/elnoren/reader/document/BitmapInfo");
    }

    public Bitmap drawNoteInfo(NoteInfo pn) {
        return drawNoteObject(pn, "com/elnoren/reader/document/NoteInfo",
                "com/elnoren/reader/document/BitmapInfo");
    }

    public Bitmap drawNoteByPath(NoteInfo pn, String noteInfoClassFilePath) {
        Bitmap bitmap;
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102) {
                byte[] data = epubParser.drawCurPageHighLight(pn, noteInfoClassFilePath);
                if (data != null) {
                    bitmap = decodeWithConfig(data, Bitmap.Config.RGB_565);
                    return bitmap;
                }
            }
        }
        return null;
    }

    /**
     * Draws the note on the current epub page and returns the image decoded as RGB_565. It also
     * writes the note id and file id from the parser's result back into pn, so the caller's
     * NoteInfo changes. Returns null when the parser draws nothing.
     */
    public Bitmap drawNoteObject(NoteInfo pn, String noteInfoClassFilePath,
            String bitmapInfoClassFilePath) {
        Bitmap bitmap;
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102) {
                BitmapInfoBak bmpInfo = epubParser.drawCurPageHighLightObj(pn, noteInfoClassFilePath,
                        bitmapInfoClassFilePath);
                if (bmpInfo != null) {
                    // The id assignment happens before decoding, so pn is updated even when
                    // decodeWithConfig returns null.
                    pn.setNoteID(bmpInfo.getIndex());
                    pn.setFileID(bmpInfo.getFileId());
                    bitmap = decodeWithConfig(bmpInfo.getByteArray(), Bitmap.Config.RGB_565);
                    return bitmap;
                }
            }
        }
        return null;
    }

    public int setBookNotes(CurBookNotes cbn) {
        String curBookNotesClassFilePath = "com/elnoren/reader/document/CurBookNotes";
        String noteInfoClassFilePath = "com/elnoren/reader/document/NoteInfo";
        return setBookNotesByPath(cbn, curBookNotesClassFilePath, noteInfoClassFilePath);
    }

    public int setBookNotesByPath(CurBookNotes cbn, String curBookNotesClassFilePath,
            String noteInfoClassFilePath) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser
                        .setBookNotes(cbn, curBookNotesClassFilePath, noteInfoClassFilePath);
        }
        return -100;
    }

    public CurBookNotes getBookNotes() {
        String curBookNotesClassFilePath = "com/elnoren/reader/document/CurBookNotes";
        String noteInfoClassFilePath = "com/elnoren/reader/document/NoteInfo";
        return getBookNotesByPath(curBookNotesClassFilePath, noteInfoClassFilePath);
    }

    public CurBookNotes getBookNotesByPath(String curBookNotesClassFilePath,
            String noteInfoClassFilePath) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getBookNotes(curBookNotesClassFilePath, noteInfoClassFilePath);
        }
        return null;
    }

    public CurPageNotes getCurPageNotes() {
        String curPageNotesClassFilePath = "com/elnoren/reader/document/CurPageNotes";
        String noteInfoClassFilePath = "com/elnoren/reader/document/NoteInfo";
        return getCurPageNotesByPath(curPageNotesClassFilePath, noteInfoClassFilePath);
    }

    public CurPageNotes getCurPageNotesByPath(String curPageNotesClassFilePath,
            String noteInfoClassFilePath) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser
                        .getCurPageNotes(curPageNotesClassFilePath, noteInfoClassFilePath);
        }
        return null;
    }

    public Bitmap deleteNoteById(com.elnoren.reader.document.PageWordInfo pwi, int id) {
        int rt;
        rt = setCurPageWordInfo(pwi);
        if (rt != 0) {
            Log.e(logTag, "deleteCurPageNoteById: set PageWordInfo error.");
            return null;
        } else {
            return deleteCurPageNoteById(id);
        }
    }

    public Bitmap deleteCurPageNoteById(int id) {
        Bitmap bitmap;
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102) {
                byte[] data = epubParser.deleteCurPageNoteById(id);
                if (data != null) {
                    bitmap = decodeWithConfig(data, Bitmap.Config.RGB_565);
                    return bitmap;
                }
            }
        }
        return null;

    }

    public Bitmap modifyNote(com.elnoren.reader.document.PageWordInfo pwi, NoteInfo pn) {
        int rt;
        rt = setCurPageWordInfo(pwi);
        if (rt != 0) {
            Log.e(logTag, "modifyCurPageNoteById: set PageWordInfo error.");
            return null;
        } else {
            return modifyNoteSimple(pn);
        }
    }

    public Bitmap modifyNoteSimple(NoteInfo pn) {
        return modifyNoteByPath(pn, "com/elnoren/reader/document/NoteInfo");
    }

    public Bitmap modifyNoteByPath(NoteInfo pn, String noteInfoClassFilePath) {
        Bitmap bitmap;
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102) {
                byte[] data = epubParser.modifyCurPageNoteById(pn, noteInfoClassFilePath);
                if (data != null) {
                    bitmap = decodeWithConfig(data, Bitmap.Config.RGB_565);
                    return bitmap;
                }
            }
        }
        return null;
    }

    public int getTabSize() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getTabSize();
        }
        return -100;
    }

    public int getVertSpace() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getVertSpace();
        }
        return -100;
    }

    /**
     * Returns the same parser value as getVertSpace.
     */
    public int getLineSpacing() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getVertSpace();
        }
        return -100;
    }

    /**
     * Always returns an empty string, whatever the book type.
     */
    public String getFontName() {
        String fontName = "";
        return fontName;
    }

    public int getMarginLeft() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getMarginLeft();

        }
        return 0;
    }

    public int getMarginTop() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getMarginTop();

        }
        return 0;
    }

    public int getMarginRight() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getMarginRight();

        }
        return 0;
    }

    public int getMarginBottom() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getMarginBottom();
        }
        return 0;
    }

    /**
     * The four margin widths fill the Rect fields in left, top, right, bottom order, so right and
     * bottom hold margins, not coordinates. Books epubParser does not handle get a zero Rect.
     */
    public Rect getMarginRect() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return new Rect(epubParser.getMarginLeft(), epubParser.getMarginTop(), epubParser
                        .getMarginRight(), epubParser.getMarginBottom());
        }
        return new Rect(0, 0, 0, 0);
    }

    public BookPagesInfo[] getEbookPagesInfo() {
        String bookPagesInfoClassFilePath = "com/elnoren/reader/document/BookPagesInfo";
        return getEbookPagesInfoByPath(bookPagesInfoClassFilePath);
    }

    public BookPagesInfo[] getEbookPagesInfoByPath(String bookPagesInfoClassFilePath) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getEbookPagesInfo(bookPagesInfoClassFilePath);
        }

        return null;
    }

    public int getPageNumberByRecord(BookPagesInfo bpi) {
        String bookPagesInfoClassFilePath = "com/elnoren/reader/document/BookPagesInfo";
        return getPageNumberByRecordPath(bpi, bookPagesInfoClassFilePath);
    }

    public int getPageNumberByRecordPath(BookPagesInfo bpi, String bookPagesInfoClassFilePath) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getPageNumberByRecord(bpi, bookPagesInfoClassFilePath);
        }

        return -100;
    }

    public int setEbookPagesInfo(BookPagesInfo[] bpi) {
        String bookPagesInfoClassFilePath = "com/elnoren/reader/document/BookPagesInfo";
        return setEbookPagesInfoByPath(bpi, bookPagesInfoClassFilePath);
    }

    public int setEbookPagesInfoByPath(BookPagesInfo[] bpi, String bookPagesInfoClassFilePath) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.setEbookPagesInfo(bpi, bookPagesInfoClassFilePath);
        }

        return -100;
    }

    public int getLastError() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getLastError();
        }

        return -100;
    }

    public bookCatelog getChapterInfo(int pageNo, int level) {
        String bookCatelogClassFilePath = "com/elnoren/reader/document/bookCatelog";
        return getChapterInfoByPath(pageNo, level, bookCatelogClassFilePath);
    }

    public bookCatelog getChapterInfoByPath(int pageNo, int level, String bookCatelogClassFilePath) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getChapterInfoByPageNumber(pageNo, level,
                        bookCatelogClassFilePath);
        }

        return null;
    }

    /**
     * Forwards to the parser's outputSizeChaged method for epub books and returns -100 otherwise.
     */
    public int outputSizeChanged(int width, int height) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.outputSizeChaged(width, height);
        }

        return -100;
    }

    public int pushRecord(BookPagesInfo bpi) {
        String bookPagesInfoClassFilePath = "com/elnoren/reader/document/BookPagesInfo";
        return pushRecordByPath(bpi, bookPagesInfoClassFilePath);
    }

    public int pushRecordByPath(BookPagesInfo bpi, String bookPagesInfoClassFilePath) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.pushRecordIntoBuffer(bpi, bookPagesInfoClassFilePath);
        }

        return -100;
    }

    public int popRecordBuffer() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.popRecordBuffer();
        }

        return -100;
    }

    /**
     * Calls epubParser without checking the read or book type, unlike setCurrentRecordByPath, so
     * epubParser must be set.
     */
    public int setCurrentRecord(BookPagesInfo bpi) {
        String bookPagesInfoClassFilePath = "com/elnoren/reader/document/BookPagesInfo";
        return epubParser.setCurrentRecord(bpi, bookPagesInfoClassFilePath);
    }

    public int setCurrentRecordByPath(BookPagesInfo bpi, String bookPagesInfoClassFilePath) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.setCurrentRecord(bpi, bookPagesInfoClassFilePath);
        }

        return -100;
    }

    /**
     * The argument is not passed on; the parser returns its own current record.
     */
    public BookPagesInfo getCurrentRecord(BookPagesInfo bpi) {
        String bookPagesInfoClassFilePath = "com/elnoren/reader/document/BookPagesInfo";
        return getCurrentRecordByPath(bpi, bookPagesInfoClassFilePath);
    }

    public BookPagesInfo getCurrentRecordByPath(BookPagesInfo bpi, String bookPagesInfoClassFilePath) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getCurrentRecord(bookPagesInfoClassFilePath);
        }

        return null;
    }

    public int setPageEndRecord(BookPagesInfo bpi) {
        String bookPagesInfoClassFilePath = "com/elnoren/reader/document/BookPagesInfo";
        return setPageEndRecordByPath(bpi, bookPagesInfoClassFilePath);
    }

    public int setPageEndRecordByPath(BookPagesInfo bpi, String bookPagesInfoClassFilePath) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.setPageEndRecord(bpi, bookPagesInfoClassFilePath);
        }

        return -100;
    }

    public BookPagesInfo getPageEndRecord() {
        String bookPagesInfoClassFilePath = "com/elnoren/reader/document/BookPagesInfo";
        return getPageEndRecordByPath(bookPagesInfoClassFilePath);
    }

    public BookPagesInfo getPageEndRecordByPath(String bookPagesInfoClassFilePath) {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getPageEndRecord(bookPagesInfoClassFilePath);
        }

        return null;
    }

    /**
     * Reports the page count only when the parser's status is 1, and 0 in every other case.
     */
    public int getTotalPageNum() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102) {
                if (epubParser.getStatus() == 1)
                    return epubParser.getAllPageNum();
            }
        }

        return 0;
    }

    public String getPageInfoFileName() {
        if (this.readType == 0) {
            if (this.bookType == 101
                    || this.bookType == 102)
                return epubParser.getPageInfoFileName();
        }
        return null;
    }

}
