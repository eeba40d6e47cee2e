/*
 * One XML-bound move rule: rows go from source to dest over their shared columns plus the
 * fieldMappings pairs, and toString shows the rule as source -> dest in logs.
 */
package ru.bn.patch.sql.mapping;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

import proguard.annotation.Keep;

@Keep
public class RecordsMovingData {

    @XmlElement
    public String dest;

    @XmlElement
    public String source;

    /**
     * Starts empty, so a rule without mappings copies only the shared columns.
     */
    @XmlElement
    @XmlElementWrapper
    public List<FieldMappingData> fieldMappings = new ArrayList<FieldMappingData>();

    public RecordsMovingData() {
    }

    public RecordsMovingData(String dest, String source) {
        this.dest = dest;
        this.source = source;
    }

    @Override
    public String toString() {
        return source + " -> " + dest;
    }

}
