/*
 * An issue of a periodical: a database-backed conversion item with an id, a name and a date that
 * defaults to its creation time. Issues compare first by periodical through compareName and then
 * by issue name ignoring case, and equals follows that ordering. PeriodicalRegistry builds issues
 * from ISSUES rows, and delete removes the row matching the id.
 */
package ru.bn.e.b.index;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

import ru.bn.e.conversion.ConversionItem;
import ru.bn.access.Database;

public final class Issue extends ConversionItem implements Comparable {
	private String name;
	private Calendar date;
	private Periodical periodical;

	Issue(Database dataSource, Integer id, String issueName, Periodical rubric) {
		super(dataSource);
		this.date = Calendar.getInstance();
		new HashSet();
		this.periodical = rubric;
		this.name = issueName;
		this.id = id;
	}

	/**
	 * Leaves the inherited id as it is until setId assigns one.
	 */
	Issue(Database dataSource, String issueName, Periodical rubric) {
		super(dataSource);
		this.date = Calendar.getInstance();
		new HashSet();
		this.name = issueName;
		this.periodical = rubric;
	}

	@Override
	public final Integer getId() {
		return id;
	}

	public final Periodical getPeriodical() {
		return periodical;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(15);
		sb.append(periodical.getName()).append(": ").append(name);
		return sb.toString();
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Issue)) return false;
		Issue rf = (Issue) o;
		return compareWith(rf) == 0;
	}

	@Override
	public final int hashCode() {
		return (name + periodical).toLowerCase().hashCode();
	}

	public final String getName() {
		return name;
	}

	public final void delete() {
		HashMap criteria = new HashMap();
		criteria.put("id", id);
		super.getConnection().delete2("ISSUES", criteria);
	}

	final void setId(Integer id) {
		this.id = id;
	}

	private int compareWith(Issue another) {
		if (another == this) return 0;
		// Example: in the same periodical, "No 5" and "no 5" compare as 0, so equals returns true
		// for them.
		if (periodical.compareName(another.periodical) == 0) return name.compareToIgnoreCase(another.name);
		else {
			return periodical.compareName(another.periodical);
		}
	}

	public final Calendar getDate() {
		return date;
	}

	public final void setDate(Calendar date) {
		this.date = date;
	}

	@Override
	public final int compareTo(Object o) {
		return compareWith((Issue) o);
	}
}
