/*
 * JAXB-bound description of one patch section: a name, a stable flag and lists of operations that
 * Patch.executeSection applies in a fixed order on one connection.
 */
package ru.bn.patch;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

import proguard.annotation.Keep;

import ru.bn.patch.sql.ChangeFieldName;
import ru.bn.patch.sql.DelValueFromTable;
import ru.bn.patch.sql.FieldValue;
import ru.bn.patch.sql.FieldValueConvert;
import ru.bn.patch.sql.ObligotoryValueConvert;
import ru.bn.patch.sql.mapping.RecordsMovingData;

@Keep
public class PatchSection
{
	/**
	 * Used only in log messages; the placeholder shows when the XML gives no name.
	 */
	@XmlElement
	public String name = "НЕ_ЗАДАНО";
	/**
	 * When the XML omits it, the value stays false, so such a section runs only in testing mode.
	 */
	@XmlElement
	public boolean stable = false;
	/**
	 * Each list sits inside a wrapper element; when the wrapper is absent the empty initial list
	 * stays, and the matching loop in Patch.executeSection does nothing.
	 */
	@XmlElement
	@XmlElementWrapper
	public List<RecordsMovingData> recordsMovingData = new ArrayList<>();	
	@XmlElement
	@XmlElementWrapper
	public  List<FieldValue> fieldValuesRemoveAndInsert = new ArrayList<>();
	@XmlElement
	@XmlElementWrapper
	public  List<FieldValue> fieldValuesRemove = new ArrayList<>();
	@XmlElement
	@XmlElementWrapper
	public  List<FieldValueConvert> fieldValuesConvert = new ArrayList<>();
	@XmlElement
	@XmlElementWrapper
	public  List<ObligotoryValueConvert> obligotoryValueConvert = new ArrayList<>();
	@XmlElement
	@XmlElementWrapper
	public  List<ChangeFieldName> changeFieldName = new ArrayList<>();
	@XmlElement
	@XmlElementWrapper
	public  List<DelValueFromTable> delValueFromTable = new ArrayList<>();
}
