/*
 * Describes one field of a rubric: label, width, order, obligatory flag, template values,
 * dependencies, a Checker handler built by class name and a field class used to build FieldNode
 * instances. Fields form a tree in which setSubRubrics makes this field the parent of each child,
 * and isObligatory climbs through parents until it finds an explicit flag. Identity rests on
 * rubricName alone, in both equals and hashCode. The Database is read only by isObligatoryFor, and
 * only when this field has no flag of its own.
 */
package ru.bn.access;

import bn.ra.domain.advs.fields.ListField;
import ru.bn.e.conversion.NamePair;
import ru.bn.e.b.index.FieldNode;
import ru.bn.e.b.index.Rubric;
import ru.bn.e.e.errors.WrappedException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RubricField {
	private String rubricName = null;
	private String label = null;
	private String handlerClassName = null;
	private Integer width = 0;
	private Integer order = 0;
	private String type = null;
	private Boolean obligatory = false;
	private Integer sortIndex;
	private Integer fieldId;
	private Integer ownerId;
	private Integer formatId;
	private String description = null;
	private RubricField parent = null;
	/**
	 * Expected to hold NamePair items, because getTemplateNames casts each element to NamePair.
	 */
	private List templateValues = new LinkedList();
	private Integer count;
	private Class fieldType;
	private Boolean floating;
	private Checker handler = null;
	private List subRubrics = new LinkedList();
	
	private Set dependencies;
	private Database dataSource;

	/**
	 * fieldTypeName is resolved first, so an unknown class name throws ClassNotFoundException
	 * before any handler exists. A null count becomes 0, a null order becomes 0, a null dependency
	 * set becomes an empty HashSet, and null template values keep the empty list. The handler is
	 * built last because createHandler may pass this object to the handler's constructor, which
	 * then sees every field already filled.
	 */
	public RubricField(Integer sortIndex, String rubricName, String label, String handlerClassName, Integer width, String type,
			Boolean obligatory, Integer order, Integer fieldId, Integer ownerId, Integer formatId, String description, Integer count,
			String fieldTypeName, Boolean floating, List templateValues, Set dependecies, Database dataSource) throws ClassNotFoundException {
		super();
		this.sortIndex = sortIndex;
		this.rubricName = rubricName;
		this.label = label;
		this.handlerClassName = handlerClassName;
		this.width = width;
		this.type = type;
		this.obligatory = obligatory;
		this.sortIndex = sortIndex;
		this.ownerId = ownerId;
		this.formatId = formatId;
		this.fieldId = fieldId;
		this.description = description;
		this.count = count == null ? 0 : count;
		this.fieldType = Class.forName(fieldTypeName);
		this.floating = floating;
		this.dataSource = dataSource;
		
		setOrder(order);
		setTemplateValues(templateValues);
		setDependencies(dependecies);
		initHandler();
	}
	/**
	 * Same steps as the other constructor, but no Database is supplied; dataSource stays null, and
	 * only isObligatoryFor reads it.
	 */
	public RubricField(Integer sortIndex, String rubricName, String label, String handlerClassName, Integer width, String type,
			Boolean obligatory, Integer order, Integer fieldId, Integer ownerId, Integer formatId, String description, Integer count,
			String fieldTypeName, Boolean floating, List templateValues, Set dependecies) throws ClassNotFoundException {
		super();
		this.sortIndex = sortIndex;
		this.rubricName = rubricName;
		this.label = label;
		this.handlerClassName = handlerClassName;
		this.width = width;
		this.type = type;
		this.obligatory = obligatory;
		this.sortIndex = sortIndex;
		this.ownerId = ownerId;
		this.formatId = formatId;
		this.fieldId = fieldId;
		this.description = description;
		this.count = count == null ? 0 : count;
		this.fieldType = Class.forName(fieldTypeName);
		this.floating = floating;
		
		setOrder(order);
		setTemplateValues(templateValues);
		setDependencies(dependecies);
		initHandler();
		dataSource = null;
	}
	public final void initHandler(){
		handler = createHandler();
	}
	public final String getType() {
		return type;
	}
	public final String getLabel() {
		return label;
	}
	public final String getRubricName() {
		return rubricName;
	}

	/**
	 * The constructor stores the width argument as given, so a null argument reaches this check
	 * and is reported as 30.
	 */
	public final Integer getWidth() {
		if(width == null){
			return 30;
		}
		return width;
	}
	/**
	 * Two fields are equal when their rubricName values match. A non-RubricField argument throws
	 * ClassCastException, and a null name on the other object throws NullPointerException. Both
	 * are caught as RuntimeException, printed and answered with false.
	 */
	public final boolean equals(Object o){
		try{
			if(o != null) return ((RubricField)o).rubricName.equals(this.rubricName);
			else return false;
		}
		catch(RuntimeException e){
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Agrees with equals, since equal names give equal hashes; a null rubricName throws here.
	 */
	public final int hashCode(){
		return rubricName.hashCode();
	}
	public final int getOrder() {
		return order;
	}
	/**
	 * Example: a child with a null flag whose parent holds true returns true. A chain that ends at
	 * a root whose flag is also null returns false.
	 */
	public final boolean isObligatory(){
		RubricField rubricField = this;
		while(rubricField.obligatory == null){
			if(rubricField.parent == null) return false;
			rubricField = rubricField.parent;
		}
		return rubricField.obligatory;
	}
	/**
	 * Unlike isObligatory, this does not climb the tree. A set flag is returned as is. With no
	 * flag and no parent the answer is false; with no flag and a parent, the database decides for
	 * the given rubric.
	 */
	public final boolean isObligatoryFor(Rubric rubric){
		System.err.println(rubric.getName() +" " + rubric.getId() + " " + rubricName + " " + obligatory);
		if(obligatory == null){
			if(parent == null){
				return false;
			}
			boolean result = false;
			try {
				// Reads the first row of RUBRIC_OBLIGITORY that matches the rubric id and this
				// field's formatId. Boolean.parseBoolean turns any text other than "true", in any
				// letter case, into false. A WrappedException is printed, and the result stays
				// false.
				result = Boolean.parseBoolean((((Map)dataSource.query("RUBRIC_OBLIGITORY", new String[] {"rubricId", "isObligotory"}, new StringBuilder("rubricId = ").append(rubric.getId()).append(" and fieldId = ").append(formatId).toString(),  "isObligotory").get(0))).get("isObligotory").toString());
				System.err.println(new StringBuilder("result ").append(result).toString());
			} catch (WrappedException e) {
				System.err.println(e);
			}
			return result;
		}
		return obligatory;		
	}

	private void setOrder(Integer order){
		if(order == null){
			this.order = 0;
		}
		else{
			this.order = order;
		}
	}
	private void setDependencies(Set dependencies){
		if(dependencies != null){
			this.dependencies = dependencies;
		}
		else{
			this.dependencies = new HashSet();
		}
	}
	/**
	 * Clears and refills the existing list instead of replacing it, so a list obtained earlier
	 * from getSubRubrics shows the new children. A null argument just empties it.
	 */
	public final void setSubRubrics(List subRubrics){
		this.subRubrics.clear();
		if(subRubrics != null){
			this.subRubrics.addAll(subRubrics);
			for(Iterator i = subRubrics.iterator(); i.hasNext() ;){
				RubricField rubricField = (RubricField)i.next();
				rubricField.parent = this;
			}
		}
	}
	/**
	 * Tries a public constructor that takes a RubricField first, passing this field to it, and
	 * otherwise uses the no-argument constructor. Any exception, such as a null or unknown class
	 * name, yields null.
	 */
	private Checker createHandler(){
		try {
			Class handlerClass = Class.forName(handlerClassName);
			Constructor constructor = null;
			try {
				constructor = handlerClass.getConstructor(new Class[]{RubricField.class});
			} catch (NoSuchMethodException e) {
				constructor = null;
			}
			if(constructor != null){
				return (Checker) constructor.newInstance(new Object[]{this});
			}
			return (Checker) handlerClass.newInstance();
		} catch (Exception e) {
			return null;
		}
	}
	public final Integer getFieldId(){
		return fieldId;
	}
	public final Set getDependencies(){
		return dependencies;
	}
	public final List getSubRubrics(){
		return subRubrics;
	}
	public final Integer getOwnerId() {
		return ownerId;
	}
	public final Integer getSortIndex() {
		return sortIndex;
	}
	public final Integer getFormatId(){
		return formatId;
	}
	/**
	 * A null handler is rebuilt here, so a handler that failed to build is tried again on every
	 * call.
	 */
	public final Checker getHandler() {
		if(handler == null) {
			handler = createHandler();
		}
		return handler;
	}
	public final String getDescription() {
		return description;
	}
	public final RubricField getParent(){
		return parent;
	}
	public final String toString() {
		return rubricName;
	}
	
	private void setTemplateValues(List templateValues){
		if(templateValues != null){
			this.templateValues = templateValues;
		}
	}
	/**
	 * Collects the second element of each NamePair in list order; with no template values the
	 * result is an empty list.
	 */
	public final List getTemplateNames(){
		List templateNames = new LinkedList();
		if(templateValues == null || (templateValues.size() == 0)) return templateNames;
		
		for(Iterator i = templateValues.iterator(); i.hasNext();){
			NamePair pair = (NamePair)i.next();
			templateNames.add(pair.getSecond());
		}
		return templateNames;
	}
	public final List getTemplateValues() {
		return templateValues;
	}
	public final Integer getCount() {
		return count;
	}
	public final boolean getFloating() {
		return floating;
	}
	public final void setLabel(String string) {
		this.label = string;
	}
	/**
	 * fieldType needs a public no-argument constructor and must produce a ListField, otherwise the
	 * cast fails. The new field receives this object's templateValues list.
	 */
	public final FieldNode createField() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		Constructor constructor = fieldType.getConstructor();
		ListField templateField = (ListField)constructor.newInstance();	
		templateField.setTemplateValues(templateValues);
		return templateField;
	}
}
