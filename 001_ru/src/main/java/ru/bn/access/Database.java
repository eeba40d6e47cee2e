/*
 * Table operations by column-value maps: connect, insert one or many rows, update a row by id,
 * delete, select, raw query, and next-id lookup.
 */
package ru.bn.access;

import java.util.List;
import java.util.Map;

import ru.bn.e.e.errors.WrappedException;

public interface Database {

    void connect(String dbFileName, String userName, String password);

    int delete2(String table, Map conditions);

    int insert2(String table, Map fieldValues);

    int nextId(String table);

    List select(String table, String[] fields, Map fieldValues,
            String orderBy) throws WrappedException;

    List query(String table, String[] fields, String where,
            String order) throws WrappedException;

    int update(String table, Integer id, Map fieldValues);

    int insertAll(String table, List data);
}
