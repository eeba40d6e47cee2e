/*
 * Counts completed items against a total and wakes all threads waiting on the given monitor when
 * the counts match; failure and success are only traced.
 */
package ru.dorrevel.common;

import org.apache.log4j.Logger;

/** При установке total и complete в равные числа, уведомляет о завершении загрузки */
public class ProgressListenerNotifyEnd implements ProgressListener {
	private static final Logger logger = Logger.getLogger(ProgressListenerNotifyEnd.class);
	
	private final Object flag;
	private int total;
	private int complete=0;

	public ProgressListenerNotifyEnd(Object flag) {
		this.flag = flag;
	}

	@Override
	public void failed(String e) {
		logger.trace("failed"+e);
	}

	@Override
	public void succsess(Object data) {
		logger.trace("succsess"+data);
	}

	@Override
	public void setTotal(int total) {
		logger.debug("total="+total);
		this.total = total;
		change();
	}

	@Override
	public void setComplete(int complete) {
		logger.debug("setComplete="+complete);
		this.complete = complete;
		change();
	}

	private void change() {
		logger.debug(complete+"/"+total);
		// Tested after each setter and increment, so equal counts notify every time, e.g.
		// setTotal(0) while complete is still 0.
		if (complete == total) {
			end();
		}
	}

	private void end() {
		// notifyAll requires holding the monitor of flag.
		synchronized (flag) {
			flag.notifyAll();
		}
	}

	@Override
	public void incrementComplete() {
		logger.debug("incrementComplete");
		complete++;
		change();
	}

}
