/*
 * Round-trip tests for CTypes2: values are split into little-endian byte lists and rebuilt, and
 * each test asserts that the original comes back.
 */
package ru.dorrevel.common;

import org.junit.Assert;
import org.junit.Test;

public class CTypes2Test {

	@Test
	public final void testFloat() throws Exception {
		float aFloat = 123.456f;		
		Assert.assertEquals(aFloat,CTypes2.bytesToFloat(CTypes2.floatToBytes(aFloat)),0.0001);
	}
	@Test
	public final void testInt2() {
		int aInt = 1;
		// 1 in two bytes is [1, 0], lowest byte first.
		Assert.assertEquals(1, CTypes2.bytesToLong(CTypes2.longToBytes(1, 2)));
	}
	@Test
	public final void testInt2_() {
		int aInt = 1023;
		// 1023 is 0x3FF, giving bytes [0xFF, 0x03], printed as ff and 3.
		Data v = CTypes2.longToBytes(1023, 2);
		for(Integer p : v) System.out.println(Integer.toHexString(p));
		Assert.assertEquals(1023, CTypes2.bytesToLong(v));
	}
	@Test
	public final void testInt4() {
		int before = -123456;
		// bytesToLong returns the four bytes as an unsigned value with zero upper bits; the int
		// cast restores the sign of -123456.
		int after = (int) CTypes2.bytesToLong(CTypes2.longToBytes(-123456,4));
		Assert.assertEquals(-123456, after);
	}
	@Test
	public final void testInt8() {
		long l = 1023;
		System.out.println("long 1023");
		Data v = CTypes2.longToBytes(1023,8);
		for(Integer p : v) System.out.println(Integer.toHexString(p));
		Assert.assertEquals(1023, CTypes2.bytesToLong(v));
	}
	@Test
	public final void testInt8_() {
		// The int literal has its top bit set, so it is negative and widens to a long whose upper
		// bytes are 0xFF; all eight bytes carry it back.
		long l = 0xA3CEBB9C;	
		System.out.println("long full");
		System.out.println(0xA3CEBB9C);
		Data v = CTypes2.longToBytes(0xA3CEBB9C,8);
		for(Integer p : v) System.out.println(Integer.toHexString(p));
	
		Assert.assertEquals(0xA3CEBB9C, CTypes2.bytesToLong(v));
	}
	@Test
	public final void testInt8_time() {
		long l = System.currentTimeMillis();
		System.out.println("time");
		System.out.println(Long.toHexString(l));
		Data v = CTypes2.longToBytes(l,8);
		for(Integer p : v) System.out.println(Integer.toHexString(p));
		System.out.println(l+" -> "+CTypes2.bytesToLong(v));
		Assert.assertEquals(l, CTypes2.bytesToLong(v));
	}

	
}
