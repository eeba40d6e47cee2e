/*
 * Pair of names whose toString gives the first one.
 */
package ru.bn.e.conversion;

public final class NamePair {
	 private String first;
	 private String second;
	 
	 public NamePair(String bothNames) {
	  this.first = bothNames;
	  this.second = bothNames;
	 }
	 
	 /**
	  * The arguments are stored swapped: getFirst returns sname and getSecond returns fname.
	  */
	 public NamePair(String fname, String sname) {
	  this.first = sname;
	  this.second = fname;
	 }
	 
	 public final String getFirst() {
	  return this.first;
	 }
	 
	 public final String getSecond() {
	  return this.second;
	 }
	 
	 public final String toString() {
	  return this.first;
	 }
	}
