/*
 * Holds the service endpoint templates for books, periodicals, newspapers, topics and account
 * actions, many carrying format placeholders such as %s, %d and %02d. Many templates are
 * concatenated from the mutable domain fields when the class initializes, which copies each
 * domain's value at that moment. setDomains therefore reassigns the domains and then rebuilds each
 * dependent template, so later reads see the new hosts. Templates ending in an open parameter such
 * as Pages= or searchNum= are completed by appending a value, and suffix strings such as
 * JPAGESIZE_SUFFIX add extra parameters.
 */
package com.gartetor.scholarship;

public class ScholarshipUrls {
	
	/**
	 * Page numbering starts at 1, not 0.
	 */
	public static final int START_PAGE = 1;
	public static final int PAGE_SIZE_SMALL = 12;
	/**
	 * Also used to build JPAGESIZE_SUFFIX.
	 */
	public static final int PAGE_SIZE_LARGE = 24;
	
	public static final String RECO_BOOKS_URL = "http://m.portal.example/apis/ird/reco.jspx?channel=book&start=&end=";
	/**
	 * The %d slot needs an integer school id; if String.format is given a String for it, it throws
	 * IllegalFormatConversionException.
	 */
	public static final String SCHOOL_RECO_BOOKS_URL = "http://mc.portal.example/apis/dxbook/cRecoBooks.jspx?schoolid=%d";
	
	public static String MAIN_DOMAIN = "m.portal.example";

	// 图书
	public static String BOOK_DOMAIN = "book.portal.example";
	/**
	 * Static fields initialize in textual order, so this copy must stay below BOOK_DOMAIN; it does
	 * not follow later changes, which is why setDomains copies it again.
	 */
	public static String BOOK_HOST = BOOK_DOMAIN;
	
	// 期刊
	public static String ENG_DOMAIN = "eng.portal.example";
	public static String JOUR_DOMAIN = "jour.portal.example";
	public static String JOUR_HOST = JOUR_DOMAIN;
	
	// 报纸
	public static String NEWSPAPER_DOMAIN = "newspaper.portal.example";
	public static String NEWSPAPER_HOST = NEWSPAPER_DOMAIN;
	
	public static String QW_DOMAIN = "qw.portal.example";
	
	public static String MC_DOMAIN = "mc.portal.example";
	/**
	 * setDomains does not change this path, so it stays the same across host switches.
	 */
	public static String MOBILE_JSON_PATH = "/views/specific/mobilejson";
	
	/**
	 * The host is a literal, so setDomains leaves this template untouched; the page number is
	 * appended after pageNum=.
	 */
	public static String NEWS_LIST_URL = "http://dx.news.example:8181/news/majax.jhtml?sw=%s&p.pageSize=10&p.pageNum=";						// 新闻列表
	public static String WEBPAGE_LIST_URL = "http://dx.news.example:8181/webpage/majax.jhtml?sw=%s&p.pageSize=10&p.pageNum=";
	public static String APK_PAGE_URL = "http://static.apk.hiapk.com/html/2012/11/1006655.html";
	
	/**
	 * BOOK_DOMAIN's value is copied here at class init; setDomains repeats this expression, and
	 * the two copies must stay identical.
	 */
	public static String BOOK_SEARCH_URL = "http://" + BOOK_DOMAIN + "/jsonsearch.jsp?sw=%s&channel=search&searchtype=1&Sort=3&Pages=";
	public static String BOOK_SEARCH_BY_CLASS_URL = "http://" + BOOK_DOMAIN + "/search?channel=search&json=mjson&fenleiID=%s&Pages=%d";
	public static String BOOK_DETAIL_URL = "http://" + ENG_DOMAIN + MOBILE_JSON_PATH + "/FBookDetailbyjson.jsp?dxNumber=%s&d=%s&channel=book&json=mjson";
	public static String BOOK_CLASSIFY_URL = "http://" + BOOK_DOMAIN + MOBILE_JSON_PATH + "/bookclassifybyjson.jsp";
	public static String BOOK_CLASSIFY_ADMIN_URL = "http://" + BOOK_DOMAIN + MOBILE_JSON_PATH + "/bookclassifybyjson.jsp?btype=1&adminid=9068";
	/**
	 * For example, formatting with a class id, START_PAGE and PAGE_SIZE_LARGE yields
	 * "...fenleiID=<id>&Pages=1&jpagesize=24&btype=1&adminid=9068".
	 */
	public static String BOOK_SEARCH_BY_CLASS_PAGED_URL = "http://" + BOOK_DOMAIN + "/search?channel=search&json=mjson&fenleiID=%s&Pages=%d&jpagesize=%d&btype=1&adminid=9068";
	/**
	 * Built from a compile-time constant, so it is always "&jpagesize=24".
	 */
	public static String JPAGESIZE_SUFFIX = "&jpagesize=" + PAGE_SIZE_LARGE;
	
