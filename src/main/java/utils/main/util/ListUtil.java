package utils.main.util;

import java.util.List;

public abstract class ListUtil {

    /**
     * @param list ArrayList&lt;?&gt;
     * @return if empty
     */
    public static boolean isEmpty(List<?> list) {
        // Null counts as empty.
        return (list == null || list.isEmpty());
    }
}
