/*
 * Builds the database settings form on top of FormDialog. buildContent makes one editor per field
 * of the given FormData, keeps them in a map keyed by descriptor, and lays them out in three
 * titled groups: the autosave interval, the database path and the backup folder. Each path group
 * gets a browse button whose listener writes the chosen path back into its field. collectData
 * later reads the current value of every registered descriptor's editor into a new FormData, so it
 * depends on buildContent having filled the map first.
 */
package ru.bn.e.d.g.announcements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import actions.LayoutHelper;
import actions.MainFrame;
import bn.ra.report.FluentGridConstraints;
import ru.bn.form.model.FieldDescriptor;
import ru.bn.form.model.FormData;
import ru.bn.form.model.swing.FieldComponentFactory;
import ru.bn.form.model.swing.FieldEditor;
import ru.bn.form.model.swing.FormDialog;
import ru.bn.announce.field.FieldPanel;

/**
 * The layout reads descriptors by position, so the form data must supply at least six fields:
 * indices 0 to 2 become grid rows, 3 the interval row, 4 the database path and 5 the backup path.
 */
public final class DatabaseSettingsDialog extends FormDialog {

    /** Главное окно приложения */
    private MainFrame owner;

    /** Компоненты для ввода полей формы */
    private HashMap editors;

    /** Поле ввода пути к базе данных */
    private FieldEditor databasePathField;

    /** Кнопка выбора файла с БД */
    private JButton browseButton;

    /** Поле ввода пути к архивным копиям БД*/
    private FieldEditor backupPathField;

    /**
     * Конструктор класса DatabaseSettingsDialog
     *
     * @param owner пользовательский интерфейс
     * @param data данные для отображения
     */
    public DatabaseSettingsDialog(MainFrame owner, FormData data) {
        super(data);
        // The owner is read only through getMainFrame, which the path listeners call when a browse
        // button is clicked.
        this.owner = owner;
        setTitle("Настройки базы данных");
        pack();
    }

    /**
     * Возвращает главное окно приложения
     *
     * @return главное окно
     */
    public final MainFrame getMainFrame() {
        return owner;
    }

    /**
     * Добавляет к панели элементы управления
     *
     * @param panel панель
     */
    private void addEditorRows(JPanel panel) {
        // Row i of the grid gets the editor of descriptor i in column 0, and addLabelRows fills
        // column 1 of the same rows, so each label appears to the right of its editor.
        for (Integer row = 0; row < 3; row++) {
            FluentGridConstraints constraints = new FluentGridConstraints(0, row, 1, 1);
            constraints.withWeights(0, 100);
            panel.add((FieldPanel) editors.get(getDescriptor(row)), constraints);
        }
    }

    /**
     * Добавляет к панели надписи
     *
     * @param panel панель
     */
    private void addLabelRows(JPanel panel) {
        for (Integer row = 0; row < 3; row++) {
            FluentGridConstraints constraints = new FluentGridConstraints(1, row, 1, 1);
            constraints.withWeights(100, 100);
            // Labels are anchored to the west edge of their cells, next to the editor column.
            constraints.withCenterAnchor(GridBagConstraints.WEST);
            FieldDescriptor descriptor = getDescriptor(row);
            panel.add(new JLabel(descriptor.getLabel()), constraints);
        }
    }

    /**
     * Метод для извлечения данных формы, введённых пользователем с формы
     *
     * @return данные формы
     */
    @Override
    public final FormData collectData() {
        FormData data = new FormData();
        // Iterates the descriptors registered during buildContent rather than the original data,
        // so the result holds each field's current edited value.
        Iterator iterator = descriptorIterator();
        while (iterator.hasNext()) {
            FieldDescriptor descriptor = (FieldDescriptor) iterator.next();
            FieldPanel editor = (FieldPanel) editors.get(descriptor);
            data.putValue(descriptor, editor.getValue());
        }
        return data;
    }

