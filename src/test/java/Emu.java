import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/** Starts FW in MicroEmulator, headless in this JVM, and drives M through its own handlers. */
class Emu
{
	static void start() throws Exception
	{
		Headless.main(new String[]{"--rms","memory","--appclassloader","system","--resizableDevice","240","320","FW"});
		// the main loop runs once create_buffer has cut the screen into tiles
		until(() -> M.buffer!=null && M.buffer[15][15]!=null && M.buffer[15][15].getWidth()==16);
	}
	static void until( BooleanSupplier c ) throws InterruptedException
	{
		for( long end=System.currentTimeMillis()+10000; !c.getAsBoolean(); Thread.sleep(1) )
		{
			assertTrue("timed out",System.currentTimeMillis()<end);
		}
	}
	// holds the pointer until the main loop has seen it for that many frames, then lets go
	static void touch( int x, int y, int frames ) throws InterruptedException
	{
		until(() -> M.time_drag==0);
		M.T.pointerPressed(x,y);
		until(() -> M.time_drag>=frames);
		M.T.pointerReleased(x,y);
	}
	// a short tap, done once the main loop has handled its release
	static void tap( int x, int y ) throws InterruptedException
	{
		touch(x,y,1);
		until(() -> M.time_drag==0);
	}
	static void key( int code, BooleanSupplier done ) throws InterruptedException
	{
		M.T.keyPressed(code);
		until(done);
		M.T.keyReleased(code);
	}
	static int pixel( int x, int y )
	{
		int[] rgb=new int[1];
		M.I.getRGB(rgb,0,1,x,y,1,1);
		return rgb[0]&0xffffff;
	}
}
