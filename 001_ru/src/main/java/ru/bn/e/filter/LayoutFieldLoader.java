/*
 * Loads the filter form's layout fields from the CONDITIONS table, keyed by orderNum, as
 * LayoutField items, and keeps one loader per Database. createItem builds each LayoutField from a
 * row map keyed by the names getColumnNames lists, casting each value and looking up the value
 * group in FieldCache. findFields then selects the fields that match a given type and operation
 * pair.
 */
package ru.bn.e.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.bn.access.Database;
import ru.bn.e.conversion.ConversionItem;
import ru.bn.e.conversion.ConversionList;
import ru.bn.e.conversion.FieldCache;

public final class LayoutFieldLoader extends ConversionList {

    /**
     * Cache keyed by the Database object; entries are never removed.
     */
    private static Map<Database, LayoutFieldLoader> instances = new HashMap<Database, LayoutFieldLoader>();

    private LayoutFieldLoader(Database connection) {
        super(connection, null);
    }

    protected final ConversionItem createItem(Map ht) {
        FieldCache fc = FieldCache.getInstance(this.getConnection());
        // Each cast requires the column to arrive as exactly that type, or a ClassCastException
        // follows; a groupOfValuesId with no entry in FieldCache gives a null value list.
        LayoutField io = new LayoutField((Integer) ht.get("id"), (Integer) ht.get("typeId"), (Integer) ht.get("operationId"),
                                         (String) ht.get("name"), (Integer) ht.get("controlId"), (String) ht.get("fieldName"),
                                         (List) fc.getFieldValues().get((Integer) ht.get("groupOfValuesId")),
                                         (Integer) ht.get("gridx"), (Integer) ht.get("gridy"),
                                         (Integer) ht.get("widthx"), (Integer) ht.get("widthy"),
                                         (Integer) ht.get("weightx"), (Integer) ht.get("weighty"),
                                         (Integer) ht.get("orderNum"), (Double) ht.get("columnWidth"),
                                         (String) ht.get("fill"), (String) ht.get("anchor"),
                                         (Integer) ht.get("ipadx"), (Integer) ht.get("ipady"),
                                         (Integer) ht.get("insetTop"), (Integer) ht.get("insetLeft"),
                                         (Integer) ht.get("insetBottom"), (Integer) ht.get("insetRight"),
                                         this.getConnection());
        return io;
    }

    protected final String[] getColumnNames() {
        // These names must match the keys read in createItem.
        String[] cn = {"id", "typeId", "operationId", "name", "controlId",
                       "fieldName", "groupOfValuesId",
                       "gridx", "gridy", "widthx", "widthy", "weightx", "weighty", "orderNum", "columnWidth",
                       "fill", "anchor",
                       "ipadx", "ipady",
                       "insetTop", "insetLeft", "insetBottom", "insetRight"};
        return cn;
    }

    protected final String getKeyColumn() {
        return "orderNum";
    }

    protected final String getTableName() {
        return "CONDITIONS";
    }

    public static LayoutFieldLoader getInstance(Database connection) {
        LayoutFieldLoader flt = instances.get(connection);
        if (flt == null) {
            flt = new LayoutFieldLoader(connection);
            // Only a loader with at least one item is cached, so while the table yields none, each
            // call constructs a new loader.
            if (flt.size().intValue() > 0)
                instances.put(connection, flt);
        }
        return flt;
    }

    public final List findFields(String type, String operation) {
        List l = new ArrayList();
        for (Iterator i = (((List)this.items)).iterator(); i.hasNext();) {
            LayoutField f = (LayoutField) i.next();
            // Linear scan in stored order: type is matched against getOperation and operation
            // against getFieldType, mirroring how LayoutField stores its lookups.
            if (f.getOperation().getValue().equals(type) && f.getFieldType().getValue().equals(operation)) {
                l.add(f);
            }
        }
        return l;
    }
}
