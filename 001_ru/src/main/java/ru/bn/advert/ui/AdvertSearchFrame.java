/*
 * Builds an internal window with a conditions panel (address, phone, request number, rubric), a
 * search button and a results table, and keeps that table in step with the repository. Pressing
 * the button runs SearchListener, which stores a new PipelineStep in currentQuery and registers
 * this frame as that step's property listener. propertyChange then appends each Declaration the
 * current query produces to the shared results model. Object and pair events from the repository
 * remove or update rows, and printSelected creates a new Declaration through a dialog and appends
 * it as a row. The text fields, controller, results and currentQuery are not private because
 * SearchListener reads and replaces them.
 */
package ru.bn.advert.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import actions.MainFrame;
import actions.PanelType;
import ru.bn.e.conversion.RubricCollection;
import ru.bn.e.b.index.AddResult;
import ru.bn.e.b.index.AddStatus;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.d.actions.AddAdvertisementAction;
import ru.bn.e.d.g.announcements.AnnouncementDialog;
import ru.bn.e.d.model.ObjectChange;
import ru.bn.e.d.model.ObjectChangeListener;
import ru.bn.e.d.model.PairChange;
import ru.bn.e.d.model.PairChangeListener;
import ru.bn.e.d.model.Repository;
import ru.bn.e.d.e.model.RequestTableModel2;
import ru.bn.e.d.view.AdsTablePanel;
import ru.bn.phone.Pair;
import ru.bn.d.popup.PopupMouseListener;
import ru.bn.task.PipelineStep;
import ru.bn.task.TaskWorker;

/**
 * Интерфейс поиска и изменения объявления
 */
public final class AdvertSearchFrame extends BaseAdvertFrame implements PropertyChangeListener, ObjectChangeListener, PairChangeListener {
    // Номер заявки
    JTextField applicationNoField;
    // Элементы управления
    // Телефон
    JTextField phoneField;
    // Адрес
    JTextField addressField;
    // Кнопка поиска
    private JButton searchButton;
    // Ссылка на хранилище
    Repository controller;
    // Результат поиска
    private AdsTablePanel resultsPanel;
    // Текущий поисковый запрос
    public PipelineStep currentQuery;
    // Результат выборки
    RequestTableModel2 results;
    // Список рубрик
    private JComboBox rubricBox;
    /**
     * Panel type handed to the superclass constructor and later reported by getCategory.
     */
    private static PanelType advertType3 = PanelType.ADVERTISEMENTS;

