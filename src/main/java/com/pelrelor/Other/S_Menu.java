/*
 * Drives an in-game menu with several pages: a top menu, upgrades for the lead character's
 * equipment and skills, binding of back-list characters into the party, the same upgrades for
 * back-list characters, a goods bag for using and selling, a commodity list, and save, load, sound
 * and exit options. keyPressed makes nearly all state changes: it sets m_State, switches
 * m_UserFaceAni to the page's animation, refills the shared m_ObjectVec list, moves the cursor
 * fields, and edits the party, money, skills and equipment held by Instance.m_instance.smanager.
 * Process only advances the cursor and marker animations of the current page. paint redraws
 * everything from those fields each frame, choosing the layout by the background's current
 * animation rather than by m_State. Messages and multi-step dialogs are queued as script commands,
 * keys are ignored while any are pending, and pointerPressed turns taps on the sound panel into
 * key codes.
 */
package com.pelrelor.Other;

import android.util.Log;

import com.game.Engine.Framework;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;
import com.game.Engine.Midlet;

import java.util.Vector;

/**
 * Full-screen menu. The current animation of m_UserFaceAni selects which page is shown. Every
 * element is placed at m_UIReferencePos plus a reference point or collision box of that
 * animation's current frame. Moving an element therefore means changing the animation data, not
 * this class.
 * <p>
 * Assets are loaded in CreateResource and dropped in ReleaseResource, which expects each
 * animation created there to be non-null. Key input and pointer presses are handled per menu
 * state, including the item, soul and volume screens.
 */
public class S_Menu extends Framework 
{
	/**
	 * COLOR_ITEMCOLOR colours the rows of every list and COLOR_DESCRIPT the item description text
	 * in the bag; both hold the same value, so changing one changes only its own text.
	 */
	private static final int COLOR_DESCRIPT = 0x00ffffff; 
	private static final int COLOR_ITEMCOLOR = 0x00ffffff;
	private static final int COLOR_RECORD = 0x00ffffff;		
	/**
	 * Number of equal-width icon cells laid side by side in the m_IconImg strip; the commodity
	 * page divides the strip width by this to get one icon's width and offset.
	 */
	private static final byte ITEMICONCOUNT = 15;
	private static final byte ITEMTYPECOUNT = 3;
	private static final byte JIANGE = 20;	
	private static final byte MENUCOUNT = 5;
	private static final byte SYSTEMCOUNT = 4;
	private static final int RECORDCOUNT = 3;

	/**
	 * State codes kept in m_State. keyPressed dispatches on them; paint and Process do not, apart
	 * from GS_EXIT, which makes paint cover the current page with a confirmation screen.
	 */
	public static final byte GS_SELECTMENU	= 0;
	public static final byte GS_CHEAT	    = 1;
	public static final byte GS_OWNUP	    = 2;
	public static final byte GS_SOULUP      = 3;
	public static final byte GS_BAG         = 4;
	public static final byte GS_SYSTEM      = 5;
	public static final byte GS_SETTING     = 6;
	public static final byte GS_EXIT      = 10;
	
	/**
	 * SMS_MONEY is passed as the message argument of the "sendmsg" script command queued when a
	 * soul upgrade lacks money, and SMSMONEY is the amount the follow-up "money" command adds.
	 */
	private static final byte SMS_MONEY = 21;
	private static final int SMSMONEY = 100000;

	public static final byte SHOWCOMMODITYCOUNT = 7;	
	public static final byte MAXCOMMODITYCOUNT = 20;	
	/**
	 * Entries parsed in keyPressed when the commodity page opens; each element is a String[4] of
	 * icon, quality, name and cost, and m_commoditycount counts how many were appended.
	 */
	public Vector m_commodity = new Vector();
	public byte m_commoditycount = 0;
	
	/**
	 * Animation numbers of m_UserFaceAni, one per page as keyPressed sets them: 0 top menu, 1 lead
	 * upgrade, 2 soul binding, 3 soul upgrade, 4 bag, 5 system, 6 sound settings, 7 commodity
	 * list.
	 */
	public static final byte UI_ANI_0 = 0;
	public static final byte UI_ANI_1	   = 1;
	public static final byte UI_ANI_2 	   = 2;
	public static final byte UI_ANI_3 	   = 3;
	public static final byte UI_ANI_4 	   = 4;
	public static final byte UI_ANI_5 	   = 5;
	public static final byte UI_ANI_6 	   = 6;
	public static final byte UI_ANI_7 	   = 7;
	/**
	 * Current menu state, one of the GS_ codes; CreateResource resets it to GS_SELECTMENU each
	 * time the menu is loaded.
	 */
	public byte m_State = GS_SELECTMENU;

	/**
	 * Screen centre; every page element is drawn at this point plus an offset read from the
	 * background animation's current frame.
	 */
	private int m_UIReferencePosX = Info.SCREEN_WIDTH / 2;
	private int m_UIReferencePosY = Info.SCREEN_HEIGHT / 2;
		
	/**
	 * m_SelectMenu is the top-menu row (0..4) and, on the system page, the system row (0..3);
	 * entering and leaving the system page resets it to 0 because the two uses share the field.
	 */
	private int m_SelectMenu = 0;
	/**
	 * m_SelectPlayer is reused: a party slot 0..1 while choosing where to bind, a back-list index
	 * 0..9 in the soul screens, and the party member receiving an item in the bag.
	 */
	private int m_SelectPlayer = 0;
	/**
	 * m_SelectItemType is the tab on pages that have tabs: 0..1 on the lead upgrade page and 0..2
	 * on the soul and bag pages; paint also uses it to place the tab cursor.
	 */
	private int m_SelectItemType = 0;	
	/**
	 * -1 while the soul binding page is choosing a party slot; otherwise the chosen slot (0 or 1),
	 * and m_SelectPlayer then walks the back list instead.
	 */
	private int m_SelectBangInSoul = -1;
	/**
	 * List scrolling: m_ItemShowIndex is the first entry drawn and m_SmallCursorPos the cursor row
	 * inside the visible box, so the selected entry is m_ItemShowIndex + m_SmallCursorPos
	 * throughout this class.
	 */
	public int m_ItemShowIndex = 0;	
	public int m_SmallCursorPos = 0;
	
	/**
	 * Entry picked with confirm on a list; while it is non-null, keys act on it (upgrade, use,
	 * choose target) instead of moving the list cursor, and paint hides the list cursor.
	 */
	private Item m_UseItem = null;
	
	public Animation m_UserFaceAni = null;
	/**
	 * m_BigCursor marks characters and m_SmallCursor marks rows and tabs; Process advances each
	 * only on pages where paint draws it.
	 */
	private Animation m_BigCursor = null;
	private Animation m_SmallCursor = null;

	/**
	 * m_ActorHead[i] is the head of party member i of playerarray and m_BKActorHead[k] that of
	 * back-list member k; the sizes assume at most three party members and ten back-list members.
	 */
	private Animation m_ActorHead[] = new Animation[3];
	private Animation m_BKActorHead[] = new Animation[10];
	
	/**
	 * Fire markers drawn beside a character: blue when its position in the back list is above 4
	 * (or it is absent from a list longer than five), red otherwise; the green arrow separates
	 * current and next-level values.
	 */
	private Animation m_BlueFire = null;
	private Animation m_RedFire = null;
	private Animation m_GreenArrow = null;
	
	/**
	 * m_HpMpNumber and m_MoneyNumber load the same file but are sliced differently by the number
	 * drawing calls, as 11 glyphs (width / 11) and 10 glyphs (width / 10) respectively.
	 */
	private Image m_HpBar = null;
	private Image m_MpBar = null;
	private Image m_HpMpBoard = null;
	private Image m_IconImg = null;
	private Image m_HpMpNumber = null;
	private Image m_MoneyNumber = null;
	private Image	m_ExpBar = null;
	private Image	m_ExpBoard = null;
	private Image	m_Cursor = null;
	
	/**
	 * List shared by all list pages; keyPressed refills it for the current page and tab and paint
	 * reads it, so its contents belong to whichever page filled it last.
	 */
	private Vector m_ObjectVec = null;
	
	/**
	 * Back-list character whose equipment or skills are being upgraded on the soul upgrade page;
	 * null while that page is still choosing a character.
	 */
	private Character m_CharaUp = null;
	
	/**
	 * Vertical scroll offset of the bag's item description; paint advances it each frame and
	 * keyPressed sets it to -20 after a cursor move, so the text restarts 20 pixels below the top
	 * of its box.
	 */
	private int m_InfoY = 0;

	/**
	 * Track index and loop argument passed back to the sound player whenever a volume change
	 * unmutes it.
	 */
	int sound_index = 0;
	int sound_loop = -1;

	/**
	 * Loads every asset and head animation and resets the menu to the top page; an exception is
	 * printed and stops loading at that point, leaving the remaining fields as they were.
	 */
	public void CreateResource() {
		try {
			m_State = GS_SELECTMENU;
			m_SelectPlayer = 0;
			m_SelectMenu = 0;

			m_UserFaceAni = new Animation("/system/ani/4.sp2", "/system/ani/4", true);
			
			m_BigCursor = new Animation("/system/ani/1.sp2", "/system/ani/1", true);
			m_SmallCursor = new Animation("/system/ani/2.sp2", "/system/ani/2", true);
			
		m_BlueFire = new Animation("/system/ani/6.sp2", "/system/ani/6", true);
		m_RedFire = new Animation("/system/ani/7.sp2", "/system/ani/7", true);
		m_GreenArrow = new Animation("/system/ani/8.sp2", "/system/ani/8", true);
	
		// The top menu is the first page shown; keyPressed switches to the other animations from
		// here.
		m_UserFaceAni.SetAnimation(UI_ANI_0);
	
			m_HpBar = Image.createImage("/system/100.png");
			m_MpBar = Image.createImage("/system/101.png");
			m_HpMpNumber = Image.createImage("/system/102.png");
			m_MoneyNumber = Image.createImage("/system/102.png"); 
			m_IconImg = Image.createImage("/system/10.png");
			m_HpMpBoard = Image.createImage("/system/99.png");
			m_ExpBar = Image.createImage("/system/108.png");
			m_ExpBoard = Image.createImage("/system/107.png");
			m_Cursor = Image.createImage("/system/13.png");
			
			String index = "";
			
			// head animations for the active party, then for the reserve members
			for (int i=0; i<Instance.m_instance.smanager.playerarray.size(); i++)
			{
				// Head files are named after the character's imagename, so each member needs
				// /system/ani/3_<imagename>.sp2. Heads use animation 2 everywhere except the bag,
				// which switches the lead's head to 1 and back to 2 when it is left.
				index = ((Character)Instance.m_instance.smanager.playerarray.elementAt(i)).imagename; 
				m_ActorHead[i] = new Animation("/system/ani/3_" + index + ".sp2", "/system/ani/3_" + index, true);
				m_ActorHead[i].SetAnimation(2);
			}
			for (int i=0; i<Instance.m_instance.smanager.backplayerarray.size(); i++)
			{
				index = ((Character)Instance.m_instance.smanager.backplayerarray.elementAt(i)).imagename; 
				m_BKActorHead[i] = new Animation("/system/ani/3_" + index + ".sp2", "/system/ani/3_" + index, true);
				m_BKActorHead[i].SetAnimation(2);
			}
		
			// Starts empty; each list page fills it when it is opened.
			m_ObjectVec = new Vector();
			} catch (Exception e) {e.printStackTrace();}
		
	}

	/**
	 * Releases what CreateResource loaded. Heads are released only for indices below the current
	 * party and back-list sizes, and an exception while releasing them prints a message and leaves
	 * the remaining heads as they are.
	 */
	public void ReleaseResource() {
		
	m_UserFaceAni.Release();
	m_UserFaceAni = null;

	m_BigCursor.Release();
	m_BigCursor = null;
	m_SmallCursor.Release();
	m_SmallCursor = null;
	
	m_GreenArrow.Release();
	m_GreenArrow = null;
	m_RedFire.Release();
	m_RedFire = null;
	m_BlueFire.Release();
	m_BlueFire = null;

	// Images get no release call; only their references are dropped.
	m_Cursor = null;

		m_HpBar = null;
		m_MpBar = null;
		m_HpMpNumber = null;
		m_MoneyNumber = null;
		m_IconImg = null;
		m_HpMpBoard = null;
		m_ExpBar = null;
		m_ExpBoard = null;
		
		m_ObjectVec = null;
	
		try
		{
			for (int i=0; i<Instance.m_instance.smanager.playerarray.size(); i++)
			{
				if(m_ActorHead[i] != null)
				{
					m_ActorHead[i].Release();
					m_ActorHead[i]=null;
				}
			}		
			for (int i=0; i<Instance.m_instance.smanager.backplayerarray.size(); i++)
			{
				if(m_BKActorHead[i] != null)
				{
					m_BKActorHead[i].Release();
					m_BKActorHead[i]=null;
				}
			}	
		} catch (Exception e) {System.out.println("头像卸载出错");}
	}

	/**
	 * Advances the animations visible on the current page once per frame; which ones run depends
	 * only on the background's current animation. The bag advances the big cursor only while an
	 * item is chosen, because that is the only time paint draws it there.
	 */
	@Override
	public void Process() {
		switch (m_State) {
		default:
			switch (m_UserFaceAni.getCurrentAni()) {
			case UI_ANI_0:
				m_SmallCursor.Update();
				m_BlueFire.Update();
				m_RedFire.Update();
				break;
			case UI_ANI_1:
				m_SmallCursor.Update();
				m_BlueFire.Update();
				m_RedFire.Update();
				m_GreenArrow.Update();
				break;
			case UI_ANI_2:
				m_BlueFire.Update();
				m_RedFire.Update();
				m_BigCursor.Update();
				m_SmallCursor.Update();
				break;
			case UI_ANI_3:
				m_SmallCursor.Update();
				m_BigCursor.Update();
				m_BlueFire.Update();
				m_RedFire.Update();
				m_GreenArrow.Update();
				break;
			case UI_ANI_4:
				m_SmallCursor.Update();
				if(m_UseItem!=null)
				{
					m_BigCursor.Update();
				}
				break;
			case UI_ANI_5:
				m_SmallCursor.Update();
				m_BlueFire.Update();
				m_RedFire.Update();
				break;
			case UI_ANI_6:
				m_SmallCursor.Update();
				break;
			case UI_ANI_7:
				m_SmallCursor.Update();
				break;

			default:
				break;
			}

			break;
		}
	}

