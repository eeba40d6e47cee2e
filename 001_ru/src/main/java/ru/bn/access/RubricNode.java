/*
 * Node of a rubric tree built from identifier XML, holding a name pattern, a description and an
 * ordered child list. addChild also sets the child's parent link so the parser can climb back up,
 * and findChild serves path lookups from RubricTree.
 */
package ru.bn.access;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class RubricNode {
	private List children = new ArrayList();
	private String name;
	private String description = "";
	/**
	 * Set only by addChild, so it stays null for the root.
	 */
	private RubricNode parent = null;

	public RubricNode(RubricTree tree, String name) {
		this.name = name;
	}
	public final void setDescription(String description) {
		this.description = description;
	}
	public final String getDescription() {
		return description;
	}
	public final void addChild(RubricNode child) {
		children.add(child);
		child.parent = this;
	}
	public final RubricNode getParent() {
		return parent;
	}
	/**
	 * Equality and hash cover children, name and description but not parent. Including parent
	 * would recurse forever, since a parent compares its children.
	 */
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + (children == null ? 0 : children.hashCode());
		result = PRIME * result + (name == null ? 0 : name.hashCode());
		result = PRIME * result + (description == null ? 0 : description.hashCode());
		return result;
	}
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof RubricNode))
			return false;
		RubricNode other = (RubricNode) obj;
		if (children == null) {
			if (other.children != null)
				return false;
		} else if (!children.equals(other.children))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		return true;
	}
	public final RubricNode findChild(String name){
		for(Iterator i = children.iterator(); i.hasNext();){
			RubricNode child = (RubricNode)i.next();
			// The child's name acts as a regular expression against the requested name, so a child
			// named "12.*" matches "123". The first match in insertion order wins.
			if(name.matches(child.name)) return child;
		}
		return null;
	}
	public String toString() {
		StringBuilder result = new StringBuilder(10);
		result.append("имя: ");
		result.append(name);
		result.append("; рубрика: ");
		result.append(description);
		return result.toString(); 
	}
}