	/**
	 * Although deprecated, it is still rebuilt by setDomains.
	 */
	@Deprecated
	public static String JOUR_SEARCH_DEPRECATED_URL = "http://" + BOOK_DOMAIN + "/jsonsearch.jsp?sw=%s&channel=searchJour&Sort=1&Pages=";
	
	public static String JOUR_DETAIL_BY_DXID_URL = "http://" + JOUR_DOMAIN + MOBILE_JSON_PATH + "/searJourInfobydxid.jsp?dxNumber=%s";
	public static String JOUR_DETAIL_PAGE_URL = "http://" + ENG_DOMAIN + MOBILE_JSON_PATH + "/searchFJourDetailInfo.jsp?dxNumber=%s&d=%s";
	public static String JOUR_DETAIL_JSON_URL = "http://" + JOUR_DOMAIN + MOBILE_JSON_PATH + "/searchjourdetailbyjson.jsp?dxNumber=%s&d=%s";
	public static String HOT_JOUR_URL = "http://m.service.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=jour";
	public static String JOUR_CLASSIFY_URL = "http://" + JOUR_DOMAIN + MOBILE_JSON_PATH + "/jourclassifybyjson.jsp";
	public static String MAG_SEARCH_URL = "http://" + ENG_DOMAIN + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=0";
	public static String MAG_SEARCH_CHOREN_URL = "http://" + ENG_DOMAIN + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=1";
	/**
	 * Takes three arguments in order: a String magazine id, an int page and an int unit id.
	 */
	public static String JOUR_INFO_URL = "http://" + JOUR_DOMAIN + MOBILE_JSON_PATH + "/searchJourInfobyjson.jsp?showinfo=true&magid=%s&Pages=%d&unitid=%d";
	public static String LATEST_JOUR_URL = "http://" + ENG_DOMAIN + MOBILE_JSON_PATH + "/searchLatestFJourByJourid.jsp?magid=%s&Pages=%d";
	public static String JOUR_MAG_URL = "http://" + JOUR_DOMAIN + MOBILE_JSON_PATH + "/searchJourInfobyjson.jsp?magid=%s";
	public static String MAG_YEAR_URL = "http://" + ENG_DOMAIN + "/views/specific/mobilejson/searchFMagYearByJson.jsp?magid=%s";
	public static String JOUR_MAG_YEAR_URL = "http://" + JOUR_DOMAIN + MOBILE_JSON_PATH + "/searchJourInfobyjson.jsp?magid=%s&year=%s";
	public static String MAG_YEAR_JSON_URL = "http://" + ENG_DOMAIN + MOBILE_JSON_PATH + "/searchFMagYearByJson.jsp?magid=%s&year=%s";
	public static String JOUR_ISSUE_SEARCH_URL = "http://" + JOUR_DOMAIN + "/searchJour?channel=searchJour&json=mjson&jourid=%s&year=%s&qihao=%s&Pages=";
	/**
	 * Takes three String arguments; the page number is appended after Pages=.
	 */
	public static String FJOUR_SEARCH_URL = "http://" + ENG_DOMAIN + "/searchFJour?channel=searchFJour&json=mjson&jourid=%s&sectyear=%s&qihao=%s&Pages=";
	public static String FJOUR_SEARCH_DEFAULT_URL = "http://" + ENG_DOMAIN + "/searchFJour?channel=searchFJour&json=mjson";
	
