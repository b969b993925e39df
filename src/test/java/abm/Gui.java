/*
 * Helpers that poll for a condition, wait until a dialog is showing and a modal loop is running,
 * collect every component of a type from a container tree, and press a button by its text on the
 * event thread. dialog builds on waitFor and inModalLoop, and click builds on all.
 */
package abm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Drives the program's modal dialogs from a test.
 */
public class Gui {

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times with 100 ms sleeps, so about ten seconds in all.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        // One last check after the loop, so a condition that turns true during the final sleep
        // still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * The showing dialog, once its modal loop runs and the event that JOptionPane answers by
     * clearing its value has been handled: a button pressed before that would be forgotten.
     */
    public static JDialog dialog() throws Exception {
        // A one-element array, because the lambda cannot assign a local variable; if several
        // dialogs are showing, the last one in getWindows order is kept.
        JDialog[] found = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    found[0] = (JDialog) w;
                }
            }
            return found[0] != null && inModalLoop();
        });
        SwingUtilities.invokeAndWait(() -> { });
        return found[0];
    }

    static boolean inModalLoop() {
        // Looks at every live thread's stack, not only the event thread, and matches any modal
        // loop, not just the found dialog's.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("java.awt.WaitDispatchSupport") && frame.getMethodName().equals("enter")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <T> List<T> all(Container container, Class<T> type) {
        List<T> list = new ArrayList<>();
        // A depth-first walk: a match is listed before its own children, and a match that is
        // itself a container is searched too.
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                list.add(type.cast(c));
            }
            if (c instanceof Container) {
                list.addAll(all((Container) c, type));
            }
        }
        return list;
    }

    public static void click(Container container, String text) throws Exception {
        // Presses the first button, in the order given by all, whose text matches exactly;
        // invokeAndWait returns only after doClick has run on the event thread.
        for (AbstractButton b : all(container, AbstractButton.class)) {
            if (b.getText().equals(text)) {
                SwingUtilities.invokeAndWait(b::doClick);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
