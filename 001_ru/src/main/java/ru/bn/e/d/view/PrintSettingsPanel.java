/*
 * Builds a tabbed Swing editor for one report's print options, backed by an AdvertisementOptions
 * document that the panel reads and also prunes. The constructor wraps the given document, creates
 * five tabs and shows placeholder labels until selectSection picks a rubric from the report's
 * Catalog. That call records the section name and rebuilds the columns, sort, grid and per-rubric
 * fonts tabs. Most lookup helpers read the selected rubric's element through loadSettings, which
 * returns null until selectedSection is set. The General tab's fonts are read from store directly
 * and do not depend on a rubric. Listener and action objects get this panel and the widgets they
 * work with, and getDocument returns the edited document.
 */
package ru.bn.e.d.view;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Document;
import org.jdom.Element;

import bn.ra.report.FontStyle;
import ru.bn.access.FormatRegistry;
import ru.bn.access.RubricField;
import ru.bn.e.b.exceptions.rubric.ColumnsElementException;
import ru.bn.e.b.exceptions.rubric.FormatElementException;
import ru.bn.e.b.exceptions.rubric.OptionsElementException;
import ru.bn.e.b.exceptions.rubric.RubricElementException;
import ru.bn.e.b.exceptions.rubric.SortColumnsElementException;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.conversion.AdvertisementOptions;
import ru.bn.e.conversion.Catalog;
import ru.bn.gui.components.sublistselector.SubListSelector;

public final class PrintSettingsPanel extends JPanel {

	/**
	 * Tab containers are created once and kept for the panel's life; selectSection and
	 * showPlaceholders only swap their children, so the tabbed pane itself is not rebuilt.
	 */
	private JPanel columnsPanel = new JPanel(new GridBagLayout());
	private JPanel sortPanel = new JPanel(new GridBagLayout());
	private JPanel gridPanel = new JPanel(new GridBagLayout());
	private JPanel fontsPanel = new JPanel(new GridBagLayout());
	/**
	 * Report id passed to Rubric.getItemsFor and findItem to limit fields to this report;
	 * reportIndex selects the report's format both in store and in provider.
	 */
	Integer reportId;
	/**
	 * The options being edited, built from the constructor's document; getDocument returns this
	 * same object.
	 */
	AdvertisementOptions store;
	int reportIndex;
	/**
	 * Receives the current Rubric via setGroup, or null while placeholders are shown.
	 */
	SettingsChangeHandler tabController;
	private JPanel generalPanel;
	private FormatRegistry provider;

	/**
	 * Name of the rubric being edited, or null; loadSettings keys on it, so rubric-specific
	 * lookups return null while it is unset.
	 */
	private String selectedSection;

	/**
	 * Maps label text to font key for the fonts on the General tab; as a TreeMap it yields rows in
	 * the labels' natural String order.
	 */
	private static Map baseFontLabels = new TreeMap();
	/**
	 * Maps label text to font key for per-rubric fonts; as a HashMap its row order follows hash
	 * iteration, not insertion order.
	 */
	private static Map headerFontLabels = new HashMap();

	static {
		// Values are the keys passed to store.getFont and to CommonFontAction.
		baseFontLabels.put("Основной шрифт (используется, если не указаны другие)", "baseFont");
		baseFontLabels.put("Шрифт для заголовка (\"Информация предоставлена...\")", "documentTitleFont");
		baseFontLabels.put("Шрифт для записи (\"Всего ### объявлений\")", "totalCountFont");
	}

	static {
		// Values are matched against the destination attribute of font elements under the rubric's
		// fonts child.
		headerFontLabels.put("Строка-заголовок", "titleFont");
		headerFontLabels.put("Шапка таблицы", "tableHeaderFont");
		headerFontLabels.put("Содержимое таблицы", "tableContentsFont");
		headerFontLabels.put("Итоговая запись", "resumeFont");
		headerFontLabels.put("Выноска сортируемого поля над таблицей", "separateFieldFont");
	}

	/**
	 * tabController must exist before showPlaceholders runs, since that method calls
	 * setGroup(null) on it; store must likewise exist before createBaseFontsPanel reads fonts from
	 * it.
	 */
	public PrintSettingsPanel(Integer reportId, Document document, int reportIndex, FormatRegistry provider) {
		this.provider = provider;
		this.reportIndex = reportIndex;
		this.reportId = reportId;
		store = new AdvertisementOptions(document);
		tabController = new SettingsChangeHandler(this);
		setLayout(new GridBagLayout());

		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
		// Fills the four rubric-dependent tabs with placeholder labels until selectSection is
		// called.
		showPlaceholders();

		// The General tab is built only here because its fonts apply to all rubrics and do not
		// depend on the selection.
		generalPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.weightx = 1;
		c.weighty = 1;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.insets = new Insets(5, 5, 5, 5);
		generalPanel.add(createBaseFontsPanel(), c);

		// Explicit indexes 0 to 4 fix the tab order: columns, sort, grid, fonts, general.
		tabbedPane.insertTab("Колонки", null, columnsPanel, "Настройка печатаемых колонок", 0);
		tabbedPane.insertTab("Сортировка", null, sortPanel, "Настройка сортировки печатаемых объявлений", 1);
		tabbedPane.insertTab("Решетка", null, gridPanel, "Настройка решетки в таблице", 2);
		tabbedPane.insertTab("Шрифты", null, fontsPanel, "Настройка базовых шрифтов", 3);
		tabbedPane.insertTab("Общие", null, generalPanel, "Общие настройки", 4);

		// fill BOTH with weight 1 lets the tabbed pane take all the space of this panel.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		add(tabbedPane, gbc);
	}

