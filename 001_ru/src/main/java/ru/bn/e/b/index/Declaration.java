package ru.bn.e.b.index;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import ru.bn.access.RubricField;
import ru.bn.phone.Pair;

/**
 * Хранит данные объявления.
 */
public final class Declaration {
    /**
     * Репозитарий.
     */
    private Rubric repository;
    /**
     * Созданные поля по их названиям.
     */
    private Map fields = new TreeMap();
    /**
     * Идентификатор родительской записи.
     */
    private Integer parentId = 0;
    /**
     * Список слушателей.
     */
    private Set listeners = new HashSet();
    /**
     * Идентификатор операции.
     */
    private Integer operationId;
    /**
     * Идентификатор раздела.
     */
    private Integer sectionId;

    /**
     * Изменнные значения при редактировании декларации.
     */
    private Map changedValues;

    /**
     * Конструирует класс.
     * @param repository Репозитарий, к которому относится данный класс.
     * @param sectionId Идентификатор раздела.
     */
    public Declaration(Rubric repository, int sectionId) {
        // This constructor leaves operationId null and parentId at 0.
        this.repository = repository;
        this.sectionId = sectionId;
    }

    /**
     * Конструирует класс.
     * @param original Оригинальная декларация.
     * @param repository Репозитарий, к которому относится данный класс.
     * @param sectionId Идентификатор раздела.
     */
    public Declaration(Declaration original, Rubric repository, int sectionId) {
        this(repository, sectionId);
        // Iterates the original's fields but looks them up in the target repository, so a
        // declaration can be copied into another rubric.
        Iterator fieldIterator = original.getRepository().getFlatItems(original.getSectionId().intValue()).iterator();
        while (fieldIterator.hasNext()) {
            RubricField field = (RubricField) fieldIterator.next();
            // A field is first matched by rubric name; only if that fails, or reflection fails, is
            // a target field whose title equals the source field's type tried. Fields matched by
            // neither are skipped.
            if (!copyFieldById(original, repository, sectionId, field)) {
                copyFieldByName(original, repository, sectionId, field);
            }
        }
        // Only parentId is carried over besides field values; operationId and listeners are not
        // copied.
        parentId = original.getParentId();
    }

