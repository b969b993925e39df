/*
 * Stand-in for the QI utility library, which is outside code not to be had here: only the members
 * this program calls, written from their callers.
 */
package qi;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class QI_JTextField {

    /** Refuses leading blanks. */
    public static final int STRING_VALIDATION = 1;
    /** Refuses leading blanks and capitalises the first letter of each word. */
    public static final int WORD_CASE_VALIDATION = 2;

    /**
     * Filters what is typed or set into the field from now on.
     */
    public static void validateThis(JTextField field, int validation) {
        ((AbstractDocument) field.getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
                replace(fb, offset, 0, text, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr) throws BadLocationException {
                if (text != null && offset == 0) {
                    text = text.replaceFirst("^\\s+", "");
                }
                if (text != null && validation == WORD_CASE_VALIDATION) {
                    StringBuilder sb = new StringBuilder(text);
                    char prev = offset > 0 ? fb.getDocument().getText(offset - 1, 1).charAt(0) : ' ';
                    for (int i = 0; i < sb.length(); i++) {
                        if (Character.isWhitespace(prev)) {
                            sb.setCharAt(i, Character.toUpperCase(sb.charAt(i)));
                        }
                        prev = sb.charAt(i);
                    }
                    text = sb.toString();
                }
                super.replace(fb, offset, length, text, attr);
            }
        });
    }
}
