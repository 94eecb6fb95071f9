/*
 * Shows the hero and up to two pets on the leveling map as three widget groups with HP, SP and
 * experience bars, and lets the player swap their display slots. teamInfoMessageFeedback is the
 * entry point: it parses the team packet, reveals groups, maps packet entries to groups, moves
 * groups into slot order, fills the HP and SP arrays, then calls init and roleAndPet. HP and SP
 * arrays are kept in group order (0 hero, 1 first pet, 2 second pet), while loactionIndex maps
 * each display slot to a group; toSlotOrder and setRoleHpMpValue convert between the two orders.
 * drug, supperMorale and setRoleHpMpValue read teamInfo, so teamInfoMessageFeedback must run
 * first.
 */
package com.alnebex.qhero.map;

import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GProgress;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.WidgetGroup;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.animation.Animation;
import com.alnebex.qhero.bean.RoleBean;
import com.alnebex.qhero.bean.TeamInfoMessage;
import com.alnebex.qhero.menu.detail.RoleMain;
import com.alnebex.qhero.menu.pet.PetInfo;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

public class MapTeamInfo{
	//头像
	private WidgetGroup[] widget = new WidgetGroup[3];
	/**
	 * picHeadBack[g] is the head background of group g; its x and width serve as slot positions
	 * when groups are placed and swapped.
	 */
	private GPicture[] picHeadBack = new GPicture[3];
	/**
	 * Packet index of the entry shown in group 0, the one with teamType 0; loaction1 and loaction2
	 * are the packet indices shown in groups 1 and 2.
	 */
	private int loaction;
	private int loaction1;
	private int loaction2;
	/**
	 * Maps display slot to widget group; e.g. [1,0,2] puts the first pet in slot 0 and the hero in
	 * slot 1.
	 */
	private int[] loactionIndex = new int[3];
	//宠物1、2
	private GProgress progresPetRed1;
	private GProgress progresPetRed2;
	private GProgress progressPetBlue1;
	private GProgress progressPetBlue2;
	private GPicture picPetHead1;
	private GPicture picPetHead2;
	private GAnimation animationPet1;
	private GAnimation animationPet2;
	private GLable labPetGrade1;
	private GLable labPetGrade2;
	private GLable labPetName1;
	private GLable labPetName2;
	//人物
	private GProgress progressRed;
	private GProgress progressBlue;
	private GSprite spriteHead;
	private GProgress progressEXP;
	private GPicture picEXP;
	private GLable labEXP;
	private GLable labGrade;
	private GLable labName;
	//两个战斗位置的更换图标
	private GPicture picUpdate1;
	private GPicture picUpdate2;
	
	private LevelingMapUi mapUi;
	//服务器发来的队伍中的消息
	private TeamInfoMessage teamInfo;
	//血量数组、蓝量数组
	private int[] curHP;
	/**
	 * Like curHP, this array and allHP and allSP are indexed by widget group, not by slot, so a
	 * slot swap never reorders them.
	 */
	private int[] curSP;
	private int[] allHP;
	private int[] allSP;
	
