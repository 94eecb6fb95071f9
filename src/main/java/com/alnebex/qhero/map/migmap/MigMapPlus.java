/*
 * Loads a binary tile map, keeps a scrolling camera over it, walks the hero along passable cells
 * and paints the result. The constructor reads the map file and the event icons. initMap must run
 * before moveCamera, paint or clean, because it creates the two offscreen buffers. Ground tiles
 * and event icons are prerendered into a buffer one tile larger than the view on every side. A
 * whole-tile scroll copies that buffer, shifted, into the other one, redraws only the newly
 * exposed strip and swaps buffId. In signData, 0 blocks movement and a value n > 0 draws
 * eventIcons[n-1].
 */
package com.alnebex.qhero.map.migmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.map.Constants;
import com.alnebex.qhero.map.mapevents.StopHandler;

import java.io.DataInputStream;
import java.io.IOException;

public class MigMapPlus implements Constants {
	private int mapWidth, mapHeight; // 地图多少列*多少行
	private int tileWidth, tileHeight; // 单元格的 宽、高

	private int cameraPixW, cameraPixH; // 最后显示的尺寸，摄像机尺寸，像素尺寸(>mapPixW,mapPixH)
	private int cameraI, cameraJ; // 摄像机位置
	/**
	 * View size in whole tiles (cameraPixW / tileWidth), set by initMap once the pixel size has
	 * been rounded up.
	 */
	private int cameraTilesW, cameraTilesH;
	/**
	 * Sub-tile scroll in pixels. After each moveCamera it lies strictly between -tileWidth and
	 * tileWidth, because reaching either bound resets it to 0 and shifts cameraI.
	 */
	private int offsetX, offsetY; // 摄像机的偏移

	/**
	 * Buffer pixel (0,0) holds tile (cameraI-1, cameraJ-1), so the visible area starts one tile in
	 * from each edge.
	 */
	private Bitmap[] buffer; // 地图绘制的离屏
	/**
	 * Index of the buffer that paint shows; every redraw goes into the other buffer and then flips
	 * this.
	 */
	private int buffId; // 当前绘图使用的buffer的id

	/**
	 * Indexed [row j][column i]. A value of 0 means no ground tile; otherwise value-1 indexes
	 * indexs.
	 */
	private int[][] grounData; // 地图的地面数据
	/**
	 * Indexed [row j][column i]. Zero makes a cell impassable, and a positive value also selects
	 * the icon drawn there.
	 */
	private byte[][] signData; // 地图的标志数据

	private Bitmap[] groundImages; // 地图地面所用的图集
	/**
	 * Each entry gives a ground image id, a source offset and a flip code, all used by
	 * drawGroudIndex.
	 */
	private MapIndex[] indexs;
	private Bitmap[] buildImages;
	private BuildModule[] buildModules;
	/**
	 * Placed at map pixel coordinates; each refers to a buildModules entry for its image
	 * rectangle.
	 */
	private BuildSprite[] buildSprites;

	private FootControl footControl;// 主角控制器
	public boolean lockMapBrowse;// 锁定地图的跳转（如果在自动行动中，不能再进行跳转）
	private ChooseRoadControl chooseRoadControl;// 选择分支路线
	
	private Bitmap[] eventIcons;
	
