/*
 * Applies each SettingChange to the owner's store by matching its event name and casting its
 * arguments to the types the matching producer supplies. "commonFontChanged" is handled first and
 * does not need a rubric. Every other event needs a rubric set through setGroup and is written for
 * that rubric's name under owner.reportIndex. The "groupGridOptions" and "groupFontsChanging"
 * events instead update every rubric in the owner's settings catalog. An unknown event name
 * changes nothing.
 */
package ru.bn.e.d.view;

import java.awt.Font;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.bn.e.conversion.Catalog;
import ru.bn.e.b.index.Rubric;
import bn.ra.report.FontStyle;

public final class SettingsChangeHandler {
	/**
	 * Set by setGroup. While it is null, only common font changes take effect.
	 */
	private Rubric group;
	private PrintSettingsPanel owner;

	public SettingsChangeHandler(PrintSettingsPanel _owner) {
		owner = _owner;
	}

    @SuppressWarnings("unchecked")
	public final void handleChange(SettingChange change) {
		String eventName = change.eventName();
		// This check stands outside the chain below, so it runs whether or not a group is set. A
		// null font is skipped.
		if (eventName.equals("commonFontChanged")) {
			Object[] args = change.arguments();
			String column = (String) args[0];
			Font font = (Font) args[1];
			if (font != null) {
                final FontStyle pfs = owner.fromFont(font);
				owner.store.setFont(column, pfs);
			}
		}
		// Events other than common font changes are silently ignored until setGroup has supplied a
		// rubric.
		if (group != null) {
			String g = group.getName();
			if (eventName.equals("columnsSubListAdd")) {
				Object[] args = change.arguments();
				List<String> keys = (List<String>) args[0];
				for (String k : keys) {
					owner.store.setColumnShow(owner.reportIndex, g, k, true);
				}
			} else if (eventName.equals("columnsSubListRemove")) {
				Object[] args = change.arguments();
                final List<String> keysIterator = (List<String>) args[0];
                for (String k : keysIterator) {
					owner.store.setColumnShow(owner.reportIndex, g, k, false);
				}
			} else if (eventName.equals("orderRefresh")) {
				Object[] args = change.arguments();
				List list = (List) args[0];
				// The list position becomes the column order: ["a","b","c"] stores a=0, b=1, c=2.
				int i = 0;
				for (Iterator orderIter = list.iterator(); orderIter.hasNext(); ++i) {
					String k = (String) orderIter.next();
					owner.store.setColumnOrder(owner.reportIndex, g, k, i);
				}
			} else if (eventName.equals("widthChanged")) {
				Object[] args = change.arguments();
				String column = (String) args[0];
				Double d = (Double) args[1];
				owner.store.setColumnWidth(owner.reportIndex, g, column, d);
			} else if (eventName.equals("printGrid")) {
				owner.store.setGridShown(owner.reportIndex, g, true);
			} else if (eventName.equals("dontPrintGrid")) {
				owner.store.setGridShown(owner.reportIndex, g, false);
			} else if (eventName.equals("titleChanged")) {
				Object[] args = change.arguments();
				String column = (String) args[0];
				String title = (String) args[1];
				owner.store.setColumnTitle(owner.reportIndex, g, column, title);
			} else if (eventName.equals("vertTitleOptionChanged")) {
				Object[] args = change.arguments();
				String column = (String) args[0];
				Boolean b = (Boolean) args[1];
				owner.store.setVerticalTitlePrint(owner.reportIndex, g, column, b);
			} else if (eventName.equals("fontChanged")) {
				// FontChange
				Object[] args = change.arguments();
				String column = (String) args[0];
				Font font = (Font) args[1];
				// The Font is converted to a FontStyle before storing, whereas "columnFontChanged"
				// below passes the Font itself.
				owner.store.setRubricFont(owner.reportIndex, g, column,
                        owner.fromFont(font));
			} else if (eventName.equals("columnFontChanged")) {
				// ColumnFontChange
				Object[] args = change.arguments();
				String column = (String) args[0];
				Font font = (Font) args[1];
				owner.store.setColumnFont(owner.reportIndex, g, column, font);
			} else if (eventName.equals("columnFontReset")) {
				Object[] args = change.arguments();
				String key = (String) args[0];
				// Here the argument is the reset action's key and is used as the column key.
				owner.store.removeColumnFonts(owner.reportIndex, g, key);
			} else if (eventName.equals("groupGridOptions")) {
				Object[] args = change.arguments();
				Boolean print = (Boolean) args[0];
				Catalog catalog = owner.getSettings();
				Collection items = catalog.getItems();
                // Sets the grid flag on every rubric in the catalog, not only on the current
                // group.
                for (final Object item : items) {
                    Rubric rubric = (Rubric) item;
					String name = rubric.getName();
					if (print.booleanValue())
						owner.store.setGridShown(owner.reportIndex, name, true);
					else
						owner.store.setGridShown(owner.reportIndex, name, false);
				}
			} else if (eventName.equals("groupFontsChanging")) {
				Object[] args = change.arguments();
				String selectedGroup = (String) args[0];
				// Copies the selected group's fonts to every other rubric. Each target's existing
				// fonts are cleared first, so no stale column fonts remain.
				Map fontsMap = owner.store.getFontsMap(owner.reportIndex, selectedGroup);
				Catalog catalog = owner.getSettings();
				Collection items = catalog.getItems();
				for (Iterator<Rubric> ri = items.iterator(); ri.hasNext();) {
					Rubric rubric;
					// The source group is skipped so its own fonts are not cleared before they are
					// copied.
					if ((rubric = ri.next()).getName().equals(selectedGroup))
						continue;
					String name = rubric.getName();
					owner.store.clearFonts(owner.reportIndex, name);
					for (final Object o : fontsMap.entrySet()) {
						Map.Entry entry = (Map.Entry) o;
						String columnName = (String) entry.getKey();
                        FontStyle ps = (FontStyle) entry.getValue();
						owner.store.setRubricFont(owner.reportIndex, name, columnName, ps);
					}
				}
			} else if (eventName.equals("sortSubListAdd")) {
				Object[] args = change.arguments();
				List<String> keys = (List<String>) args[0];
				for (String k : keys) {
					owner.store.setColumnSort(owner.reportIndex, g, k, true);
				}
			} else if (eventName.equals("sortSubListRemove")) {
				Object[] args = change.arguments();
				List<String> keys = (List<String>) args[0];
                for (String k : keys) {
					owner.store.setColumnSort(owner.reportIndex, g, k, false);
				}
			} else if (eventName.equals("sortOrderRefresh")) {
				Object[] args = change.arguments();
				List<String> list = (List<String>) args[0];
				// Sort priority follows list position, as with orderRefresh: ["x","y"] gives x=0,
				// y=1.
				int i = 0;
				for (final String key : list) {
					owner.store.setSortOrder(owner.reportIndex, g, key, i);
					++i;
				}
			} else if (eventName.equals("showSeparatelyOptionChanged")) {
				Object[] args = change.arguments();
				String k = (String) args[0];
				Boolean b = (Boolean) args[1];
				owner.store.setShowSeparately(owner.reportIndex, g, k, b);
			} else if (eventName.equals("reversSortOptionChanged")) {
				Object[] args = change.arguments();
				String k = (String) args[0];
				Boolean b = (Boolean) args[1];
				owner.store.setReverse(owner.reportIndex, g, k, b);
			}
		}
	}

	public final void setGroup(Rubric rubric) {
		group = rubric;
	}
}
