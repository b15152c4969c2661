package com.pelrelor.Other;

import com.game.Engine.Framework;
import com.game.Engine.Image;

import java.util.Vector;

/**
 * Menu screen. Assets are loaded in CreateResource and dropped in ReleaseResource, which expects
 * each animation created there to be non-null.
 */
public class S_Menu extends Framework 
{
	private static final int COLOR_DESCRIPT = 0x00ffffff; 
	private static final int COLOR_ITEMCOLOR = 0x00ffffff;
	private static final int COLOR_RECORD = 0x00ffffff;		
	private static final byte ITEMICONCOUNT = 15;
	private static final byte ITEMTYPECOUNT = 3;
	private static final byte JIANGE = 20;	
	private static final byte MENUCOUNT = 5;
	private static final byte SYSTEMCOUNT = 4;
	private static final int RECORDCOUNT = 3;

	public static final byte GS_SELECTMENU	= 0;
	public static final byte GS_CHEAT	    = 1;
	public static final byte GS_OWNUP	    = 2;
	public static final byte GS_SOULUP      = 3;
	public static final byte GS_BAG         = 4;
	public static final byte GS_SYSTEM      = 5;
	public static final byte GS_SETTING     = 6;
	public static final byte GS_EXIT      = 10;
	
	private static final byte SMS_MONEY = 21;
	private static final int SMSMONEY = 100000;

	public static final byte SHOWCOMMODITYCOUNT = 7;	
	public static final byte MAXCOMMODITYCOUNT = 20;	
	public Vector m_commodity = new Vector();
	public byte m_commoditycount = 0;
	
	public static final byte UI_ANI_0 = 0;
	public static final byte UI_ANI_1	   = 1;
	public static final byte UI_ANI_2 	   = 2;
	public static final byte UI_ANI_3 	   = 3;
	public static final byte UI_ANI_4 	   = 4;
	public static final byte UI_ANI_5 	   = 5;
	public static final byte UI_ANI_6 	   = 6;
	public static final byte UI_ANI_7 	   = 7;
	public byte m_State = 0;

	/**
	 * Screen centre, fixed when the menu object is constructed.
	 */
	private int m_UIReferencePosX = Info.SCREEN_WIDTH / 2;
	private int m_UIReferencePosY = Info.SCREEN_HEIGHT / 2;
		
	private int m_SelectMenu = 0;
	private int m_SelectPlayer = 0;
	private int m_SelectItemType = 0;	
	private int m_SelectBangInSoul = -1;
	public int m_ItemShowIndex = 0;	
	public int m_SmallCursorPos = 0;
	
	private Item m_UseItem = null;
	
	public Animation m_UserFaceAni = null;
	private Animation m_BigCursor = null;
	private Animation m_SmallCursor = null;

	/**
	 * The fixed sizes cap the party: at most 3 active members and 10 reserve members get head
	 * animations.
	 */
	private Animation m_ActorHead[] = new Animation[3];
	private Animation m_BKActorHead[] = new Animation[10];
	
	private Animation m_BlueFire = null;
	private Animation m_RedFire = null;
	private Animation m_GreenArrow = null;
	
	private Image m_HpBar = null;
	private Image m_MpBar = null;
	private Image m_HpMpBoard = null;
	private Image m_IconImg = null;
	private Image m_HpMpNumber = null;
	private Image m_MoneyNumber = null;
	private Image	m_ExpBar = null;
	private Image	m_ExpBoard = null;
	private Image	m_Cursor = null;
	
	private Vector m_ObjectVec = null;
	
	private Character m_CharaUp = null;
	
	private int m_InfoY = 0;

	int sound_index = 0;
	int sound_loop = -1;

	/**
	 * Resets the menu to GS_SELECTMENU with the first player and entry selected, then loads all
	 * menu assets. Any exception stops loading at that point, so later fields stay null.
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
	
		m_UserFaceAni.SetAnimation(0);
	
			m_HpBar = Image.createImage("/system/100.png");
			m_MpBar = Image.createImage("/system/101.png");
			m_HpMpNumber = Image.createImage("/system/102.png");
			// This is the same file as m_HpMpNumber, loaded as a second image.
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
				index = ((Character)Instance.m_instance.smanager.playerarray.elementAt(i)).imagename; 
				m_ActorHead[i] = new Animation("/system/ani/3_" + index + ".sp2", "/system/ani/3_" + index, true);
				m_ActorHead[i].SetAnimation(2);
			}
			// A reserve list longer than 10 throws here. That also skips creating m_ObjectVec.
			for (int i=0; i<Instance.m_instance.smanager.backplayerarray.size(); i++)
			{
				index = ((Character)Instance.m_instance.smanager.backplayerarray.elementAt(i)).imagename; 
				m_BKActorHead[i] = new Animation("/system/ani/3_" + index + ".sp2", "/system/ani/3_" + index, true);
				m_BKActorHead[i].SetAnimation(2);
			}
		
			m_ObjectVec = new Vector();
			} catch (Exception e) {e.printStackTrace();}
		
	}

	/**
	 * Releases animations without null checks, so it must only follow a CreateResource call that
	 * finished loading them.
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
	
		// Head slots are null-checked because loading may have stopped partway. An index past the
		// array size is caught below.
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

}