	public MigMapPlus( String mapFilePath ) throws Exception {
		readFileAndInitData( mapFilePath );
		// Must come after readFileAndInitData, since tileWidth and tileHeight are only known once
		// the file is read.
		footControl = new FootControl( this, 0, 0, tileWidth, tileHeight );
		lockMapBrowse = false;
		chooseRoadControl = new ChooseRoadControl();

		//载入事件图标
		MyLogic.getInstance().setLoadImageConfig( Bitmap.Config.RGB_565 );
		// Sixteen slots, but indices 5 and 15 are never loaded and stay null, which is why clean
		// checks each slot.
		eventIcons = new Bitmap[16];
		eventIcons[0] =  MyLogic.getInstance().loadImage( "map/eventimg/1.png" );
		eventIcons[1] =  MyLogic.getInstance().loadImage( "map/eventimg/2.png" );
		eventIcons[2] =  MyLogic.getInstance().loadImage( "map/eventimg/3.png" );
		eventIcons[3] =  MyLogic.getInstance().loadImage( "map/eventimg/4.png" );
		eventIcons[4] =  MyLogic.getInstance().loadImage( "map/eventimg/5.png" );

		eventIcons[6] =  MyLogic.getInstance().loadImage( "map/eventimg/7.png" );
		eventIcons[7] =  MyLogic.getInstance().loadImage( "map/eventimg/8.png" );
		eventIcons[8] =  MyLogic.getInstance().loadImage( "map/eventimg/9.png" );
		eventIcons[9] =  MyLogic.getInstance().loadImage( "map/eventimg/10.png" );
		eventIcons[10] =  MyLogic.getInstance().loadImage( "map/eventimg/11.png" );
		eventIcons[11] =  MyLogic.getInstance().loadImage( "map/eventimg/12.png" );
		eventIcons[12] =  MyLogic.getInstance().loadImage( "map/eventimg/13.png" );
		eventIcons[13] =  MyLogic.getInstance().loadImage( "map/eventimg/14.png" );
		eventIcons[14] =  MyLogic.getInstance().loadImage( "map/eventimg/15.png" );
		
		MyLogic.getInstance().setLoadImageConfig( Bitmap.Config.ARGB_8888 );
	}

	// 设定地图起始位置和显示的尺寸
	public void initMap( int cameraI, int cameraJ, int cameraPixW, int cameraPixH ) {
		// 调整、修正 显示尺寸，向上取整到整格
		if ( cameraPixW % tileWidth != 0 ) {
			// Rounds up to whole tiles, e.g. 500 px with 32 px tiles gives (15+1)*32 = 512, while
			// 480 stays 480.
			cameraPixW = ( cameraPixW / tileWidth + 1 ) * tileWidth;
		}
		if ( cameraPixH % tileHeight != 0 ) {
			cameraPixH = ( cameraPixH / tileHeight + 1 ) * tileHeight;
		}
		this.cameraI = correctCameraI( cameraI );
		this.cameraJ = correctCameraJ( cameraJ );
		this.cameraPixW = cameraPixW;
		this.cameraPixH = cameraPixH;
		cameraTilesW = cameraPixW / tileWidth;
		cameraTilesH = cameraPixH / tileHeight;
		offsetX = 0;
		offsetY = 0;
		// 离屏的大小比显示尺寸四周各多一格（便于移动）
		buffer = new Bitmap[2];
		// Each buffer adds one tile on every side, e.g. a 512x320 view with 32 px tiles gives
		// 576x384.
		buffer[0] = Bitmap.createBitmap( cameraPixW + tileWidth * 2, cameraPixH + tileHeight * 2, Bitmap.Config.RGB_565 );
		buffer[1] = Bitmap.createBitmap( cameraPixW + tileWidth * 2, cameraPixH + tileHeight * 2, Bitmap.Config.RGB_565 );

		buffId = 0;

		Canvas c = new Canvas( buffer[buffId] );

		// Fills columns cameraI-1 through cameraI+cameraTilesW, which is cameraTilesW+2 columns
		// and exactly the buffer width.
		int startI = this.cameraI - 1;
		int startJ = this.cameraJ - 1;
		int endI = this.cameraI + cameraTilesW;
		int endJ = this.cameraJ + cameraTilesH;
		fixBuffer( c, 0, 0, startI, endI, startJ, endJ );
	}

	// 矫正地图移动边界
	private int correctCameraI( int cameraI ) {
		// Clamps to 0..mapWidth-viewTiles. For example, a 40-column map with a 15-tile view allows
		// 0..25, so a request of 30 becomes 25.
		if ( cameraI < 0 ) {
			cameraI = 0;
		}
		if ( cameraI > mapWidth - cameraPixW / tileWidth ) {
			cameraI = mapWidth - cameraPixW / tileWidth;
		}
		return cameraI;
	}

	private int correctCameraJ( int cameraJ ) {
		if ( cameraJ < 0 ) {
			cameraJ = 0;
		}
		if ( cameraJ > mapHeight - cameraPixH / tileHeight ) {
            cameraJ = mapHeight - cameraPixH / tileHeight;
        }
		return cameraJ;
	}

    private boolean isInMap(int i, int j) {
        return i >= 0 && i < mapWidth && j >= 0 && j < mapHeight;
    }

