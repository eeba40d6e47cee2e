/*
 * Describes one field of a filter form read from a database row: its label, bound field name,
 * optional list of allowed values, column width and GridBag position. The constructor resolves the
 * two id columns through RubricRepository and converts the width from centimetres.
 * toGridBagConstraints turns the nullable layout columns into constraints, using defaults where a
 * column is null. As a FieldDescriptor it always reports a text field of size 40.
 */
package ru.bn.e.filter;

import java.awt.GridBagConstraints;
import java.util.List;

import ru.bn.access.Database;
import ru.bn.access.RubricRepository;
import ru.bn.e.conversion.CaseInsensitiveKey;
import ru.bn.e.conversion.CaseInsensitiveName;
import ru.bn.e.conversion.ConversionItem;
import ru.bn.form.model.FieldDescriptor;
import ru.bn.form.model.FieldType;

public final class LayoutField extends ConversionItem implements FieldDescriptor {

    private String name;
    private Integer controlId;
    private String fieldName;
    private List groupOfValues;
    private Integer gridX, gridY, weightX, weightY, widthX, widthY, orderNum, columnWidthPx;
    private CaseInsensitiveKey fieldType;
    private CaseInsensitiveName operation;
    private String anchor, fill;
    private Integer ipadX, ipadY, insetTop, insetBottom, insetLeft, insetRight;

    public LayoutField(Integer id, Integer typeId, Integer operationId, String name, Integer controlId,
                       String fieldName, List groupOfValues,
                       Integer gridX, Integer gridY, Integer widthX, Integer widthY, Integer weightX, Integer weightY,
                       Integer orderNum, Double columnWidthCm, String fill, String anchor,
                       Integer ipadX, Integer ipadY, Integer insetTop, Integer insetLeft, Integer insetBottom, Integer insetRight,
                       Database connection) {
        super(connection);
        // id is inherited from ConversionItem and set directly.
        this.id = id;

        // The typeId lookup is stored as operation and the operationId lookup as fieldType;
        // LayoutFieldLoader.findFields compares them with its type and operation arguments in that
        // same crossed order.
        RubricRepository rc = RubricRepository.getInstance(connection);
        this.operation = rc.getRealtyType(typeId);
        this.fieldType = rc.getRealtyOperation(operationId);

        this.name = name;
        this.controlId = controlId;
        this.fieldName = fieldName;
        this.groupOfValues = groupOfValues;
        this.orderNum = orderNum;
        // centimetres to points
        this.columnWidthPx = columnWidthCm != null ? (int) Math.ceil(columnWidthCm * 72d / 2.54d) : 0;

        this.gridX = gridX;
        this.gridY = gridY;
        this.weightX = weightX;
        this.weightY = weightY;
        this.widthX = widthX;
        this.widthY = widthY;
        this.fill = fill;
        this.anchor = anchor;

        this.ipadX = ipadX;
        this.ipadY = ipadY;

        this.insetTop = insetTop;
        this.insetLeft = insetLeft;
        this.insetBottom = insetBottom;
        this.insetRight = insetRight;


    }

    public final Integer getColumnWidth() {
        return this.columnWidthPx;
    }

    public final Integer getOrderNum() {
        return this.orderNum;
    }

    public final GridBagConstraints toGridBagConstraints() {
        // Each call builds a new constraints object with its own zero Insets, so the inset
        // assignments below touch no other component.
        GridBagConstraints gbc = new GridBagConstraints();
        if (this.gridX != null) {
            gbc.gridx = this.gridX;
        }
        if (this.gridY != null) {
            gbc.gridy = this.gridY;
        }
        // A null span means REMAINDER, not the default of 1, so the component fills the rest of
        // its row or column; a null gridx or gridy keeps RELATIVE.
        if (this.widthX != null) {
            gbc.gridwidth = this.widthX;
        } else {
            gbc.gridwidth = GridBagConstraints.REMAINDER;
        }
        if (this.widthY != null) {
            gbc.gridheight = this.widthY;
        } else {
            gbc.gridheight = GridBagConstraints.REMAINDER;
        }
        if (this.weightX != null) {
            // Weights come from Integer columns, so only whole-number weights can be stored.
            gbc.weightx = this.weightX;
        }
        if (this.weightY != null) {
            gbc.weighty = this.weightY;
        }
        // Anchor names must match exactly, case included; null or any other text gives CENTER.
        gbc.anchor = this.anchor != null ?
                     (this.anchor.equals("FIRST_LINE_START") ? GridBagConstraints.FIRST_LINE_START :
                      (this.anchor.equals("FIRST_LINE_END") ? GridBagConstraints.FIRST_LINE_END :
                       (this.anchor.equals("PAGE_START") ? GridBagConstraints.PAGE_START :
                        (this.anchor.equals("PAGE_END") ? GridBagConstraints.PAGE_END :
                         (this.anchor.equals("LINE_START") ? GridBagConstraints.LINE_START :
                          (this.anchor.equals("LINE_END") ? GridBagConstraints.LINE_END :
                           (this.anchor.equals("CENTER") ? GridBagConstraints.CENTER :
                            (this.anchor.equals("LAST_LINE_START") ? GridBagConstraints.LAST_LINE_START :
                             (this.anchor.equals("LAST_LINE_END") ? GridBagConstraints.LAST_LINE_END :
                              GridBagConstraints.CENTER)))))))))
                     :
                     GridBagConstraints.CENTER;

        // BOTH, HORIZONTAL and VERTICAL are the only recognised fill names; anything else, or
        // null, gives NONE.
        gbc.fill = this.fill != null ?
                   (this.fill.equals("BOTH") ? GridBagConstraints.BOTH :
                    (this.fill.equals("HORIZONTAL") ? GridBagConstraints.HORIZONTAL :
                     (this.fill.equals("VERTICAL") ? GridBagConstraints.VERTICAL :
                      GridBagConstraints.NONE)))
                   :
                   GridBagConstraints.NONE;

        if (ipadX != null) {
            gbc.ipadx = ipadX;
        }
        if (ipadY != null) {
            gbc.ipady = ipadY;
        }

        // Each side is set only when its column is non-null and otherwise stays 0.
        if (insetTop != null) {
            gbc.insets.top = insetTop;
        }
        if (insetLeft != null) {
            gbc.insets.left = insetLeft;
        }
        if (insetBottom != null) {
            gbc.insets.bottom = insetBottom;
        }
        if (insetRight != null) {
            gbc.insets.right = insetRight;
        }

        return gbc;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getControlId() {
        return this.controlId;
    }

    public final String getFieldName() {
        return this.fieldName;
    }

    public final List getGroupValues() {
        return this.groupOfValues;
    }

    /**
     * Fixed size, regardless of the column width.
     */
    public final Integer getSize() {
        return 40;
    }

    /**
     * Throws NullPointerException when the row had no value group, while getGroupValues returns
     * null in that case.
     */
    public final Object[] getOptions() {
        return this.groupOfValues.toArray();
    }

    public final String getLabel() {
        return this.name;
    }

    /**
     * Always a text field, even when a list of allowed values exists.
     */
    public final FieldType getType() {
        return FieldType.TEXTFIELD;
    }


    public final CaseInsensitiveKey getFieldType() {
        return fieldType;
    }

    public final CaseInsensitiveName getOperation() {
        return operation;
    }

}