    /**
     * Создаёт содержимое диалога. Определяет способ размещения данных на форме
     * и возвращает содержимое диалога для отображения.
     *
     * @param data данные для отображения
     * @return содержимое диалога
     */
    @Override
    protected final JComponent buildContent(FormData data) {
        // The map is recreated on each call, so editors from an earlier build are dropped.
        editors = new HashMap<FieldDescriptor, FieldPanel>();
        Iterator iterator = data.entryIterator();
        while (iterator.hasNext()) {
            FieldDescriptor descriptor = (FieldDescriptor) iterator.next();
            Object value = data.getValue(descriptor);
            FieldPanel editor = FieldComponentFactory.getInstance().createComponent(descriptor, value);
            addDescriptor(descriptor);
            editors.put(descriptor, editor);
        }
        JPanel content = LayoutHelper.createVerticalPanel();
        JPanel autoSaveInterval = LayoutHelper.createVerticalPanel();
        JPanel gridPanel = new JPanel(new GridBagLayout());
        addEditorRows(gridPanel);
        addLabelRows(gridPanel);
        JPanel intervalPanel = LayoutHelper.createHorizontalPanel();
        // Descriptor 3 gets its own row below the grid, with the label first and the editor after
        // a 12-pixel gap.
        intervalPanel.add(new JLabel(getDescriptor(3).getLabel()));
        intervalPanel.add(Box.createHorizontalStrut(12));
        intervalPanel.add((Component) editors.get(getDescriptor(3)));
        LayoutHelper.alignLeft(new JComponent[]{gridPanel, intervalPanel}, 0);
        autoSaveInterval.add(gridPanel);
        autoSaveInterval.add(intervalPanel);
        autoSaveInterval.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Время автоматического сохранения"),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        // The path row is a one-row grid. The field in column 0 has weightx 1 and horizontal fill,
        // so it takes the spare width, while the browse button in column 1 keeps its preferred
        // size. The right inset leaves 12 pixels between them.
        JPanel databasePathPanel = new JPanel(new GridBagLayout());
        GridBagConstraints textFieldConstraints = new GridBagConstraints();
        textFieldConstraints.gridx = 0;
        textFieldConstraints.gridy = 0;
        textFieldConstraints.weightx = 1;
        textFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        textFieldConstraints.insets.right = 12;
        FieldDescriptor databasePathDescriptor = getDescriptor(4);
        // Descriptor 4's editor serves both as a FieldEditor for the listener and as a Component
        // for the panel, so the factory must return an object that is both.
        databasePathField = (FieldEditor) editors.get(databasePathDescriptor);
        databasePathPanel.add((Component) databasePathField, textFieldConstraints);
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonConstraints.gridx = 1;
        buttonConstraints.gridy = 0;
        browseButton = new JButton("Выбрать...");
        // The listener gets this dialog and the field, and it writes the database path into the
        // field only when SetDatabasePathAction returns a non-null path.
        browseButton.addActionListener(new DatabasePathListener(this, databasePathField));
        databasePathPanel.add(browseButton, buttonConstraints);
        databasePathPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Путь к базе данных"),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        content.add(autoSaveInterval);
        content.add(Box.createVerticalStrut(5));
        content.add(databasePathPanel);
        content.add(Box.createVerticalStrut(5));
        JPanel backupPathPanel = new JPanel(new GridBagLayout());
        // The backup row repeats the database row's layout: a stretching field, a 12-pixel gap and
        // a browse button in column 1.
        textFieldConstraints = new GridBagConstraints();
        textFieldConstraints.gridx = 0;
        textFieldConstraints.gridy = 0;
        textFieldConstraints.weightx = 1;
        textFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        textFieldConstraints.insets.right = 12;
        FieldDescriptor backupPathDescriptor = getDescriptor(5);
        // Descriptor 5 holds the backup folder, and its browse button opens a directory chooser
        // through BackupPathListener.
        backupPathField = (FieldEditor) editors.get(backupPathDescriptor);
        backupPathPanel.add((Component) backupPathField, textFieldConstraints);
        buttonConstraints = new GridBagConstraints();
        buttonConstraints.gridx = 1;
        buttonConstraints.gridy = 0;
        JButton backupBrowseButton = new JButton("Выбрать...");
        backupBrowseButton.addActionListener(new BackupPathListener(this, backupPathField));
        backupPathPanel.add(backupBrowseButton, buttonConstraints);
        backupPathPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Путь к папке с резервными копиями базы данных"),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        content.add(backupPathPanel);
        LayoutHelper.alignLeft(new JComponent[]{autoSaveInterval, databasePathPanel, backupPathPanel}, 0);
        content.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
        content.setAlignmentX(0.5f);
        return content;
    }

}
