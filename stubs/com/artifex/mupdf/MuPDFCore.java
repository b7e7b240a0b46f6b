/*
 * Stand-in for the MuPDF renderer (native code) that the reader library uses for PDF pages. It
 * hands the work on to Android's own PDF renderer (android.graphics.pdf.PdfRenderer).
 */
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class MuPDFCore {
	private final PdfRenderer renderer;

	public MuPDFCore(String path) throws IOException {
		renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY));
	}

	public int countPages() {
		return renderer.getPageCount();
	}

	/**
	 * The page's size in points.
	 */
	public PointF getPageSize(int page) {
		PdfRenderer.Page p = renderer.openPage(page);
		PointF size = new PointF(p.getWidth(), p.getHeight());
		p.close();
		return size;
	}

	/**
	 * Draws the part (patchX, patchY, patchW x patchH) of the page scaled to pageW x pageH into
	 * bitmap.
	 */
	public void drawPage(int page, Bitmap bitmap, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
		PdfRenderer.Page p = renderer.openPage(page);
		Matrix matrix = new Matrix();
		matrix.setScale(pageW / (float) p.getWidth(), pageH / (float) p.getHeight());
		matrix.postTranslate(-patchX, -patchY);
		p.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
		p.close();
	}

	public void onDestroy() {
		renderer.close();
	}
}
