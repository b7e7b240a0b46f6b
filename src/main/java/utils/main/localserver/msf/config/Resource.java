/*
 * A node in a tree of course resources, holding text fields, a lazily created string property bag
 * and an array of child resources. containsKey, getParam and putParam read and write the bag, and
 * only putParam creates it. The type and category lookups scan only the direct children, skip null
 * entries and compare values ignoring case; getResourceByCategory matches the bag's Category value
 * instead of resourceType.
 */
package utils.main.localserver.msf.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源实体
 *
 */
public class Resource  implements Serializable {
    /**
     * 资源id，可能为空
     */
    public String id;
    /**
     * 资源title，可能为空
     */
    public String title;
    /**
     * 资源内容，可能为空
     */
    public String content;

    public String contentBackup = "";
    /**
     * 资源视频m3u8，可能为空
     */
    public String m3u8Content;

    public String m3u8Size;
    /**
     * 资源序号
     */
    public int sequence = -1;
    /**
     * 资源类型
     */
    public String resourceType;
    /**
     * 资源描述符集合
     */
    public Map<String, String> propertyBag = null;
    /**
     * 参考的Id，可为多个
     */
    public List<String> referenceIds;

    public String referencePath;
    /**
     * 包含的资源子项
     */
    public Resource[] resources;

    public String courseType;

    public String teachplanCourseId;

    public Resource() {
    }

    public List<Course> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    /**
     * Reached only through getCourseList and setCourseList; nothing else in this class fills it.
     */
    private List<Course> courseList;

    public boolean containsKey(String key) {
        if (propertyBag == null) {
            return false;
        }
        return propertyBag.containsKey(key);
    }

    /**
     * Creates the bag on first use; putting a key again overwrites its earlier value.
     */
    public void putParam(String key, String obj) {
        if (propertyBag == null) {
            propertyBag = new HashMap<String, String>();
        }
        propertyBag.put(key, obj);
    }

    public String getParam(String key) {
        if (propertyBag == null) {
            return null;
        }
        return propertyBag.get(key);
    }

    public Resource[] GetResourcesByType(String resourceType) {
        // A null type returns the children array itself, null entries included, not a filtered
        // copy.
        if (resourceType == null) {
            return this.resources;
        }
        if (this.resources == null) {
            return null;
        }

        // For children of types Video, video and Text, querying "VIDEO" gives the first two.
        ArrayList<Resource> resList = new ArrayList<Resource>();
        int temp;
        for (temp = 0; temp < this.resources.length; temp++) {
            if (this.resources[temp] != null
                    && resourceType.equalsIgnoreCase(this.resources[temp].resourceType)) {
                resList.add(this.resources[temp]);
            }
        }
        return (Resource[]) resList.toArray(new Resource[resList.size()]);
    }

    public Resource[] GetResourcesWithoutType(String resourceType) {
        if (resourceType == null) {
            return this.resources;
        }

        if (this.resources == null) {
            return null;
        }

        ArrayList<Resource> resList = new ArrayList<Resource>();
        for (int temp = 0; temp < this.resources.length; temp++) {
            if (this.resources[temp] != null
                    && !resourceType.equalsIgnoreCase(this.resources[temp].resourceType)) {
                resList.add(this.resources[temp]);
            }
        }
        return (Resource[]) resList.toArray(new Resource[resList.size()]);
    }

    /**
     * Returns the first matching child; resourceType must be non-null whenever a non-null child
     * exists, because equalsIgnoreCase is called on it.
     */
    public Resource GetResourceByType(String resourceType) {
        if (this.resources != null) {
            int temp;
            for (temp = 0; temp < this.resources.length; temp++) {
                if ((this.resources[temp] != null) && (resourceType.equalsIgnoreCase(this.resources[temp].resourceType))) {
                    return this.resources[temp];
                }
            }
        }
        return null;
    }

    public boolean containsType(String resourceType) {
        if (this.resources != null) {
            int temp;
            for (temp = 0; temp < this.resources.length; temp++) {
                if ((this.resources[temp] != null) && (resourceType.equalsIgnoreCase(this.resources[temp].resourceType))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Children without a Category property are passed over, and the value comparison ignores case.
     */
    public Resource getResourceByCategory(String categoryValue) {
        if (this.resources != null) {
            int temp;
            for (temp = 0; temp < this.resources.length; temp++) {
                if (this.resources[temp] != null &&
                        this.resources[temp].containsKey("Category") &&
                        this.resources[temp].getParam("Category").equalsIgnoreCase(categoryValue)) {
                    return this.resources[temp];
                }
            }
        }
        return null;
    }

    /**
     * Same result as GetResourcesWithoutType with RESOURCE_CATEGORY_CXEBOOK: every non-null child
     * except CXEBook ones.
     */
    public Resource[] getCoursewareResources() {
        if (this.resources == null) {
            return null;
        }
        ArrayList<Resource> resList = new ArrayList<Resource>();
        for (int temp = 0; temp < this.resources.length; temp++) {
            if (this.resources[temp] != null &&
                    !"CXEBook".equalsIgnoreCase(this.resources[temp].resourceType)) {
                resList.add(this.resources[temp]);
            }
        }
        return (Resource[]) resList.toArray(new Resource[resList.size()]);
    }

    /**
     * 课件类型：电子文档
     */
    public final static String RESOURCE_CATEGORY_CATEGORY = "Category";

    /**
     * 课件类型：图书
     */
    public final static String RESOURCE_CATEGORY_CXEBOOK = "CXEBook";
}
