/*
 * Runs the title screen as a state machine: m_status picks what paint draws, which keys and taps
 * keyPressed and pointerPressed accept, and what Process does each frame. CreateResource must run
 * before Process or paint, because it loads the images, fills the save-slot list and builds m_ext,
 * which paints the menu and decides when input is accepted. Input moves between a first-run sound
 * prompt, a tap-to-continue splash, the main menu, a volume panel and several exit screens.
 * menu_control turns an entered item into commands queued on the shared script manager, and exit
 * paths end in that manager's exit.
 */
package com.pelrelor.Other;

import android.content.Intent;
import android.net.Uri;

import com.game.Engine.CStaticText;
import com.game.Engine.Framework;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;
import com.game.Engine.Midlet;

import java.util.Vector;

/**
 * Handed to CExtern as its IStageDraw through `this`, whose drawing hooks drawMenu, drawInfo and
 * drawMenuItem are implemented below.
 */
public class S_Title extends Framework implements IStageDraw {
	private Menu menu;
	private CExtern 		m_ext;

	/**
	 * Screen states stored in m_status; they are compared only with each other, so each value just
	 * has to be distinct.
	 */
	private static final int  GS_EXIT                  	= 100;
	private static final int  GS_EXITONLINE            	= 101;
	private static final int  GS_CONFORMEXIT           	= 102;
	private static final int  GS_MENU                  	= 1;
	private static final int  GS_ONLINEASK             	= 250; 
	private static final int  GS_SOUND1                	= 251;   
	private static final int  GS_SHOWEXITINFO          	= 252;
	private static final int  GS_INEXITINFO            	= 253;
	private static final int  GS_QQPOINT               	= 254;
	private static final int  GS_SOUND                 	= 255;
	private static final int  GS_ENTERGAME             	= 256;
	
	/**
	 * Compared with menu.menu; they match positions 1 and 2 of the vector array given to Menu in
	 * the constructor.
	 */
	private static final int  MENU_MAIN                	= 1;
	private static final int  MENU_SET                 	= 2;
	private static final int  ST_NOMENU                	= 0;
	/**
	 * Main menu labels; menu_control recognises items past index 3 by label, so "5" opens the
	 * volume panel, "6" opens a web page and "7" (StrMenu1 only) follows the WAP link.
	 */
	private static final String StrMenu[] 	= {"1","2","3","4","5","6"};
	private static final String StrMenu1[] 	= {"1","2","3","4","5","7","6"};
	private String m_MenuStr[]  	= null;
	private int m_MenuSize = 0;
	private static final int  IntMenu[]	= {0,2,0,0,0,0,0,0,0,0};
	/**
	 * Prompt asking whether to turn sound on, centred on the screen in GS_SOUND1.
	 */
	private static final String SoundStr  	= "是否开启声音？";
	/**
	 * Height of one menu row: menu.png stacks all labels vertically, so CreateResource divides its
	 * height by m_MenuSize.
	 */
	private int          menu_h;
	/**
	 * isFlash toggles once every sixth controllable frame: count_flash falls 5 to 0 over five
	 * frames, then the next frame flips isFlash and resets it to 5.
	 */
	private boolean      isFlash   = true;
	private int          count_flash = 5;
	private Image    	 m_Back;
	private Image    	 m_Menu;
	private Image		 m_OkExit;
	private Image		 m_CancelExit;
	private Image		 m_Gamelogo;
	private Image		 m_PointContinue;
	private Image		 m_SoundOn;
	private Image		 m_SoundOff;
	
	/**
	 * Backing lists for Menu: vmain holds the main labels, vsave the three save-slot descriptions.
	 */
	private Vector vmain = new Vector();
	private Vector vsave = new Vector();
	
	/**
	 * The link, picture and text panel shown in GS_SHOWEXITINFO; Process fills them from one
	 * random entry of the manager's URL list.
	 */
	private String		 m_WapUrl          = null;
	private Image        m_WapPic          = null;
	private Image        m_imgLast         = null;
	private CStaticText  m_textinfo;
	private int m_textinfo_w 	= 0;
	private int m_textinfo_h 	= 0;
	private int m_textinfo_x 	= 0;
	private int m_textinfo_y 	= 0;
	/**
	 * Left soft-key label; null hides the left button and makes confirm do nothing in
	 * GS_SHOWEXITINFO.
	 */
	private String		 m_LeftText        = null;
	
