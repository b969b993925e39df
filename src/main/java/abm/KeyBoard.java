package abm;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.im.InputContext;
import java.util.Locale;

public class KeyBoard {

    /**
     * Switches the input language of the focused component: true Urdu, false English.
     */
    public static void switchKeyBoard(boolean urdu) {
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        // With no focused component, or one without an input context, the input language stays as
        // it was.
        InputContext ic = c == null ? null : c.getInputContext();
        if (ic != null) {
            ic.selectInputMethod(urdu ? new Locale("ur", "PK") : Locale.ENGLISH);
        }
    }
}
