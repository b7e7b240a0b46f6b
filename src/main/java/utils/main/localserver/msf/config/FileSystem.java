/*
 * The root of a course file tree, with lookups that pick out the entries still to be downloaded.
 * An entry counts as not yet downloaded while its offset is still -1, the FSFile default. A
 * referenceId may name a single file or a directory whose files are all checked, and results for
 * several ids are merged and deduplicated by file id.
 */
package utils.main.localserver.msf.config;

import android.util.Log;

import elearning.common.config.environment.AppBuildConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件系统
 *
 */
public class FileSystem extends FSDir {
    /**
     * The arrays are shared with the given directory, not copied, so changes made through either
     * tree show in both.
     */
    public FileSystem(FSDir dir) {
        this.dirs = dir.dirs;
        this.files = dir.files;
        this.path = dir.path;
        this.id = dir.id;
        this.name = dir.name;
    }

    public FileSystem() {

    }

    /**
     * @param referenceId 资源的ReferenceId
     * @return 指定ReferenceId对应的文件列表
     */
    public List<FSFile> getNeedDownloadFsFilesById(String referenceId) {
        boolean hasFind = false;
        List<FSFile> fsFiles = new ArrayList<>();
        FSFile fsFile = findFileById(referenceId);
        if (fsFile != null) {
            hasFind = true;
            if (fsFile.offset == -1) {
                fsFiles.add(fsFile);
            }
        } else {
            FSFile[] tempFsFiles = findDirAndgetFilesById(referenceId);
            if (tempFsFiles != null) {
                hasFind = true;
                for (FSFile tempFsFile : tempFsFiles) {
                    if (tempFsFile != null && tempFsFile.offset == -1) {
                        fsFiles.add(tempFsFile);
                    }
                }
            }
        }
        if (!hasFind) {
            Log.e("ERROR IN METHOD \"getNeedDownloadFsFilesById\"", "can't find the referenceId " + referenceId);
            // An unknown referenceId is only logged in release builds, but throws
            // NullPointerException in other builds.
            if (!AppBuildConfig.isRelease) {
                throw new NullPointerException();
            }
        }
        return fsFiles;
    }

    public List<FSFile> getNeedDownloadFsFilesByIds(List<String> referenceIds) {
        List<FSFile> fsFiles = new ArrayList<>();
        for (String referenceId : referenceIds) {
            fsFiles.addAll(getNeedDownloadFsFilesById(referenceId));
        }
        return removeDuplicate(fsFiles);
    }

    public static List<FSFile> removeDuplicate(List<FSFile> fsFiles) {
        List<FSFile> newFsFiles = new ArrayList<>();
        HashMap<String, FSFile> fsFileMap = new HashMap<>();
        // The first entry for each id is kept, but the result follows HashMap order, not input
        // order.
        for (FSFile fsFile : fsFiles) {
            if (!fsFileMap.containsKey(fsFile.id)) {
                fsFileMap.put(fsFile.id, fsFile);
            }
        }
        newFsFiles.addAll(fsFileMap.values());
        return newFsFiles;
    }
}
