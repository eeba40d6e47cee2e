package ru.bn.e.conversion;

import java.util.HashMap;
import java.util.Map;

import ru.bn.access.Database;

/**
 * Фильтрующее значение для списков значений поля.
 *
 */
public final class FieldValue extends ConversionItem {
    /**
     * Значение поля.
     */
    private String fieldValue;
    /**
     * Группа записей.
     */
    private Integer groupId;
    /**
     * Записано в БД или нет.
     */
    private boolean persisted;

    /**
     * Конструирует значение поля на базе данных из БД.
     * @param values Поля записи.
     * @param connection Соединение с БД.
     */
    public FieldValue(Map values, Database connection) {
        super(connection);
        //Используем идентификаторы записи из БД.
        this.id = (Integer) values.get("id");
        this.fieldValue = (String) values.get("fieldValue");
        this.groupId = (Integer) values.get("groupID");
        // A value counts as stored only when the row carries an id; save() then updates it by that
        // id instead of inserting.
        if (this.id != null) {
            persisted = true;
        } else {
            persisted = false;
        }
    }

    /**
     * Создаёт класс без идентификатора записи и без привязки к нему.
     * @param value Значение записи.
     * @param groupId Группа записей.
     * @param connection Соединение с БД.
     */
    public FieldValue(String value, Integer groupId, Database connection) {
        super(connection);
        this.fieldValue = value;
        this.groupId = groupId;
        // A value built this way has no id yet, so its first save() inserts a new row.
        persisted = false;
    }

    /**
     * Удаляет запись значения из таблицы значений полей.
     */
    public final void update() {
        Map fields = new HashMap();
        fields.put("id", id);
        fields.put("groupId", groupId);
        Database connection = getConnection();
        connection.delete2("FIELD_VALUES", fields);
    }

    /**
     * Получить значение поля.
     * @return Значение поля.
     */
    public final String getFieldValue() {
        return fieldValue;
    }

    /**
     * Установить значение поля.
     * @param value Значение поля.
     */
    public final void setFieldValue(String value) {
        fieldValue = value;
    }

    /**
     * Сохранить данные в БД.
     */
    public final void save() {
        Map fields = new HashMap();
        fields.put("name", fieldValue);
        fields.put("fieldValue", fieldValue);
        fields.put("groupId", groupId);
        if (persisted) {
            getConnection().update("FIELD_VALUES", id, fields);
        } else {
            //В БД добавляем новую запись.
            getConnection().insert2("FIELD_VALUES", fields);
            // The new row's id is the autonumber just given, so a later update or delete finds it.
            id = getConnection().nextId("FIELD_VALUES") - 1;
        }
        //обновим список значений.
        FieldValueList values = FieldValueList.getInstance(getConnection(), groupId);
        // Adds this value to the cached list of its group for the same connection, so findByValue
        // and getItems see it without a reload.
        values.addItem(this);
        // Set after the write, so any further save() of this object goes to the update branch.
        persisted = true;
    }

    @Override
    public final String toString() {
        // Returns the raw value, so a value built without one prints as null.
        return fieldValue;
    }
}
