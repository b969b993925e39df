/*
 * Holds shared static colors for navigator text and for attendance states present, absent and
 * leave.
 */
package components;

import java.awt.Color;

public class Color_1
{
	//Navigator
	public static Color NAV_NORMEL_TEXT_COLOR = new Color(200,200,200);
	public static Color NAV_HEADER_TEXT_COLOR = new Color(200,200,200);
	public static Color ATTENDANCE_PRESENT_COLOR = new Color(0,200,0);
	public static Color ATTENDANCE_ABSENT_COLOR = new Color(255,0,0);
	public static Color ATTENDANCE_LEAVE_COLOR = new Color(200,200,200);
}
