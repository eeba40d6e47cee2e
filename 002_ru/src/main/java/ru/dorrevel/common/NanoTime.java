/*
 * Holds a duration in seconds with its millisecond, total nanosecond and sub-millisecond parts
 * fixed at construction, and can sleep the current thread for it.
 */
package ru.dorrevel.common;

public class NanoTime {
	private final double seconds;
	
	private final int milis;
	private final int nanos;
	private final int nanosPart;
	
	public static final int sleepErrorMs = 15;
	
	public NanoTime(double time) {
		this.seconds = time;
		
		milis= (int) (seconds*1000);
		nanos= (int) (seconds*1E9);
		// Fraction of a millisecond scaled to nanoseconds and truncated: 1/1024 s gives milis 0
		// and nanosPart 976562.
		nanosPart= (int) ( (seconds*1000 - Math.floor(seconds*1000))*1E6 );
	}

	public int getInMilis(){
		return milis;
	}
	
	public int getInNanos(){
		return nanos;
	}

	public int getNanosPart(){
		return nanosPart;
	}

	public double getSeconds(){
		return seconds;
	}

	public void sleepThisTime(){
		try {
			Thread.sleep(milis, nanosPart);
		} catch (Exception e) {
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
		}
	}
	
	@Override
	public String toString(){
		return String.format("%fsec (%dm %dn)", seconds, getInMilis(), getNanosPart());
	}

}