	/**
	 * Starts on the sound prompt; CreateResource skips straight to GS_MENU once the prompt has
	 * been answered.
	 */
	private int          m_status          = GS_SOUND1;
	/**
	 * Default menu position, used by drawMenu whenever Tool's configured coordinates are 0.
	 */
	private int          m_defx            = 0;
	private int          m_defy            = 0;
	/**
	 * Set when Tool has nonzero cursor coordinates; drawMenu then paints a cursor image instead of
	 * the menu strips.
	 */
	private boolean		 m_isOldMenuType   = false;
    
	public S_Title()
	{
		// menu 1 is the main list, menu 2 the save slots
		menu = new Menu(new Vector[]{null,vmain,vsave,null,null});
		// m_MenuStr keeps the label list in use so menu_control can map a selection to its label.
		m_MenuSize = 0;
		// Emptied before filling so each list holds only the label set chosen below.
		vmain.removeAllElements();
		vsave.removeAllElements();
		// With Tool.m_GoWap set, the seven-label set is used, inserting the "7" link before "6".
		if(!Tool.m_GoWap){
			Tool.fillMenu(vmain, StrMenu, null, IntMenu);
			m_MenuStr = StrMenu;
			m_MenuSize = StrMenu.length;
		}else{
			Tool.fillMenu(vmain, StrMenu1, null, IntMenu);
			m_MenuStr = StrMenu1;
			m_MenuSize = StrMenu1.length;
		}
	}
  
	public void CreateResource()
	{
		try {
			// Slot info must be loaded before its three strings are copied into vsave for the
			// save-slot menu.
			Instance.m_instance.smanager.LoadRmsDateInfo();
			Tool.fillMenu(vsave, new String[]{Instance.m_instance.smanager.m_RmsDateInfo[0],Instance.m_instance.smanager.m_RmsDateInfo[1],Instance.m_instance.smanager.m_RmsDateInfo[2]}, null, null);
			// saveSoundStatus is shared through Instance and set to 1 below, so only the first
			// title entry in a run shows the sound prompt.
			if(Instance.m_instance.saveSoundStatus == 1)
				m_status = GS_MENU;
			
				m_Back  = Tool.createImage("/logoback.png");
				m_Menu = Tool.createImage("/menu.png");
				m_OkExit = Tool.createImage("/button/sure.png");
				m_CancelExit = Tool.createImage("/button/cancel.png");
				m_Gamelogo = Tool.createImage("/gamelogo.png");
				m_PointContinue = Tool.createImage("/pointcontinue.png");
				m_SoundOn = Image.createImage("/button/sound_on.png");
				m_SoundOff = Image.createImage("/button/sound_off.png");
				
				// Music starts here only when the prompt is skipped; otherwise keyPressed starts
				// or mutes it from the player's answer.
				if(!m_Manager.m_sound.isPlay() && m_status != GS_SOUND1)
				{
					m_Manager.m_sound.play(0, -1);
				}
				Instance.m_instance.saveSoundStatus = 1;
			
			// Integer division; e.g. a 420-pixel-tall menu.png with 6 labels gives menu_h 70.
			// m_MenuSize is always 6 or 7 here.
			menu_h      =  m_Menu.getHeight()/m_MenuSize;
			// Centres the menu horizontally; e.g. screen 800 wide and image 200 wide gives m_defx
			// 300. m_defy puts one row 10 pixels above the bottom.
			m_defx  = ((Info.SCREEN_WIDTH - m_Menu.getWidth()) / 2);
			m_defy  = Info.SCREEN_HEIGHT - menu_h - 10;
				// Both configured cursor coordinates must be nonzero to select the old-style
				// cursor, whose image is registered as "system_9".
				if(Tool.m_TitleMenuCurX != 0 && Tool.m_TitleMenuCurY != 0)
				{
					m_isOldMenuType = true;
					Resource.appendImage("system_9");
				} 
			// Created only after the images load, since create receives m_Back, m_Menu and the
			// menu.
			m_ext = new CExtern(m_Manager,this); 
			m_ext.create(m_Back ,m_Menu, menu, m_isOldMenuType);
			m_ext.setOldStylePos(m_defx,m_defy);
			Tool.chooseStateSound = true;
		} catch(Exception e) {
			e.printStackTrace();
			Tool.Error("setEnable:"+e);
		}
	}

