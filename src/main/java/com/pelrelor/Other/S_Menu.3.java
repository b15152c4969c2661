package com.pelrelor.Other;

import android.util.Log;

import com.game.Engine.Framework;
import com.game.Engine.Manager;
import com.game.Engine.Midlet;

import java.util.Vector;

/**
 * Menu screen: handles key input and pointer presses for the menu states,
 * including item, soul and volume screens.
 */
public class S_Menu extends Framework{ 

	/**
	 * Menu state: 0 main menu, 1 JAD commodity list, 2 leader upgrades, 3 soul pages, 4 goods, 5
	 * system menu, 6 volume, 10 reset confirmation.
	 */
	public byte m_State = 0 ;
	private int m_SelectMenu = 0 ;
	private int m_SelectPlayer = 0 ; 
	private int m_SelectItemType = 0 ;
	/**
	 * -1 means no party slot has been chosen yet for soul binding.
	 */
	private int m_SelectBangInSoul = -1 ;
	public int m_ItemShowIndex = 0 ;
	public int m_SmallCursorPos = 0 ;
	private Item m_UseItem = null ;
	public Animation m_UserFaceAni = null ;
	/**
	 * One head animation per party position, 0..2.
	 */
	private Animation m_ActorHead[] = new Animation[3] ; 
	private Vector m_ObjectVec = null ;
	private Character m_CharaUp = null ;
	private int m_InfoY = 0 ;
	
