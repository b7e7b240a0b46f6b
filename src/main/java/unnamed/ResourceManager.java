package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The resource manager to manager and provide resources' directory.<br>
 * 
 */
public abstract class ResourceManager {
	
	/**
	 * Maps a name to a sub-manager; addChild keeps the first manager registered under a name.
	 */
	private Map<String, ResourceManager> children;
	
	private Map<String, File> directories;
	
	public ResourceManager() {
		children = new HashMap<String, ResourceManager>();
		directories = new HashMap<String, File>();
	}
	
	public ResourceManager getChild(String name) {
		return children == null ? null : children.get(name);
	}
	
	public void addChild(String name, ResourceManager resourceManager) {
		if (children == null)
			children = new HashMap<String, ResourceManager>();
		
		if (!children.containsKey(name))
			children.put(name, resourceManager);
	}
	
	public Map<String, ResourceManager> getChildren() {
		return children;
	}
		
	/**
	 * Return the specific directory corresponding to the type name.<br>
	 * 
	 * <p>
	 * 
	 * @param type The general resource type
	 * @return The corresponding directory if exists, <code>null</code> otherwise
	 */
	public File getDirectory(String type) {
		// Returns null for a null type or an unregistered type.
		return type != null && directories != null ? directories.get(type) : null;
	}
	
	/**
	 * First registration wins; later calls with the same type are ignored. Creates the directory
	 * if missing, and a null directory is ignored.
	 */
	protected void registerDirectory(String type, File directory) {
		if (directory != null) {
			if (directories == null)
				directories = new HashMap<String, File>();
			if (!directories.containsKey(type)) {
				directories.put(type, directory);
				if (!directory.isDirectory())
					directory.mkdirs();
			}
		}
	}
	
	public abstract void setHome(File homeDirectory);
	
	public abstract List<File> listFiles();
	
	public abstract void init();
	
	public abstract void release();

}