	public MapTeamInfo( LevelingMapUi mapUi ) {
		this.mapUi = mapUi;
		this.progresPetRed1 = ( GProgress )mapUi.getSubWidgetById("progress_petRed1");
		this.progresPetRed2 = ( GProgress )mapUi.getSubWidgetById("progress_petRed2");
		this.progressPetBlue1 = ( GProgress )mapUi.getSubWidgetById("progress_petBlue1");
		this.progressPetBlue2 = ( GProgress )mapUi.getSubWidgetById("progress_petBlue2");
		this.picPetHead1 = ( GPicture )mapUi.getSubWidgetById("picture_petHead1");
		this.picPetHead2 = ( GPicture )mapUi.getSubWidgetById("picture_petHead2");
		this.picHeadBack[1] = ( GPicture )mapUi.getSubWidgetById("picture_petBack1");
		this.picHeadBack[2] = ( GPicture )mapUi.getSubWidgetById("picture_petBack2");
		this.animationPet1 = ( GAnimation )mapUi.getSubWidgetById("animation_pet1");
		this.animationPet2 = ( GAnimation )mapUi.getSubWidgetById("animation_pet2");
		this.labPetGrade1 = ( GLable )mapUi.getSubWidgetById("lable_petGrade1");
		this.labPetGrade2 = ( GLable )mapUi.getSubWidgetById("lable_petGrade2");
		this.labPetName1 = ( GLable )mapUi.getSubWidgetById("lable_petName1");
		this.labPetName2 = ( GLable )mapUi.getSubWidgetById("lable_petName2");
		this.progressRed = ( GProgress )mapUi.getSubWidgetById("progress_red");
		this.progressBlue = ( GProgress )mapUi.getSubWidgetById("progress_blue");
		this.spriteHead = ( GSprite )mapUi.getSubWidgetById("sprite_head");
		this.progressEXP = ( GProgress )mapUi.getSubWidgetById("progress_EXP");
		this.picEXP = ( GPicture )mapUi.getSubWidgetById("picture_EXP");
		this.labEXP = ( GLable )mapUi.getSubWidgetById("lable_EXP");
		this.picHeadBack[0] = ( GPicture )mapUi.getSubWidgetById("picture_headBack");
		this.labGrade = ( GLable )mapUi.getSubWidgetById("lable_grade");
		this.labName = ( GLable )mapUi.getSubWidgetById("lable_name");
		this.picUpdate1 = ( GPicture )mapUi.getSubWidgetById("picture_update1");
		this.picUpdate2 = ( GPicture )mapUi.getSubWidgetById("picture_update2");
		
		// Group 0 holds the hero's widgets and groups 1 and 2 each hold one pet's, so one call can
		// show, hide or shift a whole member.
		widget[0] = new WidgetGroup();
		widget[1] = new WidgetGroup();
		widget[2] = new WidgetGroup();
		widget[0].addWidget(progressRed);
		widget[0].addWidget(progressBlue);
		widget[0].addWidget(spriteHead);
		widget[0].addWidget(picHeadBack[0]);
		widget[0].addWidget(labGrade);
		widget[0].addWidget(labName);
		widget[0].addWidget(progressEXP);
		widget[0].addWidget(picEXP);
		widget[0].addWidget(labEXP);
		widget[1].addWidget(progresPetRed1);
		widget[1].addWidget(progressPetBlue1);
		widget[1].addWidget(picPetHead1);
		widget[1].addWidget(picHeadBack[1]);
		widget[1].addWidget(animationPet1);
		widget[1].addWidget(labPetGrade1);
		widget[1].addWidget(labPetName1);
		widget[2].addWidget(progresPetRed2);
		widget[2].addWidget(progressPetBlue2);
		widget[2].addWidget(picPetHead2);
		widget[2].addWidget(picHeadBack[2]);
		widget[2].addWidget(animationPet2);
		widget[2].addWidget(labPetGrade2);
		widget[2].addWidget(labPetName2);
		// Everything starts hidden; petIsVisible reveals only what the team size needs.
		picUpdate1.setVisible(false);
		picUpdate2.setVisible(false);
		widget[0].setVisible(false);
		widget[1].setVisible(false);
		widget[2].setVisible(false);
	}
	
	/**
	 * Count 1 shows the hero group, 2 adds the first pet and the first swap arrow, and 3 shows all
	 * groups and both arrows; any other count leaves everything hidden.
	 */
	private void petIsVisible(int count){
		if(count == 1){
			widget[0].setVisible(true);
		}
		else if(count == 2){
			widget[0].setVisible(true);
			picUpdate1.setVisible(true);
			widget[1].setVisible(true);
		}
		else if(count == 3){
			widget[0].setVisible(true);
		    picUpdate1.setVisible(true);
		    picUpdate2.setVisible(true);
			widget[1].setVisible(true);
			widget[2].setVisible(true);
		}
	}
	
