/*
 * JAXB-bound table name and row id that FieldValuesUtils.delValueFromTable turns into one DELETE;
 * the id string goes into the SQL unquoted.
 */
package ru.bn.patch.sql;

import javax.xml.bind.annotation.XmlElement;

import proguard.annotation.Keep;

@Keep
public class DelValueFromTable
{

    @XmlElement
    public String tableName;

    @XmlElement
    public String id;

    public DelValueFromTable()
    {
    }

    public DelValueFromTable(String tableName, String id)
    {
        this.tableName=tableName;
        this.id=id;
    }
    
}
