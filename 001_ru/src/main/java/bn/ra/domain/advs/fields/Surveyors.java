/*
 * Takes the second slash-separated part of its parent's text as a surveyor count, defaulting to
 * "?", and compares it as an integer when it parses.
 */
package bn.ra.domain.advs.fields;

public class Surveyors extends ListField {
	private String surveyorsText= "?";

	@Override
	public void parentWasChanged() {
		// For "3/1/2" this keeps "1"; text with no slash splits into one part, so a[1] throws and
		// "?" is restored.
		String[] a = getParent().getTextValue().split("/");
		try {
			surveyorsText= a[1];
		} catch (RuntimeException e) {
			surveyorsText="?";
		}
	}

	@Override
	protected Comparable getCompObj() {
		try {
			return Integer.parseInt(surveyorsText);	
		} catch (NumberFormatException e) {
			return null;
		}
		
	}

	@Override
	protected String getTxtValue() {
		return surveyorsText;
	}

	@Override
	protected void parse(String txtValue) {
		if ( txtValue!=null )
			this.surveyorsText= txtValue;
		else
			this.surveyorsText="?";
	}
}