	// 主角移动 ，根据方向计算出接下来的运动方向
	public void footMove(int direction, int step, StopHandler handler) {
		// Recentres the camera and redraws the buffer before the path is planned, so the walk
		// starts from a fresh view.
		focusCameraOnFoot(); // 移动时实现聚焦主角
		lockMapBrowse = true; // 移动时锁住

		int footI = footControl.getFootI();
		int footJ = footControl.getFootJ();

		// 矫正方向
		int oldDir = direction;
		// The facing is set to the requested direction even if that way turns out to be blocked.
		footControl.setDirection(oldDir, false);
		if( !isInMap(footI + DIR_MOVE_X[oldDir], footJ + DIR_MOVE_Y[oldDir]) || //出界
				signData[footJ + DIR_MOVE_Y[oldDir]][footI + DIR_MOVE_X[oldDir]] == 0) { //前进方向不通
			oldDir = getNextDir( oldDir, footI, footJ );
			if( oldDir == -1 ){ //四个方向都不通
				return;
			}
		}

		// 计算出行走路线
		for( int i=0;i<step;i++ ) {
			if( isInMap(footI + DIR_MOVE_X[oldDir], footJ + DIR_MOVE_Y[oldDir]) ) {
				footI += DIR_MOVE_X[oldDir];
				footJ += DIR_MOVE_Y[oldDir];
				footControl.addMoveDirection( oldDir );
			}
			oldDir = getNextDir( oldDir, footI, footJ );
		}
		
		// Hands the queued directions to footControl, which animates them and later calls handler.
		footControl.startMove( handler );
	}

	// 获取紧前方格的坐标
	public int[] getCurDirNextStepFootIJ() {
		int footI = footControl.getFootI();
		int footJ = footControl.getFootJ();
		int curDir = footControl.getDirection();

		int[] nextFootIJ = new int[2];
		int nextDir = getNextDir( curDir, footI, footJ );
		nextFootIJ[0] = footI + DIR_MOVE_X[nextDir];
		nextFootIJ[1] = footJ + DIR_MOVE_Y[nextDir];

		// inDataArea takes (row, column). If the cell is off the map, a zeroed {0,0} array is
		// returned instead.
		if( !inDataArea( nextFootIJ[1], nextFootIJ[0] ) ){
			nextFootIJ = new int[2];
		}
		return nextFootIJ;
	}
	
	//获取紧前进方向
	public int getCurDirNextDir(){
		int footI = footControl.getFootI();
		int footJ = footControl.getFootJ();
		int curDir = footControl.getDirection();

		return getNextDir( curDir, footI, footJ );
	}
	
	/*
	 *根据一个方位取得其相邻的可通方位
	 */
	private int getNextDir(int startDir, int footI, int footJ) {
		int curDir = startDir;
		//当前通不过，就取另外三个方向中可通过的
		if( !inDataArea( footJ + DIR_MOVE_Y[curDir], footI + DIR_MOVE_X[curDir] ) ||
				signData[footJ + DIR_MOVE_Y[curDir]][footI + DIR_MOVE_X[curDir]] == 0 ) {

			if( REVERSE_DIR[curDir] != 0 && inDataArea( footJ + DIR_MOVE_Y[0], footI + DIR_MOVE_X[0] ) && signData[footJ + DIR_MOVE_Y[0]][footI + DIR_MOVE_X[0]] != 0) {
				curDir = 0;
			} else if( 1 != REVERSE_DIR[curDir] && inDataArea( footJ + DIR_MOVE_Y[1], footI + DIR_MOVE_X[1]  ) && signData[footJ + DIR_MOVE_Y[1]][footI + DIR_MOVE_X[1]] != 0) {
				curDir = 1;
			} else if( 2 != REVERSE_DIR[curDir] && inDataArea( footJ + DIR_MOVE_Y[2], footI + DIR_MOVE_X[2]  )  && signData[footJ + DIR_MOVE_Y[2]][footI + DIR_MOVE_X[2]] != 0) {
				curDir = 2;
			} else if( 3 != REVERSE_DIR[curDir] && inDataArea( footJ + DIR_MOVE_Y[3], footI + DIR_MOVE_X[3]  )  && signData[footJ + DIR_MOVE_Y[3]][footI + DIR_MOVE_X[3]] != 0) {
				curDir = 3;
			} else {
				curDir = REVERSE_DIR[curDir];
			}
		}
		return curDir;
	}

