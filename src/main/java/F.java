/**
 * Fixed-point reals: an int whose low 12 bits are the fraction, so 1.0 is 4096. Products and
 * quotients drop their fraction toward zero, as tI does.
 */
public class F
{
	public static int fI( int i )
	{
		return i<<12;
	}
	// i + f/100000, so fI(0,75000) is 0.75
	public static int fI( int i, int f )
	{
		return (i<<12)+(int)((long)f*4096/100000);
	}
	public static int tI( int r )
	{
		return r/4096;
	}
	public static int M( int a, int b )
	{
		return (int)((long)a*b/4096);
	}
	public static int D( int a, int b )
	{
		return (int)(((long)a<<12)/b);
	}
	public static int A( int a )
	{
		return a<0?-a:a;
	}
}