	public static String QW_SEARCH_URL = "http://" + QW_DOMAIN + "/json?channel=goqw.jsp&sw=%s&xc=json&Page=";
	public static String PS_SUFFIX = "&ps=50";															// 每页条数
	
	public static String TOPIC_SEARCH_URL = "http://www.topics.example/ipad/getdata.aspx?action=searchtopic&kw=%s";
	public static String CATEGORY_URL = "http://www.topics.example/ipad/getdata.aspx?action=cate&u=&type=1";
	public static String TOPIC_BY_CATEGORY_URL = "http://www.topics.example/ipad/getdata.aspx?action=searchtopic&cate=%s&count=10";
	public static String HOT_TOPIC_URL = "http://www.topics.example/ipad/getdata.aspx?action=hot&page=1&count=%d&u=&type=2";

	// 报纸
	public static String NEWSPAPER_SEARCH_URL = "http://" + NEWSPAPER_DOMAIN + "/searchNP?sw=%s&allsw=%s&Field=%d&isort=%d&channel=searchNP&json=mjson&ecode=gbk&bCon=%s&Pages=";
	public static String HOT_NEWS_URL = "http://m.service.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=np";
	public static String NP_CLASSIFY_URL = "http://" + NEWSPAPER_DOMAIN + MOBILE_JSON_PATH + "/searchNPInfobyjson.jsp?tag=npclassify&page=%d&jpagesize=20";
	public static String NP_INFO_URL = "http://" + NEWSPAPER_DOMAIN + MOBILE_JSON_PATH + "/searchNPInfobyjson.jsp?showinfo=true&npid=%s&page=%d";
	public static String NP_DATE_URL = "http://" + NEWSPAPER_DOMAIN + MOBILE_JSON_PATH + "/searchNpDatebyjson.jsp?npid=%s";
	/**
	 * %02d zero-pads to two digits, so a month of 3 and a day of 7 become "03" and "07".
	 */
	public static String NP_ISSUE_SEARCH_URL = "http://" + NEWSPAPER_DOMAIN + "/searchNP?channel=searchNP&json=mjson&np_id=%s&date=%d.%02d.%02d&Pages=";
	
	public static String THESIS_SEARCH_URL = "http://" + BOOK_DOMAIN + "/jsonsearch.jsp?sw=%s&channel=searchThesis&Pages=";
	
