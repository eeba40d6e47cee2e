/*
 * Stores the trimmed source text, defaulting to "0", and uses that same string as both its text
 * value and its comparison key.
 */
package bn.ra.domain.advs.fields;

public class SourceKVGag extends ListField {
	private String sourceText= "0";

	@Override
	protected Comparable getCompObj() {
		return sourceText;
	}

	@Override
	protected String getTxtValue() {
		return sourceText;
	}

	@Override
	protected void parse(String txtValue) {
		sourceText= txtValue.trim();
	}
}
