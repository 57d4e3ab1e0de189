/**
 * Stand-in for the pointer library. M's pointer handlers hand it the events; M polls it once a
 * frame.
 */
public class Lib_sensor
{
	static volatile int state;
	static volatile int px;
	static volatile int py;
	public static void init()
	{
		state=0;
	}
	// pressed or dragged to x, y
	public static void pressed( int x, int y )
	{
		px=x;
		py=y;
		state=1;
	}
	public static void released()
	{
		state=0;
	}
	// 1 while the pointer is down, 0 when it is up
	public static int pointer_state()
	{
		return state;
	}
	public static int pointer_pressed_x()
	{
		return px;
	}
	public static int pointer_pressed_y()
	{
		return py;
	}
}
