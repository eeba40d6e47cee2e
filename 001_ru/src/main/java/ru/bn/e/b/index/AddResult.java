/*
 * Carries the outcome of adding a Declaration: a status plus either the error behind a failure or
 * the new item and the one it replaced, all fixed at construction. The constructors assert which
 * statuses suit which payload, and those checks run only when assertions are enabled.
 */
package ru.bn.e.b.index;

import ru.bn.e.conversion.ConversionResult;

public class AddResult {

	private AddStatus status;

	private ErrorHolder error;

	private Declaration previousItem;

	private Declaration item;

	/**
	 * This constructor checks no status, so a conversion result may accompany any status, not only
	 * FAILED.
	 */
	public AddResult(AddStatus status, ConversionResult er) {
		this.status = status;
		this.error = new ErrorHolder(er);
	}

	public AddResult(AddStatus status, Exception ex) {
		assert status.equals(AddStatus.FAILED) : "Добавление с вылетом исключения. "
				+ ex.getMessage();
		this.status = status;
		this.error = new ErrorHolder(ex);
	}

	public AddResult(AddStatus status) {
		assert !status.equals(AddStatus.FAILED) : "Причина неудачи не указана";
		this.status = status;
	}

	public AddResult(AddStatus status, Declaration added) {
		this(status, added, null);
	}

	public AddResult(AddStatus status, Declaration added, Declaration replaced) {
		assert !status.equals(AddStatus.FAILED) : "Причина неудачи не указана";
		this.status = status;
		this.item = added;
		this.previousItem = replaced;
	}

	public final AddStatus getStatus() {
		return status;
	}

	public final ErrorHolder getError() {
		return error;
	}

	public final Declaration getPreviousItem() {
		return previousItem;
	}

	public final Declaration getItem() {
		return item;
	}

}