	// game actions: -6 left soft key, -7 right soft key, 23 centre, 19..22 up/down/left/right
	public void keyPressed(int keyState)
	{
		// Raw key states are mapped to game actions before any state compares them.
		int keyCode = getGameAction(keyState);
		// Handled before the else-if chain and returns, so a key in GS_EXIT never reaches the
		// other branches.
		if(m_status == GS_EXIT)
		{
			switch(keyCode)
			{
				case -7:
					m_status = GS_MENU;
					Input.clear();
					return;
				case -6:
					Instance.m_instance.smanager.exit();
					Input.clear();
					return;
			}
		}

		// First-run prompt: right soft key mutes and saves volume 0; left soft key unmutes, raises
		// volume to at least 1, starts track 0 and saves 1. Both lead to the splash.
		if(m_status  == GS_SOUND1)
		{
			switch(keyCode)
			{
				case -7:
					m_Manager.m_sound.setMute(true);
                	Tool.m_nVolume = 0;
                	Tool.SaveSetting(true, m_Manager,0);
                	m_status = GS_ENTERGAME;
					Input.clear();
					break;
				case -6:
					m_Manager.m_sound.setMute(false);
					if(Tool.m_nVolume == 0){
						Tool.m_nVolume = 1;
					}
					m_Manager.m_sound.play(0, -1);
                	m_status = GS_ENTERGAME;
					Input.clear();
					Tool.SaveSetting(true, m_Manager,1);
					break;
			}
		}
		else
		if(m_status  == GS_CONFORMEXIT)
		{
			switch(keyCode)
			{
				case -7:
					m_status = GS_MENU;
					break;
				case -6:
				case 23:
					m_status = GS_EXITONLINE;
					break;
			}
		}
		else
	    if(m_status  == GS_EXITONLINE)
		{
			switch(keyCode)
			{
				case -7:
					
					Instance.m_instance.smanager.exit();
					break;
				case -6:
				case 23:
					String url = Midlet.getJadInfo("WAPURL");
					try {
						Midlet.platformRequest(url);
					} catch(Exception e) {
						e.printStackTrace();
					}finally{
						Instance.m_instance.smanager.exit();
					}
					break;
			}
		}
		else
	    if(m_status  == GS_ONLINEASK)
		{
			switch(keyCode)
			{
				case -7:
					m_status = GS_MENU;
					break;
				case -6:
				case 23:
					String url = Midlet.getJadInfo("WAPURL");
					try {
						Midlet.platformRequest(url);
					} catch(Exception e) {
						e.printStackTrace();
					}finally{
						Instance.m_instance.smanager.exit();
					}
					break;
			}
		}
		else
		if(m_status  == GS_SHOWEXITINFO)
		{
			switch(keyCode)
			{
				case -6:
				case 23:
					if(m_LeftText != null) {
						try {
							Midlet.platformRequest(m_WapUrl);
						} catch(Exception e) {

						}finally{
							Instance.m_instance.smanager.exit();
						}
					}
					break;
				case -7:
					Instance.m_instance.smanager.exit();
					break;
				case 19:
				case 20:
					m_textinfo.keyPressed(keyCode);
					break;
			}
		}
		else
		if(m_status  == GS_MENU)
		{
		   // Only left and right move the selection here; entering an item is picked up by
		   // menu.update inside menu_control.
		   switch(keyCode)
		   {
		   	case 21:
           		menu.move(-1);
           		break;
           	case 22:
           		menu.move(+1);
           		break;
		   }
		}
		else
		  if(m_status == GS_SOUND)
		  {
			  switch(keyCode)
			  {
			  	  case -7:
			  	  	  Tool.m_nVolume = Tool.m_nSaveVolume;
			  	  	  m_Manager.m_sound.SetVolume(Tool.m_nSaveVolume * 10);
			  	  	  // Restoring a nonzero volume while muted resumes playback; restoring 0 mutes
			  	  	  // and stops the music.
			  	  	  if(m_Manager.m_sound.getMute() && Tool.m_nSaveVolume > 0) {
			  	  		m_Manager.m_sound.setMute(false);
				  	  	m_Manager.m_sound.play(0, -1);
			  	  	  } else if(Tool.m_nVolume <= 0) {
			  	  	  	m_Manager.m_sound.setMute(true);
				  	  	m_Manager.m_sound.stopSound();
			  	  	  }
					   Input.clear();
					   m_status = GS_MENU;
					   break;
				  case -6:
				  case 23:
					  	// Confirm only saves a flag: 0 when the volume is off, 1 for any other
					  	// level.
					  	if(Tool.m_nVolume == 0)
							Tool.SaveSetting(true,m_Manager,0);
						else
							Tool.SaveSetting(true,m_Manager,1);
					   Input.clear();
					   m_status = GS_MENU;
					   break;
			    case 21:
			    	// E.g. step 1 becomes 0, the engine gets volume 0, and the check below mutes
			    	// and resets the sound.
			    	if(Tool.m_nVolume > 0)
			    	{
			    		Tool.m_nVolume--;
			    		m_Manager.m_sound.SetVolume(Tool.m_nVolume * 10);
			    	}
			    	if(Tool.m_nVolume <= 0)
			    	{
			    		if(!m_Manager.m_sound.getMute()){
			    			m_Manager.m_sound.setMute(true);
			    			m_Manager.m_sound.stopSoundAndReset();
			    		}
			    	}
			    	System.out.println("Tool.m_nVolume = " + Tool.m_nVolume);
			    break;
			    case 22:
			    	// Capped at 9; any right press also unmutes and restarts track 0 if sound was
			    	// muted.
			    	if(Tool.m_nVolume < 9)
			    	{
			    		Tool.m_nVolume++;
			    		m_Manager.m_sound.SetVolume(Tool.m_nVolume * 10);
			    	}

			    	if(m_Manager.m_sound.getMute()){
			    		m_Manager.m_sound.setMute(false);
			    		m_Manager.m_sound.play(0, -1);
			    	}
			    	System.out.println("Tool.m_nVolume = " + Tool.m_nVolume);
			    break;
			  }
		  }
	}

