/*
 * Holds the signed-in user's permissions string and checks a required permission against it,
 * showing an error dialog on denial when asked to.
 */
package abm;

import javax.swing.JOptionPane;

public class Security {
    public static String PERMISSIONS="";
    public static String userName="";
    public static int adminID=-1;
    
    public static boolean isAuthorised(String auth,boolean showAlert){
        boolean allowed=false;
        
        // "fullaccess" matches in any letter case. Otherwise any substring match grants access,
        // with case counted, and an empty auth always passes.
        allowed= PERMISSIONS.equalsIgnoreCase("fullaccess") || PERMISSIONS.contains(auth);
        
        if(showAlert && !allowed){
            JOptionPane.showMessageDialog(null, "You are not allowed to do this.","Error",JOptionPane.ERROR_MESSAGE );
        }
        return allowed;
    }

}
