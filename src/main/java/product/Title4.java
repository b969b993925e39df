/*
 * Wraps one row of the title4 table (ID, TITLE, DELETED), keeping the column values as strings in
 * a Properties cache that loadData fills and that each successful update refreshes. A constructor
 * given an ID binds the object to that row. An empty object keeps a title in memory until save()
 * resolves it to an existing row with the same title, ignoring case, or to a newly inserted one.
 * The two-argument setTitle checks how many PRODUCT rows reference the current row through
 * TITLE4_ID before deciding whether to rename it, add a new row, or switch to an existing one.
 */
package product;

import db.Database;

import java.util.Properties;

public class Title4
{

  /**
   * Holds ID, TITLE and DELETED as strings. It is filled by loadData and updated after successful
   * writes.
   */
  private Properties pr = new Properties();
  /**
   * Keeps -1 until a validation or save failure stores an err.Error code. A later success does not
   * clear it.
   */
  public int         error = -1;

  public Title4()
  {
  }

  public Title4(int id)
  {
    loadData(id);
  }

  /**
   * Becomes true only inside loadData when a row is found. Saving a new object does not change it,
   * so later setters on that object act on the cache alone.
   */
  private boolean exists = false;

  void loadData(int id)
  {
    // An empty result leaves the cache and the flag untouched. Otherwise index 0 is TITLE and
    // index 1 is DELETED, in SELECT order.
    Object[] td = Database.getRow("SELECT TITLE,DELETED FROM title4 WHERE ID=" + id);
    if (td.length > 0)
    {
      exists = true;
      pr.setProperty("ID", id + "");
      pr.setProperty("TITLE", td[0].toString());
      pr.setProperty("DELETED", td[1].toString());

    }

  }

  public boolean exists()
  {
    return exists;
  }

  public boolean isDeleted()
  {
    // With nothing cached the default "FALSE" applies, and the method returns false.
    return pr.getOrDefault("DELETED", "FALSE").toString().equalsIgnoreCase("true");
  }

  public String getTitle()
  {
    return pr.getOrDefault("TITLE", "").toString();
  }

  public int getID()
  {
    // An unset ID falls back to the Integer -1, whose text parses to -1.
    return Integer.parseInt(pr.getOrDefault("ID", -1).toString());
  }

  /**
   * Passing false clears the flag. For an unbound object only the cache changes, and the result is
   * true.
   */
  public boolean delete(boolean delete)
  {
    if (exists())
    {
      if (Database.exicuteQury("UPDATE title4 SET deleted=" + delete + " WHERE ID=" + pr.getProperty("ID")))
      {
        pr.setProperty("DELETED", "" + delete);
        return true;
      }
      else
      {
        return false;
      }
    } else
    {
      pr.setProperty("DELETED", "" + delete);
    }
    return true;
  }

  public boolean setTitle(String title)
  {
    // A null title throws here. Over-long input is rejected before empty input.
    if (title.length() > Product.TITLE4_LENGTH)
    {
      error = err.Error.TOO_LONG;
      return false;
    }
    if(title.isEmpty()){
    error = err.Error.EMPTY;
      return false;
    }
    if (exists())
    {
      // check if deleted - update deleted to false
      if (isDeleted())
      {
        // Restores the row before renaming it, without checking whether that succeeded.
        delete(false);
      }
      // check if the new title is used by another entry
      int newID = -1;
      try
      {
        // Rejects the rename when another row already holds the title in any letter case. A null
        // or non-Integer result throws, the exception is swallowed, and the update runs.
        newID = (int) Database.get("SELECT ID FROM title4 WHERE UPPER(TITLE) = UPPER('" + escapeSql(title) + "') AND ID<>" + pr.getProperty("ID"));
        if (newID > 0)
        {
          //already exists
          error = err.Error.ALREADY_EXISTS;
          return false;
        }
      }
      catch (Exception e)
      {

      }

      if (Database.exicuteQury("UPDATE title4 SET TITLE='" + escapeSql(title) + "' WHERE ID=" + pr.getProperty("ID")))
      {
        pr.setProperty("TITLE", "" + title);
        return true;
      }
      else
      {
        return false;
      }
    } else
    {
      pr.setProperty("TITLE", "" + title);
      return true;
    }

  }

