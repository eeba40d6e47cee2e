/*
 * Keeps advertisement display settings as a JDOM XML tree, which this document subclass both
 * stores and edits in place. Settings are grouped by numbered formats, then by named rubrics, and
 * each rubric holds column, sort, grid and font entries; a global font list sits under common
 * options. Public getters mostly return detached clones, so edits to their results do not reach
 * the tree. Setters instead find the live element through private lookups that report a missing
 * level with a checked exception. Each setter catches that exception, rebuilds the missing level
 * (often by replacing it with an empty one), looks the element up again, and only then writes
 * attributes.
 */
package ru.bn.e.conversion;

import bn.ra.report.FontStyle;

import java.awt.Font;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

import ru.bn.e.b.exceptions.rubric.ColumnsElementException;
import ru.bn.e.b.exceptions.rubric.FormatElementException;
import ru.bn.e.b.exceptions.rubric.OptionsElementException;
import ru.bn.e.b.exceptions.rubric.RubricElementException;
import ru.bn.e.b.exceptions.rubric.SortColumnsElementException;

/**
 * The root advertisementsRepresentationOptions holds formats with format children keyed by index,
 * and commonOptions with a fonts list keyed by destination. Each format holds rubric children
 * keyed by name. A rubric may hold columns and sort sections whose column children are keyed by
 * fieldName, a grid child, and its own fonts keyed by destination. Keys are compared by exact
 * string equality, and only the first match in document order is used.
 */
public final class AdvertisementOptions extends Document {