	/**
	 * These action URLs have literal hosts and are not rebuilt by setDomains.
	 */
	public static String BOOK_SHELF_URL = "http://m.service.example/mobilelibraryactions?action=local_book_shelf";
	public static String LOGOUT_PATH = "logout.jspx?backurl=/component/blank.jsp";
	public static String BROWSE_HISTORY_URL = "http://m.service.example/mobilelibraryactions?action=browse_history";
	public static String SEARCH_HISTORY_URL = "http://m.service.example/mobilelibraryactions?action=search_history";
	public static String READ_URL = "http://m.service.example/mobilelibraryactions?action=read";
	public static String READ_ABSTRACT_PARAM_URL = "http://m.service.example/mobilelibraryactions?action=read_abstract&param";
	public static String READ_ABSTRACT_URL = "http://m.service.example/mobilelibraryactions?action=read_abstract&url=";
	public static String DOWNLOAD_URL = "http://m.service.example/mobilelibraryactions?action=download";
	public static String SHOW_NAV_FALSE = "shownv=false";
	public static String READ_BY_URL = "http://m.service.example/mobilelibraryactions?action=read&readurl=";
	public static String DOCUMENT_TRANSMIT_URL = "http://m.service.example/mobilelibraryactions?action=document_transmit";
	public static String DOWNLOAD_BY_URL = "http://m.service.example/mobilelibraryactions?action=download&downurl=";
	/**
	 * After String.format each %% becomes a single %, so the formula stays percent-encoded; the
	 * four placeholders take a String, an int and two Strings, and searchNum= is left open.
	 */
	public static String ADD_SEARCH_HISTORY_URL = "http://" + MC_DOMAIN + "/api/hisfav/search/addSearch.jspx?searchDomain=%s&classifyId=%d&userName=&formula=%%28%%E6%%89%%80%%E6%%9C%%89%%E5%%AD%%97%%E6%%AE%%B5%%3D%s%%29&sw=%s&ec=gbk&searchNum=";		// 添加搜索历史
	public static String BOOK_IPHONE_SEARCH_URL = "http://" + BOOK_DOMAIN + MOBILE_JSON_PATH + "/searchbookforiphone.jsp?";
	public static String BOOK_DOWNLOAD_JSON_URL = "http://book.portal.example/views/specific/mobilejson/searchbookforiphone.jsp?json=mjson&dxNumber=%s&unitid=%s&enc=%s&showdown=1";
	public static String FEEDBACK_URL = "http://mc.portal.example/api/feed/feedback.jspx?body=%s&email=%s&phone=%s&name=%s";
	public static String YUNTU_BOOK_SUBMIT_URL = "http://www.cloudshelf.example/booksubmit.do?";
	public static String YUNTU_IMAGE_URL = "http://www.cloudshelf.example/vImage.jsp?border=no&t=%s";
	public static String YUNTU_MAG_SUBMIT_URL = "http://www.cloudshelf.example/magsubmit.do?";
	public static String ADD_COMMENT_URL = "http://" + MC_DOMAIN + "/api/note/comment/addCommentAPI.jspx?dxid=%s&title=%s&bookname=%s&detail=%s";
	
	public static String OTHER_GC_SEARCH_URL = "http://" + BOOK_DOMAIN + MOBILE_JSON_PATH + "/searchothergc.jsp?";						// 馆际借阅
	/**
	 * Takes four arguments in order: String, String, int, String.
	 */
	public static String OTHER_GC_PARAMS_SUFFIX = "&stpage=%s&etpage=%s&fbf.mulutag=%d&fbf.verifycode=%s";
	
	public static String GC_SEARCH_URL = "http://" + BOOK_DOMAIN + "/search?Field=4&channel=search&sw=%s&json=mjson&Sort=3&gcdomain=%s&terminal=ipad";
	
	public static String OPAC_LINK_URL = "http://" + MC_DOMAIN + "/api/opac/showOpacLink.jspx?newSign";

	public static String BOOK_CLASS_SEARCH_URL = "http://" + BOOK_DOMAIN + "/search?channel=search&json=mjson&searchtype=1&btype=1&adminid=9068";
	public static String FBOOK_SEARCH_URL = "http://" + ENG_DOMAIN + "/searchFBook?channel=searchFBook&json=mjson";
	public static String JOUR_UNIT_SEARCH_URL = "http://" + JOUR_DOMAIN + "/searchJour?channel=searchJour&json=mjson&searchtype=0&unitid=%d";