	/**
	 * Fills the hero group from the local role data and the pet groups from the packet entries
	 * picked by loaction1 and loaction2, then places the swap arrows by the current slot order.
	 */
	private void init( int count ){
		final RoleBean heroInfo = MyLogic.getInstance().getRoleInfo();
		// Bars start full, which matches curHP and curSP having just been set to their maxima.
		progressRed.setValue(1);
		progressBlue.setValue(1);
		Animation animation = Resources.getRoleHead(heroInfo.getJob());
		spriteHead.setSprite(animation);
		labName.setText(heroInfo.getName());
	   
	   progressEXP.setValue((float)heroInfo.getExp()/heroInfo.getTopExp());
	   updateExp();
		//人物头像点击
		spriteHead.setOnClickListener( new GOnClickListener() {
			public void onClick() {
				if ( mapUi.canPopupMenu() ) {
					MyLogic.getInstance().addComponent(new RoleMain(mapUi.getParentComponent(), true));
				}
			}
		});
	   
	   // With two members, only pet group 1 is filled, from packet entry loaction1.
	   if(count == 2){
			progresPetRed1.setValue(1);
			progressPetBlue1.setValue(1);
			picPetHead1.setBitmap(Resources.getMonsterRoundHead(teamInfo.teamImageID[loaction1]));
			animationPet1.setIndex(getPetRarity(teamInfo.teamID[loaction1]));
			labPetGrade1.setText( "Lv"+teamInfo.teamRank[loaction1] );
			labPetName1.setText( getPetName( teamInfo.teamID[loaction1] ) );
			//宠物头像点击
			picPetHead1.setOnClickListener( new GOnClickListener() {
				public void onClick() {
					if ( mapUi.canPopupMenu() ) {
						MyLogic.getInstance().addComponent( new PetInfo( teamInfo.teamID[loaction1], 3 ) );
					}
				}
			});
			//更换战斗位置箭头的位置
			picUpdate1.setX(picHeadBack[loactionIndex[0]].getW());
		}else if(count == 3){
			progresPetRed1.setValue(1);
			progressPetBlue1.setValue(1);
			picPetHead1.setBitmap(Resources.getMonsterRoundHead(teamInfo.teamImageID[loaction1]));
			animationPet1.setIndex(getPetRarity(teamInfo.teamID[loaction1]));
			labPetGrade1.setText( "Lv"+teamInfo.teamRank[loaction1] );
			labPetName1.setText( getPetName( teamInfo.teamID[loaction1] ) );
			
			progresPetRed2.setValue(1);
			progressPetBlue2.setValue(1);
			picPetHead2.setBitmap(Resources.getMonsterRoundHead(teamInfo.teamImageID[loaction2]));
			animationPet2.setIndex(getPetRarity(teamInfo.teamID[loaction2]));
			labPetGrade2.setText( "Lv"+teamInfo.teamRank[loaction2]);
			labPetName2.setText( getPetName( teamInfo.teamID[loaction2] ) );
			
			//宠物头像点击
			picPetHead1.setOnClickListener(new GOnClickListener() {
				
				public void onClick() {
					if ( mapUi.canPopupMenu() ) {
						MyLogic.getInstance().addComponent( new PetInfo( teamInfo.teamID[loaction1], 3 ) );
					}
				}
			});
			picPetHead2.setOnClickListener(new GOnClickListener() {
				
				public void onClick() {
					if ( mapUi.canPopupMenu() ) {
						MyLogic.getInstance().addComponent( new PetInfo( teamInfo.teamID[loaction2], 3 ) );
					}
				}
			});
			//更换战斗位置箭头的位置
			picUpdate1.setX(picHeadBack[loactionIndex[0]].getW());
			// The first arrow sits at x equal to slot 0's background width. The second sits at the
			// right edge of slot 1's background, between slots 1 and 2.
			picUpdate2.setX(picHeadBack[loactionIndex[1]].getX()+picHeadBack[loactionIndex[1]].getW());
		}
	}
	
	/**
	 * 更换战斗地位置时候的操作
	 */
	private void roleAndPet(){
		//更换战斗地位置的点击事件
		picUpdate1.setOnClickListener(new GOnClickListener() {
			
			// Swaps the groups in slots 0 and 1 on screen, then records the new order and notifies
			// the map UI.
			public void onClick() {
				if ( mapUi.canPopupMenu() ) {
					// The slot-1 group moves left by its background x, landing where slot 0
					// starts; the slot-0 group moves right by that width plus the 30-pixel gap.
					widget[loactionIndex[1]].setRelativeMove(-picHeadBack[loactionIndex[1]].getX(), 0);
					widget[loactionIndex[0]].setRelativeMove(picHeadBack[loactionIndex[1]].getW()+30, 0);
					// Only the slot mapping is swapped; curHP and the other arrays stay in group
					// order.
					int loactionTemp = loactionIndex[0];
					loactionIndex[0] = loactionIndex[1];
					loactionIndex[1] = loactionTemp;
					picUpdate1.setX(picHeadBack[loactionIndex[0]].getW());
					mapUi.setLocationSwapType( 1 );
					mapUi.sendMessage( 1013, 17, 18 );
				}
				
			}
		});
		
		picUpdate2.setOnClickListener(new GOnClickListener() {
			
			public void onClick() {
				if ( mapUi.canPopupMenu() ) {
					// The slot-2 group moves by the difference of the two background x values,
					// landing on slot 1's x; the slot-1 group moves right by the slot-2 width plus
					// 30.
					widget[loactionIndex[2]].setRelativeMove(picHeadBack[loactionIndex[1]].getX()-picHeadBack[loactionIndex[2]].getX(), 0);
					widget[loactionIndex[1]].setRelativeMove(picHeadBack[loactionIndex[2]].getW()+30, 0);
					int loactionTemp = loactionIndex[1];
					loactionIndex[1] = loactionIndex[2];
					loactionIndex[2] = loactionTemp;
					picUpdate2.setX(picHeadBack[loactionIndex[1]].getX()+picHeadBack[loactionIndex[1]].getW());
					mapUi.setLocationSwapType( 2 );
					mapUi.sendMessage( 1013, 17, 18 );
				}
			}
		});
	}
	