	// 镜头移动 ，
	public void moveCamera(float logicX, float logicY) {
		// The int cast drops each sum's fraction, so a delta smaller than one pixel in magnitude
		// leaves the offset unchanged.
		offsetX = (int) ( offsetX + logicX );
		offsetY = (int) ( offsetY + logicY );

		// 矫正
		if ( cameraI == 0 && offsetX > 0 ) {
			offsetX = 0;
		} else if ( cameraI == mapWidth - cameraTilesW && offsetX < 0 ) {
			offsetX = 0;
		}

		if ( cameraJ == 0 && offsetY > 0 ) {
			offsetY = 0;
		} else if ( cameraJ == mapHeight - cameraTilesH && offsetY < 0 ) {
			offsetY = 0;
		}

		// 摄像机发生移动时
		Canvas c;
		// A positive offset reveals the column to the left. The camera moves one tile left, the
		// old buffer is copied one tile right into the other buffer, and only buffer column 0
		// (tile cameraI-1) is redrawn.
		if ( offsetX >= tileWidth ) {
			offsetX = 0;
			cameraI = correctCameraI( cameraI - 1 );
			c = new Canvas( buffer[getNextBuffId()] );
			c.drawBitmap( buffer[buffId], tileWidth, 0, null );
			fixBuffer( c, 0, 0, cameraI - 1, cameraI - 1, cameraJ - 1, cameraJ + cameraTilesH + 1 );
			buffId = getNextBuffId();
		} else if ( offsetX <= -tileWidth ) {
			offsetX = 0;
			cameraI = correctCameraI( cameraI + 1 );
			c = new Canvas( buffer[getNextBuffId()] );
			c.drawBitmap( buffer[buffId], -tileWidth, 0, null );
			fixBuffer( c, cameraPixW + tileWidth, 0, cameraI + cameraTilesW, cameraI + cameraTilesW, cameraJ - 1, cameraJ + cameraTilesH + 1 );
			buffId = getNextBuffId();
		}
		
		// A horizontal and a vertical shift can both happen in one call. The vertical copy reads
		// the buffer just made active, so it keeps the horizontal shift.
		if ( offsetY >= tileHeight ) {
			offsetY = 0;
			cameraJ = correctCameraJ( cameraJ - 1 );
			c = new Canvas( buffer[getNextBuffId()] );
			c.drawBitmap( buffer[buffId], 0, tileHeight, null );
			fixBuffer( c, 0, 0, cameraI - 1, cameraI + cameraTilesW + 1, cameraJ - 1, cameraJ - 1 );
			buffId = getNextBuffId();
		} else if ( offsetY <= -tileHeight ) {
			offsetY = 0;
			cameraJ = correctCameraJ( cameraJ + 1 );
			c = new Canvas( buffer[getNextBuffId()] );
			c.drawBitmap( buffer[buffId], 0, -tileHeight, null );
			fixBuffer( c, 0, cameraPixH + tileHeight, cameraI - 1, cameraI + cameraTilesW + 1, cameraJ + cameraTilesH, cameraJ + cameraTilesH );
			buffId = getNextBuffId();
		}
	}

	public ChooseRoadControl getChooseRoadControl(){
		return chooseRoadControl;
	}
	
	// 设置主角的逻辑位置,方向
	public void setFootLocation( int footI, int footJ, int direction ) {
		footControl.setLocation( footI, footJ, direction );
	}

	// 主角是否在自动行动中
	public boolean isInFootAction() {
		return footControl.inFootAction();
	}

	// 是否在选择路线
	public boolean isInChooseRoad() {
		return chooseRoadControl.isShow();
	}
	
	// 当前的主角的方向
	public int getCurDirection() {
		return footControl.getDirection();
	}

	// 当前的主角的逻辑位置
	public int getCurFootI() {
		return footControl.getFootI();
	}

	// 当前的主角的逻辑位置
	public int getCurFootJ() {
		return footControl.getFootJ();
	}

	// 当前主角的像素位置
	private int getCurFootPixelX() {
		// The +1 accounts for the buffer border. For example, foot column 12, cameraI 10, 32 px
		// tiles and offsetX 5 give (12-10+1)*32+5 = 101.
		return ( footControl.getFootI() - cameraI + 1 ) * tileWidth + offsetX;
	}