	/**
	 * Looks rubricName up in the report's Catalog; an unknown name resets the rubric tabs to
	 * placeholders and leaves selectedSection null.
	 */
	public final void selectSection(String rubricName) {
		Catalog settings = getSettings();
		Rubric rubric = settings.findItem(rubricName);
		if (rubric == null) {
			showPlaceholders();
			return;
		}
		// When store is null, an empty AdvertisementOptions is created before the panels that read
		// it are built.
		if (store == null) {
			store = new AdvertisementOptions();
		}
		// Must be set before the builders below, since they read the rubric's settings through
		// loadSettings, which keys on selectedSection.
		selectedSection = rubricName;
		// The controller gets the Rubric before the tabs are rebuilt.
		tabController.setGroup(rubric);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.insets = new Insets(5, 5, 5, 5);
		// Each tab is cleared and refilled with a freshly built panel, all sharing constraints c,
		// anchored top-left in cell 0,0.
		columnsPanel.removeAll();
		columnsPanel.add(createColumnsPanel(rubric), c);
		sortPanel.removeAll();
		sortPanel.add(createSortPanel(rubric), c);
		gridPanel.removeAll();
		gridPanel.add(createGridPanel(), c);
		fontsPanel.removeAll();
		fontsPanel.add(createHeaderFontsPanel(rubric), c);
		// revalidate and repaint are needed because children were replaced in a panel that may
		// already be shown.
		revalidate();
		repaint();
	}

	/**
	 * Returns store itself, which is a Document, including any stale column or sort entries this
	 * panel removed from it.
	 */
	public final Document getDocument() {
		return store;
	}

	/**
	 * Also clears selectedSection and the controller's group, so loadSettings returns null and
	 * rubric lookups find nothing.
	 */
	private void showPlaceholders() {
		selectedSection = null;
		tabController.setGroup(null);
		columnsPanel.removeAll();
		columnsPanel.add(new JLabel("Рубрика не указана"));
		sortPanel.removeAll();
		sortPanel.add(new JLabel("Рубрика не указана"));
		gridPanel.removeAll();
		gridPanel.add(new JLabel("Рубрика не указана"));
		fontsPanel.removeAll();
		fontsPanel.add(new JLabel("Рубрика не указана"));
	}

	/**
	 * Catalog of rubrics for this report, fetched from provider on each call.
	 */
	final Catalog getSettings() {
		return provider.getFormat(this.reportIndex);
	}

	/**
	 * Builds the grid tab: a title, a print-grid checkbox set from the rubric's grid element, and
	 * an apply button.
	 */
	private JPanel createGridPanel() {
		JPanel gridPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		JLabel label = new JLabel("Настройка решетки таблицы");
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(5, 5, 5, 5);
		gridPanel.add(label, c);
		Element settings = loadSettings();
		JCheckBox showGrid = new JCheckBox("Печатать решетку");
		if (settings != null) {
			Element grid = settings.getChild("grid");
			if (grid != null) {
				String showAttr = grid.getAttributeValue("show");
				if (showAttr != null) {
					// The box starts checked only when settings, the grid child and its show
					// attribute all exist and show is exactly "true"; anything else leaves it
					// unchecked.
					if (showAttr.equals("true")) {
						showGrid.setSelected(true);
					}
				}
			}
		}
		// The listener is attached after setSelected, so setting the initial state does not fire
		// it.
		showGrid.addItemListener(new PrintGridListener(this));
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.insets = new Insets(5, 5, 5, 5);
		gridPanel.add(showGrid, c);
		JButton applyButton = new JButton();
		// The button's text and behaviour come from the action, which is given this panel and the
		// checkbox.
		applyButton.setAction(new SetGridOptionsToAllAction(this, showGrid));
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.insets = new Insets(5, 5, 5, 5);
		gridPanel.add(applyButton, c);
		return gridPanel;
	}

	/**
	 * Copies face name, size and bold/italic flags from an AWT Font into a FontStyle; for example
	 * a bold 12-point font gives size 12, bold true, italic false.
	 */
	public static FontStyle fromFont(Font source) {
		FontStyle font = new FontStyle();
		font.setName(source.getFontName());
		font.setSize(source.getSize());
		font.setBold(source.isBold());
		font.setItalic(source.isItalic());
		return font;
	}

