package ru.bn.e.b.index;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import ru.bn.e.conversion.ConversionItem;
import ru.bn.access.AccessDatabase;
import ru.bn.access.Database;
import ru.bn.e.e.errors.WrappedException;
import ru.bn.phone.Pair;

/**
 * Объект описания периодического издания. Хранит перечень выпусков издания.
 */
public class Periodical extends ConversionItem implements Comparable {
    /**
     * Names must be non-null: equals, hashCode and compareName all call methods on them.
     */
    private String name;
    private Set issues = new HashSet();
    private Collection tags = new HashSet();

    /**
     * Создает пустое описание периодического издания.
     *
     * @param database Объект, через который осуществляется доступ к базе данных.
     * @param name     Имя издания.
     */
    Periodical(Database database, String name) {
        super(database);
        this.name = name;
    }

    /**
     * Возвращает имя периодического издания.
     */
    public final String getName() {
        return name;
    }

    /**
     * Возвращает строковое представление объекта периодического издания.
     */
    @Override
    public final String toString() {
        Periodical this_ = this;
        return name;
    }

    /**
     * Возвращает коллекцию выпусков периодического издания.
     */
    public final Collection getIssues() {
        // Read-only view, so issues change only through addIssue, createIssue and removeIssue.
        return Collections.unmodifiableSet(issues);
    }

