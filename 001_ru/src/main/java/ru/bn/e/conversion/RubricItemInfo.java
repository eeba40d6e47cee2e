/*
 * Describes a rubric item by a case-insensitive name and key, resolved from numeric realty type
 * and operation codes through the data source's RubricRepository, plus a free-text description.
 */
package ru.bn.e.conversion;

import ru.bn.access.Database;
import ru.bn.access.RubricRepository;

public final class RubricItemInfo extends ConversionItem {

	private CaseInsensitiveName name;
	private String description=""; 
	private CaseInsensitiveKey key;
	
	public RubricItemInfo(Database dataSource, Integer realtyType, Integer realtyOperation, String description) {
		super(dataSource);
		// The type code resolves to the name and the operation code to the key.
		RubricRepository rubricRepository = RubricRepository.getInstance(dataSource);
		this.name = rubricRepository.getRealtyType(realtyType);
		this.description = description;
		this.key = rubricRepository.getRealtyOperation(realtyOperation);
	}
	
	public final CaseInsensitiveName getName() {
		return name;
	}

	public final String getDescription() {
		return description;
	}

	public final CaseInsensitiveKey getKey() {
		return key;
	}
	

}
