/*
 * Holds shared static fonts for the navigator's normal and header text.
 */
package components;

public class Font
{
	public static java.awt.Font NAV_NORMEL_FONT = new java.awt.Font("Times New Roman (Headings CS)",java.awt.Font.BOLD,15);
	public static java.awt.Font NAV_HEADER_FONT = new java.awt.Font("Courier New",java.awt.Font.BOLD,25);
}
