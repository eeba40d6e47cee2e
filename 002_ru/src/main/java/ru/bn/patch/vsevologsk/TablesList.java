/*
 * Loads the table-name lists used by the two ChangeDistrict classes from classpath text files, one
 * name per line. main prints both lists.
 */
package ru.bn.patch.vsevologsk;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TablesList {

	public static void main(String[] args) {
		try {
			System.out.println(getUpdateListSdamProdam());
			System.out.println(getUpdateListSnimuKuplyu());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static List<String> getUpdateListSdamProdam() throws Exception {
		return getList("tables_list_update_SdamProdam.txt");
	}

	public static List<String> getUpdateListSnimuKuplyu() throws Exception {
		return getList("tables_list_update_SnimuKuplyu.txt");
	}

	/**
	 * The resource is read in the platform default charset. Empty lines are skipped, and every
	 * other line gets the ADV_ prefix, so "foo" becomes "ADV_foo". Lines made only of spaces are
	 * kept. If the resource is missing, the reader constructor fails and the error is rethrown
	 * with the file name, and the close in finally then fails silently on null.
	 */
	private static List<String> getList(String fname) throws Exception {
		List<String> result = new ArrayList<String>();

		BufferedReader in = null;
		try {
			InputStream is = TablesList.class.getClassLoader().getResourceAsStream(fname);
			InputStreamReader inputStreamReader = new InputStreamReader(is);
			in = new BufferedReader(inputStreamReader);

			String line;
			while ((line = in.readLine()) != null) {
				if (line.equals("")) {
					continue;
				}

				result.add("ADV_" + line);
			}
		} catch (Exception e) {
			throw new Exception("Не получилось прочитать список " + fname, e);

		} finally {
			try {
				in.close();
			} catch (Exception e) {

			}
		}
		return result;

	}
}
