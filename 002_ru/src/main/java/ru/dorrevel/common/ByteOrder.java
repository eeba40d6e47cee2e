package ru.dorrevel.common;

/**
 *  Тип упорядочения байтов
 *
 */
public enum ByteOrder 
{
	/** 
	 * Моторолла. старший байт идет первым
	 */
	MOTOROLA("MOTOROLA"),
	/**
	 *  Intel, младший прежде
	 */
	LITTLE("LITTLE");
	
	private String name;	

	/**
	 *     Получает тип байтов по имени
	 * @param name - имя
	 * @return ByteOrder
	 * @throws Exception
	 */
	public static ByteOrder forName(String name) throws Exception
	{
		// A null name throws NullPointerException here, before any lookup.
		name = name.toUpperCase();
		for(ByteOrder v : ByteOrder.values())
		{
			// The upper-cased input is used as a regular expression that must match the whole
			// constant name.
			if (v.name.matches(name)) 
				return v;
		}
		throw new Exception("неизвестный тип: "+name);
	}
	
	ByteOrder(String name)
	{
		this.name = name;
	}
	/**
	 * преобразует в массив данных, размещенных как little endian
	 * @param inAnotherOrder - то как размещеный массив
	 * @return 
	 * @throws Exception
	 */
	public Data toLittleEndian(Data inAnotherOrder) throws Exception
	{
		// Always returns a new list, so the caller's Data is never changed.
		Data ret;

		switch(this)
		{
		case LITTLE : ret = (Data) inAnotherOrder.clone();break;
		// MOTOROLA reverses the whole array, so the input must hold exactly one value, e.g. [0x12,
		// 0x34] becomes [0x34, 0x12].
		case MOTOROLA : ret = (Data) inAnotherOrder.clone();ret.flip();break;
		default: throw new Exception("неизвестный порядок байт "+this.name);			
		}
		return ret;
	}	
	public String getName() {
		return name;
	}
	/**
	 *       Превращает в другой порядок байтов
	 * @param motorola - как лежит в целиком
	 * @return
	 * @throws Exception
	 */
	public Data toAnotherOrder(Data motorola) throws Exception
	{
		// Same mapping as toLittleEndian. Reversal is its own inverse, so one conversion serves
		// both directions.
		Data ret;
			switch(this)
			{
			case LITTLE : ret =  (Data) motorola.clone();break;
			case MOTOROLA : ret =  (Data) motorola.clone();ret.flip();break;
			default: throw new Exception("неизвестный порядок байт "+this.name);
			}
		return ret;
	}
	
}
