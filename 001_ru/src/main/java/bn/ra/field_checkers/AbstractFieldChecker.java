/*
 * Base for checkers that normalise one text field. setValue trims the input, records it as the
 * source value and hands it to the subclass parse, which must set correctValue. check drives this
 * for a field node and turns the outcome into a FieldCheckResult: an empty corrected value on an
 * obligatory field is an error, a value that differs from the trimmed source is an autocorrection,
 * and a null corrected value is an internal error. Helpers cap the length from the field width and
 * map text onto the field's template values.
 */
package bn.ra.field_checkers;

import java.util.Iterator;
import java.util.List;

import ru.bn.access.CheckResult;
import ru.bn.access.Checker;
import ru.bn.access.RubricField;
import ru.bn.e.b.index.FieldNode;
import ru.bn.e.conversion.NamePair;

abstract public class AbstractFieldChecker implements Checker {
	/**
	 * Trimmed input from the last setValue; wasCorrected compares it with correctValue.
	 */
	private String sourceValue= "";
	protected String correctValue= "";
	/**
	 * Default cap of 100 characters, replaced by the field width when the description gives one.
	 */
	protected int maxLength= 100;
	protected RubricField fieldDescription;

	/**
	 * Конструктор используется, когда заранее известно поле.
	 * В этом случае по умолчанию будет включена проверка максимально допустимой длины
	 */
	public AbstractFieldChecker(RubricField fieldDescription) {
		this.fieldDescription= fieldDescription;
		if ( fieldDescription!=null )
			applyMaxLength();
	}

	/**
	 * Leaves maxLength at its default when the field or its width is null.
	 */
	private void applyMaxLength() {
		if ( fieldDescription!=null )
			if ( fieldDescription.getWidth()!=null )
				maxLength= fieldDescription.getWidth();
	}

	/**
	 * Конструктор используется, когда заранее известно поле.
	 * В этом случае по умолчанию будет включена проверка максимально допустимой длины
	 */
	public AbstractFieldChecker(RubricField fieldDescription, List rules) {
		this.fieldDescription= fieldDescription;
		applyMaxLength();
	}

	/**
	 * Конструктор используется, когда заранее неизвестно поле
	 */
	public AbstractFieldChecker() {
	}


	final public String getSourceValue() {
		return sourceValue;
	}

	public String getCorrectValue()  {
		return correctValue;
	}

    @Override
    final public String toString(){
        return getCorrectValue();
    }


	/**
	 * Matches text against template pairs in three passes and returns the pair's second element.
	 * The passes are exact case-insensitive equality with either element, then a template that
	 * starts with the text, then text that starts with a template; the first hit in list order
	 * wins, and no hit gives "". With the pair ("apt", "apartment"), "apart" is caught by the
	 * second pass and "apartments" by the third, and both give "apartment".
	 */
	protected String reductToUsualValues(String text) {
		// Empty input stays empty; with no description or no templates the text passes through
		// unchanged.
		if ( text==null || text.equals("") )
			return "";

		if ( fieldDescription==null )
			return text;

		List values= fieldDescription.getTemplateValues();
		if ( values==null || values.size()==0 ) 
			return text;

		String res= getEqualValue(text, values);

		// a template value starting with the text
		if ( res.equals("") )
			for ( Iterator iter= values.iterator(); iter.hasNext(); ) {
				NamePair cur= (NamePair)iter.next();
				if ( cur.getSecond().toLowerCase().startsWith(text.toLowerCase()) ||
					cur.getFirst().toLowerCase().startsWith(text.toLowerCase()) ) {
					res= cur.getSecond();
					break;
				}
			}
		// the text starting with a template value
		if ( res.equals("") )
			for ( Iterator iter= values.iterator(); iter.hasNext(); ) {
				NamePair cur= (NamePair)iter.next();
				if ( text.toLowerCase().startsWith(cur.getSecond().toLowerCase()) ||
					text.toLowerCase().startsWith(cur.getFirst().toLowerCase()) ) {
					res= cur.getSecond();
					break;
				}
			}

		return res;
	}


	/**
	 * Returns the second element of the first pair equal to the text, ignoring case, on either
	 * side, or "" when nothing matches or values is null.
	 */
	protected String getEqualValue(String text, List values) {
		String res= "";
		if ( values!=null )
			for ( Iterator iter= values.iterator(); iter.hasNext(); ) {
				NamePair cur= (NamePair)iter.next();
				if ( text.equalsIgnoreCase(cur.getSecond()) ||
					text.equalsIgnoreCase(cur.getFirst()) ) {
					res= cur.getSecond();
					break;
				}
			}
		return res;
	}


	/**
	 * The message depends on whether the trimmed source was empty; subclasses such as Area replace
	 * it with a fixed text.
	 */
	public String getErrorMessage(){
		String rr= "";
		if ( !"".equals(getSourceValue()) )
			rr= "поле заполнено с ошибками : "+getSourceValue();
		else
			rr= "поле заполнено с ошибками. Оно пустое";

		return rr;
	}

	/**
	 * The comparison is with the trimmed source, so surrounding whitespace alone never counts as a
	 * correction.
	 */
	public boolean wasCorrected() {
		if ( getSourceValue().equals( getCorrectValue() ) )
			return false;
		else
			return true;
	}

	/**
	 * Cuts to maxLength characters: with maxLength 5, "123456" becomes "12345", and shorter
	 * strings come back whole.
	 */
	protected String correctLength(String str) {
		int length= maxLength;
		if ( str.length()<length )
			length= str.length();
		return str.substring(0, length);
	}

	public RubricField getFieldDescription() {
		return fieldDescription;
	}

	/*возвращает истинну если вокруг сепаратора есть только цифры
	 */
	protected Boolean areDigitsAround(String subject, int start) {
		char cur= subject.charAt(start);
		if ( cur!='.' || start<=0 || start>=subject.length()-1 )
			return false;
		char prev= subject.charAt(start-1);
		char next= subject.charAt(start+1);
		if ( !Character.isDigit(prev) || !Character.isDigit(next) )
			return false;
		else
			return true;
	}

	public int getMaxLength() {
		return maxLength;
	}

	protected abstract  void parse(String s);

	/**
	 * Null becomes empty before trimming, so parse always receives a trimmed, non-null string.
	 */
	final public void setValue(String aValue){
		if ( aValue==null )
			aValue="";
		aValue= aValue.trim();
		sourceValue= aValue;
		parse(aValue);
	}

	protected String normalizeInputValue( String value ) {
		if ( value==null )
			return "";
		return value.trim();
	}

	@Override
	final public CheckResult check(FieldNode adeskFieldNode) {
		FieldCheckResult fieldCheckResult = new FieldCheckResult(); 
		// Each check overwrites this checker's source and corrected values, so an instance holds
		// one value at a time.
		setValue(adeskFieldNode.getTextValue());       
		String value = getCorrectValue();
		if(value!=null) {
			// An empty value is an error only for obligatory fields; otherwise it can still be
			// reported as a correction when the source was not empty.
			if(value.equals("") && getFieldDescription()!=null && getFieldDescription().isObligatory()) {
				fieldCheckResult.setErrorMessage(getErrorMessage()); 
			} else {
				if(wasCorrected()) {
					fieldCheckResult.setAutocorrectedTextValue(value);
				}
			}
		} else {
			fieldCheckResult.setErrorMessage("Внутренняя ошибка");
		}    	    	
		return fieldCheckResult;
	}
}