	/**
	 * Track and loop count used to restart playback when the volume screen unmutes.
	 */
	int sound_index = 0 ;
	int sound_loop  = -1 ;
	/**
	 * Dispatches on m_State first and then on the game action. Several states also branch on a
	 * sub-mode held in m_UseItem, m_CharaUp or m_SelectBangInSoul.
	 */
	@Override
	public void keyPressed( int keyCode )
	{
		// Input is dropped while the script manager is waiting or still has queued commands. The
		// info boxes and scripts appended below therefore run to completion before the next key is
		// read.
		if ( Instance.m_instance.smanager.waitaction || Instance.m_instance.smanager.commandqueue.size() > 0 )
			return ;
		int maskey = getGameAction( keyCode );
		// Any exception thrown while a key is handled is caught below and discarded. Changes made
		// before the throw are kept.
		try
		{
			switch ( m_State )
			{			
				case 0 :
					switch ( maskey )
					{
						case -6 :
						case 23 :
							switch ( m_SelectMenu )
							{
								case 0 :
									// Reads up to twenty JAD entries, SMS-Intro31 through
									// SMS-Intro50, and stops at the first missing one. Each value
									// must be four space-separated fields ending in ';', so the
									// name field cannot contain a space. For "a b c 20;" the row
									// is {a, b, c, 20}. A value with no ';' or too few spaces
									// makes substring throw, which the handler catches. The rows
									// are cleared only when backing out of state 1, so new entries
									// are appended to whatever is already there.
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
									m_State = 1 ;
									m_ItemShowIndex = 0 ;
									m_SmallCursorPos = 0 ;
									m_UserFaceAni.SetAnimation( 7 );
									break ;
								case 1 :
									m_ItemShowIndex = 0 ;
									m_SelectItemType = 0;
									m_SmallCursorPos = 0 ;
									m_State = 2 ;
									m_UserFaceAni.SetAnimation( 1 );
									{
										// The leader is playerarray element 0. Only the non-null
										// items from the first five equip slots are listed.
										Character tchar = ( Character )Instance.m_instance.smanager.playerarray.elementAt( 0 );
										Item item = null ;
										m_ObjectVec.removeAllElements() ;
										for ( int i = 0 ; i < 5 ; i++ )
										{
											item = Resource.getItem( tchar.equip[ i ] );
											if ( item != null )
												m_ObjectVec.addElement( item );
										}
									}break ;
								case 2 :
									m_State = 3 ;
									m_UseItem = null ;
									m_SelectItemType = 0 ;
									m_ItemShowIndex = 0 ;
									m_SmallCursorPos = 0 ;
									m_SelectBangInSoul = -1 ;
									m_UserFaceAni.SetAnimation( 2 );
									break ;
								case 3 :
									m_State = 4 ;
									m_UseItem = null ;
									m_SelectItemType = 0 ;
									m_ItemShowIndex = 0 ;
									m_SmallCursorPos = 0 ;
									m_InfoY = -20 ;

									m_UserFaceAni.SetAnimation( 4 );
									m_ActorHead[0].SetAnimation( 1 );
									// The goods list starts with ids 0..7, which matches item type
									// 0.
									Resource.getGoodsVector( new short[]{ 0,1,2,3,4,5,6,7}, m_ObjectVec, 0 ); 
									break ;
								case 4 :
									m_State = 5 ;
									m_UseItem = null ;
									m_SelectMenu = 0 ;
									m_SelectItemType = 0 ;
									m_ItemShowIndex = 0 ;
									m_SmallCursorPos = 0 ;
									m_SelectBangInSoul = -1 ;
									m_UserFaceAni.SetAnimation( 5 );
									break ;
							}break ;
						// The main menu cursor wraps over five entries, 0..4.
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
						case -7:
							// -7 on the main menu leaves through the script command stage 4
							// instead of changing m_State.
							Instance.m_instance.smanager.appendCommand(new String[]{"stage",String.valueOf(4),"0"}, false);
							break;
								
					}break ;
				case 1:
					switch (maskey) {
					case 19 :								
							// The selected entry is m_ItemShowIndex + m_SmallCursorPos. Moving up
							// from the top row scrolls the window back before the cursor itself
							// moves.
							if (m_SmallCursorPos == 0 && m_ItemShowIndex > 0)
								m_ItemShowIndex -- ;
							else{							
							m_SmallCursorPos-- ;
							m_SmallCursorPos = m_SmallCursorPos < 0 ? 0 : m_SmallCursorPos ;
							}
							break;
						case 20 :
								// Visible rows come from the current face frame's collision height
								// at 20 pixels per row, and showline is the last visible cursor
								// row. Example: rh = 100 gives showline 4, so rows 0..4 are shown.
								// At the bottom row the window scrolls while items remain below.
								// Otherwise the cursor moves and is clamped to showline, or to the
								// last item when the list is shorter than the window.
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
								// The selected row's absolute index is stored in result and offset
								// by 70 to pick the trigger, so row 2 fires trigger 72.
								Instance.m_instance.smanager.result = m_SmallCursorPos+m_ItemShowIndex  ;
								Instance.m_instance.smanager.appendCommand(new String[]{"trigger", ""+(Instance.m_instance.smanager.result+70)}, false);
								
							break;
						case -7:
							// Clearing the rows lets the next entry into state 1 read the JAD
							// again from an empty list.
							m_commodity.removeAllElements();
							m_commoditycount = 0;
							m_SelectMenu = 0 ;
							m_ItemShowIndex = 0 ;
							m_SmallCursorPos = 0 ;
							m_State = 0 ;
							m_UserFaceAni.SetAnimation( 0 );
							break;
					}
					break;
				case 2 :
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
								// Setting m_UseItem switches this state to the upgrade
								// confirmation keys below.
								m_UseItem = ( Item )m_ObjectVec.elementAt( m_ItemShowIndex + m_SmallCursorPos ) ;
								break ;
							case -7 :
								m_State = 0 ;
								m_UserFaceAni.SetAnimation( 0 );
								break ;
						} 
					}
					else
					{
						switch ( maskey )
						{
							case 23 :
							case -6 :
								// The last entries of apply describe the upgrade: length-4 and
								// length-3 are compared as the current and top levels, length-2 is
								// the item id it turns into, length-1 is the cost. The required
								// level is read from the target item's own apply at length-5.
								// Example: a tail of 2, 5, 104, 300 means it turns into item 104
								// for 300 money, and it is allowed because 2 differs from 5.
								int level = Resource.getItem( m_UseItem.apply[ m_UseItem.apply.length - 2 ] ).apply[ Resource.getItem( m_UseItem.apply[ m_UseItem.apply.length - 2 ] ).apply.length - 5 ];
								int lvl1 = m_UseItem.apply[ m_UseItem.apply.length - 4 ];
								int lvl2 = m_UseItem.apply[ m_UseItem.apply.length - 3 ];
								int item1 = m_UseItem.apply[ m_UseItem.apply.length - 2 ] ;
								int chargemoney = m_UseItem.apply[ m_UseItem.apply.length - 1 ] ;
								Character cha = ( Character )Instance.m_instance.smanager.playerarray.elementAt( 0 );
								
								if ( lvl1 == lvl2 )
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
								// Unlike the two checks above, a money shortfall leaves m_UseItem
								// set, so the upgrade view stays open.
								if ( chargemoney > Instance.m_instance.smanager.money )
								{
									Instance.m_instance.smanager.appendCommand( new String[]{ "info","银两不足！" }, false );
									break ;
								}
								// Money is taken before the swap, and nothing below gives it back.
								Instance.m_instance.smanager.money -= chargemoney ;
								// m_SelectItemType 1 is the skill list and 0 is the equipment
								// list.
								if (m_SelectItemType != 0) {
									// The skill list ends at the first 0 entry. Only the first
									// slot holding the current id is replaced with the upgraded
									// id.
									for ( int i = 0 ; i < cha.skill.length && cha.skill[ i ] != 0; i++ ){
										if ( cha.skill[i] == m_UseItem.index ){
											cha.skill[i] = (short)item1 ;
											break;
										}
									}
								}else {
									// The values at get(3,0) and get(5,0) are saved before the old
									// item is unequipped and written back after the new one is
									// equipped, so the swap leaves them unchanged. The old id's
									// count is decremented before the new id is added.
									int hpper = cha.get(3, 0) ;
									int mpper = cha.get(5, 0) ;
									cha.equipItem(m_UseItem, false) ;
									Resource.setGoods(m_UseItem.index, -1) ;		
									Resource.setGoods(item1, 1) ;
									cha.equipItem(Resource.getItem(item1), true) ;
									cha.set(3, 0, hpper, true) ;
									cha.set(5, 0, mpper, true) ;
								}
								if (m_SelectItemType != 1) {
									m_ObjectVec.removeAllElements() ;
									Item item = null ;
									for ( int i = 0 ; i < Tool.EQUIP_COUNT ; i++ )
									{
										item = Resource.getItem( cha.equip[ i ] );
										if ( item != null )
											m_ObjectVec.addElement( item );
									}									
									// Reselecting the item at the same position keeps the view on
									// the upgraded piece, so the next confirm upgrades it again.
									m_UseItem = Resource.getItem( cha.equip[ m_ItemShowIndex + m_SmallCursorPos ] );	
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
				// In state 3, m_SelectItemType picks the page: 0 binds a soul to a party slot, 1
				// upgrades a soul's equipment, 2 upgrades its skills. Left and right cycle through
				// 0..2.
				case 3 :
					Log.i("debugs", "进入御魂之术菜单");
					switch (m_SelectItemType) {
					case 0:
						Log.i("debugs", "进入御魂界面");
						// m_SelectBangInSoul is -1 while a party slot (0 or 1) is being chosen.
						// Once it is set, m_SelectPlayer is reused to choose among back players
						// 0..9.
						if (m_SelectBangInSoul == -1) {
							{
								switch ( maskey )
								{
									case 23 :
									case -6 :
										m_SelectBangInSoul = m_SelectPlayer ;
										m_SelectPlayer = 0 ;
										break ;
									case 20 :
										m_SelectPlayer++ ;
										if ( m_SelectPlayer > 1 )
											m_SelectPlayer = 0 ;
										break ;
									case 19 :
										m_SelectPlayer-- ;
										if ( m_SelectPlayer < 0 )
											m_SelectPlayer = 1 ;
										break ;
									case 21 :
										m_SelectItemType-- ;
										if ( m_SelectItemType < 0 )
											m_SelectItemType = 2 ;
										
										m_SelectPlayer = 0;												
										if (m_SelectItemType == 1 || m_SelectItemType == 2) {
											m_UserFaceAni.SetAnimation( 3 );
											Character cha2 = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(0) ;
											Resource.getMagicVector(cha2.skill, m_ObjectVec, 0);
										}
										break ;
									case 22 :
										m_SelectItemType++ ;
										if ( m_SelectItemType > 2 )
											m_SelectItemType = 0 ;
										m_SelectPlayer = 0;												
										if (m_SelectItemType == 1 || m_SelectItemType == 2) {
											m_UserFaceAni.SetAnimation( 3 );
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
										m_State = 0 ;
										m_UserFaceAni.SetAnimation( 0 );
										break ;
								}
							}
						}
						else {
							
							switch( maskey )
							{
								case 23 :
								case -6 :
									// m_OpenSoul and backplayerarray are both indexed by
									// m_SelectPlayer, which wraps over 0..9 below. A zero entry
									// stops the binding.
									if (Instance.m_instance.smanager.m_OpenSoul[m_SelectPlayer] == 0) {
										Instance.m_instance.smanager.appendCommand(new String[]{"info","灵魂尚未开启！"}, false);
										return ;
									}
									// A back player already in the party is matched by pindex and
									// is not bound a second time.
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
										// If any party member is dead, the chosen back player is
										// revived, given control, set to state 0, and has set(3,0)
										// written from its get(2,3). This repeats once per dead
										// member with the same result.
										for (int i = 0; i < Instance.m_instance.smanager.playerarray.size(); i++) {
											if (((Character)Instance.m_instance.smanager.playerarray.elementAt(i)).dead == true) {
												((Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer)).dead = false ;
												((Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer)).control = true ;
												( ( Character )Instance.m_instance.smanager.backplayerarray.elementAt( m_SelectPlayer ) ).SetState( 0 );
												int hper = ( ( Character )Instance.m_instance.smanager.backplayerarray.elementAt( m_SelectPlayer ) ).get( 2, 3 );											
												( ( Character )Instance.m_instance.smanager.backplayerarray.elementAt( m_SelectPlayer ) ).set( 3, 0, hper , true);
											}
										}
										// Slot 0 places the soul right after the leader and drops
										// whoever is pushed to index 2, which keeps the party at
										// three or fewer. Example: [A,B,C] becomes [A,X,B,C] and
										// then [A,X,C]; [A,B] becomes [A,X].
										if (m_SelectBangInSoul == 0) {										
											Instance.m_instance.smanager.playerarray.insertElementAt((Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer), 1);
											
											if (Instance.m_instance.smanager.playerarray.size() > 2) {
												Instance.m_instance.smanager.playerarray.removeElementAt(2) ;
											}		
											// The old head animation is released before its entry
											// is replaced. The file is named from imagename, so
											// imagename "5" loads /system/ani/3_5.sp2.
											if (m_ActorHead[1] != null)
												m_ActorHead[1].Release();
											m_ActorHead[1] = null ;
											String index = ((Character)Instance.m_instance.smanager.playerarray.elementAt(1)).imagename ;
											m_ActorHead[1] = new Animation("/system/ani/3_"+index+".sp2", "/system/ani/3_"+index, true);
											m_ActorHead[1].SetAnimation( 2 );
										}
										else if (m_SelectBangInSoul == 1) {
											// Slot 1 appends when the party has one or two members
											// and replaces index 2 when it already has three.
											if (Instance.m_instance.smanager.playerarray.size() == 1) {
												Instance.m_instance.smanager.playerarray.addElement((Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer));
												if (m_ActorHead[1] != null)
													m_ActorHead[1].Release();
												m_ActorHead[1] = null ;
												String index = ((Character)Instance.m_instance.smanager.playerarray.elementAt(1)).imagename ;
												m_ActorHead[1] = new Animation("/system/ani/3_"+index+".sp2", "/system/ani/3_"+index, true);
												m_ActorHead[1].SetAnimation( 2 );
											}
											else if (Instance.m_instance.smanager.playerarray.size() == 2) {
												Instance.m_instance.smanager.playerarray.addElement((Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer));
												if (m_ActorHead[2] != null)
													m_ActorHead[2].Release();
												m_ActorHead[2] = null ;
												String index = ((Character)Instance.m_instance.smanager.playerarray.elementAt(2)).imagename ;
												m_ActorHead[2] = new Animation("/system/ani/3_"+index+".sp2", "/system/ani/3_"+index, true);
												m_ActorHead[2].SetAnimation( 2 );
											}
											else if (Instance.m_instance.smanager.playerarray.size() == 3) {
												Instance.m_instance.smanager.playerarray.insertElementAt((Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer), 2);
												Instance.m_instance.smanager.playerarray.removeElementAt( 3 );
												if (m_ActorHead[2] != null)
													m_ActorHead[2].Release();
												m_ActorHead[2] = null ;
												String index = ((Character)Instance.m_instance.smanager.playerarray.elementAt(2)).imagename ;
												m_ActorHead[2] = new Animation("/system/ani/3_"+index+".sp2", "/system/ani/3_"+index, true);
												m_ActorHead[2].SetAnimation( 2 );
											}
										}
										Instance.m_instance.smanager.appendCommand( new String[]{ "info","灵魂绑定成功！" }, false );
										m_SelectBangInSoul = -1 ;
										m_SelectPlayer = 0 ;
									}									
									break ;			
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
						// m_CharaUp stays null while a back player is being chosen. Once it is
						// set, the keys move through that character's list and confirm picks the
						// item to upgrade.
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
								// Changing the character refills the list, so it always shows the
								// highlighted back player's equipment.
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
							case 21 :
								m_SelectItemType-- ;
								if ( m_SelectItemType < 0 )
									m_SelectItemType = 2 ;	
								if (m_SelectItemType == 0) {
									m_SelectPlayer = 0;
									m_UserFaceAni.SetAnimation( 2 );
								}
								break;
							case 22 :
								m_SelectItemType++ ;
								if ( m_SelectItemType > 2 )
									m_SelectItemType = 0 ;	
								if (m_SelectItemType == 1 || m_SelectItemType == 2) {
									m_UserFaceAni.SetAnimation( 3 );
									Character cha2 = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer) ;
									Resource.getMagicVector(cha2.skill, m_ObjectVec, 0);
								}
								break;
							case -7 :
								m_SelectPlayer = 0;	
								m_SelectBangInSoul = -1 ;
								m_State = 0 ;
								m_UserFaceAni.SetAnimation( 0 );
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
										int lvl1 = m_UseItem.apply[ m_UseItem.apply.length - 4 ];
										int lvl2 = m_UseItem.apply[ m_UseItem.apply.length - 3 ];
										int item1= m_UseItem.apply[ m_UseItem.apply.length - 2 ] ;
										int chargemoney = m_UseItem.apply[ m_UseItem.apply.length - 1 ] ;
										Character cha = m_CharaUp ;
										
										if ( lvl1 == lvl2 )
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
											Instance.m_instance.smanager.appendCommand( new String[]{ "info","银两不足，请换取！" }, false );
											// This queues a script rather than acting now. ptext
											// asks first; on result=1, sendmsg runs, and a second
											// result=1 check shows the success text and grants
											// 100000 through the money command. Otherwise the
											// result=0 branch shows the failure text. Each "if" is
											// closed by one "end": the three ends close the inner
											// if, the result=0 if and the outer if, in that order.
											// Adding or moving a command changes the nesting.
											Instance.m_instance.smanager.appendCommand(new String[]{ "ptext","1","41"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "if","result=1"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "sendmsg","21","1","0"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "if","result=1"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "info","发送成功！\\n得到100000两"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "money","100000"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "end"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "if","result=0"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "info","短信未发送\\n无法换取！"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "end"}, false );
											Instance.m_instance.smanager.appendCommand(new String[]{ "end"}, false );
											break ;
										}
										Instance.m_instance.smanager.money -= chargemoney ;
										int hani = cha.get(3, 0);
										int mani = cha.get(5, 0);
										cha.equipItem(m_UseItem, false) ;
										Resource.setGoods(m_UseItem.index, -1) ;
										Resource.setGoods(item1, 1) ;
										cha.equipItem(Resource.getItem(item1), true) ;
										cha.set(3, 0, hani, true);
										cha.set(5, 0, mani, true);
										m_ObjectVec.removeAllElements() ;
										Item item = null ;
										for ( int i = 0 ; i < Tool.EQUIP_COUNT ; i++ )
										{
											item = Resource.getItem( cha.equip[ i ] );
											if ( item != null )
												m_ObjectVec.addElement( item );
										}	
										m_UseItem = Resource.getItem( cha.equip[ m_ItemShowIndex + m_SmallCursorPos ] );
										
										Instance.m_instance.smanager.appendCommand( new String[]{ "info","升级成功！" }, false );
										
										break ;
									}
								}
						}	
						break;
					case 2: //法术升级
						Log.i("debugs", "进入魂法术升级界面");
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
								case 21 :
									m_SelectItemType-- ;
									if ( m_SelectItemType < 0 )
										m_SelectItemType = 2 ;	
									if (m_SelectItemType == 1 || m_SelectItemType == 2) {
										m_UserFaceAni.SetAnimation( 3 );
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
										m_UserFaceAni.SetAnimation( 2 );
										m_SelectPlayer = 0;
									}
									break;
								case -7 :
									m_State = 0 ;
									m_UserFaceAni.SetAnimation( 0 );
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
											int lvl1 = m_UseItem.apply[ m_UseItem.apply.length - 4 ];
											int lvl2 = m_UseItem.apply[ m_UseItem.apply.length - 3 ];
											int item1= m_UseItem.apply[ m_UseItem.apply.length - 2 ] ;
											int chargemoney = m_UseItem.apply[ m_UseItem.apply.length - 1 ] ;
											Character cha = m_CharaUp ;
											
											if ( lvl1 == lvl2 )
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
												Instance.m_instance.smanager.appendCommand( new String[]{ "info","银两不足，请换取！" }, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "ptext","1","41"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "if","result=1"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "sendmsg","21","1","0"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "if","result=1"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "info","发送成功！\\n得到100000两"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "money","100000"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "end"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "if","result=0"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "info","短信未发送\\n无法换取！"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "end"}, false );
												Instance.m_instance.smanager.appendCommand(new String[]{ "end"}, false );
												break ;
											}
											Instance.m_instance.smanager.money -= chargemoney ;
											for ( int i = 0 ; i < cha.skill.length && cha.skill[ i ] != 0; i++ ){ 
												if ( cha.skill[i] == m_UseItem.index ){
													cha.skill[i] = (short)item1 ;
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
					case 4 :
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
									
									if (m_SelectItemType == 0 || m_SelectItemType == 1  ) {
										// Types 0 and 1 show the same list built from ids 0..7,
										// and type 2 shows the list for id 30. The cursor and
										// window reset because the list has changed.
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
									if (m_ObjectVec.size() == 0) {
										return ;
									}else {										
										if (m_SelectItemType == 0) {
											// Type 0 only selects the item. The target party
											// member is chosen next with left and right.
											m_UseItem = ( Item )m_ObjectVec.elementAt( m_ItemShowIndex + m_SmallCursorPos ) ;
										}else if (m_SelectItemType == 1 ) {
											m_UseItem = ( Item )m_ObjectVec.elementAt( m_ItemShowIndex + m_SmallCursorPos ) ;
											// Only kinds 0..9 can be sold, for half the price with
											// integer division, so a price of 25 returns 12. One
											// unit is removed and the list is rebuilt.
											if ( m_UseItem.kind >= 0 && m_UseItem.kind < 10 ){
												Instance.m_instance.smanager.money += m_UseItem.price / 2 ;
												Resource.setGoods(m_UseItem.index, -1);
												Resource.getGoodsVector( new short[]{ 0,1,2,3,4,5,6,7 }, m_ObjectVec, 0 );
												if ( m_ObjectVec.size() == 0 ){
													m_UseItem = null ;
													// An emptied list ends the selection here and skips
													// the cursor correction below.
													m_SelectMenu = 0 ;
													break ;
												}
												// If the removal left the selection past the end, it
												// moves back by one: the cursor moves when the
												// window is at the top, otherwise the window moves
												// and the cursor row stays.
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
											m_UseItem = null ;
										}											
									}
									break ;
								case -7 :
									m_State = 0 ;
									m_UserFaceAni.SetAnimation( 0 );
									m_ActorHead[0].SetAnimation( 2 );
									break ;
							}
						}
						else
						{
							switch ( maskey )
							{
								// With an item chosen, left and right cycle the target through the
								// current party members.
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
									// Items of kind 0..10 can be used here, which includes kind 10
									// even though it cannot be sold. A dead target accepts only
									// kind 2.
									if ( m_UseItem.kind >= 0 && m_UseItem.kind <= 10 )
									{
										if ( tchar.dead && m_UseItem.kind != 2 )
										{
											Instance.m_instance.smanager.appendCommand( new String[]{ "info","无法使用！" }, false );
											return ;
										}
										// A kind 0 item is refused when every value it restores is
										// already full. apply[2] is checked as get(3,0) against
										// get(2,3), and apply[3] as get(5,0) against get(4,3).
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
										// After use, the same position is reselected, so repeated
										// confirms keep using items without returning to the list.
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
					case 5:
						switch (maskey) {
						case 20:
								m_SelectMenu++ ;
								// The system menu has four entries: save, load, volume and reset.
								if (m_SelectMenu > 3)
									m_SelectMenu = 0 ;
							break;
						case 19:
								m_SelectMenu-- ;
								if (m_SelectMenu < 0 )
									m_SelectMenu = 3 ;
							break;
						case -7:
							m_State = 0 ;
							m_UserFaceAni.SetAnimation( 0 );
							m_SelectMenu = 0 ;
							break;
						case -6:
						case 23:
							switch (m_SelectMenu) 
							{
							case 0:
								// Saving goes to slot 1 and is only attempted while
								// mainstage.cansave is set.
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
								// The loading indicator is shown around cmdLoad. Trigger 100 runs
								// only after a successful load.
								m_Manager.showLoading(true);
								if (!Instance.m_instance.smanager.cmdLoad(1)) {
									Instance.m_instance.smanager.appendCommand(new String[]{"info","无效存档！","30","1"}, false);										
								}else{	
									Instance.m_instance.smanager.appendCommand(new String[]{ "trigger","100"}, false);
								}
								m_Manager.showLoading(false);
								break;
							case 2:
								m_State = 6 ;
								// The volume on entry is kept so that cancelling state 6 can
								// restore it.
								Tool.m_nSaveVolume = Tool.m_nVolume;
								m_UserFaceAni.SetAnimation( 6 );
								break;
							case 3:
								m_State = 10 ;
								break;
							}
							
							break;
						}
						break;
					case 6:
						switch (maskey) {
						case 21:
							// Volume steps run 0..9 and are sent to the sound player multiplied by
							// ten, so step 7 plays at 70. Reaching 0 mutes.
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
							// Raising the volume while muted unmutes and restarts sound_index with
							// sound_loop.
							if (m_Manager.m_sound.getMute()) {
								m_Manager.m_sound.setMute(false);
								m_Manager.m_sound.play(sound_index, sound_loop);
							}
								
							break;
						case -6:
						case 23:
								// The third SaveSetting argument is 0 when the volume is 0 and 1
								// otherwise.
								if (Tool.m_nVolume == 0)
									Tool.SaveSetting(true, m_Manager, 0);
								else 
									Tool.SaveSetting(true, m_Manager, 1);
							m_State = 5 ;
							m_UserFaceAni.SetAnimation( 5 );
							break;
						case -7:
							// Cancel restores the saved step. A nonzero saved step unmutes and
							// restarts playback, and a zero step mutes and stops it.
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
							m_State = 5 ;
							m_UserFaceAni.SetAnimation( 5 );
							break;
						}
						break;
					case 10:
						switch (maskey) 
						{
						case 23:
						case -6:
							Instance.m_instance.reset();
							break;
						case -7:
							m_State = 5 ;
							m_UserFaceAni.SetAnimation( 5);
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
	 * Rows read from the JAD as String[]{icon, quility, name, cost}. m_commoditycount counts them,
	 * at most 20 per fill.
	 */
	public Vector m_commodity = new Vector();
	public byte m_commoditycount = 0 ;
	@Override
	public void keyReleased( int keyCode )
	{
		
	}
	
	@Override
	public void pointerPressed(int x, int y) {
			
			// Touch is handled only on the volume screen. The two arrow regions map to keys 21 and
			// 22 on this menu. The OK and cancel boxes go to the script manager's keyPressed
			// instead; each is 38 pixels wide from X_SOUND_OK or X_SOUND_CANCEL and runs from 20
			// above to 22 below its Y. The checks are independent, so a tap inside overlapping
			// regions fires each one.
			if (m_State == 6) {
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
