package ru.dorrevel.common;

/**
 *      Операции с данными как в стиле C binary data
 *
 */
public class CTypes2 {

	/**
	 *     Преобразует в число, предполагается, что прислали размер верно
	 * @param data - данные
	 * @return число
	 */
	public static long bytesToLong(Data data)
	{
		// Little-endian: element 0 is the least significant byte. At most 8 elements are read and
		// the rest are ignored.
		long aInt = 0;
		for(int i = 0; i < data.size() && i<8 ; i++)
		{
			// Casting to byte sign-extends, so 0xFF becomes -1 as a long.
			long t1 = (byte) (short) data.get(i).intValue(); // Integer -> byte
			long t2 = t1 << (i*8); // mark byte
			// The mask drops the sign-extended high bits. Fewer than 8 bytes give an unsigned
			// value, e.g. [0xFF, 0xFF] gives 65535, not -1.
			t2 &= (((long)0xFF) << (i*8)); // mark 0xFF
			long t3 = aInt | t2;
			aInt = t3;
		}
		return aInt;
	}

	/**
	 *  Превращает в набор данных
	 * @param aLong - Число
	 * @param size - сколько байт
	 * @return
	 */
	public static Data longToBytes(long aLong, int size)
	{
		// Writes the least significant byte first. A size of zero or less gives an empty Data.
		Data data = new Data();
		for(int i =0 ; i<size ; i++)
		{
			long t1 = aLong >> (i*8);
			t1 &= 0xFF;
			data.add((int) t1);
		}
		return data;
	}
	
	/**
	 *      Преобразует из 4 байтов в float
	 * @param data - данные
	 * @return 
	 * @throws Exception
	 */
	public static float bytesToFloat(Data data) throws Exception
	{
		// Requires exactly 4 elements. The int cast keeps the raw IEEE 754 bit pattern.
		if(data.size() != 4) throw new Exception("flat должен состоять из 4 байт, а не "+data.size());
		return Float.intBitsToFloat((int) bytesToLong(data));
	}
	
	/**
	 *  преобразует в набор байтов
	 * @param aFloat
	 * @return
	 */
	public static Data floatToBytes(float aFloat)
	{
		return longToBytes(Float.floatToIntBits(aFloat), 4);
	}
	
}