    /**
     * Lays out the conditions panel in cell (0,0), the search button in (1,0) and the results
     * table across both columns of row 1. controller is assigned first because results() passes it
     * to the table panel. The frame registers with the repository only after resultsPanel and
     * results exist, so event callbacks find both fields set.
     */
    public AdvertSearchFrame(MainFrame parent) {
        super(parent, "Найти и изменить", advertType3);
        this.controller = parent.getController();
        JPanel content = new JPanel(new GridBagLayout());

                // формировать панель ввода условий отбора
                JPanel conditions = new JPanel(new GridBagLayout());
                // сделать заголовок
                conditions.setBorder(new TitledBorder("Условия отбора"));
                // Grid row counter for the conditions panel: each label and its field share row y,
                // then y advances, giving rows 0 to 3 for address, phone, request number and
                // rubric.
                int y = 0;
                // поле адреса
                JLabel addressLabel = new JLabel("Адрес");
                GridBagConstraints addressConstraint = new GridBagConstraints();
                addressConstraint.gridx = 0;
                addressConstraint.gridy = y;
                addressConstraint.anchor = GridBagConstraints.LINE_START;
                // The 7-pixel right inset keeps a gap between each label and its field; every row
                // uses the same value so the columns line up.
                addressConstraint.insets.right = 7;
                conditions.add(addressLabel, addressConstraint);
                addressField = new JTextField(50);
                addressConstraint = new GridBagConstraints();
                addressConstraint.gridx = 1;
                addressConstraint.gridy = y;
        		// weightx 1.0 with horizontal fill makes the field take any extra width when the
        		// window is widened; the same setting is repeated for every field.
        		addressConstraint.weightx = 1.0;
                addressConstraint.fill = GridBagConstraints.HORIZONTAL;
                conditions.add(addressField, addressConstraint);
                ++y;
                // поле телефона
                JLabel phoneLabel = new JLabel("Телефон");
                GridBagConstraints phoneConstraint = new GridBagConstraints();
                phoneConstraint.gridx = 0;
                phoneConstraint.gridy = y;
                phoneConstraint.anchor = GridBagConstraints.LINE_START;
                phoneConstraint.insets.right = 7;
                conditions.add(phoneLabel, phoneConstraint);
                phoneField = new JTextField(20);
                phoneConstraint = new GridBagConstraints();
                phoneConstraint.gridx = 1;
                phoneConstraint.gridy = y;
        		phoneConstraint.weightx = 1.0;
                phoneConstraint.fill = GridBagConstraints.HORIZONTAL;
                conditions.add(phoneField, phoneConstraint);
                ++y;
                // поле номера заявки
                JLabel applicationNoLabel = new JLabel("Номер заявки");
                GridBagConstraints applicationNoConstraint = new GridBagConstraints();
                applicationNoConstraint.gridx = 0;
                applicationNoConstraint.gridy = y;
                applicationNoConstraint.anchor = GridBagConstraints.LINE_START;
                applicationNoConstraint.insets.right = 7;
                conditions.add(applicationNoLabel, applicationNoConstraint);
                applicationNoField = new JTextField(20);
                applicationNoConstraint = new GridBagConstraints();
                applicationNoConstraint.gridx = 1;
                applicationNoConstraint.gridy = y;
        		applicationNoConstraint.weightx = 1.0;
                applicationNoConstraint.fill = GridBagConstraints.HORIZONTAL;
                conditions.add(applicationNoField, applicationNoConstraint);
                ++y;
                //Поле для выбора рубрики.
                List rubrics = getContext().getCurrentIssue().listItems();
                // The null entry at index 0 is the combo box's first, empty choice; with it
                // selected, selectedRubric() returns null, SearchListener searches every rubric of
                // the issue and printSelected falls back to the standard add action.
                rubrics.add(0, null);
                rubricBox = new JComboBox(rubrics.toArray());
                GridBagConstraints categoryConstraint = new GridBagConstraints();
                categoryConstraint.gridx = 0;
                categoryConstraint.gridy = y;
                categoryConstraint.anchor = GridBagConstraints.LINE_START;
                categoryConstraint.insets.right = 7;
                conditions.add(new JLabel("Рубрика"), categoryConstraint);
                GridBagConstraints rubricBoxConstraint = new GridBagConstraints();
                rubricBoxConstraint.gridx = 1;
                rubricBoxConstraint.gridy = y;
        		rubricBoxConstraint.weightx = 1.0;
                rubricBoxConstraint.fill = GridBagConstraints.HORIZONTAL;
                conditions.add(rubricBox, rubricBoxConstraint);
                // The conditions panel takes column 0 of the top row with all extra horizontal
                // space, leaving column 1 to the search button.
                GridBagConstraints analyticsPanelConstraint = new GridBagConstraints();
                analyticsPanelConstraint.gridx = 0;
                analyticsPanelConstraint.gridy = 0;
            analyticsPanelConstraint.weightx = 1.0;
            analyticsPanelConstraint.fill = GridBagConstraints.HORIZONTAL;
                content.add(conditions, analyticsPanelConstraint);
                // кнопка поиска
                searchButton = new JButton("Поиск");
                // The byte argument only selects SearchListener's package-visible constructor.
                searchButton.addActionListener(new SearchListener(this, (byte)0));
                GridBagConstraints c = new GridBagConstraints();
                c.gridx = 1;
                c.gridy = 0;
                c.insets.left = 12;
                c.insets.right = 12;
                content.add(searchButton, c);
                
       resultsPanel = this.results();
       GridBagConstraints resultsConstraint = new GridBagConstraints();
       resultsConstraint.gridx = 0;
       resultsConstraint.gridy = 1;
       // gridwidth 2 stretches the table under both the conditions and the button; weighty 1.0
       // with BOTH fill gives it all vertical space on resize.
       resultsConstraint.gridwidth = 2;
       resultsConstraint.weightx = 1.0;
       resultsConstraint.weighty = 1.0;
       resultsConstraint.fill = GridBagConstraints.BOTH;
       content.add(resultsPanel, resultsConstraint);
       setContentPane(content);
       // With a default button, pressing Enter in any field starts the search.
       getRootPane().setDefaultButton(searchButton);
       // The frame implements both ObjectChangeListener and PairChangeListener; these two
       // registrations give the repository a target for onObjectChange and onPairChange.
       controller.addObjectListener(this);
       // Прослушивать результаты поиска
       controller.addChangeListener(this);
       pack();
    }

    /**
     * Creates the empty shared model and stores it in results before wrapping it; SearchListener
     * clears that same model, while propertyChange and printSelected append to it, so the panel
     * shows their changes.
     */
    private final AdsTablePanel results() {
        // создать таблицу
        results = new RequestTableModel2(new ArrayList());
        AdsTablePanel panel = new AdsTablePanel(results, controller);
        panel.setBorder(new TitledBorder("Результат"));
        return panel;
    }

    /**
     * Wraps resultsPanel.getSelectedAds() in a RubricCollection whose first constructor argument
     * is 0.
     */
    @Override
    public final RubricCollection adverts() {
        return new RubricCollection(0, resultsPanel.getSelectedAds());
    }

