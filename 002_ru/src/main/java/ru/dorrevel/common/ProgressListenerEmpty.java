/*
 * Implements every ProgressListener callback as an empty method, so it can be passed where
 * progress reports are ignored.
 */
package ru.dorrevel.common;

/**
 * Прослушка прогресса. Заглушка
 */
public class ProgressListenerEmpty implements ProgressListener {

	@Override
	public void failed(String e) {
	}

	@Override
	public void succsess(Object data) {
	}

	@Override
	public void setTotal(int total) {
	}

	@Override
	public void setComplete(int complete) {
	}

	@Override
	public void incrementComplete() {
	}

}
