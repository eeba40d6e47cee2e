/*
 * Implements each StatusListener callback as an empty method, for callers that ignore status
 * changes.
 */
package ru.dorrevel.common;

/**
 * Имплементация для прослушки статусов. Заглушка.
 */
public class StatusListenerEmpty implements StatusListener {

	@Override
	public void succsess(Object data) {
	}

	@Override
	public void process(Object data) {
	}

	@Override
	public void waiting() {
	}

	@Override
	public void failed(Fail e) {
	}


}
