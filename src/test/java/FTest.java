import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FTest
{
	// M floors a quotient by clearing its fraction, &4095, before tI, as the hit tests do.
	static int floor( int r )
	{
		return F.tI(r-(r&4095));
	}
	@Test
	public void fractionsQuotientsAndTheirFloor()
	{
		assertEquals(F.fI(3,0)/4,F.fI(0,75000));
		assertEquals(2,floor(F.D(F.fI(45),F.fI(20,0))));
		// above a widget: -15/16 floors to -1, so no row
		assertEquals(-1,floor(F.D(F.fI(-15),F.fI(16))));
		// the radio's pitch, h/count, is 16 for a height of 50 and three items
		assertEquals(16,F.tI(F.D(F.fI(50),F.fI(3))));
		assertEquals(2,F.tI(F.fI(2,99999)));
		// tI drops the fraction toward zero: the combo's arrow sits (15-20)/2, -2, above its top
		assertEquals(-2,F.tI(F.D(F.fI(-5),F.fI(2,0))));
		assertEquals(F.fI(8),F.A(F.fI(-8)));
		assertEquals(F.fI(8),F.A(F.fI(8)));
	}
	@Test
	public void dampingBringsASpeedToRest()
	{
		assertEquals(0,F.M(-1,F.fI(0,75000)));
		assertEquals(0,F.M(1,F.fI(0,89999)));
	}
}
