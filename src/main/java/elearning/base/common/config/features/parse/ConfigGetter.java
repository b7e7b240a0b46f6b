/*
 * Opens the raw XML config resource for a school type, finding it by name through reflection on
 * R.raw. AppConfig calls it through the ConfigXmlInputStreamGetter interface.
 */
package elearning.base.common.config.features.parse;

import android.content.Context;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import elearning.base.common.config.features.AppConfig;
import elearning.base.common.constants.Constant;

import java.io.InputStream;

public class ConfigGetter implements AppConfig.ConfigXmlInputStreamGetter {
	@Override
	public InputStream getConfigXmlInputStreamBySchoolType(Context context,
			App.SchoolType schoolType) {
		return getConfigBySchool(context, schoolType);
	}

	private InputStream getConfigBySchool(Context context,
			App.SchoolType schoolType) {
		String schoolTypeStr = schoolType.name();
		// The name is the config base name, an underscore and the lowercased enum name, so a type
		// named ABC gives config_abc.
		String rawConfigPath = Constant.XML_CONFIG + Constant.SLIDE_LINE + schoolTypeStr.toLowerCase();
		int rawConfigResId = getId(rawConfigPath);

		// If neither resource is found, the id stays 0 and openRawResource throws
		// Resources.NotFoundException.
		return context.getResources().openRawResource(rawConfigResId);
	}

	// Falls back to the default "config" raw resource when no school-specific one exists
	private int getId(String url) {
		int id = 0;
		Class<?> raw = R.raw.class;
		try {
			try {
				id = raw.getDeclaredField(url).getInt(null);
			} catch (NoSuchFieldException e) {
				id = raw.getDeclaredField(Constant.XML_CONFIG).getInt(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
}
