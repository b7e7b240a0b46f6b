/*
 * Converts between page file names and numeric page types and page numbers for a folder of page
 * files, and scans such a folder. buildPageFileName turns a type, a page number and an extension
 * flag into a name, and parsePageType and parsePageNumber read the type and the number back from
 * the name's prefix. detectBookType marks a name as type 51 when it contains an underscore after
 * the first character. scanPages lists the folder's .pdg files through PdgFileFilter and counts
 * them per page type. At the first underscore name it stops and passes the folder's InfoRule.dat
 * to pdzParser.
 */
package unnamed;

import com.elnoren.util.pdzParser;

import java.io.File;
import java.io.FilenameFilter;

public class BookFolderScanner {
	    
	// 根据页面类型、页码和扩展名标记(0:pdg 1:png 2:jpg 3:bmp)生成页面文件名
	//	1.cov001.pdg(jpg bmp png)
    //	2.bok001.pdg
	//	3.leg001.pdg（版权页）
	//	4.fow001.pdg（参考机构）
	//	5.!00001.pdg（白底页）
	//	6.000001.pdg（校样页）
	//	8.指南页att001.pdg
	//	9.底封bac001.pdg
    public static String buildPageFileName(int type, int pageNo, int flag) {
    	// A flag outside 0..3 leaves the extension empty, so buildPageFileName(2, 7, 5) gives
    	// "bok007".
    	String extStr = "";
    	if (flag == 0) {
    		extStr = ".pdg";
    	} else if (flag == 1) {
    		extStr = ".png";
    	} else if (flag == 2) {
    		extStr = ".jpg";
    	} else if (flag == 3) {
    		extStr = ".bmp";
    	}
    	String pageName;
    	// The width pads but never truncates, so type 1 with page 1234 gives "cov1234.pdg". Type 5
    	// with page 12 and flag 0 gives "!00012.pdg". Type 6 and any unlisted type both give six
    	// plain digits.
    	switch (type) {
    	case 8:
    		//8.指南页att001.pdg
    		pageName = String.format("att%03d%s", pageNo, extStr);
    		break;
    	case 9:
    		//9.底封bac001.pdg
    		pageName = String.format("bac%03d%s", pageNo, extStr);
    		break;
    	case 1:
    		//1.cov001.pdg(jpg bmp png)
    		pageName = String.format("cov%03d%s", pageNo, extStr);
    		break;
    	case 2:
    		//2.bok001.pdg
    		pageName = String.format("bok%03d%s", pageNo, extStr);
    		break;
    	case 3:
    		//3.leg001.pdg（版权页）
    		pageName = String.format("leg%03d%s", pageNo, extStr);
    		break;
    	case 4:
    		//4.fow001.pdg（参考机构）
    		pageName = String.format("fow%03d%s", pageNo, extStr);
    		break;
    	case 5:
    		//5.!00001.pdg（白底页）
    		pageName = String.format("!%05d%s", pageNo, extStr);
    		break;
    	case 6:
    		//6.000001.pdg（校样页）
    		pageName = String.format("%06d%s", pageNo, extStr);
    		break;
    	default:
    		pageName = String.format("%06d%s", pageNo, extStr);
    		break;
    	}
    	return  pageName;
    }
    
    //根据图片文件名解析图片页面的类型
    public static int parsePageType(String pageName) {
    	int pageType;
    	// Any name without a known prefix falls through to type 6, including the all-digit proof
    	// pages, so this method never returns 7.
    	if (pageName.startsWith("cov")) {
			//封面封底
			pageType = 1;
		} else if (pageName.startsWith("bok")) {
			//空白页
			pageType = 2;
		} else if (pageName.startsWith("leg")) {
			//版权页
			pageType = 3;
		} else if (pageName.startsWith("fow")) {
			//参考组织页
			pageType = 4;
		} else if (pageName.startsWith("!")) {
			//白底页
			pageType = 5;
		} else if (pageName.startsWith("att")) {
			//指南页att001.pdg
			pageType = 8;
		} else if (pageName.startsWith("bac")) {
			//底封bac001.pdg
			pageType = 9;
		} else {
			pageType = 6;
		}
    	return pageType;
    }
    
    //根据文件名是否含下划线判断图书类型
    public static int detectBookType(String pageName) {
    	int bookType = 50;
    	int nPos = pageName.indexOf("_");
    	// The underscore must have at least one character before it: "_x.pdg" stays 50, while
    	// "a_1.pdg" gives 51.
    	if (nPos > 0) {
    		bookType = 51;
    	}
    	return bookType;
    }

    //根据文件名解析图片的页码
    public static int parsePageNumber(String pageName) {
    	//cov001.pdg(jpg bmp png)
    	int number = 0;
    	if (pageName.startsWith("cov") || pageName.startsWith("bok") ||
    			pageName.startsWith("leg") || pageName.startsWith("fow") || pageName.startsWith("att") || pageName.startsWith("bac")
    			) {
    		// The three-letter prefixes put the number in characters 3 to 5, so "cov012.pdg" gives
    		// 12. A name shorter than six characters throws StringIndexOutOfBoundsException, and
    		// non-digits there throw NumberFormatException.
    		String pageNumberStr = pageName.substring(3, 6);
    		if (pageNumberStr != null) {
    			number = Integer.parseInt(pageNumberStr);
    		}
    	} else if (pageName.startsWith("!")){
    		// "!00034.pdg" reads "00034" and gives 34.
    		String pageNumberStr = pageName.substring(1, 6);
    		if (pageNumberStr != null) {
    			number = Integer.parseInt(pageNumberStr);
    		}
    	} else {
    		// "000123.pdg" reads all six leading characters and gives 123.
    		String pageNumberStr = pageName.substring(0, 6);
    		if (pageNumberStr != null) {
    			number = Integer.parseInt(pageNumberStr);
    		}
    		//校样页000001.pdg,其它页
    	}
    	return  number;
    }
    
    private void scanPages(String tempPath) {
		File temp = new File(tempPath);
		// Indexed by page type 1..9, so slot 0 is never counted.
		int totalPageInfos[] = new int[10];
		int bookType = 0;
		// tempPath must be an existing directory, because the loop reads lists.length with no null
		// check.
		File[] lists =  temp.listFiles(new PdgFileFilter());
		for (int i = 0; i < lists.length; i++) {
			File file = lists[i];
			String fileName = file.getName();
			
			// bookType is overwritten for each file. The first underscore name leaves it at 51 and
			// stops the counting, and the counts made before that point are kept.
			bookType = detectBookType(fileName);
			if (bookType == 51) {
				break;
			}
			
			int pageType = parsePageType(fileName);
			parsePageNumber(fileName);
			if (pageType > 0 && pageType <= 9){
				totalPageInfos[pageType]++;
			}
		}
		
		if (bookType == 51) {			
            String datFilePath = "InfoRule.dat";
            // InfoRule.dat is looked up inside the scanned folder itself.
            File infoRuleFile = new File(tempPath, datFilePath);		
            pdzParser pdfparser = new pdzParser();
            pdfparser.getPdgPageInfo(infoRuleFile.getAbsolutePath());
		}
		
	}
	
	/**
	 * Non-static inner class, so it is created from an instance, as scanPages does. The match
	 * ignores case, so "A.PDG" is accepted too.
	 */
	class PdgFileFilter implements FilenameFilter {
		public boolean isPdgName(final String name) {			
			return name.toLowerCase().endsWith(".pdg");
		}

		@Override
		public boolean accept(final File dir, final String name) {			
			return isPdgName(name);			
		}
	};
}
