/*
 * Keeps a book's annotations in a GB2312-encoded XML document on disk. It loads the file into a
 * DOM, builds page marks from it on Android views, and writes changes back. load must run first:
 * it creates or migrates the file, parses it into document, and records the target and temp paths
 * that saveToFile later uses. Line, HighLight, FreedomLine and Note children of a Page become
 * layers drawn through a pooled NoteContainer and one shared Paint. HighLight elements keyed by
 * noteid are also added, updated, read and deleted from NoteInfo objects. Edits persist through
 * saveAsync, which runs the synchronized write on a new thread and replaces the file through a
 * temp copy, while TotalPage NUM counts the Page elements.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.reader.document.CurBookNotes;
import com.elnoren.reader.document.NoteInfo;
import com.elnoren.reader.note.LiberalLine;
import com.elnoren.reader.note.NoteContainer;
import com.elnoren.reader.note.NoteFileUtil;
import com.elnoren.reader.note.NoteLayer;
import com.elnoren.reader.note.NotePopViewContainer;
import com.elnoren.reader.note.NoteView;
import com.elnoren.reader.note.TagEditor;
import com.elnoren.reader.note.TagLayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * xml文件解析器
 * 
 */
public class NoteXmlParser {

	private File homeFolder; //指点最早xml所在路径(旧路径),具体读写仍要用到publicDir
	private String publicDir; // 具体读写的路径
	/**
	 * ssid names the temp file, the migrated source files and the SSnum value in a new skeleton;
	 * buildEmptyNotation returns null while it is null.
	 */
	public String ssid;

	public final String tag = "Note4XmlParserEpub";

	public final String annExtension = ".ann";
	public final String tempExtension = ".temp";

	public final int bufferSize = 1024;

	private NoteContainer noteContainer;
	private NotePopViewContainer popViewContainer;
	private NoteView noteView;
	private TagEditor tagEditor;

	private DocumentBuilderFactory documentBuilderFactory;
	private DocumentBuilder documentBuilder;
	/**
	 * Stays null until load parses a file, and is set back to null when the file is malformed;
	 * most methods return early while it is null.
	 */
	public Document document;

	public ArrayList<NoteLayer> markLayers;
	public ArrayList<TagLayer> tagLayers;

	/**
	 * Becomes true only after a parse in load succeeds; load never sets it back to false.
	 */
	private boolean isLoaded = false;
	/**
	 * xmlPath and tempPath are assigned only in load, and saveToFile does nothing while either is
	 * null.
	 */
	private String xmlPath;
	private String tempPath;
	/**
	 * Ratio of viewport height to stored page height, set by showPageNotes and read when mark and
	 * tag layers are initialised and scaled.
	 */
	private float zoomValue;
	// 相对尺寸的换算比例
	private float scale = 1;

	/**
	 * Sets up the shared Paint and a DOM builder. If the builder cannot be configured, the error
	 * is only logged and documentBuilder stays null, so load later logs the resulting exception
	 * instead of parsing.
	 */
	public NoteXmlParser(String s_ssid) {

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(false);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStyle(Paint.Style.FILL);

		ssid = s_ssid;

		try {

			documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilder = documentBuilderFactory.newDocumentBuilder();

		}// try
		catch (ParserConfigurationException error) {

			logError(error, tag + "-constructor");

		}// catch

	}// constructor;

