/*
 * Wraps one PRODUCT_SUBCATEGORY row, holding NAME and DELETED as strings in a Properties cache.
 * Loading by id fills that cache and sets exists. While exists is true, setName and delete write
 * to the table first and update the cache only when the write succeeds. An object that was never
 * loaded changes only its cache, and save() later finds a row by name or inserts one. Any
 * rejection or failure leaves an err.Error code in the public error field.
 */
package product;

import db.Database;

import java.util.Properties;

public class ProductSubCategory {
    
    /**
     * Cache keyed by column name ("ID", "NAME", "DELETED"), with every value stored as a string.
     */
    private Properties pr=new Properties();
    /**
     * -1 means no code has been set yet; the methods here assign err.Error codes but never reset
     * this field.
     */
    public int error=-1;
    public ProductSubCategory(){
        
    }
    public ProductSubCategory(int id){
        loadProduct(id);
    }
    private boolean exists=false;
    /**
     * Columns are read by position, index 0 being NAME and 1 being DELETED. An empty row array
     * leaves exists false and the cache untouched.
     */
    void loadProduct(int id){
        final Object[] td = Database.getRow("SELECT NAME,DELETED FROM PRODUCT_SUBCATEGORY WHERE ID="+id);
        if(td.length>0){
            exists=true;
            pr.setProperty("ID",""+id);
            pr.setProperty("NAME",td[0].toString());
            pr.setProperty("DELETED",td[1].toString());
        }
    }
    public boolean exists(){return exists;}
    /**
     * DELETED holds the text of the loaded or set value, so "TRUE", "true" and "True" all count as
     * deleted; an unset value defaults to "FALSE".
     */
    public boolean isDeleted(){return pr.getOrDefault("DELETED","FALSE").toString().equalsIgnoreCase("true");}
    public String getName(){return pr.getOrDefault("NAME","").toString();}
    
    
    
    
    
    /**
     * Soft delete: only the DELETED flag is written. For an unloaded object nothing reaches the
     * table and the call returns true.
     */
    public boolean delete(boolean delete){
        if(exists()){
            if(Database.exicuteQury("UPDATE PRODUCT_SUBCATEGORY SET deleted="+delete+" WHERE ID="+pr.getProperty("ID"))){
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
     * The too-long check runs before the empty check, so an over-long name reports TOO_LONG.
     */
    public boolean setName(String name){
        if (name.length()>Product.SUBCATEGORY_LENGTH) {
            error=err.Error.TOO_LONG;
            return false;
        }
        else if(name.isEmpty()) {
            error=err.Error.EMPTY;
            return false;
        }
        else{
            if(exists()){
                // A deleted row is restored before it is renamed, so renaming also un-deletes it.
                if(isDeleted()){
                    System.out.println("Deleted-----");
                    delete(false);
                }
               
                int newID=-1;
                try{
                // Duplicate check is case-insensitive and skips this row's own ID. Any exception
                // from the lookup or the int cast is ignored and the update goes ahead.
                newID=(int)Database.get("SELECT ID FROM PRODUCT_SUBCATEGORY WHERE UPPER(NAME) = UPPER('"+name.replace("'","''")+"') AND ID<>"+pr.getProperty("ID"));
               if(newID>0){
                    error=err.Error.ALREADY_EXISTS;
                   return false;
               }}catch (Exception e){}
                if(Database.exicuteQury("UPDATE PRODUCT_SUBCATEGORY SET NAME='"+name.replace("'","''")+"' WHERE ID="+pr.getProperty("ID"))){
                     pr.setProperty("NAME",""+name);
                    return true;
                }
               return false;
                
            }
        else{
              pr.setProperty("NAME",""+name);
            return true;
        }
          
        }
    }
    
    
    
    /**
     * Returns the loaded ID when there is one. Otherwise it looks for a row with the same name,
     * ignoring case, un-deletes it if needed and returns its ID. Failing that it inserts a new
     * row, and it returns -1 with FAILD_DUE_UNKNOWN_REASON only if that insert also fails.
     */
    public int save(){    /* if exicutes: 1. If exicuted then first store the id; 2. get ID from database
    *  3.insert new Entry into database   */
    int id=-1;
    if(exists){
        // If the cached ID cannot be parsed, id stays -1 and the name lookup below runs instead.
        try{id=Integer.parseInt(pr.getProperty("ID","0"));}catch (Exception e){}
        if(id!=-1 )return id;
    }
   if(id==-1){
    try{id=(int)Database.get("SELECT ID FROM PRODUCT_SUBCATEGORY WHERE UPPER(NAME) = UPPER('"+getName().replace("'","''")+"')");}catch (Exception e) {}
    if(id!=-1 ){ try{ if((boolean)Database.get("SELECT DELETED FROM PRODUCT_SUBCATEGORY WHERE ID="+id))
        Database.exicuteQury("UPDATE PRODUCT_SUBCATEGORY SET DELETED=FALSE WHERE ID="+id);}catch (Exception e){}
    if(id!=-1 )return id;}
   }
    // The returned id is not written to pr and exists stays false, so a later save() repeats the
    // name lookup.
    id = create(getName());
    if(id!=-1 )return id;
        
      error=err.Error.FAILD_DUE_UNKNOWN_REASON;
      return id;
    }
    
    
    /**
     * After a successful insert, the highest ID in the table is taken as the new row's id. It
     * returns -1 when the insert call returns false or the lookup or cast throws.
     */
    public static int create(String name){
        if(Database.exicuteQury("INSERT INTO PRODUCT_SUBCATEGORY (NAME) VALUES ('"+(name.replace("'","''"))+"')")){
             try{ return (int)Database.get("SELECT MAX(ID) FROM PRODUCT_SUBCATEGORY") ;}
             catch (Exception e){return -1;}
        }
        else{ 
        return -1;
        }
    }
    
}
