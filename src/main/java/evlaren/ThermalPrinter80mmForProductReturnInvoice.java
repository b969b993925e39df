/*
 * Loads one product-return invoice from the database when constructed and prints it as a
 * single-page receipt on 80 mm paper. loadData fills header strings and four parallel item lists,
 * where index i in each describes the same returned row. printIt sizes the page from the item
 * count, picks the printer named in the settings table and hands an inner Printable to a
 * PrinterJob. That Printable reads the outer object's fields and draws the receipt top-down,
 * moving a y cursor measured in points. The header style is read from settings again on each print
 * call.
 */
package evlaren;

import abm.Company_2;

import db.Database;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import qi.QI_Cal;
import qi.QI_Math;

public class ThermalPrinter80mmForProductReturnInvoice extends JFrame {

    public static String PRINTER_NAME = "";
    public static int billHeader = 0;
    boolean discounted = false;
    String name = "", billNo = "", date = "", time = "", phone = "", totalAmount = "", discountAmount = "", payable = "";
    /**
     * bHeight holds the item count, which getPageFormat uses directly as the body height in
     * centimetres.
     */
    Double cash = 0.0, balance = 0.0, bHeight = 0.0;
    /**
     * itemName, quantity, itemPrice and subtotal are appended together in loadData, so they always
     * have equal sizes and the drawing loop can index all four by the same i.
     */
    ArrayList<String> itemName = new ArrayList<String>();
    ArrayList<String> quantity = new ArrayList<String>();
    ArrayList<String> itemPrice = new ArrayList<String>();
    ArrayList<String> subtotal = new ArrayList<String>();
    ArrayList<String> discount = new ArrayList<String>();
    /**
     * Printed under a bold Note heading, wrapped at 60 characters per line.
     */
    String billNote = "Replacement will be upto two weeks with original ";

    /**
     * All data is loaded here, so printIt can be called straight after construction.
     */
    public ThermalPrinter80mmForProductReturnInvoice(int invoiceID) {
        loadData(invoiceID);
    }

    void loadData(int invoiceID) {
        // Only the first row is read; if no invoice matches, the header strings stay empty while
        // returned lines are still loaded for the same ID.
        Object[][] th = Database.getTable("SELECT INV_NO,PERSON_NAME,TIMED,DATED FROM PRODUCT_RETURN_INVOICE "
                + "WHERE ID=" + invoiceID);
        if (th.length > 0) {
            this.billNo = th[0][0].toString();
            this.name = th[0][1].toString();
            this.time = th[0][2].toString();
            // Rewrites the stored yyyy-MM-dd form into dd/MM/yyyy for the receipt.
            this.date = QI_Cal.convertDateFormat(th[0][3].toString(), "yyyy-MM-dd", "dd/MM/yyyy");
        }
        Object[][] td = Database.getTable("SELECT PRODUCT_NAME,PKG_NAME,PKG_QTY,PKG_PRICE,USABLE "
                + "FROM PRODUCT_RETURNED WHERE INVOICE_ID=" + invoiceID + " AND DELETED=FALSE");
        // The total is summed from the same qty and price used for each subtotal, so the footer
        // equals the sum of the rows before formatting, e.g. rows 2 x 150 and 1 x 40.5 give 300 +
        // 40.5 = 340.5.
        double total = 0;
        for (int i = 0; i < td.length; i++) {
            double qty = 0, price = 0;
            try {
                // A null or non-integer quantity, such as "2.5", leaves 0 for this row instead of
                // failing the whole invoice.
                qty = Integer.parseInt(td[i][2].toString());
            } catch (Exception ex) {
            }
            // An unparsable price leaves 0, so that row's subtotal is 0 and adds nothing to the
            // total.
            try {
                price = Double.parseDouble(td[i][3].toString());
            } catch (Exception ex) {
            }
            this.itemName.add(td[i][0].toString());
            // The quantity column shows the number followed by a space and the package name from
            // PKG_NAME.
            this.quantity.add(QI_Math.makeShowAble(qty) + " " + td[i][1]);
            this.itemPrice.add(QI_Math.makeShowAble(price) + "");
            this.subtotal.add(QI_Math.makeShowAble(qty * price) + "");
            total += qty * price;
        }
        // With no returned rows the total stays 0.
        totalAmount = QI_Math.makeShowAble(total) + "";
    }


