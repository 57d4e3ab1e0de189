import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class S
{
	// A new Image of the region x, y, w, h of the screen image M.I.
	public static Image ii( int x, int y, int w, int h )
	{
		return Image.createImage(M.I,x,y,w,h,Sprite.TRANS_NONE);
	}
}
