package ru.bn.e.conversion;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.bn.access.Database;

/**
 * Список фильтрующих значений.
 * Класс сам обновляет список и не следит за актуальностью в БД.
 */
public final class FieldValueList extends ConversionList {
    /**
     * Группы значений.
     */
    private static Map groupCache = new HashMap();

    /**
     * Конструирует класс, используя идентификатор группы.
     * @param connection Соединение с БД.
     * @param groupID Идентификатор группы.
     */
    private FieldValueList(Database connection, Integer groupID) {
        // Loads every row of the given group once; later changes in the table are not picked up by
        // this list.
        super(connection);
        Map filter = new HashMap();
        // The filter key must be the same column name used in getColumnNames.
        filter.put("groupID", groupID);
        List records = loadItems(filter);
        if (records == null)
            return;
        Iterator recordIterator = records.iterator();
        while (recordIterator.hasNext()) {
            Map record = (Map) recordIterator.next();
            // Each row becomes a FieldValue through createItem, which reads the id and value from
            // the row map.
            addItem(createItem(record));
        }
    }

    /**
     * Создаёт значение списка на основании данных полученных из БД.
     * @param data Данные о значении.
     * @return Фильтрующее значение.
     */
    @Override
    protected final ConversionItem createItem(Map data) {
        return new FieldValue(data, getConnection());
    }

    /**
     * Названия полей для вывода из БД.
     * @return Названия полей для вывода из БД.
     */
    @Override
    protected final String[] getColumnNames() {
        return new String[] {"id", "groupID", "fieldValue"};
    }

    /**
     * Имя поля используемое в качестве ключа.
     * @return Имя поля используемое в качестве ключа.
     */
    @Override
    protected final String getKeyColumn() {
        return "fieldValue";
    }

    //Идентификаторы списков

    public static final Integer FIRST_TYPE_ID = 58;
    public static final Integer SECOND_TYPE_ID = 70;

    /**
     * Возвращает имя таблицы БД.
     * @return Имя таблицы БД.
     */
    @Override
    protected final String getTableName() {
        return "FIELD_VALUES";
    }

    /**
     * Two-level cache, first by connection, then by group id. A list is read from the database
     * only on the first request for a pair; a null group id is cached like any other key.
     */
    public static FieldValueList getInstance(Database connection, Integer groupID) {
        Map group = (Map) groupCache.get(connection);
        if (group == null) {
            group = new HashMap();
            groupCache.put(connection, group);
        }
        FieldValueList typeList = (FieldValueList) group.get(groupID);
        if (typeList == null) {
            typeList = new FieldValueList(connection, groupID);
            group.put(groupID, typeList);
        }
        return typeList;
    }

    /**
     * Возвращает все записи.
     * @return Записи.
     */
    public final List getItems() {
        // Returns the internal list itself, so changes made by the caller alter the cached list.
        List result = items;
        return result;
    }

    /**
     * Ищет значение поля.
     * @param value Значение поля.
     * @return Найденное значение поля, либо <code>null</code>-ссылка.
     */
    public final FieldValue findByValue(String value) {
        // First match wins. A null argument matches nothing, while a stored value that is null
        // makes the equals call throw.
        Iterator valueIterator = items.iterator();
        while (valueIterator.hasNext()) {
            ConversionItem item = (ConversionItem) valueIterator.next();
            FieldValue fieldValue = (FieldValue) item;
            String fieldValueString = fieldValue.getFieldValue();
            if (fieldValueString.equals(value)) {
                return fieldValue;
            }
        }
        return null;
    }
}
