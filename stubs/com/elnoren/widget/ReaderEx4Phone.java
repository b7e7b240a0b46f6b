/*
 * Stand-in for the reader library's native book reader screen (PDZ/PDG pages drawn by a native
 * decoder). EPUB books are handed on to the EPUB reader and PDF books to Android's PdfRenderer;
 * the native formats cannot be drawn here and the screen says so.
 */
package com.elnoren.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.document.Book;

import org.geometerplus.android.fbreader.FBReader;

import java.io.File;

import unnamed.BookFileUtils;

public class ReaderEx4Phone extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		Book book = (Book) getIntent().getSerializableExtra("bookInfo");
		File file = data != null ? new File(data.getPath()) : BookFileUtils.getBookFile(book);
		String name = file.getName().toLowerCase();
		if (name.endsWith(".epub")) {
			FBReader.set(file.getPath());
			FBReader.openBookActivity(this, null, null);
			finish();
			return;
		}
		if (name.endsWith(".pdf")) {
			try {
				PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
				PdfRenderer.Page page = renderer.openPage(0);
				Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				page.close();
				renderer.close();
				ImageView view = new ImageView(this);
				view.setImageBitmap(bitmap);
				setContentView(view);
				return;
			} catch (Exception e) {
			}
		}
		TextView message = new TextView(this);
		message.setText(getString(ResourceHelper.getStringId(this, "reader_format_unavailable"), file.getName()));
		setContentView(message);
	}
}
