/*
 * JAXB-bound request naming a table and a column's old and new names;
 * FieldValuesUtils.changeFieldName adds the new column, copies values into it and drops the old
 * one.
 */
package ru.bn.patch.sql;

import javax.xml.bind.annotation.XmlElement;

import proguard.annotation.Keep;

@Keep
public class ChangeFieldName
{
    @XmlElement
    public String tableName;

    @XmlElement
    public String oldFieldName;


    @XmlElement
    public String newFieldName;

    public ChangeFieldName()
    {
    }

    public ChangeFieldName(String tableName, String oldFieldName, String newFieldName)
    {
        this.tableName=tableName;
        this.oldFieldName=oldFieldName;
        this.newFieldName=newFieldName;
    }
}
