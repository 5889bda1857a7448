package com.pellebex.appx;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Utilities for parsing, including helper methods for finding a particular
 * element or for gathering all elements.
 */
class AppXXMLUtils {

	private static String TAG = "XMLUtils";

	/**
	 * One factory and builder are shared by every call. DocumentBuilder is not thread-safe, so
	 * parses must not run on several threads at once.
	 */
	private static DocumentBuilderFactory dbf;
	private static DocumentBuilder db;

	/**
	 * This method will retrieve a Document object from a byte array.
	 * 
	 * @param byte[] data   	the data array containing the schema / presentation 
	 *							document
	 * @return Document 	    the parsed document, or null
	 */
	protected static Document getDocument(byte[] data) {
		Document document = null;

		// Null or empty input returns null without touching the parser.
		if (data == null || data.length == 0) {
			return null;
		}

		ByteArrayInputStream bis = new ByteArrayInputStream(data); 
		document = getDocument(bis);	
		return document;
	}  

	/**
	 * This method will retrieve a Document object from an InputStream.
	 * 
	 * @param InputStream is   	the stream containing the schema / presentation 
	 *							document
	 * @return Document 	    the parsed document, or null
	 */
	protected static Document getDocument(InputStream is) {
		Document document = null;


		try {
			if (dbf == null || db == null) {
				dbf = DocumentBuilderFactory.newInstance();	
				// keep external entities out where the parser supports it
				try {
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException ignored) {
				}
				db = dbf.newDocumentBuilder(); 
			}

			// Parse and I/O errors are logged and give null. The stream is left open for the
			// caller.
			document = db.parse(is);

		} catch (ParserConfigurationException e) {
			AppXLog.e(TAG, "ParserConfigurationException: " + Log.getStackTraceString(e));
		} catch (IOException e) {
			AppXLog.e(TAG, "IOException: " + Log.getStackTraceString(e));
		} catch (SAXException e) {
			AppXLog.e(TAG, "SAXException: " + Log.getStackTraceString(e));
		}

		return document;
	}   

	/**
	 * This method will get the text of a node. For a Text node it returns its
	 * value; otherwise it concatenates the text of all child nodes.
	 * It returns null for a null node.
	 *  
	 * @param Node  node	node object
	 * @return String 	    return the node text 
	 */
	protected static String getNodeText(Node node) {  
		String result = null;
		if (node == null) {
			return null;
		}

		// CDATA sections are Text nodes too. For <a>x<b>y</b></a> the result is "xy", and a
		// comment node adds "".
		if (node instanceof Text) {  
			result = node.getNodeValue();  
		} else {
			StringBuffer sb = new StringBuffer();
			NodeList children = node.getChildNodes(); 
			for (int i=0; i < children.getLength(); ++i) {
				sb.append(getNodeText(children.item(i)));
			}
			return sb.toString();			
		}
		return result;
	}

	/**
	 * Gets the children with a particular tag name, at their child positions.
	 * 
	 * @param element
	 * @param name   	
	 * @return Element []    return the children array  
	 */
	protected static Element[] getChildren(Element element, String name) {   
		if (element == null) {
			return null;
		}

		NodeList children = element.getChildNodes();
		int nLen = children.getLength();
		// The array has one slot per child node, text nodes included, and only matching elements
		// fill their slot. For example, children [text, <a>, text, <a>] with name "a" give [null,
		// a, null, a], so callers must skip nulls.
		Element[] nodeList = new Element[nLen];   
		for (int i=0; i < nLen; i++) {
			Node node = children.item(i);
			if (node instanceof Element && node.getNodeName().equals(name)) {
				Element foundElement = (Element)node;
				nodeList[i] = foundElement;
			}  
		}
		return nodeList;
	}

