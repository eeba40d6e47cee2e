package ru.bn.access;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Each id element with a synt attribute adds a child under the current node, and a rubric name
 * sets that node's description.
 */
final class RubricXmlHandler extends DefaultHandler {
	private RubricTree tree;
	private RubricNode current;
	private RubricNode previous;

	RubricXmlHandler(RubricTree tree) {
		super();
		this.tree = tree;
		this.current = tree.root;
		this.previous = null;
	}
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("id")) {
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getQName(i).equals("synt")) {
					previous = current;
					current = new RubricNode(tree, attributes.getValue(i));
					previous.addChild(current);
				}
			}
		}
		else if (qName.equals("rubric")) {
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getQName(i).equals("name")) {
					current.setDescription(attributes.getValue(i));
				}
			}
		}
	}

	public final void endElement(String uri, String localName, String qName) {
		if (qName.equals("id")) {
			// Steps back up one level when an id closes, pairing with the child added when it
			// opened.
			current = current.getParent();
		}
	}
}
