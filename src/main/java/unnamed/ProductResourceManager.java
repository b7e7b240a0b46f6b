package unnamed;

import java.io.File;
import java.util.List;

/**
 * The resource manager corresponding to the whole assets, manages its directories.<br>
 * 
 * <p>
 * 
 *
 */
public class ProductResourceManager extends ResourceManager {

	/** The generic directory name for local images resource package. */
	public static final String DIR_IMAGES = "images";
	/**
	 * Registered beside the home directory, under its parent, not inside it.
	 */
	public static final String DIR_ELNOREN_IMAGES = "chaoxingmobile_images";
	/** The generic directory name for OPDS cover images. */
	public static final String DIR_OPDS_COVER = "opds_cover";
	/** The generic directory name for resource* cover images. */
	public static final String DIR_RESOURCE_COVER = "resource_cover";
	/** The generic directory name for site cover images. */
	public static final String DIR_SITE_COVER = "site_cover";
	/** The generic directory name for icon images. */
	public static final String DIR_ICON = "icon";
	public static final String DIR_BEAUTIFUL_PHOTO = "beautiful_library_photo";
	private static ProductResourceManager instance = null;
	
	private File homeDirectory;
	
	private ProductResourceManager() {
		super();
	}
	
	public static synchronized ProductResourceManager getInstance() {
		if (instance == null) {
			instance = new ProductResourceManager();
		}
		return instance;
	}
	
	@Override
	public void setHome(File productHome) {
		if (productHome != null) {
			if (!productHome.isDirectory()) {
				productHome.mkdirs();
			}
			homeDirectory = productHome;
			registerDirectory(DIR_IMAGES, new File(homeDirectory, DIR_IMAGES));
			
			// cover directories share the images directory
			registerDirectory(DIR_OPDS_COVER, new File(homeDirectory, DIR_IMAGES));
			registerDirectory(DIR_RESOURCE_COVER, new File(homeDirectory, DIR_IMAGES));
			// Note that the DIR_SITE_COVER and DIR_ICON keys map to "covers" and "icons", not to
			// the key names.
			registerDirectory(DIR_SITE_COVER, new File(homeDirectory, "covers"));
			registerDirectory(DIR_ICON, new File(homeDirectory, "icons"));
			// Depends on DIR_IMAGES being registered just above; this resolves to images/pho under
			// the home directory.
			registerDirectory(DIR_BEAUTIFUL_PHOTO, new File(getDirectory(DIR_IMAGES), "pho"));
			// getParentFile returns null for a home without a parent; File then resolves the name
			// against the current directory.
			registerDirectory(DIR_ELNOREN_IMAGES, new File(homeDirectory.getParentFile(), DIR_ELNOREN_IMAGES));
		}
	}

	@Override
	public List<File> listFiles() {
		return null;
	}

	@Override
	public void init() {
	}

	@Override
	public void release() {
	}

}