	/**
	 * Gets all the children which match a particular tag name
	 * 
	 * @param element
	 * @return list of elements
	 */
	protected static ArrayList<Element> getChildElements(Element element,
			String tagName) {
		if (element == null) {
			return null;
		}
		
		// Only direct children are returned, in document order. An element with no matches gives
		// an empty list, and a null element gives null.
		NodeList nodeList = element.getChildNodes();
		ArrayList<Element> foundList = new ArrayList<Element>();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				if (node.getNodeName().equals(tagName)) {					
					foundList.add((Element)node);
				}
			}
		}
		return foundList;
	}
	
	/**
	 * Gets all the child elements
	 * 
	 * @param element
	 * @return list of elements
	 */
	protected static ArrayList<Element> getChildElements( Element element ) {
		
		if (element == null) {
			return null;
		}
		
		NodeList nodeList = element.getChildNodes();
		ArrayList<Element> foundList = new ArrayList<Element>();
		
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				foundList.add((Element)node);
			}
		}
		return foundList;
	}
	
	
	/**
	 * Gets the children with a particular tag name and attribute value,
	 * at their child positions.
	 * 
	 * @param element
	 * @param name
	 * @param attrName
	 * @param attrValue
	 */
	protected static Element[] getChildrenWithAttribute(Element element, String name, String attrName, String attrValue) {   
		if (element == null) {
			return null;
		}

		NodeList children = element.getChildNodes();
		int nLen = children.getLength();
		// This uses the same positional layout as getChildren, and a slot is filled only when the
		// attribute value matches too.
		Element[] nodeList = new Element[nLen];   
		for (int i=0; i < nLen; i++) {
			Node node = children.item(i);
			if (node instanceof Element && node.getNodeName().equals(name)) {
				Element foundElement = (Element)node;
				if (foundElement.getAttribute(attrName).equals(attrValue)) {
					nodeList[i] = foundElement;
				}
			}  
		}
		return nodeList;
	}

	/**
	 * If there are multiple elements of the same name, this returns the first
	 * child with a particular name.
	 * 
	 * @param element
	 * @param name
	 */
	protected static Element getChild(Element element, String name) {
		if (element == null) {
			return null;
		}

		NodeList children = element.getChildNodes();
		// Returns the first match in document order, and nested elements are not searched.
		for (int i=0; i<children.getLength(); i++) {
			Node node = children.item(i);
			if (node instanceof Element && node.getNodeName().equals(name)) {
				return (Element)node;
			}					
		}		
		return null;
	}


	/**
	 * This method only checks that one of the children of 'element' matches
	 * 'name' and that one matches the attribute and it's name/value parameters.
	 * 
	 * @param element
	 * @param name - the name of the child that contains the attribute
	 * @param attrName - an attribute name within 'name'
	 * @param attrValue - an attribute value associated with the attribute name
	 */
	protected static Element getChildWithAttribute(Element element, String name, String attrName, String attrValue) {		
		if (element == null) {
			return null;
		}

		NodeList children = element.getChildNodes();
		for (int i=0; i<children.getLength(); i++) {
			Node node = children.item(i);
			if (node instanceof Element && node.getNodeName().equals(name)) {
				Element foundElement = (Element)node;
				if (foundElement.getAttribute(attrName).equals(attrValue)) {
					return (Element)node;
				}
			}
		}		
		return null;
	}	

	/**
	 * Like the method above, but with deepSearch set it searches all
	 * descendants of 'element' instead of only its children.
	 * 
	 * @param element
	 * @param name - the name of the child that contains the attribute
	 * @param attrName - an attribute name within 'name'
	 * @param attrValue - an attribute value associated with the attribute name
	 */
	protected static Element getChildWithAttribute(Element element, String name, String attrName, String attrValue, boolean deepSearch) {		
		if (element == null) {
			return null;
		}

		if (deepSearch) {
			// Searches all descendants in document order, not the element itself, and returns the
			// first hit.
			NodeList children = element.getElementsByTagName(name);
			for (int i=0; i<children.getLength(); i++) {
				Node node = children.item(i);
				if (node instanceof Element && node.getNodeName().equals(name)) {
					Element foundElement = (Element)node;
					// getAttribute yields "" for a missing attribute, so an attrValue of "" also
					// matches elements without it.
					if (foundElement.getAttribute(attrName).equals(attrValue)) {
						return (Element)node;
					}
				}
			}		

			return null;
		}

		return getChildWithAttribute(element, name, attrName, attrValue);
	}	
}
