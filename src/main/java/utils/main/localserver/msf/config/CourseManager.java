/*
 * Writes and reads the packed course file. createCourseXml turns a Course into XML through
 * Builder. updateMsf then copies that XML into the packed file as a 4-byte little-endian length,
 * the XML bytes, and zero padding up to COURSE_SIZE, and deletes the XML. load reads the length
 * and that segment back and tries two decoders in turn: loadMsf reads the segment as a JSON index
 * of files and pulls Course.xml from the area after it, and loadMsf2 hands the segment to
 * GeneralParserV2. Each method catches its own exceptions and reports them as false, a printed
 * stack trace or a null Course.
 */
package utils.main.localserver.msf.config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

import utils.main.localserver.msf.builder.Builder;
import utils.main.parser.GeneralParserV2;

/**
 * 课程管理｜创建｜读取等
 *
 */
public class CourseManager {

    /**
     * Width of the gap that loadMsf adds after the course segment when it turns a file's offset
     * into FSFile.index.
     */
    public static final int FILE_LENGTH_INFO_SIZE = 8;
    /**
     * Width of the little-endian length prefix at the start of the packed file, written by
     * updateMsf and read by load.
     */
    public static final int CHECKIN_INFO_SIZE = 4;
    /**
     * Largest course segment accepted (4 MiB = 4,194,304 bytes); updateMsf also pads every segment
     * to exactly this size.
     */
    public static final int COURSE_SIZE = 1024 * 1024 * 4;


