/*
 * A directory node in a course file tree. Each node holds its own FSFile array and a child FSDir
 * array. Every lookup walks the tree depth-first, checking a node's own files before it descends
 * into the children in array order. findFileByPath matches paths ignoring case, findFileById
 * matches ids exactly, findDirAndgetFilesById returns all files under the first directory whose id
 * matches, and getAllFiles flattens a subtree.
 */
package utils.main.localserver.msf.config;

import java.util.ArrayList;
import java.util.List;

public class FSDir {
    public String path;
    public String name;
    public String id;
    public FSFile[] files;
    public FSDir[] dirs;

    /**
     * If two entries share a path, the first one in traversal order wins.
     */
    public FSFile findFileByPath(String path) {
        if (this.files != null) {
            for (FSFile kv : this.files) {
                if (kv.path.equalsIgnoreCase(path)) {
                    return kv;
                }
            }
        }
        if (this.dirs != null) {
            for (FSDir kv : this.dirs) {
                FSFile kf = kv.findFileByPath(path);
                if (kf != null) {
                    return kf;
                }
            }
        }
        return null;
    }

    protected FSFile findFileById(String id) {
        if (this.files != null) {
            for (FSFile kv : this.files) {
                if (kv.id.equals(id)) {
                    return kv;
                }
            }
        }
        if (this.dirs != null) {
            for (FSDir kv : this.dirs) {
                FSFile kf = kv.findFileById(id);
                if (kf != null) {
                    return kf;
                }
            }
        }
        return null;
    }
    protected FSFile[] findDirAndgetFilesById(String id) {
        if (this.dirs != null) {
            for (FSDir kv : this.dirs) {
                if (kv.id.equals(id)) {
                    List<FSFile> target = kv.getAllFiles();
                    // A matching directory with no files returns null, the same result as no
                    // match, so callers cannot tell the two apart.
                    if (target.size() == 0) {
                        return null;
                    }
                    return target.toArray(new FSFile[target.size()]);
                }
                FSFile[] temp = kv.findDirAndgetFilesById(id);
                if (temp != null) {
                    return temp;
                }
            }
        }
        return null;
    }

    protected List<FSFile> getAllFiles() {
        List<FSFile> target = new ArrayList<>();
        if (this.files != null) {
            for (FSFile f : this.files) {
                target.add(f);
            }
        }
        if (this.dirs != null) {
            for (FSDir fsDir : this.dirs) {
                // Null child directories are skipped here, but null entries in files are copied
                // into the result as they are.
                if (fsDir != null) {
                    target.addAll(fsDir.getAllFiles());
                }
            }
        }
        return target;
    }
}