	// Replaces the hosts and rebuilds the URLs that depend on them.
	public static void setDomains(
			String domain,
			String bookDomain,
			String engDomain,
			String jourDomain,
			String npDomain,
			String qwDomain, 
			String wapDomain) {
		// Domains are assigned before any template is rebuilt, because each rebuild concatenates
		// the current value; a null argument would become the text "null" inside the URLs.
		MAIN_DOMAIN = domain;
		BOOK_DOMAIN = bookDomain;
		ENG_DOMAIN = engDomain;
		JOUR_DOMAIN = jourDomain;
		NEWSPAPER_DOMAIN = npDomain;
		QW_DOMAIN = qwDomain;
		// The wapDomain argument becomes MC_DOMAIN, used by the search history, comment and OPAC
		// templates.
		MC_DOMAIN = wapDomain;
		ADD_SEARCH_HISTORY_URL = "http://" + MC_DOMAIN + "/api/hisfav/search/addSearch.jspx?searchDomain=%s&classifyId=%d&userName=&formula=%%28%%E6%%89%%80%%E6%%9C%%89%%E5%%AD%%97%%E6%%AE%%B5%%3D%s%%29&sw=%s&ec=gbk&searchNum=";
		
		// The HOST copies do not follow their domain fields, so they are refreshed here.
		BOOK_HOST = BOOK_DOMAIN;
		JOUR_HOST = JOUR_DOMAIN;
		NEWSPAPER_HOST = NEWSPAPER_DOMAIN;
		
		// Each assignment repeats its field initializer with the new hosts; a domain-based
		// template added above must also be added here, or it keeps the initial host.
		BOOK_SEARCH_URL = "http://" + BOOK_DOMAIN + "/jsonsearch.jsp?sw=%s&channel=search&searchtype=1&Sort=3&Pages=";
		BOOK_IPHONE_SEARCH_URL = "http://" + BOOK_DOMAIN + MOBILE_JSON_PATH + "/searchbookforiphone.jsp?";
		BOOK_DETAIL_URL = "http://" + ENG_DOMAIN + MOBILE_JSON_PATH + "/FBookDetailbyjson.jsp?dxNumber=%s&d=%s&channel=book&json=mjson";
		BOOK_CLASSIFY_URL = "http://" + BOOK_DOMAIN + MOBILE_JSON_PATH + "/bookclassifybyjson.jsp";
		BOOK_CLASSIFY_ADMIN_URL = "http://" + BOOK_DOMAIN + MOBILE_JSON_PATH + "/bookclassifybyjson.jsp?btype=1&adminid=9068";
		BOOK_SEARCH_BY_CLASS_URL = "http://" + BOOK_DOMAIN + "/search?channel=search&json=mjson&fenleiID=%s&Pages=%d";
		BOOK_SEARCH_BY_CLASS_PAGED_URL = "http://" + BOOK_DOMAIN + "/search?channel=search&json=mjson&fenleiID=%s&Pages=%d&jpagesize=%d&btype=1&adminid=9068";
		
		JOUR_SEARCH_DEPRECATED_URL = "http://" + BOOK_DOMAIN + "/jsonsearch.jsp?sw=%s&channel=searchJour&Sort=1&Pages=";
		HOT_JOUR_URL = "http://m.service.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=jour";
		JOUR_DETAIL_BY_DXID_URL = "http://" + JOUR_DOMAIN + MOBILE_JSON_PATH + "/searJourInfobydxid.jsp?dxNumber=%s";
		JOUR_DETAIL_PAGE_URL = "http://" + ENG_DOMAIN + MOBILE_JSON_PATH + "/searchFJourDetailInfo.jsp?dxNumber=%s&d=%s";
		
		JOUR_CLASSIFY_URL = "http://" + JOUR_DOMAIN + MOBILE_JSON_PATH + "/jourclassifybyjson.jsp";
		MAG_SEARCH_URL = "http://" + ENG_DOMAIN + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=0";
		MAG_SEARCH_CHOREN_URL = "http://" + ENG_DOMAIN + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=1";
		JOUR_INFO_URL = "http://" + JOUR_DOMAIN + MOBILE_JSON_PATH + "/searchJourInfobyjson.jsp?showinfo=true&magid=%s&Pages=%d&unitid=%d";
		LATEST_JOUR_URL = "http://" + ENG_DOMAIN + MOBILE_JSON_PATH + "/searchLatestFJourByJourid.jsp?magid=%s&Pages=%d";
		JOUR_MAG_URL = "http://" + JOUR_DOMAIN + MOBILE_JSON_PATH + "/searchJourInfobyjson.jsp?magid=%s";
		JOUR_DETAIL_JSON_URL = "http://" + JOUR_DOMAIN + MOBILE_JSON_PATH + "/searchjourdetailbyjson.jsp?dxNumber=%s&d=%s";
		MAG_YEAR_URL = "http://" + ENG_DOMAIN + "/views/specific/mobilejson/searchFMagYearByJson.jsp?magid=%s";
		JOUR_MAG_YEAR_URL = "http://" + JOUR_DOMAIN + MOBILE_JSON_PATH + "/searchJourInfobyjson.jsp?magid=%s&year=%s";
		MAG_YEAR_JSON_URL = "http://" + ENG_DOMAIN + MOBILE_JSON_PATH + "/searchFMagYearByJson.jsp?magid=%s&year=%s";
		JOUR_ISSUE_SEARCH_URL = "http://" + JOUR_DOMAIN + "/searchJour?channel=searchJour&json=mjson&jourid=%s&year=%s&qihao=%s&Pages=";
		FJOUR_SEARCH_URL = "http://" + ENG_DOMAIN + "/searchFJour?channel=searchFJour&json=mjson&jourid=%s&sectyear=%s&qihao=%s&Pages=";
		
		NEWSPAPER_SEARCH_URL = "http://" + NEWSPAPER_DOMAIN + "/searchNP?sw=%s&allsw=%s&Field=%d&isort=%d&channel=searchNP&json=mjson&ecode=gbk&bCon=%s&Pages=";
		HOT_NEWS_URL = "http://m.service.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=np";
		NP_CLASSIFY_URL = "http://" + NEWSPAPER_DOMAIN + MOBILE_JSON_PATH + "/searchNPInfobyjson.jsp?tag=npclassify&page=%d&jpagesize=20";
		NP_INFO_URL = "http://" + NEWSPAPER_DOMAIN + MOBILE_JSON_PATH + "/searchNPInfobyjson.jsp?showinfo=true&npid=%s&page=%d";
		NP_DATE_URL = "http://" + NEWSPAPER_DOMAIN + MOBILE_JSON_PATH + "/searchNpDatebyjson.jsp?npid=%s";
		// Same date layout as the initializer, with %02d month and day.
		NP_ISSUE_SEARCH_URL = "http://" + NEWSPAPER_DOMAIN + "/searchNP?channel=searchNP&json=mjson&np_id=%s&date=%d.%02d.%02d&Pages=";
	
		QW_SEARCH_URL = "http://" + QW_DOMAIN + "/json?channel=goqw.jsp&sw=%s&xc=json&Page=";
		THESIS_SEARCH_URL = "http://" + BOOK_DOMAIN + "/jsonsearch.jsp?sw=%s&channel=searchThesis&Pages=";
		
		ADD_COMMENT_URL = "http://" + MC_DOMAIN + "/api/note/comment/addCommentAPI.jspx?dxid=%s&title=%s&bookname=%s&detail=%s";
		OTHER_GC_SEARCH_URL = "http://" + BOOK_DOMAIN + MOBILE_JSON_PATH + "/searchothergc.jsp?";
		OPAC_LINK_URL = "http://" + MC_DOMAIN + "/api/opac/showOpacLink.jspx?newSign";
		GC_SEARCH_URL = "http://" + BOOK_DOMAIN + "/search?Field=4&channel=search&sw=%s&json=mjson&Sort=3&gcdomain=%s&terminal=ipad";
		
		BOOK_CLASS_SEARCH_URL = "http://" + BOOK_DOMAIN + "/search?channel=search&json=mjson&searchtype=1&btype=1&adminid=9068";
		FBOOK_SEARCH_URL = "http://" + ENG_DOMAIN + "/searchFBook?channel=searchFBook&json=mjson";
		JOUR_UNIT_SEARCH_URL = "http://" + JOUR_DOMAIN + "/searchJour?channel=searchJour&json=mjson&searchtype=0&unitid=%d";
		
		// Uses ENG_DOMAIN, so it is rebuilt along with the other foreign periodical search
		// templates.
		FJOUR_SEARCH_DEFAULT_URL = "http://" + ENG_DOMAIN + "/searchFJour?channel=searchFJour&json=mjson";
	}
	
}
