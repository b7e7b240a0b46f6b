/*
 * Loads course and resource descriptions from external storage through an embedded local MSF HTTP
 * server, and rewrites the paths inside parsed resource trees. initialize must run before the
 * loading methods: it creates or resets the shared static server only when ExternalStorage reports
 * at least one path, then schedules a one-shot timer task that starts it. Resource XML is read by
 * passing its path to the server's serve method, parsed with XNJDParser or GeneralParser, and then
 * initPath resolves content and reference paths against the XML file's folder. The synchronized
 * msf methods append files to a course archive, rewrite its Course.xml and register the course
 * with the server again.
 */
package utils.main.localserver.msf.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import fi.iki.elonen.NanoHTTPD;
import utils.main.localserver.msf.MSFServer;
import utils.main.parser.GeneralParser;
import utils.main.parser.XNJDParser;

public class ResourceFactory {

	public static final String BASE_PATH_ON_SDCARD = Environment.getExternalStorageDirectory() + "/QingShuCache";
	protected static final String CONFIG_FILE_NAME = "ELearning.xml";
	protected static final String CONFIG_FOLDER_NAME_NEW = "QingShuPAD";
	protected static final String CONFIG_FOLDER_NAME_MSF_V2 = "QingShuCache";
	protected static final String CONFIG_FOLDER_NAME_OLD = "XNJDDE";
	public static final String CONFIG_FOLDER_NAME_CRASH = Environment.getExternalStorageDirectory() + "/Crash/SchoolCrash";
	
	/**
	 * Shared by all static methods; it is null until runMsfServer runs and again after destory,
	 * and getLocalHost, getFSFile and loadFile use it without a null check.
	 */
	protected static MSFServer server;
	private static Timer timer;
	/**
	 * Set to true only when the storage path map is non-empty, so loadELearning and loadCourses
	 * call initialize again on every call while it stays false.
	 */
	private static boolean sInitialized = false;

	public static boolean isMSFResource(String path) {
		if (path == null) {
			return false;
		}
		// Matches the substring anywhere, so a folder named "a.msfx" also counts.
		return path.contains(".msf");
	}

	public static String getLocalHost() {
		return server.getHost();
	}

	public static String getHost(String url) {
		String host;
		if (server == null) {
			host = "";
		} else {
			// replaceAll treats the host as a regular expression; every occurrence is removed,
			// then leading slashes are stripped, so "H//a" becomes "a" and the result is "H/a".
			url = url.replaceAll(server.getHost(), "");
			while (url.startsWith("/")) {
				url = url.substring(1);
			}
			host = server.getHost() + "/" + url;
		}
		return host;
	}

	public static String replaceHost(String url) {
		if (server != null)
			url = url.replaceAll(server.getHost(), "");
		return url;
	}

	public synchronized static final Course createMsf(Course course,
			String wrapperPath) {
		// Default archive location, e.g. title "Math" and id "7" give BASE_PATH_ON_SDCARD +
		// "/Math_7.msf".
		if (course.absolutePath == null) {
			course.absolutePath = BASE_PATH_ON_SDCARD + "/" + course.title + "_"
					+ course.id + ".msf";
		}
		CourseManager.updateMsf(course.absolutePath, wrapperPath);
		// The caller gets the Course the server builds from the archive path, not the object
		// passed in.
		course = server.initCourseToMap(course.absolutePath);
		return course;
	}

