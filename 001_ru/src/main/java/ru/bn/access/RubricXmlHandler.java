/*
 * SAX handler that builds a RubricTree. An id element with a synt attribute adds a child under the
 * current node and makes it current, and a rubric element's name attribute becomes the current
 * node's description.
 */
package ru.bn.access;

import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class RubricXmlHandler extends DefaultHandler {
	private RubricTree tree;
	private RubricNode current;
	private RubricNode previous;
	/**
	 * Holds one entry per open id element, so an id without synt does not make its closing tag
	 * climb.
	 */
	private final Deque<Boolean> addedChild = new ArrayDeque<Boolean>();

	RubricXmlHandler(RubricTree tree) {
		super();
		this.tree = tree;
		this.current = tree.root;
		this.previous = null;
	}
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("id")) {
			boolean added = false;
			for (int i = 0; i < attributes.getLength(); i++) {
				if (attributes.getQName(i).equals("synt")) {
					previous = current;
					current = new RubricNode(tree, attributes.getValue(i));
					previous.addChild(current);
					added = true;
				}
			}
			addedChild.push(added);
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
			// Steps back up one level when an id closes, if it added a child when it
			// opened.
			if (addedChild.pop()) {
				current = current.getParent();
			}
		}
	}
}