  public boolean setTitle(String title, int forProductID)
  {
    if (title.length() > Product.TITLE4_LENGTH)
    {
      error = err.Error.TOO_LONG;
      return false;
    }
    if (title.isEmpty())
    {
      error = err.Error.EMPTY;
      return false;
    }

    System.out.println("Varifiend>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    if (exists())
    {
      System.out.println(">>-----------------------------------------Old exists");
      // check if deleted - update deleted to false
      if (isDeleted())
      {
        System.out.println(">>-----------------------------------------deleted");
        delete(false);
      }
      // check if the new title already exists
      int newID = -1;
      try
      {
        // This lookup can match the current row itself, because no ID is excluded.
        newID = (int) Database.get("SELECT ID FROM title4 WHERE UPPER(TITLE) = UPPER('" + escapeSql(title.toUpperCase()) + "') ");

      }
      catch (Exception e)
      {

      }
      if (newID > 0)
      {
        //already exists
        System.out.println(">>-----------------------------------------new exists");

        // Switches this object to the matching row rather than renaming. The previous row is left
        // as it is, and the loaded DELETED value is kept as stored.
        loadData(newID);
        return true;

      }
      else
      {
        System.out.println(">> --------------------------------------new not exist");
        //check if assigned to another one.
        //check if is exists at another products, do not delete it 
        boolean assignedToOtherProductsAsWell = false;

        try
        {
          // A count above zero means another product shares the current row. If the count cannot
          // be read, the trace is printed and the row is renamed in place.
          assignedToOtherProductsAsWell = Integer.parseInt(Database.get("SELECT COUNT(ID) FROM PRODUCT WHERE TITLE4_ID=" + getID() + " AND ID<>" + forProductID).toString()) > 0;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        // Example: row 2, titled "Large", is linked to products 8 and 11. Calling
        // setTitle("Small", 8) inserts "Small" and points this object at it, while product 11
        // stays on "Large".
        if (assignedToOtherProductsAsWell)
        {
          System.out.println(">>---------------------------   Old is used in another one ");

          //used in another one, do not update the old instance
          if (Database.exicuteQury("INSERT INTO TITLE4 (TITLE) VALUES ('" + escapeSql(title) + "')"))
          {
            int id = -1;
            try
            {
              // The inserted row is located by its title. If this lookup fails, control reaches
              // the false result at the end even though the insert succeeded.
              id = (int) Database.get("SELECT ID FROM title4 WHERE UPPER(TITLE) = UPPER('" + escapeSql(title.toUpperCase()) + "') ");
            }
            catch (Exception e)
            {

            }
            if (id > 0)
            {
              pr.setProperty("ID", "" + id);
              pr.setProperty("TITLE", "" + title);
              return true;
            }
          }
        }
        else
        {
          System.out.println(">>---------------------------   Old is not used in another one ");
          //not used in another one, update the old instance
          if (Database.exicuteQury("UPDATE title4 SET TITLE='" + escapeSql(title) + "' WHERE ID=" + pr.getProperty("ID")))
          {
            pr.setProperty("TITLE", "" + title);
            return true;
          }

        }
        // Reached when neither the new-row path nor the in-place update succeeded.
        System.out.println(">>-----------------------------------------8");
        System.out.println("check if assigned to another one. ");
        System.out.println(">>-----------------------------------------14");
        return false;
      }

    }
    else
    {
      System.out.println(">>-----------------------------------------Old not exists");

      pr.setProperty("TITLE", "" + title);
      // The object is persisted through save(), and its result is not checked, so true is
      // returned.
      save();
      return true;
    }
  }

  public int save()
  {
    // Returns the cached ID for a loaded row. Otherwise it reuses a row with the same title or
    // inserts one, returning -1 for an empty title or a failed insert.
    int id = -1;
    if (exists)
    {
      try
      {
        // A missing ID becomes 0 and is returned. A bad value leaves -1, and the method continues
        // to the title lookup.
        id = Integer.parseInt(pr.getProperty("ID", "0"));
      }
      catch (Exception e)
      {
      }
      pr.setProperty("ID", "" + id);
      if (id != -1)
      {
        return id;
      }
    }
    if (getTitle().isEmpty())
    {
      return -1;
    }

    //reuse an existing entry with the same title, restoring it if it is deleted
    if (id == -1)
    {
      try
      {
        // Matching ignores case, so saving "SMALL" reuses a row stored as "small".
        id = (int) Database.get("SELECT ID FROM title4 WHERE UPPER(TITLE) = UPPER('" + escapeSql(getTitle()) + "')");
      }
      catch (Exception e)
      {
      }
      if (id != -1)
      {
        try
        {
          // A deleted match is undeleted before reuse. Errors here are swallowed and the ID is
          // still returned.
          if ((boolean) Database.get("SELECT DELETED FROM title4 WHERE ID=" + id))
          {
            // deleted -> recover it.
            Database.exicuteQury("UPDATE title4 SET DELETED=FALSE WHERE ID=" + id);
          }
        }
        catch (Exception e)
        {
        }
        pr.setProperty("ID", "" + id);
        if (id != -1)
        {
          return id;
        }
      }
    }

    //create new entry
    id = create(getTitle());
    if (id != -1)
    {
      pr.setProperty("ID", "" + id);
      return id;
    }
    error = err.Error.FAILD_DUE_UNKNOWN_REASON;
    return id;
  }

  public static int create(String name)
  {
    if (Database.exicuteQury("INSERT INTO title4 (TITLE) VALUES ('" + escapeSql(name) + "')"))
    {
      try
      {
        // The new row's ID is taken as the largest ID in the table.
        return (int) Database.get("SELECT MAX(ID) FROM title4");
      }
      catch (Exception e)
      {
      }
    }
    else
    {
      return -1;
    }
    return -1;
  }

  public static boolean rename(String oldTitle, String newTitle)
  {
    // Every row whose title equals oldTitle, in any letter case, receives newTitle.
    return Database.exicuteQury("UPDATE title4 SET TITLE='" + escapeSql(newTitle) + "' WHERE UPPER(TITLE) = UPPER('" + escapeSql(oldTitle.toUpperCase()) + "')");
  }

  // doubles single quotes so the text can be placed inside an SQL string literal
  private static String escapeSql(String text)
  {
    return text == null ? null : text.replace("'", "''");
  }
}
