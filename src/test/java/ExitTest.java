import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

// Ends the MIDlet, so it runs in a JVM of its own (surefire's reuseForks is false).
public class ExitTest
{
	@Test
	public void key0EndsTheProgram() throws Exception
	{
		Emu.start();
		assertSame(FW.fw,MIDletBridge.getCurrentMIDlet());
		M.T.keyPressed(Canvas.KEY_NUM0);
		Emu.until(() -> MIDletBridge.getCurrentMIDlet()!=FW.fw);
	}
}
