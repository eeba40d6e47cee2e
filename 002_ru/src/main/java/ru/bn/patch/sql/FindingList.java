/*
 * Standalone entry point that adds a placeholder FIELD_VALUES row for each of eight group ids in
 * the database that Meta maps to version 326.
 */
package ru.bn.patch.sql;

import java.sql.Connection;

public class FindingList
{

    public static void main(String[] args)
    {
        try
        {
            String dbPath = Meta.getVersionDBPath("326");
            Connection innerCon = SqlRunner.getConnection(dbPath);
            try
            {
            
            // Group 12, for example, gets the name and fieldValue 'groupID12' with orderNumber 1.
            for (int groupId : new int[] { 12, 23, 47, 72, 73, 74, 75, 76 })
            {
                String sql = "INSERT INTO FIELD_VALUES (name,groupID,fieldValue,orderNumber) VALUES ('groupID" + groupId + "'," +
                groupId + ",'groupID" + groupId + "',1)";
                SQLUtils.insert(innerCon, sql, 1);
                
            }
                
            // A single commit after the loop; if any insert throws, the commit is skipped and
            // finally still closes the connection.
            innerCon.commit();
            }
            finally
            {
            innerCon.close();
            }
                        
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