	private int getCurFootPixelY() {
		return ( footControl.getFootJ() - cameraJ + 1 ) * tileHeight + offsetY;
	}

	// 当前主格子Data
	public byte getCurFootData() {
		return signData[footControl.getFootJ()][footControl.getFootI()];
	}

	// 当前主格子事件清除
	public void clearCurFootData() {
		// Writing 3 keeps the cell passable but switches its icon to eventIcons[2]. The full
		// redraw then makes the change visible and keeps later scrolls copying correct pixels.
		signData[footControl.getFootJ()][footControl.getFootI()] = 3;
		refreshWholeBuffer();
	}
	
	//更新整个界面的数据
	private void refreshWholeBuffer() {
		// 清除时更新整个数据用作下次移动时可以滚动
		Canvas c = new Canvas( buffer[getNextBuffId()] );
		fixBuffer( c, 0, 0, cameraI - 1, cameraI + cameraTilesW + 1, cameraJ - 1, cameraJ + cameraTilesH + 1 );
		buffId = getNextBuffId();
	}
	
	// 摄像机聚焦于主角身上
	public void focusCameraOnFoot() {
		// Centres the hero, e.g. foot column 30 with a 15-tile view gives 30-7 = 23, which is then
		// clamped to the map.
		cameraI = correctCameraI( footControl.getFootI() - cameraTilesW / 2 );
		cameraJ = correctCameraJ( footControl.getFootJ() - cameraTilesH / 2 );
		offsetX = 0;
		offsetY = 0;

		refreshWholeBuffer();
	}

	private int getNextBuffId() {
		return buffId == 0 ? 1 : 0;
	}

	/**
	 * x,y is the buffer pixel where tile (startI,startJ) goes; a strip with startI == endI redraws
	 * a single column.
	 */
	private void fixBuffer( Canvas c, float x, float y,//从buffer的像素坐标
							int startI, int endI, int startJ, int endJ ) { //从地图格子位置
		int pixX = 0;
		int pixY = 0;
		
		//地面数据
		for ( int j = startJ; j <= endJ; j ++ ) {
			for ( int i = startI; i <= endI; i ++ ) {
				// Cells off the map are skipped but still advance pixX, so the tiles that follow
				// stay aligned.
				if ( inDataArea(j, i) ) {
					drawGroudIndex( c, grounData[j][i], pixX + x, pixY + y );
				}
				pixX += tileWidth;
			}

			pixY += tileHeight;
			pixX = 0;
		}
		
		// Icons may be larger than a tile, so this pass covers one extra cell on every side,
		// starting one tile up and left of x,y.
		pixX = -tileWidth;
		pixY = -tileHeight;
		//标志数据(事件)
		for ( int j = startJ - 1; j <= endJ + 1; j ++ ) {
			for ( int i = startI - 1; i <= endI + 1; i ++ ) {

				if ( inDataArea(j, i) && signData[j][i] > 0 ) {
					// These locals shadow the camera offset fields. For example, 32 px tiles and a
					// 40x48 icon give 32-20 = 12 and 64-48 = 16, which centres the icon on the
					// cell's right edge and puts its bottom two tiles below the cell's top.
					int offsetX = tileWidth - eventIcons[signData[j][i]-1].getWidth()/2;
					int offsetY = tileHeight*2 - eventIcons[signData[j][i]-1].getHeight();
					c.drawBitmap( eventIcons[signData[j][i]-1], pixX + x + offsetX, pixY + y + offsetY, null );
				}
				pixX += tileWidth;
			}
			pixY += tileHeight;
			pixX = - tileWidth;
		}
	}

	private boolean inDataArea( int j, int i ) {
		return j >= 0 && j < mapHeight && i >= 0 && i < mapWidth;
	}

