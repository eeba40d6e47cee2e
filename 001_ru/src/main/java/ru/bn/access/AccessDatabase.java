/*
 * Wraps one JDBC connection to a Microsoft Access file over the ODBC bridge and builds SQL text by
 * hand for select, insert, update and delete. forFile caches instances per File, so callers asking
 * for the same File share one connection. Map values pass through toSqlValue, and criteria maps
 * through buildWhere, before being spliced into statements. Rows come back as maps from column
 * name to value, either all at once from query or one by one through ResultSetIterator. backup
 * copies the database file into a folder named in Settings and prunes older copies down to a
 * configured count.
 */
package ru.bn.access;

import app.gui.Settings;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import ru.bn.e.e.errors.WrappedException;

/**
 * The constructor is private, so instances come only from forFile or getDefault.
 */
public final class AccessDatabase implements Database {
	/**
	 * Package-private so ResultSetIterator can open its own statements on the same connection;
	 * each call to connect replaces it.
	 */
	Connection connection;
	private File dbFile;

	/**
	 * Loads the ODBC bridge driver class before connecting; a ClassNotFoundException here reaches
	 * callers of forFile and getDefault.
	 */
	private AccessDatabase(File dbFile, String dbUser, String dbPassword)
		throws ClassNotFoundException {
        // Загрузка драйвера
        Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        
        // Установка соединения с базой
        connect(dbFile.getAbsolutePath(), dbUser, dbPassword);
        // Assigned only after connect returns; a failed connect throws out of the constructor, so
        // no instance exists.
        this.dbFile = dbFile;
	}