	public void ReleaseResource()
	{
		// After these are dropped, Process and paint need CreateResource again before the stage
		// can be used.
		m_Back 		= null;
		m_Menu 		= null;
		m_ext 		= null;
		m_OkExit 	= null;
		m_CancelExit = null;
		m_Gamelogo = null;
		m_PointContinue = null;
		m_SoundOn   = null;
		m_SoundOff  = null;
		System.gc();
		// Stopping music and clearing input keeps sound and pending keys from carrying into the
		// next stage.
		m_Manager.m_sound.stopSoundAndReset();
		Input.clear();
	}

	public void Process()
	{
		// m_ext advances every frame; state work below runs only while it reports that control is
		// allowed.
		m_ext.Process();
		if(m_ext.canControl())
		{
			if(count_flash > 0)
				count_flash--;
			else
			{
				isFlash = !isFlash;
				count_flash = 5;
			}
			
			switch(m_status)
			{
				case GS_MENU:
					menu_control();
				break;
				// Built once and then switched to GS_SHOWEXITINFO, so the random pick and text
				// layout are not repeated each frame.
				case GS_INEXITINFO:
				{
					int textcolor = Tool.m_GameMenuTextColor;
					m_textinfo  =  new CStaticText();
					m_textinfo_w = SCREEN_WIDTH-2;
					// Four text lines plus 4 pixels; e.g. deffonth 20 gives height 84 and y =
					// SCREEN_HEIGHT - 116, just above the soft-key row.
					m_textinfo_h = (Manager.deffonth * 4) + 4;
					m_textinfo_x = 2;
					m_textinfo_y = SCREEN_HEIGHT - m_textinfo_h - 2 - Manager.deffonth - 10;
					// the url list holds triples: description, url, picture file
					int idx = Tool.getRandom( Instance.m_instance.smanager.m_urllist.size()/3);
					try {
						String filename = (String)(Instance.m_instance.smanager.m_urllist.elementAt(idx*3+2));
						// When the entry names a picture, paint draws it on black, so the text
						// switches to white (0xFFFFFF).
						if(filename.length()>0){
							m_WapPic = Image.createImage("/"+filename);
							textcolor = 16777215;
						}else{
							m_WapPic = null;
							textcolor = Tool.m_GameMenuTextColor;
						}
					}catch (Exception e) {
					}
					m_WapUrl = (String)(Instance.m_instance.smanager.m_urllist.elementAt(idx*3+1));
					// The download label needs a non-null URL, and the check below also clears it
					// for an empty one.
					if (m_WapUrl != null) {
						m_LeftText = "下载";
					} else {
						m_LeftText = null;
					}
					if(m_WapUrl == null || m_WapUrl.length() <=0 )
					{
						m_LeftText = null;
					}
					
					String desText = (String)(Instance.m_instance.smanager.m_urllist.elementAt(idx*3));
					m_textinfo.setScrollableText(desText, m_textinfo_x, m_textinfo_y, m_textinfo_w, m_textinfo_h,
							           1, textcolor, 18,true);
					m_status = GS_SHOWEXITINFO;
				}
				break;
		}
		}
	}