    /**
     * Перегружает равенство на равенство по имени.
     */
    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof Periodical) {
            boolean result = compareName((Periodical) object) == 0;
            return result;
        }
        return false;
    }

    /**
     * Хеш код на основе строчного имени издания.
     */
    @Override
    public final int hashCode() {
        // Lower-casing keeps the hash in step with equals, which ignores case: "Nauka" and "NAUKA"
        // hash alike.
        return name.toLowerCase().hashCode();
    }

    @Override
    public final Integer getId() {
        return id;
    }

    /**
     * Удаляет выпуск с заданным именем.
     */
    public final void removeIssue(String issueName) {
        Issue issue = findIssue(issueName);
        Periodical this_ = this;
        // A name with no match gives null from findIssue, and this membership check then skips the
        // delete.
        if (Collections.unmodifiableSet(issues).contains(issue)) {
            issue.delete();
            issues.remove(issue);
        }
    }

    /**
     * Возвращает имя выходного файла издания для заданной рубрики.
     *
     * @return имя файла или null при ошибке обращения к базе.
     */
    public final String getOutFileName(Rubric rubric) {
        // Only a WrappedException yields null. If no row matches, list.get(0) throws
        // IndexOutOfBoundsException, which is not caught.
        try {
            Map values = new HashMap();
            values.put("periodicalId", id);
            values.put("rubricId", rubric.getId());
            Database database = getConnection();
            List list = database.select("PERIODICALS_CONTENTS",
                    new String[] { "outFileName" }, values, null);
            Map data = (Map) list.get(0);
            String s = (String) data.get("outFileName");
            return s;
        } catch (WrappedException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Находит выпуск с заданным именем без учета регистра.
     *
     * @param name
     * @return найденный выпуск или null, если выпуска нет.
     */
    public final Issue findIssue(String name) {
        assert name != null : "Недопустимое имя номера (null)";
        Periodical this_ = this;
        // Linear scan that ignores case. The first match in HashSet iteration order is returned.
        Iterator ii = Collections.unmodifiableSet(issues).iterator();
        Issue issue;
        do {
            if (!ii.hasNext()) {
                return null;
            }
            issue = (Issue) ii.next();
        } while (!name.equalsIgnoreCase(issue.getName()));
        return issue;
    }

    /**
     * Добавляет выпуск и сохраняет его в базе. Если такой выпуск уже есть,
     * возвращает имеющийся.
     *
     * @param issue
     */
    public final Issue addIssue(Issue issue) {
        // For a duplicate, the stored instance is returned instead of the argument, and nothing is
        // written to the database.
        if (issues.contains(issue)) {
            Issue added = issue;
            added = findIssue((issue.getName()));
            return added;
        }
        Issue added = issue;
        Periodical this_ = this;
        // The issue joins the set before storing, and the storeIssue result is ignored, so it
        // stays in the set even if the insert returns 0.
        issues.add(added);
        this_.storeIssue(added);
        return issue;
    }

    /**
     * Создает выпуск с текущей датой и добавляет его к изданию.
     *
     * @param name
     */
    public final Issue createIssue(String name) {
        Issue added = new Issue(getConnection(), name, this);
        // A created issue always carries the current date and time.
        added.setDate(Calendar.getInstance());
        return addIssue(added);
    }

    public final void markTouched(String what) {
    }

    /**
     * Назначает новый идентификатор.
     *
     * @param id
     */
    public final void setId(Integer id) {
        this.id = id;
    }

    /**
     * Сравнивает издания по имени без учета регистра.
     *
     * @param value
     */
    public final int compareName(Periodical value) {
        // Identical objects match at once; otherwise names compare ignoring case.
        if (value == this) {
            return 0;
        }
        Periodical this_ = this;
        String name = this.name;
        Periodical next = value;
        int result = name.compareToIgnoreCase(value.name);
        return result;
    }

    /**
     * Сохраняет в базе данных запись о выпуске. Если выпуск с таким именем у
     * издания уже есть в базе, выпуску назначается его идентификатор. Иначе
     * создается запись с идентификатором, именем, идентификатором
     * периодического издания и датой выпуска.
     *
     * @param value Запись, которую необходимо сохранить.
     * @return true - запись есть в базе или успешно сохранена; false - запись
     *         не удалось вставить.
     */
    private boolean storeIssue(Issue value) {
        // The lookup matches the name exactly, as passed to select, together with the owning
        // periodical's id.
        Map values = new HashMap();
        values.put("name", value.getName());
        Periodical desc = value.getPeriodical();
        values.put("periodicalId", desc.id);
        Database dt = getConnection();
        try {
            List list = dt.select("ISSUES", new String[] { "id" }, values,
                    null);
            if (list.size() > 0) {
                assert list.size() == 1 : "Вторичные вхождения номеров изданий!";
                Map data = (Map) list.get(0);
                value.setId((Integer) data.get("id"));
            }
        } catch (WrappedException ex) {
            ex.printStackTrace();
            return false;
        }
        // An issue that already has an id, found or assigned earlier, is never inserted again.
        if (value.getId() == null) {
            value.setId(dt.nextId("ISSUES"));
            Map values2 = new HashMap();
            values2.put("id", value.getId());
            values2.put("name", value.getName());
            values2.put("periodicalId", value.getPeriodical().id);
            values2.put("birthDay", AccessDatabase.toTimestamp(value.getDate()));
            // A result of 0 is treated as no row written.
            if (dt.insert2("ISSUES", values2) == 0) {
                System.out.println("В базу не записался ряд");
                System.out.println(values2);
                return false;
            }
        }
        return true;
    }

    /**
     * Определяет наличие выпуска.
     *
     * @param name Имя выпуска.
     */
    public final boolean hasIssue(String name) {
        // The temporary Issue serves only as a lookup key. It is never added to the set or stored.
        Issue issue = new Issue(getConnection(), name, this);
        Periodical this_ = this;
        return issues.contains(issue);
    }

    /**
     * Переименовывает выпуск: если выпуск со старым именем есть, создает
     * выпуск с новым именем и удаляет старый.
     */
    public final void renameIssue(String oldName, String newName) {
        Periodical this_ = this;
        // Matching uses Pair values of periodical and issue names, so it depends on Pair equality,
        // not on findIssue's case-insensitive search.
        Pair pair = new Pair((this_.name), oldName);
        Periodical this_2 = this;
        Collection tmp = new HashSet();
        Periodical this_3 = this_2;
        Set aggregated = Collections.unmodifiableSet(this_2.issues);
        Iterator ii = aggregated.iterator();
        while (ii.hasNext()) {
            Issue next = (Issue) ii.next();
            Periodical periodical = next.getPeriodical();
            tmp.add(new Pair(periodical.name, next.getName()));
        }
        if (tmp.contains(pair)) {
            // The new issue is created before the old one is removed, so the periodical never
            // lacks both.
            Issue old = findIssue(oldName);
            Issue exists = createIssue(newName);
            if (exists != old) {
                removeIssue(oldName);
            }
        }
    }

    /**
     * Предоставляет список тегов.
     */
    public final Collection getTags() {
        // Unlike getIssues, this returns the live collection, and callers can modify it.
        return tags;
    }

    /**
     * Добавляет тег в коллекцию тегов издания.
     *
     * @param tag
     */
    public final void addTag(String tag) {
        tags.add(tag);
    }

    @Override
    public final int compareTo(Object object) {
        // A non-Periodical argument throws ClassCastException.
        return compareName((Periodical) object);
    }
}
