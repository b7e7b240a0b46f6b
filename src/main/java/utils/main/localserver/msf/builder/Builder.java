/*
 * Turns a Course, itself a Resource, into a DOM tree under one Course root element with a Version
 * attribute. buildCourse stores the target document in the doc field, and every private builder
 * creates its nodes from that field, so buildCourse must run first. An optional FileSystem block
 * of nested Dir and File elements comes before a single Resource element, which buildResourse
 * fills by recursing into child resources.
 */
package utils.main.localserver.msf.builder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import utils.main.localserver.msf.config.Constant;
import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.FSDir;
import utils.main.localserver.msf.config.FSFile;
import utils.main.localserver.msf.config.Resource;

/**
 * @description:根据 Course 元素生成 xml
 * 
 */
public class Builder {
    /**
     * Document shared by all builders during one buildCourse call; each call replaces it.
     */
    private Document doc;

    /**
     * Appends the Course root to the given document and returns that same document; a DOM document
     * holds only one root element, so a document that already has one makes appendChild throw.
     */
    public Document buildCourse(Document document, Course course) {
        doc = document;
        Element element = doc.createElement("Course");
        // Version is a double, so it is written in Java's double form, e.g. 2 becomes "2.0".
        element.setAttribute(Constant.ATTR_ID_VERSION, "" + course.version);
        if (course.fileSystem != null) {
            element.appendChild(buildFileSystem(course.fileSystem));
        }
        element.appendChild(buildResourse(course));
        doc.appendChild(element);
        return doc;
    }

    private Element buildFileSystem(FSDir fileSystem) {
        Element element = doc.createElement(Constant.NODE_FILE_SYSTEM);
        if (fileSystem.dirs != null) {
            element.appendChild(buildDirs(fileSystem.dirs));
        }
        if (fileSystem.files != null) {
            element.appendChild(buildFiles(fileSystem.files));
        }
        return element;
    }

    /**
     * Writes one Dirs wrapper per array level; each Dir carries Id and Name attributes and
     * recurses, so a directory two levels down sits under Dirs/Dir/Dirs/Dir, with its Files
     * element after its subdirectories.
     */
    private Element buildDirs(FSDir[] dirs) {
        Element element = doc.createElement(Constant.NODE_DIRS);
        for (FSDir dir : dirs) {
            Element childElement = doc.createElement(Constant.NODE_DIR);
            childElement.setAttribute(Constant.NODE_ID, dir.id);
            childElement.setAttribute(Constant.ATTR_ID_NAME, dir.name);
            if (dir.dirs != null) {
                Element subChildElement = buildDirs(dir.dirs);
                childElement.appendChild(subChildElement);
            }
            if (dir.files != null) {
                Element subChildElement = buildFiles(dir.files);
                childElement.appendChild(subChildElement);
            }
            element.appendChild(childElement);
        }
        return element;
    }

    private Element buildFiles(FSFile[] files) {
        Element element = doc.createElement(Constant.NODE_FILES_PATH);
        for (FSFile file : files) {
            Element childElement = doc.createElement(Constant.NODE_FILE);
            childElement.setAttribute(Constant.ATTR_ID_FS_ID, file.id);
            childElement.setAttribute(Constant.ATTR_ID_NAME, file.name);
            // Offset and length are stored as decimal text attributes.
            childElement.setAttribute(Constant.ATTR_ID_OFFSET, "" + file.offset);
            childElement.setAttribute(Constant.ATTR_ID_LENGTH, "" + file.length);
            element.appendChild(childElement);
        }
        return element;
    }

    /**
     * Emits children in a fixed order (Title, Id, Type, properties, Content, Sequence, Contains,
     * ReferencePath, Resources), skipping any null field and a sequence of -1.
     */
    private Element buildResourse(Resource resource) {
        Element element = doc.createElement(Constant.NODE_RESOURCE);

        if (resource.title != null) {
            Element titleElement = doc.createElement(Constant.NODE_TITLE);
            titleElement.setTextContent(resource.title);
            element.appendChild(titleElement);
        }

        if (resource.id != null) {
            Element idElement = doc.createElement(Constant.NODE_ID);
            idElement.setTextContent(resource.id);
            element.appendChild(idElement);
        }

        if (resource.resourceType != null) {
            Element typeElement = doc.createElement(Constant.NODE_TYPE);
            typeElement.setTextContent(resource.resourceType);
            element.appendChild(typeElement);
        }

        if (resource.propertyBag != null) {
            // Each property key becomes an element name as is, so a key that is not a valid XML
            // name makes createElement throw; values go through String.valueOf, so a null value
            // becomes the text "null".
            for (String key : resource.propertyBag.keySet()) {
                Element propertyElement = doc.createElement(key);
                propertyElement.setTextContent(String.valueOf(resource.getParam(key)));
                element.appendChild(propertyElement);
            }
        }

        // Presence is tested on content, but the text written is contentBackup.
        if (resource.content != null) {
            Element contentElement = doc.createElement(Constant.NODE_CONTENT);
            contentElement.setTextContent(resource.contentBackup);
            element.appendChild(contentElement);
        }

        if (resource.sequence != -1) {
            Element sequenceElement = doc.createElement(Constant.NODE_SEQUENCE);
            sequenceElement.setTextContent("" + resource.sequence);
            element.appendChild(sequenceElement);
        }

        if (resource.referenceIds != null) {
            Element containsElement = doc.createElement(Constant.NODE_CONTAINS);
            for (String referenceId : resource.referenceIds) {
                Element referenceIdElement = doc.createElement(Constant.NODE_REFERENCE_ID);
                referenceIdElement.setTextContent(referenceId);
                containsElement.appendChild(referenceIdElement);
            }
            element.appendChild(containsElement);
        }

        if (resource.referencePath != null) {
            Element referencePathElement = doc.createElement(Constant.NODE_REFERENCE);
            referencePathElement.setTextContent("" + resource.referencePath);
            element.appendChild(referencePathElement);
        }

        // Children are built by this same method, so the nesting of Resources elements follows the
        // resource tree.
        if (resource.resources != null) {
            Element resourcesElement = doc.createElement(Constant.NODE_RESOURCES);
            for (Resource childRes : resource.resources) {
                Element resourceElement = buildResourse(childRes);
                resourcesElement.appendChild(resourceElement);
            }
            element.appendChild(resourcesElement);
        }

        return element;
    }

}
