/*
 * Contract for a node in a tree of field values: text access, a parent link, ordered child links,
 * and change notices passed up to parents and down to children.
 */
package ru.bn.e.b.index;

public interface FieldNode extends Comparable {

	public String getTextValueForHuman();
	
	public String getTextValue();	
	
	public void setValue(String value);

	public FieldNode getParent();

	public void notifyUpperLevel();
	
	public void notifyLowerLevel();
	
	public void childWasChanged(FieldNode child);

	public void parentWasChanged();
	
	public void removeChild(FieldNode child);
	
	public boolean setParent(FieldNode parent);

	public void removeParent();

	public boolean setChild(int order, FieldNode child);
	
	public FieldNode getChild(int order);
}
