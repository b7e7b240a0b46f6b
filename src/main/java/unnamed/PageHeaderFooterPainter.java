/*
 * Draws a header line near the top and a footer line near the bottom of a canvas, centered
 * horizontally, in day or night colours. Paddings and text sizes are dp values converted to pixels
 * through ScreenUtil on each call. The canvas-sized methods pass the canvas width and height to
 * the variants ending in At, which take explicit sizes; the footer variant also returns the padded
 * bounds of the drawn text, or null when no footer was drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.elnoren.core.util.StringUtils2;

public class PageHeaderFooterPainter {
	/**
	 * Paddings and text sizes are in dp, converted to pixels at draw time.
	 */
	private static int headerPadding = 20;
	private static int footerPadding = 0;
	private static int headerTextSize = 15;
	private static int footerTextSize = 14;

	private static int dayTextColor = Color.rgb(111, 110, 106);
	private static int blackColor = Color.BLACK;
	private static int nightHeaderColor = Color.rgb(87, 87, 87);
	private static int nightFooterColor = Color.rgb(87, 87, 87);

	public static void drawHeaderAndFooter(
			Context context,
			Canvas canvas,
			String header,
			String footer,
			boolean isNightModel) {
		drawHeaderAndFooterAt(context, canvas, canvas.getWidth(), canvas.getHeight(), header, footer, isNightModel);
	}

	public static void drawHeaderAndFooterAt(
			Context context,
			Canvas canvas,
			int width,
			int height,
			String header,
			String footer,
			boolean isNightModel) {
		drawHeaderAt(context, canvas, width, header, isNightModel);
		drawFooterAt(context, canvas, width, height, footer, isNightModel);
	}

	public static void drawHeader(
			Context context,
			Canvas canvas,
			String header, boolean isNightModel) {
		drawHeaderAt(context, canvas, canvas.getWidth(), header, isNightModel);
	}

	public static void drawHeaderAt(
			Context context,
			Canvas canvas,
			int width,
			String header, boolean isNightModel) {
		if (StringUtils2.isEmpty(header)) {
			return;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setTextAlign(Paint.Align.CENTER);

		paint.setTextSize(ScreenUtil.dpToPx(context, (float) headerTextSize));
		if(isNightModel){
			paint.setColor(nightHeaderColor);
		}else {
			paint.setColor(dayTextColor);
		}

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT);

		int fontHeight = measureLineHeight(paint);

		// textY is the baseline: the header padding in pixels plus half the line height, so a 40
		// px padding with a 40 px line puts the baseline at 60 px.
		int textY = ScreenUtil.dpToPx(context, (float) headerPadding)
				+ fontHeight / 2 ;

		canvas.drawText(header, width / 2, textY, paint);
	}

	public static RectF drawFooter(
			Context context,
			Canvas canvas,
			String footer, boolean isNightModel) {
		return drawFooterAt(context, canvas, canvas.getWidth(), canvas.getHeight(), footer, isNightModel);
	}

	public static RectF drawFooterAt(
			Context context,
			Canvas canvas,
			int width,
			int height,
			String footer, boolean isNightModel) {
		if (StringUtils2.isEmpty(footer)) {
			return null;
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(ScreenUtil.dpToPx(context, (float) footerTextSize));
		if(isNightModel){
			paint.setColor(nightFooterColor);
		}else {
			paint.setColor(blackColor);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT);

		int fontHeight = measureLineHeight(paint);

		// The baseline sits half a line above the bottom less footerPadding, which is 0 dp; height
		// 800 with a 30 px line gives 785.
		int textY = height
				- ScreenUtil.dpToPx(context, (float) footerPadding)
				- fontHeight / 2;

		canvas.drawText(footer, width / 2, textY, paint);

		// The returned rectangle gets a 2 dp margin on each side; a 100 px wide footer on a 480 px
		// canvas spans 190 to 290 before that margin.
		int border = ScreenUtil.dpToPx(context, 2.0f);

		float footerWidth = paint.measureText(footer);
		float left = (width - footerWidth) / 2;
		float right = (width + footerWidth) / 2;
		// The rectangle runs from the ascent above the baseline to the descent below it, so it
		// covers the drawn glyphs.
		Paint.FontMetrics fm = paint.getFontMetrics();
		float top = textY + fm.ascent;
		float bottom = textY + fm.descent;

		return new RectF(left - border, top - border, right + border, bottom + border);
	}

	/**
	 * Ascent is negative, so descent minus ascent is the full line height, truncated to int and
	 * increased by 1; ascent -28.4 and descent 7.2 give 35 + 1 = 36.
	 */
	private static int measureLineHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();

		return (int) (fm.descent - fm.ascent) + 1;
	}

}
