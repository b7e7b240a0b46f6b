/*
 * Names of the XML elements and attributes used when reading and writing course files, plus keys
 * for HLS courseware.
 */
package utils.main.localserver.msf.config;

/**
 * @description:解析用的常量，包括 xml 节点和属性
 * 
 */
public class Constant {

    /* Constant of Nodes and Attrs */
    public static final String NODE_RESOURCE        = "Resource";
    public static final String NODE_FILE_SYSTEM     = "FileSystem";
    public static final String NODE_DIRS            = "Dirs";
    public static final String NODE_DIR             = "Dir";
    public static final String NODE_FILES_PATH      = "Files";
    public static final String NODE_FILE            = "File";
    public static final String NODE_TITLE           = "Title";
    /**
     * Also used as the attribute name on Dir elements, with the same value as ATTR_ID_FS_ID, so
     * Dir and File both carry an Id attribute.
     */
    public static final String NODE_ID              = "Id";
    public static final String NODE_TYPE            = "Type";
    public static final String NODE_CONTENT         = "Content";
    public static final String NODE_SEQUENCE        = "Sequence";
    public static final String NODE_CONTAINS        = "Contains";
    public static final String NODE_REFERENCE_ID    = "ReferenceId";
    public static final String NODE_REFERENCE       = "ReferencePath";
    public static final String NODE_RESOURCES       = "Resources";
    
    /**
     * Attribute names; ATTR_ID_VERSION goes on the Course root, Name on both Dir and File, and the
     * others on File.
     */
    public static final String ATTR_ID_VERSION      = "Version";
    public static final String ATTR_ID_FS_ID        = "Id";
    public static final String ATTR_ID_NAME         = "Name";
    public static final String ATTR_ID_OFFSET       = "Offset";
    public static final String ATTR_ID_LENGTH       = "Length";

    /* HLS COURSEWARE */
    public static final String NODE_MEDIA_CONTENT   = "MediaContent";
    public static final String M3U8_CONTENT         = "M3U8Content";
    public static final String M3U8_SIZE            = "M3U8Size";
    
    /**
     * Equals the node name the DOM reports for text nodes, such as the whitespace between
     * elements.
     */
    public static final String NONE_WHITE           = "#text";
}
