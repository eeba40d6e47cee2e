/*
 * Forwards each progress callback to two listeners, calling the first before the second, so two
 * reporters can be driven as one.
 */
package ru.dorrevel.common;

/**
 * Перенаправлние двух прослушек
 */
public class ProgressListenerPair implements ProgressListener {

	private final ProgressListener first;
	private final ProgressListener second;

	public ProgressListenerPair(ProgressListener first, ProgressListener second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public void failed(String e) {
		// An exception thrown by the first listener ends the call before the second receives it.
		first.failed(e);
		second.failed(e);

	}

	@Override
	public void succsess(Object data) {
		first.succsess(data);
		second.succsess(data);
	}

	@Override
	public void setTotal(int total) {
		first.setTotal(total);
		second.setTotal(total);
	}

	@Override
	public void setComplete(int completeFiles) {
		first.setComplete(completeFiles);
		second.setComplete(completeFiles);
	}

	@Override
	public void incrementComplete() {
		first.incrementComplete();
		second.incrementComplete();
	}

}
