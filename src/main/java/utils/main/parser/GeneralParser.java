/*
 * Turns a DOM element that describes a resource into a Resource tree by walking its direct
 * children. Known child names fill fixed fields. A Resources child recurses through BuildResources
 * back into buildResource. Whitespace text nodes are skipped, and any other child is stored as a
 * name/value param.
 */
package utils.main.parser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import utils.main.localserver.msf.config.Resource;

/** 一般解析 */
public class GeneralParser
{
	/** 创建Resource */
	public Resource buildResource(Element element)
	{
		if (element == null)
			return null;
		
		Resource r = new Resource();//构建Resource
		
		//处理子元素
		NodeList nl = element.getChildNodes();
		// Child names match case-insensitively, so "id" and "ID" both fill r.id; a later duplicate
		// of a fixed field overwrites the earlier value.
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
				// Sequence must be decimal int text; anything else makes Integer.parseInt throw
				// NumberFormatException out of this method, and no Resource is returned.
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
			
			//ReferencePath
			if (childName.equalsIgnoreCase("ReferencePath"))
			{
				r.referencePath = childContent;
				continue;
			}
			
			//Resources
			if (childName.equalsIgnoreCase("Resources"))
			{
				r.resources = BuildResources(((Element)child).getChildNodes());
				continue;
			}
			
			//M3U8Content
			if (childName.equalsIgnoreCase("M3U8Content"))
			{
				r.m3u8Content = childContent;
				continue;
			}
			
			//M3U8Size
			if (childName.equalsIgnoreCase("M3U8Size"))
			{
				r.m3u8Size = childContent;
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
		// Returns null when there are no child nodes, but an empty array when children exist and
		// none is named Resource, for example whitespace text only.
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