	public void paint(Graphics g)
	{
		g.setClip(0,0,Info.SCREEN_WIDTH,Info.SCREEN_HEIGHT);
		switch(m_status)
		{
			case GS_EXIT:
				g.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
				g.setColor(0);
				g.fillRect(0, 0, SCREEN_WIDTH,  SCREEN_HEIGHT);
				g.setColor(16777215);
				g.drawString("确认退出？", Info.SCREEN_WIDTH/2, (Info.SCREEN_HEIGHT/2) - (Manager.deffonth/2), 17);
				if(m_OkExit != null || m_CancelExit != null){
					g.drawImage(m_OkExit, 0, SCREEN_HEIGHT - m_OkExit.getHeight());
					g.drawImage(m_CancelExit, SCREEN_WIDTH -m_CancelExit.getWidth(), SCREEN_HEIGHT - m_CancelExit.getHeight());
				}
				break;
			case GS_EXITONLINE:
				g.setColor(0);
				g.fillRect(0, 0, SCREEN_WIDTH,  SCREEN_HEIGHT);
				g.setColor(16777215);
				g.drawString("更多精彩游戏",SCREEN_WIDTH/2,(SCREEN_HEIGHT/2) - (Manager.deffonth), 17);
				g.drawString("尽在游戏频道", SCREEN_WIDTH/2,(SCREEN_HEIGHT/2), 17);
			break;
			case GS_CONFORMEXIT:
				g.setColor(0);
				g.fillRect(0, 0, SCREEN_WIDTH,  SCREEN_HEIGHT);
				g.setColor(16777215);
				g.drawString("确认退出？", SCREEN_WIDTH/2,(SCREEN_HEIGHT/2) - (Manager.deffonth/2), 17);
				break;
			case GS_MENU:
				m_ext.paint(g);
			break;
			case GS_SHOWEXITINFO:
			case GS_ONLINEASK:
				g.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
				if(m_WapPic != null) {
					g.setColor(0);
					g.fillRect(0, 0, SCREEN_WIDTH,  SCREEN_HEIGHT);
					// Centres the picture over the space above the text box: the height term
					// reduces to m_textinfo_y, so y = (m_textinfo_y - picture height) / 2.
					g.drawImage(m_WapPic, (SCREEN_WIDTH-m_WapPic.getWidth())/2, ((SCREEN_HEIGHT - (SCREEN_HEIGHT-m_textinfo_y) - m_WapPic.getHeight()))/2, 18);
				}else{
					// Without a picture, the menu scene stays behind a filled, outlined box
					// framing the text.
					m_ext.paint(g);
					g.setColor(Tool.m_GameMenuColor[2]);
					g.fillRect(0, m_textinfo_y-2, SCREEN_WIDTH-1, m_textinfo_h+2);
					g.setColor(16777215);
					g.drawRect(0, m_textinfo_y-2, SCREEN_WIDTH-1, m_textinfo_h+2);
				}
				try{
				m_textinfo.draw(g);
				
				g.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
				// Soft-key boxes are two font widths plus 4 pixels wide; the left one appears only
				// when there is a link to open.
				if(m_LeftText != null){
					Tool.drawRect(g, 0, SCREEN_HEIGHT - Manager.deffonth - 5, 2*Manager.deffontw+4, Manager.deffonth+5, Tool.RectRGB1[1]|0xff000000);
				}
				Tool.drawRect(g, SCREEN_WIDTH-2*Manager.deffontw -4, SCREEN_HEIGHT - Manager.deffonth - 5, 2*Manager.deffontw+4, Manager.deffonth+5, Tool.RectRGB1[1]|0xff000000);
				g.setColor(Tool.m_GameMenuTextColor);
				if(m_LeftText != null){
					Tool.drawString(g, m_LeftText, 2, SCREEN_HEIGHT - Manager.deffonth - 3);
				}
				Tool.drawString(g, "退出", SCREEN_WIDTH-2*Manager.deffontw-2, SCREEN_HEIGHT - Manager.deffonth - 3);
				}catch(Exception e){
					e.printStackTrace();
				}
				
			break;
			// The sound-on image sits bottom-left and sound-off bottom-right, matching the left
			// and right soft keys and the tap areas in pointerPressed.
			case GS_SOUND1:
				g.setColor(0);
				g.fillRect(0, 0, SCREEN_WIDTH,  SCREEN_HEIGHT);
				g.setColor(255, 255, 255);
				drawString(g, SoundStr, (SCREEN_WIDTH - stringWidth(SoundStr))/2, (SCREEN_HEIGHT - Manager.deffonth)/2, 18);
				int y = SCREEN_HEIGHT-Manager.deffonth-4;
				Tool.drawRect(g, 0 , y, 2*Manager.deffontw+4, Manager.deffonth+4, Tool.RectRGB1);
				Tool.drawRect(g, SCREEN_WIDTH-2*Manager.deffontw-4 , y, 2*Manager.deffontw+4, Manager.deffonth+4, Tool.RectRGB1);
				g.setColor(Tool.m_GameMenuTextColor);
				g.drawImage(m_SoundOn, 0, SCREEN_HEIGHT - m_SoundOn.getHeight(), 18);
				g.drawImage(m_SoundOff, SCREEN_WIDTH -m_SoundOff.getWidth(), SCREEN_HEIGHT - m_SoundOff.getHeight(), 18);
				break;
			case GS_ENTERGAME:
				g.setColor(0);
				g.fillRect(0, 0, SCREEN_WIDTH,  SCREEN_HEIGHT);
				// Splash screen; the continue prompt blinks with isFlash, and any tap moves to the
				// menu.
				g.drawImage(m_Back, 0, 0);
				g.drawImage(m_Gamelogo, 250, 10);
				if(isFlash)
				{
					g.drawImage(m_PointContinue, SCREEN_WIDTH-m_PointContinue.getWidth() - 40, SCREEN_HEIGHT- m_PointContinue.getHeight() - 15);
				}
				break;
			case GS_SOUND:
				Tool.drawSoundSetting(g,0,15);
				break;
			}
		}

