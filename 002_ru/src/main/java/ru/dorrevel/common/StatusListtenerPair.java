/*
 * Fans each status callback out to two listeners in fixed order, first then second, so two status
 * views can follow one task.
 */
package ru.dorrevel.common;

/**
 * Перенаправлние двух прослушек
 */
public class StatusListtenerPair implements StatusListener {

	private final StatusListener first;
	private final StatusListener second;

	public StatusListtenerPair(StatusListener first, StatusListener second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public void failed(Fail e) {
		// The same Fail instance reaches both; if the first throws, the second is skipped.
		first.failed(e);
		second.failed(e);
	}

	@Override
	public void process(Object data) {
		// The data argument is passed on to both listeners.
		first.process(data);
		second.process(data);
	}

	@Override
	public void succsess(Object data) {
		first.succsess(data);
		second.succsess(data);
	}

	@Override
	public void waiting() {
		first.waiting();
		second.waiting();
	}


}
