/*
 * Converts an ELearning course catalogue XML, read with XStream, into a nested Resource tree:
 * ELearning, then Semester, then Course, then table-of-contents entries. The leaf Content nodes of
 * that tree hold paths relative to the catalogue's folder. buildResource must run first because it
 * sets rootPath, which getCoursesRes and getKCJSRes use to look for each course's folder and its
 * Analysis.xml or ELite.xml. Each course gets an outline entry, an interception entry and a third
 * entry built from Analysis.xml, ELite.xml or the Guidance videos, in that order of preference.
 * Every XStream instance comes from newXStream, which limits the classes it may create.
 */
package utils.main.parser;

import android.provider.MediaStore;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import utils.main.localserver.msf.config.Resource;
import utils.main.parser.xnjd.AnalysisChapter;
import utils.main.parser.xnjd.AnalysisChapterSection;
import utils.main.parser.xnjd.AnalysisChapterSectionParagraph;
import utils.main.parser.xnjd.Course;
import utils.main.parser.xnjd.CourseAnalysis;
import utils.main.parser.xnjd.CourseBasicInfo;
import utils.main.parser.xnjd.CourseElite;
import utils.main.parser.xnjd.CourseEliteChapter;
import utils.main.parser.xnjd.CourseGuidance;
import utils.main.parser.xnjd.CourseInterception;
import utils.main.parser.xnjd.CourseOutLine;
import utils.main.parser.xnjd.ELearning;
import utils.main.parser.xnjd.OutlineChapter;
import utils.main.parser.xnjd.OutlineTime;
import utils.main.parser.xnjd.Semester;
import utils.main.parser.xnjd.VideoMaterial;

/** 课程XML的MSF结构Parser */
public class XNJDParser
{
	/**
	 * Folder that holds the catalogue XML, set by buildResource; until then it is null, and paths
	 * built from it read "null/...".
	 */
	private String rootPath = null;
	
	/** 创建只允许课程数据类型的XStream */
	private XStream newXStream()
	{
		// Denies every type first, then allows null, primitives, arrays, String, MediaStore.Video
		// and any class in the xnjd package or its subpackages; XML mapping to any other class
		// makes fromXML throw.
		XStream xstream = new XStream();
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypes(new Class[]{String.class, MediaStore.Video.class});
		xstream.allowTypesByWildcard(new String[]{"utils.main.parser.xnjd.**"});
		return xstream;
	}
	
	/**
	 * 根据xmlPath创建Resource
	 * @param xmlPath XML路径
	 * @return Resource
	 */
	public Resource buildResource(String xmlPath, InputStream stream)
	{
		// xmlPath must have a parent directory; for a bare file name, getParentFile returns null
		// and getPath throws NullPointerException.
		rootPath = new File(xmlPath).getParentFile().getPath();
		
		XStream xstream = newXStream();
		xstream.alias("ELearning", ELearning.class);
		xstream.alias("Semester", Semester.class);
		xstream.alias("Course", Course.class);
		xstream.alias("BasicInfo", CourseBasicInfo.class);
		xstream.alias("Outline", CourseOutLine.class);
		xstream.alias("VideoMaterial", VideoMaterial.class);
		
		// Video and Interception elements both map to CourseInterception.
		xstream.alias("Video", CourseInterception.class);
		xstream.alias("Interception", CourseInterception.class);
		
		xstream.alias("OutlineChapter", OutlineChapter.class);
		xstream.alias("OutlineTime", OutlineTime.class);
		
		// fromXML reads from the caller's stream and does not close it here, so the caller still
		// owns the stream.
		ELearning elearning = (ELearning)xstream.fromXML(stream);
		if (elearning == null)
			return null;
		else
			return getElearningRes(elearning);
	}
	
	/** 获取ELearning的MSF资源数据 */
	private Resource getElearningRes(ELearning elearning)
	{
		Resource res = new Resource();
		
		res.resourceType = "Elearning";
		res.id = elearning.Id;
		res.putParam("CurrentSemesterID", elearning.CurrentSemesterID);
		res.putParam("Description", elearning.Description);
		res.putParam("Icon", elearning.Icon);
		res.putParam("Major", elearning.Major);
		res.putParam("MajorDirection", elearning.MajorDirection);
		res.putParam("Version", elearning.Version);
		res.resources = getSemestersRes(elearning.Semesters);
		
		return res;
	}
	
