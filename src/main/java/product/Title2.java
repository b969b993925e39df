/*
 * Wraps one title2 row, caching TITLE, DELETED and ID as strings in a Properties object.
 * setTitle(String) renames this row in place and rejects a title that another row holds.
 * setTitle(String, int) instead reloads an existing row with that title, inserts a new row when
 * the current title is shared with other products, or renames in place. save() finds or creates a
 * row by title and records its ID, and the static create and rename helpers work on the table
 * directly.
 */
package product;

import db.Database;

import java.util.Properties;

public class Title2 {
    
    private Properties pr=new Properties();
    public int error=-1;
    public Title2(){
        
    }
    public Title2(int id){
        loadData(id);
    }
    private boolean exists=false;
    /**
     * Reusable for another id: it replaces ID, TITLE and DELETED and sets exists. If no row is
     * found, the previous state is kept.
     */
    void loadData(int id){
        final Object[] td = Database.getRow("SELECT TITLE,DELETED FROM title2 WHERE ID="+id);
        if(td.length>0){
            exists=true;
            pr.setProperty("ID",""+id);
            pr.setProperty("TITLE",td[0].toString());
            pr.setProperty("DELETED",td[1].toString());
        }
    }
    
    public boolean exists(){return exists;}
    /**
     * A case-insensitive "true" means deleted; an unloaded object defaults to "FALSE".
     */
    public boolean isDeleted(){return pr.getOrDefault("DELETED","FALSE").toString().equalsIgnoreCase("true");}
    public String getTitle(){return pr.getOrDefault("TITLE","").toString();}
    /**
     * Returns -1 until a row is loaded or save() stores an ID.
     */
    public int getID(){return Integer.parseInt(pr.getOrDefault("ID", "-1").toString());}
    
    
    
    
    
    public boolean delete(boolean delete){
        if(exists()){
            if(Database.exicuteQury("UPDATE title2 SET deleted="+delete+" WHERE ID="+pr.getProperty("ID"))){
                pr.setProperty("DELETED",""+delete);
                return true;
            }
               return false;
        }
        else{
            
            pr.setProperty("DELETED",""+delete);
            return true;
        }
    }
    /**
     * TOO_LONG is checked before EMPTY. A duplicate title on another row, ignoring case, gives
     * ALREADY_EXISTS.
     */
    public boolean setTitle(String title){
        if (title.length()>Product.TITLE2_LENGTH) {
            error=err.Error.TOO_LONG;
            return false;
        }
        else if(title.isEmpty()) {
            error=err.Error.EMPTY;
            return false;
        }
        else{
            if(exists()){
                // A deleted row is restored before it is renamed.
                if(isDeleted()){
                    delete(false);
                }
               
                int newID=-1;
                try{
                // If this lookup or its cast throws, the exception is ignored and the update still
                // runs.
                newID=(int)Database.get("SELECT ID FROM title2 WHERE UPPER(TITLE) = UPPER('"+title.replace("'","''")+"') AND ID<>"+pr.getProperty("ID"));
               if(newID>0){
                    error=err.Error.ALREADY_EXISTS;
                   return false;
               }}catch (Exception e){}
                if(Database.exicuteQury("UPDATE title2 SET TITLE='"+title.replace("'","''")+"' WHERE ID="+pr.getProperty("ID"))){
                     pr.setProperty("TITLE",""+title);
                    return true;
                }
               return false;
                
            }
        else{
            pr.setProperty("TITLE",""+title);
            return true;
        }
          
        }
    }