	public boolean drawMenu(Graphics bufg, Vector menulist)
	{
		int menu1_x = 0;
		int menu1_y = 0;
		// Configured Tool coordinates win when nonzero; otherwise the defaults computed in
		// CreateResource are used.
		bufg.setClip(0,0,Info.SCREEN_WIDTH,Info.SCREEN_HEIGHT);
		if(m_isOldMenuType)
		{
			menu1_x = Tool.m_TitleMenuCurX!=0?Tool.m_TitleMenuCurX:m_defx;
			menu1_y = Tool.m_TitleMenuCurY!=0?Tool.m_TitleMenuCurY:m_defy;
		}
		else
		{
			menu1_x = Tool.m_TitleMenuX!=0?Tool.m_TitleMenuX:m_defx;
			menu1_y = Tool.m_TitleMenuY!=0?Tool.m_TitleMenuY:m_defy;
		}
		switch(menu.menu)
		{
			case MENU_MAIN:
				if(!m_isOldMenuType)
				{
					// Seven strips, each menu_h tall, are cut from row i of menu.png and
					// right-aligned at y = i*(menu_h+10)+20; e.g. menu_h 60 puts strip 2 at y 160.
					for(int i=0;i<7;i++)
					{
						Tool.drawImage(bufg, m_Menu,  Info.SCREEN_WIDTH - m_Menu.getWidth(), (menu_h*i + 20) +i*10 , 0, (menu_h*i), m_Menu.getWidth(), menu_h);
					}
				}
				else
				{
					// Old style draws only the cursor, 120 pixels right of the menu x and one
					// configured row height per selected index below the menu y.
					Resource.getImage("system_9").paint(bufg, 120 + menu1_x, Tool.m_TitleMenuCurH * menu.select + menu1_y);
				}
				break;
			case MENU_SET:
				// Returns false for the save-slot menu, having drawn nothing for it.
				return false;
		}
		return true;
	}

	public boolean drawInfo(Graphics bufg,String info)
	{
		return false;
	}

	public boolean drawMenuItem(Graphics bufg,int index,Object object,int x,int y)
	{
		return false;
	}

