/*
 * Holds the first slash-separated part of its parent's text as a room count, defaulting to "?",
 * and compares it numerically when that part parses as a number.
 */
package bn.ra.domain.advs.fields;

public class RoomAmount extends ListField {
	private String roomAmountText="?";

	@Override
	public void parentWasChanged() {
		// For parent text "3/1/2" this keeps "3"; a text made only of slashes splits to an empty
		// array, so a[0] throws and the catch restores "?".
		String[] a = getParent().getTextValue().split("/");
		try {
			roomAmountText= a[0];
		} catch (RuntimeException e) {
			roomAmountText="?";
		}
	}

	@Override
	protected Comparable getCompObj() {
		try {
			// Text that is not a number, such as "?", gives null instead of a comparison key.
			return Double.parseDouble(roomAmountText);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	protected String getTxtValue() {
		return roomAmountText;
	}

	@Override
	protected void parse(String txtValue) {
		if ( txtValue!=null )
			this.roomAmountText= txtValue;
		else
			this.roomAmountText="?";
	}
}
