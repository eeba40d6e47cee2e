/*
 * Base for fields whose values come from a preset list, held here as templateValues.
 */
package bn.ra.domain.advs.fields;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Предназначен для полей, принимающих значение из
 * некоторого фиксированного набора.
 */
public abstract class ListField extends AbstractField {

	private List templateValues = new LinkedList();
	
	public List getTemplateValues() {
		return templateValues;
	}

	public void setTemplateValues(List tv) {
		if (tv != null) {
			// The stored list is a read-only view of the caller's list; a null argument gives a
			// new empty list.
			templateValues = Collections.unmodifiableList(tv);
		}
		else {
			templateValues = new LinkedList();
		}
	}

}
