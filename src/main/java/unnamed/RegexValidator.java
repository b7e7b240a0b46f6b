package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexValidator {
    /**
     * 检查邮箱格式是否正确
     */
    public static boolean isEmail(String email) {
        if (email == null) return false;

        // The top-level part must be 2 to 4 letters.
        String str = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        return Pattern.matches(str, email);
    }

    /**
     * 验证电话号码
     */
    public static boolean isPhone(String phone) {
        if (phone == null)
            return false;

        // Exactly eleven digits, the first being 1.
        String str = "^(1)\\d{10}$";
        return Pattern.matches(str, phone);
    }

    /**
     * 校验ISBN码
     */
    public static boolean isIsbn(String isbn) {
        if (TextUtils.isEmpty(isbn))
            return false;

        // 1 to 5 digits, then three groups of 1 to 7 digits, each optionally hyphen-led, then a
        // digit or uppercase X. No checksum is checked.
        String str = "(\\d){1,5}(-?(\\d){1,7}){3}-?(\\d|X)";
        return Pattern.matches(str, isbn);
    }

    public static String extractIsbn(String content) {
        String result = null;
        if (!TextUtils.isEmpty(content)) {
            String patternString = "(\\d){1,5}(-?(\\d){1,7}){3}-?(\\d|X)";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(content);
            // Only the first match is returned. The result is null for empty input or no match.
            if (matcher.find()) {
                result = matcher.group();
            }
        }
        return result;
    }

    /**
     * 检验URL格式
     */
    public static boolean isUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;

        String str = "^((http[s]?:\\/\\/)|www\\.)([\\w-]+\\.)+[\\w-]+([\\w-.:/?%&=]*)?$";
        return Pattern.matches(str, url);
    }

    public static String extractUrl(String content) {
        String result = null;
        if (!TextUtils.isEmpty(content)) {
            // The ^ and $ anchors make find succeed only when the whole content is a URL.
            String patternString = "^((http[s]?:\\/\\/)|www\\.)([\\w-]+\\.)+[\\w-]+([\\w-.:/?%&=]*)?$";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                result = matcher.group();
            }
        }
        return result;
    }
}
