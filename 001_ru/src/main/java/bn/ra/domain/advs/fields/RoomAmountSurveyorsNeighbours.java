/*
 * Keeps three optional integers written as "rooms/surveyors/neighbours". They are filled either
 * all at once by parse or one at a time as each of the first three child nodes changes. A count
 * that is missing or not a number is held as null and shown as "?".
 */
package bn.ra.domain.advs.fields;

import ru.bn.phone.Pair;
import ru.bn.e.b.index.FieldNode;

public class RoomAmountSurveyorsNeighbours extends ListField {
	private Integer roomAmount;
	private Integer surveyors;
	private Integer neighbours;

	private static String formatCount(Integer value) {
		if ( value!=null )
			return value.toString();
		else
			return "?";
	}

	private static Integer parseCount(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public void childWasChanged(FieldNode child) {
		// Children are matched by identity against positions 0 to 2, and a change from any other
		// child is ignored.
		FieldNode ch0= getChild(0);
		FieldNode ch1= getChild(1);
		FieldNode ch2= getChild(2);

		if ( child==ch0 )
			roomAmount= parseCount(child.getTextValue());
		else if ( child==ch1 )
			surveyors= parseCount(child.getTextValue());
		else if ( child==ch2 )
			neighbours= parseCount(child.getTextValue());
	}

	@Override
	protected Comparable getCompObj() {
		// The comparison key nests the counts as (rooms, (surveyors, neighbours)), and any of them
		// may be null.
		return new Pair(roomAmount, new Pair(surveyors, neighbours));
	}

	@Override
	protected String getTxtValue() {
		return formatCount(roomAmount)+"/"+formatCount(surveyors)+"/"+formatCount(neighbours);
	}

	@Override
	protected void parse(String txtValue) {
		// Resetting first means null input leaves all three counts null.
		roomAmount= surveyors= neighbours= null;
		if ( txtValue!=null ) {
			// For example, "2/?/5" gives 2, null and 5, because "?" fails parseCount.
			String[] ss = txtValue.split("/");
			roomAmount= parseCount(ss[0]);
			surveyors= parseCount(ss[1]);
			neighbours= parseCount(ss[2]);
		}
	}
}
