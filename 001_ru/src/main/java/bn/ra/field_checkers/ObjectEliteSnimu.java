/*
 * Runs the parent SealObject parsing first. It then empties the result when the raw input matches
 * any of the four inherited pattern checks, so those inputs are rejected for this field.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class ObjectEliteSnimu extends SealObject {

    public ObjectEliteSnimu(RubricField field) {
        super(field);
    }

    @Override
    protected void parse(String inValue) {
        super.parse(inValue);

        if (strMatchXkomnPattern(inValue)
                || strMatchX_YkPattern(inValue)
                || strMatchDomDachaPattern(inValue)
                || strMatchPartsOfHouse(inValue)) {
            correctValue = "";
        }
    }
}
