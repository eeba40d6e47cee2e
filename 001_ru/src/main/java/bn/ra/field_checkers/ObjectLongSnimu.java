/*
 * Runs the parent SealObject parsing first. It then empties the result when the raw input matches
 * any of three inherited pattern checks.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class ObjectLongSnimu extends SealObject {

    public ObjectLongSnimu(RubricField field) {
        super(field);
    }

    @Override
    protected void parse(String value) {
        super.parse(value);

        if (strMatchCottagePattern(value)
                || strMatchDomDachaPattern(value)
                || strMatchPartsOfHouse(value)){
            correctValue = "";
        }
    }
}
