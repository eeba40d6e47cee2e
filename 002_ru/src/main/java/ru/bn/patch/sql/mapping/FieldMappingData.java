/*
 * Pairs a target column (dest) with the column or quoted literal (source) that fills it during a
 * move.
 */
package ru.bn.patch.sql.mapping;

import javax.xml.bind.annotation.XmlElement;

import proguard.annotation.Keep;

@Keep
public class FieldMappingData {

    @XmlElement
    public String dest;

    @XmlElement
    public String source;

    public FieldMappingData() {
    }

    public FieldMappingData(String dest, String source) {
        this.dest = dest;
        this.source = source;
    }

}
