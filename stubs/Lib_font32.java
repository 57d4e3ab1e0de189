import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the bitmap-font text library: it draws with the host's own Font into M.G. Text is
 * laid out in a window, word by word, and drawn in black inside it.
 */
public class Lib_font32
{
	static Font f;
	static int align;
	static int wx, wy, ww, wh;
	static Vector lines=new Vector();
	public static void init( int n )
	{
		f=Font.getDefaultFont();
	}
	public static void font( int style )
	{
		f=Font.getFont(f.getFace(),style,f.getSize());
	}
	// The bitmap font's name is not read: the host's small proportional font stands in for it.
	public static void loadfont( String name )
	{
		f=Font.getFont(Font.FACE_PROPORTIONAL,f.getStyle(),Font.SIZE_SMALL);
	}
	// 0 left, 1 centred
	public static void align( int a )
	{
		align=a;
	}
	public static void textwindow( int x, int y, int w, int h )
	{
		wx=x;
		wy=y;
		ww=w;
		wh=h;
	}
	// Breaks the text into lines that fit the window's width and returns their count.
	public static int format( String text, int mode )
	{
		lines.removeAllElements();
		String line="";
		int start=0;
		while( start<text.length() )
		{
			int end=text.indexOf(' ',start);
			if( end<0 ) end=text.length();
			String word=text.substring(start,end);
			String wider=line.length()==0?word:line+" "+word;
			if( line.length()>0 && f.stringWidth(wider)>ww )
			{
				lines.addElement(line);
				line=word;
			}
			else line=wider;
			start=end+1;
		}
		lines.addElement(line);
		return lines.size();
	}
	public static void drawtextwindow()
	{
		Graphics g=M.G;
		int cx=g.getClipX(), cy=g.getClipY(), cw=g.getClipWidth(), ch=g.getClipHeight();
		g.clipRect(wx,wy,ww,wh);
		g.setColor(0,0,0);
		g.setFont(f);
		for( int i=0; i<lines.size(); i++ )
		{
			String line=(String)lines.elementAt(i);
			int x=align==1?wx+(ww-f.stringWidth(line))/2:wx;
			g.drawString(line,x,wy+i*f.getHeight(),Graphics.TOP|Graphics.LEFT);
		}
		g.setClip(cx,cy,cw,ch);
	}
}
