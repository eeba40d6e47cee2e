/*
 * JAXB-bound image of one FIELD_VALUES row used by FieldValuesUtils: groupID together with name
 * selects the rows that remove deletes, and insert writes every field except id.
 */
package ru.bn.patch.sql;

import javax.xml.bind.annotation.XmlElement;

import proguard.annotation.Keep;

@Keep
public class FieldValue
{

    @XmlElement
    public Integer id;

    @XmlElement
    public String name;

    /**
     * A primitive, so an element missing from the XML leaves 0 here rather than null.
     */
    @XmlElement
    public int groupID;

    @XmlElement
    public String fieldValue;

    @XmlElement
    public int orderNumber;

    public FieldValue()
    {
    }

    public FieldValue(Integer id, String name, int groupID, String fieldValue, int orderNumber)
    {
        this.id = id;
        this.name = name;
        this.groupID = groupID;
        this.fieldValue = fieldValue;
        this.orderNumber = orderNumber;
    }

}
