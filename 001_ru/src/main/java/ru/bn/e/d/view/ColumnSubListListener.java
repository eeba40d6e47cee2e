/*
 * Reacts to events from a sub-list selector that splits columns into a printed sub-list and a
 * remaining list, keeping the width, title, vertical-title and font widgets in step and sending
 * SettingChange requests to the print settings panel's tab controller. A move between the lists
 * first blanks and locks the editing widgets, then sends the add or remove request, then sends the
 * current order of the printed sub-list. A selection fills the widgets from stored column
 * attributes, falling back to defaults, and gives the chosen key to both font actions. Only a
 * selection in the printed sub-list leaves the widgets editable.
 */
package ru.bn.e.d.view;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import ru.bn.access.RubricField;
import ru.bn.e.b.index.Rubric;
import ru.bn.gui.components.sublistselector.SubListSelector;
import ru.bn.gui.components.sublistselector.SubListSelectorEvent;
import ru.bn.gui.components.sublistselector.SubListSelectorListener;

final class ColumnSubListListener implements SubListSelectorListener {
    private PrintSettingsPanel controller;
    private final JLabel infoLabel;
    private final ColumnFontAction columnSettingsModel;
    private final ColumnFontResetAction pageSettingsModel;
    private final JTextField widthField;
    private final JTextField titleField;
    private final JCheckBox verticalTitleBox;
    private final SubListSelector subListSelector;
    /**
     * Rubric whose name and field labels are used for the selected columns.
     */
    private final Rubric columnDictionary;

    ColumnSubListListener(PrintSettingsPanel newController, JLabel newInfoLabel,
                          ColumnFontAction newColumnSettingsModel,
                          ColumnFontResetAction newPageSettingsModel,
                          JTextField newWidthField, JTextField newTitleField,
                          JCheckBox newVerticalTitleBox, SubListSelector newSubListSelector,
                          Rubric newColumnDictionary) {
        controller = newController;
        infoLabel = newInfoLabel;
        columnSettingsModel = newColumnSettingsModel;
        pageSettingsModel = newPageSettingsModel;
        widthField = newWidthField;
        titleField = newTitleField;
        verticalTitleBox = newVerticalTitleBox;
        subListSelector = newSubListSelector;
        columnDictionary = newColumnDictionary;
    }

