/*
 * Drives the main screen in the emulator the way a user would, with held touches, short taps and
 * key presses, and then checks M's widget arrays and pixels of the screen image M.I. One emulator
 * is started for the whole class, and its state carries from one test to the next. The tests
 * therefore run in name order, and later ones rely on what earlier ones left: job08 expects checks
 * 0 and 1 both on, and job05 starts from the list as it stood after job01 to job04.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The jobs of the main screen, one test each, in the order of ../shared/jobs.md. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest
{
	/**
	 * Colours are compared without alpha, because Emu.pixel masks it off; DARK and GRAY are what
	 * 230,300 and 90,235 show while the background and gradient are off.
	 */
	static final int DARK=0x081109, WHITE=0xffffff, GRAY=0xafafaf;
	@BeforeClass
	public static void start() throws Exception
	{
		// Emu.start returns only once the tile buffer is cut, so the main loop is already running
		// before the first test.
		Emu.start();
	}
	// black text somewhere in the rectangle
	static boolean ink( int x, int y, int w, int h )
	{
		// getRGB fills the array row by row with a scan length of w; an empty rectangle gives an
		// empty array and so false.
		int[] rgb=new int[w*h];
		M.I.getRGB(rgb,0,w,x,y,w,h);
		for( int c : rgb ) if( (c&0xffffff)==0 ) return true;
		return false;
	}
	static String state()
	{
		// Joins every selection, scroll, roll, check and label array into one string, so a change
		// in any widget makes two snapshots differ.
		return Arrays.toString(M.check_on)+Arrays.toString(M.list_element_sel)+Arrays.toString(M.list_element_mov)+Arrays.toString(M.combo_element_sel)
			+Arrays.toString(M.combo_roll)+Arrays.toString(M.radio_element_sel)+Arrays.toString(M.button_text);
	}
	// button 1, then a key back to the main screen once the area is shown on white
	static void apply() throws Exception
	{
		// Holds button 1 for one frame, waits for white in the far corner with the press handled,
		// then holds key 1 until the corner leaves white, which is back on the main screen.
		Emu.touch(50,235,1);
		Emu.until(() -> Emu.pixel(239,319)==WHITE&&M.press==0);
		Emu.key(Canvas.KEY_NUM1,() -> Emu.pixel(239,319)!=WHITE);
	}
	@Test
	public void job01StartShowsEveryWidgetAndTheCursor() throws Exception
	{
		assertEquals(4,M.string_count);
		assertEquals(3,M.list_element_count[0]);
		assertEquals(5,M.combo_element_count[0]);
		assertEquals(3,M.radio_element_count[0]);
		assertEquals(3,M.check_count);
		assertEquals(4,M.button_count);
		for( int i=0; i<4; i++ )
		{
			// Each rectangle starts 3 pixels below the widget's top and is 17 high, the band its
			// text is drawn in.
			assertTrue(ink(M.string_x[i]+4,M.string_y[i]+3,M.string_w[i]-8,17));
			assertTrue(ink(M.button_x[i],M.button_y[i]+3,M.button_w[i],17));
		}
		for( int i=0; i<3; i++ )
		{
			assertTrue(ink(M.check_x[i]+20,M.check_y[i]+3,80,17));
			assertTrue(ink(145,100+i*16,80,16));
		}
		assertTrue(ink(0,25,84,20)&&ink(0,45,84,20)&&ink(0,103,105,17));
		assertEquals(GRAY,Emu.pixel(90,235));
		assertEquals(DARK,Emu.pixel(230,300));
		// the cursor, drawn at 0,0 after each frame's tile restore
		Emu.until(() -> Emu.pixel(0,0)==WHITE);
	}
	@Test
	public void job02KeysMoveTheCursorWhichStopsAndWraps() throws Exception
	{
		Emu.touch(100,290,6);
		// Key 6 is held until speedx passes 1.0 (4096), then released and left to slow to rest.
		Emu.key(Canvas.KEY_NUM6,() -> M.speedx>F.fI(1));
		Emu.until(() -> M.speedx==0&&Emu.pixel(F.tI(M.x),F.tI(M.y))==WHITE);
		assertTrue(M.x>F.fI(102));
		// The start point shows DARK again, so the cursor left nothing behind.
		assertEquals(DARK,Emu.pixel(100,290));
		// up on the joystick from the top edge comes out at the bottom
		Emu.touch(100,2,6);
		// Key code -1 is up here; it is held until y wraps past 200.
		Emu.key(-1,() -> M.y>F.fI(200));
		Emu.until(() -> M.speedy==0);
		assertTrue(M.y>F.fI(200));
	}
	@Test
	public void job03PointingMovesTheCursorAndOnlyAShortTapActs() throws Exception
	{
		String before=state();
		// Six frames is a hold, not a tap: it places the cursor at 50,165 but must not act, and
		// state() proves that.
		Emu.touch(50,165,6);
		Emu.until(() -> M.time_drag==0);
		assertEquals(F.fI(50),M.x);
		assertEquals(F.fI(165),M.y);
		Emu.tap(200,300);
		assertEquals(F.fI(200),M.x);
		assertEquals(before,state());
	}
	@Test
	public void job04Key5AndFireActOncePerPress() throws Exception
	{
		Emu.touch(50,165,6);
		int was=M.check_on[0];
		// Key 5 stays down 200 ms after the toggle, yet the check flips only once.
		M.T.keyPressed(Canvas.KEY_NUM5);
		Emu.until(() -> M.check_on[0]!=was);
		Thread.sleep(200);
		M.T.keyReleased(Canvas.KEY_NUM5);
		// Checks hold 0 or -1, so ~was is the other value.
		assertEquals(~was,M.check_on[0]);
		Emu.until(() -> M.press==0);
		Emu.key(-5,() -> M.check_on[0]==was);
	}
	@Test
	public void job05ListSelectsARowAndItsArrowsScroll() throws Exception
	{
		Emu.tap(30,55);
		assertEquals(2,M.list_element_sel[0]);
		Emu.tap(92,57);
		assertEquals(1,M.list_element_mov[0]);
		assertEquals(2,M.list_element_sel[0]);
		assertEquals(0x282828,Emu.pixel(88,28));
		// After one scroll the same spot lies on the next row, 3 instead of 2.
		Emu.tap(30,55);
		assertEquals(3,M.list_element_sel[0]);
		Emu.tap(92,32);
		assertEquals(0,M.list_element_mov[0]);
	}
	@Test
	public void job06ComboOpensOverTheWidgetsAndAnyTapClosesIt() throws Exception
	{
		Emu.tap(50,110);
		// combo_roll is -1 while the list is open over the widgets below.
		assertEquals(-1,M.combo_roll[0]);
		assertEquals(WHITE,Emu.pixel(90,170));
		Emu.tap(40,170);
		assertEquals(3,M.combo_element_sel[0]);
		assertEquals(0,M.combo_roll[0]);
		Emu.tap(50,110);
		// A tap away from the open list closes it and keeps selection 3.
		Emu.tap(200,300);
		assertEquals(0,M.combo_roll[0]);
		assertEquals(3,M.combo_element_sel[0]);
	}
	@Test
	public void job07RadioSelectsTheTappedItem() throws Exception
	{
		Emu.tap(150,140);
		assertEquals(3,M.radio_element_sel[0]);
		assertEquals(0x00c800,Emu.pixel(130,138));
		Emu.tap(150,110);
		assertEquals(1,M.radio_element_sel[0]);
	}
	@Test
	public void job08ChecksTurnOffAndOn() throws Exception
	{
		int was=M.check_on[2];
		Emu.tap(50,209);
		assertEquals(~was,M.check_on[2]);
		// Both other checks must be on here, which the earlier tests leave them.
		assertEquals(-1,M.check_on[0]&M.check_on[1]);
		Emu.tap(50,209);
		assertEquals(was,M.check_on[2]);
	}
	@Test
	public void job09PreviewShowsTheAreaAtTheZoomOnWhite() throws Exception
	{
		M.combo_element_sel[0]=1;
		M.radio_element_sel[0]=2;
		// With this zoom, cell 49,49 ends at pixel 99,99, and 100,100 lies past the area.
		M.i_matrix[49][49]=new int[]{1,2,3};
		Emu.touch(50,260,1);
		Emu.until(() -> Emu.pixel(99,99)==0x010203&&M.press==0);
		assertEquals(WHITE,Emu.pixel(100,100));
		Emu.key(Canvas.KEY_NUM1,() -> Emu.pixel(239,319)!=WHITE);
		// a tap that ends the preview clicks nothing under it
		int was=M.check_on[1];
		Emu.touch(50,260,1);
		Emu.until(() -> Emu.pixel(239,319)==WHITE&&M.press==0);
		// time_drag is read first, so the wait below knows the new press has been counted.
		int held=M.time_drag;
		// 50,187 is check 1; the tap only ends the preview.
		M.T.pointerPressed(50,187);
		Emu.until(() -> M.time_drag>held);
		M.T.pointerReleased(50,187);
		Emu.until(() -> M.time_drag==0);
		assertEquals(was,M.check_on[1]);
	}
	@Test
	public void job10ApplyChangesTheEnabledChannelsOfTheArea() throws Exception
	{
		M.combo_element_sel[0]=1;
		M.radio_element_sel[0]=1;
		// scanner, green off: odd rows gain 16, even rows lose 16
		M.check_on=new int[]{-1,0,-1,0,0,0,0,0,0,0};
		M.list_element_sel[0]=2;
		M.i_matrix[0][0]=new int[]{100,100,100};
		M.i_matrix[0][1]=new int[]{100,100,100};
		apply();
		assertArrayEquals(new int[]{116,100,116},M.i_matrix[0][0]);
		assertArrayEquals(new int[]{84,100,84},M.i_matrix[0][1]);
		// monochrome, red off: the mean
		M.check_on[0]=0;
		M.check_on[1]=-1;
		M.list_element_sel[0]=3;
		M.i_matrix[0][0]=new int[]{30,60,90};
		apply();
		assertArrayEquals(new int[]{30,60,60},M.i_matrix[0][0]);
		// noise: within 0..255, and the cells outside the area stay
		M.check_on[0]=-1;
		M.list_element_sel[0]=1;
		M.i_matrix[50][0]=new int[]{7,7,7};
		M.i_matrix[0][0]=new int[]{255,0,128};
		apply();
		assertArrayEquals(new int[]{7,7,7},M.i_matrix[50][0]);
		// Only the first 50 columns and 50 rows are checked, the area that apply changes.
		for( int[][] column : Arrays.copyOf(M.i_matrix,50) ) for( int[] cell : Arrays.copyOf(column,50) ) for( int c : cell ) assertTrue(c>=0&&c<=255);
		assertNotEquals(Arrays.toString(new int[]{255,0,128}),Arrays.toString(M.i_matrix[0][0]));
	}
	@Test
	public void job11BackgroundTogglesTheImageAndTheLabel() throws Exception
	{
		Emu.tap(155,235);
		assertEquals("\u0432\u044B\u043A\u043B. \u0444\u043E\u043D",M.button_text[2]);
		assertEquals(0x284678,Emu.pixel(230,300));
		Emu.tap(155,235);
		assertEquals("\u0432\u043A\u043B. \u0444\u043E\u043D",M.button_text[2]);
		assertEquals(DARK,Emu.pixel(230,300));
	}
	@Test
	public void job12GradientTogglesLineByLineDrawingAndTheLabel() throws Exception
	{
		Emu.tap(155,260);
		assertEquals("\u0432\u044B\u043A\u043B. \u0433\u0440\u0430\u0434.",M.button_text[3]);
		// With the gradient on, two rows of the same button differ in colour.
		assertNotEquals(Emu.pixel(90,230),Emu.pixel(90,242));
		Emu.tap(155,260);
		assertEquals("\u0432\u043A\u043B. \u0433\u0440\u0430\u0434.",M.button_text[3]);
		assertEquals(GRAY,Emu.pixel(90,242));
	}
}
