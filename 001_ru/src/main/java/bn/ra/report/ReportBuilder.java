/*
 * Builds one HTML page that lists advertisements grouped by rubric, styled by a report options
 * document read through an AdvertisementOptions reader. setSource must supply the options and
 * report id before buildHtml runs. buildHtml groups the items, then for each rubric it picks the
 * visible columns, fonts, grid flag and sort columns, writes a header row and either flat or
 * recursively grouped data rows, and ends with per-rubric and overall counts. Every options lookup
 * goes through the reader, and a missing or failing lookup mostly falls back to defaults instead
 * of stopping the page.
 */
package bn.ra.report;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;

import ru.bn.access.RubricField;
import ru.bn.e.b.exceptions.rubric.ColumnsElementException;
import ru.bn.e.b.exceptions.rubric.FormatElementException;
import ru.bn.e.b.exceptions.rubric.OptionsElementException;
import ru.bn.e.b.exceptions.rubric.RubricElementException;
import ru.bn.e.b.exceptions.rubric.RubricException;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.FieldNode;
import ru.bn.e.b.index.ItemCollection;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.conversion.AdvertisementOptions;

/**
 * Формирует HTML документ, содержащий объявления.
 */
public class ReportBuilder {
	
	/**
	 * Reader over the options document; loadFont and getFieldList check it for null, while the
	 * other reader calls sit in try blocks that print the error and carry on.
	 */
	private AdvertisementOptions reader;
    /**
     * Report whose settings are asked of the reader; stays -1 until setSource is called.
     */
    private int reportId = -1;
    private String footer;
	private String header; 
   
	/**
	 * Must run before buildHtml; each call replaces the reader, so one builder can be reused for
	 * another report.
	 */
	public void setSource(Document options, int reportId) {
		this.reader = new AdvertisementOptions(options);
        this.reportId = reportId;
	}