	/**
	 * Builds the General tab grid: a title spanning three columns, then one row per base font with
	 * its label, an HTML preview and a change button.
	 */
	private JPanel createBaseFontsPanel() {
		JPanel fontsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel label = new JLabel("Настройка шрифтов для всех рубрик");
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.weightx = 0.1;
		gbc.weighty = 0.1;
		gbc.insets = new Insets(5, 5, 5, 5);
		fontsPanel.add(label, gbc);
		int i = 0;
		Collection allLabels = baseFontLabels.keySet();
		for (Iterator iterator = allLabels.iterator(); iterator.hasNext(); i++) {
			String header = (String) iterator.next();
			JLabel headerLabel = new JLabel(header);
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			// Row i+1 keeps row 0 for the title; the three cells of one font share that row.
			gbc.gridy = i + 1;
			gbc.insets = new Insets(5, 5, 5, 5);
			fontsPanel.add(headerLabel, gbc);
			JLabel fontDescription = new JLabel(fontDescription((String) baseFontLabels.get(header)));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = i + 1;
			gbc.insets = new Insets(5, 5, 5, 5);
			fontsPanel.add(fontDescription, gbc);
			JButton changeFont = new JButton("Изменить...");
			// The action is given the font key and the preview label of its own row.
			changeFont.addActionListener(new CommonFontAction(this, (String) baseFontLabels.get(header), fontDescription));
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = i + 1;
			gbc.insets = new Insets(5, 5, 5, 5);
			fontsPanel.add(changeFont, gbc);
		}
		return fontsPanel;
	}

	/**
	 * Builds an HTML preview for a base font; a missing font, or one parseFont rejects, yields the
	 * default not-defined text.
	 */
	final String fontDescription(String key) {
		String prediction = "<HTML>Шрифт не определен</HTML>";
		// Base fonts come from store directly, so this works without a selected rubric.
		Element font = store.getFont(key);
		if (font != null) {
			try {
				Font styleDescription = parseFont(font);
				StringBuilder stringBuilder = new StringBuilder("<HTML>");
				stringBuilder.append("<font ");
				// The face attribute uses the font family while the shown text uses the face name,
				// which can differ, e.g. a bold font's face name may include the style.
				stringBuilder.append("face=\"").append(styleDescription.getFamily()).append("\"");
				stringBuilder.append(" size=\"").append(styleDescription.getSize()).append("\"");
				stringBuilder.append(">");
				// Bold opens before italic and closes after it, so the tags nest properly.
				if (styleDescription.isBold())
					stringBuilder.append("<b>");
				if (styleDescription.isItalic())
					stringBuilder.append("<i>");
				stringBuilder.append(styleDescription.getFontName()).append(" ").append(styleDescription.getSize());
				if (styleDescription.isItalic())
					stringBuilder.append("</i>");
				if (styleDescription.isBold())
					stringBuilder.append("</b>");
				stringBuilder.append("</font>");
				stringBuilder.append("</HTML>");
				prediction = stringBuilder.toString();
			}
			catch (DataException ex) {
				ex.printStackTrace();
			}
		}
		return prediction;
	}

	/**
	 * Finds the font element under the selected rubric's fonts child whose destination equals key;
	 * null without a selected rubric, a fonts child or a match.
	 */
	public final Element findFontElement(String key) {
		Element sections = loadSettings();
		if (sections != null) {
			Element fonts = sections.getChild("fonts");
			if (fonts != null) {
				return findChildByAttribute(fonts, "font", "destination", key);
			}
		}
		return null;
	}

	/**
	 * Builds the per-rubric fonts tab like createBaseFontsPanel, but previews come from the
	 * rubric's fonts element via describeFontFor and changes go through FontAction.
	 */
	private JPanel createHeaderFontsPanel(Rubric rubric) {
		JPanel fontsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel label = new JLabel("Настройка базовых шрифтов");
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.weightx = 0.1;
		gbc.weighty = 0.1;
		gbc.insets = new Insets(5, 5, 5, 5);
		fontsPanel.add(label, gbc);
		int i = 0;
		Collection allLabels = headerFontLabels.keySet();
		String header;
		Iterator iterator = allLabels.iterator();
		for (; iterator.hasNext(); i++) {
			header = (String) iterator.next();
			JLabel headerLabel = new JLabel(header);
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = i + 1;
			gbc.insets = new Insets(5, 5, 5, 5);
			fontsPanel.add(headerLabel, gbc);
			JLabel fontDescription = new JLabel(describeFontFor((String) headerFontLabels.get(header)));
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = i + 1;
			gbc.insets = new Insets(5, 5, 5, 5);
			fontsPanel.add(fontDescription, gbc);
			JButton changeFont = new JButton("Изменить...");
			changeFont.addActionListener(new FontAction(this, (String) headerFontLabels.get(header), fontDescription));
			gbc = new GridBagConstraints();
			gbc.gridx = 2;
			gbc.gridy = i + 1;
			gbc.insets = new Insets(5, 5, 5, 5);
			fontsPanel.add(changeFont, gbc);
		}
		// The apply action receives the rubric's name, not the Rubric object.
		JButton applyButton = new JButton(new ApplyFontsToAllAction(this, rubric.getName()));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		// After the loop i equals the number of font rows, so row i+2 skips row i+1 below the last
		// font row.
		gbc.gridy = i + 2;
		gbc.insets = new Insets(5, 5, 5, 5);
		fontsPanel.add(applyButton, gbc);
		return fontsPanel;
	}