	// 绘制地面索引的图像
	private void drawGroudIndex( Canvas c, int gid, float x, float y ) {
		// A gid of 0 marks an empty ground cell.
		if ( gid == 0 ) {
			return;
		}

		int index = gid - 1;
		c.save();
		// The whole source image is drawn, so clipping to the cell shows only the tile at (sx,sy).
		c.clipRect( x, y, x + tileWidth, y + tileHeight );

		// 旋转相关
		int rx = 0;
		int ry = 0;

		int sx = indexs[index].getX();
		int sy = indexs[index].getY();

		// Rotating about the cell corner moves the tile out of the cell; rx and ry shift it back.
		// For example, code 2 turns it 180 degrees up and left, so both shifts equal one tile.
		switch ( indexs[index].getFlip() ) {
		case 1:
			c.rotate( 270, x, y );
			rx = tileWidth;
			break;
		case 2:
			c.rotate( 180, x, y );
			rx = tileWidth;
			ry = tileHeight;
			break;
		case 3:
			c.rotate( 90, x, y );
			ry = tileWidth;
			break;
		case 4:
			c.scale( -1, 1, x, y );
			rx = tileWidth;
			break;
		case 5:
			c.scale( -1, 1, x, y );
			c.rotate( 180, x, y );
			ry = tileHeight;
			break;
		default:
			break;
		}
		// Subtracting sx,sy places source pixel (sx,sy) at the cell origin.
		c.drawBitmap( groundImages[indexs[index].getImageId()], x - rx - sx, y - ry - sy, null );
		c.restore();
	}

	// 绘制建筑的幻灯片
	private void drawBuildSprite( Canvas c, int imgId, int sx, int sy, int w, int h, int flip, float x, float y ) {
		// Uses the same clip, rotate and shift scheme as ground tiles, with the module width and
		// height in place of the tile size.
		c.save();
		c.clipRect( x, y, x + w, y + h );
		// 旋转相关
		int rx = 0;
		int ry = 0;

		switch ( flip ) {
		case 1:
			c.rotate( 270, x, y );
			rx = w;
			break;
		case 2:
			c.rotate( 180, x, y );
			rx = w;
			ry = h;
			break;
		case 3:
			c.rotate( 90, x, y );
			ry = h;
			break;
		case 4:
			c.scale( -1, 1, x, y );
			rx = w;
			break;
		case 5:
			c.scale( -1, 1, x, y );
			c.rotate( 180, x, y );
			ry = h;
			break;
		default:
			break;
		}
		c.drawBitmap( buildImages[imgId], x - rx - sx, y - ry - sy, null );
		c.restore();
	}

	public void paint( Canvas c, int x, int y ) {
		c.save();
		// 裁剪一片区域作为地图的绘制区域
		c.clipRect( x, y, x + cameraPixW, y + cameraPixH );

		// Drawn one tile up and left, plus the sub-tile offset, so the buffer border sits outside
		// the clip.
		c.drawBitmap( buffer[buffId], x - tileWidth + offsetX, y - tileHeight + offsetY, null );

		footControl.paint( c, cameraI, cameraJ, x + offsetX, y + offsetY );

		// 静态物件,需要修正位置
		for ( BuildSprite bs : buildSprites ) {
			BuildModule bm = buildModules[bs.getModuleId()];
			// Turns map pixels into view pixels, e.g. sprite x 400, cameraI 10, 32 px tiles and
			// offset 0 give 80.
			int bx = bs.getX() - cameraI * tileWidth + offsetX;
			int by = bs.getY() - cameraJ * tileHeight + offsetY;
			// 只画可见部分
			if ( bm.getW() + bx > 0 && bx < cameraPixW && bm.getH() + by > 0 && by < cameraPixH ) {
				drawBuildSprite( c, bm.getImageId(), bm.getX(), bm.getY(), bm.getW(), bm.getH(), bs.getFlip(), x + bx, y + by );
			}
		}
		chooseRoadControl.drawArrows( c, getCurFootPixelX(), getCurFootPixelY() );
		c.restore();
		// 主角移动控制摄像机
		footControl.updateCameraFollow();
	}

	// ////////////////////////// 载入地图文件内容数据 Start
	// ////////////////////////////