	/** 获取Semester[]的MSF资源数据 */
	private Resource[] getSemestersRes(Semester[] semesters)
	{
		// Semesters must be non-null; the result has one entry per semester, in the same order.
		Resource[] resources = new Resource[semesters.length];
		
		for (int i=0;i<resources.length;i++)
		{
			Resource res = new Resource();
			Semester semester = semesters[i];
			
			res.resourceType = "Semester";
			res.id = semester.Id;
			// Sequence is 1-based, so the third semester gets 3.
			res.sequence = i + 1;
			res.title = semester.Title;
			res.resources = getCoursesRes(semester.Courses);
			
			resources[i] = res;
		}
		
		return resources;
	}
	
	/** 获取Course[]的MSF资源数据 */
	private Resource[] getCoursesRes(Course[] courses)
	{
		List<Resource> resources = new ArrayList<Resource>();
		
		for (int i=0;i<courses.length;i++)
		{
			Resource res = new Resource();
			Course course = courses[i];
			
			// A course whose folder rootPath/Id does not exist is skipped, so the returned array
			// can be shorter than courses.
			File file = new File(rootPath+"/"+course.Id);
			if(!file.exists()){
				continue;
			}
			
			
			res.resourceType = "Course";
			res.id = course.Id;
			res.title = course.Title;
			res.putParam("CoverImage", course.CoverImage);
			
			List<Resource> childResList = new ArrayList<Resource>();
			// The order is fixed: outline, interception, then analysis. Each helper may return
			// null, and null entries stay in the array, so readers of res.resources must allow
			// nulls.
			childResList.add(getOutLineRes(course.Id, course.Outline));
			childResList.add(getInterceptionRes(course.Id, course.Interception));
			childResList.add(getKCJSRes(course));
			res.resources = childResList.toArray(new Resource[childResList.size()]);
			
			resources.add(res);
		}
		
		return resources.toArray(new Resource[resources.size()]);
	}
	
	/** 获取Course的CourseOutLine[]的MSF资源数据 */
	public Resource getOutLineRes(String courseId, CourseOutLine courseOutLine)
	{
		// Returns null rather than an empty Toc when there are no video materials.
		if(courseOutLine==null || courseOutLine.VideoMaterials==null||courseOutLine.VideoMaterials.length==0){
			return null;
		}
		
		Resource resource = new Resource();
		resource.resourceType = "Toc";
		resource.putParam("Category", "ssdg");
		
		resource.resources = getVideoMaterialRes(courseId, courseOutLine.VideoMaterials);
		// getVideoMaterialRes returns one entry per material, so after the length check above this
		// test is never true.
		if(resource.resources==null||resource.resources.length==0){
			resource = null;
		}
		
		return resource;
	}
	
	/** 获取Course的CourseInterception[]的MSF资源数据 */
	public Resource getInterceptionRes(String courseId, CourseInterception courseInterception)
	{
		// Same shape as getOutLineRes, but tagged Category xtjj.
		if(courseInterception==null || courseInterception.VideoMaterials==null||courseInterception.VideoMaterials.length==0){
			return null;
		}
		Resource resource = new Resource();
		resource.resourceType = "Toc";
		resource.putParam("Category", "xtjj");
		
		resource.resources = getVideoMaterialRes(courseId, courseInterception.VideoMaterials);
		if(resource.resources==null||resource.resources.length==0){
			resource = null;
		}
		
		return resource;
	}
	
	/** 获取Course的CourseGuidance[]的MSF资源数据 */
	public Resource getGuidanceRes(String courseId, CourseGuidance courseGuidance)
	{
		if(courseGuidance==null || courseGuidance.VideoMaterials==null||courseGuidance.VideoMaterials.length==0){
			return null;
		}
		
		Resource resource = new Resource();
		resource.resourceType = "Toc";
		resource.putParam("Category", "kcjs");
		// Tagged both kcjs and Guidance, so this fills the same slot that getKCJSRes fills with
		// Analysis or Elite results.
		resource.putParam("SubCategory", "Guidance");
		
		resource.resources = getVideoMaterialRes(courseId, courseGuidance.VideoMaterials);
		if(resource.resources==null||resource.resources.length==0){
			resource = null;
		}
		
		return resource;
	}
	
