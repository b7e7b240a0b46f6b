/*
 * Parses a course package XML stream into a Course that holds a version number, a directory tree
 * and a root Resource. buildCourse reads the root's Version attribute and hands a FileSystem child
 * to buildDir. buildDir recurses through buildDirs and buildFiles, passing each parent down so
 * that paths build up as slash-joined names. A Resource child goes to buildResource, which
 * recurses through BuildResources. Each file entry also gets an index computed from its offset.
 */
package utils.main.parser;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.FSDir;
import utils.main.localserver.msf.config.FSFile;
import utils.main.localserver.msf.config.FileSystem;
import utils.main.localserver.msf.config.Resource;

/** 一般解析 */
public class GeneralParserV2
{
	/** 创建Course */
	public Course buildCourse(InputStream is) throws Exception
	{
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		//不解析外部实体；解析器不支持该特性时忽略
		try
		{
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (ParserConfigurationException e)
		{
		}
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		// Malformed or unreadable input makes parse throw SAXException or IOException, which
		// propagate because buildCourse declares throws Exception.
		Document doc = docBuilder.parse(is);
		Element element = doc.getDocumentElement();
		if (element == null)
			return null;
		
		Course course = new Course();
		
		//获取Version
		double version = Double.parseDouble(element.getAttributes().getNamedItem("Version").getTextContent());//版本号
		FSDir dir = null;//文件系统目录
		
		//处理子元素
		NodeList nl = element.getChildNodes();
		for (int i=0;i<nl.getLength();i++)
		{
			Node child = nl.item(i);//子元素
			String childName = child.getNodeName();//名称
			
			// Names match exactly here, unlike the case-insensitive checks in the helpers. If
			// several Resource children appear, each replaces course, so the last one wins; with
			// none, course stays the empty instance created above.
			if (childName.equals("FileSystem")){
				dir = buildDir(null, (Element)child);
			}else if(childName.equals("Resource")){
				Resource resource = buildResource((Element) child);
				course = new Course(resource);
			}
		}
		
		course.version = version;
		// dir is still null here when the root has no FileSystem child.
		course.fileSystem = new FileSystem(dir);
		
		return course;
	}
	
	/** 创建Dir */
	private FSDir buildDir(FSDir parent, Element element)
	{
		if (element == null)
			return null;
		
		FSDir dir = new FSDir();
		
		Node node = element;
		// The FileSystem root is not named Dir, so it keeps no id, name or path, and its children
		// start their paths from their own name alone; for example, Dir a under the root gets path
		// "a", and Dir b inside it gets "a/b".
		if (node.getNodeName().equals("Dir"))
		{
			// Each Dir element must carry Id and Name attributes; otherwise getNamedItem returns
			// null and getTextContent throws NullPointerException.
			dir.id = node.getAttributes().getNamedItem("Id").getTextContent();
			dir.name = node.getAttributes().getNamedItem("Name").getTextContent();
			dir.path = (parent == null || parent.path == null ? "" : parent.path+"/") + dir.name;
		}
		
		//处理子元素
		NodeList nl = element.getChildNodes();
		for (int i=0;i<nl.getLength();i++)
		{
			Node child = nl.item(i);//子元素
			String childName = child.getNodeName();//名称
			
			// A later Dirs or Files child replaces the array built from an earlier one.
			if (childName.equals("Dirs")){
				dir.dirs = buildDirs(dir, child.getChildNodes());
			}else if (childName.equals("Files")){
				dir.files = buildFiles(dir, child.getChildNodes());
			}
		}
		
		return dir;
	}
	
	/** 创建Dir[] */
	private FSDir[] buildDirs(FSDir parent, NodeList nl)
	{
		// An empty node list gives null, but children with no Dir among them give an empty array.
		if (nl == null || nl.getLength() == 0)
			return null;
		
		ArrayList<FSDir> dirList = new ArrayList<FSDir>();
		for (int i=0;i<nl.getLength();i++)
		{
			Node child = nl.item(i);//子元素
			if (child.getNodeName().equalsIgnoreCase("Dir"))
			{
				// Every sibling receives the same parent, so each sibling path is the parent path
				// plus its own name.
				FSDir dir = buildDir(parent, (Element)child);
				if (dir != null)
					dirList.add(dir);
			}
		}
		
		return dirList.toArray(new FSDir[dirList.size()]);
	}
	
	/** 创建FSFile[] */
	private FSFile[] buildFiles(FSDir parent, NodeList nl)
	{
		if (nl == null || nl.getLength() == 0)
			return null;
		
		ArrayList<FSFile> fileList = new ArrayList<FSFile>();
		for (int i=0;i<nl.getLength();i++)
		{
			Node child = nl.item(i);//子元素
			if (child.getNodeName().equalsIgnoreCase("File"))
			{
				FSFile file = buildFile(parent, (Element)child);
				if (file != null)
					fileList.add(file);
			}
		}
		
		return fileList.toArray(new FSFile[fileList.size()]);
	}
	
	/** 创建FSFile */
	private FSFile buildFile(FSDir parent, Element element)
	{
		FSFile file = null;
		
		if (element == null)
			return file;
		
		Node child = element;
		// Only an element named exactly File yields an FSFile; any other element returns null,
		// which buildFiles drops.
		if (child.getNodeName().equals("File"))
		{
			file = new FSFile();
			file.id = child.getAttributes().getNamedItem("Id").getTextContent();
			file.name = child.getAttributes().getNamedItem("Name").getTextContent();
			
			// Offset is optional, and without it file.offset keeps FSFile's own initial value;
			// Length is required and must parse as a long.
			Node offset = child.getAttributes().getNamedItem("Offset");
			if(offset!=null){
				file.offset = Long.valueOf(offset.getTextContent());
			}
			
			file.length = Long.valueOf(child.getAttributes().getNamedItem("Length").getTextContent());
			
			if(file.offset==-1L){
				file.index = -1L;
			}else{
				// The index lies 4 + 4*1024*1024 = 4194308 bytes past the offset, so offset 1000
				// gives index 4195308; an offset of -1 maps straight to index -1 instead.
				file.index = file.offset+4L+4*1024*1024L;
			}
			
			// For example, x.mp4 inside Dir b under Dir a gets path "a/b/x.mp4", while a file
			// directly under the root gets just its name.
			file.path = (parent == null || parent.path == null ? "" : parent.path+"/") + file.name;
		}
		
		return file;
	}
	
	/** 创建Resource */
	private Resource buildResource(Element element)
	{
		if (element == null)
			return null;
		
		Resource r = new Resource();//构建Resource
		
		//处理子元素
		NodeList nl = element.getChildNodes();
		// Same walk as GeneralParser.buildResource, except that Contains lists are read here and
		// M3U8Size has no field, so it falls through to params.
		for (int i=0;i<nl.getLength();i++)
		{
			Node child = nl.item(i);//子元素
			String childName = child.getNodeName();//名称
			String childContent = child.getTextContent();//内容
			
			//Id
			if (childName.equalsIgnoreCase("Id"))
			{
				r.id = childContent;
				continue;
			}
			
			//Type
			if (childName.equalsIgnoreCase("Type"))
			{
				r.resourceType = childContent;
				continue;
			}
			
			//Sequence
			if (childName.equalsIgnoreCase("Sequence"))
			{
				r.sequence = Integer.parseInt(childContent);
				continue;
			}
			
			//Title
			if (childName.equalsIgnoreCase("Title"))
			{
				r.title = childContent;
				continue;
			}
			
			//Content
			if (childName.equalsIgnoreCase("Content"))
			{
				r.content = childContent;
				r.contentBackup = childContent;
				continue;
			}
			
			//M3U8Content (stays a param too, so that Builder writes it back)
			if (childName.equalsIgnoreCase("M3U8Content"))
				r.m3u8Content = childContent;

			//ReferencePath
			if (childName.equalsIgnoreCase("ReferencePath"))
			{
				r.referencePath = childContent;
				continue;
			}
			
			//Contains
			if (childName.equalsIgnoreCase("Contains"))
			{
				// Each Contains child replaces referenceIds. Only children named exactly
				// ReferenceId are collected, in document order; other nodes, such as whitespace
				// text, are skipped.
				r.referenceIds = new ArrayList<String>();
				NodeList cNodeList = child.getChildNodes();
				for(int j=0; j<cNodeList.getLength();++j){
					Node cNode = cNodeList.item(j);
					
					if(cNode.getNodeName().equals("ReferenceId")){
						String referenceId = cNode.getTextContent();
						
						r.referenceIds.add(referenceId);
					}
				}
				continue;
			}
			
			//Resources
			if (childName.equalsIgnoreCase("Resources"))
			{
				r.resources = BuildResources(((Element)child).getChildNodes());
				continue;
			}

			//#text
			if (childName.equalsIgnoreCase("#text"))
				continue;
			
			//Params
			r.putParam(childName, childContent);
		}
		
		return r;
	}
	
	/** 创建Resource[] */
	private Resource[] BuildResources(NodeList nl)
	{
		if (nl == null || nl.getLength() == 0)
			return null;
		
		ArrayList<Resource> list = new ArrayList<Resource>();
		for (int i=0,l=nl.getLength();i<l;i++)
		{
			Node node = nl.item(i);
			if (node.getNodeName().equalsIgnoreCase("Resource"))
			{
				Resource r = buildResource((Element)node);
				if (r != null)
					list.add(r);
			}
		}
		
		return list.toArray(new Resource[list.size()]);
	}
}
