/*
 * JAXB-bound input for FieldValuesUtils.convert. A null or zero id makes convert rewrite every row
 * whose field equals oldValue, limited to rubricId when rubric is set; the five-argument
 * constructor leaves rubric null.
 */
package ru.bn.patch.sql;

import javax.xml.bind.annotation.XmlElement;

import proguard.annotation.Keep;

@Keep
public class FieldValueConvert
{

    @XmlElement
    public Integer id;

    @XmlElement
    public String tableName;

    @XmlElement
    public String fieldName;

    @XmlElement
    public String oldValue;

    @XmlElement
    public String newValue;

    @XmlElement
    public Integer rubric;

    public FieldValueConvert()
    {
    }

    public FieldValueConvert(Integer id, String tableName, String fieldName, String oldValue, String newValue)
    {
        this.id = id;
        this.fieldName = fieldName;
        this.tableName = tableName;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

}