    /**
     * With a rubric chosen, opens AnnouncementDialog for it; the returned Pair holds the new
     * Declaration first and a collection of extra pairs second. A null first element ends the
     * method with no change.
     */
    @Override
    public final void printSelected() {
        Pair result;
        Declaration item;
        if (selectedRubric() != null) {
            if ((item = (Declaration) (result = AnnouncementDialog.createNew(controller.getSource(), selectedRubric(), 0, null, getContext().getController(), getContext())).getFirst()) != null) {
                Collection extra = (Collection) result.getSecond();
                // вставка элемента в репозитарий
                AddResult adder;
                // Only the FAILED status stops the insertion; any other status goes on to store
                // the pairs and show the row.
                if (!(adder = controller.insertObject(item)).getStatus().equals(AddStatus.FAILED)) {
                    // Later steps use the item returned by the repository, not the object from the
                    // dialog.
                    Declaration added = adder.getItem();
                    // удалить исходную рекламу из структуры
                    controller.removeAllPairs(added);
                    // добавить все доп. сведения
                    controller.addPairs(added, extra);
                    // добавить в список найденного
                    results.addRow(added);
                    // The sequence is notified last, after the pairs have been replaced and the
                    // row added.
                    controller.getSequence().notifyChanged(added);
                }
            }
        } else {
            //Создать новое объявление с помощью стандартного действия "Добавить рекламу".
            AddAdvertisementAction action = new AddAdvertisementAction(getContext());
            // The action is invoked directly, so it gets a null event instead of one from a UI
            // control.
            action.actionPerformed(null);
        }

    }

    @Override
    public final void refresh() {
        // Both refresh and save only delegate to the table panel: reload here, clearTable in save.
        resultsPanel.reload();
    }

    @Override
    public final void save() {
        resultsPanel.clearTable();
    }
    
    /**
     * Returns null for the empty first entry; any other selected entry is cast to Rubric.
     */
    final Rubric selectedRubric(){    	
    	return (Rubric)rubricBox.getSelectedItem();    	
    }


    // Данные изменились: исключить объявление из таблицы
    @Override
    public final void onObjectChange(ObjectChange event) {
        // The two checks are independent: one event can both remove a row for its new object and
        // update a row from its removed pair, in that order.
        Declaration item;
        Pair pair;
        if ((item = event.getNewObject()) != null) {
            // Исключить из таблицы
            resultsPanel.removeAdvertisement(item);
        }
        if ((pair = event.getRemovedPair()) != null) {
            // Обновить в таблице
            resultsPanel.updateFromEvent(pair);
        }
    }

    // Обновить дополнительные сведения
    @Override
    public final void onPairChange(PairChange pairEvent) {
        Pair pair;
        // Events without a next pair are ignored.
        if ((pair = pairEvent.getNextPair()) != null) {
            // Обновить в таблице
            resultsPanel.applyValueToMatching(pair);
        }
    }

    /**
     * Rows are added only for events from the step held in currentQuery under
     * TaskWorker.progressProductProperty whose new value is a Declaration; other properties, other
     * sources and other value types are ignored.
     */
    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        // Текущий запрос выдал новую запись
        if (currentQuery.equals(evt.getSource()) && evt.getPropertyName().equals(TaskWorker.progressProductProperty)) {
            Object newValue;
            if ((newValue = evt.getNewValue()) instanceof Declaration) {
                // Отразить в таблице
                results.addRow((Declaration) newValue);
            }
        }
    }

    /**
     * Copies selection() element by element into a new LinkedList, casting each element to
     * Declaration.
     */
    @Override
    public final Collection itemsAt(int x, int y) {
        // Coordinates are ignored; the popup gets the selected rows of the results.
        Collection result = new LinkedList();
        RubricCollection adverts = selection();
        Iterator it = adverts.iterator();
        while (it.hasNext()) {
            Declaration element = (Declaration) it.next();
            result.add(element);
        }
        return result;
    }

    /**
     * The listener is given this frame as its popup target; showPopup in BaseAdvertFrame builds
     * the menu from itemsAt.
     */
    @Override
    public final void installPopupMenu() {
        // Настроить контекстное меню
        resultsPanel.addMouseListener(new PopupMouseListener(this));
    }

    /**
     * Same result as the inherited getItems: the collection from selection().
     */
    @Override
    public final Collection getItems() {
        return selection();
    }

    /**
     * Wraps resultsPanel.getAdvertisements() with first argument 0, just as adverts() wraps
     * getSelectedAds().
     */
    @Override
    public final RubricCollection selection() {
        // Returns the selected rows; adverts() returns all of them.
        return new RubricCollection(0, resultsPanel.getAdvertisements());
    }
}
