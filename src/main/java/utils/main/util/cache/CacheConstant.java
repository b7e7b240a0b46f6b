/*
 * Names of the preferences files and keys used by the cache classes, plus the integer cache types
 * that BaseCache maps to those files.
 */
package utils.main.util.cache;

public interface CacheConstant {

  public interface GlobalConstant {
    public static final String FILE_NAME = "global";
    public static final String HOMEWORK_TEXT_SIZE = "homework_text_size";
    public static final String FIRST_CHOOSE_SCHOOL = "ChooseSchool";
    public static final String LAST_SCHOOL = "LastSchool";
    public static final String FIRST_ENTER = "first_enter";
    public static final String HAS_CLICK_EBOOK = "has_click_ebook";
  }

  public interface UserConstant {
    /**
     * Only a prefix: BaseCache appends the user id, giving for example "user_42".
     */
    public static final String FILE_NAME = "user_";
    public static final String LINE_PUSH = "line_push_";
    public static final String LINE_LAST_TIME = "line_last_time_";
    /**
     * UserReqCache uses this as a file name of its own, storing each data file name it has written
     * as a key.
     */
    public static final String KEY_CACHE = "key_cache";
  }

  public interface TempConstant {
    public static final String FILE_NAME = "temp";
  }

  public interface CacheType {
    /**
     * BaseCache's switch matches these three values; any other value ends up in the global file.
     */
    public static final int GLOBAL = 0;
    public static final int USER = 1;
    public static final int TEMP = 2;
  }

}