	/**
	 * Returns the whole page as one string. The iterator is consumed once by Rubric.groupByRubric,
	 * and each entry of the resulting map becomes one table. The page-wide total is only known
	 * after all rubrics are written, so it is inserted back near the top at the end.
	 */
	public String buildHtml(Iterator it) {
		String   separator = PathUtils.lineSeparator(); 
		                        
	    // Each document font falls back to a default FontStyle when the options do not define it,
	    // so none of these is null.
	    FontStyle baseFont = loadFont("baseFont");
	    FontStyle titleDocFont = loadFont("documentTitleFont");
	    FontStyle footerDocFont = loadFont("documentFooterFont");
	    FontStyle totalFont = loadFont("totalCountFont");

		Map itemsByRubric = Rubric.groupByRubric(it);
		// Counts data rows written across all rubrics; skipped rubrics add nothing.
		Integer index = 0; // счётчик объявлений.
		StringBuilder result = new StringBuilder(1000);
		result.append("<HTML>");

		// общие настройки шрифта.		
		StringBuilder fontPrefix = new StringBuilder();
		fontPrefix.append("<font face=\"");
		fontPrefix.append(baseFont.getName());
		fontPrefix.append("\" size=\"");
		fontPrefix.append(baseFont.getSize());
		fontPrefix.append("\">");

		// Opened as font, then b, then i, and closed in reverse order at the end of the page so
		// the tags nest.
		if(baseFont.isBold())
			fontPrefix.append("<b>");

		if (baseFont.isItalic())
			fontPrefix.append("<i>");

		result.append(fontPrefix);
		// Kept as an empty string when no header is set, because its length is part of the insert
		// offset for the total line.
		String headerHtml = "";
		if (header != null) {
			headerHtml = wrapInFont(titleDocFont, header + "<br />");
			result.append(headerHtml);
		}

		// Проходим по списку со всеми объявлениями для каждой рубрики по отдельности (каждая рубрика отображается на отдельной таблице).
		for (Iterator iterator1 = itemsByRubric.entrySet().iterator(); iterator1.hasNext(); ) {
			Map.Entry currentRubric = (Map.Entry) iterator1.next(); // текущая рубрика (в виде пары - представитель рубрики и список объявлений лежащих в данной рубрики).
			Rubric rubric = (Rubric) currentRubric.getKey(); // текущая рубрика.

            List separateBlockFields;
            String name = rubric.getName();
            try {
                // If the separate-field list cannot be read, no field is treated as separate.
                separateBlockFields = reader.getSeparateFieldNames(reportId, name);
            } catch (Exception e1) {
                e1.printStackTrace();
                separateBlockFields = new LinkedList();
            }
            List visibleFields = getFieldList(rubric);
            List tmp = new LinkedList(visibleFields);
            tmp.removeAll(separateBlockFields);
            // A rubric whose visible fields are all printed as separate rows would get a table
            // with no columns, so it is skipped entirely, count line included.
            if (tmp.size() == 0) continue;

			// настройки шрифта.
			FontStyle itemFont = null; // базовый шрифт элемента.
			FontStyle tableHeaderFont = null; // шрифт для заголовков колонок.
			FontStyle textFont = null; // шрифт для текста таблицы.
			FontStyle sumFont = null; // шрифт для итога

            FontStyle  separateFieldFont = findFont(rubric.getName(), "separateFieldFont");
			itemFont = findFont(rubric.getName(), "titleFont");
			tableHeaderFont = findFont(rubric.getName(), "tableHeaderFont");
			textFont = findFont(rubric.getName(), "tableContentsFont");
			sumFont = findFont(rubric.getName(), "resumeFont");

            Collection declarationsGroup; // список объявлений из данной рубрики.
			declarationsGroup = (Collection) currentRubric.getValue();
			// An empty rubric also gets no title, table or count.
			if (declarationsGroup.size() == 0)
				continue;
			// Берём столбцы сортировки рубрики и флаги обратной сортировки.
            List identifiedNames = new LinkedList();
            List identifiedTypes = new LinkedList();
            String rb = rubric.getName();
            try {
                // If either call fails, the lists keep whatever was read before the failure;
                // missing reverse flags later default to normal order, and an empty name list
                // gives ungrouped output.
                identifiedNames = new LinkedList(reader.getSortedColumns(reportId, rb));
                identifiedTypes = reader.getSortReverseFlags(reportId, rb);
            } catch (RubricException runtime) {
                runtime.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            String orderByOption;
            ItemCollection insertFieldKeySet = new ItemCollection();
			// ItemCollection является особой коллекцией для хранения объявлений и их предпочтительной сортировки и группировки.
			int v_index = 0;
            for (Iterator iterator3 = identifiedNames.iterator(); iterator3.hasNext(); v_index++) {
                Element next = (Element) iterator3.next();
                orderByOption = next.getAttributeValue("fieldName");
                // Reverse flags are matched to sort columns by position; a column without a flag
                // is sorted in normal order.
                Boolean reverse = v_index < identifiedTypes.size() ? (Boolean)identifiedTypes.get(v_index) : Boolean.FALSE;
                insertFieldKeySet.addName(orderByOption, reverse);
            }
			insertFieldKeySet.addAll(declarationsGroup);

			result.append(wrapInFont(itemFont, rubric.getTitle() + "<br />"));

			result.append("<br />");

			boolean wantsBox = false;
			// если в опциях отчёта указано, что нужно, мы отображаем таблицу в виде сетки.
			Element rubricElement = findElement(rubric.getName());
			// Grid borders are drawn only when the rubric has a grid child whose show attribute is
			// exactly "true"; any other value or a missing element leaves a borderless table.
			if (rubricElement != null) {
				Element gridElement = rubricElement.getChild("grid");
				if (gridElement != null) {
					// ищем атрибут у gridElement
					String attr = gridElement.getAttributeValue("show");

					if (attr != null) {
						if (attr.equals("true"))
							wantsBox = true;
					}
				}
			}

			result.append("<table ");			
			if (wantsBox) {
				result.append("border=\"1\" cellspacing=\"0\" cellpadding=\"0\" ");
			}
			result.append(">");
			result.append(separator);

			// создём заголовки для таблицы
            appendHeaderRow(separator, result, rubric, tableHeaderFont, separateBlockFields);

			// Without sort columns the rows come out in the collection's own iteration order, and
			// no group rows are written.
			if (insertFieldKeySet.getNames().size() == 0) // просто вывести все строки
            {
				for (Iterator iterator5 = insertFieldKeySet.iterator(); iterator5.hasNext();) {
					Declaration currentDeclaration = (Declaration) iterator5.next();
					appendDataRow(result, separator, rubric, currentDeclaration, textFont);
					index++;
				}
			}
			else
			{ // вывести с группировкой
				// One title per sort name, in the same order, so appendGroupRow can read the title
				// for level n at position n.
				List columnNames = resolveColumnTitles(rubric, insertFieldKeySet.getNames());
				// Returns the number of data rows written, which is added to the page total.
				index += appendGroupedRows(insertFieldKeySet.getIndex(), 0, insertFieldKeySet.getNames(), separateBlockFields, columnNames, result, separator, textFont, wantsBox, rubric, separateFieldFont).intValue();
			}

			result.append("</table>" + separator);
			// This count is the size of the rubric group, independent of how many rows the
			// grouping printed.
			result.append(wrapInFont(sumFont, "Всего в рубрике " + declarationsGroup.size() + " объявл.<br /><br />"));
			result.append(separator);
		}

		// Offset 6 is the length of "<HTML>", so the total goes right after the opening tag, the
		// base font tags and the header. With no header and a base font of face Arial and size 3
		// that is neither bold nor italic, fontPrefix is <font face="Arial" size="3"> (28
		// characters), and the total lands at offset 34.
		result.insert(6 + headerHtml.length() + fontPrefix.length(), wrapInFont(totalFont, "Всего " + index + " объявлений<br />"));

		if (footer != null) {
			result.append(wrapInFont(footerDocFont, footer + "<br />"));
		}

		if (baseFont.isItalic())
			result.append("</i>");

		if(baseFont.isBold())
			result.append("</b>");

		result.append("</font>");
		result.append("</HTML>");
		return result.toString();

	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setFooter(String footer) {
		this.footer = footer;				
	}

	/**
	 * Maps each field name to a column title, keeping order and count so that titles line up with
	 * names by index. The column's title attribute wins; otherwise the label of the rubric's
	 * level-1 field of that name is used; otherwise the extra notes column gets a fixed label and
	 * any other field an empty title.
	 */
	private List resolveColumnTitles(Rubric rubric, List identifiedNames) {
        List result = new LinkedList();
        for (Iterator iterator = identifiedNames.iterator(); iterator.hasNext();) {
            String fieldName = (String) iterator.next();
            String title = getAttribute(rubric, fieldName, "title");
            if (title == null) {
                RubricField field = rubric.findItem(fieldName, 1);
                if (field != null) {
                    title = field.getLabel(); 
                } else {
                    if (fieldName.equals("additionalPrintColumnForNotes")) {
                        title = "для заметок";
                    }
                    else
                        title = "";
                }
            }
            result.add(title);
        }
        return result;
    }

    /**
     * Walks the nested index depth-first. For each key at a level it writes the optional group
     * row, then either recurses into the next level's map or, at the last level, writes one data
     * row per declaration. With names [city, kind], level 0 maps each city to a map of kinds, and
     * level 1 maps each kind to its declarations. Returns the count of data rows written below
     * this map.
     */
    private Integer appendGroupedRows(Map map, int level, List names, List separate, List columnNames, StringBuilder result, String separator, FontStyle textFont, boolean wantsBox, Rubric rubric, FontStyle separateFieldFont) { // рекурсивная вставка строк в таблицу
		// key FieldNode, value Collection of Declarations (on the last level) or Map of the next grouping level
		Integer index = 0;
		if (level == names.size() - 1) { // Листики. где хранятся простые объявления
			Set keySet = map.keySet();
			for (Iterator iterator_1 = keySet.iterator(); iterator_1.hasNext();) {
				FieldNode currentKey = (FieldNode) iterator_1.next();
				appendGroupRow(level, names, separate, columnNames, result, rubric, currentKey, separateFieldFont);

				Collection col =  (Collection) map.get(currentKey);
				for (Iterator iterator2 = col.iterator(); iterator2.hasNext(); ) {
					Declaration declaration = (Declaration) iterator2.next();
                    // Leaf rows take their column layout from the declaration's own repository
                    // rubric rather than from the rubric parameter.
                    appendDataRow(result, separator, declaration.getRepository(), declaration, textFont);
					index++;
				}
			}
		} else {
			Set keySet = map.keySet();
			for (Iterator iterator1 = keySet.iterator(); iterator1.hasNext();) {
				FieldNode currentKey = (FieldNode) iterator1.next();
                appendGroupRow(level, names, separate, columnNames, result, rubric, currentKey, separateFieldFont);
                index += appendGroupedRows((Map) map.get(currentKey), level + 1, names, separate, columnNames, result, separator, textFont, wantsBox, rubric, separateFieldFont);
			}
		}
		return index;
	}

    /**
     * Writes a full-width "title: value" row for the group key only when the field at this level
     * is one of the separate fields; other grouping levels only order the rows and print no
     * heading.
     */
    private void appendGroupRow(int level, List names, List separate, List columnNames, StringBuilder result, Rubric rubric, FieldNode currentKey, FontStyle separateFieldFont) {
        if (separate.contains((String)names.get(level))) {
            String key = (String) columnNames.get(level);
            // Spans every visible column, e.g. colspan="4" for four visible fields, so the heading
            // covers the whole table width.
            Integer columnSpan = getVisibleFields(rubric).size();
            result.append("<tr><td");
            result.append(" align=\"");
            result.append("center");
            result.append("\"");
            result.append(" colspan=\"");
            result.append(columnSpan);
            result.append("\"");
            result.append(">");
            // The key value is escaped, but the title is inserted as it is.
            result.append(wrapInFont(separateFieldFont, key + ": " + escapeHtml(currentKey.getTextValueForHuman())));
            result.append("</td></tr>");
        }
    }

    /**
	 * Оборачивает строку текста в тег &lt;font&gt; с заданными параметрами.
	 */
	private static String wrapInFont(FontStyle font, String text) {
		// Face and size attributes are left out when unset; b wraps i and both close in reverse
		// order, so <font><b><i>text</i></b></font> stays nested.
		StringBuilder result = new StringBuilder();
		result.append("<font");
		if (font.getName() != null) {
			result.append(" face=\"");
			result.append(font.getName());
			result.append("\"");
		}

		if (font.getSize() != null) {
			result.append(" size=\"");
			result.append(font.getSize());
			result.append("\"");
		}
		
		result.append(">");
		if (font.isBold())
			result.append("<b>");
		if (font.isItalic())
			result.append("<i>");
		result.append(text);
		if (font.isItalic())
			result.append("</i>");
		if (font.isBold())
			result.append("</b>");
		result.append("</font>");
		return result.toString();
	}

	/**
	 * Формирует настройки шрифта документа с указанным именем.
	 */
	private FontStyle loadFont(String param) {
		// Document-level fonts come straight from the reader by name; with no reader or no such
		// font, a default FontStyle is returned, so callers never get null.
		FontStyle result = null;
		Element basicFontElement = null;
		if (reader != null) {
			if ((basicFontElement = reader.getFont(param)) != null) {
				result = readFont(basicFontElement);
			}
		}
		if (result == null)
			result = new FontStyle();

		return result;
	}

    /**
     * Looks in the rubric's fonts child for the first font whose destination equals param; with no
     * rubric element, no fonts child or no match, a default FontStyle is returned.
     */
    private FontStyle findFont(String rubric, String param) {
		Element meta = findElement(rubric);		
		FontStyle result = null;
		if (meta != null) {
			Element fontsElement = meta.getChild("fonts");
			if (fontsElement != null) {
				Element fontElement = findChildByAttribute(fontsElement, "font", "destination", param);
				if (fontElement != null) 
				{
					result = readFont(fontElement);
				}
			}
		}
		if (result == null) 
			result = new FontStyle();
			
		return result;
	}

	/**
	 * The name may stay null, a size that isn't an integer is ignored and leaves the default, and
	 * bold and italic are set only by the exact value "true", so "TRUE" or "yes" reads as false.
	 */
	private static FontStyle readFont(Element fontElement) {
		FontStyle result = new FontStyle();
		String tmp; // временная переменная.
		result.setName(fontElement.getAttributeValue("name"));
		if ((tmp = fontElement.getAttributeValue("size")) != null) {
			try {
				result.setSize(Integer.parseInt(tmp));
			} catch (NumberFormatException e) {
				// игнорируем.
			}
		}
		
		boolean t;
		t = false;
		if ((tmp = fontElement.getAttributeValue("bold")) != null) {
			if (tmp.equals("true"))
				t = true;			
		}
		result.setBold(t);

		t = false;
		if ((tmp = fontElement.getAttributeValue("italic")) != null) {
			if (tmp.equals("true"))
				t = true;			
		}
		result.setItalic(t);
		return result;
	}

	/**
	 * Ищет первый элемент в группе элемента с указанным атрибутом и
	 * соответствующим значением.
	 */
	private static Element findChildByAttribute(Element element,
			String childTag, String attribute, String value) {
		// Returns the first matching child in document order, so a later child with the same
		// attribute value is never used; children lacking the attribute are skipped.
		if (element != null) {
			String attrValue;
			List list = element.getChildren(childTag);
			Element current = null;
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				current = (Element) iterator.next();
				if ((attrValue = current
						.getAttributeValue(attribute)) != null) {
					if (attrValue.equals(value)) {
						return current; // найден нужный элемент.
					}
				}
			}
		}
		return null; // не сформировано или ничего не нашли...
	}

    /**
     * Writes one table row with one cell per visible field, in the same order as appendHeaderRow,
     * so cells stay under their headers. A column's own font child overrides textFont for that
     * cell only.
     */
    private void appendDataRow(StringBuilder result,
                               String separator, Rubric rubric,
                               Declaration currentDeclaration, FontStyle textFont) {
        // Каждая итерация - создаётся одна строка.
        result.append("<tr>" + separator);

        // строка содержащая определения для шрифтов таблицы.
        Element columnsElement = findColumnsElement(rubric.getName());
        // идём по списку идентификаторов полей, которые хотим отображать.
        for ( Iterator iterator = getVisibleFields(rubric).iterator(); iterator.hasNext();) {
            String fieldName = (String) iterator.next();
            FieldNode desiredField = currentDeclaration.getField(fieldName);

            String textValue = " "; // по умолчанию, чтобы таблица не оказалась пустой (когда все заметки).
            if (desiredField != null) {
                textValue = desiredField.getTextValue();
            }
            // ищем элемент column данного поля и его дочерний тег font.
            Element desiredChildElement = findChildByAttribute(
                    columnsElement,
                    "column",
                    "fieldName",
                    fieldName);
            FontStyle desiredFont = textFont;
            if (desiredChildElement != null) {
                Element text_font = desiredChildElement.getChild("font");
                if (text_font != null) {
                    desiredFont = readFont(text_font);
                }
            }

            String tdAttributes = " bgColor=#ffffff";
            result.append("<td" + tdAttributes + ">");
            // Values are escaped before wrapping, so markup in ad text is shown literally.
            result.append(wrapInFont(desiredFont, escapeHtml(textValue)));
            result.append("</td>" + separator);
        }
        result.append("</tr>");
    }

    /**
	 * Заменяет служебные символы HTML в тексте на соответствующие сущности.
	 */
    private static String escapeHtml(String text) {
        // Null passes through unchanged.
        if (text == null)
            return text;
        // Each character is replaced exactly once, so an input "&lt;" becomes "&amp;lt;" rather
        // than staying as "<".
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

	/**
	 * Формирует список отображаемых полей рубрики без полей, выводимых отдельными строками.
	 */
    private List getVisibleFields(Rubric rubric) {
        // getFieldList builds a new list on every call, so removing the separate fields here
        // leaves the options untouched; if reading the separate fields fails, every listed field
        // stays visible.
        List fieldNameList = getFieldList(rubric);
        List fieldsForSeparateNotes = new LinkedList();
        try {
            fieldsForSeparateNotes = reader.getSeparateFieldNames(reportId, rubric.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        fieldNameList.removeAll(fieldsForSeparateNotes);
        return fieldNameList;
    }

	/**
	 * Writes the column header row for the same fields appendDataRow prints. Each header takes its
	 * title from resolveColumnTitles, optionally turned vertical, and a percentage width from the
	 * column's width attribute.
	 */
	private void appendHeaderRow(String separator, StringBuilder result, Rubric rubric,FontStyle tableHeaderFont, List separateBlockFields) {
		StringBuilder tableLayer = new StringBuilder();
		tableLayer.append("<tr>");
		tableLayer.append(separator);

		List notSeparateFields = getFieldList(rubric);
        List tmp = new LinkedList(notSeparateFields);
        tmp.removeAll(separateBlockFields);
        List columnNames = resolveColumnTitles(rubric, tmp);

		String currentFieldName; // идентификатор текущего поля.
		String currentColumnName;// имя текущей колонки.

		int u = 0;
		for (Iterator iterator4 = tmp
				.iterator(); iterator4.hasNext(); u++) {
			currentFieldName = (String) iterator4.next();
			// нужно ли печатать заголовок колонки вертикально
			String vp = getAttribute(rubric, currentFieldName, "verticalTitlePrint");

			currentColumnName = (String) columnNames.get(u); 
			if (vp != null && vp.equals("true")) {
				// изменяем имя столбца на перпендикулярное (вертикальное
				// расположение заголовка)
				StringBuilder str2 = new StringBuilder();

				// Vertical titles get a <br> before every letter or digit except the first
				// character, so "Price" becomes "P<br>r<br>i<br>c<br>e"; spaces and punctuation
				// stay on the line of the character before them.
				for (Integer h = 0; h < ((String) columnNames.get(u))
						.length(); h++) {
					if (Character.isLetterOrDigit(currentColumnName
							.charAt(h))
							&& h > 0) {
						str2.append("<br>" + currentColumnName.charAt(h));
					} else {
						str2.append(currentColumnName.charAt(h));
					}
				}
				currentColumnName = str2.toString(); // перезаписываем под -
														// вертикально
			}

			String widthStr = getAttribute(rubric, currentFieldName, "width");
			// Columns without a width get 10 percent.
			if(widthStr == null)
				widthStr = "10";
			
			// Parsed as a double and truncated, so "12.7" gives width="12%"; a value that isn't a
			// number throws NumberFormatException out of buildHtml.
			Integer width = new Double (widthStr).intValue();
			tableLayer.append("<td" + " bgColor=#ffffff "
					+ "width=\"" + width + "%" + "\"> "
					+ wrapInFont(tableHeaderFont, currentColumnName) + "</td>");
			tableLayer.append(separator);
		}

		tableLayer.append("</tr>");
		tableLayer.append(separator);
		result.append(tableLayer);
	}

	/**
	 * Формирует список полей - идентификаторов которые нужно напечатать в
	 * печатной форме (в границах рубрики) на основании настроек отчёта.
	 */
    private List getFieldList(Rubric rubric) {
        // The filter applies only when a reader, its root element, the rubric element and its
        // columns child all exist. In that case only columns with a fieldName and show="true" are
        // listed, ordered by OrderComparator, and a columns element with no shown column yields an
        // empty list, which makes buildHtml skip the rubric. Otherwise every level-1 field of the
        // rubric is listed by its rubric name.
        List result = new LinkedList();
        boolean noFilter = true;
        Element rootElement;
        if (reader != null) {
            if ((rootElement = reader.getRootElement()) != null) {
                Element rubricElement;
                if ((rubricElement = findElement(rubric.getName())) != null) {
                    Element columnsElement;
                    if ((columnsElement = findColumnsElement(rubric.getName())) != null) {
                        noFilter = false;
                        // составляем множество столбцов
                        List columns;
                        if (rubricElement != null) {
                            Element prentElement;
                            if ((prentElement = rubricElement.getChild("columns")) != null) {
                                columns = prentElement.getChildren("column");
                            } else {
                                columns = new LinkedList();
                            }
                        }
                        else {
                            columns = new LinkedList();
                        }
                        // getChildren returns JDOM's live child list, so sorting a copy keeps the
                        // element order of the options document unchanged.
                        columns = new LinkedList(columns);
                        // сортируем столбцы
                        Collections.sort(columns, new OrderComparator(this));
                        String columnShow; //значения атрибута show в columnElement
                        String columnName; //значение атрибута fieldName в columnElement
                        for (Iterator iterator = columns.iterator(); iterator.hasNext();) {
                            Element columnElement = (Element) iterator.next();
                            //проверяем показывать ли данное поле в печатной форме
                            columnName = columnElement.getAttributeValue("fieldName");
                            columnShow = columnElement.getAttributeValue("show");
                            if (columnName != null && columnShow != null) {
                                if (columnShow.equals("true")) {
                                    result.add(columnName);
                                }
                            }
                        }
                    }

                }
            }
        }
        if (noFilter) {
            for (Iterator iterator = rubric.getItemsFor(1).iterator(); iterator.hasNext();) {
                result.add(((RubricField)iterator.next()).getRubricName());
            }
        }
        //Возвращаем результирующий список
        return result;
    }

    /**
     * Returns the rubric's columns child, or null when either the rubric element or that child is
     * missing.
     */
    private Element findColumnsElement(String s) {
        Element e = findElement(s);
        Element result = null;
        if (e != null) {
            // пытаемся найти дочерний тэг columns
            result = e.getChild("columns");
        }
        return result;
    }

    /**
     * Reads one attribute of the column element the reader returns for this rubric and field. Any
     * exception is printed and treated like a missing column, giving null, which callers read as
     * "not set".
     */
    private String getAttribute(Rubric rubric, String fieldName, String titleAttr) {
        Element element = null;
        try {
			element = reader.getColumn(reportId,
			        rubric.getName(), fieldName);
            System.err.println("$$$$$$$$$$$$$$$$$$ " + reportId + " " + rubric.getName() + " " + fieldName);
		} catch (RubricElementException e) {
			e.printStackTrace();
		} catch (OptionsElementException e) {
			e.printStackTrace();
		} catch (FormatElementException e) {
			e.printStackTrace();
		} catch (ColumnsElementException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (element != null) {
            return element.getAttributeValue(titleAttr);
        }
        return null;
    }

    /**
     * Returns the rubric's element in the options, or null when the reader has none or the lookup
     * throws; callers treat null as "use defaults".
     */
    private Element findElement(String s) {
        Element result = null;
        try {
            if ((result = reader.getRubric(reportId, s)) == null) {
                return  null;
            }
            else {
                return result;
            }
        } catch (OptionsElementException e1) {
            e1.printStackTrace();
        } catch (FormatElementException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

}