	public void menu_control()
	{
		// Menu input is ignored while the script manager's text has not yet allowed control.
		if(Instance.m_instance.smanager.text.canControl())
		{
			int result = menu.update();
			int select = menu.select;
			// 2: an item was entered
			if(result == 2)
			{
				if(menu.menu == MENU_MAIN)
				{
					switch(select)
					{
						case 0:
	                		// New game: show the loading screen and queue script trigger 0.
	                		m_Manager.showLoading(true);
							Instance.m_instance.smanager.appendCommand(new String[]{"trigger", "0"}, false);
							break;
						case 1:
							// Continue loads slot 1; on failure an info message is queued, on
							// success trigger 100. The menu then backs out and mstep is reset.
							if(!Instance.m_instance.smanager.cmdLoad(1))
								Instance.m_instance.smanager.appendCommand(new String[]{"info","无效存档！","30","1"},false);
							else
								Instance.m_instance.smanager.appendCommand(new String[]{"trigger","100"}, false);
							menu.back(1);
							menu.mstep = 0;
							break;
						case 2:
							// Items 2 and 3 open the same help UI, with flags true and false.
							m_Manager.changeActiveHelpUI(true);
						break;
						case 3:
							m_Manager.changeActiveHelpUI(false);
						break;
						default:
							// Index 4 is "5" in both label sets, but index 5 is "6" or "7", so the
							// label string decides the action.
							if(m_MenuStr[select].equals("5"))
							{
								m_status = GS_SOUND;
								// Saves the current volume so cancelling the panel can restore it.
								Tool.m_nSaveVolume = Tool.m_nVolume;
							}
							else if(Tool.m_GoWap && m_MenuStr[select].equals("7")){
								try {
									String url = Midlet.getJadInfo("WAPURL");
									// Falls back to a second JAD key when WAPURL is missing or
									// empty; the app exits afterwards only if the JAD defines
									// WAPEXIT.
									if(url == null || url.length()<=0)
									{
										url = Midlet.getJadInfo("QQGameUrl");
									}
									Midlet.platformRequest(url);
								} catch(Exception e) {
									e.printStackTrace();
								}finally{
									String url = Midlet.getJadInfo("WAPEXIT");
									if(url != null)
										Instance.m_instance.smanager.exit();
								}
							}else if(m_MenuStr[select].equals("6")){
								System.out.println("----------------------open url");
								try{
									// Opens a fixed web page through an Android ACTION_VIEW
									// intent; failures are only logged.
									Uri uri = Uri.parse("http://a.9game.cn/");
									Intent it = new Intent(Intent.ACTION_VIEW, uri);
									Midlet.instance.startActivity(it);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							break;
					}
				 }
				if(menu.menu == MENU_SET)
				{
			        {
			            // Slot numbers start at 1, so select 0 loads slot 1; on failure a message
			            // text is shown and the save menu stays open.
			            if(!Instance.m_instance.smanager.cmdLoad(menu.select+1))
							Instance.m_instance.smanager.cmdText(-1,Tool.m_TextInfo[25], null, true);
						else {
							Instance.m_instance.smanager.appendCommand(new String[]{"trigger", "100"}, false);
			                menu.back(1);
						}
					}
			  }
		   }
		}
	}
	public void pointerPressed(int x,int y)
	{
		switch(m_status)
		{
			case GS_MENU:
				// Hit rows follow drawMenu's layout: row i spans i*menu_h+20+10i to that plus
				// menu_h, exclusive. E.g. menu_h 60 makes row 1 cover 90<y<150. A hit sets the
				// selection and sends the left soft key through the manager.
				if(x > (Info.SCREEN_WIDTH - m_Menu.getWidth()) && x< Info.SCREEN_WIDTH && y > 20 && y < menu_h*1+20)
				{
					menu.select = 0;
					m_Manager.keyPressed(-6);
				}
				if(x > (Info.SCREEN_WIDTH - m_Menu.getWidth()) && x< Info.SCREEN_WIDTH && y > menu_h*1+20+10 && y < (menu_h*1) + (menu_h*1)+20+10)
				{
					menu.select = 1;
					m_Manager.keyPressed(-6);
				}
				if(x > (Info.SCREEN_WIDTH - m_Menu.getWidth()) && x< Info.SCREEN_WIDTH && y > menu_h*2+20+20 && y < (menu_h*2) + (menu_h*1)+20+20)
				{
					menu.select = 2;
					m_Manager.keyPressed(-6);
				}
				if(x > (Info.SCREEN_WIDTH - m_Menu.getWidth()) && x< Info.SCREEN_WIDTH && y > menu_h*3+20+30 && y < (menu_h*3) + (menu_h*1)+20+30)
				{
					menu.select = 3;
					m_Manager.keyPressed(-6);
				}
				if(x > (Info.SCREEN_WIDTH - m_Menu.getWidth()) && x< Info.SCREEN_WIDTH && y > menu_h*4+20+40 && y < (menu_h*4) + (menu_h*1)+20+40)
				{
					menu.select = 4;
					m_Manager.keyPressed(-6);
				}
				if(x > (Info.SCREEN_WIDTH - m_Menu.getWidth()) && x< Info.SCREEN_WIDTH && y > menu_h*5+20+50 && y < (menu_h*5) + (menu_h*1)+20+50)
				{
					menu.select = 5;
					m_Manager.keyPressed(-6);
				}
				if(x > (Info.SCREEN_WIDTH - m_Menu.getWidth()) && x< Info.SCREEN_WIDTH && y > menu_h*6+20+60 && y < (menu_h*6) + (menu_h*1)+20+60)
				{
					// The seventh row switches to the exit confirmation directly instead of
					// sending a key.
					m_status = GS_EXIT;
				}
				break;
			case GS_EXIT:
				// Taps on the OK and Cancel images at the bottom corners are sent as the left and
				// right soft keys.
				if(x > 0 && x< m_OkExit.getWidth() && y > SCREEN_HEIGHT - m_OkExit.getHeight() )
				{
					keyPressed(-6);
				}
				if(x > (SCREEN_WIDTH - m_CancelExit.getWidth()) && y > (SCREEN_HEIGHT - m_CancelExit.getHeight()))
				{
					keyPressed(-7);
				}
				break;
			case GS_SOUND1:
			case GS_SHOWEXITINFO:
				// Both states use the sound images' bounds; after the left-key press, the state is
				// forced to the splash unless it is GS_SHOWEXITINFO.
				if(x > 0 && x< m_SoundOn.getWidth() && y > SCREEN_HEIGHT - m_SoundOn.getHeight() )
				{
					keyPressed(-6);
					if(m_status != GS_SHOWEXITINFO)
						m_status = GS_ENTERGAME;
				}
				if(x > (SCREEN_WIDTH - m_SoundOff.getWidth()) && y >  (SCREEN_HEIGHT - m_SoundOff.getHeight()))
				{
					keyPressed(-7);
					m_status = GS_ENTERGAME;
				}
				break;
			case GS_SOUND:
				// Taps on the left and right arrows of Tool's sound panel step the volume; the
				// 38x22 OK and Cancel boxes send confirm and cancel.
				if(x > (Tool.X_SOUNDPANNEL + 5) && x < (Tool.X_SOUNDPANNEL + 5 + Manager.deffontw+15) &&
					y > (Tool.Y_SOUNDPANNEL + Manager.deffonth - 40) && y < (Tool.Y_SOUNDPANNEL + (Manager.deffonth)*2))
				{
					keyPressed(21);
				}

				if(x > (Tool.X_SOUNDPANNEL + Tool.W_SOUNDPANNEL - 5 - Manager.deffontw-15) && x < (Tool.X_SOUNDPANNEL + Tool.W_SOUNDPANNEL ) &&
					(y > Tool.Y_SOUNDPANNEL + Manager.deffonth - 40) && y < Tool.Y_SOUNDPANNEL + Manager.deffonth*2)
				{
					keyPressed(22);
				}
				if(x > Tool.X_SOUND_OK  && x < Tool.X_SOUND_OK + 38 && (y > Tool.Y_SOUND_OK ) && (y < Tool.Y_SOUND_OK + 22))
				{
					keyPressed(-6);
				}
				if(x > Tool.X_SOUND_CANCEL  && x < Tool.X_SOUND_CANCEL + 38 && (y > Tool.Y_SOUND_CANCEL ) && (y < Tool.Y_SOUND_CANCEL + 22))
				{
					keyPressed(-7);
				}
				break;
			case GS_ENTERGAME:
				// Any tap inside the screen leaves the splash for the main menu.
				if(x > 0 && x< SCREEN_WIDTH && y > 0 && y < SCREEN_HEIGHT )
				{
					m_status = GS_MENU;
				}
				break;
		}
	}
}
