import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the canvas M.T, the 240x320 screen image M.I that M.paint shows and its
 * Graphics M.G that everything else draws into, then runs M.R on a thread of its own.
 */
public class FW extends MIDlet
{
	public static FW fw;
	protected void startApp()
	{
		fw=this;
		M.T=new M();
		M.I=Image.createImage(240,320);
		M.G=M.I.getGraphics();
		Display.getDisplay(this).setCurrent(M.T);
		new Thread(M.T).start();
	}
	protected void pauseApp()
	{
	}
	public void destroyApp( boolean unconditional )
	{
		notifyDestroyed();
	}
}