	/**
	 * 用药水的回复
	 */
	public void drug(){
		// Sets every member's current HP and SP to its maximum.
		for( int i=0; i<teamInfo.teamCount; i++ ) {
			curHP[i] = allHP[i];
			curSP[i] = allSP[i];
		}
		// Converting to slot order and back through setRoleHpMpValue redraws the bars and syncs
		// the hero's HP and MP into the role data.
		setRoleHpMpValue(toSlotOrder(curHP),toSlotOrder(curSP));
	}
	
	public void supperMorale(){
		for( int i=0; i<teamInfo.teamCount; i++ ) {
			// The compound assignment truncates to int, e.g. 101 + 101*0.2f = 121.2, stored as
			// 121.
			curHP[i] += curHP[i]*0.2f;
			curSP[i] += curSP[i]*0.2f;
			allHP[i] += allHP[i]*0.2f;
			allSP[i] += allSP[i]*0.2f;
		}
		setRoleHpMpValue(toSlotOrder(curHP),toSlotOrder(curSP));
	}
	
	/**
	 * Turns a group-ordered array into slot order: with loactionIndex [1,0,2], [h0,h1,h2] becomes
	 * [h1,h0,h2]. setRoleHpMpValue undoes this.
	 */
	int[] toSlotOrder( int[] values ) {
		int[] slot = new int[values.length];
		for( int i=0; i<values.length; i++ ) {
			slot[i] = values[loactionIndex[i]];
		}
		return slot;
	}
	
	
	/**
	 * 血量蓝量
	 * @param hp 队伍中的血量
	 * @param sp
	 */
	public void setRoleHpMpValue( int[] hp, int[] sp ) {
		// hp[i] and sp[i] belong to slot i and are stored at that slot's group index. Values are
		// clamped to the group's maximum, e.g. 250 with allHP 200 becomes 200.
		for( int i=0; i<teamInfo.teamCount; i++ ) {
			curHP[loactionIndex[i]] = hp[i];
			curSP[loactionIndex[i]] = sp[i];
			if ( curHP[loactionIndex[i]] >= allHP[loactionIndex[i]] ) {
				curHP[loactionIndex[i]] = allHP[loactionIndex[i]];
			} else if ( curHP[loactionIndex[i]] < 0 ) {
				// A negative value becomes 1, while exactly 0 is kept.
				curHP[loactionIndex[i]] = 1;
			}
			if ( curSP[loactionIndex[i]] >= allSP[loactionIndex[i]] ) {
				curSP[loactionIndex[i]] = allSP[loactionIndex[i]];
			} else if ( curSP[loactionIndex[i]] < 0 ) {
				curSP[loactionIndex[i]] = 1;
			}
		}
		// Group 0 is the hero, so its clamped values go into the shared role data.
		MyLogic.getInstance().getRoleInfo().setHp(curHP[0]);
		MyLogic.getInstance().getRoleInfo().setMp(curSP[0]);
		
		// Bars take current over maximum, e.g. 150 of 200 gives 0.75.
		progressRed.setValue((float)curHP[0]/allHP[0]);
		progressBlue.setValue((float)curSP[0]/allSP[0]);
		if( teamInfo.teamCount == 2 ){
			progresPetRed1.setValue((float)curHP[1]/allHP[1]);
			progressPetBlue1.setValue((float)curSP[1]/allSP[1]);
		}
		else if(teamInfo.teamCount == 3){
			progresPetRed1.setValue((float)curHP[1]/allHP[1]);
			progressPetBlue1.setValue((float)curSP[1]/allSP[1]);
		    progresPetRed2.setValue((float)curHP[2]/allHP[2]);
			progressPetBlue2.setValue((float)curSP[2]/allSP[2]);
		}
	}
	