	/**
	 * Copies the root of the given document instead of sharing it, because a JDOM element that
	 * already has a parent cannot become another document's root. A null document, or one without
	 * a root, leaves this one empty until ensureStructure builds the default tree.
	 */
	public AdvertisementOptions(Document options) {
		Element root;
		if (options != null) {
			try {
				if ((root = options.getRootElement()) != null) {
					setRootElement((Element)root.clone());
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		// Runs in both cases, so a copied tree that lacks formats, commonOptions or fonts, or has
		// a differently named root, is brought to the expected shape.
		ensureStructure();
	}

	/**
	 * Starts with no root; ensureStructure then creates the default root with ver=1 and its empty
	 * sections.
	 */
	public AdvertisementOptions() {

		ensureStructure();
	}

	/**
	 * Repairs the tree by adding only missing pieces and never removing existing children, so
	 * calling it again after any edit is harmless. A fresh root gets ver=1, but a renamed root
	 * keeps whatever attributes it had.
	 */
	private void ensureStructure() {
		Element root = null;
		try {
			// JDOM throws IllegalStateException when no root has been set, which is the normal
			// case for the no-argument constructor; root then stays null and is created below.
			root = getRootElement();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		if (root == null) {
			root = new Element("advertisementsRepresentationOptions");
			root.setAttribute("ver", "1");
			setRootElement(root);
		}
		String rootName;
		// A copied root with another name is renamed in place, keeping its children, rather than
		// replaced.
		if ((rootName = root.getName()) != null && !rootName.equals("advertisementsRepresentationOptions")) {
			root.setName("advertisementsRepresentationOptions");
		}
		Element formats;
		if ((formats = root.getChild("formats")) == null) {
			formats = new Element("formats");
			root.addContent(formats);
		}
		Element commonOptionsElement;
		if ((commonOptionsElement = root.getChild("commonOptions")) == null) {
			commonOptionsElement = new Element("commonOptions");
			root.addContent(commonOptionsElement);
		}
		Element fontsElement;
		if ((fontsElement = commonOptionsElement.getChild("fonts")) == null) {
			fontsElement = new Element("fonts");
			commonOptionsElement.addContent(fontsElement);
		}
	}

	/**
	 * Returns a detached clone of the format whose index attribute equals the decimal text of
	 * index, so 3 matches index="3" but not "03". Changes to the result do not reach this
	 * document, though putFormatElement can store it back. Null means no such format exists.
	 */
	public final Element getFormat(int index) {
		try {
			String strIndex = new Integer(index).toString();
			Element formatsElement;
			if ((formatsElement = getFormatsElement()) == null) {
				ensureStructure();
			}
			Element formatElement = findElement (getFormatsElement(), "format", "index", strIndex);
			if (formatElement != null) {
				return (Element)formatElement.clone();
			} else {
				return null;
			}
		} catch (OptionsElementException oe) {
			// OptionsElementException is checked but not declared here, so it leaves unchanged
			// through sneakyThrow.
			throw AdvertisementOptions.<RuntimeException>sneakyThrow(oe);
		}
	}

	/**
	 * Scans the direct children with the given name and returns the first whose attribute equals
	 * value exactly. It returns null when nothing matches, the attribute is absent or value is
	 * null. parent must not be null because getChildren is called on it directly.
	 */
	private static Element findElement (Element parent, String name, String attribute, String value) {
		Element result = null;
		List elements = parent.getChildren(name);
		Iterator i = elements.iterator();
		while(i.hasNext()) {
			Element element = (Element)i.next();
			String val;
			if ((val = element.getAttributeValue(attribute)) != null && val.equals(value)) {
				result = element;
				break;
			}
		}
		return result;
	}

	/**
	 * Always discards any existing format with this index, including all its rubrics, and appends
	 * an empty one at the end of formats. The result is a clone, so callers that need the stored
	 * format, such as putRubric, look it up again with getFormatElement.
	 */
	public final Element replaceFormat(int index) {
		Element formatsElement = null;
		try {
			formatsElement = getFormatsElement();
		} catch (OptionsElementException e) {
			// resetRoot leaves a bare root with no formats, so the retry returns null and the
			// block below adds a new formats element.
			resetRoot();
			try {
				formatsElement = getFormatsElement();
			} catch (OptionsElementException e1) {
				e1.printStackTrace();
			}
		}

		// Creates formats directly rather than through ensureStructure, so after a resetRoot the
		// commonOptions section stays absent until getFonts or ensureStructure runs.
		if (formatsElement == null) {
			formatsElement = null;
			try {
				formatsElement = getFormatsElement();
			} catch (OptionsElementException e1) {
				e1.printStackTrace();
				resetRoot();
			}
			Element root = getRootElementSafe();
			if (formatsElement != null) {
				root.removeContent(formatsElement);
			}
			formatsElement = new Element("formats");
			root.addContent(formatsElement);
		}
		String strIndex = new Integer(index).toString();
		Element formatElement;
		if ((formatElement = findElement(formatsElement, "format", "index", strIndex)) != null) {
			formatsElement.removeContent(formatElement);
		}
		// The new format carries only its index attribute; rubrics are added to it later by
		// putRubric.
		formatElement = new Element("format");
		formatElement.setAttribute("index", strIndex);
		formatsElement.addContent(formatElement);
		return (Element)formatElement.clone();
	}

	/**
	 * Returns the live formats element, or null when the root has no formats child; the checked
	 * exception covers a null result from getRootElementSafe.
	 */
	private Element getFormatsElement() throws OptionsElementException {
		Element root;
		if ((root = getRootElementSafe()) == null) {
			throw new OptionsElementException();
		}
		return root.getChild("formats");
	}

	/**
	 * The first call only probes for a missing root; if it fails, ensureStructure installs the
	 * default tree so that the second call returns it.
	 */
	private Element getRootElementSafe() {
		try {
			getRootElement();
		} catch (RuntimeException e) {
			e.printStackTrace();
			ensureStructure();
		}
		return getRootElement();
	}

	/**
	 * Replaces the whole tree with a bare root that has no ver attribute and no children, dropping
	 * every format, rubric and common font. Later lookups then return null, and ensureStructure or
	 * the caller's own creation code rebuilds the sections that are needed.
	 */
	public final void resetRoot() {
		setRootElement(new Element("advertisementsRepresentationOptions"));
	}

	/**
	 * Looks inside a clone from getFormat, so the rubric returned is a detached copy. A missing
	 * format raises FormatElementException, rethrown undeclared, while a missing rubric yields
	 * null.
	 */
	public final Element getRubric(int formatIndex, String name) {
		try {
			Element formatElement;
			if ((formatElement = getFormat(formatIndex)) == null) {
				throw new FormatElementException(formatIndex);
			}
			Element rubricElement;
			if ((rubricElement = findElement(formatElement, "rubric", "name", name))  != null) {
				return (Element)rubricElement.clone();
			} else {
				return null;
			}
		} catch (FormatElementException fe) {
			throw AdvertisementOptions.<RuntimeException>sneakyThrow(fe);
		}
	}

	/**
	 * Always replaces any rubric of that name with an empty one, losing its columns, sort, grid
	 * and fonts, so it suits only cases where the rubric is absent or may be wiped. A missing
	 * format is created by replaceFormat. The return value is a clone of the new rubric.
	 */
	public final Element putRubric(int formatIndex, String rubricName) {
		Element rubricElement = new Element("rubric");
		rubricElement.setAttribute("name", rubricName);
		try {
			if (rubricElement == null) {
				throw new RubricElementException(formatIndex, rubricName);
			}
			Element formatElement = null;
			try {
				formatElement = getFormatElement(formatIndex);
			} catch (OptionsElementException e1) {
				e1.printStackTrace();
				// After resetRoot the root has no formats, so formatElement stays null and the
				// block below rebuilds the format.
				resetRoot();
			}
			if (formatElement == null) {
				// replaceFormat returns a detached clone, so the live format is fetched again
				// before the rubric is added to it.
				formatElement = replaceFormat(formatIndex);
				try {
					formatElement = getFormatElement(formatIndex);
				} catch (OptionsElementException e1) {
					e1.printStackTrace();
				}
			}
			Element oldRubricElement;
			if ((oldRubricElement = findElement(formatElement, "rubric", "name", rubricName)) != null) {
				formatElement.removeContent(oldRubricElement);
			}
			formatElement.addContent(rubricElement);
		} catch (RubricElementException e) {
			e.printStackTrace();
		}
		return (Element)rubricElement.clone();
	}

	/**
	 * The column comes from the clone built by getColumns, so it is detached and edits to it do
	 * not reach the document; the set methods change stored columns. Every failure, including a
	 * missing columns section, format or rubric, is rethrown unchanged and undeclared.
	 */
	public final Element getColumn(int formatIndex, String rubricName, String columnName) {
		try {
			Element columns;
			if ((columns = getColumns(formatIndex, rubricName)) == null) {
				throw new ColumnsElementException(formatIndex, rubricName);
			}
			Element column;
			if ((column = findElement(columns, "column", "fieldName", columnName)) != null) {
				return column;
			} else {
				return null;
			}
		} catch (Exception re) {
			throw AdvertisementOptions.<RuntimeException>sneakyThrow(re);
		}
	}

	/**
	 * Returns a clone of the rubric's columns, or null when the rubric has none. A missing rubric
	 * raises RubricElementException, and a missing format arrives undeclared from getRubric.
	 */
	private Element getColumns(int formatIndex, String rubricName)
			throws RubricElementException, OptionsElementException, FormatElementException {
		Element rubricElement;
		if ((rubricElement = getRubric(formatIndex, rubricName)) == null) {
			throw new RubricElementException(formatIndex, rubricName);
		}
		Element columns;
		if ((columns = rubricElement.getChild("columns")) != null) {
			return (Element)columns.clone();
		} else {
			return null;
		}
	}

	/**
	 * Replaces any column with this fieldName by an empty one, dropping its show, order, title,
	 * width and font settings; getOrCreateColumn calls it only after finding the column absent.
	 * Each catch repairs the level that failed but leaves columnsElement null, so the block below
	 * then creates the section and fetches it live.
	 */
	public final void putColumn(int formatIndex, String rubricName, String columnName) {
		Element columnsElement = null;
		try {
			columnsElement = getColumnsElement(formatIndex, rubricName);
		} catch (OptionsElementException e1) {
			e1.printStackTrace();
			resetRoot();
		} catch (FormatElementException e1) {
			e1.printStackTrace();
			replaceFormat(formatIndex);
		} catch (RubricElementException e1) {
			e1.printStackTrace();
			putRubric(formatIndex, rubricName);
		}
		if (columnsElement == null) {
			resetColumns(formatIndex, rubricName);
			try {
				columnsElement = getColumnsElement(formatIndex, rubricName);
			} catch (OptionsElementException e1) {
				e1.printStackTrace();
			} catch (FormatElementException e1) {
				e1.printStackTrace();
			} catch (RubricElementException e1) {
				e1.printStackTrace();
			}
		}
		Element oldColumnElement;
		if ((oldColumnElement = findElement(columnsElement, "column", "fieldName", columnName)) != null) {
			columnsElement.removeContent(oldColumnElement);
		}
		Element columnElement = new Element("column");
		columnElement.setAttribute("fieldName", columnName);
		columnsElement.addContent(columnElement);
	}
	/**
	 * Replaces the rubric's columns with an empty element and returns a clone of it, creating the
	 * format and rubric along the way if needed. Stored columns are lost, so callers use it only
	 * where the section is missing or the rubric has just been made.
	 */
	public final Element resetColumns(int formatIndex, String rubricName) {
		Element rubricElement = null;
		try {
			rubricElement = getRubricElement(formatIndex, rubricName);
		} catch (OptionsElementException e1) {
			e1.printStackTrace();
			resetRoot();
		} catch (FormatElementException e1) {
			e1.printStackTrace();
			replaceFormat(formatIndex);
		}
		if (rubricElement == null) {
			// putRubric returns a clone, so the live rubric is fetched again before its children
			// are changed.
			rubricElement = putRubric(formatIndex, rubricName);
			try {
				rubricElement = getRubricElement(formatIndex, rubricName);
			} catch (OptionsElementException e1) {
				e1.printStackTrace();
			} catch (FormatElementException e1) {
				e1.printStackTrace();
			}
		}
		Element oldColumns;
		if ((oldColumns = rubricElement.getChild("columns")) != null) {
			rubricElement.removeContent(oldColumns);
		}
		oldColumns = new Element("columns");
		rubricElement.addContent(oldColumns);
		return (Element)oldColumns.clone();
	}

	/**
	 * Live counterpart of getRubric. It returns the stored rubric, returns null when the format
	 * exists but lacks the rubric, and raises FormatElementException when the format itself is
	 * missing.
	 */
	private Element getRubricElement(int formatIndex, String rubricName)
			throws FormatElementException, OptionsElementException {
		Element formatElement;
		if ((formatElement = getFormatElement(formatIndex)) == null) {
			throw new FormatElementException(formatIndex);
		}
		Element rubricElement;
		if ((rubricElement = findElement(formatElement, "rubric", "name", rubricName)) != null) {
			return rubricElement;
		} else {
			return null;
		}
	}

	/**
	 * Live counterpart of getFormat. A missing formats section is rebuilt by ensureStructure
	 * before the search, so that case yields null rather than an exception.
	 */
	private Element getFormatElement(int formatIndex) throws OptionsElementException {

		String strIndex = new Integer(formatIndex).toString();
		Element formatsElement;
		if ((formatsElement = getFormatsElement()) == null) {
			ensureStructure();
		}
		Element formatElement;
		if ((formatElement = findElement(getFormatsElement(), "format", "index", strIndex)) != null) {
			return formatElement;
		} else {
			return null;
		}
	}

	/**
	 * Returns the live global font element for the destination, or null. Unlike the format and
	 * rubric getters it does not clone, so edits to the result change the document.
	 */
	public final Element getFont(String destination) {
		Element fonts;
		if ((fonts = getFonts()) == null) {
			ensureStructure();
		}
		Element font;
		if ((font = findElement(getFonts(), "font", "destination", destination)) != null) {
			return font;
		} else {
			return null;
		}
	}

	/**
	 * Calls ensureStructure when commonOptions or its fonts child is missing and then reads both
	 * again, so the result is the live global fonts element.
	 */
	private Element getFonts() {
		Element commonOptions;
		Element root = getRootElementSafe();
		if ((commonOptions = root.getChild("commonOptions")) == null) {
			ensureStructure();
		}
		commonOptions = root.getChild("commonOptions");
		if (commonOptions.getChild("fonts") == null) {
			ensureStructure();
		}
		return commonOptions.getChild("fonts");
	}

	/**
	 * Replaces the global font for a destination; fontStyle must not be null. Name and size are
	 * written only when set, and bold and italic only when true, so a stored global font never
	 * carries bold="false".
	 */
	public final void setFont(String destination, FontStyle fontStyle) {
		Element fonts;
		if ((fonts = getFonts()) == null) {
			Element root = getRootElementSafe();
			if (root == null) {
				resetRoot();
			}
			Element commonOptions;
			if ((commonOptions = root.getChild("commonOptions")) == null) {
				commonOptions = new Element("commonOptions");
				root.addContent(commonOptions);
			}
			Element oldFonts;
			if ((oldFonts = commonOptions.getChild("fonts")) == null) {
				commonOptions.removeContent(oldFonts);
			}
			oldFonts = new Element("fonts");
			commonOptions.addContent(oldFonts);
		}


		Element fontElement;
		// getFont returns a live child of the same fonts element, so it can be removed directly
		// before the new font is appended at the end.
		if ((fontElement = getFont(destination)) != null) {
			fonts.removeContent(fontElement);
		}

		fontElement = new Element("font");
		fontElement.setAttribute("destination", destination);
		String name = fontStyle.getName();
		Integer size = fontStyle.getSize();
		boolean bold = fontStyle.isBold();
		boolean italic = fontStyle.isItalic();
		if (name != null) {
			fontElement.setAttribute("name", name);
		}
		if (size != null) {
			fontElement.setAttribute("size", size.toString());
		}
		if (bold) {
			fontElement.setAttribute("bold", "true");
		}
		if (italic) {
			fontElement.setAttribute("italic", "true");
		}
		fonts.addContent(fontElement);
	}

	/**
	 * Reads the sort child of a rubric clone from getRubric, so the element is detached. A missing
	 * rubric raises RubricElementException, and a missing format arrives undeclared.
	 */
	private Element getSort(int formatIndex, String rubricName)
			throws RubricElementException, OptionsElementException, FormatElementException {
		try {
			Element rubric;
			if ((rubric = getRubric(formatIndex, rubricName)) == null) {
				throw new RubricElementException(formatIndex, rubricName);
			}
			return rubric.getChild("sort");
		} catch (RubricElementException rubricName1) {
			throw rubricName1;
		}
	}

	/**
	 * Always replaces the rubric's sort child with an empty one and returns that live element, so
	 * existing sort entries are lost. Each call site reaches it only after finding the sort
	 * section missing or recreating the rubric. A missing format or rubric is created first, in
	 * the same way as in resetColumns.
	 */
	private Element ensureSort(int formatIndex, String rubricName) {
		Element rubricElement = null;
		Element sortElement;
		try {
			rubricElement = getRubricElement(formatIndex, rubricName);
		} catch (OptionsElementException e1) {
			e1.printStackTrace();
			resetRoot();
		} catch (FormatElementException e1) {
			e1.printStackTrace();
			replaceFormat(formatIndex);
		}
		if (rubricElement == null) {
			rubricElement = putRubric(formatIndex, rubricName);
			try {
				rubricElement = getRubricElement(formatIndex, rubricName);
			} catch (OptionsElementException e1) {
				e1.printStackTrace();
			} catch (FormatElementException e1) {
				e1.printStackTrace();
			}
		}
		if ((sortElement = rubricElement.getChild("sort")) != null) {
			rubricElement.removeContent(sortElement);
		}
		sortElement = new Element("sort");
		rubricElement.addContent(sortElement);
		return sortElement;
	}

	/**
	 * Returns the column children of a detached sort copy, so the list neither reflects later
	 * changes nor writes back. A rubric without a sort section raises SortColumnsElementException,
	 * and every failure is rethrown unchanged and undeclared.
	 */
	public final List getColumnElements(int formatIndex, String rubricName) {
		try {
			Element sort;
			if ((sort = getSort(formatIndex, rubricName)) == null) {
				throw new SortColumnsElementException(formatIndex, rubricName);
			}
			List columns;
			columns = sort.getChildren("column");
			return columns;
		} catch (Exception sc) {
			throw AdvertisementOptions.<RuntimeException>sneakyThrow(sc);
		}
	}

	/**
	 * Deletes the stored columns entry whose fieldName matches that of the given element, which
	 * may be a detached copy such as one from getColumn. Lookup failures are only logged.
	 */
	public final void removeColumn(int formatIndex, String rubricName, Element columns) {
		try {
			Element sort = getColumnsElement(formatIndex, rubricName);
			sort.removeContent(findElement(sort, "column", "fieldName", columns.getAttributeValue("fieldName")));
		} catch (OptionsElementException e) {
			e.printStackTrace();
		} catch (FormatElementException e) {
			e.printStackTrace();
		} catch (RubricElementException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Works like removeColumn but on the rubric's sort section. Matching is by fieldName, so a
	 * copy from getColumnElements or getSortedColumns works.
	 */
	public final void removeSortEntry(int formatIndex, String rubricName, Element columnSort) {
		try {
			Element sort = getSortElement(formatIndex, rubricName);
			sort.removeContent(findElement(sort, "column", "fieldName", columnSort.getAttributeValue("fieldName")));
		} catch (OptionsElementException e) {
			e.printStackTrace();
		} catch (FormatElementException e) {
			e.printStackTrace();
		} catch (RubricElementException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps only sort entries whose sort attribute is exactly "true" and orders them with an
	 * OrderComparator built on this options object. For example, entries A with sort=true, B with
	 * sort=false and C with no sort attribute give a list holding only A. The elements belong to a
	 * detached copy.
	 */
	public final List getSortedColumns(int formatIndex, String rubricName) {
		List sortedColumns;
		List columnElements = getColumnElements(formatIndex,  rubricName);
		sortedColumns = new LinkedList();
		Iterator i = columnElements.iterator();
		while(i.hasNext()) {
			Element columnElement = (Element)i.next();
			String attr;
			if ((attr = columnElement.getAttributeValue("sort")) != null && attr.equals("true")) {
				sortedColumns.add(columnElement);
			}
		}
		Collections.sort(sortedColumns, new OrderComparator(this));
		return sortedColumns;
	}

	/**
	 * Returns the field names of sorted columns flagged showSeparately="true", in sorted order.
	 * Entries that lack a fieldName are skipped, so the list can be shorter than getSortedColumns
	 * and its positions need not line up with it.
	 */
	public final List getSeparateFieldNames(int formatIndex, String rubricName) {
		List result = new LinkedList();
		List columns = getSortedColumns(formatIndex, rubricName);
		Iterator i = columns.iterator();
		while(i.hasNext()) {
			Element column = (Element)i.next();
			String attr;
			if ((attr = column.getAttributeValue("showSeparately")) != null && attr.equals("true")) {
				String fieldName;
				if ((fieldName = column.getAttributeValue("fieldName")) != null) {
					result.add(fieldName);
				}
			}
		}
		return result;
	}

	/**
	 * Returns one Boolean per sorted column, in the same order as getSortedColumns on an unchanged
	 * document, so index i describes the i-th sort key. Any reverse value other than exactly
	 * "true", including none, gives false.
	 */
	public final List getSortReverseFlags(int formatIndex, String rubricName) {
		List result = new LinkedList();
		List columns = getSortedColumns(formatIndex, rubricName);
		Iterator i = columns.iterator();
		while(i.hasNext()) {
			Element column = (Element)i.next();
			String attr;
			if ((attr = column.getAttributeValue("reverse")) != null && attr.equals("true")) {
				result.add(Boolean.valueOf(true));
			} else {
				result.add(Boolean.valueOf(false));
			}
		}
		return result;
	}

	/**
	 * Starts from -1 and keeps the largest format index, returning null when there are no formats
	 * or none parse. For indexes "0", "2" and "x", the "x" is logged and skipped and 2 is
	 * returned; if every index is -1 or lower the result is also null.
	 */
	public final Integer getMaxFormatIndex() {
		Element formatsElement;
		try {
			formatsElement = getFormatsElement();
		} catch (OptionsElementException e) {
			e.printStackTrace();
			return null;
		}
		List formats = formatsElement.getChildren("format");
		Iterator i = formats.iterator();
		Integer result = new Integer(-1);
		while(i.hasNext()) {
			String strIndex = ((Element)i.next()).getAttributeValue("index");
			try {
				// A missing index attribute also ends here as a NumberFormatException, because the
				// Integer constructor rejects null text.
				Integer index = new Integer(strIndex);
				if (index.intValue() > result.intValue()) {
					result = index;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if (result.intValue() != -1) {
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Stores the element as the format for its own index attribute, replacing any stored format
	 * with the same index and appending it at the end. The element is attached as it is, so it
	 * must not already have a parent. A clone from getFormat or replaceFormat qualifies, and later
	 * edits to that object then change the document.
	 */
	public final void putFormatElement(Element formatElement) {
		Element formatsElement;
		try {
			if ((formatsElement = getFormatsElement()) == null) {
				ensureStructure();
			}
			formatsElement = getFormatsElement();
			formatsElement.removeContent(findElement(formatsElement, "format", "index", formatElement.getAttributeValue("index")));
			formatsElement.addContent(formatElement);
		} catch (OptionsElementException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes show as "true" or "false" on the rubric's grid child, creating the format, rubric and
	 * grid as needed. Unlike columns and sort, an existing grid is kept and only its attribute
	 * changes.
	 */
	public final void setGridShown(int formatIndex, String rubric, boolean show) {
		Element rubricElement = null;
		try {
			rubricElement = getRubricElement(formatIndex, rubric);
		} catch (OptionsElementException e1) {
			e1.printStackTrace();
			resetRoot();
			// resetRoot drops every format, so the format is rebuilt at once before the rubric is
			// looked up again.
			replaceFormat(formatIndex);
		} catch (FormatElementException e1) {
			e1.printStackTrace();
			replaceFormat(formatIndex);
		}
		if (rubricElement == null) {
			rubricElement = putRubric(formatIndex, rubric);
			try {
				rubricElement = getRubricElement(formatIndex, rubric);
			} catch (OptionsElementException e) {
				e.printStackTrace();
			} catch (FormatElementException e) {
				e.printStackTrace();
			}
		}
		Element gridElement;
		if ((gridElement = rubricElement.getChild("grid")) == null) {
			gridElement = new Element("grid");
			rubricElement.addContent(gridElement);
		}
		if (show) {
			gridElement.setAttribute("show", "true");
		} else {
			gridElement.setAttribute("show", "false");
		}
	}


	/**
	 * Returns a detached clone of the rubric's fonts section, or null when the rubric has none.
	 * Its only caller is getFontsMap, which reads the clone without writing back.
	 */
	private Element getRubricFonts(int formatIndex, String rubric)
			throws RubricElementException, OptionsElementException, FormatElementException {

		try {

			Element rubricElement;

			if ((rubricElement = getRubric(formatIndex, rubric)) == null) {
				throw new RubricElementException(formatIndex, rubric);
			}

			Element fontsElement;
			if ((fontsElement = rubricElement.getChild("fonts")) != null) {
				return (Element)fontsElement.clone();
			} else {
				return null;
			}
		} catch (RubricElementException re) {
			throw re;
		}
	}

	/**
	 * Replaces the rubric's fonts section with an empty one, creating the format and rubric when
	 * missing. When the first lookup fails, putRubric runs in the catch and again below because
	 * rubricElement is still null. The second call replaces the first rubric, and both are empty.
	 */
	private void resetFonts(int formatIndex, String rubricName) {
		Element rubricElement = null;
		try {
			rubricElement = getRubricElement(formatIndex, rubricName);
		} catch (OptionsElementException e1) {
			e1.printStackTrace();
			putRubric(formatIndex, rubricName);
		} catch (FormatElementException e1) {
			e1.printStackTrace();
			putRubric(formatIndex, rubricName);
		}
		if (rubricElement == null) {
			rubricElement = putRubric(formatIndex, rubricName);
			try {
				rubricElement = getRubricElement(formatIndex, rubricName);
			} catch (OptionsElementException e1) {
				e1.printStackTrace();
			} catch (FormatElementException e1) {
				e1.printStackTrace();
			}
		}
		Element oldFonts;
		if ((oldFonts = rubricElement.getChild("fonts")) != null) {
			rubricElement.removeContent(oldFonts);
		}
		rubricElement.addContent(new Element("fonts"));
	}

	/**
	 * Returns the live fonts child of the rubric, or null when it is absent. A missing rubric
	 * raises RubricElementException and a missing format raises FormatElementException.
	 */
	private Element getFontsElement(int formatIndex, String rubricName)
			throws RubricElementException, OptionsElementException, FormatElementException {
		try {
			Element rubric;
			if ((rubric = getRubricElement(formatIndex, rubricName)) == null) {
				throw new RubricElementException(formatIndex, rubricName);
			}
			return rubric.getChild("fonts");
		} catch (RubricElementException fe) {
			throw fe;
		}
	}

	/**
	 * Column display settings live in the rubric's columns section, separate from the sort entries
	 * that setColumnSort and the sort setters edit.
	 */
	public final void setColumnShow(int formatIndex, String rubrickName, String fieldName, boolean show) {
		Element column = getOrCreateColumn(formatIndex, rubrickName, fieldName);
		String showStr = "false";
		if (show) {
			showStr = "true";
		}
		column.setAttribute("show", showStr);
	}

	/**
	 * Live column lookup: it raises ColumnsElementException when the rubric has no columns section
	 * and returns null when that section lacks the field.
	 */
	private Element getColumnElement(int formatIndex, String rubricName, String fieldName)
			throws ColumnsElementException, RubricElementException, OptionsElementException, FormatElementException {
		Element elements;
		if ((elements = getColumnsElement(formatIndex, rubricName)) == null) {
			throw new ColumnsElementException(formatIndex, rubricName);
		}
		Element column;
		if (((column = findElement(elements, "column", "fieldName", fieldName)) != null)) {
			return column;
		} else {
			return null;
		}
	}

	/**
	 * Returns the live columns section of the rubric, or null when it is absent; a missing rubric
	 * raises RubricElementException.
	 */
	private Element getColumnsElement(int formatIndex, String rubricName)
			throws RubricElementException, OptionsElementException, FormatElementException {
		try {
			Element rubricElement;
			if ((rubricElement = getRubricElement(formatIndex, rubricName)) == null) {
				throw new RubricElementException(formatIndex, rubricName);
			}
			return rubricElement.getChild("columns");
		} catch (RubricElementException re) {
			throw re;
		}
	}

	/**
	 * Writes order on the columns entry. setSortOrder writes an attribute of the same name on the
	 * separate sort entry for the field, and the two values are independent.
	 */
	public final void setColumnOrder(int formatIndex, String rubricName, String fieldName, int order) {
		Element column = getOrCreateColumn(formatIndex, rubricName, fieldName);
		Integer orderInt;
		orderInt = new Integer(order);
		column.setAttribute("order", orderInt.toString());
	}

	public final void setColumnTitle(int formatIndex, String rubricName, String fieldName, String title) {
		getOrCreateColumn(formatIndex, rubricName, fieldName).setAttribute("title", title);
	}

	/**
	 * vertical must not be null because toString is called on it; the stored text is "true" or
	 * "false".
	 */
	public final void setVerticalTitlePrint(int formatIndex, String rubricName, String fieldName, Boolean vertical) {
		getOrCreateColumn(formatIndex, rubricName, fieldName).setAttribute("verticalTitlePrint", vertical.toString());
	}

	/**
	 * Returns the live column element, creating every missing level first, so callers can set
	 * attributes on it directly. Each catch rebuilds from the failing level down; for example, a
	 * missing format triggers replaceFormat, putRubric and resetColumns. putColumn then adds the
	 * column, and null is returned only if the final lookup fails.
	 */
	private Element getOrCreateColumn(int formatIndex, String rubricName, String fieldName) {
		Element column = null;
		try {
			column = getColumnElement(formatIndex, rubricName, fieldName);
		} catch (RubricElementException e1) {
			e1.printStackTrace();
			putRubric(formatIndex, rubricName);
			resetColumns(formatIndex, rubricName);
		} catch (OptionsElementException e1) {
			e1.printStackTrace();
			resetRoot();
			replaceFormat(formatIndex);
			putRubric(formatIndex, rubricName);
			resetColumns(formatIndex, rubricName);
		} catch (FormatElementException e1) {
			e1.printStackTrace();
			replaceFormat(formatIndex);
			putRubric(formatIndex, rubricName);
			resetColumns(formatIndex, rubricName);
		} catch (ColumnsElementException e) {
			e.printStackTrace();
			resetColumns(formatIndex, rubricName);
		}
		if (column == null) {
			putColumn(formatIndex, rubricName, fieldName);
			try {
				column = getColumnElement(formatIndex, rubricName, fieldName);
			} catch (RubricElementException e1) {
				e1.printStackTrace();
			} catch (OptionsElementException e1) {
				e1.printStackTrace();
			} catch (FormatElementException e1) {
				e1.printStackTrace();
			} catch (ColumnsElementException e) {
				e.printStackTrace();
			}
		}
		return column;
	}

	/**
	 * width must not be null. Its Double text form is stored, so 120 becomes "120.0".
	 */
	public final void setColumnWidth(int formatIndex, String rubricName, String fieldName, Double width) {
		Element column = getOrCreateColumn(formatIndex, rubricName, fieldName);
		column.setAttribute("width", width.toString());
	}

	/**
	 * Only sort entries marked sort="true" are returned by getSortedColumns and the lists derived
	 * from it.
	 */
	public final void setColumnSort(int formatIndex, String rubricName, String fieldName, boolean sort) {
		Element column = getOrCreateSortColumn(formatIndex, rubricName, fieldName);
		String sortStr = "false";
		if (sort) {
			sortStr = "true";
		}
		column.setAttribute("sort", sortStr);
	}

	/**
	 * Sort-section counterpart of getOrCreateColumn, returning the live sort entry for the field.
	 * When the entry is missing, the sort section is fetched or rebuilt by ensureSort and any
	 * entry with the same fieldName is removed. A bare entry is then appended and looked up again,
	 * so later attribute writes land in the document.
	 */
	private Element getOrCreateSortColumn(int formatIndex, String rubricName, String fieldName) {
		Element column = null;

		try {
			column = getSortColumn(formatIndex, rubricName, fieldName);
		} catch (RubricElementException e1) {
			e1.printStackTrace();
			putRubric(formatIndex, rubricName);
			ensureSort(formatIndex, rubricName);
		} catch (OptionsElementException e1) {
			e1.printStackTrace();
			resetRoot();
			replaceFormat(formatIndex);
			putRubric(formatIndex, rubricName);
			ensureSort(formatIndex, rubricName);
		} catch (FormatElementException e1) {
			e1.printStackTrace();
			replaceFormat(formatIndex);
			putRubric(formatIndex, rubricName);
			ensureSort(formatIndex, rubricName);
		} catch (SortColumnsElementException e1) {
			e1.printStackTrace();
			ensureSort(formatIndex, rubricName);
		}
		if (column == null) {
			String field = fieldName;
			String rubric = rubricName;
			int index = formatIndex;
			Element element = null;
			try {
				element = getSortElement(index, rubric);
			} catch (OptionsElementException e1) {
				e1.printStackTrace();
				resetRoot();
			} catch (FormatElementException e1) {
				e1.printStackTrace();
				replaceFormat(index);
			} catch (RubricElementException e1) {
				e1.printStackTrace();
				putRubric(index, rubric);
			}
			if (element == null) {
				ensureSort(index, rubric);
				try {
					element = getSortElement(index, rubric);
				} catch (RubricElementException e1) {
					e1.printStackTrace();
				} catch (OptionsElementException e1) {
					e1.printStackTrace();
				} catch (FormatElementException e1) {
					e1.printStackTrace();
				}
			}
			Element old;
			if ((old = findElement(element, "column", "fieldName", field)) != null) {
				element.removeContent(old);
			}
			Element result = new Element("column");
			result.setAttribute("fieldName", field);
			element.addContent(result);
			try {
				column = getSortColumn(formatIndex, rubricName, fieldName);
			} catch (RubricElementException e1) {
				e1.printStackTrace();
			} catch (OptionsElementException e1) {
				e1.printStackTrace();
			} catch (FormatElementException e1) {
				e1.printStackTrace();
			} catch (SortColumnsElementException e1) {
				e1.printStackTrace();
			}
		}
		return column;
	}

	/**
	 * Live sort entry lookup: it raises SortColumnsElementException when the rubric has no sort
	 * section and returns null when that section lacks the field.
	 */
	private Element getSortColumn(int formatIndex, String rubricName, String fieldName)
			throws RubricElementException, SortColumnsElementException, OptionsElementException, FormatElementException {
		Element elements;
		Element elem;
		if ((elements = getSortElement(formatIndex, rubricName)) == null) {
			throw new SortColumnsElementException(formatIndex, rubricName);
		}
		if ((elem = findElement(elements, "column", "fieldName", fieldName)) != null) {
			return elem;
		} else {
			return null;
		}
	}

	/**
	 * Returns the live sort section of the rubric, or null when it is absent, unlike getSort,
	 * which reads a clone.
	 */
	private Element getSortElement(int formatIndex, String rubricName)
			throws RubricElementException, OptionsElementException, FormatElementException {
		Element rubricElement;
		if ((rubricElement = getRubricElement(formatIndex, rubricName)) == null) {
			throw new RubricElementException(formatIndex, rubricName);
		}
		return rubricElement.getChild("sort");
	}

	/**
	 * Stores the order as decimal text on the sort entry, so 2 becomes "2"; the columns entry's
	 * order from setColumnOrder is left untouched.
	 */
	public final void setSortOrder(int formatIndex, String rubricName, String fieldName, int order) {
		Element column = getOrCreateSortColumn(formatIndex, rubricName, fieldName);
		Integer orderInt;
		orderInt = new Integer(order);
		column.setAttribute("order", orderInt.toString());
	}

	/**
	 * showSeparately is unboxed, so null throws NullPointerException. The stored flag is what
	 * getSeparateFieldNames filters on.
	 */
	public final void setShowSeparately(int formatIndex, String rubricName, String fieldName, Boolean showSeparately) {
		Element column = getOrCreateSortColumn(formatIndex, rubricName, fieldName);
		String show = "false";
		if (showSeparately) {
			show = "true";
		}
		column.setAttribute("showSeparately", show);
	}

	/**
	 * reversed is unboxed, so it must not be null. The stored flag is what getSortReverseFlags
	 * reads.
	 */
	public final void setReverse(int formatIndex, String rubricName, String fieldName, Boolean reversed) {
		Element column = getOrCreateSortColumn(formatIndex, rubricName, fieldName);
		String reverse = "false";
		if (reversed) {
			reverse = "true";
		}
		column.setAttribute("reverse", reverse);
	}

	/**
	 * Keeps a single font child per column and updates it in place. Unlike setFont, bold and
	 * italic are always written. The name is the face name from Font.getFontName, and size is the
	 * integer point size, so a 12-point font stores size="12".
	 */
	public final void setColumnFont(int formatIndex, String rubricName, String fieldName, Font font) {
		Element element = getOrCreateColumn(formatIndex, rubricName, fieldName);
		Element fontElement = element.getChild("font");
		if (fontElement == null) {
			fontElement = new Element("font");
			element.addContent(fontElement);
		}
		fontElement.setAttribute("name", font.getFontName());
		int size = font.getSize();
		Integer sizeInt;
		sizeInt = new Integer(size);
		fontElement.setAttribute("size", sizeInt.toString());
		boolean bold = font.isBold();
		boolean italic = font.isItalic();
		if (bold) {
			fontElement.setAttribute("bold", "true");
		} else {
			fontElement.setAttribute("bold", "false");
		}
		if (italic) {
			fontElement.setAttribute("italic", "true");
		} else {
			fontElement.setAttribute("italic", "false");
		}
	}

	/**
	 * Creates the column if it is absent before removing its font children, so the call leaves a
	 * column entry even when none existed.
	 */
	public final void removeColumnFonts(int formatIndex, String rubricName, String fieldName) {
		getOrCreateColumn(formatIndex, rubricName, fieldName).removeChildren("font");
	}

	/**
	 * Builds a map from destination to FontStyle out of a clone of the rubric fonts. Fonts without
	 * a destination are skipped, and a later font with the same destination overwrites an earlier
	 * one. A missing rubric or format is logged and yields an empty map.
	 */
	public final Map getFontsMap(int formatIndex, String rubricName) {
		Map fonts = new HashMap();
		try {
			Element rubricFonts = getRubricFonts(formatIndex, rubricName);
			// A rubric without a fonts section is read as an empty list, so the map stays empty.
			List children = rubricFonts != null ? rubricFonts.getChildren("font") : Collections.EMPTY_LIST;
			Iterator i = children.iterator();
			while(i.hasNext()) {
				String dest;
				Element fontElement = (Element)i.next();
				if ((dest = fontElement.getAttributeValue("destination")) != null) {
					FontStyle fs = new FontStyle();
					String name;
					if ((name = fontElement.getAttributeValue("name")) != null) {
						fs.setName(name);
					}
					String size;
					if ((size = fontElement.getAttributeValue("size")) != null) {
						try {
							// An unparsable size is logged and left unset, while the rest of that
							// font is still stored.
							fs.setSize(Integer.parseInt(size));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					String boldStr;
					// bold and italic are set only for a case-insensitive "true", so a missing
					// attribute or any other value leaves them false.
					if ((boldStr = fontElement.getAttributeValue("bold")) != null && boldStr.equalsIgnoreCase("true")) {
						fs.setBold(true);
					}
					String italicStr;
					if ((italicStr = fontElement.getAttributeValue("italic")) != null && italicStr.equalsIgnoreCase("true")) {
						fs.setItalic(true);
					}
					fonts.put(dest, fs);
				}
			}
		} catch (OptionsElementException e) {
			e.printStackTrace();
		} catch (FormatElementException e) {
			e.printStackTrace();
		} catch (RubricElementException e) {
			e.printStackTrace();
		}
		return fonts;
	}

	/**
	 * Does nothing when destination or fontStyle is null. Otherwise it replaces the rubric font
	 * with that destination, writing bold and italic explicitly and name and size only when set.
	 */
	public final void setRubricFont(int formatIndex, String rubricName, String destination, FontStyle fontStyle) {
		if (destination != null && fontStyle != null) {
			Element fontsElem = null;
			try {
				fontsElem = getFontsElement(formatIndex, rubricName);
			} catch (OptionsElementException e1) {
				e1.printStackTrace();
				resetFonts(formatIndex, rubricName);
			} catch (FormatElementException e1) {
				e1.printStackTrace();
				resetFonts(formatIndex, rubricName);
			} catch (RubricElementException e1) {
				e1.printStackTrace();
				resetFonts(formatIndex, rubricName);
			}
			// Both the catches and this null case call resetFonts, which creates the rubric and an
			// empty fonts section as needed. The live section is then fetched again so the new
			// font lands in the document.
			if (fontsElem == null) {
				resetFonts(formatIndex, rubricName);
				try {
					fontsElem = getFontsElement(formatIndex, rubricName);
				} catch (OptionsElementException e1) {
					e1.printStackTrace();
				} catch (FormatElementException e1) {
					e1.printStackTrace();
				} catch (RubricElementException e1) {
					e1.printStackTrace();
				}
			}
			Element oldFont;
			// Only the first font with this destination is replaced, because findElement stops at
			// the first match.
			if ((oldFont = findElement(fontsElem, "font", "destination", destination)) != null) {
				fontsElem.removeContent(oldFont);
			}
			Element fontElement = new Element("font");
			fontElement.setAttribute("destination", destination);
			String name = fontStyle.getName();
			if (name != null) {
				fontElement.setAttribute("name", name);
			}
			Integer size = fontStyle.getSize();
			if (size != null) {
				fontElement.setAttribute("size", size.toString());
			}
			String bold = "false";
			if (fontStyle.isBold()) {
				bold = "true";
			}
			fontElement.setAttribute("bold", bold);
			String italic = "false";
			if (fontStyle.isItalic()) {
				italic = "true";
			}
			fontElement.setAttribute("italic", italic);
			fontsElem.addContent(fontElement);
		}
	}

	/**
	 * Removes every font from the rubric's fonts section, creating the format, rubric and section
	 * first if missing, so the rubric ends with an empty fonts element.
	 */
	public final void clearFonts(int formatIndex, String rubricName) {
		Element fontsElem = null;
		try {
			fontsElem = getFontsElement(formatIndex, rubricName);
		} catch (OptionsElementException e1) {
			e1.printStackTrace();
			resetFonts(formatIndex, rubricName);
		} catch (FormatElementException e1) {
			e1.printStackTrace();
			resetFonts(formatIndex, rubricName);
		} catch (RubricElementException e1) {
			e1.printStackTrace();
			resetFonts(formatIndex, rubricName);
		}
		if (fontsElem == null) {
			resetFonts(formatIndex, rubricName);
			try {
				fontsElem = getFontsElement(formatIndex, rubricName);
			} catch (OptionsElementException e1) {
				e1.printStackTrace();
			} catch (FormatElementException e1) {
				e1.printStackTrace();
			} catch (RubricElementException e1) {
				e1.printStackTrace();
			}
		}
		fontsElem.removeChildren("font");
	}

	/** Rethrows a checked exception from a method that does not declare it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so no check happens and the original exception
		// object propagates unchanged. Callers write throw before the call only so the compiler
		// sees the branch end.
		throw (T) thrown;
	}
}
