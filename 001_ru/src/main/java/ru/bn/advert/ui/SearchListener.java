/*
 * Handles the search button of AdvertSearchFrame. It clears the previous rows, turns the address
 * and phone fields into filter conditions, and configures a SearchWorker with them, the rubrics to
 * scan and an optional request number. It then moves the frame's property listener from the old
 * query to the new one and stores the new one in currentQuery, so only the new query's products
 * reach the table. Finally it shows a progress dialog that runs the query.
 */
package ru.bn.advert.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedList;

import app.gui.Settings;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.filter.ConditionImpl;
import ru.bn.e.filter.ConditionType;
import ru.bn.e.d.advertisements.SearchWorker;
import ru.bn.e.d.g.a.progress.ProcessProgressDialog;
import ru.bn.e.d.g.a.progress.TaskDialog;
import ru.bn.phone.PhoneFormatter;
import ru.bn.task.PipelineStep;

/**
 * Обработчик событий для кнопки поиска
 */
final class SearchListener implements ActionListener {

    /**
     * Основная панель
     */
    private AdvertSearchFrame owner;

    private SearchListener(AdvertSearchFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // очистить результаты прошлого поиска
        owner.results.clearRows();
        // список заданных условий
        Collection conditions = new LinkedList();
        // The address is split on runs of whitespace, and each non-empty word becomes a TEXT_LIKE
        // condition "%word%" on "address". The words are joined by "or". Example: " Lenina 5"
        // splits into "", "Lenina", "5" (leading whitespace gives an empty first word, which the
        // check skips), giving "%Lenina%" or "%5%".
        if (!owner.addressField.getText().equals("")) {
            String address = owner.addressField.getText();
            // разбить на слова
            String[] words = address.split("\\s+");
            // разбить на условия по всем словам (объединить по или)
            Collection subAddress = new LinkedList();
            for (int i = 0; i < words.length; ++i) {
                if (!words[i].equals("")) {
                    subAddress.add(new ConditionImpl(ConditionType.TEXT_LIKE, "address", new Object[] { "%" + words[i] + "%" }));
                }
            }
            // A field of spaces only yields no non-empty words, so no address condition is added.
            if (subAddress.size() > 0) {
                conditions.add(new ConditionImpl(subAddress, "or"));
            }
        }
        // добавить условие поиска по телефону
        if (!owner.phoneField.getText().equals("")) {
            PhoneFormatter formatter = new PhoneFormatter();
			// The phone text is normalised by PhoneFormatter and must then match exactly
			// (TEXT_EQUAL).
			String formatted = formatter.format(owner.phoneField.getText());
            conditions.add(new ConditionImpl(ConditionType.TEXT_EQUAL, "phone", new Object[] { formatted }));
        }
        // сформировать рабочий запрос
        PipelineStep query = new SearchWorker(owner.controller);
        // устанавливить область выборки
        query.applyValue("base", Integer.valueOf(0));
        Catalog catalog = owner.getContext().getCurrentIssue();
        // устанавливить набор проверяемых рубрик
        Collection items;
        // The catalog's rubrics are copied into a new list so that clearing it does not touch the
        // catalog; a chosen rubric replaces the whole list.
        items = new LinkedList(catalog.getItems());
        Rubric selectedRubric;
        if ((selectedRubric = owner.selectedRubric()) != null) {
        	items.clear();
        	items.add(selectedRubric);
        }
        query.applyValue("rubrics", items);
        // устанавливить условия
        query.applyValue("conditions", conditions);
        // Установить номер заявки
        try {
            // parseInt does not trim, so an empty field, " 12" or "12a" throws and no "advIndex"
            // is set, leaving the request number out of the search.
            int index = Integer.parseInt(owner.applicationNoField.getText());
            query.applyValue("advIndex", Integer.valueOf(index));
        } catch (NumberFormatException ex) {
        }
        // заменить текущий запрос
        if (owner.currentQuery != null) {
            // Исключить из текущего запроса
            owner.currentQuery.removePropertyChangeListener(owner);
        }
        // Следить за продуктом из запроса
        query.addPropertyChangeListener(owner);
        // заменить запрос
        owner.currentQuery = query;
        // Выполнить запрос в рамках диалога
        TaskDialog dialog = new ProcessProgressDialog(query);
        // The dialog starts the query and closes when it finishes; rows reach the table through
        // the frame's propertyChange while it runs.
        dialog.setTitle("Поиск объявлений");
        dialog.centerOn(Settings.getMainFrame());
        dialog.enableAutoStart();
        dialog.markCloseOnDone();
        dialog.setVisible(true);
    }

    /**
     * The byte argument is not used; this constructor only gives package access to the private
     * one.
     */
    SearchListener(AdvertSearchFrame advertisementSearchFrame, byte marker) {
        this(advertisementSearchFrame);
    }
}