	/**
	 * Returns the first child named childName whose attrName equals attrValue; children lacking
	 * the attribute are skipped, and a null parent or no match yields null. attrValue must be
	 * non-null, as equals is called on it.
	 */
	private static Element findChildByAttribute(Element parent, String childName, String attrName, String attrValue) {
		if (parent != null) {
			List children = parent.getChildren(childName);
			for (Iterator iterator = children.iterator(); iterator.hasNext();) {
				Element child = (Element) iterator.next();
				String rubrName = child.getAttributeValue(attrName);
				if (rubrName != null) {
					if (attrValue.equals(rubrName)) {
						return child;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same HTML preview as fontDescription, but the font is found by destination in the selected
	 * rubric's fonts child instead of in store's base fonts.
	 */
	final String describeFontFor(String key) {
		Element settings = loadSettings();
		// Covers both no selected rubric and no fonts child.
		if (settings == null || settings.getChild("fonts") == null)
			return "<HTML>Шрифт не определен</HTML>";
		String prediction = "<HTML>Шрифт не определен</HTML>";
		Element children = settings.getChild("fonts");
		if (children != null) {
			Element font = findChildByAttribute(children, "font", "destination", key);
			if (font != null) {
				try {
					Font styleDescription = parseFont(font);
					StringBuilder stringBuilder = new StringBuilder("<HTML>");
					stringBuilder.append("<font ");
					stringBuilder.append("face=\"").append(styleDescription.getFamily()).append("\"");
					stringBuilder.append(" size=\"").append(styleDescription.getSize()).append("\"");
					stringBuilder.append(">");
					if (styleDescription.isBold())
						stringBuilder.append("<b>");
					if (styleDescription.isItalic())
						stringBuilder.append("<i>");
					stringBuilder.append(styleDescription.getFontName()).append(" ").append(styleDescription.getSize());
					if (styleDescription.isItalic())
						stringBuilder.append("</i>");
					if (styleDescription.isBold())
						stringBuilder.append("</b>");
					stringBuilder.append("</font>");
					stringBuilder.append("</HTML>");
					prediction = stringBuilder.toString();
				}
				catch (DataException ex) {
					ex.printStackTrace();
				}
			}
		}
		return prediction;
	}

	/**
	 * Converts a font element to an AWT Font: name and a decimal size are required, and bold and
	 * italic count only when exactly "true". Example: name Arial, size 12, bold true, no italic
	 * gives Font(Arial, BOLD, 12), while a size of "12pt" throws DataException.
	 */
	static Font parseFont(Element font) throws DataException {
		if (font == null)
			throw new DataException("font Element is null");
		String name = font.getAttributeValue("name");
		if (name == null)
			throw new DataException("font name not defined");
		String sizeString = font.getAttributeValue("size");
		if (sizeString == null)
			throw new DataException("font size not defined");
		int size = -1;
		try {
			size = Integer.parseInt(sizeString);
		}
		catch (NumberFormatException ex) {
			ex.printStackTrace();
			throw new DataException("font size not defined");
		}
		// Flags are ORed, so bold and italic together give BOLD|ITALIC.
		int style = Font.PLAIN;
		String boldString = font.getAttributeValue("bold");
		if (boldString != null) {
			if (boldString.equals("true"))
				style = style | Font.BOLD;
		}
		String italicString = font.getAttributeValue("italic");
		if (italicString != null) {
			if (italicString.equals("true"))
				style = style | Font.ITALIC;
		}
		return new Font(name, style, size);
	}

	/**
	 * Builds the sort tab: prunes sort entries whose field is gone from the rubric, then splits
	 * the rubric's fields into sorted and unsorted lists for a SubListSelector.
	 */
	private Component createSortPanel(Rubric rubric) {
		String rubricName = rubric.getName();
		JPanel sortPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel label = new JLabel("Настройка сортировки");
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.1;
		gbc.weighty = 0.1;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		sortPanel.add(label, gbc);
		JCheckBox separateSortField = new JCheckBox("<HTML>В отдельную строку</HTML>");
		JCheckBox reverseOrder = new JCheckBox("<HTML>Обратный порядок</HTML>");
		SubListSelector sortColumnSelector = new SubListSelector();
		sortColumnSelector.setRestListLable("Не сортировать");
		sortColumnSelector.setSubListLable("Сортировать");
		// All fields the rubric offers for this report; these feed the unsorted side.
		List allColumns = rubric.getItemsFor(this.reportId);
		List selectedColumns = new LinkedList();
		// On any of these exceptions the list stays an empty LinkedList, so nothing is pruned and
		// no field shows as sorted.
		try {
			selectedColumns = store.getColumnElements(reportIndex, rubricName);
		}
		catch (OptionsElementException ex) {
			ex.printStackTrace();
		}
		catch (FormatElementException ex) {
			ex.printStackTrace();
		}
		catch (RubricElementException ex) {
			ex.printStackTrace();
		}
		catch (SortColumnsElementException ex) {
			ex.printStackTrace();
		}
		// Stale entries are gathered first and removed in a second loop, so removal does not
		// happen while selectedColumns is being iterated.
		List forRemove = new LinkedList();
		for (Iterator iterator = selectedColumns.iterator(); iterator.hasNext();) {
			Element currColumn = (Element) iterator.next();
			RubricField field = (RubricField) rubric.findItem(currColumn.getAttributeValue("fieldName"), this.reportId);
			if (field == null)
				forRemove.add(currColumn);
		}
		// Removal happens in the loop's update clause; the body is empty.
		for (Iterator iterator = forRemove.iterator(); iterator.hasNext(); store.removeSortEntry(reportIndex, rubricName, (Element) iterator.next()))
			;
		// Re-read after pruning so the next steps see the stored entries without the removed ones.
		selectedColumns = new LinkedList();
		try {
			selectedColumns = store.getColumnElements(reportIndex, rubricName);
		}
		catch (OptionsElementException ex) {
			ex.printStackTrace();
		}
		catch (FormatElementException ex) {
			ex.printStackTrace();
		}
		catch (RubricElementException ex) {
			ex.printStackTrace();
		}
		catch (SortColumnsElementException ex) {
			ex.printStackTrace();
		}
		// Only entries with sort exactly "true" and a field the rubric still knows count as
		// sorted.
		List existingSelectedColumns = new LinkedList();
		for (Iterator iterator = selectedColumns.iterator(); iterator.hasNext();) {
			Element currColumn = (Element) iterator.next();
			String sort = currColumn.getAttributeValue("sort");
			if (sort != null) {
				if (sort.equals("true")) {
					String key = currColumn.getAttributeValue("fieldName");
					if (key != null) {
						RubricField rubricField = (RubricField) rubric.findItem(key, this.reportId);
						if (rubricField != null) {
							String name = rubricField.getLabel();
							String itemKey = rubricField.getRubricName();
							existingSelectedColumns.add(new ColumnEntry(name, itemKey));
						}
					}
				}
			}
		}
		List existingAllColumns = new LinkedList();
		for (Iterator iterator = allColumns.iterator(); iterator.hasNext();) {
			RubricField currColumn = (RubricField) iterator.next();
			String itemKey = currColumn.getRubricName();
			String name = currColumn.getLabel();
			existingAllColumns.add(new ColumnEntry(name, itemKey));
		}
		// removeAll relies on ColumnEntry.equals, so the unsorted side keeps each rubric field not
		// matched by a sorted entry.
		existingAllColumns.removeAll(existingSelectedColumns);
		sortColumnSelector.setRestList(existingAllColumns);
		// The sorted side is passed through buildSortedColumns, so its order comes from the stored
		// elements, not from the loop above.
		sortColumnSelector.setSubList(buildSortedColumns(existingSelectedColumns, rubricName));
		// One handler instance gets both checkboxes, the selector and the rubric.
		SubListSelectorHandler selectListener = new SubListSelectorHandler(this, separateSortField, reverseOrder, sortColumnSelector, rubric);
		sortColumnSelector.addSelectListener(selectListener);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 4;
		gbc.weightx = 0.7;
		gbc.weighty = 0.7;
		gbc.insets = new Insets(5, 5, 5, 5);
		sortPanel.add(sortColumnSelector, gbc);
		separateSortField.addItemListener(new SeparateItemListener(this, sortColumnSelector));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 0.1;
		gbc.weighty = 0.1;
		gbc.insets = new Insets(5, 5, 5, 5);
		sortPanel.add(separateSortField, gbc);
		reverseOrder.addItemListener(new ReverseSortItemListener(this, sortColumnSelector));
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 0.1;
		gbc.weighty = 0.1;
		gbc.insets = new Insets(5, 5, 5, 5);
		sortPanel.add(reverseOrder, gbc);
		return sortPanel;
	}

	/**
	 * This puts the selected entries in OrderComparator2 order, applied to the stored column
	 * elements for this rubric.
	 */
	private List buildSortedColumns(List avail, String rubricName) {
		List prediction = new LinkedList();
		List selectedColumns = new LinkedList();
		// Errors leave selectedColumns empty, giving an empty result.
		try {
			selectedColumns = store.getColumnElements(reportIndex, rubricName);
		}
		catch (OptionsElementException ex) {
			ex.printStackTrace();
		}
		catch (FormatElementException ex) {
			ex.printStackTrace();
		}
		catch (RubricElementException ex) {
			ex.printStackTrace();
		}
		catch (SortColumnsElementException ex) {
			ex.printStackTrace();
		}
		// Sorting a new LinkedList copy leaves the list returned by store in its stored order.
		List copyOfSelected = new LinkedList(selectedColumns);
		Collections.sort(copyOfSelected, new OrderComparator2(this));
		for (Iterator iterator = copyOfSelected.iterator(); iterator.hasNext();) {
			Element element = (Element) iterator.next();
			String key = element.getAttributeValue("fieldName");
			ColumnEntry selectedEntry = null;
			// Linear search by key; stored elements with no entry in avail, such as columns whose
			// sort is not "true", add nothing.
			for (Iterator iterator2 = avail.iterator(); iterator2.hasNext();) {
				ColumnEntry entry = (ColumnEntry) iterator2.next();
				if (entry.getKey().equals(key)) {
					selectedEntry = entry;
					break;
				}
			}
			if (selectedEntry != null) {
				prediction.add(selectedEntry);
			}
		}
		return prediction;
	}

	/**
	 * Returns attrName of the first column under the selected rubric's sort child whose fieldName
	 * equals key; null with no rubric, no sort child, no match or no such attribute.
	 */
	protected final String getColumnAttribute(String key, String attrName) {
		Element settings = loadSettings();
		List sortColumns = new LinkedList();
		if (settings == null || settings.getChild("sort") == null) {
			return null;
		}
		sortColumns = settings.getChild("sort").getChildren("column");
		for (Iterator iterator = sortColumns.iterator(); iterator.hasNext();) {
			Element column = (Element) iterator.next();
			String fieldName = column.getAttributeValue("fieldName");
			if (fieldName == null) {
				continue;
			}
			if (fieldName.equals(key)) {
				return column.getAttributeValue(attrName);
			}
		}
		return null;
	}

	/**
	 * Builds the columns tab: prunes stored columns whose field is gone, fills a print/no-print
	 * SubListSelector, and lays out width, font, caption and vertical-title editors that are
	 * handed to ColumnSubListListener.
	 */
	private Component createColumnsPanel(Rubric rubric) {
		JPanel columnsPanel = new JPanel(new GridBagLayout());
		String rubricName = rubric.getName();
		JLabel caption = new JLabel("<HTML>Настройка рубрики: <b>" + rubric.getTitle() + "</b></HTML>");
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.1;
		gbc.weighty = 0.1;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		columnsPanel.add(caption, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.1;
		gbc.weighty = 0.1;
		gbc.gridwidth = 4;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		columnsPanel.add(new JLabel("Настройка полей объявлений"), gbc);
		// The width field, caption field and vertical box start read-only or disabled.
		final JTextField columnTitle = new JTextField(10);
		columnTitle.setEditable(false);
		final JTextField columnRubricTitle = new JTextField(10);
		columnRubricTitle.setEditable(false);
		final JCheckBox vertTitle = new JCheckBox("вертикальный");
		vertTitle.setEnabled(false);
		final JLabel columnExample = new JLabel("пример");
		SubListSelector printColumnSelector = new SubListSelector();
		// Both font actions share columnExample and the rubric name; the same instances go to the
		// buttons below and to the selection listener.
		ColumnFontAction columnFontAction = new ColumnFontAction(this, rubric.getName(), columnExample);
		ColumnFontResetAction columnFontResetAction = new ColumnFontResetAction(this, rubric.getName(), columnExample);
		printColumnSelector.setRestListLable("Не печатать");
		printColumnSelector.setSubListLable("Печатать");
		List allColumns = rubric.getItemsFor(this.reportId);
		// Read through loadSettings, so this needs selectedSection to be set.
		List exictingForPrint = getColumnElements();
		List forRemove = new LinkedList();
		// the notes column is not a rubric field, so it is never dropped as stale
		for (Iterator iterator = exictingForPrint.iterator(); iterator.hasNext();) {
			Element col = (Element) iterator.next();
			RubricField field = (RubricField) rubric.findItem(col.getAttributeValue("fieldName"), this.reportId);
			if (field == null) {
				if (!col.getAttributeValue("fieldName").equals("additionalPrintColumnForNotes"))
					forRemove.add(col);
			}
		}
		// Same two-step pruning as the sort tab, here through store.removeColumn in the update
		// clause.
		for (Iterator iterator = forRemove.iterator(); iterator.hasNext(); store.removeColumn(reportIndex, rubricName, (Element) iterator.next()))
			;
		// Re-read after pruning so only remaining columns are considered.
		exictingForPrint = getColumnElements();
		List existingToPrintColumns = new LinkedList();
		// A column counts as printed only with show exactly "true" and a fieldName; the notes
		// column has no rubric field and gets a fixed entry instead.
		for (Iterator iterator = exictingForPrint.iterator(); iterator.hasNext();) {
			Element column = (Element) iterator.next();
			String show = column.getAttributeValue("show");
			if (show == null)
				continue;
			if (!show.equals("true"))
				continue;
			String key = column.getAttributeValue("fieldName");
			if (key == null)
				continue;
			RubricField rubricField = (RubricField) rubric.findItem(key, this.reportId);
			if (rubricField == null) {
				if (key.equals("additionalPrintColumnForNotes")) {
					existingToPrintColumns.add(new ColumnEntry("для заметок", "additionalPrintColumnForNotes"));
				}
				continue;
			}
			String name = rubricField.getLabel();
			String itemKey = rubricField.getRubricName();
			existingToPrintColumns.add(new ColumnEntry(name, itemKey));
		}
		List existingAllColumns = new LinkedList();
		for (Iterator iterator = allColumns.iterator(); iterator.hasNext();) {
			RubricField currColumn = (RubricField) iterator.next();
			String itemKey = currColumn.getRubricName();
			String name = currColumn.getLabel();
			existingAllColumns.add(new ColumnEntry(name, itemKey));
		}
		// The notes entry is added by hand, since getItemsFor yields only rubric fields; removeAll
		// then drops it again when it is already printed.
		existingAllColumns.add(new ColumnEntry("для заметок", "additionalPrintColumnForNotes"));
		existingAllColumns.removeAll(existingToPrintColumns);
		printColumnSelector.setRestList(existingAllColumns);
		// buildPrintColumns orders the printed entries to follow the stored columns.
		printColumnSelector.setSubList(buildPrintColumns(existingToPrintColumns));
		// One listener gets every editor plus both font actions and the selector.
		ColumnSubListListener selectListener = new ColumnSubListListener(this, columnExample, columnFontAction, columnFontResetAction, columnTitle, columnRubricTitle, vertTitle, printColumnSelector, rubric);
		printColumnSelector.addSelectListener(selectListener);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.9;
		gbc.weighty = 0.9;
		gbc.gridwidth = 1;
		gbc.gridheight = 7;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 5, 5);
		// The selector sits in column 0 spanning rows 2 to 8; the editors occupy columns 1 to 3,
		// rows 3 to 7.
		columnsPanel.add(printColumnSelector, gbc);
		JLabel widthLabel = new JLabel("Ширина, %");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		columnsPanel.add(widthLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(5, 5, 5, 5);
		// The key listener is given the width field and the selector.
		columnTitle.addKeyListener(new WidthKeyListener(this, columnTitle, printColumnSelector));
		columnsPanel.add(columnTitle, gbc);
		JLabel exampleLabel = new JLabel("шрифт");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 2;
		gbc.insets = new Insets(5, 5, 5, 5);
		columnsPanel.add(exampleLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 2;
		gbc.insets = new Insets(5, 5, 5, 5);
		columnsPanel.add(columnExample, gbc);
		JButton changeFont = new JButton("Изменить...");
		changeFont.addActionListener(columnFontAction);
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 4;
		gbc.insets = new Insets(5, 5, 5, 5);
		columnsPanel.add(changeFont, gbc);
		JButton changeFontToDefault = new JButton("Сбросить на базовый");
		changeFontToDefault.addActionListener(columnFontResetAction);
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 5;
		gbc.insets = new Insets(5, 5, 5, 5);
		columnsPanel.add(changeFontToDefault, gbc);
		JLabel captionLabel = new JLabel("Заголовок в таблице");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 6;
		gbc.gridwidth = 2;
		gbc.gridheight = 2;
		gbc.insets = new Insets(5, 5, 5, 5);
		columnsPanel.add(captionLabel, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 6;
		gbc.insets = new Insets(5, 5, 5, 5);
		// The key listener is given the caption field and the selector.
		columnRubricTitle.addKeyListener(new TitleKeyListener(this, columnRubricTitle, printColumnSelector));
		columnsPanel.add(columnRubricTitle, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 7;
		gbc.gridwidth = 3;
		gbc.insets = new Insets(5, 5, 5, 5);
		vertTitle.addItemListener(new VertTitleItemListener(this, printColumnSelector));
		columnsPanel.add(vertTitle, gbc);
		return columnsPanel;
	}

	/**
	 * Returns the column children of the selected rubric's columns element, or a new empty list
	 * when there is no rubric or no columns child.
	 */
	private List getColumnElements() {
		List exictingForPrint;
		Element settings = loadSettings();
		if (settings == null)
			return new LinkedList();
		Element columnsElement = settings.getChild("columns");
		if (columnsElement == null)
			exictingForPrint = new LinkedList();
		else
			exictingForPrint = columnsElement.getChildren("column");
		return exictingForPrint;
	}

	/**
	 * A font with a name set on the column itself takes precedence. Otherwise the rubric's
	 * tableContentsFont font is used and shown as "базовый". With no name in either place,
	 * the result is "не задан".
	 */
	protected final String describeContentsFont(String rubrName, String key) {
		// Without a selected rubric nothing is looked up and the not-set text is returned.
		Element settings = loadSettings();
		if (settings != null) {
			Element column = null;
			// Errors leave column null, so the rubric's tableContentsFont is used.
			try {
				column = store.getColumn(reportIndex, rubrName, key);
			}
			catch (RubricElementException e1) {
				e1.printStackTrace();
			}
			catch (OptionsElementException e1) {
				e1.printStackTrace();
			}
			catch (FormatElementException e1) {
				e1.printStackTrace();
			}
			catch (ColumnsElementException e1) {
				e1.printStackTrace();
			}
			Element font = null;
			String name = null;
			String size = null;
			String bold = null;
			String italic = null;
			// common marks that the name came from the rubric's tableContentsFont rather than from
			// the column.
			boolean common = false;
			if (column != null) {
				font = column.getChild("font");
				if (font != null) {
					name = font.getAttributeValue("name");
				}
			}
			// A column font counts only if it has a name; size, bold and italic are then read from
			// that same element.
			if (name != null) {
				font = column.getChild("font");
			}
			else {
				// If fonts or tableContentsFont is missing, font may still hold the column's
				// unnamed font, and name stays null, so the result is the not-set text.
				Element fonts = settings.getChild("fonts");
				if (fonts != null) {
					font = findChildByAttribute(fonts, "font", "destination", "tableContentsFont");
					if (font != null) {
						name = font.getAttributeValue("name");
						if (name != null) {
							common = true;
						}
					}
				}
			}
			if (font != null) {
				size = font.getAttributeValue("size");
				bold = font.getAttributeValue("bold");
				italic = font.getAttributeValue("italic");
			}
			if (name == null)
				return "не задан";
			boolean doBold = false;
			if (bold != null) {
				if (bold.equals("true")) {
					doBold = true;
				}
			}
			boolean doItalic = false;
			if (italic != null) {
				if (italic.equals("true")) {
					doItalic = true;
				}
			}
			String representation = null;
			// A column font shows name and size, e.g. "Arial 10"; the common font shows only the
			// word базовый, still in its own face, size and style.
			if (common) {
				representation = "базовый";
			}
			else {
				representation = name + " " + (size != null ? size : "");
			}
			// Unlike fontDescription, size is added only when present, and a space precedes the
			// bold and italic tags.
			StringBuilder fontRepresentation = new StringBuilder("<HTML><font face=\"");
			fontRepresentation.append(name);
			fontRepresentation.append("\"");
			if (size != null) {
				fontRepresentation.append(" size=\"" + size + "\"");
			}
			fontRepresentation.append(">");
			if (doBold) {
				fontRepresentation.append(" <b>");
			}
			if (doItalic) {
				fontRepresentation.append(" <i>");
			}
			fontRepresentation.append(representation);
			if (doItalic) {
				fontRepresentation.append("</i>");
			}
			if (doBold) {
				fontRepresentation.append("</b>");
			}
			fontRepresentation.append("</font>");
			fontRepresentation.append("</HTML>");
			return fontRepresentation.toString();
		}
		return "не задан";
	}

	/**
	 * This puts the printed entries in ColumnOrderComparator order. Stored columns with no matching
	 * entry in avail are dropped.
	 */
	private List buildPrintColumns(List avail) {
		List exictingForPrint = getColumnElements();
		List copyOfExistingforPrint = new LinkedList(exictingForPrint);
		// The stored columns are copied before sorting, so the rubric's list keeps its order.
		Collections.sort(copyOfExistingforPrint, new ColumnOrderComparator(this));
		List printedColumns = new LinkedList();
		for (Iterator iterator = copyOfExistingforPrint.iterator(); iterator.hasNext();) {
			Element element = (Element) iterator.next();
			String key = element.getAttributeValue("fieldName");
			ColumnEntry selectedEntry = null;
			// avail holds only columns with show "true", so stored columns that are not shown
			// yield no entry.
			for (Iterator iterator2 = avail.iterator(); iterator2.hasNext();) {
				ColumnEntry entry = (ColumnEntry) iterator2.next();
				if (entry.getKey().equals(key)) {
					selectedEntry = entry;
					break;
				}
			}
			if (selectedEntry != null)
				printedColumns.add(selectedEntry);
		}
		return printedColumns;
	}

	/**
	 * Same search as getColumnAttribute, but over the columns child instead of sort.
	 */
	protected final String findColumnAttribute(String currentKey, String attrName) {
		List existingColumns = getColumnElements();
		for (Iterator iterator = existingColumns.iterator(); iterator.hasNext();) {
			Element column = (Element) iterator.next();
			String fieldName = column.getAttributeValue("fieldName");
			if (fieldName != null) {
				if (fieldName.equals(currentKey)) {
					return column.getAttributeValue(attrName);
				}
			}
		}
		return null;
	}

	/**
	 * Returns the rubric element for selectedSection in this report's format; null when nothing is
	 * selected or store raises an error, which is logged.
	 */
	private Element loadSettings() {
		if (selectedSection != null) {
			try {
				return store.getRubric(reportIndex, selectedSection);
			}
			catch (OptionsElementException e) {
				e.printStackTrace();
			}
			catch (FormatElementException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
