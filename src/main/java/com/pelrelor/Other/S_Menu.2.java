package com.pelrelor.Other;

import com.game.Engine.Framework;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;

import java.util.Vector;

/**
 * Full-screen menu. The current animation of m_UserFaceAni selects which page is shown. Every
 * element is placed at m_UIReferencePos plus a reference point or collision box of that
 * animation's current frame. Moving an element therefore means changing the animation data, not
 * this class.
 */
public class S_Menu extends Framework {

	/**
	 * Shop rows for page 7. Each entry is a String[]: index 0 holds the icon number as decimal
	 * text, index 2 the name and index 3 the cost text. Index 1 is not read here.
	 */
	public Vector m_commodity = new Vector();

	/**
	 * Both switches on this field have only a default branch, so every state updates and paints
	 * the same page. State 10 only adds the exit-confirmation overlay after the page is drawn.
	 */
	public byte	m_State = 0;

	/**
	 * Screen centre. All reference points and collision boxes are offsets from here.
	 */
	private int m_UIReferencePosX = Info.SCREEN_WIDTH / 2;
	private int m_UIReferencePosY = Info.SCREEN_HEIGHT / 2;

	private int m_SelectMenu = 0;
	private int m_SelectPlayer = 0;
	private int m_SelectItemType = 0;
	/**
	 * -1 means page 2 is browsing the party list. Any other value means the back list, which
	 * changes the cursor's reference points and the Vector that m_SelectPlayer indexes.
	 */
	private int m_SelectBangInSoul = -1;

	/**
	 * Index of the entry shown in the top row of a list box. The highlighted entry is element
	 * m_ItemShowIndex + m_SmallCursorPos.
	 */
	public int m_ItemShowIndex = 0;
	/**
	 * Cursor row within the visible box, not within the whole list. Each row is 20 pixels tall.
	 */
	public int m_SmallCursorPos = 0;

	/**
	 * Non-null while an item has been picked and a target is being chosen. The small cursor then
	 * leaves the list and the big cursor or target marker is shown instead.
	 */
	private Item m_UseItem = null;

	public Animation m_UserFaceAni = null;
	private Animation m_BigCursor = null;
	private Animation m_SmallCursor = null;

	/**
	 * Indexed by party position, so the party list can hold at most three members. A fourth would
	 * index past the end when the heads are drawn.
	 */
	private Animation[] m_ActorHead = new Animation[3];
	/**
	 * Indexed by slot number in m_OpenSoul. A null head, or a slot whose m_OpenSoul entry is 0, is
	 * skipped when drawing.
	 */
	private Animation[] m_BKActorHead = new Animation[10];

	private Animation m_BlueFire = null;
	private Animation m_RedFire = null;
	private Animation m_GreenArrow = null;

	private Image m_HpBar = null;
	private Image m_MpBar = null;
	private Image m_HpMpBoard = null;
	private Image m_IconImg = null;
	private Image m_HpMpNumber = null;
	private Image m_MoneyNumber = null;
	private Image m_ExpBar = null;
	private Image m_ExpBoard = null;

	private Vector m_ObjectVec = null;

	/**
	 * The upgrade lists on page 3 are drawn only while this is non-null.
	 */
	private Character m_CharaUp = null;

	/**
	 * Vertical scroll offset of the item description on page 4, in pixels. It advances by one on
	 * every paint that needs scrolling, so scroll speed follows the paint rate.
	 */
	private int m_InfoY = 0;

	@Override
	public void Process() {
		switch (m_State) {
		default:
			switch (m_UserFaceAni.getCurrentAni()) {
			case 0:
				m_SmallCursor.Update();
				m_BlueFire.Update();
				m_RedFire.Update();
				break;
			case 1:
				m_SmallCursor.Update();
				m_BlueFire.Update();
				m_RedFire.Update();
				m_GreenArrow.Update();
				break;
			case 2:
				m_BlueFire.Update();
				m_RedFire.Update();
				m_BigCursor.Update();
				m_SmallCursor.Update();
				break;
			case 3:
				m_SmallCursor.Update();
				m_BigCursor.Update();
				m_BlueFire.Update();
				m_RedFire.Update();
				m_GreenArrow.Update();
				break;
			case 4:
				m_SmallCursor.Update();
				// Page 4 shows the big cursor only while an item awaits a target, so it is
				// animated only then as well.
				if(m_UseItem!=null)
				{
					m_BigCursor.Update();
				}
				break;
			case 5:
				m_SmallCursor.Update();
				m_BlueFire.Update();
				m_RedFire.Update();
				break;
			case 6:
				m_SmallCursor.Update();
				break;
			case 7:
				m_SmallCursor.Update();
				break;

			default:
				break;
			}

			break;
		}
	}

