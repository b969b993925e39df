/*
 * Combo box whose first item is a Select printer prompt, followed by the name of every print
 * service the Java print lookup finds.
 */
package components;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JComboBox;

public class PrinterSelectionJCB extends JComboBox<String> {
    public PrinterSelectionJCB() {
        PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
        addItem("Select printer");
        for (PrintService printer : printServices) {
            addItem(printer.getName());
        }
    }
}
