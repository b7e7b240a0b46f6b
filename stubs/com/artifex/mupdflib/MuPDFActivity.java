// Stand-in for the MuPDF reader library's activity (a native PDF renderer, not served by any
// registry): opens the PDF given as the intent's data and shows its name and, where Android's
// PdfRenderer or the file's own page tree (its /Count) tells it, its page count. It renders no pages.
package com.artifex.mupdflib;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String name = uri == null ? "" : uri.getLastPathSegment();
        String title = getIntent().getStringExtra("Title");
        setTitle(TextUtils.isEmpty(title) ? name : title);
        int pageCount = -1;
        if (uri != null && "file".equals(uri.getScheme())) {
            try {
                PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(uri.getPath()),
                        ParcelFileDescriptor.MODE_READ_ONLY));
                pageCount = renderer.getPageCount();
                renderer.close();
            } catch (Exception e) {
                pageCount = countPages(new File(uri.getPath()));
            }
        }
        TextView view = new TextView(this);
        view.setText(pageCount < 0 ? name : name + " (" + pageCount + " pages)");
        setContentView(view);
    }

    /** The page count the root of an uncompressed page tree holds (its largest /Count), or -1. */
    private static int countPages(File file) {
        int count = -1;
        try {
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(data);
            in.close();
            Matcher m = Pattern.compile("/Count\\s*(\\d+)").matcher(new String(data, "ISO-8859-1"));
            while (m.find()) {
                count = Math.max(count, Integer.parseInt(m.group(1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
