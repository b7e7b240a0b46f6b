/*
 * Converts a course's TOC resource tree into a Branch tree and builds download tasks for the files
 * a branch references. The public initBranchs first derives a course type from the root's Category
 * and SubCategory parameters. It then recurses: each child of type TOC becomes a Branch, and the
 * non-TOC resources of a node become its branch's content. An optional patch list can replace
 * matching branch ids and set their required study time.
 */
package elearning.base.course.courseware;

import android.content.Context;

import elearning.common.App;
import elearning.common.framework.common.db.patch.DZKDPatch;

import java.util.List;

import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.FSFile;
import utils.main.localserver.msf.config.Resource;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;
import utils.main.util.download.LocalFileArchiver;

public class BranchManagerAnalysis {
	public BranchManagerAnalysis() {

	}

	public BranchManagerAnalysis(List<DZKDPatch> dzkdPatchs) {
		this.dzkdPatchs = dzkdPatchs;
	}

	/**
	 * Stays null for the no-argument constructor, which skips id patching.
	 */
	private List<DZKDPatch> dzkdPatchs = null;

	/** 初始化目录 */
	public Branch[] initBranchs(Resource tocResource) {
		if (tocResource == null) {
			return null;
		} else {
			String category = tocResource.getParam("Category");
			String subCategory = tocResource.getParam("SubCategory");
			// Category "ebook" with no SubCategory gives "ebook", and with SubCategory "a" gives
			// "ebook_a"; this is stored before recursing because needRecord and each new branch
			// read it.
			courseType = category + (subCategory == null ? "" : "_" + subCategory);
			return initBranchs(null, tocResource, 0);
		}
	}

	private String courseType = "";

	private Branch[] initBranchs(Branch parentBranch, Resource resource, int parentLvl) {
		Resource[] resources = resource.resources;
		Branch[] branchs = null;
		// A resource with no children yields null, so the branch built from it has no childBranchs
		// and hasChilds returns false.
		if (resources != null && resources.length != 0) {
			Resource[] resourcesWithoutTOC = resource.GetResourcesWithoutType("TOC");
			if (parentBranch != null) {
				// The root call passes no parent, so the root's own non-TOC resources are not
				// attached to any branch.
				parentBranch.resources = resourcesWithoutTOC;
			}
			Resource[] childResources = resource.GetResourcesByType("TOC");
			// A node whose resources contain no TOC entries also yields null.
			if (childResources != null && childResources.length != 0) {
				branchs = new Branch[childResources.length];
				for (int i = 0; i < childResources.length; i++) {
					Branch childBranch = new Branch();
					childBranch.needRecord = needRecord();
					childBranch.lvl = parentLvl + 1;
					Resource childResource = childResources[i];
					childBranch.title = childResource.title;
					childBranch.id = childResource.id;
					childBranch.courseWareType = courseType;
					// A missing id falls back to the parent's id plus a 1-based index, so the
					// third child of "c3" becomes "c3_3". Without a parent id, the parent's
					// Category parameter is used as the prefix.
					if (childBranch.id == null) {
						if (resource.id == null) {
							childBranch.id = resource.getParam("Category") + "_"
									+ (i + 1);
						} else {
							childBranch.id = resource.id + "_" + (i + 1);
						}
					}
					// The first patch whose contentId matches wins. It replaces the id before the
					// children are built and sets the required study time.
					if (dzkdPatchs != null) {
						for (int j = 0; j < dzkdPatchs.size(); j++) {
							DZKDPatch patch = dzkdPatchs.get(j);
							if (patch.contentId.equals(childBranch.id)) {
								childBranch.id = patch.newContentId;
								childBranch.setRequiredDuration(patch.requiredStudyDuration);
								break;
							}
						}
					}
					childBranch.referenceIds = childResource.referenceIds;
					// Levels grow by one per depth, so the root's direct children are level 1.
					childBranch.childBranchs = initBranchs(childBranch, childResource, childBranch.lvl);
					branchs[i] = childBranch;
				}
			}
		} else {
			return null;
		}
		return branchs;
	}

	private boolean needRecord() {
		// Study records are turned off only for the XNCJ school type combined with one of the
		// course types listed in isMore.
		if (App.schoolType == App.SchoolType.XNCJ && isMore(courseType)) {
			return false;
		} else {
			return true;
		}
	}

	private static boolean isMore(String courseType) {
		return "kcgy".equals(courseType) || "alfx".equals(courseType) || "resouse".equals(courseType) || "jsjj".equals(courseType) || "ebook".equals(courseType)
				|| "test".equals(courseType);
	}

	/**
	 * Returns null when none of the branch's referenced files need downloading. Otherwise each
	 * file's address is the course base URL plus "/" plus the file path. Its local name is the
	 * cache path plus "/" plus the file id, at the same index. Each file's length is saved before
	 * the task is initialised.
	 */
	public static DownloadTask initBranchDownloadTask(String key, Context context, Course course,
													  Branch branch) {
		List<String> referenceIds = branch.referenceIds;
		List<FSFile> needDownloadfsFiles = course.fileSystem.getNeedDownloadFsFilesByIds(referenceIds);
		DownloadTask dt = null;
		if (needDownloadfsFiles.size() != 0) {
			String[] urls = new String[needDownloadfsFiles.size()];
			String[] fileNames = new String[needDownloadfsFiles.size()];
			for (int i = 0; i < needDownloadfsFiles.size(); i++) {
				FSFile fsFile = needDownloadfsFiles.get(i);
				urls[i] = course.baseUrl + "/" + fsFile.path;
				fileNames[i] = course.getCachePath() + "/" + fsFile.id;
				DownloadTaskManager.getInstance(context).saveInMemory(urls[i], fsFile.length);
			}
			dt = DownloadTaskManager.getInstance(context).init(key, urls, fileNames,
					LocalFileArchiver.getInstance(course.getCachePath()));
		}
		return dt;
	}
}