	private void readFileAndInitData( String path ) throws IOException {

		// The file is read in this order with big-endian ints: the map and tile sizes, a skipped
		// int, ground image names, ground indices, building image names, building modules,
		// mapHeight*mapWidth ground ints, building sprites, then mapHeight*mapWidth sign bytes.
		MyLogic.getInstance().setLoadImageConfig( Bitmap.Config.RGB_565 );
		DataInputStream dis = new DataInputStream( MyLogic.getInstance().getInputStream( path ) );
		try {

		mapWidth = dis.readInt();
		mapHeight = dis.readInt();

		tileWidth = dis.readInt();
		tileHeight = dis.readInt();

		// 地图数据
		int size, mid;
		int imgId, px, py, flip;
		String temp;

		int srcW, srcH;
		int destX, destY;

		byte sid;
		// 读取地图tile的img数据
		dis.readInt(); // 跳过一个未使用的值
		size = dis.readInt(); // lenth2
		groundImages = new Bitmap[size];
		for ( int i = 0; i < size; i++ ) {
			temp = readAString( dis );
			groundImages[i] = MyLogic.getInstance().loadImage( "map/img/" + temp );
		}
		// 读取地面索引
		size = dis.readInt(); // lenth3
		indexs = new MapIndex[size];
		for ( int i = 0; i < size; i++ ) {
			imgId = dis.readInt();
			px = dis.readInt();
			py = dis.readInt();
			flip = dis.readInt();
			indexs[i] = new MapIndex( imgId, px, py, flip );
		}

		// 调整加载的图片的格式
		MyLogic.getInstance().setLoadImageConfig( Bitmap.Config.ARGB_4444 );
		// 读取建筑图片
		size = dis.readInt(); // lenth4
		buildImages = new Bitmap[size];
		for ( int i = 0; i < size; i++ ) {
			temp = readAString( dis );
			buildImages[i] = MyLogic.getInstance().loadImage( "map/img/" + temp );
		}
		// 读取建筑模块
		size = dis.readInt(); // lenth5
		buildModules = new BuildModule[size];
		for ( int i = 0; i < size; i++ ) {
			imgId = dis.readInt();
			px = dis.readInt();
			py = dis.readInt();
			srcW = dis.readInt();
			srcH = dis.readInt();
			buildModules[i] = new BuildModule( imgId, px, py, srcW, srcH );
		}

		grounData = new int[mapHeight][mapWidth];
		// 读取地面数据 array1
		for ( int j = 0; j < mapHeight; j++ ) {
			for ( int i = 0; i < mapWidth; i++ ) {
				grounData[j][i] = dis.readInt();
			}
		}

		// 读取静态建筑数据
		size = dis.readInt(); // lenth6
		buildSprites = new BuildSprite[size];
		for ( int i = 0; i < size; i++ ) {
			mid = dis.readInt();
			destX = dis.readInt();
			destY = dis.readInt();
			flip = dis.readInt();

			buildSprites[i] = new BuildSprite( mid, destX, destY, flip );
		}
		// 读取索引数据 颜色数据 array2
		signData = new byte[mapHeight][mapWidth];
		for ( int j = 0; j < mapHeight; j++ ) {
			for ( int i = 0; i < mapWidth; i++ ) {
				sid = dis.readByte();
				signData[j][i] = sid;
			}
		}

		// 调整加载的图片的格式
		MyLogic.getInstance().setLoadImageConfig( Bitmap.Config.ARGB_8888 );
		} finally {
			// If reading throws, the stream is still closed, but the image config keeps whatever
			// value was last set.
			dis.close();
		}
	}

	private String readAString( DataInputStream dis ) throws IOException {
		// A string is a 4-byte length followed by that many bytes, decoded with the platform
		// default charset.
		int len = dis.readInt();
		byte[] bytes = new byte[len];
		dis.readFully( bytes );
		return new String( bytes );
	}

	// //////////////////////////// 载入地图文件内容数据 End ////////////////////////////

	public void clean() {
		// Leaves the object unusable, and the buffer access below requires initMap to have run.
		indexs = null;
		buildModules = null;
		buildSprites = null;
		grounData = null;
		signData = null;

		for ( Bitmap bm : groundImages ) {
			bm.recycle();
		}
		groundImages = null;
		for ( Bitmap bm : buildImages ) {
			bm.recycle();
		}
		buildImages = null;
		
		for ( Bitmap bm : eventIcons ) {
			if( bm != null ){
				bm.recycle();
			}
		}
		eventIcons = null;
		
		buffer[0].recycle();
		buffer[0] = null;
		buffer[1].recycle();
		buffer[1] = null;

		footControl.clean();
		chooseRoadControl.clean();
		chooseRoadControl = null;
	}
}
