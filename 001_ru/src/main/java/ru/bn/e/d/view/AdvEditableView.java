/*
 * Builds the input panel for one rubric section: one field panel per rubric field, made by
 * FieldFactory. Below them is a label that shows the focused field's dependencies. The constructor
 * stores the rubric, section id, edit flag and database before building the fields, because the
 * build reads all four. Editors are kept by rubric field name, so getValues and setValues can walk
 * the same flat field list and find each editor. A focus listener shared by every field reads the
 * component-to-dependencies map and writes into valueLabel.
 */
package ru.bn.e.d.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import ru.bn.access.Database;
import ru.bn.access.RubricField;
import ru.bn.announce.field.FieldFactory;
import ru.bn.announce.field.FieldPanel;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.FieldNode;
import ru.bn.e.b.index.Rubric;
import ru.bn.form.model.swing.FieldEditor;
import ru.bn.ui.input.EnterKeyForwarder;

/**
 * Панель окна ввода объявления.
 */
public final class AdvEditableView extends JPanel {

    /**
     * Maps a rubric field name to its field panel; filled during the build and read by getValues
     * and setValues.
     */
    private HashMap componentsByName = new HashMap();

    /**
     * Maps each editing component to its field's dependencies; package-visible because
     * InfoFocusListener looks it up by the focus event's source.
     */
    HashMap valuesByComponent = new HashMap();

    /**
     * Starts at 50 and is raised to the widest field width during the build; the preferred width
     * is five times this value.
     */
    private Integer maxWidth = 50;

    /**
     * Рубрика, по полям которой строится панель.
     */
    private Rubric advert;

    /**
     * Идентификатор группы полей.
     */
    private Integer groupId;

    /**
     * Признак документа в режиме редактирования, или только для просмотра.
     */
    private boolean editable;

    /**
     * Контекст (Доступ к БД и т.д.).
     */
    private Database context;

    /**
     * Конструирует экземпляр панели для редактирования полей рубрики.
     *
     * @param context  контекст доступа к БД.
     * @param ks        рубрика.
     * @param groupId идентификатор группы.
     * @param edit    признак редактирования или просмотра.
     */
    public AdvEditableView(Database context, Rubric ks, Integer groupId, boolean edit) {

        this.advert = ks;
        this.groupId = groupId;
        this.editable = edit;
        this.context = context;

        // The fields must already be stored here, because buildFieldsPanel reads advert, groupId,
        // editable and context.
        setLayout(new BorderLayout());
        setBorder(new TitledBorder("Рубрика: " + ks.getTitle()));

        add(buildFieldsPanel(), BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridLayout(0, 1));

        // InfoFocusListener writes the focused field's dependencies into this label and clears it
        // when focus is lost.
        valueLabel = new JLabel();
        bottomPanel.add(valueLabel);
        bottomPanel.add(new JLabel("*Жирным шрифтом отмечены обязательные поля.\r\n" +
                "**Список условных обозначений доступен в справке."));
        add(bottomPanel, BorderLayout.SOUTH);

        // maxWidth has already been raised by buildFieldsPanel at this point. For example, a
        // widest field of 80 gives a preferred size of 400 by 300.
        setPreferredSize(new Dimension(maxWidth * 5, 300));

    }


    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * buildFieldsPanel attaches it to each component.
     */
    private InfoFocusListener focusListener = new InfoFocusListener(this);

    /**
     * Осуществляет построение панели на основании спецификации полей рубрики.
     *
     * @return сформированный компонент.
     */
    private JPanel buildFieldsPanel() {
        JPanel inner = new JPanel();
        inner.setLayout(new FlowLayout(FlowLayout.LEFT));
        Iterator it = advert.getFlatItems(groupId).iterator();
        FieldFactory factory = FieldFactory.getInstance(context);
        while (it.hasNext()) {
            RubricField field = (RubricField) it.next();
            FieldPanel fl = factory.create(field.getOrder(), field, "", advert);
            // In view mode each new field panel is cleared of its initial content.
            if (!editable) {
                fl.clear();
            }
            // The panel's current forward traversal keys are copied into a new set and set back,
            // so the panel gets its own explicit set.
            Set kb = fl.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
            HashSet hs = new HashSet();
            hs.addAll(kb);
            fl.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, hs);
            final JComponent comp = fl.getComponent();
            comp.addKeyListener(new EnterKeyForwarder(comp));
            fl.setToolTipText(field.getDescription());
            final JComponent jc = comp;
            jc.addFocusListener(focusListener);
            // Each field name is stored under its field panel, and each dependency set under the
            // inner component. These are the two lookups used later by the value methods and by
            // the focus listener.
            componentsByName.put(field.getRubricName(), fl);
            valuesByComponent.put(jc, field.getDependencies());
            // This keeps the maximum width over all fields; narrower fields leave maxWidth
            // unchanged.
            if (getMaxWidth(field).intValue() > maxWidth.intValue()) {
                maxWidth = getMaxWidth(field).intValue();
            }
            inner.add(fl);
        }
        return inner;
    }

    private Integer getMaxWidth(RubricField field) {
        return field.getWidth();
    }

    /**
     * Builds a map from field name to editor value in rubric order. Names with no editor in
     * componentsByName are left out, not added with a null value.
     */
    public final Map getValues() {
        HashMap values = new HashMap();
        Iterator iterator = advert.getFlatItems(groupId).iterator();
        while (iterator.hasNext()) {
            RubricField field = (RubricField) iterator.next();
            String key = field.getRubricName();
            FieldEditor component = (FieldEditor) componentsByName.get(key);
            if (component != null) {
                values.put(key, component.getValue());
            }
        }
        Logger.getLogger("bn.ra").exiting("AdvEditableView", "createRowFromComponents", values);
        return values;
    }

    JLabel valueLabel;

    /**
     * Fills each editor from the declaration's field node. A field with no node gets an empty
     * string, which clears that editor. A node whose text value is null leaves the editor
     * unchanged.
     */
    public final void setValues(Declaration declaration) {
        Logger.getLogger("bn.ra").entering("AdvEditableView", "init", declaration);
        Iterator iterator = advert.getFlatItems(groupId).iterator();
        while (iterator.hasNext()) {
            RubricField field = (RubricField) iterator.next();
            String fieldKey = field.getRubricName();
            FieldEditor component = (FieldEditor) componentsByName.get(fieldKey);
            String value = null;
            FieldNode node = declaration.getFieldOf(field);
            if (node != null) {
                value = node.getTextValue();
            } else {
                value = "";
            }
            if (value != null) {
                component.setValue(value);
            }
        }
    }


}
