/*
 * Adapts a rubric's list of field values to the form-table interface as a one-column table. Rows
 * map by index onto the FieldValueList loaded for the rubric id from the repository's source.
 * getRow and getColumns only read that list, while removeRow and setRow change it and persist the
 * affected item at once. A setRow index at or past the row count appends a new value, and any
 * smaller index edits that row in place. When the list's only value is renamed, each declaration
 * whose named attribute held the old text is rewritten through the repository.
 */
package ru.bn.access;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.conversion.FieldValue;
import ru.bn.e.conversion.FieldValueList;
import ru.bn.e.b.index.AddResult;
import ru.bn.e.b.index.AddStatus;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.d.model.Repository;
import ru.bn.form.model.FieldDescriptor;
import ru.bn.form.model.FormData;
import ru.bn.form.model.FormTableSource;
import ru.bn.form.model.SimpleFieldDescriptor;

public final class RealtyTableModel extends FormTableSource {

    private Repository storage;
    private List columns = new ArrayList();
    /**
     * Backing list; its indices are the table's row indices.
     */
    private FieldValueList realties;
    private Integer rubricId;
    /**
     * Name of the declaration attribute that carries these values; used only when setRow
     * propagates a rename.
     */
    private String attributeName;

    public RealtyTableModel(Repository storage, String attributeName, Integer rubricId) {
        this.storage = storage;
        this.attributeName = attributeName;
        realties = FieldValueList.getInstance(this.storage.getSource(),rubricId);
        this.rubricId = rubricId;
        // The table has exactly one column, so every FormData built here holds one entry keyed by
        // this descriptor.
        columns.add(new SimpleFieldDescriptor("Название",20));
    }

    @Override
    public final List getColumns() {
        List list = new ArrayList();
        // Each value becomes a one-element list, so the result is a list of rows rather than of
        // descriptors, e.g. values A and B give [[A],[B]].
        for (Iterator iterator = realties.iterator2(); iterator.hasNext();) {
            FieldValue fieldValue = (FieldValue) iterator.next();
            String value = fieldValue.getFieldValue();
            ArrayList list1 = new ArrayList();
            list1.add(value);
            list.add(list1);
        }
        return list;
    }

    @Override
    public final List getFieldDescriptors() {
        return columns;
    }

    @Override
    public final Integer getRowCount() {
        return realties.size();
    }

    @Override
    public final FormData getRow(Integer rowIndex) {
        FormData formData = new FormData(columns);
        // An index at or past the row count returns a FormData with no value set rather than
        // failing.
        if (rowIndex.intValue() < realties.size().intValue()) {
            FieldValue item = (FieldValue) realties.getItem(rowIndex);
            formData.putValue((FieldDescriptor) columns.get(0),item.getFieldValue());
        }
        return formData;
    }

    @Override
    public final boolean removeRow(int rowIndex) {
        if (rowIndex < realties.size().intValue()) {
            FieldValue item = (FieldValue) realties.getItem(rowIndex);
            // The item is taken out of the list first and then update() is called on it to persist
            // the removal.
            realties.removeItem(rowIndex);
            item.update();
            return true;
        }
        return false;
    }

    @Override
    public final Boolean setRow(FormData data, int rowIndex) {
        if (rowIndex < realties.size().intValue()) {
            // Missing or empty input on an existing row returns false and leaves the stored value
            // unchanged.
            if (data != null && data.getEntry(0) != null && data.getValue(data.getEntry(0)) != null && !data.getValue(data.getEntry(0)).equals("")) {
                String realty = (String) data.getValue((FieldDescriptor) columns.get(0));
                FieldValue item = (FieldValue) realties.getItem(rowIndex);
                // The old value is captured before setFieldValue so it can be matched against
                // declarations below.
                String fieldValue = item.getFieldValue();
                item.setFieldValue(realty);
                item.save();
                // With a single value left, declarations holding the old value are moved to the new one
                if (realties.size().intValue() == 1) {
                    String attributeName = this.attributeName;
                    // Propagation is skipped when the text did not change, which avoids scanning
                    // declarations for nothing.
                    if (!fieldValue.equals(realty)) {
                        Catalog catalog = storage.getKeyFactory();
                        Collection items = catalog.getItems();
                        try {
                            // Iterates declarations returned for all catalog items with an empty
                            // set; each one is checked against the old value.
                            for (Iterator iterator = storage.query(0, items, new HashSet()); iterator
                                    .hasNext();) {
                                Declaration e1 = (Declaration) iterator.next();
                                String textValue =e1.getField(attributeName).getTextValue();
                                if (textValue != null && textValue.equals(fieldValue)) {
                                    try {
                                        e1.setValue(attributeName, realty);
                                        AddResult result= storage.insertObject(e1);
                                        // The operation id is copied back from the stored item
                                        // only when the insert did not fail; a failed insert
                                        // leaves the declaration's id as it was.
                                        if (!result.getStatus().equals(AddStatus.FAILED)) {
                                            e1.setOperationId(result.getItem().getOperationId());
                                        }
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    } catch (InstantiationException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (UnsupportedOperationException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return true;
            }
            return false;
        } else {
            // An out-of-range index means a new row, so setRow at getRowCount() appends.
            FormData data1 = data;
            if (data1 != null && data1.getEntry(0) != null && data1.getValue(data1.getEntry(0)) != null
                    && !data1.getValue(data1.getEntry(0)).equals("")) {
                String realty = (String) data1.getValue((FieldDescriptor) columns.get(0));
                // The new value is bound to this model's rubric and source, added to the list,
                // then saved.
                FieldValue item = new FieldValue(realty, rubricId, storage.getSource());
                realties.addItem(item);
                item.save();
                return true;
            }
            return false;
        }
    }

}