    public final void update(SubListSelectorEvent anEvent) {
        // Event types are matched as exact strings; an event of any other type changes nothing.
        String eventType = anEvent.getEventType();

        if (eventType.equals("move to subList")) {
            // The request reads its keys from the event, not from the widgets, so clearing the
            // widgets next does not change what it sends.
            SettingChange changeEvent = new AddColumnsRequest(this, anEvent);

            // update UI states as if nothing selected
            infoLabel.setText("");
            // Both font actions get a null key, matching the cleared selection.
            columnSettingsModel.setKey(null);
            pageSettingsModel.setKey(null);
            widthField.setText("");
            widthField.setEditable(false);
            titleField.setText("");
            titleField.setEditable(false);
            verticalTitleBox.setSelected(false);
            verticalTitleBox.setEnabled(false);

            // process the event
            controller.tabController.handleChange(changeEvent);

            // update order list in the model
            changeEvent = new SubListRefreshRequest(this, subListSelector);
            // The order refresh is sent after the add request, so the handler first gets the keys
            // that joined and then the whole printed order.
            controller.tabController.handleChange(changeEvent);
        } else if (eventType.equals("move to rest list")) {
            // Mirrors the add branch but sends the remove request.
            SettingChange changeEvent = new RemoveColumnsRequest(this, anEvent);

            // update UI states as if nothing selected
            infoLabel.setText("");
            columnSettingsModel.setKey(null);
            pageSettingsModel.setKey(null);
            widthField.setText("");
            widthField.setEditable(false);
            titleField.setText("");
            titleField.setEditable(false);
            verticalTitleBox.setSelected(false);
            verticalTitleBox.setEnabled(false);

            // process the event
            controller.tabController.handleChange(changeEvent);

            // update order list in the model
            changeEvent = new RestListRefreshRequest(this, subListSelector);
            // This refresh also reads the printed sub-list, not the rest list.
            controller.tabController.handleChange(changeEvent);
        } else if (eventType.equals("move up") ||
                   eventType.equals("move down")) {
            // A reorder changes no widget; only the new order of the printed sub-list is sent.
            SettingChange changeEvent = new SubListMoveRefreshRequest(this, subListSelector);
            controller.tabController.handleChange(changeEvent);
        } else if (eventType.equals("selection in subList")) {
            // The entry is taken from the selector rather than from the event, and an entry must
            // be selected in the sub-list for getKey to work.
            ColumnEntry element = ((ColumnEntry) subListSelector.getSelectedSubObject());
            String key = element.getKey();
            String rubricName = columnDictionary.getName();

            // update width field
            String widthInspection = controller.
                                     findColumnAttribute(key, "width");

            // Width falls back to "10" when the column has no stored width.
            if (widthInspection != null) {
                widthField.setText(widthInspection);
            } else {
                widthField.setText("10");
            }
            widthField.setEditable(true);

            // update panel version on title
            String titleInspection = controller.
                                     findColumnAttribute(key, "title");

            if (titleInspection != null) {
                titleField.setText(titleInspection);
            } else {
                // With no stored title, the label of the rubric field for this key and report is
                // used, and the notes column, which has no such field, gets a fixed title.
                RubricField field = columnDictionary.findItem(key,
                    controller.reportId);

                if (field != null) {
                    String title = field.getLabel();
                    titleField.setText(title);
                } else if (key.equals("additionalPrintColumnForNotes")) {
                    titleField.setText("для заметок");
                }
            }
            titleField.setEditable(true);

            // update panel version on vertical title print checking
            String verticalTitlePrintInspection = controller.findColumnAttribute(key,
                "verticalTitlePrint");

            // The box is cleared first, so only a stored value of exactly "true" checks it; a
            // missing or any other value leaves it unchecked.
            verticalTitleBox.setSelected(false);

            if ((verticalTitlePrintInspection != null) &&
                    verticalTitlePrintInspection.equals("true")) {
                verticalTitleBox.setSelected(true);
            }
            verticalTitleBox.setEnabled(true);

            // update font label
            String contentsDescription = controller.describeContentsFont(rubricName, key);
            // The font description is looked up by rubric name and column key.
            infoLabel.setText(contentsDescription);

            // setup new data on model
            columnSettingsModel.setKey(key);
            pageSettingsModel.setKey(key);

            // Sent last, after every widget shows the selection; its argument is the key of the
            // event's first object.
            SettingChange changeEvent = new PrintedColumnSelectedRequest(this,
                anEvent);
            controller.tabController.handleChange(changeEvent);
        } else if (eventType.equals("selection in rest list")) {
            // A rest-list selection fills the same widgets by the same rules, but leaves width and
            // title read-only and the box disabled, so only printed columns can be edited here.
            ColumnEntry element = ((ColumnEntry) subListSelector.getSelectedRestObject());
            String key = element.getKey();
            String rubricName = columnDictionary.getName();

            // update width field
            String widthInspection = controller.
                                     findColumnAttribute(key, "width");

            if (widthInspection != null) {
                widthField.setText(widthInspection);
            } else {
                widthField.setText("10");
            }
            widthField.setEditable(false);

            // update panel version on title
            String titleInspection = controller.
                                     findColumnAttribute(key, "title");

            if (titleInspection != null) {
                titleField.setText(titleInspection);
            } else {
                RubricField field = columnDictionary.findItem(key,
                    controller.reportId);

                if (field != null) {
                    String title = field.getLabel();
                    titleField.setText(title);
                } else if (key.equals("additionalPrintColumnForNotes")) {
                    titleField.setText("для заметок");
                }
            }
            titleField.setEditable(false);

            // update panel version on vertical title print checking
            String verticalTitlePrintInspection = controller.findColumnAttribute(key,
                "verticalTitlePrint");

            verticalTitleBox.setSelected(false);

            if ((verticalTitlePrintInspection != null) &&
                    verticalTitlePrintInspection.equals("true")) {
                verticalTitleBox.setSelected(true);
            }
            verticalTitleBox.setEnabled(false);

            // update font label
            String contentsDescription = controller.describeContentsFont(rubricName, key);
            infoLabel.setText(contentsDescription);

            // setup new data on model
            columnSettingsModel.setKey(key);
            pageSettingsModel.setKey(key);

            // A separate event name lets the handler tell a not-printed column from a printed one.
            SettingChange changeEvent = new NotPrintedColumnSelectedRequest(this,
                anEvent);
            controller.tabController.handleChange(changeEvent);
        }
    }
}