	/**
	 * A null or empty path, or a failed connection, raises an Exception that leaves through
	 * sneakyThrow, so callers get a checked exception the signature does not declare.
	 */
	@Override
	public void connect(String pathToFile, String userName, String password) {
        try {
            if (pathToFile == null || pathToFile.equals("")){
            	throw new Exception("Файл базы не найден");
            }

            try{
            	// Null credentials fall back to built-in defaults, which is how getDefault
            	// connects when it passes nulls.
            	if (userName == null) userName = new StringBuilder("min").
            		insert(0, "ad").toString();
            	if (password == null) password = "<db-password>";
            	
            	// The URL names the Access driver and sets DBQ to the file path, appended without
            	// quoting.
            	String url = new StringBuilder("jdbc:odbc:Driver=" +
            					"{Microsoft Access Driver (*.mdb)};DBQ=").append(pathToFile).toString();
            	connection = DriverManager.getConnection(url, userName, password);
            }
            catch(SQLException e)
            {
            	throw new Exception("Соединение с базой не установлено", e);
            }
        } 
        catch(Throwable t)
        {
        	// Passes the checked exception on without declaring it
        	throw AccessDatabase.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * Builds an Access date literal wrapped in # marks, month before day, with 24-hour time.
     */
    public static String formatDate(java.util.Date date_)
    {
    	SimpleDateFormat dateFormat = new SimpleDateFormat("'#'MM/dd/yyyy HH:mm:ss'#'");
        return dateFormat.format(date_);
    }

    /**
     * Null becomes NULL, Integer and Double go in bare, Boolean becomes 1 or 0, Date becomes a #
     * literal, and anything else, strings included, is quoted with inner quotes doubled, so it's
     * becomes 'it''s'. Other number types such as Long fall into the quoted branch.
     */
    private static String toSqlValue(Object tmp) {
    	String value;
    	if (tmp != null) {
			if (tmp instanceof String) {
				value = "'" + escapeQuotes(tmp.toString()) + "'";
			} else if (tmp instanceof Integer || tmp instanceof Double) {
				value = tmp.toString();
			} else if (tmp instanceof Boolean) {
				value = ((Boolean) tmp) ? "1" : "0";
			} else if (tmp instanceof Date) {
				Date d = (Date) tmp;
				value = formatDate(d);
			} else {
				value = "'" + escapeQuotes(tmp.toString()) + "'";
			}
		} else {
			value = "NULL";
		}
    	return value;
    }
    
    /**
     * Builds an UPDATE from every map entry and returns the affected row count, or 0 after
     * printing an SQLException; for {name="a"} and id 5 the text is UPDATE t SET [name]='a' WHERE
     * id = 5;. Columns appear in the map's iteration order.
     */
    @Override
    public int update(String table, Integer id, Map map) {
        StringBuilder sbSql = new StringBuilder();
        sbSql.append(new StringBuilder("UPDATE ").append(table).
        		append(" SET ").toString());
        
        Boolean isFirst = true;
        for (Object o: map.entrySet()) {
        	// A comma goes before every entry except the first.
        	if (isFirst) isFirst = false; else sbSql.append(",");
        	Map.Entry entry = (Map.Entry)o;
        	String key = (String)entry.getKey();
        	Object tmp = entry.getValue();

        	String value = toSqlValue(tmp);
        	sbSql.append(new StringBuilder("[").append(key).
        			append("]=").append(value).toString());
        }
        
        sbSql.append(new StringBuilder(" WHERE id = ").
        		append(id).append(";").toString());
        
        Statement statement = null;
        String query = "";
        try {
            statement = connection.createStatement();
            query=sbSql.toString();
            int count = statement.executeUpdate(query);
            return count;
        } catch(SQLException e) {
        	e.printStackTrace();
        	return 0;
        }
        finally {
            // Closed in finally so the statement is released whether the update succeeded or
            // failed.
            if (statement != null)
                try {
                    statement.close();
                } catch(SQLException e) {
                	e.printStackTrace();
                }
        }
	}

    /**
     * Doubles each single quote, the SQL way to write a quote inside a quoted literal; a lone
     * quote as a regex matches itself.
     */
    public static String escapeQuotes(String str) {
    	return str.replaceAll("'", "''");
    }
    
    /**
     * Fields and values are written in the same map iteration order, so {a=1, b=null} gives
     * ([a],[b]) VALUES (1,NULL).
     */
    private String buildInsert(String table, Map vals) {
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("INSERT INTO ");
        sbSql.append(table);
        sbSql.append(" (");
        
        StringBuilder sbFields = new StringBuilder();
        StringBuilder sbValues = new StringBuilder();
        for (Object o : vals.entrySet()) {
        	Map.Entry entry = (Map.Entry)o;
        	String key = (String)entry.getKey();

            sbFields.append("[").append(key).append("],");
            
            Object tmp = entry.getValue();
            String value = toSqlValue(tmp); 
            
            sbValues.append(value);
            sbValues.append(",");
        }

        // Strips the trailing commas; this needs at least one entry, because on an empty map
        // deleteCharAt(-1) throws.
        sbFields.deleteCharAt(sbFields.length() - 1);
        sbValues.deleteCharAt(sbValues.length() - 1);
        
        sbSql.append(sbFields.toString());
        sbSql.append(") VALUES (");
        sbSql.append(sbValues.toString().trim());
        sbSql.append(")");
        
        return sbSql.toString();
    }

    /**
     * File equality compares path strings, so two spellings of the same file get separate
     * instances and connections.
     */
    private static Map<File, AccessDatabase> instances = new HashMap<File, AccessDatabase>();
    /**
     * Credentials matter only on the first call for a File; later calls return the cached instance
     * and ignore them.
     */
    public static AccessDatabase forFile(File dbFile_, String dbUser, String dbPassword) throws ClassNotFoundException {
    	if (!instances.containsKey(dbFile_)) {
    		AccessDatabase base = new AccessDatabase(dbFile_, dbUser, dbPassword);
        	instances.put(dbFile_, base);
    	}
    	return instances.get(dbFile_);
    }
    
	public static AccessDatabase getDefault() throws ClassNotFoundException {
		// Opens the file named in Settings with null credentials, so connect applies its defaults.
		String path = Settings.getInstance().getBasePath();
        File dbFile_ = new File(path);
        return forFile(dbFile_, null, null);
	}

	/**
	 * Table and field names are spliced in as given. On an empty table MAX is NULL and getInt
	 * reads it as 0.
	 */
	public int queryMaxId(String table, String idFieldName) throws SQLException {
		Statement statement = connection.createStatement();
		try {
	        ResultSet rs = statement.executeQuery(
	        		new StringBuilder("SELECT MAX(").
	        		append(idFieldName).append(") FROM ").append(table).toString());
			// A MAX query without GROUP BY always returns one row, so next() is called once
			// without a check.
			rs.next();
			int result = rs.getInt(1);
			
			return result;
		} finally {
			statement.close();
		}
	}

	/**
	 * Ids 1, 2 and 7 give 8; an empty table gives 1. An SQLException is printed, then rethrown
	 * without being declared.
	 */
	@Override
	public int nextId(String table) {
		try {
			return queryMaxId(table, "id") + 1;
		} catch (SQLException e) {
			e.printStackTrace();
			throw AccessDatabase.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * @return Объекты в списке — Map, в map — в качестве ключа используются 
	 * имена полей, возвращаемых запросом query, в качестве значения — данные, соответствующие полю.  
	 * @throws WrappedException  
	 */
	@Override
	public List query(String table, String[] fields, String where, String orderBy) throws WrappedException {
		// The whole result is collected before returning; each row is a HashMap from column name
		// to getObject value.
		List result = new LinkedList();
		
        Statement statement = null;
        ResultSet rs = null;
        String query = "";
        query = buildSelect(table, fields, where, orderBy);
         
        try {
            statement = connection.createStatement();
            rs = statement.executeQuery(query);

            while (rs.next()) {
                Map row = new HashMap();
                // If the query returns the same column name twice, the later value overwrites the
                // earlier one in the row map.
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.put(rs.getMetaData().getColumnName(i), rs.getObject(i));
                }
                result.add(row);
            }
        } catch(SQLException e) {
        	// Prints the failing SQL before wrapping the exception.
        	System.out.println(query);
        	throw new WrappedException(e);
        }
        finally {
            try{
            	// Closing the statement also closes rs, so only the statement is closed.
            	if (statement != null) statement.close();
            } catch(SQLException e) {
            	e.printStackTrace();
            }
        }

        return result;
    }

	/**
	 * Rows are read on demand; the iterator keeps its own statement open until it has read the
	 * last row.
	 */
	public Iterator iterate(String table, String[] fields, String where, String orderBy) {
		return new ResultSetIterator(this, table, fields, where, orderBy);
	}
	
	/**
	 * Selects * when fields is null, otherwise joins fields with commas; WHERE is added only for a
	 * non-empty where, which must not be null, and ORDER BY only for a non-null orderBy. Fields
	 * {id,name}, where "" and orderBy name give SELECT id, name FROM t ORDER BY name.
	 */
	static String buildSelect(String table, String[] fields, String where, String orderBy) {
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("SELECT ");
        if (fields != null) {
        	for (int i = 0; i < fields.length; i++) {
        		if (i > 0) sbSql.append(", ");
        		sbSql.append(fields[i]);
        	}
        } else sbSql.append(" * ");
        
        sbSql.append(new StringBuilder(" FROM ").append(table).toString());
        
        if (!where.equals("")) {
        	sbSql.append(new StringBuilder(" WHERE ").append(where).toString());
        }
        
        if (orderBy != null) {
        	sbSql.append(new StringBuilder(" ORDER BY ").append(orderBy).toString());
        }

        String query = sbSql.toString();

        return query;
	}
    
	/**
	 * ANDs one ([key]=value) test per entry, and a null value becomes (1=1), which filters
	 * nothing; {a=1, b=null} gives ([a]=1) AND (1=1). A null or empty map yields "", which query
	 * and executeDelete treat as no WHERE clause.
	 */
	private String buildWhere(Map args) {
        StringBuilder sbSql = new StringBuilder();
        
        if (args != null) {
            Boolean isFirst = true;
            for (Object o : args.entrySet()) {
            	if (isFirst) isFirst = false;
            	else {
            		sbSql.append(" AND ");
           		}
            	
            	Map.Entry entry = (Map.Entry)o;
            	Object value = entry.getValue();
            	if (value != null) {
                	String key = (String)entry.getKey();
                	sbSql.append(new StringBuilder("([").append(key).
                			append("]=").append(toSqlValue(value)).append(")").toString());
            	} else {
            		sbSql.append("(1=1)");
            	}
            }
        }
        
        return sbSql.toString();
	}

	/**
	 * Same row format as query, with criteria turned into WHERE text by buildWhere.
	 */
	@Override
	public List select(String table, String[] fields, Map criteria, String orderBy) throws WrappedException {
		return query(table, fields, buildWhere(criteria), orderBy);
	}

	/**
	 * A null or empty criteria map produces no WHERE clause, so every row of the table is deleted.
	 */
	@Override
	public int delete2(String table, Map criteria) {
		return executeDelete(table, buildWhere(criteria));
	}

	/**
	 * Returns the deleted row count; an SQLException is printed and rethrown without being
	 * declared.
	 */
	private int executeDelete(String table, String where) {
        Statement statement = null;
        int result = 0;
        try {
            statement = connection.createStatement();
            String query=new StringBuilder("DELETE FROM ").append(table).toString();
            if (!where.equals("")) {
            	query=new StringBuilder(query).append(" WHERE ").append(where).toString(); 
            }
            
            result = statement.executeUpdate(query);
        }
        catch(SQLException e)
        {
        	e.printStackTrace();
        	throw AccessDatabase.<RuntimeException>sneakyThrow(e);
        }
        finally{
            if (statement != null) {
                try {
                    statement.close();
                } catch(SQLException e) {
                	e.printStackTrace();
                }
            }
        }
        return result;
	}

	/**
	 * Runs one INSERT built from vals and returns its row count. After an SQLException it prints
	 * the statement, SQL state and chained exception and returns 0 instead of throwing.
	 */
	@Override
	public int insert2(String table, Map vals) {
		Statement statement = null;
		String query = null;
		Integer result = 0;
        try{
            statement = connection.createStatement();
            query = buildInsert(table, vals);
            
            System.out.println(query);
            
            result = statement.executeUpdate(query);
        }
        catch(SQLException e) {
        	e.printStackTrace();
        	
        	System.out.println(new StringBuilder("SQL statement: ").append(query).toString());
        	System.out.println(new StringBuilder("SQL state: ").append(e.getSQLState()).toString());
        	System.out.println(new StringBuilder("Next exception: ").append(e.getNextException()).toString());
        }
        if (statement != null){
            try{
                statement.close();
            } catch(SQLException e) {
            	e.printStackTrace();
            }
        }
        
        return result;
	}

	/**
	 * Copies the database file into the backup folder named in Settings under the current time in
	 * milliseconds plus .bnb, the suffix BackupFileFilter accepts, then prunes old copies. Any
	 * exception, or a failure closing either stream, makes it return false.
	 */
	public Boolean backup() {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        Calendar now = Calendar.getInstance();
        String newName = new StringBuilder(String.valueOf(now.getTime().getTime())).append(".bnb").toString();
        String backupDirPath = Settings.getInstance().getBaseCopiesDir();
        File backupDir = new File(backupDirPath);
        String targetPath = null;
     
        // targetPath stays null when the directory cannot be created, so the copy below fails
        if (backupDir.exists() || backupDir.mkdirs()) {
    		targetPath = new StringBuilder(backupDirPath).append(File.separator).append(newName).toString();
        }
        
    	Boolean result = true;
    	
    	try {
			String pathFile = Settings.getInstance().getBasePath();
			
			File srcimg = new File(pathFile);
			String filestr = srcimg.getAbsolutePath();

			fis = new FileInputStream(filestr);
			
			System.err.println(targetPath);
			fos = new FileOutputStream(targetPath);
			
			copyStream(fis, fos);
			
	    	// Pruning runs after the copy, so the new file counts toward the limit.
	    	pruneBackups();
		}
    	catch(Exception e) {
    		e.printStackTrace();
			result = false;
		}
    	finally {
			try {
				fis.close();
				fos.close();
			} catch (Exception e) {
				result = false;
			}
    	}
    	return result;
	}

	/**
	 * With a limit of 3 and 5 copies, sorted newest first, indices 3 and 4 are deleted, which are
	 * the two oldest. If the folder cannot be listed, the list is empty and nothing is deleted.
	 */
	private void pruneBackups() {
		int max_ = Settings.getInstance().getBaseCopiesNumber();
		
    	File srcDir = new File(Settings.getInstance().getBaseCopiesDir());
    	
    	String[] files = new String[0];
    	File[] files_ = srcDir.listFiles(new BackupFileFilter(this));
		if (files_ != null) {
			files = sortedPaths(files_);
		}
		
    	if (files.length > max_) {
    		for (int j = max_; j < files.length; j++) {
        		File file = new File(files[j]);
        		file.delete();
    		}
    	}
	}

	/**
	 * Sorts canonical paths by last-modified time, newest first. Equal times are moved up one
	 * millisecond until unique, so two files stamped 1000 get keys 1000 and 1001 and both are
	 * kept. A file whose canonical path fails is left out.
	 */
	private static String[] sortedPaths(File[] files_) {
		SortedMap<Long, String> names_ = new TreeMap<Long, String>();
		for (int k = 0; k < files_.length; k++) {
			try {
				long key = files_[k].lastModified();
				while (names_.containsKey(key)) key++;
				names_.put(key, files_[k].getCanonicalPath());
			} catch (IOException e) {
				// Just pass it
			}
		}
		
		String[] files = new String[names_.size()];
		int r = 0;
		for(String path : names_.values()) {
			// TreeMap values come out oldest first, so filling from the end reverses them: the
			// first value lands at the last index.
			files[files.length - ++r] = path;
		}
		return files;
	}
    
	/**
	 * Writes only the count each read returned and stops when read returns -1; the caller closes
	 * both streams.
	 */
	private static void copyStream(FileInputStream fis, FileOutputStream fos) throws IOException {
		final int CHUNK_SIZE = 4096;
		byte[] data = new byte[CHUNK_SIZE];
		while (true) {
			int count = fis.read(data);
			if (count == -1) break;
			fos.write(data, 0, count);
		}
	}

	/**
	 * One shared statement runs each map's INSERT and the row counts are summed. The first
	 * SQLException stops the loop and is printed with the failing SQL, then rethrown without being
	 * declared; rows inserted before it are not undone here.
	 */
	@Override
	public int insertAll(String table, List all) {
		Statement statement = null;
		String query = null;
		int result = 0;
        try{
            statement = connection.createStatement();
            
            for(Object o : all) {
            	Map vals = (Map)o;
                query = buildInsert(table, vals);
                result += statement.executeUpdate(query);
            }
        }
        catch(SQLException e) {
        	e.printStackTrace();
        	
        	System.out.println(new StringBuilder("SQL statement: ").append(query).toString());
        	System.out.println(new StringBuilder("SQL state: ").append(e.getSQLState()).toString());
        	System.out.println(new StringBuilder("Next exception: ").append(e.getNextException()).toString());
        	throw AccessDatabase.<RuntimeException>sneakyThrow(e);
        }
        finally {
        if (statement != null){
            try{
                statement.close();
            } catch(SQLException e) {
            	e.printStackTrace();
            }
        }
        }
        return result;
	}
	
	public static Timestamp toTimestamp(Calendar date_) {
		Timestamp result = new Timestamp(date_.getTimeInMillis());
		return result;
	}

	/**
	 * A null timestamp yields a calendar set to the current time rather than null.
	 */
	public static Calendar toCalendar(Timestamp ts_) {
		Calendar date_ = Calendar.getInstance();
		if (ts_ != null) {
			date_.setTime(ts_);
		}
		return date_;
	}

	/**
	 * Tells whether file is this base's file, by canonical path as equals compares them.
	 */
	public final boolean hasFile(File file) {
		try {
			return this.dbFile.getCanonicalPath().equals(file.getCanonicalPath());
		} catch (IOException e) {
			// An IOException from either path counts as a mismatch.
			return false;
		}
	}

	/**
	 * Hashes the canonical path so the result matches equals; if the path cannot be resolved, the
	 * result stays 1.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		try {
			String canonicalPath = this.dbFile.getCanonicalPath();
			result = prime * result + ((this.dbFile == null) ? 0 : canonicalPath.hashCode());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Two instances are equal when their files resolve to the same canonical path; an IOException
	 * counts as not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		final AccessDatabase other = (AccessDatabase) obj;
		if (dbFile != null) {
			try {
				if (!this.dbFile.getCanonicalPath().equals(other.dbFile.getCanonicalPath())) {
					return false;
				}
			} catch (IOException e) {
				return false;
			}
		} else if (other.dbFile != null) return false;
		return true;
	}

	/**
	 * The cast to T is erased at run time, so the original throwable is thrown unchanged. The
	 * RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler sees
	 * that path end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