	/**
	 * Redraws the whole screen every frame: clears it to black, draws the background animation,
	 * then the current page's contents, then the exit confirmation if m_State asks for it.
	 */
	@Override
	public void paint(Graphics g) {
		Character tempcharacter = null;

		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		// Every page starts from the background; the positions below read reference points of this
		// same frame, so page art and element positions change together.
		m_UserFaceAni.DrawAnimation(g, this.m_UIReferencePosX, this.m_UIReferencePosY);

		// m_State has only a default case here; the page is picked by the background animation,
		// and the state matters only for the exit overlay after the inner switch.
		switch (m_State) {
		default:
			Character iter = null;

			switch (m_UserFaceAni.getCurrentAni()) {
			// Top menu: money at reference point 4 and the menu cursor at point 5 plus
			// m_SelectMenu, so the five menu rows use points 5 to 9 of the frame.
			case UI_ANI_0:
				Tool.DrawNumber(g, this.m_MoneyNumber, Instance.m_instance.smanager.money,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										4),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										4),
						this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(), 18);

				m_SmallCursor.DrawAnimation(
						g,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										5 + m_SelectMenu),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										5 + m_SelectMenu));
				
				
				// Party members after the lead get their heads at point j - 1, so member 1 sits at
				// point 0 and member 2 at point 1; the lead's head is not drawn on this page.
				for(int j = 1;j<Instance.m_instance.smanager.playerarray.size();++j)
				{
					m_ActorHead[j].DrawAnimation(
						g,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										j - 1),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										j - 1));
				}
				
				// Marker for party member 1: the loop leaves i at its back-list index, or at the
				// list size when it is absent. With a ten-entry back list, a member found at index
				// 7 gets the blue fire and one at index 3 the red fire; an absent member gets blue
				// only if the list has more than five entries.
				if(Instance.m_instance.smanager.playerarray.size()>1)
				{
					tempcharacter = (Character)Instance.m_instance.smanager.playerarray.elementAt(1);
					
					int i =0;
					for(;i<Instance.m_instance.smanager.backplayerarray.size();i++)
					{
						if(tempcharacter.equals(Instance.m_instance.smanager.backplayerarray.elementAt(i)))
							break;
					}
					
					if(i>4)
					{

						m_BlueFire.DrawAnimation(
							g,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(
											m_UserFaceAni.getSequenceFrame(), 2),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(
											m_UserFaceAni.getSequenceFrame(), 2));					
					}
					else
					{
						m_RedFire.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(
												m_UserFaceAni.getSequenceFrame(), 2),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 2));
					}
				}
				
				
				// The same marker test for party member 2, drawn at point 3 instead of 2.
				if(Instance.m_instance.smanager.playerarray.size()>2)
				{
					tempcharacter = (Character)Instance.m_instance.smanager.playerarray.elementAt(2);
					
					int i =0;
					for(;i<Instance.m_instance.smanager.backplayerarray.size();i++)
					{
						if(tempcharacter.equals(Instance.m_instance.smanager.backplayerarray.elementAt(i)))
							break;
					}
					if(i>4)
					{
						m_BlueFire.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(
												m_UserFaceAni.getSequenceFrame(), 3),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 3));					
					}
					else
					{
						m_RedFire.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(
												m_UserFaceAni.getSequenceFrame(), 3),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 3));
					}
							
				}

				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

				break;
			// The braces keep this page's character local apart from the one declared in the bag
			// case, since all cases of a switch share one scope.
			case UI_ANI_1: {
				Character character = (Character) Instance.m_instance.smanager.playerarray.elementAt(0);

				// The local names give each getter's meaning here; maxexp is Info._Exp indexed by
				// the value of get(0, 0), which is also shown as the level below.
				int hp = character.get(2, 3);
				int hpnow = character.get(3, 0);
				int mp = character.get(4, 3);
				int mpnow = character.get(5, 0);
				int maxexp = Info._Exp[character.get(0, 0)];
				int exp = character.get(1, 0);

				// Bar widths in pixels: the ratio is first truncated to a whole percent, then
				// scales the bar image. With hpnow 45, hp 120 and an 80-pixel bar, 4500 / 120 = 37
				// percent and 37 * 80 / 100 = 29 pixels.
				int hpbasex = hpnow * 100 / hp * this.m_HpBar.getWidth() / 100;
				int mpbasex = mpnow * 100 / mp * this.m_MpBar.getWidth() / 100;
				int expbasex = exp * 100 / maxexp * this.m_ExpBar.getWidth() / 100;

				// The lead's head goes at point 0; the other party heads go at points 12 and 13 (1
				// + k + 10 for k = 1 and 2).
				this.m_ActorHead[0]
						.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(
												m_UserFaceAni.getSequenceFrame(), 0),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 0));
				
				for(int k = 1;k<Instance.m_instance.smanager.playerarray.size();++k)
				{
					this.m_ActorHead[k].DrawAnimation(
						g,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										1+k+10),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										1+k+10));
				}
				
				
				// Level number at point 1, using the 11-glyph slicing of the HP/MP digit strip.
				Tool.DrawNumber(
						g,
						this.m_HpMpNumber,
						character.get(0, 0),
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										1),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										1), this.m_HpMpNumber.getWidth() / 11,
						this.m_HpMpNumber.getHeight(),
						18);

				// Two bar frames at points 5 and 6 and the experience frame at point 7 are drawn
				// before the bars so the bars appear on top of them.
				g.drawImage(
						this.m_HpMpBoard,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										5),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										5), 18);
				g.drawImage(
						this.m_HpMpBoard,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										6),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										6), 18);
				g.drawImage(
						this.m_ExpBoard,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										7),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										7), 18);

				// Each bar image is drawn whole but clipped to the computed width, so only the
				// filled part shows; the next setClip replaces this clip.
				g.setClip(this.m_UIReferencePosX
						+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
								5),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(
										m_UserFaceAni.getSequenceFrame(), 5), hpbasex,
						this.m_HpBar.getHeight());

				g.drawImage(
						this.m_HpBar,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										5),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										5), 18);

				g.setClip(this.m_UIReferencePosX
						+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
								6),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(
										m_UserFaceAni.getSequenceFrame(), 6), mpbasex,
						this.m_MpBar.getHeight());
				g.drawImage(
						this.m_MpBar,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										6),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										6), 18);

				g.setClip(this.m_UIReferencePosX
						+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
								7),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(
										m_UserFaceAni.getSequenceFrame(), 7), expbasex,
						this.m_ExpBar.getHeight());
				g.drawImage(
						this.m_ExpBar,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										7),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										7), 18);

				
				// Current/maximum pairs for HP, MP and experience at points 2, 3 and 4.
				Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, hpnow, hp,
                        this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 2),
                        this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 2), this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());

                Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, mpnow, mp,
                        this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 3),
                        this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 3),this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());
				

				Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, exp, maxexp,
                        this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 4),
                        this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 4), this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());

				// Four attribute figures at points 8 to 11, each the sum of the character's get(n,
				// 0) and get(n, 3) for n = 6 to 9.
				Tool.DrawNumber(
						g,
						this.m_HpMpNumber,
						character.get(6, 0)
								+ character.get(6, 3),
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										8),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										8), this.m_HpMpNumber.getWidth() / 11,
						this.m_HpMpNumber.getHeight(),
						18);
				

				Tool.DrawNumber(
						g,
						this.m_HpMpNumber,
						character.get(7, 0)
								+ character.get(7, 3),
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										9),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										9), this.m_HpMpNumber.getWidth() / 11,
						this.m_HpMpNumber.getHeight(),
						18);
				

				Tool.DrawNumber(
						g,
						this.m_HpMpNumber,
						(character.get(8, 0)
								+ character.get(8, 3)),
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										10),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										10), this.m_HpMpNumber.getWidth() / 11,
						this.m_HpMpNumber.getHeight(),
						18);
				

				Tool.DrawNumber(
						g,
						this.m_HpMpNumber,
						(character.get(9, 0) +
								character.get(9, 3)),
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										11),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										11), this.m_HpMpNumber.getWidth() / 11,
						this.m_HpMpNumber.getHeight(),
						18);

				// Money again, at point 26 on this page.
				Tool.DrawNumber(g, this.m_MoneyNumber, Instance.m_instance.smanager.money,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										26),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										26),
						this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(), 18);

				// Fire markers for party members 1 and 2 at points 14 and 15, chosen by the same
				// back-list index test as on the top menu.
				if(Instance.m_instance.smanager.playerarray.size()>1)
				{
					tempcharacter = (Character)Instance.m_instance.smanager.playerarray.elementAt(1);
					
					int i =0;
					for(;i<Instance.m_instance.smanager.backplayerarray.size();i++)
					{
						if(tempcharacter.equals(Instance.m_instance.smanager.backplayerarray.elementAt(i)))
							break;
					}
					
					if(i>4)
					{
						m_BlueFire.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(
												m_UserFaceAni.getSequenceFrame(), 14),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 14));
					}
					else
					{
						m_RedFire.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(
												m_UserFaceAni.getSequenceFrame(), 14),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 14));
					}
				}
				
				
				if(Instance.m_instance.smanager.playerarray.size()>2)
				{
					tempcharacter = (Character)Instance.m_instance.smanager.playerarray.elementAt(2);
					
					int i =0;
					for(;i<Instance.m_instance.smanager.backplayerarray.size();i++)
					{
						if(tempcharacter.equals(Instance.m_instance.smanager.backplayerarray.elementAt(i)))
							break;
					}
					if(i>4)
					{
						m_BlueFire.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(
												m_UserFaceAni.getSequenceFrame(), 15),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 15));					
					}
					else
					{
						m_RedFire.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(
												m_UserFaceAni.getSequenceFrame(), 15),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 15));
					}
							
				}
				
				
				
				// Tab cursor at point 16 plus the tab, so the equipment and skill tabs sit at
				// points 16 and 17.
				m_SmallCursor.DrawAnimation(
						g,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										16 + m_SelectItemType),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										16 + m_SelectItemType));

				// With nothing listed, the rest of the page, which reads the selected entry, is
				// skipped.
				if (m_ObjectVec.size() == 0)
					break;

				// Collision box 0 of the frame is the list area; rows are 20 pixels apart starting
				// at its top edge.
				int rx = this.m_UIReferencePosX
						+ m_UserFaceAni.getCollidesX(m_UserFaceAni.getSequenceFrame(), 0), ry = this.m_UIReferencePosY
						+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0), rw = m_UserFaceAni
						.getCollidesWidth(m_UserFaceAni.getSequenceFrame(), 0), rh = m_UserFaceAni
						.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);

				g.setColor(COLOR_ITEMCOLOR);

				g.setClip(rx, ry, rw, rh);

				// Entries are drawn from the first shown one to the end of the list or the first
				// null; the clip hides rows that fall below the box.
				for (int i = m_ItemShowIndex; i < m_ObjectVec.size() && m_ObjectVec.elementAt(i) != null; i++) {
					g.drawString(((Item) m_ObjectVec.elementAt(i)).name, rx, ry, 18);
					ry += 20;
				}

				g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);

				// ry was advanced while drawing rows, so it is reset to the box top before placing
				// the cursor 10 pixels into its 20-pixel row.
				ry = this.m_UIReferencePosY
						+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0);

				if (this.m_UseItem == null) {
					m_SmallCursor.DrawAnimation(g, rx, ry + m_SmallCursorPos * 20 + 10);
				}

				// The last values of apply describe the selected entry's upgrade: apply[len - 4]
				// current level, apply[len - 3] maximum level, apply[len - 2] the id of the next
				// item and apply[len - 1] the cost; needlevel is apply[len' - 5] of that next
				// item. For an apply of length 12 these are indexes 8, 9, 10 and 11.
				Item item = (Item) m_ObjectVec.elementAt(m_SmallCursorPos + m_ItemShowIndex);

				int needlevel = Resource.getItem(item.apply[item.apply.length - 2]).apply[Resource
						.getItem(item.apply[item.apply.length - 2]).apply.length - 5];
				int nowlevel = item.apply[item.apply.length - 4];
				int maxlevel = item.apply[item.apply.length - 3];
				int nextid = item.apply[item.apply.length - 2];
				int nextmoney = item.apply[item.apply.length - 1];

				// Next item's name at point 19, "now/max" level at point 20, required level at
				// point 27 and cost at point 25.
				g.drawString(Resource.getItem(nextid).name, m_UIReferencePosX
						+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 19),
						m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 19),
						18);
				g.drawString(nowlevel + "/" + maxlevel,
						m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 20),
						m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 20),
						18);
				Tool.DrawNumber(g, this.m_MoneyNumber, needlevel,
						m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										27),
						m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										27),
						this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
						20);
				Tool.DrawNumber(g, this.m_MoneyNumber, nextmoney,
						m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										25),
						m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										25),
						this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
						20);

				// Once an entry is chosen, the small cursor moves from the list to point 18.
				if (this.m_UseItem != null) {
					m_SmallCursor.DrawAnimation(
							g,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											18),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											18));
				}

				// Items of kind 20..29 show two rows: apply[2] and the negated apply[3], each
				// beside the value the next item holds at the same index.
				if (item.kind >= 20 && item.kind < 30) {
					int[] value = new int[4];
					value[0] = -1;
					value[1] = -1;
					value[2] = -1;
					value[3] = -1;

					int[] valuenext = new int[4];
					valuenext[0] = -1;
					valuenext[1] = -1;
					valuenext[2] = -1;
					valuenext[3] = -1;

					String name[] = new String[2];
					name[0] = "消耗";
					name[1] = "能量";

					value[0] = item.apply[2];
					valuenext[0] = Resource.getItem(item.apply[item.apply.length - 2]).apply[2];

					value[1] = -item.apply[3];
					valuenext[1] = -Resource.getItem(item.apply[item.apply.length - 2]).apply[3];

					// Rows stop at the first -1, so only the two filled slots print; row i is 20 *
					// i pixels below points 21 to 24, which hold the label, current value, arrow
					// and next value.
					for (int i = 0; i < value.length && value[i] != -1; i++) {
						g.drawString(
								name[i],
								this.m_UIReferencePosX
										+ m_UserFaceAni
												.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
														21), this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 21) + i * 20, 18);
						Tool.DrawNumber(
								g,
								this.m_MoneyNumber,
								value[i],
								this.m_UIReferencePosX
										+ m_UserFaceAni
												.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
														22), this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 22) + i * 20,
								this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
								20);
						this.m_GreenArrow
								.DrawAnimation(
										g,
										this.m_UIReferencePosX
												+ m_UserFaceAni
														.getFrameRefrencePointX(
																m_UserFaceAni.getSequenceFrame(), 23),
										this.m_UIReferencePosY
												+ m_UserFaceAni
														.getFrameRefrencePointY(
																m_UserFaceAni.getSequenceFrame(), 23)
												+ i * 20);
						Tool.DrawNumber(
								g,
								this.m_MoneyNumber,
								valuenext[i],
								this.m_UIReferencePosX
										+ m_UserFaceAni
												.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
														24), this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 24) + i * 20,
								this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
								18);
					}
					// Leaves the page case so the kind 10..19 block below does not also run.
					break;
				}
				// Items of kind 10..19 list stat lines stored three values apart from apply[2];
				// each line uses the first of its three values as a label index and the second as
				// the amount.
				if (item.kind >= 10 && item.kind < 20) {

					int[] value = new int[6];
					value[0] = -1;
					value[1] = -1;
					value[2] = -1;
					value[3] = -1;
					value[4] = -1;
					value[5] = -1;

					int[] valuenext = new int[6];
					valuenext[0] = -1;
					valuenext[1] = -1;
					valuenext[2] = -1;
					valuenext[3] = -1;
					valuenext[4] = -1;
					valuenext[5] = -1;

					int[] kind = new int[6];
					kind[0] = -1;
					kind[1] = -1;
					kind[2] = -1;
					kind[3] = -1;
					kind[4] = -1;
					kind[5] = -1;

					// Labels indexed by the stat code read from apply; codes with an empty entry
					// print nothing.
					String name[] = new String[10];
					name[0] = "";
					name[1] = "";
					name[2] = "体力";
					name[3] = "";
					name[4] = "真气";
					name[5] = "";
					name[6] = "攻击";
					name[7] = "防御";
					name[8] = "内力";
					name[9] = "根骨";

					// len bounds the walk over the stat lines. With apply length 13, len is 6, so
					// i takes 0 and 3 and reads labels at apply[2] and apply[5] and amounts at
					// apply[3] and apply[6].
					int len = item.apply.length - 7;

					for (int i = 0; i < len; i += 3) {
						kind[i / 3] = item.apply[i + 2];
						value[i / 3] = item.apply[i + 2 + 1];
						// Next-level amounts are read from the same positions in the next item's
						// apply array.
						valuenext[i / 3] = Resource.getItem(item.apply[item.apply.length - 2]).apply[i
								+ 2 + 1];
					}

					for (int i = 0; i < value.length && value[i] != -1; i++) {
						g.drawString(
								name[kind[i]],
								this.m_UIReferencePosX
										+ m_UserFaceAni
												.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
														21), this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 21) + i * 20, 18);
						Tool.DrawNumber(
								g,
								this.m_MoneyNumber,
								value[i],
								this.m_UIReferencePosX
										+ m_UserFaceAni
												.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
														22), this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 22) + i * 20,
								this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
								20);
						this.m_GreenArrow
								.DrawAnimation(
										g,
										this.m_UIReferencePosX
												+ m_UserFaceAni
														.getFrameRefrencePointX(
																m_UserFaceAni.getSequenceFrame(), 23),
										this.m_UIReferencePosY
												+ m_UserFaceAni
														.getFrameRefrencePointY(
																m_UserFaceAni.getSequenceFrame(), 23)
												+ i * 20);
						Tool.DrawNumber(
								g,
								this.m_MoneyNumber,
								valuenext[i],
								this.m_UIReferencePosX
										+ m_UserFaceAni
												.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
														24), this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 24) + i * 20,
								this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
								18);
					}
				}
				break;
			}

			// Soul binding page. While m_SelectBangInSoul is -1 the big cursor walks party slots
			// at points 1 and 2 and the panel shows party member m_SelectPlayer + 1; afterwards it
			// walks back-list heads at points 16 to 25 and shows back-list member m_SelectPlayer.
			case UI_ANI_2:
				m_SmallCursor.DrawAnimation(g, m_UIReferencePosX
						+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
								0), m_UIReferencePosY
						+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
								0));
				
				if(m_SelectBangInSoul==-1)
				{
					m_BigCursor.DrawAnimation(g, m_UIReferencePosX
						+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
								m_SelectPlayer+1), m_UIReferencePosY
						+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
								m_SelectPlayer+1));
					
					
					// iter stays null when the index is past the list, and a null iter hides the
					// whole details panel below.
					if(m_SelectPlayer+1<Instance.m_instance.smanager.playerarray.size())
						iter = (Character)Instance.m_instance.smanager.playerarray.elementAt(m_SelectPlayer+1);
				}

				if(m_SelectBangInSoul!=-1)
				{
					m_BigCursor.DrawAnimation(g, m_UIReferencePosX
						+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
								m_SelectPlayer+16), m_UIReferencePosY
						+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
								m_SelectPlayer+16));
					
					if(m_SelectPlayer<Instance.m_instance.smanager.backplayerarray.size())
						iter = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer);
					
				}
				
				// Party heads 1 and 2 at points 1 and 2, under the party-slot cursor positions.
				for(int k = 1;k<Instance.m_instance.smanager.playerarray.size();++k)
				{
					this.m_ActorHead[k].DrawAnimation(
						g,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										k),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										k));
				}					
				
					Tool.DrawNumber(g, m_MoneyNumber, Instance.m_instance.smanager.money,
							this.m_UIReferencePosX
							+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 27),
							this.m_UIReferencePosY
							+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 27),
							this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
							18);
					
					// Back-list heads are drawn only where the m_OpenSoul entry for that index is
					// non-zero and the head was loaded.
					for(int k = 0;k<this.m_BKActorHead.length;k++)
					{
						if(Instance.m_instance.smanager.m_OpenSoul[k]!=0&&this.m_BKActorHead[k]!=null)
						{
							this.m_BKActorHead[k].DrawAnimation(
									g,
									this.m_UIReferencePosX
											+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
													k+16),
									this.m_UIReferencePosY
											+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
													k+16));
						}
					}
					
					
				// The open-slot test applies to the back list only; a party member is shown as is.
				if(iter!=null&&(m_SelectBangInSoul==-1||Instance.m_instance.smanager.m_OpenSoul[this.m_SelectPlayer]!=0))
				{
					// Same bar computations as the lead upgrade page, for the selected character.
					int hp = iter.get(2, 3);
					int hpnow = iter.get(3, 0);
					int mp = iter.get(4, 3);
					int mpnow = iter.get(5, 0);
					int maxexp = Info._Exp[iter.get(0, 0)];
					int exp = iter.get(1, 0);

					int hpbasex = hpnow * 100 / hp * this.m_HpBar.getWidth() / 100;
					int mpbasex = mpnow * 100 / mp * this.m_MpBar.getWidth() / 100;
					int expbasex = exp * 100 / maxexp * this.m_ExpBar.getWidth() / 100;

					g.setClip(0,0, SCREEN_WIDTH, SCREEN_HEIGHT);
					g.setColor(0xffffff);
					
					// The name is drawn once at point 3, then again vertically at point 26, one
					// character every 20 pixels, shifted left by half the default glyph width.
					g.drawString(
							iter.name,
									this.m_UIReferencePosX
											+ m_UserFaceAni.getFrameRefrencePointX(
													m_UserFaceAni.getSequenceFrame(), 3),
									this.m_UIReferencePosY
											+ m_UserFaceAni.getFrameRefrencePointY(
													m_UserFaceAni.getSequenceFrame(), 3), 18);
					for(int k= 0;k<iter.name.length();k++)
					{
					g.drawChar(
							iter.name.charAt(k),
									this.m_UIReferencePosX
											+ m_UserFaceAni.getFrameRefrencePointX(
													m_UserFaceAni.getSequenceFrame(), 26)-Manager.deffontw/2,
									this.m_UIReferencePosY
											+ m_UserFaceAni.getFrameRefrencePointY(
													m_UserFaceAni.getSequenceFrame(), 26)+k*20, 18);						
					}
										
					
					
					// Panel layout: level at point 4, bar frames and bars at 8, 9 and 10, number
					// pairs at 5, 6 and 7, attributes at 11 to 14 and the fire marker at 15.
					Tool.DrawNumber(
							g,
							this.m_HpMpNumber,
							iter.get(0, 0),
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											4),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											4), this.m_HpMpNumber.getWidth() / 11,
							this.m_HpMpNumber.getHeight(),
							18);

					g.drawImage(
							this.m_HpMpBoard,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											8),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											8), 18);
					g.drawImage(
							this.m_HpMpBoard,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											9),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											9), 18);
					g.drawImage(
							this.m_ExpBoard,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											10),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											10), 18);

					g.setClip(this.m_UIReferencePosX
							+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
									8),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(
											m_UserFaceAni.getSequenceFrame(), 8), hpbasex,
							this.m_HpBar.getHeight());

					g.drawImage(
							this.m_HpBar,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											8),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											8), 18);

					g.setClip(this.m_UIReferencePosX
							+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
									9),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(
											m_UserFaceAni.getSequenceFrame(), 9), mpbasex,
							this.m_MpBar.getHeight());
					g.drawImage(
							this.m_MpBar,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											9),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											9), 18);

					g.setClip(this.m_UIReferencePosX
							+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
									10),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(
											m_UserFaceAni.getSequenceFrame(), 10), expbasex,
							this.m_ExpBar.getHeight());
					g.drawImage(
							this.m_ExpBar,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											10),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											10), 18);
					
					Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, hpnow, hp,
                            this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 5),
                            this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 5), this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());

                    Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, mpnow, mp,
                            this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 6),
                            this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 6),this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());
                    
					Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, exp, maxexp,
                            this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 7),
                            this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 7), this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());
                    
					Tool.DrawNumber(g, this.m_HpMpNumber,
							iter.get(6, 0) + iter.get(6, 3),
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											11),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											11), this.m_HpMpNumber.getWidth() / 11,
							this.m_HpMpNumber.getHeight(), 18);
					Tool.DrawNumber(g, this.m_HpMpNumber,
							iter.get(7, 0) + iter.get(7, 3),
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											12),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											12), this.m_HpMpNumber.getWidth() / 11,
							this.m_HpMpNumber.getHeight(), 18);
					Tool.DrawNumber(g, this.m_HpMpNumber,
							(iter.get(8, 0) + iter.get(8, 3)),
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											13),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											13), this.m_HpMpNumber.getWidth() / 11,
							this.m_HpMpNumber.getHeight(), 18);
					Tool.DrawNumber(g, this.m_HpMpNumber,
							(iter.get(9, 0) + iter.get(9, 3)),
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											14),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											14), this.m_HpMpNumber.getWidth() / 11,
							this.m_HpMpNumber.getHeight(), 18);	
					
					// Fire colour for the shown character; a party member not in the back list
					// leaves i at the list size.
					int i =0;
					for(;i<Instance.m_instance.smanager.backplayerarray.size();i++)
					{
						if(iter.equals(Instance.m_instance.smanager.backplayerarray.elementAt(i)))
							break;
					}
					if(i>4)
					{
						m_BlueFire.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 15),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 15));					
					}
					else
					{
						m_RedFire.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 15),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 15));
					}					
				}
				break;
				
			// Soul upgrade page: the big cursor walks back-list heads at points 4 to 13, and money
			// sits at point 22.
			case UI_ANI_3:
				m_BigCursor.DrawAnimation(g, m_UIReferencePosX
					+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
							m_SelectPlayer+4), m_UIReferencePosY
					+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
							m_SelectPlayer+4));
				
				Tool.DrawNumber(g, m_MoneyNumber, Instance.m_instance.smanager.money,
						this.m_UIReferencePosX
						+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 22),
						this.m_UIReferencePosY
						+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 22),
						this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
						18);				
				
				// iter stays null when m_SelectPlayer is past the back list, which hides the
				// details below.
				if(m_SelectPlayer<Instance.m_instance.smanager.backplayerarray.size())
				iter = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer);
				
				// Tab cursor: tab 1 at point 0 and tab 2 at point 1; the key handlers switch back
				// to the binding page whenever the tab becomes 0, so there is no case for it here.
				if(m_SelectItemType==1)
				{
					m_SmallCursor.DrawAnimation(g, m_UIReferencePosX
							+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
									0), m_UIReferencePosY
							+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
									0));
				}
				else if(m_SelectItemType==2)
				{
					m_SmallCursor.DrawAnimation(g, m_UIReferencePosX
							+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
									1), m_UIReferencePosY
							+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
									1));					
				}

				// Back-list heads at points 4 to 13, for open slots only.
				for(int k = 0;k<this.m_BKActorHead.length;k++)
				{
					if(Instance.m_instance.smanager.m_OpenSoul[k]!=0&&this.m_BKActorHead[k]!=null)
					{
						this.m_BKActorHead[k].DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
												k+4),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
												k+4));
					}
				}

				// Details appear only for an open slot; the name is drawn vertically at point 3.
				if(iter!=null&&Instance.m_instance.smanager.m_OpenSoul[this.m_SelectPlayer]!=0)
				{
					g.setClip(0,0, SCREEN_WIDTH, SCREEN_HEIGHT);
					g.setColor(0xffffff);

					for(int k= 0;k<iter.name.length();k++)
					{
					g.drawChar(
							iter.name.charAt(k),
									this.m_UIReferencePosX
											+ m_UserFaceAni.getFrameRefrencePointX(
													m_UserFaceAni.getSequenceFrame(), 3)-Manager.deffontw/2,
									this.m_UIReferencePosY
											+ m_UserFaceAni.getFrameRefrencePointY(
													m_UserFaceAni.getSequenceFrame(), 3)+k*20, 18);
					}

					int soulIndex =0;
					for(;soulIndex<Instance.m_instance.smanager.backplayerarray.size();soulIndex++)
					{
						if(iter.equals(Instance.m_instance.smanager.backplayerarray.elementAt(soulIndex)))
							break;
					}
					if(soulIndex>4)
					{
						m_BlueFire.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 2),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 2));					
					}
					else
					{
						m_RedFire.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 2),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 2));
					}

					// Tab 1 lists m_CharaUp's equipment in the same way as the lead upgrade page,
					// but with next name at 14, levels at 15, labels at 16, amounts at 17, arrow
					// at 18, next amounts at 19, confirm mark at 20, cost at 21 and required level
					// at 23.
					if(this.m_SelectItemType==1)
					{
						// Nothing is listed until a character is chosen with confirm; this break
						// leaves the page case.
						if(this.m_CharaUp==null||m_ObjectVec.size()==0)
							break;
						
						int rx = this.m_UIReferencePosX
								+ m_UserFaceAni.getCollidesX(m_UserFaceAni.getSequenceFrame(), 0), ry = this.m_UIReferencePosY
								+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0), rw = m_UserFaceAni
								.getCollidesWidth(m_UserFaceAni.getSequenceFrame(), 0), rh = m_UserFaceAni
								.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);

						g.setColor(COLOR_ITEMCOLOR);

						g.setClip(rx, ry, rw, rh);

						for (int i1 = m_ItemShowIndex; i1 < m_ObjectVec.size() && m_ObjectVec.elementAt(i1) != null; i1++) {
							g.drawString(((Item) m_ObjectVec.elementAt(i1)).name, rx, ry, 18);	
							ry += 20;
						}

						g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);

						ry = this.m_UIReferencePosY
								+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0);

						if (this.m_UseItem == null) {
							m_SmallCursor.DrawAnimation(g, rx, ry + m_SmallCursorPos * 20 + 10);
						}

						// Same tail layout of apply as on the lead upgrade page.
						Item item = (Item) m_ObjectVec.elementAt(m_SmallCursorPos + m_ItemShowIndex);
						
						int needlevel = Resource.getItem(item.apply[item.apply.length - 2]).apply[Resource
								.getItem(item.apply[item.apply.length - 2]).apply.length - 5];
						int nowlevel = item.apply[item.apply.length - 4];
						int maxlevel = item.apply[item.apply.length - 3];
						int nextid = item.apply[item.apply.length - 2];
						int nextmoney = item.apply[item.apply.length - 1];

						g.drawString(Resource.getItem(nextid).name, m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 14),
								m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 14),
								18);
						g.drawString(nowlevel + "/" + maxlevel,
								m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 15),
								m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 15),
								18);
						Tool.DrawNumber(g, this.m_MoneyNumber, needlevel,
								m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
												23),
								m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
												23),
								this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
								20);
						Tool.DrawNumber(g, this.m_MoneyNumber, nextmoney,
								m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
												21),
								m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
												21),
								this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
								20);
						int[] value = new int[6];
						value[0] = -1;
						value[1] = -1;
						value[2] = -1;
						value[3] = -1;
						value[4] = -1;
						value[5] = -1;

						int[] valuenext = new int[6];
						valuenext[0] = -1;
						valuenext[1] = -1;
						valuenext[2] = -1;
						valuenext[3] = -1;
						valuenext[4] = -1;
						valuenext[5] = -1;

						int[] kind = new int[6];
						kind[0] = -1;
						kind[1] = -1;
						kind[2] = -1;
						kind[3] = -1;
						kind[4] = -1;
						kind[5] = -1;

						String name[] = new String[10];
						name[0] = "";
						name[1] = "";
						name[2] = "体力";
						name[3] = "";
						name[4] = "真气";
						name[5] = "";
						name[6] = "攻击";
						name[7] = "防御";
						name[8] = "内力";
						name[9] = "根骨";

						// Same three-wide stat lines as for kind 10..19 items on the lead upgrade
						// page.
						int len = item.apply.length - 7;

						for (int i = 0; i < len; i += 3) {
							kind[i / 3] = item.apply[i + 2];
							value[i / 3] = item.apply[i + 2 + 1];
							valuenext[i / 3] = Resource.getItem(item.apply[item.apply.length - 2]).apply[i
									+ 2 + 1];
						}

						for (int i = 0; i < value.length && value[i] != -1; i++) {
							g.drawString(
									name[kind[i]],
									this.m_UIReferencePosX
											+ m_UserFaceAni
													.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
															16), this.m_UIReferencePosY
											+ m_UserFaceAni.getFrameRefrencePointY(
													m_UserFaceAni.getSequenceFrame(), 16) + i * 20, 18);
							Tool.DrawNumber(
									g,
									this.m_MoneyNumber,
									value[i],
									this.m_UIReferencePosX
											+ m_UserFaceAni
													.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
															17), this.m_UIReferencePosY
											+ m_UserFaceAni.getFrameRefrencePointY(
													m_UserFaceAni.getSequenceFrame(), 17) + i * 20,
									this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
									20);
							this.m_GreenArrow
									.DrawAnimation(
											g,
											this.m_UIReferencePosX
													+ m_UserFaceAni
															.getFrameRefrencePointX(
																	m_UserFaceAni.getSequenceFrame(), 18),
											this.m_UIReferencePosY
													+ m_UserFaceAni
															.getFrameRefrencePointY(
																	m_UserFaceAni.getSequenceFrame(), 18)
													+ i * 20);
							Tool.DrawNumber(
									g,
									this.m_MoneyNumber,
									valuenext[i],
									this.m_UIReferencePosX
											+ m_UserFaceAni
													.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
															19), this.m_UIReferencePosY
											+ m_UserFaceAni.getFrameRefrencePointY(
													m_UserFaceAni.getSequenceFrame(), 19) + i * 20,
									this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
									18);
						}

						if (this.m_UseItem != null) {
							m_SmallCursor.DrawAnimation(
									g,
									this.m_UIReferencePosX
											+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
													20),
									this.m_UIReferencePosY
											+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
													20));
						}										
					}
					else if(this.m_SelectItemType==2)
					{
						
						// Tab 2 lists m_CharaUp's skills with the two-row layout used for kind
						// 20..29 items.
						if(this.m_CharaUp==null||m_ObjectVec.size()==0)
							break;
						
						int rx = this.m_UIReferencePosX
								+ m_UserFaceAni.getCollidesX(m_UserFaceAni.getSequenceFrame(), 0), ry = this.m_UIReferencePosY
								+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0), rw = m_UserFaceAni
								.getCollidesWidth(m_UserFaceAni.getSequenceFrame(), 0), rh = m_UserFaceAni
								.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);

						g.setColor(COLOR_ITEMCOLOR);

						g.setClip(rx, ry, rw, rh);

						for (int i1 = m_ItemShowIndex; i1 < m_ObjectVec.size() && m_ObjectVec.elementAt(i1) != null; i1++) {
							g.drawString(((Item) m_ObjectVec.elementAt(i1)).name, rx, ry, 18);	
							ry += 20;
						}

						g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);

						ry = this.m_UIReferencePosY
								+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0);

						if (this.m_UseItem == null) {
							m_SmallCursor.DrawAnimation(g, rx, ry + m_SmallCursorPos * 20 + 10);
						}

						Item item = (Item) m_ObjectVec.elementAt(m_SmallCursorPos + m_ItemShowIndex);

						int needlevel = Resource.getItem(item.apply[item.apply.length - 2]).apply[Resource
								.getItem(item.apply[item.apply.length - 2]).apply.length - 5];
						int nowlevel = item.apply[item.apply.length - 4];
						int maxlevel = item.apply[item.apply.length - 3];
						int nextid = item.apply[item.apply.length - 2];
						int nextmoney = item.apply[item.apply.length - 1];

						g.drawString(Resource.getItem(nextid).name, m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 14),
								m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 14),
								18);
						g.drawString(nowlevel + "/" + maxlevel,
								m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 15),
								m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 15),
								18);
						Tool.DrawNumber(g, this.m_MoneyNumber, needlevel,
								m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
												23),
								m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
												23),
								this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
								20);
						Tool.DrawNumber(g, this.m_MoneyNumber, nextmoney,
								m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
												21),
								m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
												21),
								this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
								20);

						int[] value = new int[4];
						value[0] = -1;
						value[1] = -1;
						value[2] = -1;
						value[3] = -1;

						int[] valuenext = new int[4];
						valuenext[0] = -1;
						valuenext[1] = -1;
						valuenext[2] = -1;
						valuenext[3] = -1;

						String name[] = new String[2];
						name[0] = "消耗";
						name[1] = "能量";

						// Row 0 is apply[2] and row 1 the negated apply[3], each paired with the
						// next item's value at the same index.
						value[0] = item.apply[2];
						valuenext[0] = Resource.getItem(item.apply[item.apply.length - 2]).apply[2];

						value[1] = -item.apply[3];
						valuenext[1] = -Resource.getItem(item.apply[item.apply.length - 2]).apply[3];

						for (int i = 0; i < value.length && value[i] != -1; i++) {
							g.drawString(
									name[i],
									this.m_UIReferencePosX
											+ m_UserFaceAni
													.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
															16), this.m_UIReferencePosY
											+ m_UserFaceAni.getFrameRefrencePointY(
													m_UserFaceAni.getSequenceFrame(), 16) + i * 20, 18);
							Tool.DrawNumber(
									g,
									this.m_MoneyNumber,
									value[i],
									this.m_UIReferencePosX
											+ m_UserFaceAni
													.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
															17), this.m_UIReferencePosY
											+ m_UserFaceAni.getFrameRefrencePointY(
													m_UserFaceAni.getSequenceFrame(), 17) + i * 20,
									this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
									20);
							this.m_GreenArrow
									.DrawAnimation(
											g,
											this.m_UIReferencePosX
													+ m_UserFaceAni
															.getFrameRefrencePointX(
																	m_UserFaceAni.getSequenceFrame(), 18),
											this.m_UIReferencePosY
													+ m_UserFaceAni
															.getFrameRefrencePointY(
																	m_UserFaceAni.getSequenceFrame(), 18)
													+ i * 20);
							Tool.DrawNumber(
									g,
									this.m_MoneyNumber,
									valuenext[i],
									this.m_UIReferencePosX
											+ m_UserFaceAni
													.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
															19), this.m_UIReferencePosY
											+ m_UserFaceAni.getFrameRefrencePointY(
													m_UserFaceAni.getSequenceFrame(), 19) + i * 20,
									this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
									18);

							if (this.m_UseItem != null) {
								m_SmallCursor.DrawAnimation(
										g,
										this.m_UIReferencePosX
												+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
														20),
										this.m_UIReferencePosY
												+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
														20));
							}
						}						
						
					}
							
				}
				
				break;
			// Bag page. Party heads and bars sit at fixed points: the lead at 0 with frames 5 and
			// 6 and numbers 3 and 4, member 1 at 1 with 9, 10, 7 and 8, member 2 at 2 with 13, 14,
			// 11 and 12. Then come the goods list, the description of the selected entry, and the
			// target cursor while an item is chosen.
			case UI_ANI_4:
				int MaxHp;
				int CurHp;
				int MaxMp;
				int CurMp;
				int MaxExp;
				int CurExp;
				
				Character character = (Character) Instance.m_instance.smanager.playerarray.elementAt(0);

				MaxHp = character.get(2, 3);
				CurHp = character.get(3, 0);
				MaxMp = character.get(4, 3);
				CurMp = character.get(5, 0);
				MaxExp = Info._Exp[character.get(0, 0)];
				CurExp = character.get(1, 0);

				int hpbasex = CurHp * 100 / MaxHp * this.m_HpBar.getWidth() / 100;
				int mpbasex = CurMp * 100 / MaxMp * this.m_MpBar.getWidth() / 100;
				int expbasex = CurExp * 100 / MaxExp * this.m_ExpBar.getWidth() / 100;				

				this.m_ActorHead[0]
						.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(
												m_UserFaceAni.getSequenceFrame(), 0),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 0));				

				g.drawImage(
						this.m_HpMpBoard,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										5),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										5), 18);
				g.drawImage(
						this.m_HpMpBoard,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										6),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										6), 18);					
				
					
				g.setClip(this.m_UIReferencePosX
						+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
								5),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(
										m_UserFaceAni.getSequenceFrame(), 5), hpbasex,
						this.m_HpBar.getHeight());

				g.drawImage(
						this.m_HpBar,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										5),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										5), 18);

				g.setClip(this.m_UIReferencePosX
						+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
								6),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(
										m_UserFaceAni.getSequenceFrame(), 6), mpbasex,
						this.m_MpBar.getHeight());
				g.drawImage(
						this.m_MpBar,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										6),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										6), 18);
				
				
				Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, CurHp, MaxHp,
                        this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 3),
                        this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 3), this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());
	
                Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, CurMp, MaxMp,
                        this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 4),
                        this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 4),this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());					
				
				// The same locals are reused for each member, so each block recomputes them before
				// drawing.
				if(Instance.m_instance.smanager.playerarray.size()>1)
				{
					Character tempcharacter2 = (Character)Instance.m_instance.smanager.playerarray.elementAt(1);
					
					
					MaxHp = tempcharacter2.get(2, 3);
					CurHp = tempcharacter2.get(3, 0);
					MaxMp = tempcharacter2.get(4, 3);
					CurMp = tempcharacter2.get(5, 0);
					MaxExp = Info._Exp[tempcharacter2.get(0, 0)];
					CurExp = tempcharacter2.get(1, 0);

					hpbasex = CurHp * 100 / MaxHp * this.m_HpBar.getWidth() / 100;
					mpbasex = CurMp * 100 / MaxMp * this.m_MpBar.getWidth() / 100;
					expbasex = CurExp * 100 / MaxExp * this.m_ExpBar.getWidth() / 100;	
					
					m_ActorHead[1].DrawAnimation(
							g,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(
											m_UserFaceAni.getSequenceFrame(), 1),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(
											m_UserFaceAni.getSequenceFrame(), 1));
					
					g.drawImage(
							this.m_HpMpBoard,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											9),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											9), 18);
					g.drawImage(
							this.m_HpMpBoard,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											10),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											10), 18);		

						
					g.setClip(this.m_UIReferencePosX
							+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
									9),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(
											m_UserFaceAni.getSequenceFrame(), 9), hpbasex,
							this.m_HpBar.getHeight());

					g.drawImage(
							this.m_HpBar,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											9),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											9), 18);

					g.setClip(this.m_UIReferencePosX
							+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
									10),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(
											m_UserFaceAni.getSequenceFrame(), 10), mpbasex,
							this.m_MpBar.getHeight());
					g.drawImage(
							this.m_MpBar,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											10),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											10), 18);
					Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, CurHp, MaxHp,
                            this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 7),
                            this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 7), this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());
		
                    Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, CurMp, MaxMp,
                            this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 8),
                            this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 8),this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());
				}		
				
				if(Instance.m_instance.smanager.playerarray.size()>2)
				{
					Character tempcharacter2 = (Character)Instance.m_instance.smanager.playerarray.elementAt(2);
					
					
					MaxHp = tempcharacter2.get(2, 3);
					CurHp = tempcharacter2.get(3, 0);
					MaxMp = tempcharacter2.get(4, 3);
					CurMp = tempcharacter2.get(5, 0);
					MaxExp = Info._Exp[tempcharacter2.get(0, 0)];
					CurExp = tempcharacter2.get(1, 0);

					hpbasex = CurHp * 100 / MaxHp * this.m_HpBar.getWidth() / 100;
					mpbasex = CurMp * 100 / MaxMp * this.m_MpBar.getWidth() / 100;
					expbasex = CurExp * 100 / MaxExp * this.m_ExpBar.getWidth() / 100;	
					
					m_ActorHead[2].DrawAnimation(
							g,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(
											m_UserFaceAni.getSequenceFrame(), 2),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(
											m_UserFaceAni.getSequenceFrame(), 2));
					
					g.drawImage(
							this.m_HpMpBoard,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											13),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											13), 18);
					g.drawImage(
							this.m_HpMpBoard,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											14),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											14), 18);		
						
					g.setClip(this.m_UIReferencePosX
							+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
									13),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(
											m_UserFaceAni.getSequenceFrame(), 13), hpbasex,
							this.m_HpBar.getHeight());

					g.drawImage(
							this.m_HpBar,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											13),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											13), 18);

					g.setClip(this.m_UIReferencePosX
							+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
									14),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(
											m_UserFaceAni.getSequenceFrame(), 14), mpbasex,
							this.m_MpBar.getHeight());
					g.drawImage(
							this.m_MpBar,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
											14),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
											14), 18);
					Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, CurHp, MaxHp,
                            this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 11),
                            this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 11), this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());
		
                    Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, CurMp, MaxMp,
                            this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 12),
                            this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 12),this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());
				}				
				
				// Tab cursor at points 15 to 17 and money at point 18.
				m_SmallCursor.DrawAnimation(g,this.m_UIReferencePosX
						+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
								15+m_SelectItemType), this.m_UIReferencePosY
						+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
								15+m_SelectItemType));
				
				Tool.DrawNumber(g, m_MoneyNumber, Instance.m_instance.smanager.money,
						this.m_UIReferencePosX
						+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 18),
						this.m_UIReferencePosY
						+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 18),
						this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
						18);

				// With no goods, the page stops here without a list or description.
				if (m_ObjectVec.size() == 0)
					break;				
				
					// These locals are declared here and reused by the commodity page case below,
					// since cases share the switch scope.
					int rx = this.m_UIReferencePosX
						+ m_UserFaceAni.getCollidesX(m_UserFaceAni.getSequenceFrame(), 0), ry = this.m_UIReferencePosY
						+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0), rw = m_UserFaceAni
						.getCollidesWidth(m_UserFaceAni.getSequenceFrame(), 0), rh = m_UserFaceAni
						.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);

				// Visible rows are the box height over 20, and unlike the upgrade pages, rows past
				// the box are not drawn at all. With rh 140, seven rows from m_ItemShowIndex are
				// drawn.
				int showline = rh / 20;

				g.setColor(COLOR_ITEMCOLOR);

				g.setClip(rx, ry, rw, rh);

				for (int i = m_ItemShowIndex; i < m_ItemShowIndex+showline && i <m_ObjectVec.size(); i++) {
					// Each row shows name and count at the box's left edge and the price at its
					// right edge rx + rw.
					g.drawString(((Item) m_ObjectVec.elementAt(i)).name+" x "+((Item) m_ObjectVec.elementAt(i)).count, rx, ry, 18);
					g.drawString(String.valueOf(((Item) m_ObjectVec.elementAt(i)).price), rx+rw, ry, 20);
					ry += 20;
				}

				g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);

				ry = this.m_UIReferencePosY
						+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0);
				
				if (this.m_UseItem == null) {
					m_SmallCursor.DrawAnimation(g, rx, ry + m_SmallCursorPos * 20 + 10);
				}

				// Collision box 1 of the frame holds the description of the selected entry.
				rx = this.m_UIReferencePosX
						+ m_UserFaceAni.getCollidesX(m_UserFaceAni.getSequenceFrame(), 1);
				ry = this.m_UIReferencePosY
						+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 1);
				rw = m_UserFaceAni
						.getCollidesWidth(m_UserFaceAni.getSequenceFrame(), 1);
				rh = m_UserFaceAni
						.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 1);								
				
				// showline now means characters per description line: the box width over the
				// default glyph width, for example 160 / 16 = 10.
				showline = rw / Manager.deffontw;

				String info = ((Item) m_ObjectVec.elementAt(m_ItemShowIndex + m_SmallCursorPos)).info;

				
				if (info!=null) {						
					
					int line;
					
					// Ceiling division for the number of description lines: 23 characters at 10
					// per line gives 3.
					if (info.length() % showline == 0) {
						line = info.length() / showline;
					} else {
						line = info.length() / showline + 1;
					}

					// scroll the description when it does not fit in the box
					if(line>rh/20)
					{
						// The test uses the value before ++, so the offset climbs one pixel per
						// frame until it passes line * 20 - rh + 20 and then restarts at -20. With
						// 3 lines and rh 40 the limit is 40, and the largest offset drawn is 41.
						if(m_InfoY++>line*20-rh+20)
						{
							m_InfoY=-20;
						}
					}
					else
					{
						// A description that fits in the box is drawn unscrolled.
						m_InfoY=0;
					}					
					
					g.setColor(COLOR_DESCRIPT);
					
					g.setClip(rx, ry, rw, rh);

					for (int k = 0; k < info.length(); k++) {

						// Characters are laid out on a grid: column k % showline times the glyph
						// width, row k / showline times the glyph height, moved up by the scroll
						// offset and clipped to the box.
						g.drawChar(info.charAt(k), rx + (k % showline) * Manager.deffontw, ry - m_InfoY
								+ (k / showline) * Manager.deffonth, 18);
					}
				}				

				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				
				// While an item is chosen, the big cursor marks party member m_SelectPlayer at its
				// head point, 0, 1 or 2.
				if(m_UseItem!=null)
				{
					m_BigCursor.DrawAnimation(g, m_UIReferencePosX
							+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
									m_SelectPlayer), m_UIReferencePosY
							+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
									m_SelectPlayer));

				}
				break;
			// System page, laid out like the top menu: money at 4, party heads at 0 and 1, fire
			// markers at 2 and 3, and the row cursor at 5 plus m_SelectMenu.
			case UI_ANI_5:

				Tool.DrawNumber(g, m_MoneyNumber, Instance.m_instance.smanager.money,
						this.m_UIReferencePosX
						+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 4),
						this.m_UIReferencePosY
						+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 4),
						this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
						18);
				
				for(int j = 1;j<Instance.m_instance.smanager.playerarray.size();++j)
				{
					m_ActorHead[j].DrawAnimation(
						g,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										j - 1),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										j - 1));
				}
				
				if(Instance.m_instance.smanager.playerarray.size()>1)
				{
					tempcharacter = (Character)Instance.m_instance.smanager.playerarray.elementAt(1);
					
					int i =0;
					for(;i<Instance.m_instance.smanager.backplayerarray.size();i++)
					{
						if(tempcharacter.equals(Instance.m_instance.smanager.backplayerarray.elementAt(i)))
							break;
					}
					
					if(i>4)
					{

						m_BlueFire.DrawAnimation(
							g,
							this.m_UIReferencePosX
									+ m_UserFaceAni.getFrameRefrencePointX(
											m_UserFaceAni.getSequenceFrame(), 2),
							this.m_UIReferencePosY
									+ m_UserFaceAni.getFrameRefrencePointY(
											m_UserFaceAni.getSequenceFrame(), 2));					
					}
					else
					{
						m_RedFire.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(
												m_UserFaceAni.getSequenceFrame(), 2),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 2));
					}
				}
				
				
				if(Instance.m_instance.smanager.playerarray.size()>2)
				{
					tempcharacter = (Character)Instance.m_instance.smanager.playerarray.elementAt(2);
					
					int i =0;
					for(;i<Instance.m_instance.smanager.backplayerarray.size();i++)
					{
						if(tempcharacter.equals(Instance.m_instance.smanager.backplayerarray.elementAt(i)))
							break;
					}
					if(i>4)
					{
						m_BlueFire.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(
												m_UserFaceAni.getSequenceFrame(), 3),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 3));					
					}
					else
					{
						m_RedFire.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(
												m_UserFaceAni.getSequenceFrame(), 3),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 3));
					}
							
				}

				m_SmallCursor.DrawAnimation(g, m_UIReferencePosX
					+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
							m_SelectMenu+5), m_UIReferencePosY
					+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
							m_SelectMenu+5));
				break;
				
			case UI_ANI_6:
				// The sound panel is drawn by Tool at its own position; pointerPressed hit-tests
				// taps against Tool's panel coordinates.
				Tool.drawSoundSetting(g, 0, 0);
				break;

			case UI_ANI_7:
				// Commodity page. rx, ry, rw, rh and showline are the bag case's locals; box 0 is
				// the list and m_ItemShowIndex its first visible entry.
				rx = this.m_UIReferencePosX
				+ m_UserFaceAni.getCollidesX(m_UserFaceAni.getSequenceFrame(), 0); 
				ry = this.m_UIReferencePosY
				+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0); 
				rw = m_UserFaceAni.getCollidesWidth(m_UserFaceAni.getSequenceFrame(), 0); 
				rh = m_UserFaceAni.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);
				showline = rh / 20;

				g.setColor(0xffffff);

				g.setClip(rx, ry, rw, rh);

				for (int i = m_ItemShowIndex; i < m_ItemShowIndex+showline && i <m_commodity.size(); i++) {

					// Each entry is the String[] built in keyPressed: [0] icon number, [2] name
					// and [3] cost.
					int icon = Integer.parseInt(((String[])(m_commodity.elementAt(i)))[0]);
					String name =((String[])(m_commodity.elementAt(i)))[2];
					String cost = ((String[])(m_commodity.elementAt(i)))[3];

					// The clip is one icon cell just left of rx, and the strip is shifted left by
					// icon cells so that cell icon falls inside it; (20 - height) / 2 centres it
					// on the 20-pixel row. With a 300-pixel strip (20 per cell) and icon 3, the
					// clip starts at rx - 20 and the strip at rx - 80, exposing strip columns 60
					// to 79.
					g.setClip(rx-m_IconImg.getWidth()/ITEMICONCOUNT,(20-m_IconImg.getHeight())/2 + ry,m_IconImg.getWidth()/ITEMICONCOUNT,m_IconImg.getHeight());
					g.drawImage(m_IconImg, rx-m_IconImg.getWidth()/ITEMICONCOUNT-m_IconImg.getWidth()/ITEMICONCOUNT*icon,(20-m_IconImg.getHeight())/2 + ry,18);
					g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
					
					g.drawString(name, rx, ry, 18);					
					g.drawString(cost, rx+rw, ry, 20);
					
					ry += 20;
				}

				ry = this.m_UIReferencePosY
				+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0);				

				// The row cursor follows m_SmallCursorPos as on the other lists.
				m_SmallCursor.DrawAnimation(g, rx, ry + m_SmallCursorPos * 20 + 10);				

				break;
			default:
				break;
			}

			// The exit confirmation covers the page with a black screen and a centred prompt;
			// keyPressed handles its confirm and back keys.
			if (this.m_State == GS_EXIT) {

				g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
				g.setColor(0);

				g.fillRect(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
				
				g.setColor(0xffffff);

				g.drawString("确认退出并返回游戏主菜单吗？", Info.SCREEN_WIDTH / 2, Info.SCREEN_HEIGHT / 2 - 50,
						 17);				
			}

			break;
		}

	}

	/**
	 * Handles one key for the current state. As the cases use them, 19 and 20 step a selection
	 * back and forward, 21 and 22 switch tabs or values, 23 and -6 confirm, and -7 goes back. An
	 * exception ends the key's handling with no message, and changes made before it stay.
	 */
	@Override
	public void keyPressed( int keyCode )
	{
		// Keys are dropped while the script manager waits or has commands queued, so a message
		// queued by a previous key must be processed before the menu reacts again.
		if ( Instance.m_instance.smanager.waitaction || Instance.m_instance.smanager.commandqueue.size() > 0 )
			return ;
		// The switches below compare the value from getGameAction, not the raw key code.
		int maskey = getGameAction( keyCode );
		try
		{
			switch ( m_State )
			{			
				case GS_SELECTMENU :
					switch ( maskey )
					{
						case -6 :
						case 23 :
							switch ( m_SelectMenu )
							{
								case 0 :
									// Values from Midlet.getJadInfo for keys SMS-Intro31 to
									// SMS-Intro50 are read until the first null. Each is split at
									// its first three spaces and the first ';' into icon, quality,
									// name and cost, so "3 1 Name 500;" gives "3", "1", "Name" and
									// "500". The list is emptied only when the page is left with
									// -7.
									for (int i = 31; i < 51; i++) {
										String jadinfo = Midlet.getJadInfo("SMS-Intro"+i);
										if (jadinfo ==null) {
											break;
										}
										
										m_commoditycount ++ ;
										int spiltpoint1 = jadinfo.indexOf(' '); 
	            						int spiltpoint2 = jadinfo.indexOf(' ',spiltpoint1 + 1); 
	            						int spiltpoint3 = jadinfo.indexOf(' ',spiltpoint2 + 1);
	            						int endpoint = jadinfo.indexOf(';');
	            						
	            						String icon = jadinfo.substring(0, spiltpoint1) ;
	            						String quility = jadinfo.substring(spiltpoint1 + 1, spiltpoint2) ;
	            						String name = jadinfo.substring(spiltpoint2 + 1, spiltpoint3) ;
	            						String cost = jadinfo.substring(spiltpoint3 + 1, endpoint);
	            						
	            						m_commodity.addElement(new String[]{icon, quility, name, cost});
									}
									// The commodity page opens at the top of its list.
									m_State = GS_CHEAT ;
									m_ItemShowIndex = 0 ;
									m_SmallCursorPos = 0 ;
									m_UserFaceAni.SetAnimation( UI_ANI_7 );
									break ;
								// The lead upgrade page opens on the equipment tab, listing the
								// lead's equipped items; slots for which Resource.getItem gives
								// null are skipped.
								case 1 :
									m_ItemShowIndex = 0 ;
									m_SelectItemType = 0;
									m_SmallCursorPos = 0 ;
									m_State = GS_OWNUP ;
									m_UserFaceAni.SetAnimation( UI_ANI_1 );
									{
										Character tchar = ( Character )Instance.m_instance.smanager.playerarray.elementAt( 0 );
										Item item = null ;
										m_ObjectVec.removeAllElements() ;
										for ( int i = 0 ; i < Tool.EQUIP_COUNT ; i++ )
										{
											item = Resource.getItem( tchar.equip[ i ] );
											if ( item != null )
												m_ObjectVec.addElement( item );
										}
									}break ;
								// The soul page opens on the binding tab in party-slot selection,
								// with nothing chosen.
								case 2 :
									m_State = GS_SOULUP ;
									m_UseItem = null ;
									m_SelectItemType = 0 ;
									m_ItemShowIndex = 0 ;
									m_SmallCursorPos = 0 ;
									m_SelectBangInSoul = -1 ;
									m_UserFaceAni.SetAnimation( UI_ANI_2 );
									break ;
								// The bag opens on tab 0 with goods groups 0 to 7 and the
								// description scroll reset; the lead's head switches to animation
								// 1 until the bag is left.
								case 3 :
									m_State = GS_BAG ;
									m_UseItem = null ;
									m_SelectItemType = 0 ;
									m_ItemShowIndex = 0 ;
									m_SmallCursorPos = 0 ;
									m_InfoY = -20 ;

									m_UserFaceAni.SetAnimation( UI_ANI_4 );
									m_ActorHead[0].SetAnimation( 1 );
									Resource.getGoodsVector( new short[]{ 0,1,2,3,4,5,6,7}, m_ObjectVec, 0 ); 
									break ;
								// System page; m_SelectMenu is reused as the system row, so it
								// starts at 0.
								case 4 :
									m_State = GS_SYSTEM ;
									m_UseItem = null ;
									m_SelectMenu = 0 ;
									m_SelectItemType = 0 ;
									m_ItemShowIndex = 0 ;
									m_SmallCursorPos = 0 ;
									m_SelectBangInSoul = -1 ;
									m_UserFaceAni.SetAnimation( UI_ANI_5 );
									break ;
							}break ;
						// Top-menu rows wrap: up from row 0 goes to row 4 and down from row 4 goes
						// to row 0.
						case 19 :
							m_SelectMenu-- ;
							if ( m_SelectMenu < 0 )
								m_SelectMenu = 4 ;		
							break ;
						case 20 :
							m_SelectMenu++ ;
							if ( m_SelectMenu > 4 )
								m_SelectMenu = 0 ;												
							break ;
						// Back from the top menu queues a stage command for the main stage instead
						// of changing state here.
						case -7:
							Instance.m_instance.smanager.appendCommand(new String[]{"stage",String.valueOf(ScriptManager.STAGE_MAIN),"0"}, false);
							break;
								
					}break ;
				case GS_CHEAT:
					switch (maskey) {
					// Up on the first visible row scrolls the window back one entry when it is
					// scrolled; otherwise the cursor moves up, stopping at row 0.
					case 19 :								
							if (m_SmallCursorPos == 0 && m_ItemShowIndex > 0)
								m_ItemShowIndex -- ;
							else{							
							m_SmallCursorPos-- ;
							m_SmallCursorPos = m_SmallCursorPos < 0 ? 0 : m_SmallCursorPos ;
							}
							break;
						case 20 :
								// showline here is the last cursor row, the box height over 20
								// minus one. With rh 140 it is 6: down on row 6 scrolls while
								// entries remain below, and otherwise the cursor moves down,
								// capped at row 6 or, for a shorter list, at the last entry.
								int rh = m_UserFaceAni.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);
								int showline  = rh / 20 - 1;
								if (m_SmallCursorPos == showline   && m_ItemShowIndex + m_SmallCursorPos < m_commodity.size() -1 )
									m_ItemShowIndex ++ ;
								else {
									if (m_commodity.size() > showline) {
										m_SmallCursorPos++ ;
										m_SmallCursorPos = m_SmallCursorPos > showline ? showline : m_SmallCursorPos ;
									}else {
										m_SmallCursorPos++ ;
										m_SmallCursorPos = m_SmallCursorPos > m_commodity.size() - 1 ? (m_commodity.size() - 1) : m_SmallCursorPos ;
									}
								}
											
							break ;
						case 23 :
						case -6 :
								// Confirm stores the entry index as the script result and fires
								// trigger 70 plus that index, so the third entry fires trigger 72.
								Instance.m_instance.smanager.result = m_SmallCursorPos+m_ItemShowIndex  ;
								Instance.m_instance.smanager.appendCommand(new String[]{"trigger", ""+(Instance.m_instance.smanager.result+70)}, false);
								
							break;
						// Back clears the parsed entries, so reopening the page parses them afresh
						// rather than appending a second copy.
						case -7:
							m_commodity.removeAllElements();
							m_commoditycount = 0;
							m_SelectMenu = 0 ;
							m_ItemShowIndex = 0 ;
							m_SmallCursorPos = 0 ;
							m_State = GS_SELECTMENU ;
							m_UserFaceAni.SetAnimation( UI_ANI_0 );
							break;
					}
					break;
				case GS_OWNUP :
					// Without a chosen entry, keys move the list cursor, switch tabs or pick an
					// entry; with one, they confirm or cancel its upgrade.
					if ( m_UseItem == null )
					{
						switch ( maskey )
						{
							case 19 :								
								if (m_SmallCursorPos == 0 && m_ItemShowIndex > 0)
									m_ItemShowIndex -- ;
								else{							
								m_SmallCursorPos-- ;
								m_SmallCursorPos = m_SmallCursorPos < 0 ? 0 : m_SmallCursorPos ;
								}
								break ;
							case 20 :
									int rh = m_UserFaceAni.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);
									int showline  = rh / 20 - 1;
									if (m_SmallCursorPos == showline   && m_ItemShowIndex + m_SmallCursorPos < m_ObjectVec.size()-1 )
										m_ItemShowIndex ++ ;
									else {
										if (m_ObjectVec.size() > showline) {
											m_SmallCursorPos++ ;
											m_SmallCursorPos = m_SmallCursorPos > showline ? showline : m_SmallCursorPos ;
										}else {
											m_SmallCursorPos++ ;
											m_SmallCursorPos = m_SmallCursorPos > m_ObjectVec.size() - 1 ? (m_ObjectVec.size() - 1) : m_SmallCursorPos ;
										}
									}
												
								break ;
							// The two tabs wrap between 0 and 1; tab 0 rebuilds the list from the
							// lead's equipment and tab 1 from its skills through
							// Resource.getMagicVector. Only the cursor row is reset, not the
							// scroll index.
							case 21 :
									m_SelectItemType-- ;
									if ( m_SelectItemType < 0 )
										m_SelectItemType = 1 ;
									m_SmallCursorPos = 0 ;
									Character tchar = ( Character )Instance.m_instance.smanager.playerarray.elementAt( 0 );
									
									if (m_SelectItemType == 0) {
										m_ObjectVec.removeAllElements() ;
										Item item = null ;
										for ( int i = 0 ; i < Tool.EQUIP_COUNT ; i++ )
										{
											item = Resource.getItem( tchar.equip[ i ] );
											if ( item != null )
												m_ObjectVec.addElement( item );
										}
									}
									else if (m_SelectItemType == 1 ) {
										Resource.getMagicVector( tchar.skill, m_ObjectVec, 0 );	
									}									
									break ;
							case 22 :
									m_SelectItemType++ ;
									if ( m_SelectItemType > 1 )
										m_SelectItemType = 0 ;
									m_SmallCursorPos = 0 ;
									// tchar is the variable declared in the previous case; cases
									// share one scope.
									tchar = ( Character )Instance.m_instance.smanager.playerarray.elementAt( 0 );
									
									if (m_SelectItemType == 0) {
										m_ObjectVec.removeAllElements() ;
										Item item = null ;
										for ( int i = 0 ; i < Tool.EQUIP_COUNT ; i++ )
										{
											item = Resource.getItem( tchar.equip[ i ] );
											if ( item != null )
												m_ObjectVec.addElement( item );
										}
									}
									else if (m_SelectItemType == 1 ) {
										Resource.getMagicVector( tchar.skill, m_ObjectVec, 0 );	
									}
									break ;
							case 23 :
							case -6 :
								// Picks the entry under the cursor; with an empty list elementAt
								// throws and the key ends in the catch below.
								m_UseItem = ( Item )m_ObjectVec.elementAt( m_ItemShowIndex + m_SmallCursorPos ) ;
								break ;
							case -7 :
								m_State = GS_SELECTMENU ;
								m_UserFaceAni.SetAnimation( UI_ANI_0 );
								break ;
						} 
					}
					else
					{
						switch ( maskey )
						{
							case 23 :
							case -6 :
								// Reads the same apply tail as paint: the level the next item
								// requires, current and maximum level, the next item id and the
								// cost.
								int level = Resource.getItem( m_UseItem.apply[ m_UseItem.apply.length - 2 ] ).apply[ Resource.getItem( m_UseItem.apply[ m_UseItem.apply.length - 2 ] ).apply.length - 5 ];
								int nowlevel = m_UseItem.apply[ m_UseItem.apply.length - 4 ];
								int maxlevel = m_UseItem.apply[ m_UseItem.apply.length - 3 ];
								int nextid = m_UseItem.apply[ m_UseItem.apply.length - 2 ] ;
								int chargemoney = m_UseItem.apply[ m_UseItem.apply.length - 1 ] ;
								Character cha = ( Character )Instance.m_instance.smanager.playerarray.elementAt( 0 );
								
								// Checks run in order: an entry already at its maximum level is
								// dropped, too low a character level drops it too, and too little
								// money only shows a message and leaves the entry chosen.
								if ( nowlevel == maxlevel )
								{
									Instance.m_instance.smanager.appendCommand( new String[]{ "info","已达到最高等级！" }, false );
									m_UseItem = null ;
									break ;
								}
								if ( level > cha.get(0,0) )
								{
									Instance.m_instance.smanager.appendCommand( new String[]{ "info","等级不足！\\n需要" + level + "级" }, false );
									m_UseItem = null ;
									break ;
								}
								if ( chargemoney > Instance.m_instance.smanager.money )
								{
									Instance.m_instance.smanager.appendCommand( new String[]{ "info","银两不足！" }, false );
									break ;
								}
								// Money is taken before any change, so every path past this point
								// has already paid.
								Instance.m_instance.smanager.money -= chargemoney ;
								// On the skill tab the first skill equal to the chosen item's
								// index becomes the next id; the scan stops at the first zero
								// entry.
								if (m_SelectItemType != 0) {
									for ( int i = 0 ; i < cha.skill.length && cha.skill[ i ] != 0; i++ ){
										if ( cha.skill[i] == m_UseItem.index ){
											cha.skill[i] = (short)nextid ;
											break;
										}
									}
								}else {
									// Equipment upgrade: HP and MP are read before unequipping and
									// written back after equipping the next item, so the swap
									// leaves them at their earlier values; the goods count moves
									// from the old id to the next one.
									int hpper = cha.get(3, 0) ;
									int mpper = cha.get(5, 0) ;
									cha.equipItem(m_UseItem, false) ;
									Resource.setGoods(m_UseItem.index, -1) ;		
									Resource.setGoods(nextid, 1) ;
									cha.equipItem(Resource.getItem(nextid), true) ;
									cha.set(3, 0, hpper, true) ;
									cha.set(5, 0, mpper, true) ;
								}
								// The list is rebuilt and the entry at the same position chosen
								// again, so the panel at once shows the upgraded item and another
								// confirm upgrades it further.
								if (m_SelectItemType != 1) {
									m_ObjectVec.removeAllElements() ;
									Item item = null ;
									for ( int i = 0 ; i < Tool.EQUIP_COUNT ; i++ )
									{
										item = Resource.getItem( cha.equip[ i ] );
										if ( item != null )
											m_ObjectVec.addElement( item );
									}									
									m_UseItem = ( Item )m_ObjectVec.elementAt( m_ItemShowIndex + m_SmallCursorPos ) ;
								}else {
									Resource.getMagicVector( cha.skill, m_ObjectVec, 0 );									
									m_UseItem = ( Item )m_ObjectVec.elementAt( m_ItemShowIndex + m_SmallCursorPos ) ;
								}
								Instance.m_instance.smanager.appendCommand( new String[]{ "info","升级成功！" }, false );
								break ;
							case -7 :
								m_UseItem = null ;
								break ;
						}	
					}break ;
				case GS_SOULUP :
					// These Log.i calls run for every key handled in this state.
					Log.i("debugs", "进入御魂之术菜单");
					switch (m_SelectItemType) {
					case 0:
						Log.i("debugs", "进入御魂界面");
						if (m_SelectBangInSoul == -1) {
							{
								switch ( maskey )
								{
									case 23 :
									case -6 :
										// Confirm records the chosen party slot and moves
										// m_SelectPlayer to the start of the back list.
										m_SelectBangInSoul = m_SelectPlayer ;
										m_SelectPlayer = 0 ;
										break ;
									case 20 :
										// Party-slot selection wraps between 0 and 1.
										m_SelectPlayer++ ;
										if ( m_SelectPlayer > 1 )
											m_SelectPlayer = 0 ;
										break ;
									case 19 :
										m_SelectPlayer-- ;
										if ( m_SelectPlayer < 0 )
											m_SelectPlayer = 1 ;
										break ;
									// Left from tab 0 lands on tab 2, switches to the soul upgrade
									// page and loads the skills of back-list member 0.
									case 21 :
										m_SelectItemType-- ;
										if ( m_SelectItemType < 0 )
											m_SelectItemType = 2 ;
										
										m_SelectPlayer = 0;												
										if (m_SelectItemType == 1 || m_SelectItemType == 2) {
											m_UserFaceAni.SetAnimation( UI_ANI_3 );
											Character cha2 = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(0) ;
											Resource.getMagicVector(cha2.skill, m_ObjectVec, 0);
										}
										break ;
									// Right from tab 0 lands on tab 1, switches to the soul
									// upgrade page and loads the equipment of back-list member 0.
									case 22 :
										m_SelectItemType++ ;
										if ( m_SelectItemType > 2 )
											m_SelectItemType = 0 ;
										m_SelectPlayer = 0;												
										if (m_SelectItemType == 1 || m_SelectItemType == 2) {
											m_UserFaceAni.SetAnimation( UI_ANI_3 );
											Character cha2 = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(0) ;
											m_ObjectVec.removeAllElements() ;
											Item item = null ;
											for ( int i = 0 ; i < Tool.EQUIP_COUNT ; i++ )
											{
												item = Resource.getItem( cha2.equip[ i ] );
												if ( item != null )
													m_ObjectVec.addElement( item );
											}
										}
										
										break ;
									case -7 :
										m_SelectPlayer = 0;									
										m_State = GS_SELECTMENU ;
										m_UserFaceAni.SetAnimation( UI_ANI_0 );
										break ;
								}
							}
						}
						else {
							
							switch( maskey )
							{
								case 23 :
								case -6 :
									// Binding needs an open slot; the return skips the rest of the
									// handler.
									if (Instance.m_instance.smanager.m_OpenSoul[m_SelectPlayer] == 0) {
										Instance.m_instance.smanager.appendCommand(new String[]{"info","灵魂尚未开启！"}, false);
										return ;
									}
									// A back-list member whose pindex matches any party member is
									// already bound and is refused.
									boolean playerHasbind = false ;
									for (int i = 0; i < Instance.m_instance.smanager.playerarray.size(); i++) {
										if (((Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer)).pindex 
												== ((Character)Instance.m_instance.smanager.playerarray.elementAt(i)).pindex) {
											playerHasbind = true ;
											break;
										}
									}
									if (playerHasbind) {
										Instance.m_instance.smanager.appendCommand(new String[]{"info","灵魂已绑定！"}, false);
										break;
									}else {
										// For each dead party member found, the chosen back-list
										// member is marked alive and controllable, set to state 0
										// and given get(2, 3) as HP, the value used as maximum HP
										// elsewhere; this runs before the binding itself.
										for (int i = 0; i < Instance.m_instance.smanager.playerarray.size(); i++) {
											if (((Character)Instance.m_instance.smanager.playerarray.elementAt(i)).dead == true) {
												((Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer)).dead = false ;
												((Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer)).control = true ;
												( ( Character )Instance.m_instance.smanager.backplayerarray.elementAt( m_SelectPlayer ) ).SetState( 0 );
												int hper = ( ( Character )Instance.m_instance.smanager.backplayerarray.elementAt( m_SelectPlayer ) ).get( 2, 3 );											
												( ( Character )Instance.m_instance.smanager.backplayerarray.elementAt( m_SelectPlayer ) ).set( 3, 0, hper , true);
											}
										}
										// Slot 0 inserts at party index 1 and, when that makes the
										// party larger than two, removes the member pushed to
										// index 2; a party of two or three thus has member 1
										// replaced, and a party of one grows to two.
										if (m_SelectBangInSoul == 0) {										
											Instance.m_instance.smanager.playerarray.insertElementAt(Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer), 1);
											
											if (Instance.m_instance.smanager.playerarray.size() > 2) {
												Instance.m_instance.smanager.playerarray.removeElementAt(2) ;
											}		
											// Head 1 is reloaded for whoever now stands at party
											// index 1.
											if (m_ActorHead[1] != null)
												m_ActorHead[1].Release();
											m_ActorHead[1] = null ;
											String index = ((Character)Instance.m_instance.smanager.playerarray.elementAt(1)).imagename ;
											m_ActorHead[1] = new Animation("/system/ani/3_"+index+".sp2", "/system/ani/3_"+index, true);
											m_ActorHead[1].SetAnimation( 2 );
										}
										else if (m_SelectBangInSoul == 1) {
											if (Instance.m_instance.smanager.playerarray.size() == 1) {
												Instance.m_instance.smanager.playerarray.addElement(Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer));
												if (m_ActorHead[1] != null)
													m_ActorHead[1].Release();
												m_ActorHead[1] = null ;
												String index = ((Character)Instance.m_instance.smanager.playerarray.elementAt(1)).imagename ;
												m_ActorHead[1] = new Animation("/system/ani/3_"+index+".sp2", "/system/ani/3_"+index, true);
												m_ActorHead[1].SetAnimation( 2 );
											}
											else if (Instance.m_instance.smanager.playerarray.size() == 2) {
												Instance.m_instance.smanager.playerarray.addElement(Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer));
												if (m_ActorHead[2] != null)
													m_ActorHead[2].Release();
												m_ActorHead[2] = null ;
												String index = ((Character)Instance.m_instance.smanager.playerarray.elementAt(2)).imagename ;
												m_ActorHead[2] = new Animation("/system/ani/3_"+index+".sp2", "/system/ani/3_"+index, true);
												m_ActorHead[2].SetAnimation( 2 );
											}
											else if (Instance.m_instance.smanager.playerarray.size() == 3) {
												Instance.m_instance.smanager.playerarray.insertElementAt(Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer), 2);
												Instance.m_instance.smanager.playerarray.removeElementAt( 3 );
												if (m_ActorHead[2] != null)
													m_ActorHead[2].Release();
												m_ActorHead[2] = null ;
												String index = ((Character)Instance.m_instance.smanager.playerarray.elementAt(2)).imagename ;
												m_ActorHead[2] = new Animation("/system/ani/3_"+index+".sp2", "/system/ani/3_"+index, true);
												m_ActorHead[2].SetAnimation( 2 );
											}
										}
										// Success returns to party-slot selection.
										Instance.m_instance.smanager.appendCommand( new String[]{ "info","灵魂绑定成功！" }, false );
										m_SelectBangInSoul = -1 ;
										m_SelectPlayer = 0 ;
									}									
									break ;			
								// Back-list selection wraps over ten indices, 0 to 9, whatever the
								// list's size.
								case 20 :
									m_SelectPlayer++ ;
									if ( m_SelectPlayer > 9 )
										m_SelectPlayer = 0 ;
									break ;
								case 19 :
									m_SelectPlayer-- ;
									if ( m_SelectPlayer < 0 )
										m_SelectPlayer = 9;
									break ;
								case -7 :
									m_SelectBangInSoul = -1 ;
									m_SelectPlayer = 0 ;
									break ;
							}
						}
						break;
					case 1:
						Log.i("debugs", "进入魂装备升级界面");
						// Until a character is chosen, up and down walk the back list and reload
						// its equipment, confirm chooses it if its slot is open and it has items,
						// and left and right change tab.
						if (m_CharaUp == null) {
							switch (maskey) {
							case 23 :
							case -6 :
								if (Instance.m_instance.smanager.m_OpenSoul[m_SelectPlayer] == 0 ) {
									Instance.m_instance.smanager.appendCommand(new String[]{"info","灵魂尚未开启！"}, false);
									break ;
								}
								if (m_ObjectVec.size() == 0) {
									Instance.m_instance.smanager.appendCommand(new String[]{"info","无可升级装备！"}, false);
									break ;
								}
									
								m_CharaUp = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer) ;
								break ;			
							case 20 :
								m_SelectPlayer++ ;
								if ( m_SelectPlayer > 9 )
									m_SelectPlayer = 0 ;
								// chara1 and item1 declared here are reused by the up key below
								// through the shared switch scope.
								Character chara1 = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer) ;
								m_ObjectVec.removeAllElements() ;
								Item item1 = null ;
								for ( int i = 0 ; i < Tool.EQUIP_COUNT ; i++ )
								{
									item1 = Resource.getItem( chara1.equip[ i ] );
									if ( item1 != null )
										m_ObjectVec.addElement( item1 );
								}
								break ;
							case 19 :
								m_SelectPlayer-- ;
								if ( m_SelectPlayer < 0 )
									m_SelectPlayer = 9;
								chara1 = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer) ;
								m_ObjectVec.removeAllElements() ;
								item1 = null ;
								for ( int i = 0 ; i < Tool.EQUIP_COUNT ; i++ )
								{
									item1 = Resource.getItem( chara1.equip[ i ] );
									if ( item1 != null )
										m_ObjectVec.addElement( item1 );
								}
								break ;
							// Left from tab 1 always reaches tab 0 and returns to the binding page
							// with m_SelectPlayer reset.
							case 21 :
								m_SelectItemType-- ;
								if ( m_SelectItemType < 0 )
									m_SelectItemType = 2 ;	
								if (m_SelectItemType == 0) {
									m_SelectPlayer = 0;
									m_UserFaceAni.SetAnimation( UI_ANI_2 );
								}
								break;
							// Right from tab 1 reaches tab 2 and loads the selected back-list
							// member's skills.
							case 22 :
								m_SelectItemType++ ;
								if ( m_SelectItemType > 2 )
									m_SelectItemType = 0 ;	
								if (m_SelectItemType == 1 || m_SelectItemType == 2) {
									m_UserFaceAni.SetAnimation( UI_ANI_3 );
									Character cha2 = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer) ;
									Resource.getMagicVector(cha2.skill, m_ObjectVec, 0);
								}
								break;
							case -7 :
								m_SelectPlayer = 0;	
								m_SelectBangInSoul = -1 ;
								m_State = GS_SELECTMENU ;
								m_UserFaceAni.SetAnimation( UI_ANI_0 );
								break;
							}
						}
						else {
							// Once a character is chosen, keys move through its list and confirm
							// picks an entry; back clears m_CharaUp and returns to choosing a
							// character.
							if (m_UseItem == null) {
								switch ( maskey )
								{
									case 23 :
									case -6 :
										m_UseItem = ( Item )m_ObjectVec.elementAt( m_ItemShowIndex + m_SmallCursorPos ) ;
										break ;
									case 19 :								
										if (m_SmallCursorPos == 0 && m_ItemShowIndex > 0)
											m_ItemShowIndex -- ;
										else{							
										m_SmallCursorPos-- ;
										m_SmallCursorPos = m_SmallCursorPos < 0 ? 0 : m_SmallCursorPos ;
										}
										break ;
									case 20 :
											int rh = m_UserFaceAni.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);
											int showline  = rh / 20 - 1;
											if (m_SmallCursorPos == showline   && m_ItemShowIndex + m_SmallCursorPos < m_ObjectVec.size()-1 )
												m_ItemShowIndex ++ ;
											else {
												if (m_ObjectVec.size() > showline) {
													m_SmallCursorPos++ ;
													m_SmallCursorPos = m_SmallCursorPos > showline ? showline : m_SmallCursorPos ;
												}else {
													m_SmallCursorPos++ ;
													m_SmallCursorPos = m_SmallCursorPos > m_ObjectVec.size() - 1 ? (m_ObjectVec.size() - 1) : m_SmallCursorPos ;
												}
											}
														
										break ;
									case -7 :
										m_SmallCursorPos = 0 ;
										m_ItemShowIndex = 0 ;
										m_CharaUp = null ;
										break ;
								}
							}
							else {
								switch ( maskey )
								{
									case -7:
										m_UseItem = null ;
										break;									
									case 23 :
									case -6 :
										// Same checks as the lead's upgrade, except that too
										// little money queues a script dialog instead of a plain
										// message.
										int level = Resource.getItem( m_UseItem.apply[ m_UseItem.apply.length - 2 ] ).apply[ Resource.getItem( m_UseItem.apply[ m_UseItem.apply.length - 2 ] ).apply.length - 5 ];
										int nowlevel = m_UseItem.apply[ m_UseItem.apply.length - 4 ];
										int maxlevel = m_UseItem.apply[ m_UseItem.apply.length - 3 ];
										int nextid= m_UseItem.apply[ m_UseItem.apply.length - 2 ] ;
										int chargemoney = m_UseItem.apply[ m_UseItem.apply.length - 1 ] ;
										Character cha = m_CharaUp ;
										
										if ( nowlevel == maxlevel )
										{
											Instance.m_instance.smanager.appendCommand( new String[]{ "info","已达到最高等级！" }, false );
											m_UseItem = null ;
											break ;
										}
										if ( level > cha.get(0,0) )
										{
											Instance.m_instance.smanager.appendCommand( new String[]{ "info","等级不足！\\n需要" + level + "级" }, false );
											m_UseItem = null ;
											break ;
										}
										if ( chargemoney > Instance.m_instance.smanager.money )
										{
											// Queued as one nested script: a prompt, and if its
											// result is 1 a "sendmsg" with SMS_MONEY; after that a
											// result of 1 shows a success line and adds SMSMONEY,
											// while 0 shows a failure line. The three ends close
											// the two inner ifs and the outer one, and the script
											// decides the outcome after this key returns.
											Instance.m_instance.smanager.appendCommand( new String[]{ "info","银两不足，请换取！" }, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "ptext","1","41"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "if","result=1"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "sendmsg",String.valueOf(SMS_MONEY),"1","0"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "if","result=1"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "info","发送成功！\\n得到100000两"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "money",String.valueOf(SMSMONEY)}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "end"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "if","result=0"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "info","短信未发送\\n无法换取！"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "end"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "end"}, false );
											break ;
										}
										Instance.m_instance.smanager.money -= chargemoney ;
										// Same HP/MP-preserving swap as for the lead's equipment.
										int hpper = cha.get(3, 0);
										int mpper = cha.get(5, 0);
										cha.equipItem(m_UseItem, false) ;
										Resource.setGoods(m_UseItem.index, -1) ;
										Resource.setGoods(nextid, 1) ;
										cha.equipItem(Resource.getItem(nextid), true) ;
										cha.set(3, 0, hpper, true);
										cha.set(5, 0, mpper, true);
										m_ObjectVec.removeAllElements() ;
										Item item = null ;
										for ( int i = 0 ; i < Tool.EQUIP_COUNT ; i++ )
										{
											item = Resource.getItem( cha.equip[ i ] );
											if ( item != null )
												m_ObjectVec.addElement( item );
										}	
										// The rebuilt list is re-read at the same position, so the
										// upgraded item stays chosen.
										m_UseItem = ( Item )m_ObjectVec.elementAt( m_ItemShowIndex + m_SmallCursorPos ) ;
										
										Instance.m_instance.smanager.appendCommand( new String[]{ "info","升级成功！" }, false );
										
										break ;
									}
								}
						}	
						break;
					case 2: //法术升级
						Log.i("debugs", "进入魂法术升级界面");
						// Skill tab of the soul upgrade page: up and down move through the back
						// list and reload the new member's skills.
						if (m_CharaUp == null) {
								switch (maskey) {
								case 23 :
								case -6 :
									if (Instance.m_instance.smanager.m_OpenSoul[m_SelectPlayer] == 0 ) {
										Instance.m_instance.smanager.appendCommand(new String[]{"info","灵魂尚未开启！"}, false);
										break ;
									}
									if (m_ObjectVec.size() == 0) {
										Instance.m_instance.smanager.appendCommand(new String[]{"info","无可升级法术！"}, false);
										break ;
									}										
									m_CharaUp = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer) ;
									break ;			
								case 20 :
									m_SelectPlayer++ ;
									if ( m_SelectPlayer > 9 )
										m_SelectPlayer = 0 ;
									Character chara1 = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer) ;
									Resource.getMagicVector(chara1.skill, m_ObjectVec, 0);									
									break ;
								case 19 :
									m_SelectPlayer-- ;
									if ( m_SelectPlayer < 0 )
										m_SelectPlayer = 9;
									chara1 = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer) ;
									Resource.getMagicVector(chara1.skill, m_ObjectVec, 0);				
									break ;
								// Left from tab 2 reaches tab 1 and loads the selected member's
								// equipment; right wraps to tab 0 and returns to the binding page.
								case 21 :
									m_SelectItemType-- ;
									if ( m_SelectItemType < 0 )
										m_SelectItemType = 2 ;	
									if (m_SelectItemType == 1 || m_SelectItemType == 2) {
										m_UserFaceAni.SetAnimation( UI_ANI_3 );
										Character cha = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer) ;
										m_ObjectVec.removeAllElements() ;
										Item item1 = null ;
										for ( int i = 0 ; i < Tool.EQUIP_COUNT ; i++ )
										{
											item1 = Resource.getItem( cha.equip[ i ] );
											if ( item1 != null )
												m_ObjectVec.addElement( item1 );
										}
									}
									break;
								case 22 :
									m_SelectItemType++ ;
									if ( m_SelectItemType > 2 )
										m_SelectItemType = 0 ;	
									if (m_SelectItemType == 0) {
										m_UserFaceAni.SetAnimation( UI_ANI_2 );
										m_SelectPlayer = 0;
									}
									break;
								case -7 :
									m_State = GS_SELECTMENU ;
									m_UserFaceAni.SetAnimation( UI_ANI_0 );
									m_SelectBangInSoul = -1 ;
									m_SelectPlayer = 0;
									break;
							
								}
								
							}
							else {
								if (m_UseItem == null) {
									switch ( maskey )
									{
										case 23 :
										case -6 :
											m_UseItem = ( Item )m_ObjectVec.elementAt( m_ItemShowIndex + m_SmallCursorPos ) ;
											break ;
										case 19 :								
											if (m_SmallCursorPos == 0 && m_ItemShowIndex > 0)
												m_ItemShowIndex -- ;
											else{							
											m_SmallCursorPos-- ;
											m_SmallCursorPos = m_SmallCursorPos < 0 ? 0 : m_SmallCursorPos ;
											}
											break ;
										case 20 :
												int rh = m_UserFaceAni.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);
												int showline  = rh / 20 - 1;
												if (m_SmallCursorPos == showline   && m_ItemShowIndex + m_SmallCursorPos < m_ObjectVec.size()-1 )
													m_ItemShowIndex ++ ;
												else {
													if (m_ObjectVec.size() > showline) {
														m_SmallCursorPos++ ;
														m_SmallCursorPos = m_SmallCursorPos > showline ? showline : m_SmallCursorPos ;
													}else {
														m_SmallCursorPos++ ;
														m_SmallCursorPos = m_SmallCursorPos > m_ObjectVec.size() - 1 ? (m_ObjectVec.size() - 1) : m_SmallCursorPos ;
													}
												}
															
											break ;
										case -7 :
											m_SmallCursorPos = 0 ;
											m_ItemShowIndex = 0 ;
											m_CharaUp = null ;
											break ;
									}
								}
								else {
									switch ( maskey )
									{
										case -7:
											m_UseItem = null ;
											break;									
										case 23 :
										case -6 :
											int level = Resource.getItem( m_UseItem.apply[ m_UseItem.apply.length - 2 ] ).apply[ Resource.getItem( m_UseItem.apply[ m_UseItem.apply.length - 2 ] ).apply.length - 5 ];
											int nowlevel = m_UseItem.apply[ m_UseItem.apply.length - 4 ];
											int maxlevel = m_UseItem.apply[ m_UseItem.apply.length - 3 ];
											int nextid= m_UseItem.apply[ m_UseItem.apply.length - 2 ] ;
											int chargemoney = m_UseItem.apply[ m_UseItem.apply.length - 1 ] ;
											Character cha = m_CharaUp ;
											
											if ( nowlevel == maxlevel )
											{
												Instance.m_instance.smanager.appendCommand( new String[]{ "info","已达到最高等级！" }, false );
												m_UseItem = null ;
												break ;
											}
											if ( level > cha.get(0,0) )
											{
												Instance.m_instance.smanager.appendCommand( new String[]{ "info","等级不足！\\n需要" + level + "级" }, false );
												m_UseItem = null ;
												break ;
											}
											if ( chargemoney > Instance.m_instance.smanager.money )
											{
												// The same nested money dialog as on the equipment
												// tab.
												Instance.m_instance.smanager.appendCommand( new String[]{ "info","银两不足，请换取！" }, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "ptext","1","41"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "if","result=1"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "sendmsg",String.valueOf(SMS_MONEY),"1","0"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "if","result=1"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "info","发送成功！\\n得到100000两"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "money",String.valueOf(SMSMONEY)}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "end"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "if","result=0"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "info","短信未发送\\n无法换取！"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "end"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "end"}, false );
												break ;
											}
											Instance.m_instance.smanager.money -= chargemoney ;
											// Replaces the first matching skill id with the next
											// id, then reloads the skill list and re-picks the
											// same row.
											for ( int i = 0 ; i < cha.skill.length && cha.skill[ i ] != 0; i++ ){ 
												if ( cha.skill[i] == m_UseItem.index ){
													cha.skill[i] = (short)nextid ;
													break;
												}
											}
											Resource.getMagicVector( cha.skill, m_ObjectVec, 0 );	
											m_UseItem = ( Item )m_ObjectVec.elementAt( m_ItemShowIndex + m_SmallCursorPos ) ;								
											Instance.m_instance.smanager.appendCommand( new String[]{ "info","升级成功！" }, false );
											break ;
										}
									}
							}	
						break;
					}
					break;
					case GS_BAG :
						// Without a chosen item, up and down move the cursor and restart the
						// description scroll, left and right cycle three tabs, confirm uses or
						// sells, and back leaves the bag.
						if ( m_UseItem == null )
						{
							switch ( maskey )
							{
								case 19 :
									if (m_SmallCursorPos == 0 && m_ItemShowIndex > 0)
										m_ItemShowIndex -- ;
									else{							
									m_SmallCursorPos-- ;
									m_SmallCursorPos = m_SmallCursorPos < 0 ? 0 : m_SmallCursorPos ;
									}
									m_InfoY = -20 ;
									break ;
								case 20 :
										int rh = m_UserFaceAni.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);
										int showline  = rh / 20 - 1;
										if (m_SmallCursorPos == showline   && m_ItemShowIndex + m_SmallCursorPos < m_ObjectVec.size()-1 )
											m_ItemShowIndex ++ ;
										else {
											if (m_ObjectVec.size() > showline) {
												m_SmallCursorPos++ ;
												m_SmallCursorPos = m_SmallCursorPos > showline ? showline : m_SmallCursorPos ;
											}else {
												m_SmallCursorPos++ ;
												m_SmallCursorPos = m_SmallCursorPos > m_ObjectVec.size() - 1 ? (m_ObjectVec.size() - 1) : m_SmallCursorPos ;
											}
										}
										m_InfoY = -20 ;
									break ;
								case 21 :
									m_SelectItemType-- ;
									if ( m_SelectItemType < 0 )
										m_SelectItemType = 2 ;
									
									// Tabs 0 and 1 both list goods groups 0 to 7; tab 2 lists
									// group 30.
									if (m_SelectItemType == 0 || m_SelectItemType == 1  ) {
										Resource.getGoodsVector( new short[]{ 0,1,2,3,4,5,6,7 }, m_ObjectVec, 0 ); 
									}else if( m_SelectItemType == 2 ) {
										Resource.getGoodsVector( new short[]{ 30 }, m_ObjectVec, 0 );
									}	
									m_SmallCursorPos = 0 ;
									m_ItemShowIndex = 0 ;
									
									break ;
								case 22 :
									m_SelectItemType++ ;
									if ( m_SelectItemType > 2  )
										m_SelectItemType = 0 ;
									
									if (m_SelectItemType == 0 || m_SelectItemType == 1  ) {
										Resource.getGoodsVector( new short[]{ 0,1,2,3,4,5,6,7 }, m_ObjectVec, 0 ); 
									}else if( m_SelectItemType == 2 ) {
										Resource.getGoodsVector( new short[]{ 30 }, m_ObjectVec, 0 );
									}	
									m_SmallCursorPos = 0 ;
									m_ItemShowIndex = 0 ;
									
									break ;
								case 23 :
								case -6 :
									// An empty list ends the key here.
									if (m_ObjectVec.size() == 0) {
										return ;
									}else {										
										// Tab 0 only chooses the item; the target is then picked
										// with left and right.
										if (m_SelectItemType == 0) {
											m_UseItem = ( Item )m_ObjectVec.elementAt( m_ItemShowIndex + m_SmallCursorPos ) ;
										}else if (m_SelectItemType == 1 ) {
											m_UseItem = ( Item )m_ObjectVec.elementAt( m_ItemShowIndex + m_SmallCursorPos ) ;
											// Tab 1 sells one unit of an item of kind 0..9 for
											// half its price, rounded down: a price of 250 gives
											// 125.
											if ( m_UseItem.kind >= 0 && m_UseItem.kind < 10 ){
												Instance.m_instance.smanager.money += m_UseItem.price / 2 ;
												Resource.setGoods(m_UseItem.index, -1);
												Resource.getGoodsVector( new short[]{ 0,1,2,3,4,5,6,7 }, m_ObjectVec, 0 );
												// After the sale the list is reloaded; if it is
												// empty the choice is dropped, and if the selected
												// position is now past the end, the cursor moves up
												// a row or, when the window is scrolled, the window
												// scrolls back one entry.
												if ( m_ObjectVec.size() == 0 ){
													m_UseItem = null ;
													m_SelectMenu = 0 ;
													break ;
												}
												if (m_SmallCursorPos + m_ItemShowIndex > m_ObjectVec.size()-1)
												{
													if (m_ItemShowIndex == 0 ) {
														m_SmallCursorPos -- ;
													}else {
														m_ItemShowIndex -- ;
													}														
												}
											}
											else
											{
												Instance.m_instance.smanager.appendCommand(new String[]{"info","无法出售！"}, false);
											}
											// Selling never leaves an item chosen, so the next key
											// moves the list again.
											m_UseItem = null ;
										}											
									}
									break ;
								case -7 :
									m_State = GS_SELECTMENU ;
									m_UserFaceAni.SetAnimation( UI_ANI_0 );
									m_ActorHead[0].SetAnimation( 2 );
									break ;
							}
						}
						else
						{
							switch ( maskey )
							{
								// With an item chosen, left and right pick the party member to use
								// it on, wrapping over the party size.
								case 21 :
									m_SelectPlayer-- ;
									if ( m_SelectPlayer < 0 )
										m_SelectPlayer = Instance.m_instance.smanager.playerarray.size() - 1 ;
									break ;
								case 22 :
									m_SelectPlayer++ ;
									if ( m_SelectPlayer > Instance.m_instance.smanager.playerarray.size() - 1 )
										m_SelectPlayer = 0 ;
									break ;
								case 23 :
								case -6 :
									Character tchar = ( Character )Instance.m_instance.smanager.playerarray.elementAt( m_SelectPlayer );
									// Only kinds 0 to 10 can be used, and a dead target accepts
									// only kind 2.
									if ( m_UseItem.kind >= 0 && m_UseItem.kind <= 10 )
									{
										if ( tchar.dead && m_UseItem.kind != 2 )
										{
											Instance.m_instance.smanager.appendCommand( new String[]{ "info","无法使用！" }, false );
											return ;
										}
										// A kind 0 item is refused when every stat it restores is
										// already full: HP only (apply[2] set, apply[3] zero), MP
										// only (the reverse), or both.
										if (tchar.get(3,0) >= tchar.get(2,3) && m_UseItem.apply[2] != 0 && m_UseItem.apply[3] == 0 && m_UseItem.kind == 0) 
										{
											Instance.m_instance.smanager.appendCommand( new String[]{ "info","无法使用！" }, false );
											return ;
										}
										if (tchar.get(5,0) >= tchar.get(4,3) && m_UseItem.apply[2] == 0 && m_UseItem.apply[3] != 0 && m_UseItem.kind == 0)
										{
											Instance.m_instance.smanager.appendCommand( new String[]{ "info","无法使用！" }, false );
											return ;
										}
										if (tchar.get(5,0) >= tchar.get(4,3) && tchar.get(3,0) >= tchar.get(2,3) && m_UseItem.apply[2] != 0 && m_UseItem.apply[3] != 0 && m_UseItem.kind == 0)
										{
											Instance.m_instance.smanager.appendCommand( new String[]{ "info","无法使用！" }, false );
											return ;
										}
										
										// Uses one unit, reloads goods groups 0 to 7 and keeps the
										// cursor in range as the sell path does; the entry now at
										// the cursor becomes the chosen item, so another confirm
										// uses it on the same target.
										tchar.useItem( m_UseItem );
										Resource.setGoods( m_UseItem.index, -1 );
										Resource.getGoodsVector( new short[]{ 0, 1, 2, 3, 4, 5, 6, 7 }, m_ObjectVec, 0 );
										if ( m_ObjectVec.size() == 0 )
										{
											m_UseItem = null ;
											m_SelectMenu = 0 ;
											break ;
										}
										if ( m_SmallCursorPos + m_ItemShowIndex > m_ObjectVec.size() - 1 )
										{
											if ( m_ItemShowIndex == 0 )
											{
												m_SmallCursorPos-- ;
											}
											else
											{
												m_ItemShowIndex-- ;
											}
										}
										m_UseItem = ( Item )m_ObjectVec.elementAt( m_ItemShowIndex + m_SmallCursorPos ) ;
									}
									else
									{
										Instance.m_instance.smanager.appendCommand( new String[]{ "info","无法使用！" }, false );
										return ;
									}
									break ;
								case -7 :
									m_UseItem = null;
									break ;
							}
						}
						break;
					case GS_SYSTEM:
						// System rows wrap over four entries, 0 to 3.
						switch (maskey) {
						case 20:
								m_SelectMenu++ ;
								if (m_SelectMenu > 3)
									m_SelectMenu = 0 ;
							break;
						case 19:
								m_SelectMenu-- ;
								if (m_SelectMenu < 0 )
									m_SelectMenu = 3 ;
							break;
						case -7:
							m_State = GS_SELECTMENU ;
							m_UserFaceAni.SetAnimation( UI_ANI_0 );
							m_SelectMenu = 0 ;
							break;
						case -6:
						case 23:
							switch (m_SelectMenu) 
							{
							case 0:
								// Saving happens only when mainstage.cansave is set, and cmdSave's
								// result picks the message.
								if (Instance.m_instance.mainstage.cansave) {
									if (Instance.m_instance.smanager.cmdSave(1, Instance.m_instance.mainstage.cansave)){
										Instance.m_instance.smanager.appendCommand(new String[]{"info","存档成功！"}, false);
									}else {
										Instance.m_instance.smanager.appendCommand(new String[]{"info","存档失败！"}, false);									
									}
								}
								else{
									Instance.m_instance.smanager.appendCommand(new String[]{"info","无法存档！"}, false);									
								}
									
								break;
							case 1:
								// A loading indicator is shown around the load; a successful load
								// fires trigger 100.
								m_Manager.showLoading(true);
								if (!Instance.m_instance.smanager.cmdLoad(1)) {
									Instance.m_instance.smanager.appendCommand(new String[]{"info","无效存档！","30","1"}, false);										
								}else{	
									Instance.m_instance.smanager.appendCommand(new String[]{ "trigger","100"}, false);
								}
								m_Manager.showLoading(false);
								break;
							case 2:
								m_State = GS_SETTING ;
								// The current volume is kept so that back on the sound page can
								// restore it.
								Tool.m_nSaveVolume = Tool.m_nVolume;
								m_UserFaceAni.SetAnimation( UI_ANI_6 );
								break;
							case 3:
								// Only the state changes; paint then draws the confirmation over
								// the current page.
								m_State = GS_EXIT ;
								break;
							}
							
							break;
						}
						break;
					case GS_SETTING:
						// Volume steps run 0 to 9 and the player volume is ten times the step, so
						// step 6 sets 60. Left mutes once the step reaches 0; right unmutes a
						// muted player and restarts sound_index with sound_loop.
						switch (maskey) {
						case 21:
							if (Tool.m_nVolume > 0){
								Tool.m_nVolume-- ;
								m_Manager.m_sound.SetVolume(Tool.m_nVolume*10);
							}
							if (Tool.m_nVolume <= 0)
								if (!m_Manager.m_sound.getMute()) 
									m_Manager.m_sound.setMute(true);
								
							break;
						case 22:
							if (Tool.m_nVolume < 9){
								Tool.m_nVolume++ ; 
								m_Manager.m_sound.SetVolume(Tool.m_nVolume*10) ;
							}
							if (m_Manager.m_sound.getMute()) {
								m_Manager.m_sound.setMute(false);
								m_Manager.m_sound.play(sound_index, sound_loop);
							}
								
							break;
						case -6:
						case 23:
								// Confirm saves the setting, passing 0 for a silent volume and 1
								// otherwise, and returns to the system page.
								if (Tool.m_nVolume == 0)
									Tool.SaveSetting(true, m_Manager, 0);
								else 
									Tool.SaveSetting(true, m_Manager, 1);
							m_State = GS_SYSTEM ;
							m_UserFaceAni.SetAnimation( UI_ANI_5 );
							break;
						case -7:
							// Back restores the saved step; a saved step above 0 unmutes and
							// replays a muted player, while a step of 0 mutes and stops the sound.
							Tool.m_nVolume = Tool.m_nSaveVolume ;
							m_Manager.m_sound.SetVolume(Tool.m_nSaveVolume*10);
							if (m_Manager.m_sound.getMute() && Tool.m_nSaveVolume > 0 ) {								
								m_Manager.m_sound.setMute(false);
								m_Manager.m_sound.play(sound_index, sound_loop);
							}
							else if(Tool.m_nVolume <= 0){
								m_Manager.m_sound.setMute(true);
								m_Manager.m_sound.stopSound();
							}
							m_State = GS_SYSTEM ;
							m_UserFaceAni.SetAnimation( UI_ANI_5 );
							break;
						}
						break;
					case GS_EXIT:
						switch (maskey) 
						{
						case 23:
						case -6:
							// Confirm hands control to Instance.m_instance.reset(); back returns
							// to the system page.
							Instance.m_instance.reset();
							break;
						case -7:
							m_State = GS_SYSTEM ;
							m_UserFaceAni.SetAnimation( UI_ANI_5);
							break;
						}
						break;
			}
		}
		catch( Exception e )
		{
			
		}
	}
	/**
	 * Releases need no handling; every action here happens on press.
	 */
	@Override
	public void keyReleased( int keyCode )
	{
		
	}
	
	/**
	 * Only the sound page reacts to touch. Taps near the left and right edges of Tool's sound
	 * panel act as keys 21 and 22 of this class, while taps on its OK and cancel buttons are
	 * passed to the script manager's keyPressed as 23 and -7.
	 */
	@Override
	public void pointerPressed(int x, int y) {
			
			if (m_State == GS_SETTING) {
				// Hit boxes combine Tool's panel coordinates with the default font size; the OK
				// and cancel boxes are 38 pixels wide and span from 20 above to 22 below their
				// anchor points.
				if (x > Tool.X_SOUNDPANNEL + 5 && x < Tool.X_SOUNDPANNEL + 5 + Manager.deffontw + 20 && y > Tool.Y_SOUNDPANNEL + Manager.deffonth - 80 && y < Tool.Y_SOUNDPANNEL + (Manager.deffonth << 1)) 
					keyPressed( 21 );
				if (x > Tool.X_SOUNDPANNEL + Tool.W_SOUNDPANNEL - 5 - Manager.deffontw - 20 && x < Tool.X_SOUNDPANNEL + Tool.W_SOUNDPANNEL && y > Tool.Y_SOUNDPANNEL + Manager.deffonth - 80 && y < Tool.Y_SOUNDPANNEL + (Manager.deffonth << 1)) 
					keyPressed( 22 );
				if (x > Tool.X_SOUND_OK && x < Tool.X_SOUND_OK + 38 && y > Tool.Y_SOUND_OK - 20 && y < Tool.Y_SOUND_OK + 22)
					Instance.m_instance.smanager.keyPressed( 23 );
				if (x > Tool.X_SOUND_CANCEL && x < Tool.X_SOUND_CANCEL + 38 && y > Tool.Y_SOUND_CANCEL - 20 && y < Tool.Y_SOUND_CANCEL + 22)
					Instance.m_instance.smanager.keyPressed( -7 );
			}
	}
	


}
