/*
 * Plays the versus intro again before a battle replay, reusing a BattleRoundInfo whose head images
 * are already built. The battle scene is hidden on construction. menuPaint plays the VS sprite to
 * its last frame and then slides the two heads toward the centre. When the slide ends, it removes
 * the top component, shows the scene again and calls handler.playOver. No network data is
 * requested.
 */
package com.alnebex.qhero.battle.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.sprite2d.SpriteRender;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.BattleRoundInfo;
import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

public class StartBattleReplay extends MenuBase {

	private SpriteRender spriteVS;
	private Bitmap fire1;
	private Bitmap fire2;
	private Bitmap frame;

	private float head1X;
	private boolean isOpen;
	private StartBattleReplayHandler handler;
	private BattleScene battleScene;
	private BattleRoundInfo battleRoundInfo;

	public StartBattleReplay(final BattleScene battleScene,
			final BattleRoundInfo battleRoundInfo,
			final StartBattleReplayHandler handler) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), "VsBattle.xml", true);
		this.battleRoundInfo = battleRoundInfo;
		this.battleScene = battleScene;
		this.handler = handler;

		// Hidden until the intro finishes; menuPaint makes it visible again.
		battleScene.setVisable(false);
		spriteVS = MyLogic.getInstance().loadSprite("anis/vs/VS.bin",
				"anis/vs/");
		spriteVS.setAction(0);
		spriteVS.setFrame(0);

		fire1 = MyLogic.getInstance().loadImage("anis/qifen_001.png");
		fire2 = MyLogic.getInstance().loadImage("anis/qifen_002.png");
		frame = MyLogic.getInstance().loadImage("anis/heijianbian.png");


		// The player's head image must already exist, since its width sets the starting offset.
		head1X = -battleRoundInfo.getPlayerData().getHeadImg().getWidth() / 2;

		MyLogic.getInstance().playSound("sound/SYS/VSbegin.ogg", false);
	}

	@Override
	public void dataResponse(int type, NetPackage pack) {
	}

	@Override
	public void menuClean() {
		spriteVS.clean();

		fire1.recycle();
		fire1 = null;
		fire2.recycle();
		fire2 = null;
		frame.recycle();
		frame = null;

	}

	@Override
	public boolean menuKeyEvent(KeyAction c) {
		return false;
	}

	@Override
	public void menuPaint(Canvas c) {
		// Unlike StartBattle, the heads appear only after isOpen is set. That happens once the VS
		// sprite has reached its last frame.
		if (isOpen) {
			RoleData playerData = battleRoundInfo.getPlayerData();
			RoleData enemyData = battleRoundInfo.getEnemyData();
			c.drawBitmap(fire1,
					head1X
							+ (playerData.getHeadImg().getWidth() - fire1
									.getWidth()) / 2,
					(playerData.getHeadImg().getHeight() - fire1.getHeight())
							/ 2 + 66, null);
			c.drawBitmap(playerData.getHeadImg(), head1X, 66, null);
			c.save();
			c.scale(-1, 1, MyLogic.getInstance().getScreenWidth() / 2,
					MyLogic.getInstance().getScreenHeight() / 2);
			c.drawBitmap(fire2, head1X
					+ (enemyData.getHeadImg().getWidth() - fire2.getWidth()) / 2,
					(enemyData.getHeadImg().getHeight() - fire2.getHeight()) / 2
							+ 66, null);
			c.drawBitmap(enemyData.getHeadImg(), head1X, 66, null);
			c.restore();
			if (head1X + playerData.getHeadImg().getWidth() < MyLogic
					.getInstance().getScreenWidth() / 2) {
				head1X += 30;
			} else {
				// Once the player's head reaches the screen centre the intro ends. The return
				// skips painting the sprite and bottom frame for this call.
				MyLogic.getInstance().removeLastComponent();
				battleScene.setVisable(true);
				handler.playOver();
				return;
			}
		}
		spriteVS.paint(c, getComponentWidth() / 2, getComponentHeight() / 2);
		if (spriteVS.getCurFrameIndex() < spriteVS.getCurActionLength() - 1) {
			spriteVS.nextFrame();
		} else {
			isOpen = true;
		}
		c.drawBitmap(frame, (MyLogic.getInstance().getScreenWidth() - frame
				.getWidth()) / 2, MyLogic.getInstance().getScreenHeight()
				- frame.getHeight() - 20, null);
	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public void outOfAreaTouchEvent() {

	}
}