	public synchronized static final Course translateOldCourseFileSystemToNewCourseFileSystem(
			Course course, String wrapperPath) {
		try {
			FileInputStream fin = new FileInputStream(wrapperPath);
			// The whole wrapper file is read into one buffer sized by available().
			byte[] buf = new byte[fin.available()];
			fin.read(buf);
			fin.close();
			Course tempCourse = CourseManager.loadMsf2(course.absolutePath, buf);
			boolean success = CourseManager.createCourseXml(tempCourse, wrapperPath);
			if (success) {
				// The converted course is registered only when its XML was written; otherwise, or
				// on any exception, the original course is returned.
				course = ResourceFactory.createMsf(tempCourse, wrapperPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return course;
	}
	
	//添加文件到msf中
	public synchronized static final Course addFileToMsf(Course course, File file) {
		File[] files = {file};
		return addFilesToMsf(course , files);
	}
	
	//添加文件到msf中
	public synchronized static final Course addFilesToMsf(Course course, File[] files) {
		try {
			for (File file : files) {
				String fileName = file.getName();
				// Each file is appended at the current end of the archive, and the length before
				// the append is kept for the entry's position.
				RandomAccessFile raf = new RandomAccessFile(course.absolutePath, "rw");
				long length = raf.length();
				raf.seek(length);
				FileInputStream fin = new FileInputStream(file);
				long avaliable = fin.available();
				int byteCount;
				byte[] buf = new byte[65536];

				while ((byteCount = fin.read(buf)) > 0) {
					raf.write(buf, 0, byteCount);
				}
				fin.close();
				raf.close();
				
				FSFile fsFile = course.fileSystem.findFileById(fileName); 
				// Worked example: an archive of 5,000,000 bytes gives offset 5,000,000 - 4 -
				// 4,194,304 = 805,692. The entry is looked up by file name, and a name with no
				// entry throws into the catch below, so later files are not appended.
				fsFile.offset = length - 4 - 1024 * 1024 * 4;
				fsFile.index = length;
			}
			// After all appends, Course.xml in the cache folder is rewritten and the archive
			// registered again; the result of createMsf is discarded and the same course object is
			// returned.
			String wrapperPath = course.getCachePath() + "/Course.xml";
			boolean success = CourseManager.createCourseXml(course, wrapperPath);
			if (success) {
				ResourceFactory.createMsf(course, wrapperPath);
				for (File file : files) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return course;
	}

	/**
	 * 加载ELearning
	 */
	public static Resource loadELearning(Context context) {
		if (!sInitialized) {
			initialize(context);
		}
		Resource resource = null;
		HashMap<String, List<String>> paths = ExternalStorage.getInstance(context).getPathsMap();
		List<String> xmlFiles = null;
		// Only the first key present is used, in the order MSF_ELEARNING, RES_ELEARNING,
		// XNJD_ELEARNING.
		if (paths.containsKey("MSF_ELEARNING")) {
			xmlFiles = paths.get("MSF_ELEARNING");
		} else if (paths.containsKey("RES_ELEARNING")) {
			xmlFiles = paths.get("RES_ELEARNING");
		} else if (paths.containsKey("XNJD_ELEARNING")) {
			xmlFiles = paths.get("XNJD_ELEARNING");
		}

		if (xmlFiles != null) {
			// The first path that parses to a non-null resource wins; the result is null if none
			// does.
			for (String path : xmlFiles) {
				resource = loadResource(path);
				if (resource != null) {
					break;
				}
			}
		}
		return resource;
	}

	/**
	 * 加载课程
	 */
	public static List<Course> loadCourses(Context context) {
		if (!sInitialized) {
			initialize(context);
		}
		List<Course> courses = null;
		HashMap<String, List<String>> paths = ExternalStorage.getInstance(context).getPathsMap();
		if (paths.containsKey("MSF")) {
			courses = new ArrayList<Course>();
			List<Course> msfCourses = getCoursesByMSF(paths.get("MSF"));
			courses.addAll(msfCourses);
			// Returns null rather than an empty list when no MSF path is registered in the
			// server's map.
			if (courses.size() == 0) {
				courses = null;
			}
		}
		return courses;
	}
	
	private static List<Course> getCoursesByMSF(List<String> paths) {
		List<Course> courses = new ArrayList<Course>();
		for (String path : paths) {
			Course course = server.getCourseFromMap(path);
			if (course != null) {
				courses.add(course);
			}
		}
		return courses;
	}

	public static Resource loadResource(String path) {
		File file = new File(path);
		Resource resource = null;
		try {
			InputStream xmlStream = loadFile(file.getPath());
			// The parser is chosen by a substring of the path: the old folder name selects
			// XNJDParser.
			if (path.contains(CONFIG_FOLDER_NAME_OLD)) {
				resource = new XNJDParser().buildResource(file.getPath(),
						xmlStream);
			} else {
				resource = loadResource(xmlStream);
			}
			// The XML file's parent folder is the base for all relative paths in the tree.
			resource = initPath(resource, file.getParentFile().getPath());
		} catch (Exception e) {
			e.printStackTrace();
			resource = null;
		}
		return resource;
	}

	public static Resource loadResource(InputStream is) {
		Resource resource = null;
		try {
			DocumentBuilderFactory fct = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities; ignore parsers that lack these features
			try {
				fct.setFeature("http://xml.org/sax/features/external-general-entities", false);
				fct.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			DocumentBuilder bld = fct.newDocumentBuilder();
			Document doc = bld.parse(is);
			resource = new GeneralParser().buildResource(doc
					.getDocumentElement());
		} catch (Exception e) {

		}
		return resource;
	}

	public static Resource initPath(Resource resource, String pathReference) {
		if (resource == null) {
			resource = null;
		} else {
			if (resource.resourceType != null && resource.resourceType.equals("Course")) {
				String coverPath = resource.getParam("CoverImage");
				// Outside an archive the cover path is prefixed with the resource id unless it
				// already starts with it or the base ends with it: id "c1", cover "cover.png",
				// base "/sd/x" give "/sd/x/c1/cover.png".
				if (!pathReference.contains(".msf")) {
					if (!coverPath.startsWith(resource.id) && !pathReference.endsWith(resource.id)) {
						coverPath = resource.id + "/" + coverPath;
					}
				}
				resource.putParam("CoverImage", pathReference + "/" + coverPath);
			}
			if (resource.referencePath != null) {
				// The suffix matches both "Presentation.xml" and "presentation.xml"; such
				// references keep only the resolved path, while any other reference loads that
				// file recursively and replaces this node with it.
				if (resource.referencePath.endsWith("resentation.xml")) {
					resource.referencePath = getPath(pathReference,
							resource.referencePath);
				} else {
					String temp = getPath(pathReference, resource.referencePath);
					resource = loadResource(temp);
				}
			} else {
				resource.content = getPath(pathReference, resource.content);
				if (resource.resources != null) {
					for (int i = 0; i < resource.resources.length; i++) {
						// Toc children without an id that are Presentation or Content take the
						// parent's id before their own paths are resolved.
						if (resource.resourceType.equals("Toc") && resource.resources[i].id == null) {
							if (resource.resources[i].resourceType != null
									&&( resource.resources[i].resourceType.equals("Presentation") || resource.resources[i].resourceType.equals("Content"))) {
								resource.resources[i].id = resource.id;
							}
						}
						resource.resources[i] = initPath(resource.resources[i],
								pathReference);
					}
				}
			}
		}

		return resource;
	}

	protected static String getPath(String baseAddress, String relativeAddress) {
		String path = null;
		if (relativeAddress != null && !relativeAddress.equals("")) {
			if (relativeAddress.startsWith("file://")) {
				path = relativeAddress.replace("file://", "");
			} else {
				if (relativeAddress.startsWith(baseAddress)) {
					relativeAddress = relativeAddress.replace(baseAddress, "");
				}
				// Each leading "../" moves the base up one folder: base "/sd/a/b" with
				// "../../c.xml" yields "/sd/c.xml".
				while (relativeAddress.startsWith("../")) {
					relativeAddress = relativeAddress.substring(3);
					File file = new File(baseAddress);
					baseAddress = file.getParentFile().getPath();
				}
				while (relativeAddress.startsWith("./")) {
					// replace removes every "./" in the string, not only the leading one, so
					// "./x/./y" becomes "x/y".
					relativeAddress = relativeAddress.replace("./", "");
				}
				// One slash is inserted only when neither side supplies one; null or empty input
				// returns null.
				path = (baseAddress.endsWith("/") || relativeAddress
						.startsWith("/")) ? baseAddress : baseAddress + "/";
				path += relativeAddress;
			}
		}
		return path;
	}

	/**
	 * 初始化
	 */
	public static void initialize(Context context) {
		sInitialized = false;
		final HashMap<String, List<String>> paths = ExternalStorage
				.getInstance(context).getPathsMap();
		if (paths.size() != 0) {
			sInitialized = true;
			runMsfServer();
		}
	}

	public static void runMsfServer() {
		if (server == null) {
			// Port 0 is passed to the constructor; on later calls the existing server is kept and
			// its course map cleared.
			server = new MSFServer(0);
		} else {
			server.map.clear();
		}

		if (timer == null) {
			timer = new Timer();
		}
		// Delay 0 runs the task once on the timer thread, so the server starts asynchronously
		// after this method returns.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					if (!server.isAlive()) {
						server.start();
					}
				} catch (IOException e) {
					// On a start failure the port moves up by one, wrapping from 65535 to 1025;
					// the task is not rescheduled here, so the new port is tried on the next
					// runMsfServer call.
					if (server.myPort < 65535) {
						server.myPort = server.myPort + 1;
					} else {
						server.myPort = 1025;
					}
					e.printStackTrace();
				}
			}
		}, 0);
	}

	/**
	 * 销毁
	 */
	public static void destory() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Clearing all three fields makes the next load call run initialize again.
		server.stop();
		server = null;
		sInitialized = false;
	}

