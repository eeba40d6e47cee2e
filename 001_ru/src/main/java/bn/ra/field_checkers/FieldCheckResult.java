/*
 * Result of one field check. It starts as GOOD, becomes MAY_BE_CORRECTED when an autocorrected
 * value is set, and becomes BAD when an error message is set; the setter that runs last decides
 * the status.
 */
package bn.ra.field_checkers;

import ru.bn.access.CheckResult;
import ru.bn.access.CheckStatus;

public class FieldCheckResult implements CheckResult{
	private CheckStatus status= CheckStatus.GOOD;
	private String autoCorrectedValue;
	private String errorMessage;

	public void setAutocorrectedTextValue(String autoCorrectedValue) {
		this.status= CheckStatus.MAY_BE_CORRECTED;
		this.autoCorrectedValue= autoCorrectedValue;
	}

	public void setErrorMessage(String errorMessage) {
		status= CheckStatus.BAD;
		this.errorMessage= errorMessage;
	}

	public String getAutoCorrectedTextValue() {
		return autoCorrectedValue;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public CheckStatus getStatus() {
		return status;
	}
}
