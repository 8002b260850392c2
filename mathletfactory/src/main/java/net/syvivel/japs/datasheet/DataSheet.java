package net.syvivel.japs.datasheet;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * An XML document of an exercise. Its elements are found by paths of element names below the
 * root, such as "common/problem/vector_1"; the element on a path holds its content, a MathML
 * element.
 */
public class DataSheet
{
    private final Document m_document;

    /** An empty datasheet. */
    public DataSheet()
    {
        m_document = builder().newDocument();
        m_document.appendChild(m_document.createElement("datasheet"));
    }

    /** Reads the datasheet from the file. */
    public DataSheet(File file) throws IOException
    {
        try
        {
            m_document = builder().parse(file);
        }
        catch (SAXException e)
        {
            throw new IOException(file + ": " + e.getMessage(), e);
        }
    }

    private static DocumentBuilder builder()
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        }
        catch (ParserConfigurationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The element on the path, or null. */
    public Element getElement(String path)
    {
        Element element = m_document.getDocumentElement();
        for (String name : path.split("/"))
            if ((element = child(element, name)) == null)
                return null;
        return element;
    }

    /** The content of the element on the path (its first child element), or null. */
    public Element getContent(String path)
    {
        Element element = getElement(path);
        return element == null ? null : child(element, null);
    }

    /**
     * Makes a copy of the content the only content of the element on the path; the elements of
     * the path are created where missing.
     */
    public void setContent(String path, Element content)
    {
        Element element = m_document.getDocumentElement();
        for (String name : path.split("/"))
        {
            Element next = child(element, name);
            element = next != null ? next : (Element) element.appendChild(m_document.createElement(name));
        }
        while (element.hasChildNodes())
            element.removeChild(element.getFirstChild());
        element.appendChild(m_document.importNode(content, true));
    }

    /** Writes the datasheet to the file (unindented, since MathML numbers are mixed content). */
    public void write(File file) throws IOException
    {
        try
        {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(m_document), new StreamResult(file));
        }
        catch (TransformerException e)
        {
            throw new IOException(e);
        }
    }

    /** The first child element of the name, or of any name where the name is null. */
    private static Element child(Element parent, String name)
    {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (name == null || n.getNodeName().equals(name)))
                return (Element) n;
        return null;
    }
}
