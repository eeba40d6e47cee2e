/*
 * Checks swapPars on four elements: adjacent pairs exchange, so [1, 2, 3, 4] must equal [2, 1, 4,
 * 3] element by element.
 */
package ru.dorrevel.common;

import org.junit.Assert;
import org.junit.Test;

public class DataTest {

	@Test
	public void testSwapPars() throws Exception {
		
		Data data = Data.parseString("1 2 3 4", 10);
		Data dataSwapped = Data.parseString("2 1 4 3", 10);
		data.swapPars();
		System.out.println(data);
		System.out.println(dataSwapped);
		
		Assert.assertTrue(data.equals(dataSwapped));
		
	}
}
