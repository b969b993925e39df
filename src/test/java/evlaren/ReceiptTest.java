/*
 * Builds a return-invoice receipt from rows in a fresh in-memory database, then checks the figures
 * it reads and that it draws exactly one page onto an image.
 */
package evlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import db.Database;
import db.TestDb;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import org.junit.Test;

public class ReceiptTest {

    @Test
    public void theReceiptTotalsTheReturnedRowsAndDrawsOnePage() throws Exception {
        TestDb.fresh();
        Database.exicuteQury("INSERT INTO PRODUCT_RETURN_INVOICE (INV_NO,PERSON_NAME,TIMED,DATED) VALUES ('R-7','Ali','10:30:00','2024-03-01')");
        // Only the first two rows belong to invoice 1 and are not deleted, so the total is 3 × 50
        // + 2 × 25.25 = 200.50; the unusable Sugar row still counts.
        Database.exicuteQury("INSERT INTO PRODUCT_RETURNED (INVOICE_ID,PRODUCT_NAME,PKG_NAME,PKG_QTY,PKG_PRICE,USABLE,DELETED) VALUES "
                + "(1,'Tea','Box',3,50,TRUE,FALSE),(1,'Sugar','Kg',2,25.25,FALSE,FALSE),(1,'Salt','Kg',1,10,TRUE,TRUE),(2,'Rice','Kg',1,90,TRUE,FALSE)");
        ThermalPrinter80mmForProductReturnInvoice receipt = new ThermalPrinter80mmForProductReturnInvoice(1);
        assertEquals("200.50", receipt.totalAmount);
        // The stored date 2024-03-01 comes back as 01/03/2024.
        assertEquals("R-7 Ali 01/03/2024", receipt.billNo + " " + receipt.name + " " + receipt.date);
        assertEquals("[3 Box, 2 Kg]", receipt.quantity.toString());

        BufferedImage page = new BufferedImage(300, 500, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 300, 500);
        g.setColor(java.awt.Color.BLACK);
        PageFormat format = receipt.getPageFormat(PrinterJob.getPrinterJob());
        Printable printable = receipt.new BillPrintable();
        assertEquals(Printable.PAGE_EXISTS, printable.print(g, format, 0));
        // Any non-white pixel after printing page 0 shows the printable drew something; page 1
        // must then report NO_SUCH_PAGE.
        boolean inked = false;
        for (int y = 0; y < 500; y++) {
            for (int x = 0; x < 300; x++) {
                inked |= page.getRGB(x, y) != 0xFFFFFFFF;
            }
        }
        assertTrue(inked);
        assertEquals(Printable.NO_SUCH_PAGE, printable.print(g, format, 1));
    }
}
