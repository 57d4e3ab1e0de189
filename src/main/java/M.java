/*
 * Runs a small form screen on a 240x320 canvas: R builds labels, a list, a combo box, a radio
 * group, three check boxes and four buttons in parallel static arrays, then loops moving a cursor
 * and hit-testing it against those arrays. The key and pointer callbacks only record state (KC,
 * KP, Lib_sensor) that the loop polls every 10 ms. After each activation, create_buffer redraws
 * every control and slices the screen into tiles, so each frame only restores the tiles under the
 * old cursor. Buttons 1 and 2 change and preview the colour grid i_matrix through effect and
 * draw_effect, which blocks until the next press.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * All state is static and shared: the create_ methods fill the arrays, the draw_ methods read
 * them, and R's loop changes selections. Control numbers passed around are 1-based, so slot c
 * lives at index c-1.
 */
public class M extends GameCanvas implements Runnable
{
	public static Random RNG;
	public static Image I;
	public static M T;
	public static Graphics G;
	/**
	 * Code of the most recent key press; keyReleased leaves it unchanged.
	 */
	public static int KC;
	/**
	 * Code of the key currently held, or 0 once it is released; R and draw_effect read it as their
	 * key state.
	 */
	public static int KP;
	public static int[] IC;
	public static int frmt;
	public static int[] button_x;
	public static String button_text[];
	public static int[] button_h;
	public static int n;
	public static int value;
	public static int button_count;
	public static Image bg;
	/**
	 * 0 or -1, flipped with ^=-1 by button 3; -1 makes create_buffer draw the bg image instead of
	 * a flat fill.
	 */
	public static int bg_on;
	/**
	 * Screen tiles of 16x21 pixels indexed [row][column] from 1 to 15; index 0 of each dimension
	 * is never refilled after R.
	 */
	public static Image buffer[][];
	public static int[] button_press;
	public static int[] button_w;
	public static int[] button_y;
	public static int[] combo_x;
	public static String combo_element[][];
	public static int[] check_x;
	public static int[] check_w;
	public static int[] check_h;
	public static int check_count;
	public static int cellRow;
	public static String check_text[];
	/**
	 * -1 for checked and 0 for unchecked; a click flips it with ~, which maps -1 and 0 onto each
	 * other.
	 */
	public static int[] check_on;
	public static int[] check_y;
	public static int combo_count;
	public static int[] combo_element_count;
	public static int[] combo_element_sel;
	public static int[] combo_w;
	public static int[] combo_h;
	/**
	 * -1 while that combo's drop-down is open; every activation first resets all of them to 0.
	 */
	public static int[] combo_roll;
	public static int[] combo_y;
	public static int cellCol;
	public static Image cur;
	public static int spareE;
	public static Image down;
	public static int spareF;
	public static int[] list_x;
	public static String list_element[][];
	public static int list_count;
	public static int idx;
	/**
	 * 0 or -1, flipped by button 4; picks flat or row-by-row shading in gradient.
	 */
	public static int gradient_on;
	public static int pos;
	/**
	 * Colour grid [column][row][channel], 240x240 cells of three channels, each kept between 0 and
	 * 255 by effect.
	 */
	public static int i_matrix[][][];
	public static int spareK;
	public static int key;
	/**
	 * Number of 20-pixel rows a list draws at once; draw_list draws that many elements starting
	 * after the scroll offset.
	 */
	public static int[] list_down;
	public static int[] list_element_count;
	public static int[] list_element_sel;
	/**
	 * Scroll offset of each list: the first drawn row shows element offset+1.
	 */
	public static int[] list_element_mov;
	public static int[] list_w;
	public static int[] list_h;
	public static int[] list_y;
	public static int[] radio_x;
	public static String radio_element[][];
	public static int radio_count;
	public static Image on;
	public static Image off;
	/**
	 * Set to -1 once a press has been used, so each later hit-test in the same frame and held-down
	 * frames ignore it; reset to 0 only when both KP and the pointer are released.
	 */
	public static int press;
	public static int[] radio_element_count;
	public static int[] radio_element_sel;
	public static int[] radio_w;
	public static int[] radio_h;
	public static int[] radio_y;
	public static int[] string_x;
	public static String string_text[];
	public static int[] string_h;
	public static int string_count;
	public static int speedx;
	public static Image roll;
	public static Image select;
	public static int speedy;
	public static int[] string_w;
	public static int[] string_y;
	/**
	 * Frames the pointer has been held; a release after 1 to 5 frames counts as a tap.
	 */
	public static int time_drag;
	public static int temp_real;
	public static Image temp_image;
	/**
	 * Cursor position, kept in the F.fI form that the speed sums use and converted with F.tI for
	 * drawing.
	 */
	public static int x;
	public static Image up;
	public static Image unselect;
	public static int y;
	public M()
	{
		// Passing false keeps key events flowing to keyPressed and keyReleased, which is where KC
		// and KP are set.
		super(false);
		setFullScreenMode(true);
	}
	public void paint(Graphics gc)
	{
		gc.drawImage(I,0,0,gc.TOP|gc.LEFT);
	}
	public void run()
	{
		// Any exception thrown by R is caught and dropped, so run simply returns and the loop
		// stops.
		try{R();}catch(Exception e){}
	}
	public void keyPressed(int code)
	{
		KC=code;
		KP=code;
	}
	public void keyReleased(int code)
	{
		KP=0;
	}
	public void pointerPressed(int px, int py)
	{
		Lib_sensor.pressed(px,py);
	}
	public void pointerDragged(int px, int py)
	{
		// Dragging is forwarded as a press, so R keeps moving the cursor to the pointer while it
		// is held.
		Lib_sensor.pressed(px,py);
	}
	public void pointerReleased(int px, int py)
	{
		Lib_sensor.released();
	}
	public static void draw_text( String t, int x, int y, int w, int h ) throws Exception
	{
		// A non-positive x becomes 1 (and the same for y below), so text is never placed at column
		// or row 0 or beyond the left or top edge.
		x=(x>0?0:-1)!=0?(1):(x);
		y=(y>0?0:-1)!=0?(1):(y);
		Lib_font32.textwindow(x,y,w,h);
		frmt=Lib_font32.format(t,0);
		Lib_font32.drawtextwindow();
	}
	/**
	 * Fills a box with an outer colour chosen by sT (1 to 4) and an inner colour chosen by sB,
	 * inset 2 pixels; flat when gradient_on is 0, one horizontal line per row when it is -1. Style
	 * numbers outside 1 to 4 leave whatever colour G already had.
	 */
	public static void gradient( int x, int y, int w, int h, int sT, int sB ) throws Exception
	{
		if( (gradient_on!=0?0:-1)!=0 )
		{
			if( (sT!=1?0:-1)!=0 )
			{
				G.setColor(100,100,100);
			}
			if( (sT!=2?0:-1)!=0 )
			{
				G.setColor(150,150,150);
			}
			if( (sT!=3?0:-1)!=0 )
			{
				G.setColor(0,255,0);
			}
			if( (sT!=4?0:-1)!=0 )
			{
				G.setColor(200,200,200);
			}
			G.fillRect(x,y,w,h);
			if( (sB!=1?0:-1)!=0 )
			{
				G.setColor(125,125,125);
			}
			if( (sB!=2?0:-1)!=0 )
			{
				G.setColor(175,175,175);
			}
			if( (sB!=3?0:-1)!=0 )
			{
				G.setColor(0,230,0);
			}
			if( (sB!=4?0:-1)!=0 )
			{
				G.setColor(225,225,225);
			}
			G.fillRect(x+2,y+2,w-4,h-4);
		}
		// Top pass: each of the h rows gets a shade from sT, from row 0 to row h-1, across the
		// full width.
		if( (gradient_on!=-1?0:-1)!=0 )
		{
			for( int i=1;i<=h; i++ )
			{
				if( (sT!=1?0:-1)!=0 )
				{
					// Shade falls from 150 toward 100 down the rows; with h 20, row 10 is 125.
					// 50*i/h is integer division.
					n=150-50*i/h;
					G.setColor(n,n,n);
				}
				if( (sT!=2?0:-1)!=0 )
				{
					n=205-55*i/h;
					G.setColor(n,n,n);
				}
				if( (sT!=3?0:-1)!=0 )
				{
					n=255-55*i/h;
					G.setColor(0,n,0);
				}
				if( (sT!=4?0:-1)!=0 )
				{
					n=255-55*i/h;
					G.setColor(n,n,n);
				}
				G.drawLine(x,y+i-1,x+w,y+i-1);
			}
		}
		// Second pass redraws rows 2 to h-3, inset 2 pixels, with a shade from sB that brightens
		// going down; with sB 2 and h 20, row i 3 gives 150+165/20 = 158 and i 18 gives 199.
		if( (gradient_on!=-1?0:-1)!=0 )
		{
			for( int i=1+2;i<=h-2; i++ )
			{
				if( (sB!=1?0:-1)!=0 )
				{
					n=100+50*i/h;
					G.setColor(n,n,n);
				}
				if( (sB!=2?0:-1)!=0 )
				{
					n=150+55*i/h;
					G.setColor(n,n,n);
				}
				if( (sB!=3?0:-1)!=0 )
				{
					n=200+55*i/h;
					G.setColor(0,n,0);
				}
				if( (sB!=4?0:-1)!=0 )
				{
					n=200+55*i/h;
					G.setColor(n,n,n);
				}
				G.drawLine(x+2,y+i-1,x+w-2,y+i-1);
			}
		}
	}
	/**
	 * Every create_ method works the same way: the count is incremented and capped at 10, so an
	 * eleventh call overwrites slot 10, and the geometry goes into that slot.
	 */
	public static void create_button( int x, int y, int w, int h, String text ) throws Exception
	{
		button_count++;
		if( (button_count<=10?0:-1)!=0 )
		{
			button_count=10;
		}
		n=button_count;
		button_x[n-1]=x;
		button_y[n-1]=y;
		button_w[n-1]=w;
		button_h[n-1]=h;
		button_text[n-1]=text;
	}
	public static void create_combo( int x, int y, int w, int h ) throws Exception
	{
		combo_count++;
		if( (combo_count<=10?0:-1)!=0 )
		{
			combo_count=10;
		}
		n=combo_count;
		combo_x[n-1]=x;
		combo_y[n-1]=y;
		combo_w[n-1]=w;
		combo_h[n-1]=h;
		// Selections are 1-based; starting at 1 shows the first element added.
		combo_element_sel[n-1]=1;
	}
	public static void create_check( int x, int y, int w, int h, int sel, String text ) throws Exception
	{
		check_count++;
		if( (check_count<=10?0:-1)!=0 )
		{
			check_count=10;
		}
		n=check_count;
		check_x[n-1]=x;
		check_y[n-1]=y;
		check_w[n-1]=w;
		check_h[n-1]=h;
		check_on[n-1]=sel;
		check_text[n-1]=text;
	}
	public static void create_list( int x, int y, int w, int h ) throws Exception
	{
		list_count++;
		if( (list_count<=10?0:-1)!=0 )
		{
			list_count=10;
		}
		n=list_count;
		list_x[n-1]=x;
		list_y[n-1]=y;
		list_w[n-1]=w;
		list_h[n-1]=h;
		list_element_sel[n-1]=1;
		// The visible row count is derived from the height and 20, and the low 12 bits of the
		// quotient are cleared before F.tI; draw_list then draws that many 20-pixel rows.
		temp_real=F.D(F.fI(list_h[n-1]),F.fI(20,0));
		temp_real-=temp_real&4095;
		value=F.tI(temp_real);
		list_down[n-1]=value;
	}
	public static void create_radio( int x, int y, int w, int h ) throws Exception
	{
		radio_count++;
		if( (radio_count<=10?0:-1)!=0 )
		{
			radio_count=10;
		}
		n=radio_count;
		radio_x[n-1]=x;
		radio_y[n-1]=y;
		radio_w[n-1]=w;
		radio_h[n-1]=h;
		radio_element_sel[n-1]=1;
	}
	public static void create_string( int x, int y, int w, int h, String text ) throws Exception
	{
		string_count++;
		if( (string_count<=10?0:-1)!=0 )
		{
			string_count=10;
		}
		n=string_count;
		string_x[n-1]=x;
		string_y[n-1]=y;
		string_w[n-1]=w;
		string_h[n-1]=h;
		string_text[n-1]=text;
	}
	/**
	 * Appends text to control c at the next 1-based element position; c must name a control
	 * already created.
	 */
	public static void combo_add_element( int c, String text ) throws Exception
	{
		combo_element_count[c-1]++;
		if( (combo_element_count[c-1]<=100?0:-1)!=0 )
		{
			combo_element_count[c-1]=100;
		}
		n=combo_element_count[c-1];
		combo_element[c-1][n-1]=text;
	}
	public static void list_add_element( int c, String text ) throws Exception
	{
		list_element_count[c-1]++;
		if( (list_element_count[c-1]<=100?0:-1)!=0 )
		{
			list_element_count[c-1]=100;
		}
		n=list_element_count[c-1];
		list_element[c-1][n-1]=text;
	}
	public static void radio_add_element( int c, String text ) throws Exception
	{
		radio_element_count[c-1]++;
		if( (radio_element_count[c-1]<=100?0:-1)!=0 )
		{
			radio_element_count[c-1]=100;
		}
		n=radio_element_count[c-1];
		radio_element[c-1][n-1]=text;
	}
	public static void draw_button() throws Exception
	{
		Lib_font32.align(1);
		for( idx=1;idx<=button_count; idx++ )
		{
			// A button marked pressed this frame is drawn with style 3/3 instead of 1/2; R clears
			// every mark at the start of each frame.
			if( (button_press[idx-1]!=-1?0:-1)!=0 )
			{
				gradient(button_x[idx-1],button_y[idx-1],button_w[idx-1],button_h[idx-1],3,3);
			}
			else gradient(button_x[idx-1],button_y[idx-1],button_w[idx-1],button_h[idx-1],1,2);
			draw_text(button_text[idx-1],button_x[idx-1],button_y[idx-1]+3,button_w[idx-1],button_h[idx-1]-3);
		}
	}
	public static void draw_combo() throws Exception
	{
		Lib_font32.align(0);
		for( idx=1;idx<=combo_count; idx++ )
		{
			gradient(combo_x[idx-1],combo_y[idx-1],combo_w[idx-1],combo_h[idx-1],1,4);
			draw_text(combo_element[idx-1][combo_element_sel[idx-1]-1],combo_x[idx-1],combo_y[idx-1]+3,combo_w[idx-1],combo_h[idx-1]-3);
			// The roll image sits in the right 15 pixels of the box, offset vertically by an
			// amount derived from 15 minus the box height.
			G.drawImage(roll,combo_x[idx-1]+combo_w[idx-1]-15,combo_y[idx-1]-F.tI(F.D(F.fI(15-combo_h[idx-1]),F.fI(2,0))),G.TOP|G.LEFT);
			// An open drop-down covers count*20 pixels below the box; with y 100, h 20 and five
			// elements it spans 120 to 220. R reads the same 20-pixel pitch when mapping a click
			// to an element.
			if( (combo_roll[idx-1]!=-1?0:-1)!=0 )
			{
				G.setColor(255,255,255);
				G.fillRect(combo_x[idx-1],combo_y[idx-1]+combo_h[idx-1],combo_w[idx-1],combo_element_count[idx-1]*20);
				for( pos=1;pos<=combo_element_count[idx-1]; pos++ )
				{
					if( (pos!=combo_element_sel[idx-1]?0:-1)!=0 )
					{
						G.setColor(64,128,255);
						G.fillRect(combo_x[idx-1]+2,combo_y[idx-1]+combo_h[idx-1]+(pos-1)*20,combo_w[idx-1]-4,20);
					}
					draw_text(combo_element[idx-1][pos-1],combo_x[idx-1],combo_y[idx-1]+combo_h[idx-1]+(pos-1)*20,combo_w[idx-1],20);
				}
			}
		}
	}
	public static void draw_check() throws Exception
	{
		Lib_font32.align(0);
		for( idx=1;idx<=check_count; idx++ )
		{
			gradient(check_x[idx-1],check_y[idx-1],check_w[idx-1],check_h[idx-1],1,2);
			// Text starts 20 pixels to the right to leave room for the on or off image drawn at
			// x+2.
			draw_text(check_text[idx-1],check_x[idx-1]+20,check_y[idx-1]+3,check_w[idx-1],check_h[idx-1]-3);
			if( (check_on[idx-1]!=-1?0:-1)!=0 )
			{
				G.drawImage(on,check_x[idx-1]+2,check_y[idx-1]+F.tI(F.D(F.fI(check_h[idx-1]-10),F.fI(2,0))),G.TOP|G.LEFT);
			}
			else G.drawImage(off,check_x[idx-1]+2,check_y[idx-1]+F.tI(F.D(F.fI(check_h[idx-1]-10),F.fI(2,0))),G.TOP|G.LEFT);
		}
	}
	public static void draw_list() throws Exception
	{
		Lib_font32.align(0);
		for( idx=1;idx<=list_count; idx++ )
		{
			gradient(list_x[idx-1],list_y[idx-1],list_w[idx-1],list_h[idx-1],1,4);
			value=list_element_mov[idx-1];
			// Row pos shows element pos+offset; with three elements, two rows and offset 1, the
			// rows show elements 2 and 3.
			for( pos=1;pos<=list_down[idx-1]; pos++ )
			{
				if( (list_element_sel[idx-1]!=pos+value?0:-1)!=0 )
				{
					G.setColor(64,128,255);
					G.fillRect(list_x[idx-1]+2,list_y[idx-1]+(pos-1)*20,list_w[idx-1]-4,20);
				}
				draw_text(list_element[idx-1][pos+value-1],list_x[idx-1],list_y[idx-1]+(pos-1)*20,list_w[idx-1],20);
			}
			// The up arrow appears only when the offset is above 0, and the down arrow only while
			// elements remain below the last drawn row; with 3 elements and 2 rows, offset 0 shows
			// just the down arrow.
			if( (list_element_mov[idx-1]<=0?0:-1)!=0 )
			{
				G.drawImage(up,list_x[idx-1]+list_w[idx-1]-15,list_y[idx-1],G.TOP|G.LEFT);
			}
			if( (list_element_mov[idx-1]>=list_element_count[idx-1]-list_down[idx-1]?0:-1)!=0 )
			{
				G.drawImage(down,list_x[idx-1]+list_w[idx-1]-15,list_y[idx-1]+list_h[idx-1]-15,G.TOP|G.LEFT);
			}
		}
	}
	public static void draw_radio() throws Exception
	{
		Lib_font32.align(0);
		for( idx=1;idx<=radio_count; idx++ )
		{
			gradient(radio_x[idx-1],radio_y[idx-1],radio_w[idx-1],radio_h[idx-1],1,2);
			// Row pitch is the group height shared among its elements; R's hit-test uses the same
			// value to map a click to an element.
			n=F.tI(F.D(F.fI(radio_h[idx-1]),F.fI(radio_element_count[idx-1])));
			for( pos=1;pos<=radio_element_count[idx-1]; pos++ )
			{
				if( (radio_element_sel[idx-1]!=pos?0:-1)!=0 )
				{
					G.drawImage(select,radio_x[idx-1]+2,radio_y[idx-1]+(pos-1)*n+3,G.TOP|G.LEFT);
				}
				else G.drawImage(unselect,radio_x[idx-1]+2,radio_y[idx-1]+(pos-1)*n+3,G.TOP|G.LEFT);
				draw_text(radio_element[idx-1][pos-1],radio_x[idx-1]+20,radio_y[idx-1]+(pos-1)*n,radio_w[idx-1],20);
			}
		}
	}
	public static void draw_string() throws Exception
	{
		Lib_font32.align(0);
		for( idx=1;idx<=string_count; idx++ )
		{
			// Labels use style 4/2 and a 4-pixel margin on each side of the text.
			gradient(string_x[idx-1],string_y[idx-1],string_w[idx-1],string_h[idx-1],4,2);
			draw_text(string_text[idx-1],string_x[idx-1]+4,string_y[idx-1]+3,string_w[idx-1]-8,20);
		}
	}
	/**
	 * Button 4 toggles gradient shading and button 3 the background image, each swapping its own
	 * label between two texts; button 2 previews the grid and button 1 applies the effect. The
	 * pressed mark is cleared afterwards.
	 */
	public static void button_action( int i ) throws Exception
	{
		if( (i!=4?0:-1)!=0 )
		{
			gradient_on^=-1;
			if( (gradient_on!=-1?0:-1)!=0 )
			{
				button_text[4-1]="\u0432\u044B\u043A\u043B. \u0433\u0440\u0430\u0434.";
			}
			else button_text[4-1]="\u0432\u043A\u043B. \u0433\u0440\u0430\u0434.";
		}
		if( (i!=3?0:-1)!=0 )
		{
			bg_on^=-1;
			if( (bg_on!=-1?0:-1)!=0 )
			{
				button_text[3-1]="\u0432\u044B\u043A\u043B. \u0444\u043E\u043D";
			}
			else button_text[3-1]="\u0432\u043A\u043B. \u0444\u043E\u043D";
		}
		if( (i!=2?0:-1)!=0 )
		{
			draw_effect();
		}
		if( (i!=1?0:-1)!=0 )
		{
			effect();
		}
		button_press[i-1]=0;
	}
	/**
	 * Grid size comes from combo 1's selection (50, 75, 100, 150 or 240) and block size from radio
	 * 1's selection (1 to 3). The screen is cleared to white and each cell drawn as a block, so
	 * size 100 with zoom 2 covers 200x200 pixels.
	 */
	public static void draw_effect() throws Exception
	{
		if( (combo_element_sel[1-1]!=1?0:-1)!=0 )
		{
			n=50;
		}
		if( (combo_element_sel[1-1]!=2?0:-1)!=0 )
		{
			n=75;
		}
		if( (combo_element_sel[1-1]!=3?0:-1)!=0 )
		{
			n=100;
		}
		if( (combo_element_sel[1-1]!=4?0:-1)!=0 )
		{
			n=150;
		}
		if( (combo_element_sel[1-1]!=5?0:-1)!=0 )
		{
			n=240;
		}
		value=radio_element_sel[1-1];
		G.setColor(255,255,255);
		G.fillRect(0,0,240,320);
		for( idx=1;idx<=n; idx++ )
		{
			for( pos=1;pos<=n; pos++ )
			{
				G.setColor(i_matrix[idx-1][pos-1][1-1],i_matrix[idx-1][pos-1][2-1],i_matrix[idx-1][pos-1][3-1]);
				G.fillRect((idx-1)*value,(pos-1)*value,value,value);
			}
		}
		T.repaint();
		T.serviceRepaints();
		// Waits for a release followed by a new key or pointer press. Setting press to -1 and
		// time_drag past the 1..5 frames of a tap afterwards keeps that press from also
		// clicking a control in the main loop.
		do
		{
			key=KP;
			if( ((KP!=0?0:-1)&(Lib_sensor.pointer_state()!=0?0:-1))!=0 )
			{
				press=0;
			}
			Thread.sleep(10);
		} while( ((press!=0?0:-1)&((key==0?0:-1)|(Lib_sensor.pointer_state()!=1?0:-1)))==0);
		press=-1;
		time_drag=6;
	}
	/**
	 * The effect is picked by list 1's selection and applied only to channels whose check box is
	 * on: check 1, 2 and 3 control channel indices 0, 1 and 2.
	 */
	public static void effect() throws Exception
	{
		if( (combo_element_sel[1-1]!=1?0:-1)!=0 )
		{
			n=50;
		}
		if( (combo_element_sel[1-1]!=2?0:-1)!=0 )
		{
			n=75;
		}
		if( (combo_element_sel[1-1]!=3?0:-1)!=0 )
		{
			n=100;
		}
		if( (combo_element_sel[1-1]!=4?0:-1)!=0 )
		{
			n=150;
		}
		if( (combo_element_sel[1-1]!=5?0:-1)!=0 )
		{
			n=240;
		}
		if( (list_element_sel[1-1]!=1?0:-1)!=0 )
		{
			for( idx=1;idx<=n; idx++ )
			{
				for( pos=1;pos<=n; pos++ )
				{
					if( (check_on[1-1]!=-1?0:-1)!=0 )
					{
						// (nextInt & MAX_VALUE) is non-negative, so %512 gives 0 to 511 and the
						// added offset ranges from -256 to 255.
						i_matrix[idx-1][pos-1][1-1]+=(RNG.nextInt()&Integer.MAX_VALUE)%512-256;
					}
					if( (check_on[2-1]!=-1?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][2-1]+=(RNG.nextInt()&Integer.MAX_VALUE)%512-256;
					}
					if( (check_on[3-1]!=-1?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][3-1]+=(RNG.nextInt()&Integer.MAX_VALUE)%512-256;
					}
					// Each channel is clamped back into 0 to 255 after the change, so later draws
					// get valid colour values.
					if( (i_matrix[idx-1][pos-1][1-1]>=0?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][1-1]=0;
					}
					if( (i_matrix[idx-1][pos-1][1-1]<=255?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][1-1]=255;
					}
					if( (i_matrix[idx-1][pos-1][2-1]>=0?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][2-1]=0;
					}
					if( (i_matrix[idx-1][pos-1][2-1]<=255?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][2-1]=255;
					}
					if( (i_matrix[idx-1][pos-1][3-1]>=0?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][3-1]=0;
					}
					if( (i_matrix[idx-1][pos-1][3-1]<=255?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][3-1]=255;
					}
				}
			}
		}
		if( (list_element_sel[1-1]!=2?0:-1)!=0 )
		{
			for( idx=1;idx<=n; idx++ )
			{
				for( pos=1;pos<=n; pos++ )
				{
					// Odd rows (pos is the vertical index in draw_effect) get +16 and even rows
					// -16, giving alternating stripes.
					if( (pos&1)*-1!=0 )
					{
						value=16;
					}
					else value=-16;
					if( (check_on[1-1]!=-1?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][1-1]+=value;
					}
					if( (check_on[2-1]!=-1?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][2-1]+=value;
					}
					if( (check_on[3-1]!=-1?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][3-1]+=value;
					}
					if( (i_matrix[idx-1][pos-1][1-1]>=0?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][1-1]=0;
					}
					if( (i_matrix[idx-1][pos-1][1-1]<=255?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][1-1]=255;
					}
					if( (i_matrix[idx-1][pos-1][2-1]>=0?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][2-1]=0;
					}
					if( (i_matrix[idx-1][pos-1][2-1]<=255?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][2-1]=255;
					}
					if( (i_matrix[idx-1][pos-1][3-1]>=0?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][3-1]=0;
					}
					if( (i_matrix[idx-1][pos-1][3-1]<=255?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][3-1]=255;
					}
				}
			}
		}
		if( (list_element_sel[1-1]!=3?0:-1)!=0 )
		{
			for( idx=1;idx<=n; idx++ )
			{
				for( pos=1;pos<=n; pos++ )
				{
					// The channel average, derived from the three values and 3 through F, is
					// computed before any channel is overwritten; it is then written to every
					// enabled channel.
					value=F.tI(F.D(F.fI(i_matrix[idx-1][pos-1][1-1]+i_matrix[idx-1][pos-1][2-1]+i_matrix[idx-1][pos-1][3-1]),F.fI(3,0)));
					if( (check_on[1-1]!=-1?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][1-1]=value;
					}
					if( (check_on[2-1]!=-1?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][2-1]=value;
					}
					if( (check_on[3-1]!=-1?0:-1)!=0 )
					{
						i_matrix[idx-1][pos-1][3-1]=value;
					}
				}
			}
		}
		draw_effect();
	}
	/**
	 * Must run after any change to a control, because R restores only tiles from buffer while the
	 * cursor moves; the combo is drawn last so an open drop-down lies over the controls beneath
	 * it.
	 */
	public static void create_buffer() throws Exception
	{
		if( (bg_on!=-1?0:-1)!=0 )
		{
			G.drawImage(bg,0,0,G.TOP|G.LEFT);
		}
		else
		{
			G.setColor(8,17,9);
			G.fillRect(0,0,240,320);
		}
		draw_button();
		draw_check();
		draw_list();
		draw_radio();
		draw_string();
		draw_combo();
		// cut the drawn screen into 16x21 tiles
		for( idx=1;idx<=15; idx++ )
		{
			// Tile [row][col] holds the 16x21 area whose top-left corner is ((col-1)*16,
			// (row-1)*21); fifteen columns cover 240 pixels and fifteen rows 315.
			for( pos=1;pos<=15; pos++ )
			{
				buffer[idx][pos]=S.ii((pos-1)*16,(idx-1)*21,16,21);
			}
		}
	}
	/**
	 * Allocates every array before any create_ call, loads the images and font, builds the form,
	 * then polls input every 10 ms until KEY_NUM0 is held when the loop condition is checked.
	 */
	public static void R() throws Exception
	{
		RNG=new Random();
		IC=new int[25];
		KC=0;
		KP=0;
		frmt=0;
		button_x=new int[10];
		button_y=new int[10];
		button_text=new String[10];
		for( IC[0]=0; IC[0]<=9; IC[0]++ )
		{
			button_text[IC[0]]=new String();
		}
		button_w=new int[10];
		button_h=new int[10];
		button_press=new int[10];
		combo_x=new int[10];
		combo_y=new int[10];
		combo_element=new String[25][25];
		for(IC[0]=0; IC[0]<=24; IC[0]++ )
		{
			for(IC[1]=0; IC[1]<=24; IC[1]++ )
			{
				combo_element[IC[0]][IC[1]]=new String();
			}
		}
		combo_element_count=new int[10];
		combo_element_sel=new int[10];
		combo_w=new int[10];
		combo_h=new int[10];
		combo_roll=new int[10];
		check_x=new int[10];
		check_y=new int[10];
		check_w=new int[10];
		check_h=new int[10];
		check_text=new String[10];
		for( IC[0]=0; IC[0]<=9; IC[0]++ )
		{
			check_text[IC[0]]=new String();
		}
		check_on=new int[10];
		check_count=0;
		list_x=new int[10];
		list_y=new int[10];
		list_element=new String[25][25];
		for(IC[0]=0; IC[0]<=24; IC[0]++ )
		{
			for(IC[1]=0; IC[1]<=24; IC[1]++ )
			{
				list_element[IC[0]][IC[1]]=new String();
			}
		}
		list_element_count=new int[10];
		list_element_sel=new int[10];
		list_element_mov=new int[10];
		list_w=new int[10];
		list_h=new int[10];
		list_count=0;
		list_down=new int[10];
		radio_x=new int[10];
		radio_y=new int[10];
		radio_element=new String[25][25];
		for(IC[0]=0; IC[0]<=24; IC[0]++ )
		{
			for(IC[1]=0; IC[1]<=24; IC[1]++ )
			{
				radio_element[IC[0]][IC[1]]=new String();
			}
		}
		radio_element_count=new int[10];
		radio_element_sel=new int[10];
		radio_w=new int[10];
		radio_h=new int[10];
		radio_count=0;
		string_x=new int[10];
		string_y=new int[10];
		string_text=new String[10];
		for( IC[0]=0; IC[0]<=9; IC[0]++ )
		{
			string_text[IC[0]]=new String();
		}
		string_w=new int[10];
		string_h=new int[10];
		string_count=0;
		n=0;
		value=0;
		cellRow=0;
		cellCol=0;
		spareE=0;
		spareF=0;
		button_count=0;
		idx=0;
		pos=0;
		spareK=0;
		key=0;
		combo_count=0;
		time_drag=0;
		speedx=0;
		speedy=0;
		x=0;
		y=0;
		temp_real=0;
		cur=Image.createImage(1,1);
		on=Image.createImage(1,1);
		off=Image.createImage(1,1);
		roll=Image.createImage(1,1);
		up=Image.createImage(1,1);
		down=Image.createImage(1,1);
		select=Image.createImage(1,1);
		unselect=Image.createImage(1,1);
		bg=Image.createImage(1,1);
		temp_image=Image.createImage(1,1);
		press=0;
		bg_on=0;
		gradient_on=0;
		i_matrix=new int[240][240][3];
		buffer=new Image[16][16];
		for( IC[0]=0; IC[0]<=15; IC[0]++ )
		{
			for( IC[1]=0; IC[1]<=15; IC[1]++ )
			{
				buffer[IC[0]][IC[1]]=Image.createImage(1,1);
			}
		}
		Lib_sensor.init();
		cur=Image.createImage("/cur.png");
		on=Image.createImage("/on.png");
		off=Image.createImage("/off.png");
		roll=Image.createImage("/roll.png");
		up=Image.createImage("/up.png");
		down=Image.createImage("/down.png");
		select=Image.createImage("/select.png");
		unselect=Image.createImage("/unselect.png");
		bg=Image.createImage("/bg.png");
		Lib_font32.init(1);
		Lib_font32.font(0);
		Lib_font32.loadfont("Verdana_11");
		Lib_font32.align(1);
		create_string(0,0,150,20,"\u0412\u044B\u0431\u0438\u0440\u0435\u0442\u0435 \u044D\u0444\u0444\u0435\u043A\u0442");
		create_list(0,25,100,40);
		list_add_element(1,"\u0428\u0443\u043C");
		list_add_element(1,"\u0421\u043A\u0430\u043D\u0435\u0440");
		list_add_element(1,"\u041C\u043E\u043D\u043E\u0445\u0440\u043E\u043C");
		create_string(0,75,120,20,"\u0420\u0430\u0437\u043C\u0435\u0440 \u043E\u0431\u043B\u0430\u0441\u0442\u0438");
		create_combo(0,100,120,20);
		combo_add_element(1,"50*50");
		combo_add_element(1,"75*75");
		combo_add_element(1,"100*100");
		combo_add_element(1,"150*150");
		combo_add_element(1,"240*240");
		create_string(125,75,100,20,"\u0417\u0443\u043C");
		create_radio(125,100,100,50);
		radio_add_element(1,"\u04451");
		radio_add_element(1,"x2");
		radio_add_element(1,"x3");
		create_string(0,130,100,20,"\u041A\u0430\u043D\u0430\u043B\u044B");
		// All three channel check boxes start checked (-1).
		create_check(0,155,100,20,-1,"red");
		create_check(0,177,100,20,-1,"green");
		create_check(0,199,100,20,-1,"blue");
		// The creation order sets the button numbers that button_action switches on.
		create_button(0,225,100,20,"\u0433\u043E\u0442\u043E\u0432\u043E");
		create_button(0,250,100,20,"\u043F\u0440\u043E\u0441\u043C\u043E\u0442\u0440");
		create_button(105,225,100,20,"\u0432\u043A\u043B. \u0444\u043E\u043D");
		create_button(105,250,100,20,"\u0432\u043A\u043B. \u0433\u0440\u0430\u0434.");
		bg_on=0;
		create_buffer();
		do
		{
			key=KP;
			if( ((KP!=0?0:-1)&(Lib_sensor.pointer_state()!=0?0:-1))!=0 )
			{
				press=0;
			}
			// keys 2/8/4/6 or the d-pad push the cursor
			if( ((key!=KEY_NUM2?0:-1)|((key!=0?T.getGameAction(key):0)!=UP?0:-1))!=0 )
			{
				speedy-=F.fI(1);
			}
			if( ((key!=KEY_NUM8?0:-1)|((key!=0?T.getGameAction(key):0)!=DOWN?0:-1))!=0 )
			{
				speedy+=F.fI(1);
			}
			if( ((key!=KEY_NUM4?0:-1)|((key!=0?T.getGameAction(key):0)!=LEFT?0:-1))!=0 )
			{
				speedx-=F.fI(1);
			}
			if( ((key!=KEY_NUM6?0:-1)|((key!=0?T.getGameAction(key):0)!=RIGHT?0:-1))!=0 )
			{
				speedx+=F.fI(1);
			}
			// With no key held, or with the pointer up, both speeds are scaled through F.M by a
			// constant, so the cursor coasts to a stop.
			if( (((key!=0?0:-1)|(Lib_sensor.pointer_state()!=0?0:-1)))!=0 )
			{
				speedx=F.M(speedx,F.fI(0,75000));
				speedy=F.M(speedy,F.fI(0,75000));
			}
			for( idx=1;idx<=button_count; idx++ )
			{
				button_press[idx-1]=0;
			}
			// key 5, FIRE or a short tap activates the control under the cursor
			if( (((key!=KEY_NUM5?0:-1)|((key!=0?T.getGameAction(key):0)!=FIRE?0:-1)|(Lib_sensor.pointer_state()!=0?0:-1)&(time_drag==0?0:-1)&(time_drag>5?0:-1))&(press!=0?0:-1))!=0 )
			{
				// Open drop-downs are tested before combo_roll is cleared below, so a click on an
				// element selects it and closes the list; setting press also stops a check box
				// under the drop-down from toggling.
				for( idx=1;idx<=combo_count; idx++ )
				{
					if( ((combo_roll[idx-1]!=-1?0:-1)&(F.A(x-(F.fI(combo_x[idx-1])+F.D(F.fI(combo_w[idx-1]),F.fI(2,0))))>F.D(F.fI(combo_w[idx-1]),F.fI(2,0))?0:-1)&(press!=0?0:-1))!=0 )
					{
						temp_real=F.D(y-F.fI(combo_y[idx-1])-F.fI(combo_h[idx-1]),F.fI(20,0));
						temp_real-=temp_real&4095;
						n=F.tI(temp_real)+1;
						if( ((n>combo_element_count[idx-1]?0:-1)&(n<=0?0:-1))!=0 )
						{
							press=-1;
							combo_element_sel[idx-1]=n;
						}
					}
				}
				for( idx=1;idx<=list_count; idx++ )
				{
					if( ((F.A(x-(F.fI(list_x[idx-1])+F.D(F.fI(list_w[idx-1]),F.fI(2,0))))>F.D(F.fI(list_w[idx-1]),F.fI(2,0))?0:-1)&(press!=0?0:-1))!=0 )
					{
						temp_real=F.D(y-F.fI(list_y[idx-1]),F.fI(20,0));
						temp_real-=temp_real&4095;
						n=F.tI(temp_real)+1;
						if( ((n>list_down[idx-1]?0:-1)&(n<=0?0:-1))!=0 )
						{
							press=-1;
							// Clicks in the 17-pixel strip on the right change the scroll offset
							// only and do not select an element.
							if( ((x>=F.fI(list_x[idx-1]+list_w[idx-1]-17)?0:-1))!=0 )
							{
								list_element_sel[idx-1]=n+list_element_mov[idx-1];
							}
						}
						// A click within 8 pixels of the 16x16 corner square at the top right
						// scrolls up one row while the offset is above 0; the bottom-right square
						// scrolls down one row while elements remain hidden.
						if( ((F.A(x-F.fI(list_x[idx-1]+list_w[idx-1]-8))>F.fI(8)?0:-1)&(F.A(y-F.fI(list_y[idx-1]+8))>F.fI(8)?0:-1)&(list_element_mov[idx-1]<=0?0:-1))!=0 )
						{
							list_element_mov[idx-1]--;
						}
						if( ((F.A(x-F.fI(list_x[idx-1]+list_w[idx-1]-8))>F.fI(8)?0:-1)&(F.A(y-F.fI(list_y[idx-1]+list_h[idx-1]-8))>F.fI(8)?0:-1)&(list_element_mov[idx-1]>=list_element_count[idx-1]-list_down[idx-1]?0:-1))!=0 )
						{
							list_element_mov[idx-1]++;
						}
					}
				}
				for( idx=1;idx<=radio_count; idx++ )
				{
					if( ((F.A(x-(F.fI(radio_x[idx-1])+F.D(F.fI(radio_w[idx-1]),F.fI(2,0))))>F.D(F.fI(radio_w[idx-1]),F.fI(2,0))?0:-1)&(press!=0?0:-1))!=0 )
					{
						// Same row pitch as draw_radio: h/count, 16 pixels for height 50 and
						// three items.
						n=F.tI(F.D(F.fI(radio_h[idx-1]),F.fI(radio_element_count[idx-1])));
						temp_real=F.D(y-F.fI(radio_y[idx-1]),F.fI(n));
						temp_real-=temp_real&4095;
						n=F.tI(temp_real)+1;
						if( ((n>radio_element_count[idx-1]?0:-1)&(n<=0?0:-1))!=0 )
						{
							press=-1;
							radio_element_sel[idx-1]=n;
						}
					}
				}
				for( idx=1;idx<=combo_count; idx++ )
				{
					combo_roll[idx-1]=0;
				}
				for( idx=1;idx<=button_count; idx++ )
				{
					// Inside means the distance from the box centre is at most half the width and
					// half the height on each axis.
					if( ((F.A(x-(F.fI(button_x[idx-1])+F.D(F.fI(button_w[idx-1]),F.fI(2,0))))>F.D(F.fI(button_w[idx-1]),F.fI(2,0))?0:-1)&(F.A(y-(F.fI(button_y[idx-1])+F.D(F.fI(button_h[idx-1]),F.fI(2,0))))>F.D(F.fI(button_h[idx-1]),F.fI(2,0))?0:-1)&(press!=0?0:-1))!=0 )
					{
						button_press[idx-1]=-1;
						press=-1;
						button_action(idx);
					}
				}
				for( idx=1;idx<=combo_count; idx++ )
				{
					if( ((F.A(x-(F.fI(combo_x[idx-1])+F.D(F.fI(combo_w[idx-1]),F.fI(2,0))))>F.D(F.fI(combo_w[idx-1]),F.fI(2,0))?0:-1)&(F.A(y-(F.fI(combo_y[idx-1])+F.D(F.fI(combo_h[idx-1]),F.fI(2,0))))>F.D(F.fI(combo_h[idx-1]),F.fI(2,0))?0:-1)&(press!=0?0:-1))!=0 )
					{
						combo_roll[idx-1]=-1;
						press=-1;
					}
				}
				for( idx=1;idx<=check_count; idx++ )
				{
					if( ((F.A(x-(F.fI(check_x[idx-1])+F.D(F.fI(check_w[idx-1]),F.fI(2,0))))>F.D(F.fI(check_w[idx-1]),F.fI(2,0))?0:-1)&(F.A(y-(F.fI(check_y[idx-1])+F.D(F.fI(check_h[idx-1]),F.fI(2,0))))>F.D(F.fI(check_h[idx-1]),F.fI(2,0))?0:-1)&(press!=0?0:-1))!=0 )
					{
						check_on[idx-1]=~check_on[idx-1];
						press=-1;
					}
				}
				create_buffer();
			}
			// restore the buffered tiles under the cursor
			temp_real=F.D(x,F.fI(16,0));
			temp_real-=temp_real&4095;
			n=F.tI(temp_real)+1;
			temp_real=F.D(y,F.fI(21,0));
			temp_real-=temp_real&4095;
			value=F.tI(temp_real)+1;
			for( idx=0; idx<=1; idx++ )
			{
				for( pos=0; pos<=1; pos++ )
				{
					cellRow=value+pos;
					cellCol=n+idx;
					if( ((cellRow>=16?0:-1)&(cellCol>=16?0:-1))!=0 )
					{
						G.drawImage(buffer[cellRow][cellCol],(n+idx-1)*16,(value+pos-1)*21,G.TOP|G.LEFT);
					}
				}
			}
			// While the pointer is down the cursor jumps to it; time_drag is reset only after the
			// activation test above, so on the release frame it still holds the hold length.
			if( ((Lib_sensor.pointer_state()!=1?0:-1))!=0 )
			{
				x=F.fI(Lib_sensor.pointer_pressed_x());
				y=F.fI(Lib_sensor.pointer_pressed_y());
				time_drag++;
			}
			else time_drag=0;
			x+=speedx;
			y+=speedy;
			speedx=F.M(speedx,F.fI(0,89999));
			speedy=F.M(speedy,F.fI(0,89999));
			// The cursor wraps: below 0 it moves to the far edge (240 or 300) and past that edge
			// it returns to 0.
			if( ((x>=F.fI(0)?0:-1))!=0 )
			{
				x=F.fI(240);
			}
			if( ((x<=F.fI(240)?0:-1))!=0 )
			{
				x=F.fI(0);
			}
			if( ((y>=F.fI(0)?0:-1))!=0 )
			{
				y=F.fI(300);
			}
			if( ((y<=F.fI(300)?0:-1))!=0 )
			{
				y=F.fI(0);
			}
			G.drawImage(cur,F.tI(x),F.tI(y),G.TOP|G.LEFT);
			T.repaint();
			T.serviceRepaints();
			Thread.sleep(10);
		} while(((KP!=KEY_NUM0?0:-1))==0);
		// Runs once the loop ends on KEY_NUM0.
		FW.fw.destroyApp(true);
	}
}