	@Override
	public void paint(Graphics g) {
		Character tempcharacter = null;

		// Reset first, because the previous frame may have left a narrow clip and the clear would
		// then cover only part of the screen.
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		m_UserFaceAni.DrawAnimation(g, this.m_UIReferencePosX, this.m_UIReferencePosY);

		switch (m_State) {
		default:
			// Declared at switch scope so pages 2 and 3 can take either a party member or a
			// back-list member and share one null check.
			Character iter = null;

			switch (m_UserFaceAni.getCurrentAni()) {
			case 0:
				// Money digits are cut from a single image as ten equal cells, so a cell is the
				// image width divided by 10.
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
				
				
				// Starts at 1 because the first party member has no head on this page. Member j is
				// drawn at reference point j - 1.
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
					// This member's position in backplayerarray decides the flame: a position
					// above 4 draws the blue one, 0 to 4 the red one. A member not found leaves i
					// equal to the list size, so it gets blue only when that list holds more than
					// five entries.
					tempcharacter = (Character)Instance.m_instance.smanager.playerarray.elementAt(1);
					
					int i =0;
					for(;i<Instance.m_instance.smanager.backplayerarray.size();i++)
					{
						if(tempcharacter.equals((Character)Instance.m_instance.smanager.backplayerarray.elementAt(i)))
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
						if(tempcharacter.equals((Character)Instance.m_instance.smanager.backplayerarray.elementAt(i)))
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
			case 1: {
				Character character = (Character) Instance.m_instance.smanager.playerarray.elementAt(0);

				// get(2, 3) is the bar maximum and get(3, 0) the current value. Fields 4 and 5
				// follow the same pairing for the second bar.
				int hp = character.get(2, 3);
				int hpnow = character.get(3, 0);
				int mp = character.get(4, 3);
				int mpnow = character.get(5, 0);
				// Info._Exp is indexed by get(0, 0), the same value drawn as a number at point 1,
				// so that value must stay within the table.
				int maxexp = Info._Exp[character.get(0, 0)];
				int exp = character.get(1, 0);

				// Fill width in pixels, computed through an integer percentage. Example: 37 of 80
				// on a 60-pixel bar gives 3700 / 80 = 46, then 46 * 60 / 100 = 27. A maximum of
				// zero throws ArithmeticException. A current value above the maximum yields a
				// width wider than the bar image.
				int hpbasex = hpnow * 100 / hp * this.m_HpBar.getWidth() / 100;
				int mpbasex = mpnow * 100 / mp * this.m_MpBar.getWidth() / 100;
				int expbasex = exp * 100 / maxexp * this.m_ExpBar.getWidth() / 100;

				this.m_ActorHead[0]
						.DrawAnimation(
								g,
								this.m_UIReferencePosX
										+ m_UserFaceAni.getFrameRefrencePointX(
												m_UserFaceAni.getSequenceFrame(), 0),
								this.m_UIReferencePosY
										+ m_UserFaceAni.getFrameRefrencePointY(
												m_UserFaceAni.getSequenceFrame(), 0));
				
				// On this page, members 1 and 2 sit at reference points 12 and 13 (1 + k + 10).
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
				
				
				// The HP/MP digit image is split into 11 equal cells.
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

				// The boards are drawn before the clipped bars, so the empty part of each bar
				// stays visible behind the filled part.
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

				// Narrowing the clip to hpbasex pixels reveals only the left part of the full bar
				// image. The clip must be set before the bar is drawn, and the next setClip
				// replaces it.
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

				
				Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, hpnow, hp,
                        this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 2),
                        this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 2), this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());

                Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, mpnow, mp,
                        this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 3),
                        this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 3),this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());
				

				Tool.DrawMinMaxNumber(g, this.m_HpMpNumber, exp, maxexp,
                        this.m_UIReferencePosX + m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 4),
                        this.m_UIReferencePosY + m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 4), this.m_HpMpNumber.getWidth() / 11, this.m_HpMpNumber.getHeight());

				// Each stat shown is the sum of its column 0 and column 3 values.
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

				Tool.DrawNumber(g, this.m_MoneyNumber, Instance.m_instance.smanager.money,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										26),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										26),
						this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(), 18);

				if(Instance.m_instance.smanager.playerarray.size()>1)
				{
					tempcharacter = (Character)Instance.m_instance.smanager.playerarray.elementAt(1);
					
					int i =0;
					for(;i<Instance.m_instance.smanager.backplayerarray.size();i++)
					{
						if(tempcharacter.equals((Character)Instance.m_instance.smanager.backplayerarray.elementAt(i)))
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
						if(tempcharacter.equals((Character)Instance.m_instance.smanager.backplayerarray.elementAt(i)))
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
				
				
				
				m_SmallCursor.DrawAnimation(
						g,
						this.m_UIReferencePosX
								+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
										16 + m_SelectItemType),
						this.m_UIReferencePosY
								+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
										16 + m_SelectItemType));

				// An empty list ends the page here, before the box lookups and the element read
				// below, which would index into it.
				if (m_ObjectVec.size() == 0)
					break;

				int rx = this.m_UIReferencePosX
						+ m_UserFaceAni.getCollidesX(m_UserFaceAni.getSequenceFrame(), 0), ry = this.m_UIReferencePosY
						+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0), rw = m_UserFaceAni
						.getCollidesWidth(m_UserFaceAni.getSequenceFrame(), 0), rh = m_UserFaceAni
						.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);

				int showline = rh / 20;

				g.setColor(0xffffff);

				g.setClip(rx, ry, rw, rh);

				// Draws from m_ItemShowIndex until the end of the list or the first null entry.
				// Rows below the box are hidden only by the clip, not skipped.
				for (int i = m_ItemShowIndex; i < m_ObjectVec.size() && m_ObjectVec.elementAt(i) != null; i++) {
					g.drawString(((Item) m_ObjectVec.elementAt(i)).name, rx, ry, 18);
					ry += 20;
				}

				g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);

				// The row loop advanced ry, so it is reset to the box top to line the cursor up
				// with row m_SmallCursorPos.
				ry = this.m_UIReferencePosY
						+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0);

				if (this.m_UseItem == null) {
					// The +10 places the cursor at the middle of a 20-pixel row.
					m_SmallCursor.DrawAnimation(g, rx, ry + m_SmallCursorPos * 20 + 10);
				}

				// m_SmallCursorPos + m_ItemShowIndex must be below the list size, or elementAt
				// throws.
				Item item = (Item) m_ObjectVec.elementAt(m_SmallCursorPos + m_ItemShowIndex);

				// Upgrade data sits at the end of apply: length-4 is the current level, length-3
				// the maximum, length-2 the id of the next item and length-1 the cost. The level
				// requirement is read from the next item's own apply at its length-5. Every item
				// listed here therefore needs at least five entries and a next id that
				// Resource.getItem resolves.
				int needlevel = Resource.getItem(item.apply[item.apply.length - 2]).apply[Resource
						.getItem(item.apply[item.apply.length - 2]).apply.length - 5];
				int nowlevel = item.apply[item.apply.length - 4];
				int maxlevel = item.apply[item.apply.length - 3];
				int nextid = item.apply[item.apply.length - 2];
				int nextmoney = item.apply[item.apply.length - 1];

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

				// Kinds 20 to 29 show two fixed rows taken from apply[2] and apply[3]. Kinds 10 to
				// 19 show a list of stat triples. Any other kind shows only the upgrade header
				// drawn above.
				if (item.kind >= 20 && item.kind < 30) {
					// -1 marks an unused slot and ends the drawing loop, so a stored value of -1
					// hides that row and every row after it. Because value[1] is negated, an
					// apply[3] of 1 also hides the second row.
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
					// The next item is read at the same indices, so it must share this item's
					// layout.
					valuenext[0] = Resource.getItem(item.apply[item.apply.length - 2]).apply[2];

					value[1] = -item.apply[3];
					valuenext[1] = -Resource.getItem(item.apply[item.apply.length - 2]).apply[3];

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
					// Leaves the page switch so the stat-triple branch below is not also tried.
					break;
				}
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

					// Layout for kinds 10 to 19: two leading entries, then one triple per stat
					// (kind, value, and a third entry not read here), then the five upgrade
					// entries. Example: a length of 13 gives len 6, so two triples are read at
					// indices 2-3 and 5-6.
					int len = item.apply.length - 7;

					// The arrays hold six triples at most, so apply may have at most 25 entries.
					// Each stat kind indexes name and must lie between 0 and 9.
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

			case 2:
				// On this page, reference point 0 holds the small cursor, points 1 and 2 the party
				// slots after the leader, and points 16 onward the back-list slots.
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
					
					
					// The leader cannot be selected here: m_SelectPlayer 0 means party member 1.
					// The bound check leaves iter null on an empty slot, which hides the detail
					// panel.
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
					
					// m_OpenSoul must have at least as many entries as m_BKActorHead (10).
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
					
					
				// The open-slot test indexes m_OpenSoul with m_SelectPlayer in both modes,
				// including when iter came from the party list.
				if(iter!=null&&Instance.m_instance.smanager.m_OpenSoul[this.m_SelectPlayer]!=0)
				{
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
					
					g.drawString(
							iter.name,
									this.m_UIReferencePosX
											+ m_UserFaceAni.getFrameRefrencePointX(
													m_UserFaceAni.getSequenceFrame(), 3),
									this.m_UIReferencePosY
											+ m_UserFaceAni.getFrameRefrencePointY(
													m_UserFaceAni.getSequenceFrame(), 3), 18);
					// The name is drawn vertically, one character every 20 pixels. Shifting left
					// by half the default font width centres the column on the reference point.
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
					
					// Same flame rule as on page 0: a position above 4 in backplayerarray gives
					// blue.
					int i =0;
					for(;i<Instance.m_instance.smanager.backplayerarray.size();i++)
					{
						if(iter.equals((Character)Instance.m_instance.smanager.backplayerarray.elementAt(i)))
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
				
			case 3:
				// On this page the back-list heads and the big cursor use reference points 4
				// onward, one per slot.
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
				
				// iter stays null when the cursor is past the end of backplayerarray, which skips
				// the whole detail panel below.
				if(m_SelectPlayer<Instance.m_instance.smanager.backplayerarray.size())
				iter = (Character)Instance.m_instance.smanager.backplayerarray.elementAt(m_SelectPlayer);
				
				// Values 1 and 2 pick one of the two upgrade lists. Any other value shows neither
				// a small cursor nor a list.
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
						if(iter.equals((Character)Instance.m_instance.smanager.backplayerarray.elementAt(soulIndex)))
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

					if(this.m_SelectItemType==1)
					{
						// This break leaves the page switch, so nothing further on this page is
						// drawn. The state 10 overlay after the switch still runs.
						if(this.m_CharaUp==null||m_ObjectVec.size()==0)
							break;
						
						int rx = this.m_UIReferencePosX
								+ m_UserFaceAni.getCollidesX(m_UserFaceAni.getSequenceFrame(), 0), ry = this.m_UIReferencePosY
								+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0), rw = m_UserFaceAni
								.getCollidesWidth(m_UserFaceAni.getSequenceFrame(), 0), rh = m_UserFaceAni
								.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);

						int showline = rh / 20;

						g.setColor(0xffffff);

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
						
						// Same apply layout rules as on page 1; only the reference points differ.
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

						// Same triple layout as on page 1: two leading entries, then the triples,
						// then five upgrade entries.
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
						
						if(this.m_CharaUp==null||m_ObjectVec.size()==0)
							break;
						
						int rx = this.m_UIReferencePosX
								+ m_UserFaceAni.getCollidesX(m_UserFaceAni.getSequenceFrame(), 0), ry = this.m_UIReferencePosY
								+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0), rw = m_UserFaceAni
								.getCollidesWidth(m_UserFaceAni.getSequenceFrame(), 0), rh = m_UserFaceAni
								.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);

						int showline = rh / 20;

						g.setColor(0xffffff);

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

						// Same two fixed rows as kinds 20 to 29 on page 1, with the same -1
						// sentinel rule.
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
			case 4:
				// These locals are declared at switch scope without braces, as are character and
				// the rx, ry, rw, rh and showline below. Page 7 reuses the box variables and must
				// assign each one before reading it.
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
				
				// Members 1 and 2 reuse the same locals. Their bars sit at points 9/10 and 13/14,
				// and their numbers at 7/8 and 11/12.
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
				
				// The item-type cursor on this page starts at reference point 15.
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

				// With nothing in the list, stop before computing the box and reading the
				// highlighted entry.
				if (m_ObjectVec.size() == 0)
					break;				
				
					int rx = this.m_UIReferencePosX
						+ m_UserFaceAni.getCollidesX(m_UserFaceAni.getSequenceFrame(), 0), ry = this.m_UIReferencePosY
						+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0), rw = m_UserFaceAni
						.getCollidesWidth(m_UserFaceAni.getSequenceFrame(), 0), rh = m_UserFaceAni
						.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);

				int showline = rh / 20;

				g.setColor(0xffffff);

				g.setClip(rx, ry, rw, rh);

				// Unlike pages 1 and 3, this list stops after showline rows (box height / 20). A
				// null entry here would throw on the name lookup.
				for (int i = m_ItemShowIndex; i < m_ItemShowIndex+showline && i <m_ObjectVec.size(); i++) {
					g.drawString(((Item) m_ObjectVec.elementAt(i)).name+" x "+((Item) m_ObjectVec.elementAt(i)).count, rx, ry, 18);
					// The price is drawn at the box's right edge on the same row.
					g.drawString(String.valueOf(((Item) m_ObjectVec.elementAt(i)).price), rx+rw, ry, 20);
					ry += 20;
				}

				g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);

				ry = this.m_UIReferencePosY
						+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0);
				
				m_SmallCursor.DrawAnimation(g, rx, ry + m_SmallCursorPos * 20 + 10);

				// The frame's second collision box is the description area.
				rx = this.m_UIReferencePosX
						+ m_UserFaceAni.getCollidesX(m_UserFaceAni.getSequenceFrame(), 1);
				ry = this.m_UIReferencePosY
						+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 1);
				rw = m_UserFaceAni
						.getCollidesWidth(m_UserFaceAni.getSequenceFrame(), 1);
				rh = m_UserFaceAni
						.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 1);								
				
				// showline now means characters per description line. A box narrower than one
				// character gives 0, and the divisions below then throw.
				showline = rw / Manager.deffontw;

				String info = ((Item) m_ObjectVec.elementAt(m_ItemShowIndex + m_SmallCursorPos)).info;

				
				if (info!=null) {						
					
					int line;
					
					// Rounds up: 25 characters at 12 per line give 3 lines.
					if (info.length() % showline == 0) {
						line = info.length() / showline;
					} else {
						line = info.length() / showline + 1;
					}

					// scroll the description when it does not fit in the box
					if(line>rh/20)
					{
						// The offset rises by one pixel per paint. Once it passes line*20 - rh +
						// 20 it restarts at -20, so the text scrolls back in from below the box
						// top. Example: 5 lines in a 60-pixel box wrap after 60. Both the fit test
						// and this limit count 20 pixels per line, while characters are placed
						// deffonth apart.
						if(m_InfoY++>line*20-rh+20)
						{
							m_InfoY=-20;
						}
					}
					else
					{
						// Text that fits is pinned to the top of the box.
						m_InfoY=0;
					}					
					
					g.setColor(0xffffff);
					
					g.setClip(rx, ry, rw, rh);

					for (int k = 0; k < info.length(); k++) {

						// Character k goes to column k % showline and row k / showline, moved up
						// by the scroll offset and clipped to the box.
						g.drawChar(info.charAt(k), rx + (k % showline) * Manager.deffontw, ry - m_InfoY
								+ (k / showline) * Manager.deffonth, 18);
					}
				}				

				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				
				if(m_UseItem!=null)
				{
					// Target marker for the picked item. Reference points 0 to 2 are the party
					// heads, so m_SelectPlayer is a party position here.
					m_BigCursor.DrawAnimation(g, m_UIReferencePosX
							+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(),
									0+m_SelectPlayer), m_UIReferencePosY
							+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(),
									0+m_SelectPlayer));

				}
				break;
			case 5:

				Tool.DrawNumber(g, m_MoneyNumber, Instance.m_instance.smanager.money,
						this.m_UIReferencePosX
						+ m_UserFaceAni.getFrameRefrencePointX(m_UserFaceAni.getSequenceFrame(), 4),
						this.m_UIReferencePosY
						+ m_UserFaceAni.getFrameRefrencePointY(m_UserFaceAni.getSequenceFrame(), 4),
						this.m_MoneyNumber.getWidth() / 10, this.m_MoneyNumber.getHeight(),
						18);
				
				// Same head and flame layout as page 0.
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
						if(tempcharacter.equals((Character)Instance.m_instance.smanager.backplayerarray.elementAt(i)))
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
						if(tempcharacter.equals((Character)Instance.m_instance.smanager.backplayerarray.elementAt(i)))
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
				
			case 6:
				Tool.drawSoundSetting(g, 0, 0);
				break;

			case 7:
				// Reuses the box locals declared on page 4, assigning every one before use.
				rx = this.m_UIReferencePosX
				+ m_UserFaceAni.getCollidesX(m_UserFaceAni.getSequenceFrame(), 0); 
				ry = this.m_UIReferencePosY
				+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0); 
				rw = m_UserFaceAni.getCollidesWidth(m_UserFaceAni.getSequenceFrame(), 0); 
				rh = m_UserFaceAni.getCollidesHeight(m_UserFaceAni.getSequenceFrame(), 0);
				showline = rh / 20;

				g.setColor(0xffffff);

				g.setClip(rx, ry, rw, rh);

				// Bounded by both the rows that fit the box and the list size.
				for (int i = m_ItemShowIndex; i < m_ItemShowIndex+showline && i <m_commodity.size(); i++) {

					// Integer.parseInt throws NumberFormatException if the icon text is not a
					// decimal integer.
					int icon = Integer.parseInt(((String[])(m_commodity.elementAt(i)))[0]);
					String name =((String[])(m_commodity.elementAt(i)))[2];
					String cost = ((String[])(m_commodity.elementAt(i)))[3];

					// The icon image is a strip of 15 equal cells. The clip is one cell just left
					// of the text, and the strip is shifted left by icon cells so only that icon
					// shows. Example: a 300-pixel strip gives 20-pixel cells, and icon 3 draws the
					// strip at rx - 20 - 60. (20 - height) / 2 centres the icon in the 20-pixel
					// row.
					g.setClip(rx-m_IconImg.getWidth()/15,(20-m_IconImg.getHeight())/2 + ry,m_IconImg.getWidth()/15,m_IconImg.getHeight());
					g.drawImage(m_IconImg, rx-m_IconImg.getWidth()/15-m_IconImg.getWidth()/15*icon,(20-m_IconImg.getHeight())/2 + ry,18);
					g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
					
					g.drawString(name, rx, ry, 18);					
					g.drawString(cost, rx+rw, ry, 20);
					
					ry += 20;
				}

				ry = this.m_UIReferencePosY
				+ m_UserFaceAni.getCollidesY(m_UserFaceAni.getSequenceFrame(), 0);				

				// ry was advanced by the row loop and is reset above, so the cursor lines up with
				// row m_SmallCursorPos.
				m_SmallCursor.DrawAnimation(g, rx, ry + m_SmallCursorPos * 20 + 10);				

				break;
			default:
				break;
			}

			// Checked after the page switch so the black overlay covers whichever page was just
			// drawn.
			if (this.m_State == 10) {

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

}