	public void teamInfoMessageFeedback( NetPackage netPackage ) {
		teamInfo = new TeamInfoMessage();
		teamInfo.parse(netPackage);
		// Groups are revealed before any data is filled; init fills them next.
		petIsVisible(teamInfo.teamCount);
		curHP = new int[teamInfo.teamCount];
		curSP = new int[teamInfo.teamCount];
		allHP = new int[teamInfo.teamCount];
		allSP = new int[teamInfo.teamCount];
		// Looks for the entry with teamType 0 and picks the slot mapping and packet indices from
		// where it sits. If it is at index 0, the identity order is used and no widget moves.
		for( int i=0; i<teamInfo.teamCount; i++ ) {
			if(teamInfo.teamType[i] == 0&&i!=0){
				if(i==1){
					loactionIndex[0] = 1;
					loactionIndex[1] = 0;
					loactionIndex[2] = 2;
					loaction = 1;
					loaction1 = 0;
					loaction2 = 2;
					// Pet group 1 moves left by its background x into slot 0.
					widget[1].setRelativeMove(-picHeadBack[1].getX(), 0);
				}
				else if( i==2 ){
					loactionIndex[0] = 1;
					loactionIndex[1] = 2;
					loactionIndex[2] = 0;
					loaction = 2;
					loaction1 = 0;
					loaction2 = 1;
					widget[1].setRelativeMove(-picHeadBack[1].getX(), 0);
					widget[2].setRelativeMove(-picHeadBack[2].getX()+
							                   picHeadBack[2].getW()+30, 0);
				}
				// The hero group moves right by one slot per preceding entry, e.g. (w+30)*2 when
				// the hero is at packet index 2.
				widget[0].setRelativeMove(((picHeadBack[i].getW())+30)*i, 0);
			}
			else if( teamInfo.teamType[i] == 0&&i==0 ){
				loactionIndex[0] = 0;
				loactionIndex[1] = 1;
				loactionIndex[2] = 2;
				loaction = 0;
				loaction1 = 1;
				loaction2 = 2;
			}
		}
		// Maxima come from the packet entries chosen above; current values start equal to them.
		allHP[0] = curHP[0] = teamInfo.maxHP[loaction];
		allSP[0] = curSP[0] = teamInfo.maxSP[loaction];
		if( teamInfo.teamCount == 2 ) {
			allHP[1] = curHP[1] = teamInfo.maxHP[loaction1];
			allSP[1] = curSP[1] = teamInfo.maxSP[loaction1];
		}
		else if(teamInfo.teamCount == 3){
			 allHP[1] = curHP[1] = teamInfo.maxHP[loaction1];
			 allSP[1] = curSP[1] = teamInfo.maxSP[loaction1];
			 allHP[2] = curHP[2] = teamInfo.maxHP[loaction2];
			 allSP[2] = curSP[2] = teamInfo.maxSP[loaction2];
		}
		// init runs after the indices are set, because it reads loaction1, loaction2 and
		// loactionIndex.
		init(teamInfo.teamCount);
		roleAndPet();
	}
	
	
	/**
	 * 怪物的属性由ID确定
	 */
	private int getPetRarity( int petId ) {
		// Takes the millions digit, e.g. 3045012 gives 3, used as the animation frame.
		return ((petId/1000000)%10);
	}
	
	private String getPetName( int petId ) {
		// Drops the millions part and the last three digits, e.g. 3045012 gives 45012 and then 45.
		int baseId = (petId%1000000)/1000;
		return Resources.getPetName(baseId);
	}
	
	/**
	 * Returns the field itself, in group order; setCurHP replaces it, and setRoleHpMpValue writes
	 * into whatever array is set.
	 */
	public int[] getCurHP() {
		return curHP;
	}

	public void setCurHP(int[] curHP) {
		this.curHP = curHP;
	}

	public int[] getCurSP() {
		return curSP;
	}

	public void setCurSP(int[] curSP) {
		this.curSP = curSP;
	}

	/**
	 * Refreshes the hero's experience text, level text and experience bar from the current role
	 * data.
	 */
	public void updateExp(){
		final RoleBean heroInfo = MyLogic.getInstance().getRoleInfo();
		labEXP.setText(heroInfo.getExp()+"/"+heroInfo.getTopExp());
		labGrade.setText("Lv"+heroInfo.getLevel());
		progressEXP.setValue((float)heroInfo.getExp()/heroInfo.getTopExp());
	}
}
