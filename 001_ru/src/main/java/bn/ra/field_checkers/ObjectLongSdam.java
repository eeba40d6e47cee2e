/*
 * Runs the parent RentObject parsing first. It then empties the result when the raw input matches
 * any of the four inherited pattern checks, so those inputs are rejected here.
 */
package bn.ra.field_checkers;

import ru.bn.access.RubricField;

public class ObjectLongSdam extends RentObject {

    public ObjectLongSdam(RubricField field) {
        super(field);
    }

    @Override
    protected void parse(String value) {
        super.parse(value);

        if (strMatchCottagePattern(value)
                || strMatchDomDachaPattern(value)
                || strMatchPartsOfHouse(value)
                || strMatchHotelRoom(value)){
            correctValue = "";
        }
    }
}
