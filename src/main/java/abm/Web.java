/*
 * Opens a test window that lays out a ProductInputPanel by hand and prints the first argument of
 * each callback the panel sends. main needs three command-line values, which go straight to
 * Database.connect. It sets the language to Urdu before the frame is built.
 */
package abm;

import components.ProductInputPanel;

import db.Database;

import java.awt.Color;

import javax.swing.JFrame;

public class Web {

    public static String officalWebAddress1 = "www.vendor-one.example";
    public static String officalWebAddress2 = "www.vendor-two.example";
    public static boolean serverFound = false;
    public static String currentAvialableServer = "";


    public static void getIntro() {
    }

    public static void makeFrame() {
        JFrame frame = new JFrame();
        frame.setBounds(0, 0, 800, 400);
        // Null layout, so every component below is placed with explicit pixel bounds.
        frame.setLayout(null);
        ProductInputPanel inputPanel = new ProductInputPanel(new Act() {
            @Override
            public void act(String cmd, String arg1, String arg2) {
                arg1.split("<nv>");
                System.out.println(arg1);
            }
        });
        frame.add(inputPanel);
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setBackground(Color.white);
        // Places the panel at x=20, y=100 as a 600×25 strip. The child bounds below are relative
        // to it and run left to right from barcode to total.
        frame.add(inputPanel).setBounds(20, 100, 600, 25);
        inputPanel.barcodeField.setBounds(0, 0, 20, 22);
        inputPanel.product.setBounds(22, 0, 150, 22);
        inputPanel.qtyField.setBounds(172, 0, 100, 22);
        inputPanel.pkgJCB.setBounds(274, 0, 80, 22);
        inputPanel.priceField.setBounds(358, 0, 100, 22);
        inputPanel.totalField.setBounds(460, 0, 100, 22);
    }

    public static void main(String[] args) {
        Global_V.LANGUAGE = "Urdu";
        // With fewer than three arguments this throws ArrayIndexOutOfBoundsException before any
        // window appears.
        Database.connect(args[0], args[1], args[2]);
        makeFrame();
    }
}