    /**
     * 根据Course 创建XML文件
     *
     * @param course  course
     * @param msfPath path
     * @return boolean
     */
    public static boolean createCourseXml(Course course, String msfPath) {
        boolean result = true;

        try {
            File courseXmlFile = new File(msfPath);

            // If the delete fails, the FileOutputStream below still truncates the existing file.
            if (courseXmlFile.exists()) {
                //delete
                courseXmlFile.delete();
            }

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            // Builder fills a fresh empty DOM with the course, and the no-argument Transformer
            // below writes that DOM out unchanged as XML.
            Document doc = new Builder().buildCourse(docBuilder.newDocument(), course);


            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource xmlSource = new DOMSource(doc);
            // The writer is closed once the transform ends, so buffered output reaches the file
            // before the method returns.
            PrintWriter writer = new PrintWriter(new FileOutputStream(courseXmlFile));
            try {
                StreamResult outputTarget = new StreamResult(writer);

                transformer.transform(xmlSource, outputTarget);
            } finally {
                writer.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 更新 MSF文件
     *
     * @param msfPath       path
     * @param courseXmlPath path
     */
    public static void updateMsf(String msfPath, String courseXmlPath) {
        File msfFile = new File(msfPath);
        File courseXmlFile = new File(courseXmlPath);

        try {
            FileInputStream fileInputStream = null;
            fileInputStream = new FileInputStream(courseXmlFile);
            //读取CourseXML原始长度，作为course信息段的长度，同时转成byteaaray
            int available = fileInputStream.available();
            // available() is taken as the XML length; a larger file throws, the exception is only
            // printed, and the packed file is left untouched.
            if (available > COURSE_SIZE){
                fileInputStream.close();
                throw new Exception();
            }
            // Little-endian length prefix: 300 bytes of XML gives {0x2C, 0x01, 0x00, 0x00}.
            byte[] checkinInfoBuffer = int2byteArray(available);
            byte[] courseBuffer = new byte[available];
            // Zero padding keeps the segment at COURSE_SIZE bytes; for 300 bytes of XML, 4,194,004
            // zeros follow, so later data starts at byte 4 + 4,194,304.
            byte[] surplusBuffer = new byte[COURSE_SIZE-available];
            fileInputStream.read(courseBuffer);
            fileInputStream.close();

            if (!msfFile.exists()) {
                msfFile.createNewFile();
            }
            //写入MASTER FILE
            RandomAccessFile rf = new RandomAccessFile(msfFile, "rw");
            rf.write(checkinInfoBuffer);
            rf.write(courseBuffer);
            rf.write(surplusBuffer);
            rf.close();

            //删除原来的Course.xml文件
            courseXmlFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * course load
     *
     * @param absolutePath absolutePath
     * @return Course
     */
    public static Course load(String absolutePath) {
        Course course;
        try {
            FileInputStream fileInputStream = new FileInputStream(absolutePath);
            byte[] checkinInfoBuffer = new byte[CHECKIN_INFO_SIZE];
            fileInputStream.read(checkinInfoBuffer);
            int checkinInfoLength = byteArray2int(checkinInfoBuffer);
            // The prefix must lie within 0..COURSE_SIZE; otherwise the throw is caught below and
            // load returns null.
            if (checkinInfoLength < 0 || checkinInfoLength > COURSE_SIZE) {
                fileInputStream.close();
                throw new Exception();
            }
            // Only the declared number of bytes is read, so the zero padding written by updateMsf
            // stays unread.
            byte[] courseByteArray = new byte[checkinInfoLength];
            fileInputStream.read(courseByteArray);
            fileInputStream.close();

            // The JSON-index format is tried first; only when it gives null are the same bytes
            // passed to the parser-based format.
            course = loadMsf(absolutePath, courseByteArray);

            if (course == null) {
                course = loadMsf2(absolutePath, courseByteArray);
            }
        } catch (Exception e) {
            course = null;
        }


        return course;
    }

    /**
     * Reads the segment as a JSON array of entries, each with hex "length" and "offset" strings
     * and a "path", then reads Course.xml out of the packed area that follows the segment.
     */
    private static Course loadMsf(String absolutePath, byte[] courseByteArray) {
        Course course = null;
        try {
            //读取course信息段
            int courseLength = courseByteArray.length;

            FileSystem fileSystem = new FileSystem();
            List<FSFile> fsFiles = new ArrayList<>();
            //json解析
            JSONArray jA = new JSONArray(new String(courseByteArray));
            for (int i = 0; i < jA.length(); i++) {
                JSONObject jO = jA.getJSONObject(i);
                FSFile fsFile = new FSFile();
                fsFile.length = Integer.valueOf(jO.getString("length"), 16);//由于此处是16进制数，这里加上16这个参数
                fsFile.offset = Long.valueOf(jO.getString("offset"), 16);//由于此处是16进制数，这里加上16这个参数
                // Absolute position in the file: an offset of "1A" (26) with a 100-byte segment
                // gives 26 + 4 + 100 + 8 = 138.
                fsFile.index = fsFile.offset + CHECKIN_INFO_SIZE + courseLength + FILE_LENGTH_INFO_SIZE;
                fsFile.path = jO.getString("path");
                // name just copies path, and id is never set for these entries, so it stays null.
                fsFile.name = fsFile.path;
                fsFiles.add(fsFile);
            }
            fileSystem.files = fsFiles.toArray(new FSFile[fsFiles.size()]);

            // The path match ignores case; if no Course.xml entry exists, the next line throws,
            // loadMsf returns null, and load falls back to loadMsf2.
            FSFile courseXmlFile = fileSystem.findFileByPath("Course.xml");
            long msfLength = new File(absolutePath).length();
            // Rejects entries that would start before the file or run past its end, which keeps
            // the int cast and the array allocation in range.
            if (courseXmlFile.index < 0 || courseXmlFile.length < 0
                    || courseXmlFile.length > Integer.MAX_VALUE
                    || courseXmlFile.length > msfLength - courseXmlFile.index) {
                throw new Exception();
            }
            FileInputStream finalFileInputStream = new FileInputStream(absolutePath);
            finalFileInputStream.skip(courseXmlFile.index);
            byte[] courseXmlBytes = new byte[(int) courseXmlFile.length];
            finalFileInputStream.read(courseXmlBytes);
            finalFileInputStream.close();


            ByteArrayInputStream bais = new ByteArrayInputStream(courseXmlBytes);
            Resource _rc = ResourceFactory.loadResource(bais);
            bais.close();

            // Courses decoded on this path get version 1.0; loadMsf2 leaves version to whatever
            // GeneralParserV2 sets.
            course = new Course(_rc);
            course.version = 1.0;
            course.fileSystem = fileSystem;
            course.absolutePath = absolutePath;

        } catch (Exception e) {
            course = null;
        }
        return course;
    }

    /**
     * Any failure here, including a null Course from the parser, deletes the packed file on disk
     * and returns null.
     */
    public static Course loadMsf2(String absolutePath, byte[] courseByteArray) {
        Course course = null;
        try {

            //读取course信息段
            InputStream fileStream = new ByteArrayInputStream(courseByteArray);
            GeneralParserV2 parser = new GeneralParserV2();
            course = parser.buildCourse(fileStream);
            fileStream.close();
            course.absolutePath = absolutePath;

        } catch (Exception e) {
            new File(absolutePath).delete();
            course = null;
        }
        return course;
    }

    /**
     * byte[]转数字
     *
     * @param bytes bytes
     * @return int
     */
    private static int byteArray2int(byte[] bytes) {
        // Inverse of int2byteArray: bytes[0] is the lowest byte, so {0x2C, 0x01, 0x00, 0x00} gives
        // 300. The 0xFF masks stop bytes above 0x7F from sign-extending.
        return (bytes[3] & 0xFF) << 24 |
                (bytes[2] & 0xFF) << 16 |
                (bytes[1] & 0xFF) << 8 |
                (bytes[0] & 0xFF) << 0;
    }

    /**
     * 数字转byte[]
     *
     * @param num num
     * @return byte[]
     */
    private static byte[] int2byteArray(int num) {
        // The low byte is stored first; each cast keeps only the lowest eight bits of the shifted
        // value.
        byte[] result = new byte[4];
        result[0] = (byte) num;
        result[1] = (byte) (num >> 8);
        result[2] = (byte) (num >> 16);
        result[3] = (byte) (num >> 24);
        return result;
    }
}
