package ru.dorrevel.common;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import org.apache.log4j.Logger;

import ru.bn.utils.argval.ArgumentValidator;

/**
 *        Часто используемая обертка над массивом целых чисел для работы с данными
 *
 */
public class Data extends ArrayList<Integer> {
	
	private static final long serialVersionUID = 1L;
	private static final Logger logger  = Logger.getLogger(Data.class);
	public Data()
	{
	}
	/**
	 * Stores the int as 4 little-endian bytes, e.g. 1023 becomes [0xFF, 0x03, 0, 0].
	 */
	public Data(int i)
	{
		super();
		super.addAll(CTypes2.longToBytes(i,4));
	}

	public Data(float f)
	{
		super();
		super.addAll(CTypes2.floatToBytes(f));
	}
	public Data(long l)
	{
		super();
		super.addAll(CTypes2.longToBytes(l,8));
	}
	public Data(List<Integer> subList) {
		super.addAll(subList);
	}
	/**
	 * Each byte is sign-extended, so 0xFF is stored as -1 and elements may be negative.
	 */
	public Data(byte []data)
	{
		this();
		for(int t: data)
		{
			add(t);
		}
	}
	public long toLong()
	{
		// Reads at most the first 8 elements, little-endian.
		return CTypes2.bytesToLong(this);
	}
	public float toFloat() throws Exception
	{
		return CTypes2.bytesToFloat(this);
	}

	
	public String toStringFromChars()
	{
		char [] r = new char[size()];
		for(int i=0 ; i < this.size() ; i++)
		{
			// The byte cast sign-extends, so 0x80..0xFF become chars 0xFF80..0xFFFF.
			r[i] = (char) ((byte)get(i).intValue());
		}
		return new String(r);
	}
	/**
	 * преобразует в массив байтов
	 * @return
	 */
	public byte[] toBytesArray()
	{
		// Keeps only the low 8 bits of each element, so 255 and -1 both become byte -1.
		byte [] result = new byte[this.size()];
		for (int i=0;i<result.length;i++){
			Integer integer = this.get(i);
			byte val = (byte) (int) integer;
			result[i] = val;
		}
		return result;
	}

	/**
	 *     Парсит строку с кодом в hex в Data "11 22 33"
	 * @param hextSring
	 * @return
	 */
	public static Data parseHexString (String hextSring)
	{
		return parseString(hextSring,16); 
	}
	
	/**
	 *       Парсит строку с кодом в формате указанном при заданием основании (10 или 16)
	 * @param string - строка кода
	 * @param base - формат числа
	 * @return
	 */
	public static Data parseString (String string, int base)
	{
		// Splits on any run of whitespace.
		String [] split = string.split("\\s+"); // все пробелы, табуляции
		Data ret = new Data();
		for(String s : split)
		{
			// No range check is made. Any int parses, e.g. "FF" in base 16 gives 255 and "-1"
			// gives -1.
			ret.add(Integer.parseInt(s, base));
		}
		return ret;
	}
	public static Data parseString (String string)
	{
		// "[ 242, 222, 172, 0, 222, 192, 77, 158 ]"
		String clear = string.replaceAll("\\[", "");
		clear = clear.replaceAll("\\]", "");
		clear = clear.replaceAll(",", "");
		return parseString(clear.trim(),10); 
	}
	public static void main(String[] args) {
		String string = "[ 123, 123 ]";
		String clear = string.replaceAll("\\[", "");
		clear = clear.replaceAll("\\]", "");
		clear = clear.replaceAll(",", "");
		System.out.println(string);		
	}
	
	/**
	 *      Меняет местами два последних байта
	 */
	public void swapTwoLastBytes() 
	{
		// Needs at least two elements, otherwise get throws IndexOutOfBoundsException.
		Integer b1 = get(size() - 1);
		remove(size() - 1);
		Integer b2 = get(size() - 1);
		remove(size() - 1);
		add(b1);
		add(b2);
	}

	/**
	 * Меняет местами все пары чисел
	 * @throws Exception если не парное кол-во элементов
	 */
	public void swapPars() throws Exception {
		logger.trace("swap");
		// A single element is left as is. An empty list passes the parity check and stays empty.
		if(this.size() == 1) return; // hack, ибо так не нужно менять
		if(this.size() % 2 != 0) throw new Exception("Не возможно поменять пары, size() = "+this.size());
		Data bkp = (Data) clone();
		this.clear();
		for(int i =0;i<bkp.size();i++)
		{
			// Even i takes i+1 and odd i takes i-1, so [1,2,3,4] becomes [2,1,4,3].
			int want = i+1 - (i %2)*2; // 0=>1, 1=>0, 2=>3,3=>2, 4=>5, 5=>4
			this.add(bkp.get(want));
		}
		
		
	}

	/**
	 *         Переворачивает байты в массиве
	 */
	public void flip()
	{
		// Reverses the whole list in place. An empty list stays empty.
		Data bkp = (Data) this.clone();
		clear();
		while(bkp.size() > 0)
		{
			this.add(bkp.get(bkp.size()-1));
			bkp.remove(bkp.size()-1);
		}		
	}
	
	/**
	 * стандарное представление
	 */
	public String toString()
	{
		 String result = "[(dec) ";
		 for (int b : this) {
		  result = result + String.format("%3d",b);
		  result = result + " ";
		 }
		 result += "]";
		 return result;
	}
	/**
	 * представление в 16тиричном виде
	 * @return
	 */
	public String toStringHex() {		
		String result = "[(hex) ";
		
		for(int aInt : this)
		{
			// The byte cast maps 200 to "ffffffc8", which is cut to "c8". The leading "0" turns 5
			// into "05".
			String str = "0"+Integer.toHexString((byte) aInt);
			str = str.substring(str.length()-2);
			result = result + str+" ";
		}
		result += "]";
		return result;
	}
	/**
	 *         Получает под Data 
	 * @param i - от
	 * @param j - до
	 * @return
	 */
	public Data sub(int i, int j) {
		// Copies elements from index i up to, but not including, j. Bounds outside 0..size throw
		// IndexOutOfBoundsException.
		return new Data(super.subList(i, j));
	}
	/**
	 *     Вычисляет контрольную сумму CRC32
	 */
	public void crc32(){
		CRC32 crc32 = new CRC32();
		crc32.reset();
		crc32.update(this.toBytesArray());
		crc32.getValue();
		
	}
	/**
	 *      Получает последние элементы
	 * @param i - сколько
	 * @return
	 */
	public Data last(int i) {
		// Returns the last i elements as a new Data. i must not exceed size().
		return sub(size()-i, size());
	}
	public void addLast(int read) {
		add(read);
	}
	public void removeBeginning(int count) {
		// Throws IllegalArgumentException when count exceeds size(). A zero or negative count
		// removes nothing.
		ArgumentValidator.error("count="+count+" > size()="+size(), count > size());
		for(int i =0;i<count;i++) remove(0);
	}
	public Data first(int i) {
		return sub(0,i);
	}
}