    /**
     * Конструирует класс.
     * @param data Набор полей с данными.
     * @param repository Репозитарий, к которому относится данный класс.
     */
    public Declaration(Map data, Rubric repository, Integer sectionId, Integer operationId, Integer parentId) {
        this.repository = repository;
        this.sectionId = sectionId;
        // Null arguments keep the defaults: operationId null, parentId 0.
        if (operationId != null) {
            this.operationId = operationId;
        }
        if (parentId != null) {
            this.parentId = parentId;
        }
        Iterator iterator = data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String name = (String) entry.getKey();
            Object value = entry.getValue();
            // Null values are skipped, so their fields are not created. Other values are converted
            // with toString, and a failure on one entry is printed without stopping the rest.
            if (value != null) {
                try {
                    setValue(name, value.toString());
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
    }

    /**
     * Получить родительский идентификатор.
     * @return Родительский идентификатор.
     */
    public final Integer getParentId() {
        return parentId;
    }

    /**
     * Возвращает идентификатор раздела.
     * @return Идентификатор раздела.
     */
    public final Integer getSectionId() {
        return sectionId;
    }

    /**
     * Возвращает тип, к которому относится публикация. То есть репозитарий(рубрика).
     * @return Тип публикации.
     */
    public final Rubric getRepository() {
        return repository;
    }

    /**
     * Делает копию публикации.
     * @return Копия публикации.
     */
    public final Declaration copy() {
        // Same repository and section; see the copying constructor for what is and is not carried
        // over.
        return new Declaration(this, repository, sectionId.intValue());
    }

    /**
     * Собирает значения плавающих полей объявления.
     * @return Значения плавающих полей объявления.
     */
    public final Map getChangedValues() {
        // Built once, from floating fields listed for this declaration's section; fields that do not resolve to a
        // node are left out. After that, setValue keeps the map current.
        if (changedValues == null) {
            changedValues = new HashMap();
            Iterator iterator = repository.getFlatItems(sectionId.intValue()).iterator();
            while (iterator.hasNext()) {
                RubricField field = (RubricField) iterator.next();
                if (field.getFloating()) {
                    // getField creates missing nodes, so building this map also fills the field
                    // cache.
                    FieldNode value = getField(field.getRubricName());
                    if (value != null) {
                        changedValues.put(field.getRubricName(), value.getTextValue());
                    }
                }
            }
        }
        return changedValues;
    }

    /**
     * Получить идентификатор операции.
     * @return Идентификатор операции.
     */
    public final Integer getOperationId() {
        return operationId;
    }

    /**
     * Получить идентификатор репозитария.
     * @return Идентификатор репозитария.
     */
    public final Integer getTypeId() {
        return repository.getId();
    }

    /**
     * Получить название репозитария.
     * @return Название репозитария.
     */
    public final String getTypeName() {
        return repository.getName();
    }

    /**
     * Устанавливает идентификатор родительский.
     * @param id Идентификатор родительский.
     */
    public final void setParentId(Integer id) {
        parentId = id;
    }

    /**
     * Возвращает строковое представление данного объявления.
     * @return Строковое представление данного объявления.
     */
    @Override
    public final String toString() {
        // Missing fields append as "null". The capacity is only an initial size; the buffer grows
        // as needed.
        StringBuffer buffer = new StringBuffer(40);
        buffer.append("*Объявление* ");
        buffer.append("Номер: ");
        buffer.append(parentId);
        buffer.append(" Адрес: ");
        buffer.append(getFieldByName("address"));
        buffer.append(" Субъект: ");
        buffer.append(getFieldByName("agency"));
        buffer.append(" Телефон: ");
        buffer.append(getFieldByName("phone"));
        return buffer.toString();
    }

    /**
     * Добавить слушатель данного объекта.
     * @param listener Слушатель.
     */
    public final void addListener(Pair listener) {
        // Listeners are held in a set, so one equal to an existing listener is stored only once.
        listeners.add(listener);
    }

    /**
     * Удалить слушатель данного объекта.
     * @param listener Слушатель.
     */
    public final void removeListener(Pair listener) {
        listeners.remove(listener);
    }

    /**
     * Добавить слушатели объекта.
     * @param listeners Слушатели.
     */
    public final void addListeners(Collection listeners) {
        Iterator listenerIterator = listeners.iterator();
        while (listenerIterator.hasNext()) {
            Pair listener = (Pair) listenerIterator.next();
            addListener(listener);
        }
    }

    /**
     * Получить коллекцию слушателей.
     * @return Коллекция слушателей.
     */
    public final Collection getListeners() {
        // Returns the live set, so changes made through it affect this declaration.
        return listeners;
    }

    /**
     * Устанавливает идентификатор операции.
     * @param repositoryId Идентификатор операции.
     */
    public final void setOperationId(Integer repositoryId) {
        operationId = repositoryId;
    }

    /**
     * Проверяет декларации на равенство согласно параметрам для функции.
     * @param object Декларация.
     * @return <code>true</code> - Декларации эквивалентны.
     * <code>false</code> - Декларации не эквивалентны.
     */
    @Override
    public final boolean equals(Object object) {
        // Equal means same repository, same section and, for each floating value of this object,
        // the same text in the other's field. Operation id, parent id and non-floating fields do
        // not count, and only this object's floating values are compared.
        if (this == object) {
            return true;
        }
        if (object instanceof Declaration) {
            Declaration declaration = (Declaration) object;
            if (repository.equals(declaration.repository) && sectionId.equals(declaration.sectionId)) {
                Iterator iterator = getChangedValues().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String name = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    if (!value.equals(declaration.getField(name).getTextValue())) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Считает хеш-код.
     * @return Хеш-код.
     */
    @Override
    public final int hashCode() {
        // Sums the same parts equals compares, with the repository taken by name. Addition makes
        // the result independent of the map's iteration order. Since it depends on field values,
        // changing a value alters the hash of a declaration already stored in a hash set.
        int hashCode = 0;
        hashCode = hashCode + repository.getName().hashCode();
        hashCode = hashCode + sectionId.hashCode();
        Collection values = getChangedValues().values();
        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            String value = (String) iterator.next();
            hashCode = hashCode + value.hashCode();
        }
        return hashCode;
    }

    /**
     * Устанавливает строковое значение поля.
     * @param name Имя поля.
     * @param value Строковое значение.
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     */
    public final void setValue(String name, String value)
    throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        // Names the repository has no field for are ignored without error.
        FieldNode fieldNode = getField(name);
        if (fieldNode != null) {
            fieldNode.setValue(value);
            // If the floating-value map is not built yet, nothing is recorded here; it will be
            // built from current values on first use.
            if (changedValues != null) {
                RubricField field = repository.findItem(name, sectionId);
                if (field.getFloating()) {
                    changedValues.put(name, value);
                }
            }
        }
    }
    
    /**
     * Получает уже созданное поле или создаёт его по описанию из репозитария.
     * @param name Название поля в репозитарии.
     * @return Поле, либо <code>null</code>-ссылка, если поле не найдено
     * или его не удалось создать.
     */
    public final FieldNode getField(String name) {
        // Nodes are cached by rubric name; the first request creates the node from the repository
        // description.
        FieldNode fieldNode = (FieldNode) fields.get(name);
        if (fieldNode != null) {
            return fieldNode;
        }
        try {
            Rubric parent = repository;
            RubricField rubricField = parent.findItem(name, sectionId);
            if (rubricField != null) {
                fieldNode = rubricField.createField();
                // Stored before attaching, so a nested getField call for the same name returns
                // this node instead of creating a second one.
                fields.put(name, fieldNode);
                // A field that is not a direct item of the repository is nested, so its parent is
                // searched for under the section's top-level items, and the first successful
                // attach ends the search.
                if (!parent.containsItem(rubricField)) {
                    Iterator iterator = parent.getItemsFor(sectionId).iterator();
                    while (iterator.hasNext()) {
                        RubricField field = (RubricField) iterator.next();
                        if (attachField(field, rubricField, fieldNode, false)) {
                            break;
                        }
                    }
                }
                return fieldNode;
            }
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Прикрепляет поле к дереву полей, начиная поиск родителя с опорного поля.
     * @param opportunities Опорное поле. У него следует искать в подчинённых.
     * @param fieldToAttach Поле, которое ищем.
     * @param attachingField Присоединяемое поле.
     * @param valueTransfer Перемещение значения поля.
     * @return Удалось ли присоединить поле.
     */
    private boolean attachField(RubricField opportunities, RubricField fieldToAttach, FieldNode attachingField, boolean valueTransfer)
    throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        // Depth-first search of the sub-rubric tree; a field without sub-rubrics cannot be a
        // parent and ends that branch.
        List items = opportunities.getSubRubrics();
        if (items.size() == 0) {
            return false;
        }
        // At the parent level the parent node is got through getField, which may create and attach
        // it in turn. The child is placed at the index it has among the parent's sub-rubrics.
        if (opportunities.equals(fieldToAttach.getParent())) {
            FieldNode parentField = getField(opportunities.getRubricName());
            // Read before linking, so with valueTransfer the node's own value is applied again
            // once it sits under its parent.
            String value = attachingField.getTextValue();
            if (parentField != null) {
                parentField.setChild(opportunities.getSubRubrics().indexOf(fieldToAttach), attachingField);
                attachingField.setParent(parentField);
                if (valueTransfer) {
                    attachingField.setValue(value);
                } else {
                    attachingField.parentWasChanged();
                }
                fields.put(fieldToAttach.getRubricName(), attachingField);
                return true;
            }
        }
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            RubricField opportunity = (RubricField) iterator.next();
            // The first successful attach anywhere in the subtree stops the search.
            if (attachField(opportunity, fieldToAttach, attachingField, valueTransfer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Получить поле по его названию.
     * @param name Название поля.
     * @return Вернёт созданное поле, либо <code>null</code>-ссылку.
     */
    public final FieldNode getFieldByName(String name) {
        // Looks the field up by title, not by rubric name; toString relies on this for "address",
        // "agency" and "phone".
        RubricField field = repository.findItemByTitle(name, sectionId);
        if (field != null) {
            return getField(field.getRubricName());
        }
        return null;
    }

    /**
     * Получить поле по его описанию в репозитарии.
     * @param field Описание поля в репозитарии.
     * @return Поле, либо <code>null</code>-ссылка.
     */
    public final FieldNode getFieldOf(RubricField field) {
        return getField(field.getRubricName());
    }

    /**
     * Копирует из исходной декларации значение поля, найденного по его имени.
     * @param original Исходная декларация.
     * @param repository Репозитарий.
     * @param section Cекция.
     * @param field Декларируемое поле.
     * @return <code>true</code> - значение скопировано.
     * <code>false</code> - значение не скопировано.
     */
    private boolean copyFieldById(Declaration original, Rubric repository, int section, RubricField field)  {
        try {
            // Matches the target field by the source field's rubric name.
            RubricField newField = repository.findItem(field.getRubricName(), section);
            if (newField == null) {
                return false;
            } else {
                // Reading from the original may create the node there as a side effect.
                FieldNode nested = original.getFieldOf(field);
                setValue(newField.getRubricName(), nested.getTextValue());
                return true;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Копирует из исходной декларации значение поля, найденного по его типу.
     * @param original Исходная декларация.
     * @param repository Репозитарий.
     * @param section Cекция.
     * @param field Декларируемое поле.
     * @return <code>true</code> - значение скопировано.
     * <code>false</code> - значение не скопировано.
     */
    private boolean copyFieldByName(Declaration original, Rubric repository, int section, RubricField field) {
        try {
            // Fallback: the target field whose title equals the source field's type.
            RubricField newField = repository.findItemByTitle(field.getType(), section);
            if (newField == null) {
                return false;
            } else {
                FieldNode nested = original.getFieldOf(field);
                setValue(newField.getRubricName(), nested.getTextValue());
                return true;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return false;
        }
    }
}