	/** 获取VideoMaterial[]的MSF资源数据 */
	public Resource[] getVideoMaterialRes(String courseId, VideoMaterial[] videoMaterials)
	{
		// videoMaterials must be non-null; output keeps its length and order. Each material
		// becomes a Toc wrapping one Content with the same id and title; courseId C01 with Path
		// v/1.mp4 gives content "C01/v/1.mp4".
		Resource[] resources = new Resource[videoMaterials.length];
		
		for(int i=0; i<resources.length; ++i){
			Resource res = new Resource();
			VideoMaterial videoMaterial = videoMaterials[i];
			
			res.resourceType = "Toc";
			res.id = videoMaterial.Id;
			res.title = videoMaterial.Description;
			
			Resource childRes = new Resource();
			childRes.resourceType = "Content";
			childRes.id = res.id;
			childRes.title = res.title;
			childRes.content = courseId + "/" + videoMaterial.Path;
			
			res.resources = new Resource[]{childRes};
			
			resources[i] = res;
		}
		
		return resources;
	}
	
	/** 获取Course的课程解析的MSF结构数据 */
	public Resource getKCJSRes(Course course)
	{
		Resource resource = new Resource();
		resource.resourceType = "Toc";
		resource.putParam("Category", "kcjs");
		
		InputStream stream = null;
		try
		{
			//判断是否存在Analysis.xml
			File analysisFile = new File(rootPath+"/"+course.Id+"/Analysis.xml");
			// Analysis.xml takes precedence over ELite.xml, and the Guidance videos are used only
			// when neither file exists.
			if (analysisFile.exists())
			{
				//解析xml
				stream = new FileInputStream(analysisFile);
				resource.resources = getAnalysisRes(course.Id, stream);
				// SubCategory is set only after parsing returns normally, and a failed parse sends
				// control to the catch, which returns null.
				resource.putParam("SubCategory", "Analysis");
			}
			else
			{
				//判断是否存在ELite.xml
				File eliteFile = new File(rootPath+"/"+course.Id+"/ELite.xml");
				if (eliteFile.exists())
				{
					//解析xml
					stream = new FileInputStream(eliteFile);
					resource.resources = getEliteRes(course.Id, stream);
					resource.putParam("SubCategory", "Elite");
				}
				else
				{
					// Returns the Guidance Toc directly; finally still runs, but stream is null on
					// this path.
					return getGuidanceRes(course.Id, course.Guidance);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return resource;
	}
	
	/** 获取课程解析的MSF结构数据 */
	public Resource[] getAnalysisRes(String courseId, InputStream stream)
	{
		// Needs a fresh XStream because aliases differ: "Chapter" maps to AnalysisChapter here but
		// to CourseEliteChapter in getEliteRes.
		XStream xstream = newXStream();
		xstream.alias("Analysis", CourseAnalysis.class);
		xstream.alias("Chapter", AnalysisChapter.class);
		xstream.alias("Section", AnalysisChapterSection.class);
		xstream.alias("Paragraph", AnalysisChapterSectionParagraph.class);

		CourseAnalysis courseAnalysis = (CourseAnalysis)xstream.fromXML(stream);
		if (courseAnalysis == null)
			return null;
		
		// Chapters must be non-null; one chapter Toc is produced per chapter, in order.
		Resource[] resources = new Resource[courseAnalysis.Chapters.length];
		for (int i=0;i<courseAnalysis.Chapters.length;i++)
		{
			AnalysisChapter chapter = courseAnalysis.Chapters[i];
			
			Resource chapterRes = new Resource();
			chapterRes.resourceType = "Toc";
			chapterRes.id = chapter.Id;
			chapterRes.title = chapter.Title;
			
			List<Resource> sectionList = new ArrayList<Resource>();
			
			// A non-empty chapter Content becomes the first child, ahead of the section Tocs; a
			// chapter with Content c1.html and two sections gets [Content "C01/c1.html", section,
			// section].
			if (chapter.Content != null && !chapter.Content.equals(""))
			{
				Resource chapterContentRes = new Resource();
				chapterContentRes.resourceType = "Content";
				chapterContentRes.id = chapterRes.id;
				chapterContentRes.title = chapterRes.title;
				chapterContentRes.content = courseId+"/"+chapter.Content;
				sectionList.add(chapterContentRes);
			}
			
			if (chapter.Sections != null)
			{
				for (int j=0;j<chapter.Sections.length;j++)
				{
					AnalysisChapterSection section = chapter.Sections[j];
					
					Resource sectionRes = new Resource();
					sectionRes.resourceType = "Toc";
					sectionRes.id = section.Id;
					sectionRes.title = section.Title;
					
					List<Resource> paragraphList = new ArrayList<Resource>();
					
					// A section likewise puts its own non-empty Content ahead of its paragraph
					// Tocs.
					if (section.Content != null && !section.Content.equals(""))
					{
						Resource sectionContentRes = new Resource();
						sectionContentRes.resourceType = "Content";
						sectionContentRes.id = sectionRes.id;
						sectionContentRes.title = sectionRes.title;
						sectionContentRes.content = courseId+"/"+section.Content;
						paragraphList.add(sectionContentRes);
					}
					
					if (section.Paragraphs != null)
					{
						for (int k=0;k<section.Paragraphs.length;k++)
						{
							AnalysisChapterSectionParagraph paragraph = section.Paragraphs[k];
							
							Resource paragraphRes = new Resource();
							paragraphRes.resourceType = "Toc";
							paragraphRes.id = paragraph.Id;
							paragraphRes.title = paragraph.Title;
							
							Resource childRes = new Resource();
							childRes.resourceType = "Content";
							childRes.id = paragraphRes.id;
							childRes.title = paragraphRes.title;
							// Paragraph Content is not tested for emptiness, so every paragraph
							// always gets exactly one Content child.
							childRes.content = courseId+"/"+paragraph.Content;
							
							paragraphRes.resources = new Resource[]{childRes};
							
							paragraphList.add(paragraphRes);
						}
					}
					// An empty list leaves resources unset rather than an empty array, so a
					// section with no content and no paragraphs has null resources; chapters
					// follow the same rule.
					if (paragraphList.size()!=0)
						sectionRes.resources = paragraphList.toArray(new Resource[paragraphList.size()]);
					
					sectionList.add(sectionRes);
				}
			}
			if (sectionList.size()!=0)
				chapterRes.resources = sectionList.toArray(new Resource[sectionList.size()]);
			
			resources[i] = chapterRes;
		}
		
		return resources;
	}
	
	/** 获取精品课程的MSF结构数据 */
	public Resource[] getEliteRes(String courseId, InputStream stream)
	{
		XStream xstream = newXStream();
		xstream.alias("ELite", CourseElite.class);
		xstream.alias("Chapter", CourseEliteChapter.class);
		xstream.alias("VideoMaterial", VideoMaterial.class);

		CourseElite courseElite = (CourseElite)xstream.fromXML(stream);
		if (courseElite == null)
			return null;
		
		// Chapters, and each chapter's VideoMaterials, must be non-null. Unlike getAnalysisRes,
		// resources is always set here, even to an empty array.
		Resource[] resources = new Resource[courseElite.Chapters.length];
		for (int i=0;i<resources.length;i++)
		{
			CourseEliteChapter chapter = courseElite.Chapters[i];
			
			Resource chapterRes = new Resource();
			chapterRes.resourceType = "Toc";
			chapterRes.id = chapter.Id;
			chapterRes.title = chapter.Title;
			
			List<Resource> sectionList = new ArrayList<Resource>();
			
			if (chapter.Content != null && !chapter.Content.equals(""))
			{
				Resource chapterContentRes = new Resource();
				chapterContentRes.resourceType = "Content";
				chapterContentRes.id = chapterRes.id;
				chapterContentRes.title = chapterRes.title;
				chapterContentRes.content = courseId+"/"+chapter.Content;
				sectionList.add(chapterContentRes);
			}
			
			// Video Tocs follow the optional chapter Content entry, so a chapter with Content and
			// two videos gets three children.
			Resource[] videos = getVideoMaterialRes(courseId, chapter.VideoMaterials);
			for(int j=0; j<videos.length; ++j){
				sectionList.add(videos[j]);
			}
			
			chapterRes.resources = sectionList.toArray(new Resource[sectionList.size()]);
			
			resources[i] = chapterRes;
		}
		
		return resources;
	}
}
