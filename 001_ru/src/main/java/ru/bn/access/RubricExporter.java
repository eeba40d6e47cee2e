/*
 * Writes one text file per rubric for the objects of an issue. export clears the target directory
 * and fetches the issue's objects from the Repository by periodical name and issue name. It then
 * groups the resulting declarations by rubric and writes each group's value strings through
 * LineFileWriter, in the requested encoding, to a file named by the periodical.
 */
package ru.bn.access;

import ru.bn.e.conversion.RubricCollection;
import ru.bn.e.b.index.Declaration;
import ru.bn.e.b.index.Issue;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.d.model.Repository;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class RubricExporter {
	private Repository repository;

	public RubricExporter(Repository repository) {
		super();
		this.repository = repository;
	}

	public final void export(Issue issue, String exportPath, String encoding) throws IOException {
		File directory = new File(exportPath);
		// Only the directory's direct entries are deleted; File.delete leaves a non-empty
		// subdirectory in place.
		directory.mkdirs();
		File files[] = directory.listFiles();
		for (int i = 0, length = files.length; i < length; i++) {
			File file = files[i];
			file.delete();
		}
		
		String periodicalId = issue.getPeriodical().getName();
		String name = issue.getName();
		Collection objects = repository.findObjects(periodicalId, name);
		RubricCollection rubricCollection = new RubricCollection(0, objects);
		// TreeMap orders rubrics by their natural ordering, so Rubric keys must be mutually
		// comparable. Each group is a HashSet, so equal declarations collapse and line order
		// within a file follows hash order.
		Map rubricCollections = new TreeMap();
		for(Iterator j = rubricCollection.iterator(); j.hasNext();){
			Declaration declaration = (Declaration)j.next();
			Rubric rubric = declaration.getRepository();
			if(rubricCollections.containsKey(rubric)){
				Collection rubricCollection2 = (Collection)rubricCollections.get(rubric);
				rubricCollection2.add(declaration);
			}
			else{
				Collection rubricCollection2 = new HashSet();
				rubricCollection2.add(declaration);
				rubricCollections.put(rubric, rubricCollection2);				
			}
		}
		for(Iterator i = rubricCollections.entrySet().iterator(); i.hasNext();){
			Map.Entry entry = (Map.Entry)i.next();
			Rubric rubric = (Rubric)entry.getKey();
			Collection values = (Collection)entry.getValue();
			List lines = new LinkedList();
			for(Iterator j = values.iterator(); j.hasNext();){							
				Declaration declaration = (Declaration)j.next();
				try {
					lines.add(Rubric.buildValueString(0, declaration));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			String fileName = new StringBuilder(exportPath).append("/").append(issue.getPeriodical().getOutFileName(rubric)).toString();

			LineFileWriter fileWriter = new LineFileWriter(encoding);
			fileWriter.writeLines(new File(fileName), lines);
		}
		
	}
}
