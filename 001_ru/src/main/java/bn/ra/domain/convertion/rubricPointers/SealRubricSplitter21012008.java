/*
 * Picks a target-catalog rubric from the declaration's "section" field. Each of four single-letter
 * section codes selects its own seal rubric, and any other code, or a missing field, yields null;
 * the source catalog is not used.
 */
package bn.ra.domain.convertion.rubricPointers;

import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.FieldNode;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.conversion.RubricAnalyzer;

public class SealRubricSplitter21012008 implements RubricAnalyzer {

	@Override
	public Rubric analize(Declaration decl, Catalog sourceCatalog, Catalog targetCatalog) {
		FieldNode sectionField= decl.getField("section");

		Rubric rubric= null;
		if ( sectionField!=null ) {
			String section= sectionField.getTextValue();
			// Comparison is exact and case-sensitive, so a letter with spaces around it or in
			// another case falls through to null.
			if ( section.equals("С") )
				rubric= targetCatalog.findItem("sealDaily");
			else if ( section.equals("М") )
				rubric= targetCatalog.findItem("sealLong");
			else if ( section.equals("З") )
				rubric= targetCatalog.findItem("sealCountry");
			else if ( section.equals("Э") )
				rubric= targetCatalog.findItem("sealElit");
		}

		return rubric;
	}

}