	public static FSFile getFSFile(String relativeUrl) {
		// Unlike getHost, replace removes the host literally, leaving the path the server
		// resolves.
		relativeUrl = relativeUrl.replace(server.getHost(), "");
		return server.initFSFile(relativeUrl);
	}

	public static InputStream loadFile(String relativeUrl) {
		relativeUrl = relativeUrl.replace(server.getHost(), "");
		HashMap<String, String> hearders = new HashMap<String, String>();
		// The header "getType" = "All" is passed to serve, and the response body stream is
		// returned directly for the caller to close.
		hearders.put("getType", "All");
		NanoHTTPD.Response response = server.serve(relativeUrl, NanoHTTPD.Method.GET,
				hearders, null, null);
		return response.getData();
	}

	// inputStream不能为Null
	public static boolean copyFile(String filename, String destFilePath) {
		boolean result = true;
		InputStream inputStream = null;
		FileOutputStream fileOut = null;
		try {
			inputStream = loadFile(filename);
			// An existing destination file is replaced.
			fileOut = new FileOutputStream(new File(destFilePath));
			byte[] buf = new byte[1024 * 64];
			int numread;
			// Copies in 64 KB chunks until read returns -1.
			while ((numread = inputStream.read(buf)) != -1) {
				if (numread != -1) {
					fileOut.write(buf, 0, numread);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			try {
				if (fileOut != null) {
					fileOut.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return result;
	}

}
