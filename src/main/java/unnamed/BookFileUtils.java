/*
 * Maps a book record to its on-disk files and prepares those files for reading. Each book lives in
 * a folder named by its ssid under a home folder, which defaults to ConstantModule.homeFolder when
 * not passed in; the book file, Cover.jpg and the reader intent are all found from that folder.
 * Encrypted books are exported to a temporary EPUB through a certificate whose XML is read by the
 * parser and decoded with SAX. saveEpubCover later saves the cover from that EPUB and deletes it.
 * Other helpers build search patterns, fingerprint a file with MD5 and render a PDF cover with
 * MuPDF.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;

import com.artifex.mupdf.MuPDFCore;
import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.StringUtils2;
import com.elnoren.core.util.ViewUtils;
import com.elnoren.document.Book;
import com.elnoren.document.bookCert;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.util.CertHandler;
import com.elnoren.util.ConstantModule;
import com.elnoren.util.EpubParser;
import com.elnoren.util.PdgParserEx;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class BookFileUtils extends ViewUtils {
	private static final String TAG = "Util";
	
    public static Intent openBook(Context context, Book book){
        return openBook(ConstantModule.homeFolder,context,book);
    }
    public static Intent openBook(File homeFolder,Context context, Book book){
        return openBook(homeFolder,false,context,book);
    }
    public static Intent openBook(boolean quietly,Context context, Book book){
        return openBook(ConstantModule.homeFolder,quietly,context,book);
    }
    /**
     * Returns null when the resolved file is missing, showing a toast unless quietly is true.
     * Otherwise the intent has only an action and extras (fromType 0, ssid and the Book itself),
     * so the system resolves which activity handles it.
     */
    public static Intent openBook(File homeFolder,boolean quietly,Context context, Book book){
        File file =  getBookFile(homeFolder,book);
        Intent intent = null;
		if (!file.exists()) {
			if(!quietly){
					ToastUtils.showToast(
					context,
					ResourceHelper.getResourceId(context, "string","file_not_exists"));
			}
			return null;
		} 

        intent = new Intent().setAction(ConstantModule.ReaderExAction).putExtra("fromType",  0).putExtra("ssid", book.ssid).putExtra("bookInfo", book);
        Log.v(TAG,"--------");
        return intent;
    }


    /**
     * Builds a file VIEW intent and pins it to a fixed component only when an activity with the
     * matching class name is installed and resolves it. Otherwise it returns null.
     */
    private static Intent createWelcomeIntent(File f,Context context){
    		Intent intent = null;
 	   PackageManager pm = context.getPackageManager();
 	   intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("file:///" + f.getAbsolutePath()));
		List<ResolveInfo> resolves = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for(ResolveInfo ri:resolves){
			if(ri.activityInfo.name.equals("com.chaozh.iReader.ui.activity.WelcomeActivity")){
                intent.setComponent(new ComponentName("com.chaozh.iReaderFree","com.chaozh.iReader.ui.activity.WelcomeActivity"));
				return intent;
			}
		}
		 return null;
    }

    /**
     * An empty bookPath falls back to the path derived from ssid and type. Any stored path is used
     * exactly as given, even if it lies outside the home folder.
     */
    public static File getBookFile(File homeFolder,Book book){
    	if (StringUtils2.isEmpty(book.bookPath)) {// 没有记录电子书的路径时，根据电子书类型得到路径
			return getBookFileByType(homeFolder,book.ssid, book.bookType);
		} else {// 根据记录的路径得到电子书路径
			return new File(book.bookPath);
		}
    }
	/**
	 * The path is <home>/<ssid>/<ssid><ext>, so ssid "123" with type 2 gives <home>/123/123.pdf. A
	 * type outside 0–3 leaves the extension empty.
	 */
	public static File getBookFileByType(File homeFolder,String ssid,int fileType){
		String extType = "";
		switch (fileType) {
		case 0:
			extType = ".pdz";
			break;
		case 1:
			extType = ".epub";
			break;
		case 2:
			extType = ".pdf";
			break;
		case 3:
			extType = ".pdg";
			break;
		}
		return new File(getBookFolder(homeFolder,ssid), ssid + extType);
	}
	public static File getBookFile(Book book){
        return getBookFile(ConstantModule.homeFolder,book);
    }
    public static File getCoverFile(Book book){
        return getCoverFile(ConstantModule.homeFolder,book);
    }
    public static File getCoverFile(File homeFolder,Book book){
        return new File(getBookFolder(homeFolder,book), "Cover.jpg");
    }

    public static File getCoverFile(String ssid){
        return getCoverFile(ConstantModule.homeFolder,ssid);
    }
    public static File getCoverFile(File homeFolder,String ssid){
        return new File(getBookFolder(homeFolder,ssid), "Cover.jpg");
    }
    public static File getBookFolder(File homeFolder,Book book){
        String book_id = book.ssid;
        return getBookFolder(homeFolder,book_id);
    }
    public static File getBookFolder(Book book){
        return getBookFolder(ConstantModule.homeFolder,book);
    }
    public static File getBookFolder(File homeFolder,String ssid){
        return new File(homeFolder,ssid);
    }
    public static File getBookFolder(String ssid){
        return getBookFolder(ConstantModule.homeFolder,ssid);
    }
    private static final String SPECIAL_CHARS = "!@#$%^&*()_+\\-}{/.,?><~、】【‘；’、。，￥……）（|:\"\\[\\]\\\\";
	/**
	 * Special characters become spaces, then runs of whitespace collapse into %. So "java,
	 * android" becomes "java%android" and then "%java%android%". Because % and _ are in the set,
	 * the only wildcards in the result are the ones added here. Input made only of such characters
	 * or spaces returns null.
	 */
	public  static String toSearchKeyword(String kw){
		String newWord = kw.replaceAll("["+SPECIAL_CHARS+"]", " ").trim().replaceAll("\\s+", "%");
		if(StringUtils2.isEmpty(newWord)){
			return  null;
		}
		return "%"+newWord+"%";
	}
	/**
	 * Returns null when no usable certificate is found. Otherwise it returns the fixed temp path
	 * after asking the parser to write the decrypted output there. Every export reuses that one
	 * path, so an earlier export is removed first.
	 */
	public static String exportEpub(PdgParserEx pdgParser,String bookPath,String bookSSID){
		bookCert cert = fetchBookCert(pdgParser, bookPath, bookSSID);
		String outputPath  = null;
		if (cert != null) {
			String bookkey = cert.getBookKey();
			outputPath =ConstantModule.homeFolder.toString()+"/pdzx_temp.epub";
			File tempFile = new File(outputPath);
			if(tempFile.exists()){
				tempFile.delete();
			}
			pdgParser.getOutputFile(bookPath, outputPath, bookkey);
		}
		return outputPath;
	}
	/**
	 * Returns null in three cases: the XML is missing, parsing throws, or the handler yields no
	 * cert or an empty book key. Callers can therefore rely on a non-null result having a key.
	 */
	private static bookCert fetchBookCert(PdgParserEx pdgParser,String bookPath, String bookSSID)
	{
		String cert = fetchCertXml(pdgParser, bookPath, bookSSID);
		if( cert == null )
			return null;
		bookCert bCert = null;
		try{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			CertHandler certHandler = new CertHandler();            	        	     
			xr.setContentHandler(certHandler);      
			xr.parse(new InputSource(new ByteArrayInputStream(cert.getBytes())));
			bCert = new bookCert();		
			bCert = certHandler.getCert();
			

			if(bCert == null || StringUtils2.isEmpty(bCert.getBookKey()))
				return null;
			else
				return bCert;
						
		}
		catch (Exception e) {
			return null;
		}
	}
	/**
	 * Asks the parser for the certificate with "0" as the second argument. An empty string is
	 * turned into null, so callers test only for null.
	 */
	private static String fetchCertXml(PdgParserEx pdgParser,String bookPath, String bookSSID){
		int certLen[] = new int[1];
		certLen[0] = 0;
		String certXml = pdgParser.getCert(bookPath, "0", bookSSID);
		if(certXml != null && certXml.length() > 0){
			return certXml;
		}
		return null;
	}
	
	/**
	 * The cover goes to Cover.jpg in the book folder under the default home folder. The EPUB at
	 * bookPath is deleted afterwards whether or not a cover was found, which suits the temp file
	 * made by exportEpub.
	 */
	public static void saveEpubCover(String bookPath, EpubParser epubParser, String bookSSID){
		if(bookPath!= null){
			Book epubBook = epubParser.getBookInfo(bookPath, "com/elnoren/document/Book");
			Bitmap coverBitmap = null;
			if(epubBook != null && epubBook.coverData != null){
				coverBitmap = BitmapUtils.decodeBitmap(epubBook.coverData);
			}
			if( coverBitmap != null ){
				BitmapUtils.saveBitmap(getBookFolder(bookSSID),
						"Cover.jpg", coverBitmap);
			}
			File epubFile = new File(bookPath);
			if(epubFile.exists()){
				epubFile.delete();
			}
		}
	}
    
    /**
     * Only the first 1024 bytes are hashed. A 5000-byte file hashes bytes 0–1023, while a 300-byte
     * file hashes all 300. %032x keeps leading zeros, so the result is always 32 hex digits. Any
     * I/O failure gives null.
     */
    public static String computeMd5(File bookfile) {
        String md5Str = null;
    	int BYTES_BUFFER = 1024; 
    	FileInputStream in;
		try {
			in = new FileInputStream(bookfile);
			MessageDigest md = MessageDigest.getInstance("MD5");
			int available = 0;
			if (bookfile.length() > BYTES_BUFFER) {
				available = BYTES_BUFFER;
	        } else {
	            available = (int) bookfile.length();
			}
			byte[] buffer = new byte[available];
			in.read(buffer, 0, available);
			md.update(buffer, 0, available);
			in.close();
			BigInteger bigInt = new BigInteger(1, md.digest());
			md5Str = String.format("%032x", bigInt);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
			md5Str = null;
		} 
		return md5Str;
	}

	public static void saveMupdfCover(File bookFile, String bookSSID, Context mContext)
	{
		try {
			PageInfo pi = new PageInfo();
			pi.pageNo = 1;
			pi.pageType = 6;
			MuPDFCore core = new MuPDFCore(bookFile.getAbsolutePath());
			int pageCount = core.countPages();
			PointF pSize = core.getPageSize(pi.pageNo - 1);
			// Subtracting 2 pixels keeps the cover slightly inside the grid cell's size.
			int coverWidth = mContext.getResources().getDimensionPixelSize(ResourceHelper.getResourceId(mContext, "dimen", "grid_item_width")) - 2;
			int coverHeight = mContext.getResources().getDimensionPixelSize(ResourceHelper.getResourceId(mContext, "dimen", "grid_item_height")) - 2;
			
			// The smaller ratio fits the page inside the box while keeping its aspect. For a
			// 200x280 cell (198x278 after the subtraction) and a 600x800 page, the scale is
			// min(0.33, 0.3475) = 0.33, giving 198x264.
			float mSourceScale = Math.min(
					coverWidth
							/ pSize.x,
					coverHeight
							/ pSize.y);
			Point mSize = new Point((int) (pSize.x * mSourceScale), (int) (pSize.y * mSourceScale));
			Bitmap bm = null;
			// A zero-sized or degenerate page produces no bitmap, so no cover file is written.
			if (mSize.x > 0 && mSize.y > 0) {
				bm = Bitmap.createBitmap(mSize.x, mSize.y,
						Bitmap.Config.ARGB_8888);
				core.drawPage(pi.pageNo - 1,  bm,
						mSize.x,
						mSize.y, 0, 0,
						mSize.x,
						mSize.y);
			}
			
			if(bm != null){
				BitmapUtils.saveBitmap(
						getBookFolder(bookSSID),
						"Cover.jpg", bm);
			}
			
			core.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
