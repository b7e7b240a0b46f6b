/*
 * Picks the raw XML resource for a school type and opens it as a stream, implementing AppConfig's
 * getter interface so the config loader can read it.
 */
package elearning.common.config.features.parse;

import android.content.Context;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;
import elearning.common.config.features.AppConfig;

import java.io.InputStream;

public class ConfigGetter implements AppConfig.ConfigXmlInputStreamGetter{
	@Override
	public InputStream getConfigXmlInputStreamBySchoolType(Context cxt, App.SchoolType schoolType) {
		return getConfigBySchool(cxt,schoolType);
	}
	
	private  InputStream getConfigBySchool(Context cxt,App.SchoolType schoolType)
	{
		// A type named ABC becomes "config_abc", which getId looks up as R.raw.config_abc.
		int rawId =  getId("config"+"_"+ schoolType.name().toLowerCase()); 
	
		return cxt.getResources().openRawResource(rawId); 

	}
	
	private int getId(String name)
	{
		 Class<?> clazz = R.raw.class;  
		 int resId = 0;
		 try {
			resId = clazz.getDeclaredField(name).getInt(null);
		} catch (NoSuchFieldException e) {
			//no school specific config, fall back to the default one
			try {
				// Falls back to R.raw.config; if that lookup also fails, resId stays 0.
				resId = clazz.getDeclaredField("config").getInt(null);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} catch (Exception e1) {
			
			 e1.printStackTrace();
		}
		
		return resId;
	}

}