	public void load(String path) {

		// A null or empty path leaves xmlPath, tempPath and document unchanged.
		if (path == null || "".equals(path)) {

			return;
		}// if

		xmlPath = path;

		FileInputStream is = null;
		OutputStream os = null;
		OutputStreamWriter writer = null;

		try {

			File file = new File(path);
			// The temp file sits beside the target and is named from ssid: for /a/b/book.ann and
			// ssid 123 it is /a/b/123.temp.
			tempPath = file.getParent() + File.separator + ssid + tempExtension;

			// A missing or zero-length file is first filled by migration; a skeleton is written
			// only when no old file exists.
			if (!file.exists() || file.length() == 0) {

				if (!migrateOldNote(file)) { // 如果不是以前的笔记文件，不进行迁移,否则会返回true

					// 该目录可能还未存在，不能通过该下一级目录就确保做了父级目录的创建
					File parent = file.getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}

					file.createNewFile();

					os = new FileOutputStream(file);
					// gb2312 matches the encoding that buildEmptyNotation declares and that
					// saveToFile writes.
					writer = new OutputStreamWriter(os, "gb2312");

					String noteContent = buildEmptyNotation();

					if (noteContent != null) {

						writer.write(noteContent);

						os.flush();
						writer.flush();

					} else {

						// With no skeleton (ssid null or a serializer failure), the new empty file
						// stays on disk and nothing is parsed; finally still closes the streams.
						return;

					}

				}

			}// if

			is = new FileInputStream(file);

			try {
				// The file is parsed whether it came from migration, from a fresh skeleton or
				// already existed.
				document = documentBuilder.parse(is);
			} catch (SAXException e) {
				// A malformed file leaves document null and the parser not loaded.
				document = null;
				logError(e, "loadDom");
				return;
			}
			isLoaded = true;

		}// try
		catch (Exception error) {

			// Any other failure, including I/O errors and a null documentBuilder, is logged and
			// does not set isLoaded.
			logError(error, "loadDom");

		}// catch
		finally {

			// Close failures are swallowed so that load never throws from cleanup.
			try {

				if (os != null) {

					os.close();

				}

				if (writer != null) {

					writer.close();

				}

				if (is != null) {

					is.close();

				}

			}// try
			catch (Exception error) {

			}// catch;

		}// finally;

	}// load;

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	/**
	 * 首先判断是不是以前存在的旧笔记文件
	 * 
	 * @param file
	 */

	private boolean migrateOldNote(File file) {

		// The newer note directory is tried first, and the home folder is searched only when that
		// copy is absent; true means the target file has been filled from one of them.
		return migrateFromNoteDir(file) ? true : migrateFromHomeDir(file);

	}

	/**
	 * 从旧的根目录迁移笔记文件
	 * 
	 * @param file
	 * @return
	 */
	private boolean migrateFromHomeDir(File file) {

		boolean hasMigrate = false;
		// Requires homeFolder to have been set; the old layout keeps one note.ann inside a folder
		// named by ssid.
		File baksrc = new File(homeFolder.getAbsolutePath() + File.separator + ssid + File.separator + "note.ann");
		if (baksrc.exists()) {
			hasMigrate = true;
			// The source is copied to the target location and into publicDir/note under the same
			// name, then deleted, so this migration can happen only once per book.
			NoteFileUtil.copyFile(baksrc, file.getParentFile(), file.getName());
			File noteFileDir = new File(publicDir + File.separator + "note");
			NoteFileUtil.copyFile(baksrc, noteFileDir, file.getName());
			NoteFileUtil.deleteFile(baksrc);

		}
		return hasMigrate;

	}

	/**
	 * 从老的note目录下迁移笔记文件
	 * 
	 * @param file
	 * @return
	 */

	private boolean migrateFromNoteDir(File file) {

		boolean hasMigrate = false;
		// Unlike the home-folder case, the source here is copied but kept.
		File noteSrc = new File(publicDir + File.separator + "note" + File.separator + ssid + ".ann");

		if (noteSrc.exists()) {
			hasMigrate = true;
			NoteFileUtil.copyFile(noteSrc, file.getParentFile(), file.getName());

		}
		return hasMigrate;

	}

	/**
	 * Converts every typed Page into a map of plain lists for the caller without touching any
	 * view. Each map holds pageNum, pageType, zoomValue and lists of line, free-line, highlight
	 * and note maps, and each note map holds sx, sy, ex, ey and an optional penWidth and penColor.
	 * Pages with an empty Type or no children are skipped, and handler receives message 0 after
	 * each page is appended.
	 */
	public void collectPageNotes(List<Map<String, Object>> pages, Handler handler) {

		if (document == null) {

			return;

		}// if;

		NodeList temp = document.getElementsByTagName("Page");

		if (temp == null || temp.getLength() == 0) {
			return;
		}

		for (int i = 0; i < temp.getLength(); i++) {
			Element elmt = (Element) temp.item(i);

			String pageNum = elmt.getAttribute("PageNum");
			String strPageType = elmt.getAttribute("Type");

			if (strPageType == null || "".equals(strPageType)) {
				continue;
			}

			// A non-numeric Type throws NumberFormatException out of this method, leaving pages
			// partly filled.
			int nPageType = Integer.parseInt(strPageType);

			float pageHeight = NumberParser.parseIntOrZero(elmt.getAttribute("Height"));
			// This local zoomValue only goes into the map and leaves the field alone; a page
			// Height of 0 gives infinity through float division.
			float zoomValue = 103.0F / pageHeight;
			Map<String, Object> page = new HashMap<String, Object>();
			List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> liberalLs = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> highLts = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> notes = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> links = new ArrayList<Map<String, Object>>();

			NodeList pageNotes = elmt.getChildNodes();

			if (pageNotes == null || pageNotes.getLength() == 0) {
				continue;
			}
			for (int j = 0; j < pageNotes.getLength(); j++) {

				Node pageNode = pageNotes.item(j);

				if (pageNode instanceof Element) {// 跳过非元素节点
					Element pageNote = (Element) pageNode;
					float sx = NumberParser.parseFloatOrZero(pageNote.getAttribute("X"));
					float sy = NumberParser.parseFloatOrZero(pageNote.getAttribute("Y"));
					// Width and Height are extents, so each end point is the start plus the size.
					float ex = sx + NumberParser.parseFloatOrZero(pageNote.getAttribute("Width"));
					float ey = sy + NumberParser.parseFloatOrZero(pageNote.getAttribute("Height"));
					String[] relative = pageNote.getAttribute("Relative").split(",");
					float relZoomValue = 1;
					// Relative holds three comma-separated parts, the third being the height the
					// note was recorded at. A missing attribute reads as an empty string and
					// splits into one part, so no scaling happens. Example: page height 1000 and
					// recorded height 500 give 1000 / 500 * 2 = 4, so X 10 becomes 40.
					if (relative != null && relative.length == 3) {
						float reHeight = NumberParser.parseFloatOrZero(relative[2]);
						if (reHeight != pageHeight) {
							relZoomValue = pageHeight / reHeight * 2;
							sx *= relZoomValue;
							sy *= relZoomValue;
							ex *= relZoomValue;
							ey *= relZoomValue;
						}
					}

					Map<String, Object> noteMap = new HashMap<String, Object>();
					noteMap.put("sx", sx);
					noteMap.put("sy", sy);
					noteMap.put("ex", ex);
					noteMap.put("ey", ey);
					String penWidth = pageNote.getAttribute("PenWidth");
					String penColor = pageNote.getAttribute("Color");
					if (penWidth != null && !"".equals(penWidth)) {
						noteMap.put("penWidth", Float.parseFloat(penWidth));
					}
					if (penColor != null && !"".equals(penColor)) {
						// Stored colour integers become half-transparent ARGB through
						// convertColor.
						noteMap.put("penColor", convertColor(Integer.parseInt(penColor)));
					}

					if (lineTag.equals(pageNote.getTagName())) {
						lines.add(noteMap);
					} else if (highLightTag.equals(pageNote.getTagName())) {
						highLts.add(noteMap);
					} else if (freedomLineTag.equals(pageNote.getTagName())) {
						// relZoomValue is 1 unless the box was scaled, so free-line points use the
						// same factor as the box; a free line with no kept point is dropped rather
						// than stored.
						LiberalLine liberalLine = buildFreedomLine(pageNote, sx, sy, relZoomValue);
						if (liberalLine != null) {
							noteMap.put("liberalL", liberalLine);
							liberalLs.add(noteMap);
						}
					} else if (noteTag.equals(pageNote.getTagName())) {
						String content = pageNote.getAttribute("Text");
						noteMap.put("content", content);
						notes.add(noteMap);
					}
				}

			}

			page.put("pageNum", pageNum);
			page.put("pageType", nPageType);
			page.put("zoomValue", zoomValue);
			page.put("lines", lines);
			page.put("liberalLs", liberalLs);
			page.put("highLts", highLts);
			page.put("notes", notes);
			page.put("links", links);

			pages.add(page);
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}

		}

	}

	/**
	 * Builds view layers for the Page whose PageNum and Type equal the arguments as strings,
	 * drawing layers from the pools in noteContainer. It needs noteContainer and noteView, and
	 * Note elements also use tagEditor and popViewContainer.
	 */
	public void showPageNotes(String pageNo, String pageType, int curPageWidth, int curPageHeight) {

		if (document == null) {

			return;

		}// if;
		if (noteContainer == null || noteView == null) {
			return;
		}
		NodeList temp = document.getElementsByTagName("Page");

		if (temp == null || temp.getLength() == 0) {
			return;
		}

		for (int i = 0; i < temp.getLength(); i++) {
			Element elmt = (Element) temp.item(i);

			String pageNum = elmt.getAttribute("PageNum");
			String pageTp = elmt.getAttribute("Type");
			if (!pageNo.equals(pageNum)) {
				// 型与页码不合就直接跳过
				continue;
			} else if (!pageType.equals(pageTp)) {
				// pagetype跟要求的不一致，就跳过
				continue;
			}

			NodeList pageNotes = elmt.getChildNodes();

			if (pageNotes == null || pageNotes.getLength() == 0) {
				// A matching page with no children ends the whole scan instead of moving on to
				// another matching page.
				return;
			}
			float pageWidth = NumberParser.parseIntOrZero(elmt.getAttribute("Width"));
			float pageHeight = NumberParser.parseIntOrZero(elmt.getAttribute("Height"));
			// 计算视口与书籍分辨率的比值
			zoomValue = curPageHeight / pageHeight;
			// 为所有批注计算比例参数，以达到批注的缩放相统一
			noteContainer.setmPageWidth((int) pageWidth);
			// The container keeps the stored page size for its layers.
			noteContainer.setmPageHeight((int) pageHeight);

			// pageHeight is a float, so the division is not truncated: a view 1920 high over a
			// page 960 high gives 2.0.
			zoomValue = curPageHeight / pageHeight;
			this.noteView.setmZoomCurValue(zoomValue);

			for (int j = 0; j < pageNotes.getLength(); j++) {

				Node pageNode = pageNotes.item(j);

				if (pageNode instanceof Element) {// 跳过非元素节点
					Element pageNote = (Element) pageNode;
					float sx = NumberParser.parseFloatOrZero(pageNote.getAttribute("X"));
					float sy = NumberParser.parseFloatOrZero(pageNote.getAttribute("Y"));
					float ex = sx + NumberParser.parseFloatOrZero(pageNote.getAttribute("Width"));
					float ey = sy + NumberParser.parseFloatOrZero(pageNote.getAttribute("Height"));
					String[] relative = pageNote.getAttribute("Relative").split(",");
					if (relative != null && relative.length == 3) {
						// Unlike collectPageNotes, the third part goes straight to
						// Float.parseFloat, so a non-numeric value throws out of this method.
						float reHeight = Float.parseFloat(relative[2]);
						if (reHeight != pageHeight) {
							// The field scale is set here, read later by applyPaintStyle and passed
							// to buildFreedomLine, so it must be assigned before either is called for
							// this note. When Relative lacks exactly three parts, the value from
							// an earlier note carries over.
							scale = pageHeight / reHeight * 2;
							sx *= scale;
							sy *= scale;
							ex *= scale;
							ey *= scale;
						} else {
							// Equal heights reset the factor to 1, so applyPaintStyle keeps the
							// full pen width.
							scale = 1;
						}
					}

					// Reconfigures the one shared paint for this note before its layer is built;
					// the branches below change only style and cap.
					applyPaintStyle(pageNote);
					if (lineTag.equals(pageNote.getTagName())) {
						// A line is snapped to the axis of its larger extent. Example: from
						// (10,20) to (110,30), dx 100 exceeds dy 10, so ey becomes 20 and the line
						// is horizontal.
						if (Math.abs(ex - sx) > Math.abs(ey - sy)) {
							ey = sy;
						} else {
							ex = sx;
						}
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeCap(Paint.Cap.ROUND);
						NoteLayer noteLayer = obtainMarkLayer();
						// Each tag gets its own mStyle code: 3 for Line, 4 for HighLight, 5 for
						// FreedomLine.
						noteLayer.mStyle = 3;
						addMarkLayer(elmt, pageNote, sx, sy, ex, ey, noteLayer);
					} else if (highLightTag.equals(pageNote.getTagName())) {
						paint.setStyle(Paint.Style.FILL);
						paint.setStrokeCap(Paint.Cap.ROUND);
						NoteLayer noteLayer = obtainMarkLayer();
						noteLayer.mStyle = 4;
						addMarkLayer(elmt, pageNote, sx, sy, ex, ey, noteLayer);
					} else if (freedomLineTag.equals(pageNote.getTagName())) {
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeCap(Paint.Cap.ROUND);
						// Uses the scale field as assigned above for this note, or as carried over
						// from an earlier note.
						LiberalLine liberalLine = buildFreedomLine(pageNote, sx, sy, scale);
						if (liberalLine != null) {
							NoteLayer noteLayer = obtainMarkLayer();
							noteLayer.mStyle = 5;
							noteLayer.setmLiberalLine(liberalLine);
							addMarkLayer(elmt, pageNote, sx, sy, ex, ey, noteLayer);
						}
					} else if (noteTag.equals(pageNote.getTagName())) {
						String content = pageNote.getAttribute("Text");
						// Tag layers come from a pool like mark layers, and the pool is refilled
						// before pop when it is empty.
						if (noteContainer.mTagCache.empty()) {
							noteContainer.addTagCache();
						}
						TagLayer tagLayer = noteContainer.mTagCache.pop();
						tagLayer.mXmlSelf = pageNote;
						tagLayer.mXmlParent = elmt;
						// The tag is placed as a 40 dp square at its start point, converted to
						// pixels for the layer's context; the stored Width and Height are not used
						// here.
						tagLayer.init(sx, sy, sx + DisplayUtil.dip2px(tagLayer.getContext(), 40), sy
								+ DisplayUtil.dip2px(tagLayer.getContext(), 40), zoomValue, content, noteContainer,
								popViewContainer, noteView);
						tagLayer.mStr = content;
						tagEditor.setTitle(tagLayer);

						// OR with 0xff000000 forces full opacity onto the half-transparent paint
						// colour, so tag text is drawn opaque.
						tagEditor.mTagText.setTextColor(paint.getColor() | 0xff000000);
						tagLayer.mTagStr.setTextColor(paint.getColor() | 0xff000000);

						noteContainer.mTagInUseList.add(tagLayer);

						// Applies the current zoom at once, as addMarkLayer does for mark layers.
						tagLayer.onChange(zoomValue, 0, 0);

					}

				}

			}

		}

	}

	/**
	 * Turns the POINTX and POINTY comma lists into scaled points, pairing entries up to the
	 * shorter list and stopping at the first empty entry. A point is skipped when it lies within 5
	 * units of the last kept point on both axes; the comparison uses unscaled values and starts
	 * from (0,0). Example: x 3,20,22,40 and y 4,30,31,60 keep only (20,30) and (40,60). Returns
	 * null when nothing is kept, and the offset is the first kept point minus the box start.
	 */
	private LiberalLine buildFreedomLine(Element pageNote, float sx, float sy, float scale) {
		LiberalLine liberalLine = new LiberalLine();
		String pointsx = pageNote.getAttribute("POINTX");
		String pointsy = pageNote.getAttribute("POINTY");
		float prex = 0;
		float prey = 0;
		List<PointF> points = new ArrayList<PointF>();
		String[] xs = pointsx.split(",");
		String[] ys = pointsy.split(",");
		int len = Math.min(xs.length, ys.length);
		for (int j = 0; j < len; j++) {
			if (!TextUtils.isEmpty(xs[j]) && !TextUtils.isEmpty(ys[j])) {
				// Entries must be numeric, because Float.parseFloat throws otherwise.
				float x = Float.parseFloat(xs[j]);
				float y = Float.parseFloat(ys[j]);
				if ((Math.abs(prex - x) < 5 && Math.abs(prey - y) < 5)) {
					continue; // 过分密集的点放弃
				} else {
					points.add(new PointF(scale * x, scale * y));
					prex = x;
					prey = y;
				}
			} else {
				break;
			}
		}
		if (points.isEmpty()) {
			return null;
		}
		liberalLine.setOffsetX(points.get(0).x - sx);
		liberalLine.setOffsetY(points.get(0).y - sy);
		liberalLine.setPoints(points);
		return liberalLine;
	}

	/**
	 * Links the layer to its XML node and page, initialises it with the shared paint, and moves it
	 * into the in-use list. The zoomValue field must already hold the current page's ratio.
	 */
	private void addMarkLayer(Element elmt, Element pageNote, float sx, float sy, float ex, float ey,
			NoteLayer noteLayer) {
		noteLayer.mXmlSelf = pageNote;
		noteLayer.mXmlParent = elmt;
		noteLayer.init(sx, sy, ex, ey, noteView, paint, noteContainer, popViewContainer);
		noteContainer.mMarkInUseList.add(noteLayer);
		noteLayer.onChange(zoomValue, 0, 0);
	}

	/**
	 * Reverses the order of the low three bytes and sets the alpha byte to 0x80, ignoring the top
	 * byte of the input. Example: 0x112233 splits into 0x33, 0x22 and 0x11 and becomes 0x80332211.
	 * The parts never overlap, so the additions act as a bitwise OR even though 0x80000000 is
	 * negative.
	 */
	public int convertColor(int i) {
		int[] color = new int[3];
		for (int j = 0; j < 3; j++) {
			color[j] = (i >> j * 8) & 0xff;
		}
		int dstColor = 0x80000000;
		for (int j = 0; j < 3; j++) {
			dstColor += color[j] << ((3 - 1 - j) * 8);
		}
		return dstColor;
	}

	/**
	 * Pops a pooled layer, asking the container to refill the pool first when it is empty.
	 */
	private NoteLayer obtainMarkLayer() {
		if (noteContainer.mMarkCache.empty()) {
			noteContainer.addMarkCache();
		}
		NoteLayer noteLayer = noteContainer.mMarkCache.pop();
		return noteLayer;
	}

	/**
	 * Creates an unattached Page and increments TotalPage NUM at once, so the caller must append
	 * the element. Requires a TotalPage element with a numeric NUM, which buildEmptyNotation
	 * writes as 0.
	 */
	public Element createPageElement() {
		Element pageElement = document.createElement("Page");
		NodeList temp = document.getElementsByTagName("TotalPage");
		Element totalPage = (Element) temp.item(0);
		String pages = totalPage.getAttribute("NUM");
		int nPages = Integer.parseInt(pages);
		totalPage.setAttribute("NUM", String.valueOf(nPages + 1));
		return pageElement;
	}

	/**
	 * Returns the first Notation element in document order, or null when there is none.
	 */
	public Element getNotationElement() {
		Element ret = null;
		NodeList temp = document.getElementsByTagName("Notation");
		if (temp != null && temp.getLength() != 0) {
			ret = (Element) temp.item(0);
		}
		return ret;
	}

	// 删除整页，同时被删除的批注xml中相应节点也将删除
	public void removePage(String pageNo, String pageType) {

		if (document == null) {

			return;

		}// if;
		if (noteContainer == null || noteView == null) {
			return;
		}
		NodeList temp = document.getElementsByTagName("Page");

		if (temp == null || temp.getLength() == 0) {
			return;
		}

		for (int i = 0; i < temp.getLength(); i++) {
			Element elmt = (Element) temp.item(i);

			String pageNum = elmt.getAttribute("PageNum");
			String pageTp = elmt.getAttribute("Type");
			if (!pageNo.equals(pageNum)) {
				// 型与页码不合就直接跳过
				continue;
			} else if (!pageType.equals(pageTp)) {
				// pagetype跟要求的不一致，就跳过
				continue;
			}

			// The page node is detached from whichever parent holds it.
			Node rootNode = elmt.getParentNode();
			rootNode.removeChild(elmt);

			int nPageNo = Integer.parseInt(pageNo);
			int nPageType = Integer.parseInt(pageType);
			// Page numbers are compared here as integers with the page the container shows, so
			// "07" and "7" match here though not in the string test above.
			if (nPageType == noteContainer.pageType && nPageNo == noteContainer.pageNo) {
				// 当显示的批注与要删除的批注都匹配上的时候，隐藏并清除当前显示的批注；
				noteContainer.setVisibility(View.GONE);
				noteContainer.clear();
			}

		}

		temp = document.getElementsByTagName("TotalPage");
		Element totalPage = (Element) temp.item(0);
		String pages = totalPage.getAttribute("NUM");
		int nPages = Integer.parseInt(pages);
		totalPage.setAttribute("NUM", String.valueOf(nPages - 1));
		saveAsync();

	}// removePage;

	public void removeAllPages() {

		if (document == null) {

			return;

		}// if;
		NodeList temp = document.getElementsByTagName("Page");

		if (temp == null) {
			return;
		}

		// The live list shrinks as pages are removed, so the first page is taken each time.
		int nodeCount = temp.getLength();
		for (int i = 0; i < nodeCount; i++) {
			Node elmt = temp.item(0);
			Node rootNode = elmt.getParentNode();
			rootNode.removeChild(elmt);
		}
		// Unlike removePage, this clears the container whatever page it shows, and noteContainer
		// must be non-null here because it is not checked.
		noteContainer.setVisibility(View.GONE);
		noteContainer.clear();

		temp = document.getElementsByTagName("TotalPage");
		Element totalPage = (Element) temp.item(0);
		// NUM is reset to 0 to match the now empty set of pages.
		totalPage.setAttribute("NUM", "0");
		saveAsync();

	}// 删除所有批注

	// 需要先删除批注，将批注对象放回缓存池；然后才能删除XML节点
	public void removeNote(String pageNo, String pageType) {

		// Acts only on the last child of the matching page. A Note child hands the last tag layer
		// in use to delete(), and any other child hands the last mark layer in use, so the in-use
		// lists must end with this page's newest note.
		Element pageElement = findPageElement(pageNo, pageType);

		if (pageElement != null) {

			if (pageElement.hasChildNodes()) {

				Node noteElement = pageElement.getLastChild();

				if (noteElement.getNodeName() == null) {
					return;
				}

				if (noteElement.getNodeName().equals("Note")) {

					noteContainer.mTagInUseList.getLast().delete();
				} else {
					noteContainer.mMarkInUseList.getLast().delete();
				}

				// The DOM is checked again after delete(); when the page has no children left, the
				// page node is removed and NUM decremented.
				if (!pageElement.hasChildNodes()) {

					// 该页已经没有批注信息
					pageElement.getParentNode().removeChild(pageElement);
					NodeList temp = document.getElementsByTagName("TotalPage");
					Element totalPage = (Element) temp.item(0);
					String pages = totalPage.getAttribute("NUM");
					int nPages = Integer.parseInt(pages);
					totalPage.setAttribute("NUM", String.valueOf(nPages - 1));
				}

			}

			// Saves whenever a matching page was found.
			saveAsync();
		}

	}// removeNote();

	/**
	 * Returns the first Page whose PageNum and Type equal the strings, or null. Like
	 * showPageNotes, it also yields null while noteContainer or noteView is unset.
	 */
	private Element findPageElement(String pageNo, String pageType) {
		if (document == null) {

			return null;

		}// if;
		if (noteContainer == null || noteView == null) {
			return null;
		}
		NodeList temp = document.getElementsByTagName("Page");

		if (temp == null || temp.getLength() == 0) {
			return null;
		}

		for (int i = 0; i < temp.getLength(); i++) {
			Element elmt = (Element) temp.item(i);

			String pageNum = elmt.getAttribute("PageNum");
			String pageTp = elmt.getAttribute("Type");
			if (pageNo.equals(pageNum) && pageType.equals(pageTp)) {
				return elmt;
			}

		}
		return null;
	}

	/**
	 * Serialises the DOM into the temp file, then replaces the target by deleting it and renaming
	 * the temp file. Being synchronized, concurrent saveAsync threads write one at a time. A
	 * failed transform deletes the temp file, so the target is left as it was.
	 */
	public synchronized void saveToFile() {

		if (document == null || xmlPath == null || tempPath == null) {

			return;

		}// if;

		OutputStream os = null;
		Transformer transFormer = null;

		File newFile = new File(tempPath);
		File oldFile = new File(xmlPath);
		try {

			TransformerFactory transFactory = TransformerFactory.newInstance();

			transFormer = transFactory.newTransformer();

			DOMSource domSource = new DOMSource(document);

			if (!newFile.exists()) {

				newFile.createNewFile();

			}

			os = new FileOutputStream(newFile);

			StreamResult xmlResult = new StreamResult(os);

			// GB2312 matches the declaration in the skeleton that load writes.
			transFormer.setOutputProperty(OutputKeys.ENCODING, "GB2312");
			transFormer.transform(domSource, xmlResult);

		}// try;
		catch (Exception error) {

			logError(error, "save");

			newFile.delete(); // 保存目标XML失败就删除临时XML文件

		}// catch;
		finally {

			if (transFormer != null) {

				transFormer.reset();

			}

			if (os != null) {

				try {

					os.close();

				}// try;
				catch (Exception error) {

				}// catch;

			}// if;

		}// finally;

		// 当保存成功则覆盖目标文件
		if (newFile.exists()) {
			oldFile.delete();
			newFile.renameTo(oldFile);
		}

	}// save;

	/**
	 * Serialises the skeleton Notation document: a Book block whose SSnum is ssid and whose other
	 * values are empty, a Noter block with CreateTime set to now, and TotalPage NUM 0, which later
	 * page edits update. Returns null when ssid is null or serialisation fails, and load then
	 * parses nothing.
	 */
	private String buildEmptyNotation() {

		if (ssid == null) {

			return null;

		}

		XmlSerializer mSerializer = null;
		StringWriter mWriter = null;
		String rtn = null;

		try {

			mSerializer = Xml.newSerializer();
			mWriter = new StringWriter();

			mSerializer.setOutput(mWriter);

			// The standalone declaration carries gb2312, matching the encoding of load's writer.
			mSerializer.startDocument("gb2312", true);

			mSerializer.startTag("", "Notation");
			mSerializer.attribute("", "Version", "1.0");

			mSerializer.startTag("", "Book");

			mSerializer.startTag("", "BookName");
			mSerializer.attribute("", "value", "");
			mSerializer.endTag("", "BookName");

			mSerializer.startTag("", "Author");
			mSerializer.attribute("", "value", "");
			mSerializer.endTag("", "Author");

			mSerializer.startTag("", "Publisher");
			mSerializer.attribute("", "value", "");
			mSerializer.endTag("", "Publisher");

			mSerializer.startTag("", "PublishTime");
			mSerializer.attribute("", "value", "");
			mSerializer.endTag("", "PublishTime");

			mSerializer.startTag("", "SSnum");
			mSerializer.attribute("", "value", ssid);
			mSerializer.endTag("", "SSnum");

			mSerializer.endTag("", "Book");

			mSerializer.startTag("", "Noter");

			mSerializer.startTag("", "UserID");
			mSerializer.attribute("", "value", "");
			mSerializer.endTag("", "UserID");

			mSerializer.startTag("", "CreateTime");
			mSerializer.attribute("", "value", dateFormat.format(new Date()));
			mSerializer.endTag("", "CreateTime");

			mSerializer.startTag("", "ModifyTime");
			mSerializer.attribute("", "value", "");
			mSerializer.endTag("", "ModifyTime");

			mSerializer.endTag("", "Noter");

			mSerializer.startTag("", "TotalPage");
			mSerializer.attribute("", "NUM", "0");
			mSerializer.endTag("", "TotalPage");

			mSerializer.endTag("", "Notation");

			mSerializer.endDocument();

		}// try;
		catch (Exception error) {

			logError(error, "onCreate");

			try {

				if (mSerializer != null) {

					mSerializer.flush();

				}

				if (mWriter != null) {

					mWriter.flush();
					mWriter.close();

				}

			}// try
			catch (IOException error1) {

				logError(error1, "onCreate");

			}// catch;

			return rtn;

		}// catch;

		rtn = mWriter.toString();

		return rtn;

	}// buildEmptyNotes;

	/**
	 * Logs the message and then each stack frame under tag:method. Any failure while logging is
	 * itself logged under tag:errorPrinter instead of propagating.
	 */
	private void logError(Exception e, String methodNm) {

		try {

			Log.e((tag + ":" + methodNm), e.getMessage());

			StackTraceElement[] errors = e.getStackTrace();

			for (int i = 0; i < errors.length; i++) {

				Log.e((tag + ":" + methodNm), errors[i].toString());

			}// for

		}// try;
		catch (Exception error1) {

			Log.e((tag + ":errorPrinter"), error1.getMessage());

		}// catch;

	}// printError;

	/**
	 * volatile, so the background thread's reset is seen by the next caller of saveAsync.
	 */
	private volatile boolean isSaving = false;

	public void saveAsync() {
		// The flag marks a save that has not begun writing yet; a call in that time is covered by
		// it, and a call once it writes starts another. saveToFile is synchronized, which
		// serialises the writes.
		if (!isSaving) {
			isSaving = true;
			new Thread() {
				@Override
				public void run() {

					isSaving = false;
					saveToFile();

				}
			}.start();
		}// if;
	};

	public File getHomeFolder() {

		return homeFolder;

	}

	public void setHomeFolder(File homeFolder) {

		this.homeFolder = homeFolder;

	}

	public String getPublicDir() {

		return publicDir;

	}

	public void setPublicDir(String publicDir) {

		this.publicDir = publicDir;
	}

	/**
	 * Format for the skeleton's CreateTime and every note's datetime attribute.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Every NoteInfo goes into the first Page. A new Page is created under Notation only when none
	 * exists, which also raises NUM. Requires a loaded document with a Notation root.
	 */
	public void addNote(NoteInfo pageNote) {
		Element pageElement = findFirstPage(pageNote);
		if (pageElement == null) {
			pageElement = createPageElement();
			Element root = getNotationElement();
			root.appendChild(pageElement);
		}
		// 默认多个页面的批注存进一个页面节点
		appendNote(pageNote, pageElement);
	}

	/**
	 * An existing HighLight with the same noteid is updated in place, keeping its id and offsets;
	 * otherwise the note is appended as new.
	 */
	public void updateNote(NoteInfo pageNote) {
		// 查找HIGHLIGHT
		Element nodeElement = findHighLightElement(pageNote);
		if (nodeElement != null) {
			// 查着更新
			fillNoteAttributes(pageNote, dateFormat, nodeElement, true);
			saveAsync();
		} else {
			// 没找着添加
			addNote(pageNote);
		}
	}

	/**
	 * Returns the first Page in document order, or null when there is none or no document is
	 * loaded.
	 */
	public Element findFirstPage(NoteInfo pageNote) {
		if (document == null) {
			return null;
		}
		NodeList nodes = document.getElementsByTagName("Page");
		Element pageEl = null;
		if (nodes != null && nodes.getLength() > 0) {
			pageEl = (Element) nodes.item(0);
		}
		return pageEl;
	}

	/**
	 * Searches only the HighLight descendants of the first page, matching noteid as a string, for
	 * example id 42 against "42".
	 */
	public Element findHighLightElement(NoteInfo pageNote) {
		Element pageEl = findFirstPage(pageNote);
		if (pageEl == null) {
			return null;
		}
		NodeList nodes = pageEl.getElementsByTagName("HighLight");
		Element nodeEl = null;
		if (nodes != null && nodes.getLength() > 0) {
			for (int i = 0; i < nodes.getLength(); i++) {
				nodeEl = (Element) nodes.item(i);
				if (String.valueOf(pageNote.getNoteID()).equals(nodeEl.getAttribute("noteid"))) {
					return nodeEl;
				}
			}
		}
		return null;
	}

	/**
	 * 先查询Node
	 * 
	 * @param pageNote
	 */
	public void deleteNote(NoteInfo pageNote) {
		// Only the HighLight node is removed; its Page and NUM stay as they are.
		Element nodeEl = findHighLightElement(pageNote);
		if (nodeEl != null) {
			Node parentNode = nodeEl.getParentNode();
			parentNode.removeChild(nodeEl);
			saveAsync();
		}
	}

	/**
	 * Only types 0 and 1 become HighLight elements; any other type leaves the document unchanged
	 * and triggers no save.
	 */
	private void appendNote(NoteInfo pageNote, Element pageElement) {
		Element child = null;
		if (pageNote.type == 0 || pageNote.type == 1) {
			child = (Element) document.createElement("HighLight");
			fillNoteAttributes(pageNote, dateFormat, child, false);
		}

		if (child != null) {
			pageElement.appendChild(child);
			saveAsync();
		}
	}

	/**
	 * Writes type into both notetype and type and stamps datetime with the current time. With
	 * isEdit true, noteid, fileId and the content ids and offsets keep their first values, so an
	 * update cannot move a note.
	 */
	private void fillNoteAttributes(NoteInfo pageNote, SimpleDateFormat dateFormat, Element child, boolean isEdit) {
		child.setAttribute("notetype", String.valueOf(pageNote.type));
		child.setAttribute("type", String.valueOf(pageNote.type));
		child.setAttribute("colorIndex", String.valueOf(pageNote.colorIndex));
		child.setAttribute("datetime", dateFormat.format(new Date()));
		if (!isEdit) {
			child.setAttribute("noteid", String.valueOf(pageNote.getNoteID()));
			child.setAttribute("fileId", String.valueOf(pageNote.getFileID()));
			child.setAttribute("s_contentID", String.valueOf(pageNote.s_contentID));
			child.setAttribute("s_offset", String.valueOf(pageNote.s_offset));
			child.setAttribute("e_contentID", String.valueOf(pageNote.e_contentID));
			child.setAttribute("e_offset", String.valueOf(pageNote.e_offset));
		}
		child.setAttribute("noteText", pageNote.getNoteTag());
	}

	/**
	 * Copies the stored noteText into noteInfo as well as returning it; null means the first page
	 * holds no matching HighLight.
	 */
	public String readNoteTag(NoteInfo noteInfo) {

		Element nodeEl = findHighLightElement(noteInfo);
		if (nodeEl == null) {
			return null;
		}
		String noteText = nodeEl.getAttribute("noteText");
		noteInfo.setNoteTag(noteText);
		return noteText;
	}

	/**
	 * Gathers every HighLight under every Page, in document order, into CurBookNotes.Notes. A
	 * document with no highlights yields an empty array, and null is returned only while no
	 * document is loaded.
	 */
	public CurBookNotes getAllNotes() {

		if (document == null) {
			return null;
		}
		CurBookNotes cbns = new CurBookNotes();
		List<NoteInfo> list_note = new ArrayList<NoteInfo>();
		NodeList nodes = document.getElementsByTagName("Page");
		Element pageEl = null;
		if (nodes != null && nodes.getLength() > 0) {
			for (int i = 0; i < nodes.getLength(); i++) {
				pageEl = (Element) nodes.item(i);
				list_note = collectHighLights(pageEl, list_note);
			}
		}
		NoteInfo[] nis = new NoteInfo[list_note.size()];
		cbns.Notes = list_note.toArray(nis);
		return cbns;
	}

	/**
	 * Appends to the list it was given and returns that same list.
	 */
	private List<NoteInfo> collectHighLights(Element pageElement, List<NoteInfo> list_note) {

		NodeList nodes = pageElement.getElementsByTagName("HighLight");
		Element nodeEl = null;
		if (nodes != null && nodes.getLength() > 0) {
			for (int i = 0; i < nodes.getLength(); i++) {
				nodeEl = (Element) nodes.item(i);
				NoteInfo note = parseNote(nodeEl);
				list_note.add(note);
			}
		} else {
			return list_note;
		}
		return list_note;
	}

	/**
	 * Each numeric attribute goes through Integer.parseInt, so a HighLight missing one (read as an
	 * empty string) throws NumberFormatException out of getAllNotes. The noteid attribute feeds
	 * both setBookID and setNoteID.
	 */
	private NoteInfo parseNote(Element nodeElement) {
		NoteInfo note = new NoteInfo();
		note.setType(Integer.parseInt(nodeElement.getAttribute("notetype")));
		note.setBookID(Integer.parseInt(nodeElement.getAttribute("noteid")));
		note.setNoteID(Integer.parseInt(nodeElement.getAttribute("noteid")));
		note.s_contentID = Integer.parseInt(nodeElement.getAttribute("s_contentID"));
		note.s_offset = Integer.parseInt(nodeElement.getAttribute("s_offset"));
		note.e_contentID = Integer.parseInt(nodeElement.getAttribute("e_contentID"));
		note.e_offset = Integer.parseInt(nodeElement.getAttribute("e_offset"));
		note.setColorIndex(Integer.parseInt(nodeElement.getAttribute("colorIndex")));
		note.setNoteTag(nodeElement.getAttribute("noteText"));
		note.setFileID(Integer.parseInt(nodeElement.getAttribute("fileId")));
		return note;
	}

	/**
	 * Tag names that decide how a Page child is drawn; both readers ignore any other child.
	 */
	private final String lineTag = "Line";
	private final String highLightTag = "HighLight";
	private final String noteTag = "Note";
	private final String freedomLineTag = "FreedomLine";
	private Paint paint;
	/**
	 * Last pen width applied by applyPaintStyle.
	 */
	private float penWidth = 5;

	/**
	 * Sets stroke width and colour on the shared paint from the element, falling back to width 5
	 * and a fixed colour. The stored width is halved whenever the scale field is not 1, so
	 * PenWidth 6 becomes 3 on a rescaled note.
	 */
	private void applyPaintStyle(Element pageNote) {
		String penWidth = pageNote.getAttribute("PenWidth");
		String penColor = pageNote.getAttribute("Color");
		if (penWidth != null && !"".equals(penWidth)) {
			float parseFloat = Float.parseFloat(penWidth);
			this.penWidth = parseFloat * (scale != 1 ? 0.5f : 1);
			paint.setStrokeWidth(this.penWidth);
		} else {
			paint.setStrokeWidth(5);
		}
		if (penColor != null && !"".equals(penColor)) {
			int nPenColor = Integer.parseInt(penColor);
			paint.setColor(convertColor(nPenColor));
		} else {
			paint.setColor(0x800000ff);
		}
	}

}// xmlParser;
