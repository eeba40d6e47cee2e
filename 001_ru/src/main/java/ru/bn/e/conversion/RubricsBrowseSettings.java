/*
 * Holds browse settings as a JDOM document whose rubricsBrowseSettings root lists type elements,
 * each with operation elements holding a rubrics element of rubric elements. The three getters
 * walk that tree by name attribute and return names sorted by each element's order attribute
 * through the matching comparator. A lookup that finds no type or operation with the requested
 * name returns null rather than an empty list.
 */
package ru.bn.e.conversion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public final class RubricsBrowseSettings extends Document {

	public RubricsBrowseSettings(Document document) {
		Element original = null;
		if(document != null) {
			// The root is cloned because a JDOM element can belong to one document only, and
			// cloning leaves the passed document untouched; a document without a root throws
			// IllegalStateException, which falls back to an empty root.
			try {
				original = (Element)document.getRootElement().clone();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		if(original == null) {
			original = new Element("rubricsBrowseSettings");
		}
		this.setRootElement(original);
	}

	public RubricsBrowseSettings() {
		Element result = new Element("rubricsBrowseSettings");
		this.setRootElement(result);
	}

	/**
	 * Получить список наименований типов
	 */
	public final List getTypeNames() {
		
		List result = new ArrayList();

		Element rubricsBrowseSettings = this.getRootElement();
		
		List types = new ArrayList(rubricsBrowseSettings.getChildren("type"));
		// getChildren returns JDOM's live list, so a copy is sorted and this document's children stay as they are.
		Collections.sort(types, new TypeOrderComparator(this));
		
		for (Iterator i = types.iterator(); i.hasNext();) {
			Element type = (Element) i.next();
			
			String name = type.getAttributeValue("name");
			// Types without a name attribute are left out of the result.
			if(name != null) {
				result.add(name);
			}
		}
		
		return result;
	}

	/**
	 * Получить список операций типа
	 */
	public final List getOperationNames(String typeName) {
		
		List result = new ArrayList();
		
		Element rubricsBrowseSettings = this.getRootElement();
		
		List types = rubricsBrowseSettings.getChildren("type");
		Element type = null;
		for (Iterator i = types.iterator(); i.hasNext();) {
			Element candidate = (Element) i.next();
			
			String name = candidate.getAttributeValue("name");
			// The first type whose name equals typeName wins; a null typeName matches none.
			if (name != null && name.equals(typeName)) {
				type = candidate;
				break;
			}
		}
				
		if(type == null) {
			return null;
		}

		// Copied before sorting, as the type list is, so the document's own child order stays
		// unchanged.
		List operations = new ArrayList(type.getChildren("operation"));
		Collections.sort(operations, new OperationOrderComparator(this));

		for (Iterator i = operations.iterator(); i.hasNext();) {
			Element operation = (Element) i.next();

			String name = operation.getAttributeValue("name");
			if(name != null) {
				result.add(name);
			}
		}

		return result;
	}

	/**
	 * Получить список рубрик для поиска.
	 */
	public final List getRubricNames(String typeName, String oprationName) {
		
		List result = new ArrayList();

		Element rubricsBrowseSettings = this.getRootElement();
		
		List types = rubricsBrowseSettings.getChildren("type");
		Element type = null;
		for (Iterator i = types.iterator(); i.hasNext();) {
			Element candidate = (Element) i.next();
			
			String name = candidate.getAttributeValue("name");
			if (name != null && name.equals(typeName)) {
				type = candidate;
				break;
			}
		}
				
		if(type == null) {
			return null;
		}

		List operations = type.getChildren("operation");
		Element operation = null;
		for (Iterator i = operations.iterator(); i.hasNext();) {
			Element candidate = (Element) i.next();
			
			String name = candidate.getAttributeValue("name");
			// Operation matching mirrors the type match: the first equal name, else null.
			if (name != null && name.equals(oprationName)) {
				operation = candidate;
				break;
			}
		}
				
		if(operation == null) {
			return null;
		}
		
		// getChild returns the first rubrics child; its rubric children are copied and sorted by
		// order.
		Element rubrics = operation.getChild("rubrics");
		
		List rubricList = new ArrayList(rubrics.getChildren("rubric"));
		Collections.sort(rubricList, new RubricOrderComparator(this));

		for (Iterator i = rubricList.iterator(); i.hasNext();) {
			Element rubric =  (Element) i.next();

			String name = rubric.getAttributeValue("name");
			if(name != null) {
				result.add(name);
			}
		}

		return result;
	}
}