    /**
     * Trace with this object on row 3 "Small" and forProductID 4, calling setTitle("Large", 4). An
     * existing "LARGE" row, say id 8, is simply loaded. Otherwise, when some product other than 4
     * uses title2 id 3, a new "Large" row is inserted and loaded. Otherwise row 3 is renamed.
     */
    public boolean setTitle(String title, int forProductID){
        if (title.length()>Product.TITLE2_LENGTH) {
            error=err.Error.TOO_LONG;
            return false;
        }
        else if(title.isEmpty()) {
            error=err.Error.EMPTY;
            return false;
        }
        else{
            if(exists()){
                System.out.println(">>-----------------------------------------old exists");
                if(isDeleted()){
                    System.out.println(">>-----------------------------------------deleted");
                    delete(false);
                }
               
                int newID=-1;
                try{
                // The current row can match itself: "small" for row 3 "Small" reloads id 3 and
                // returns true, leaving the stored text as "Small".
                newID=(int)Database.get("SELECT ID FROM title2 WHERE UPPER(TITLE) = UPPER('"+(title.toUpperCase().replace("'","''"))+"') ");
                }catch (Exception e){}
                if(newID>0){
                    System.out.println(">>-----------------------------------------new exists");
                 loadData(newID);
                   return true;
               }
                //at this point new title2 is not present in database
                System.out.println(">> --------------------------------------new not exist");
                boolean assignedToOtherProductsAsWell=false;
                try {
                    
                    // The count is compared with 0 after string parsing. An exception leaves the
                    // flag false, which leads to the in-place rename.
                    assignedToOtherProductsAsWell=Integer.parseInt(Database.get("SELECT COUNT(ID) FROM PRODUCT WHERE TITLE2_ID="+getID()+" AND ID<>"+forProductID).toString())>0;
                    
                }catch (Exception e){e.printStackTrace();}

                if(assignedToOtherProductsAsWell){
                    System.out.println(">>---------------------------   Old is used in another one ");
                    
                if(Database.exicuteQury("INSERT INTO TITLE2 (TITLE) VALUES ('"+title.replace("'","''")+"')")){
                    int id=-1;
                    try{
                // The inserted row's id is fetched by title, ignoring case, rather than by
                // MAX(ID).
                id=(int)Database.get("SELECT ID FROM title2 WHERE UPPER(TITLE) = UPPER('"+title.toUpperCase().replace("'","''")+"') ");
                      }catch (Exception e){}
                      // A failed insert or lookup falls through to return false.
                      if(id>0){
                    loadData(id);
                    return true;}
                }
                }
                else{
                 System.out.println(">>---------------------------   Old is not used in another one ");
               // Safe to rename in place here only in the sense that the count found no other
               // product using this row.
               if(Database.exicuteQury("UPDATE title2 SET TITLE='"+title.replace("'","''")+"' WHERE ID="+pr.getProperty("ID"))){
                     pr.setProperty("TITLE",""+title);
                     return true;
               }
               }
                
                  System.out.println(">>-----------------------------------------8");
                  System.out.println("check if assigned to another one. ");
               
                
                  System.out.println(">>-----------------------------------------14");
               return false;
                
            }
        else{
                System.out.println(">>-----------------------------------------13");
              // Unloaded objects only cache the title until save().
              pr.setProperty("TITLE",""+title);
            return true;
        }
          
        }}
    
    /**
     * A loaded object returns its cached ID. An empty title returns -1 without setting error.
     * Otherwise it reuses a matching title, ignoring case and un-deleting it if needed, or creates
     * a new row, and stores the chosen ID in pr while exists stays false.
     */
    public int save(){    /* if exicutes: 1. If exicuted then first store the id; 2. get ID from database
    *  3.insert new Entry into database   */
        int id=-1;
        if(exists){
            try{id=Integer.parseInt(pr.getProperty("ID","0"));}catch (Exception e){}
            // Writes the parsed id back to the cache, so a value that fails to parse is stored as
            // "-1".
            pr.setProperty("ID",""+id);
            if(id!=-1 )return id;}
            
            if(getTitle().isEmpty())return -1;
            
            if(id==-1){            
                    try{id=(int)Database.get("SELECT ID FROM title2 WHERE UPPER(TITLE) = UPPER('"+getTitle().replace("'","''")+"')");}
                    catch (Exception e) {}
                    if(id!=-1 ){
                        // Errors while checking or clearing DELETED are ignored and the found id
                        // is still used.
                        try{ if((boolean)Database.get("SELECT DELETED FROM title2 WHERE ID="+id))
                        Database.exicuteQury("UPDATE title2 SET DELETED=FALSE WHERE ID="+id);}
                        catch (Exception e){}
                    pr.setProperty("ID",""+id);
        
                    if(id!=-1 )return id;}
                    }
            
            
            id = create(getTitle());
            if(id!=-1 ){
                pr.setProperty("ID",""+id);
            return id;
            }
            
            
            error=err.Error.FAILD_DUE_UNKNOWN_REASON;
            return id;
        }
    
    
    /**
     * Takes the highest ID after inserting as the new row's id; it returns -1 when the insert or
     * the lookup fails.
     */
    public static int create(String name){
        if(Database.exicuteQury("INSERT INTO title2 (TITLE) VALUES ('"+(name.replace("'","''"))+"')")){
             try{ return (int)Database.get("SELECT MAX(ID) FROM title2") ;}
             catch (Exception e){return -1;}
        }
        else{ 
        return -1;
        }
    }
     /**
      * Updates every title2 row whose title matches oldTitle, ignoring case, and returns the
      * update call's result.
      */
     public static boolean rename(String oldTitle,String newTitle){
        return Database.exicuteQury("UPDATE TITLE2 SET TITLE='"+newTitle.replace("'","''")+"' WHERE UPPER(TITLE) = UPPER('"+oldTitle.toUpperCase().replace("'","''")+"')");
    }
     
}
