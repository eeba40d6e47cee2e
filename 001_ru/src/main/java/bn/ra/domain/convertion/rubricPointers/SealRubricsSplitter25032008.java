/*
 * Picks a target-catalog rubric from the declaration's "section" field, using the same four
 * section letters as the other seal splitter but suffixed rubric keys. An unknown letter or a
 * missing field gives null, and the source catalog is not used.
 */
package bn.ra.domain.convertion.rubricPointers;

import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.FieldNode;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.conversion.Catalog;
import ru.bn.e.conversion.RubricAnalyzer;

public class SealRubricsSplitter25032008 implements RubricAnalyzer {

	@Override
	public Rubric analize(Declaration decl, Catalog sourceCatalog, Catalog targetCatalog) {
		FieldNode sectionField= decl.getField("section");

		Rubric rubric= null;
		if ( sectionField!=null ) {
			String section= sectionField.getTextValue();
			if ( section.equals("С") )
				rubric= targetCatalog.findItem("sealDaily_25_03_2008");
			else if ( section.equals("М") )
				rubric= targetCatalog.findItem("sealLong_25_03_2008");
			else if ( section.equals("З") )
				rubric= targetCatalog.findItem("sealCountry_25_03_2008");
			else if ( section.equals("Э") )
				rubric= targetCatalog.findItem("sealElite_25_03_2008");
		}

		// Callers must handle null, which is returned whenever no letter matches.
		return rubric;
	}

}
