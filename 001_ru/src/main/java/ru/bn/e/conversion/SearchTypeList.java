package ru.bn.e.conversion;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.bn.access.Database;
import ru.bn.e.e.errors.WrappedException;

/**
 * One list per Database connection, loaded from SEARCH_TYPES when first requested and never
 * reloaded once a load succeeds.
 */
public class SearchTypeList extends ConversionList {

    /**
     * Successfully loaded instances are cached by connection, so every caller with the same
     * connection shares one list and its items.
     */
    public static SearchTypeList getInstance(Database conn) {
        SearchTypeList types = (SearchTypeList) instances.get(conn);
        if (types == null) {
            types = new SearchTypeList(conn);
            if (types.loaded) {
                instances.put(conn, types);
            }
        }
        return types;
    }

    private static Map instances = new HashMap();
    private boolean loaded;
    private SearchTypeList(Database conn) {
        super(conn);
        try {
            Database db = getConnection();
            List<Map> records = db.select(getTableName(), getColumnNames(), new HashMap(), getKeyColumn());
            for(Map map : records) {
                items.add(createItem(map));
            }
            loaded = true;
        } catch (WrappedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final String[] getColumnNames() {
        return new String[] {"TYPE_ID", "OPERATION_ID", "TITLE"};
    }

    /**
     * Linear scan that returns the first item whose name id and key id both match, or null when
     * none does.
     */
    public final RubricItemInfo findType(String typeName, String keyName) {
        assert typeName != null && keyName != null : "Нулевые объекты!";
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ConversionItem item = (ConversionItem) iterator.next();
            RubricItemInfo info = (RubricItemInfo) item;
            if (typeName.equals(info.getName().getValue()) && keyName.equals(info.getKey().getValue())) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected final ConversionItem createItem(Map data) {
        // Column names must match getColumnNames; TYPE_ID and OPERATION_ID must come back as
        // Integer or the cast throws.
        return new RubricItemInfo(getConnection(), (Integer) data.get("TYPE_ID"), (Integer) data.get("OPERATION_ID"), (String) data.get("TITLE"));
    }

    @Override
    protected final String getKeyColumn() {
        return "TITLE";
    }

    @Override
    protected final String getTableName() {
        return "SEARCH_TYPES";
    }
}
