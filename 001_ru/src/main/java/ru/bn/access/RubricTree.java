/*
 * Parses an identifier XML file into RubricNodes under a synthetic root and answers lookups by
 * semicolon-separated path. The constructor drives a SAX parse with RubricXmlHandler, which
 * attaches nodes as elements arrive.
 */
package ru.bn.access;

import java.io.FileInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class RubricTree {
	RubricNode root;
	
	public RubricTree(String fileName) {
		root = new RubricNode(this, "root");
		try (FileInputStream in = new FileInputStream(fileName)) {
			InputSource xmlSource = new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();

			XMLReader xmlReader = saxParser.getXMLReader();
			// Validation and external entities are off and input is read as UTF-8. Any failure,
			// including a missing file, is only printed, keeping the nodes built so far.
			xmlReader.setFeature("http://xml.org/sax/features/validation", false);
			xmlReader.setFeature("http://apache.org/xml/features/allow-java-encodings",
					true);
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setContentHandler(new RubricXmlHandler(this));
			xmlSource.setEncoding("UTF-8");
			xmlReader.parse(xmlSource);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the description of the deepest node reached when a segment has no match. For "A; B;
	 * C" with A and B found but not C, it returns B's description; a fully matched path returns an
	 * empty string.
	 */
	public final String findRubric(String path){
		String[] names = path.split(";");
		RubricNode node = root;
		for (Integer i = 0; i < names.length; i++) {
			RubricNode child = node.findChild(names[i].trim());
			if(child == null) {
				return node.getDescription();
			}
			node = child;
		}
		return "";
	}
	public int hashCode() {
		int result = 1;
		result = 31 * result + (root == null ? 0 : root.hashCode());
		return result;
	}
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof RubricTree))
			return false;
		RubricTree other = (RubricTree) obj;
		if (root == null) {
			if (other.root != null)
				return false;
		} else if (!root.equals(other.root))
			return false;
		return true;
	}
}