    private void jButton1ActionPerformed() {
    }



    public void printIt() {
        // Must be set before getPageFormat runs, because the page height is derived from it; one
        // centimetre is allowed per item.
        bHeight = (double)this.itemName.size();
        PrinterJob pj = PrinterJob.getPrinterJob();
        try {
            // If the lookup or setPrintService fails, the error is swallowed and the job keeps its
            // default print service.
            pj.setPrintService(PrintUtility.findPrintService(this.getPrinterName()));
        } catch (Exception ex) {
        }
        System.out.println("Step 4 ===================== ");
        pj.setPrintable(new BillPrintable(), getPageFormat(pj));
        System.out.println("Step 5 ===================== ");

        try {
            // This triggers BillPrintable.print; a PrinterException is only logged, not passed to
            // the caller.
            pj.print();

        } catch (PrinterException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any failure reading the setting returns an empty string; the message dialog blocks until the
     * user closes it.
     */
    String getPrinterName() {
        String tr = "";
        try {
            tr = Database.get("SELECT V FROM SETTINGS WHERE UPPER(DEPARTMENT) LIKE UPPER('SALE') AND K LIKE 'THERMAL PRINTER'").toString();
        } catch (Exception ex) {
        }
        JOptionPane.showMessageDialog(null, tr);
        return tr;
    }

    /**
     * A missing or non-numeric setting returns 0, which selects the plain company-name header.
     */
    public static int getHeader() {
        int tr = 0;
        try {
            tr = Integer.parseInt(Database.get("SELECT V FROM SETTINGS WHERE DEPARTMENT LIKE 'SALE' AND K LIKE 'COUNTER_BILL_HEADER'").toString());
        } catch (Exception ex) {
        }
        return tr;
    }

    public PageFormat getPageFormat(PrinterJob pj) {
        PageFormat pf = pj.defaultPage();
        Paper paper = pf.getPaper();

        double bodyHeight = bHeight;
        double headerHeight = 5.0;
        double footerHeight = 5.0;
        // Width is 8 cm, about 226.7 points with this conversion factor.
        double width = cm_to_pp(8);
        // Height is 5 cm header plus one cm per item plus 5 cm footer; 3 items give 13 cm, which
        // is 13 x 0.393600787 x 72, about 368.4 points.
        double height = cm_to_pp(headerHeight + bodyHeight + footerHeight);
        paper.setSize(width, height);
        // The printable area starts 10 points down, spans the full width and ends 1 cm (about 28.3
        // points) short of the page height.
        paper.setImageableArea(
                0,
                10,
                width,
                height - cm_to_pp(1)
        );

        pf.setOrientation(PageFormat.PORTRAIT);
        pf.setPaper(paper);

        return pf;
    }

    protected static double cm_to_pp(double cm) {

        // Multiplies by 0.393600787 to get inches, then toPPI converts at 72 points per inch.
        return toPPI(cm * 0.393600787);
    }

    protected static double toPPI(double inch) {

        return inch * 72d;
    }

    /**
     * Being an inner class, it reads the outer invoice fields and uses the frame's rootPane as the
     * image observer.
     */
    public class BillPrintable implements Printable {

        @Override
        public int print(Graphics graphics, PageFormat pageFormat,
                int pageIndex) throws PrinterException {

            ImageIcon icon = null;
            // Only page index 0 is drawn; any other index returns NO_SUCH_PAGE, which ends the job
            // after one page.
            int result = NO_SUCH_PAGE;
            if (pageIndex == 0) {
                Graphics2D g2d = (Graphics2D) graphics;
                double width = pageFormat.getImageableWidth();
                // After this shift, coordinate (0,0) is the top-left of the imageable area, so
                // every position below is relative to it.
                g2d.translate((int) pageFormat.getImageableX(), (int) pageFormat
                        .getImageableY());
                // Any drawing error is printed and the page is still reported as PAGE_EXISTS, so
                // whatever was drawn before the error is printed.
                try {
                    int y = 0;
                    // y is the baseline of the next line of text; yShift is the usual step between
                    // lines.
                    int yShift = 15;

                    g2d.setFont(new Font("arial black", Font.PLAIN, 10));

                    // Each case draws a header and moves y below it, e.g. case 1 draws a
                    // 58-point-high logo and sets y to 15 + 48 = 63; values outside 0 to 3 draw
                    // nothing and leave y at 0.
                    switch (getHeader()) {
                        case 0: {
                            g2d.drawString(Company_2.getCompanyName(), 0, 15);
                            y += yShift + 20;
                            break;
                        }
                        case 1: {
                            icon = new ImageIcon("images\\c\\logo1.png");
                            g2d.drawImage(icon.getImage(), 0, 0, 230, 58, rootPane);
                            y += yShift + 48;
                            break;
                        }
                        case 2: {
                            icon = new ImageIcon("images\\c\\logo2.png");
                            g2d.drawImage(icon.getImage(), 0, 0, 230, 33, rootPane);
                            y += yShift + 29;
                            break;
                        }
                        case 3: {
                            icon = new ImageIcon("images\\c\\logo3.png");
                            g2d.drawImage(icon.getImage(), 0, 0, 230, 19, rootPane);
                            y += yShift + 18;
                            break;
                        }
                        default: {
                            break;
                        }

                    }
                    g2d.setFont(new Font("arial", Font.PLAIN, 9));

                    String address = Company_2.getCompanyAddress();
                    // Addresses up to 46 characters take one line; longer ones are wrapped at 45
                    // with 10 points per line plus 5 extra after the block.
                    if (address.length() <= 46) {
                        g2d.drawString(address, 10, y);
                        y += yShift;
                    } else {
                        String add[] = wrapLine(address, 45);
                        for (int i = 0; i < add.length; i++) {
                            g2d.drawString(add[i], 10, y);
                            y += 10;
                        }
                        y += 5;
                    }
                    // Pulls the phone line up; with header 0 and a one-line address, y goes 35 to
                    // 50, then back to 45.
                    y -= 5;
                    String ph = Company_2.getPhoneNumber1();
                    ph = ph + " " + Company_2.getPhoneNumber2();

                    g2d.drawString("Ph# " + ph, 10, y);
                    y += yShift;
                    g2d.setFont(new Font("arial", Font.BOLD, 16));
                    g2d.drawString("# " + billNo, 5, y);
                    g2d.setFont(new Font("arial", Font.PLAIN, 9));
                    g2d.drawString("Date:" + date, 130, y);
                    y += yShift;
                    g2d.drawString("Name: " + name, 5, y);
                    g2d.drawString("Time:" + time, 130, y);

                    y += 8;
                    g2d.drawLine(0, y, 300, y);
                    y += 10;
                    // Column headings are aligned with spaces to sit roughly over the x positions
                    // used for the item values below.
                    g2d.drawString("Product                          Qty   Price     Total"+((discounted)?"    DISC":""), 0, y);
                    y += yShift;
                    // Drawn 10 points above the new baseline, which places it just under the
                    // heading text.
                    g2d.drawLine(0, y - 10, 300, y - 10);
                    y += 2;
                    int c = itemName.size();
                    for (int i = 0; i < c; i++) {
                        String n = itemName.get(i).toLowerCase();
                        String q = quantity.get(i);
                        String p = itemPrice.get(i);
                        String t = subtotal.get(i);
                        System.out.println(n + " = " + q + " = " + p + " = " + t);

                        // Names are lowercased and wrapped at 20 characters; a name without spaces
                        // is returned whole however long it is.
                        String name[] = wrapLine(n, 20);
                        if (name.length == 1) {
                            g2d.drawString(n, 0, y);
                            g2d.drawString(q, 97, y);
                            g2d.drawString(p, 118, y);
                            g2d.drawString(t, 153, y);
                            y += 12;
                        } else {
                            // amounts are printed beside the middle line of a wrapped product name
                            int h = name.length / 2;
                            // With 2 lines h is 1, so the amounts sit on the second line; with 3
                            // lines h is 1, the middle one.
                            for (int j = 0; j < name.length; j++) {
                                g2d.drawString(name[j], 0, y);
                                if (j == h) {
                                    g2d.drawString(q, 97, y);
                                    g2d.drawString(p, 118, y);
                                    g2d.drawString(t, 153, y);

                                }
                                y += 12;
                            }
                        }
                    }
                    // Each separator is drawn 10 points above y, so it lies just under the
                    // previous text line.
                    g2d.drawLine(0, y - 10, 300, y - 10);
                    y += 2;
                    g2d.drawString("Total", 0, y);
                    g2d.drawString(totalAmount, 151, y);
                    if (discounted)
                        g2d.drawString(discountAmount, 187, y);
                    y += 12;
                    g2d.drawLine(0, y - 10, 300, y - 10);
                    y += 2;
                    
                    if (discounted){
                        g2d.drawString("Total Amount", 50, y);
                        g2d.drawString(totalAmount, 110, y);
                        y += 12;
                        
                        g2d.drawString("Discount", 50, y);
                        g2d.drawString(discountAmount, 110, y);
                        y += 5;
                        g2d.drawLine(100, y, 140, y);
                        y += 10;
                        
                        g2d.drawString("Net Payable", 50, y);
                        g2d.drawString(payable, 110, y);
                        y += 12;
                        
                    }
                    g2d.setFont(new Font("arial", Font.BOLD, 9));
                    g2d.drawString("Note", 0, y);
                    y+=12;
                    g2d.setFont(new Font("arial", Font.PLAIN, 9));
                    // Each note line advances 15 points, more than the 12-point item rows.
                    String bnLine[] = wrapLine(billNote,60);
                    for(int i = 0;i < bnLine.length;i++){
                        g2d.drawString(bnLine[i], 0, y);
                        y+=15;
                    }
                    g2d.setFont(new Font("Arial", Font.PLAIN, 6));
                    g2d.drawString(Company_2.getDeveloperCompanyInfoForBillEnd(), 10, y);
                    y += 12;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                result = PAGE_EXISTS;
            }
            return result;
        }

        /**
         * Greedily packs space-separated words into lines; a word joins the current line when the
         * line length plus the word length does not exceed the limit, the joining space not being
         * counted, so a line may reach limit + 1 characters. Example with limit 6: "aaa bbb ccc"
         * becomes "aaa bbb" (3 + 3 = 6 is allowed) and "ccc" (7 + 3 > 6). Input without a space
         * comes back as one unwrapped line.
         */
        public String[] wrapLine(String input, int lineCharsLimit) {
            String lines[] = null;
            if (input.contains(" ")) {
                String[] parts = input.split(" ");

                Vector<String> lineList = new Vector<String>();
                String line = "";

                for (int i = 0; i < parts.length; i++) {
                    if ((line.length() + parts[i].length()) > lineCharsLimit) {
                        lineList.add(line);
                        line = parts[i];
                    } else {
                        line += ((line.isEmpty()) ? "" : " ") + parts[i];
                    }
                }
                // The last, partly filled line is added after the loop, so the result always has
                // at least one element.
                lineList.add(line);
                lines = new String[lineList.size()];
                for (int i = 0; i < lineList.size(); i++) {
                    lines[i] = lineList.get(i);
                }
            } else {
                lines = new String[1];
                lines[0] = input;
            }
            return lines;
        }
    }

}
