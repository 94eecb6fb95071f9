/*
 * Builds the level-selection popup for one sub-map. The constructor turns an entry id into a
 * sub-map id (id / 1000), loads that sub-map's level definitions, and then picks a one-, two- or
 * three-level panel layout by how many definitions there are. Each init method binds the panel's
 * picture and font widgets, shows the marker on the level that matches the role's current mission,
 * and swaps labels and paints according to how far the role's cleared-level id has progressed. It
 * then attaches click handlers that check energy, then honour, then progress. A click either
 * replaces this menu with a LevelingMap or opens PowerDrain, an ArenaDialog or a TipDialog.
 */
package com.alnebex.qhero.map;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.sound.MusicLoadedHandler;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GImageFont;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.arena.ArenaMenu;
import com.alnebex.qhero.menu.general.MainMenu;
import com.alnebex.qhero.menu.general.PowerDrain;
import com.alnebex.qhero.menu.system.ArenaDialog;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.MapLevelDefine;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

/**
 * 关卡选择菜单
 */
public class MapLevelMenu extends MenuBase implements BackToMenuListener {

    /**
     * Picture widget per level, indexed by the level's position in mdList. The chosen init method
     * sizes it to 1, 2 or 3, and each entry is also that level's click target.
     */
    private GPicture[] picMap;
    /**
     * Marker picture per level. The init methods make at most one of them visible: the one whose
     * level's client id matches the current mission's entry in mapMissionIDNubmer.
     */
    private GPicture[] picSign;
    /**
     * Font widget per level that receives the "mapNumber-position" label once progress has reached
     * that level.
     */
    private GImageFont[] imageMing;
    /**
     * Second font widget per level, used by the two- and three-level layouts for levels not yet
     * reached. The one-level layout never allocates it, so it can stay null.
     */
    private GImageFont[] imageAn;
    private GDragPanel panel;
    private GLable lableLevelDesc,lableMilitary,lableConsume;
    /**
     * Always taken from the first entry of mdList, so every button in the panel checks energy
     * against this one value. It is kept as text and parsed on each click.
     */
    private String neetStrength;// 需要体力
    /**
     * Role energy read once while the panel is built; click handlers compare against this stored
     * value, not a fresh read.
     */
    private int curStrength;// 当前体力值
    /**
     * Handed to every LevelingMap started from this menu.
     */
    private BackToMenuListener endPveMapListener;
    /**
     * Level definitions of the current sub-map in the order getSubMaps returns them; position 0 is
     * the first level shown. The list must hold at least one entry, because the constructor reads
     * get(0) unconditionally.
     */
    private ArrayList<MapLevelDefine> mdList;
    /**
     * Entry level id divided by 1000, e.g. 103002 gives 103. It selects both the level definitions
     * and the title image.
     */
    private int subMapId;
    private GPicture picTitle;
    /**
     * Compared with each level's numeric id to decide which levels are shown as reached and which
     * can be entered.
     */
    private int curMapMaxId;// 已通过关卡id
    /**
     * Maps a 1-based mission number to the client level id of that mission. It has 39 entries, so
     * wherever it is indexed with missionNumber - 1, missionNumber must lie between 1 and 39.
     */
    private int[] mapMissionIDNubmer;
    /**
     * Role's mission number, used 1-based as an index into mapMissionIDNubmer.
     */
    private int missionNumber;
    /**
     * Role's mission state. The values 2, 3 and 4 select different marker and unlock rules in the
     * init methods and click handlers.
     */
    private int missionStata;
    /**
     * Passed to PowerDrain when energy is too low to enter a level.
     */
    private MainMenu main;
    /**
     * Fills the whole screen in paintBefore, under anything drawn later.
     */
    private Paint paint1;
    /**
     * Carries the colour-matrix filter set in the constructor. It is assigned to pictures of
     * levels that progress hasn't reached yet and replaced with null once progress reaches them.
     */
    private Paint paint;
    /**
     * Compared with each level's honour requirement before that level can be entered.
     */
    private int armyLevel;//当前军衔

    /** 
     * @Description:        关卡选择菜单构造方法
     * @param id 进入关卡id
     * @param isMission     是否是引导任务进入
     * @param listener 关卡结束后的返回监听
     * @param main 主菜单 
     */
    public MapLevelMenu(int id, boolean isMission, BackToMenuListener listener, MainMenu main) {
        // Full-screen menu built from challengeMapLevel.xml; every widget fetched below is looked
        // up by an id that this layout defines.
        super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(),
                "challengeMapLevel.xml", true);
        endPveMapListener = listener;
        this.main = main;
        setWidgetsAntiAlias(true, "picTitle");

        // picture_3 serves as the close button; its click handler is attached at the end of the
        // constructor.
        GPicture close = (GPicture) getSubWidgetById("picture_3");
        panel = (GDragPanel) getSubWidgetById("panel");
        lableLevelDesc = (GLable) getSubWidgetById("lableLevelDesc");
        lableMilitary = (GLable) getSubWidgetById("lableMilitary");
        lableConsume = (GLable) getSubWidgetById("lableConsume");
        picTitle = (GPicture) getSubWidgetById("picTitle");
        // Read before any init method runs, because every marker test indexes mapMissionIDNubmer
        // with missionNumber - 1.
        missionNumber = MyLogic.getInstance().getRoleInfo().getMissionID();
        mapMissionIDNubmer = new int[] { 101001, 102001, 102002, 103001, 103002, 103003, 104001, 104002, 104003,
                105001, 105002, 105003, 106001, 106002, 106003, 107001, 107002, 107003, 108001, 108002, 108003,
                109001, 109002, 109003, 110001, 110002, 110003, 111001, 111002, 111003, 113001, 113002, 113003,
                114001, 114002, 114003, 115001, 115002, 115003 };
        paint1 = new Paint();
        paint = new Paint();
        paint1.setColor(0x95000000);
        // The matrix is built once, and its filter is shared by every picture that later receives
        // this paint.
        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[] {
        0.99f, 0.f, 0.f, 0.f, 1.f, 0.99f, 0.f, 0.f, 0.f, 1.f, 0.99f, 0.f, 0.f, 0.f, 1.f, 0.f, 0.f, 0.f, 1.f, 0.f,
        });
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Mission state must be known before the branch below and before the init methods, which
        // choose marker and unlock rules by it.
        missionStata = MyLogic.getInstance().getRoleInfo().getMissionState();
        // In mission mode with state 2 or 3, id is a 1-based mission index rather than a level id.
        // For example, id 4 becomes mapMissionIDNubmer[3] = 103001, so subMapId is 103. In every
        // other case id is already a level id and is only divided by 1000.
        if (isMission) {
            if (missionStata == 2 || missionStata == 3) {
                id = mapMissionIDNubmer[id - 1];
                subMapId = id / 1000;// 得到地图id
                mdList = MapLevelDefine.getSubMaps(MyLogic.getInstance(), subMapId);// 获取地图
            } else {
                // 得到当前id所在的地图分解从那个地图进入menu
                subMapId = id / 1000;// 得到地图id
                mdList = MapLevelDefine.getSubMaps(MyLogic.getInstance(), subMapId);// 获取地图
            }
        } else {
            subMapId = id / 1000;// 得到地图id
            mdList = MapLevelDefine.getSubMaps(MyLogic.getInstance(), subMapId);// 获取地图
        }

        // From here on mdList must be non-empty: the title, honour label and energy label all read
        // its first entry.
        picTitle.setBitmap(Resources.getMapLevelTitle(subMapId));
        lableMilitary.setText(Resources.getHonourInfo(mdList.get(0).getHonour()));//需要军衔
        lableConsume.setText(String.valueOf(mdList.get(0).getSpirit()));//体力
        // curMapMaxId and armyLevel are read before the switch because the init methods and their
        // click handlers depend on both.
        curMapMaxId = MyLogic.getInstance().getRoleInfo().getCurMap();// 已通关关卡id
        armyLevel = MyLogic.getInstance().getRoleInfo().getHonourLevel();//当前军衔
        // The layout follows the level count: 1, 2 or 3 definitions each get their own panel. Any
        // other count installs no sub-layout and leaves picMap null.
        switch (mdList.size()) {
        case 1:
            initDataOneLevel(id);
            break;
        case 2:
            // Level ids are stored as strings and parsed here; a non-numeric id throws
            // NumberFormatException before any panel is built.
            initDataTwoLevel(Integer.parseInt(mdList.get(0).getId()), Integer.parseInt(mdList.get(1).getId()), id);
            break;
        case 3:
            initDataThreeLevel(Integer.parseInt(mdList.get(0).getId()), Integer.parseInt(mdList.get(1).getId()),
                    Integer.parseInt(mdList.get(2).getId()), id);
            break;
        }
        // Runs after the switch, once the panel holds whichever sub-layout was installed.
        setWidgetsAntiAlias(true, panel);
        close.setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                // Closes through removeLastComponent rather than removing this menu by reference.
                MyLogic.getInstance().removeLastComponent();
            }
        });
    }

    // 一关卡地图初始化数据
    private void initDataOneLevel(final int id) {
        // MapLevelPanelOne.xml is used here, and its widgets are looked up by 1-based suffixes
        // (picMap1 and so on). This layout has no imageAn widgets.
        panel.setSubLayout(MyLogic.getInstance().parse("MapLevelPanelOne.xml"));
        picMap = new GPicture[1];
        picSign = new GPicture[1];
        imageMing = new GImageFont[1];
        for (int ii = 0; ii < picMap.length; ii++) {
            picMap[ii] = (GPicture) panel.getSubLayout().getWidgetById("picMap" + (ii + 1));
            picSign[ii] = (GPicture) panel.getSubLayout().getWidgetById("picSign" + (ii + 1));
            imageMing[ii] = (GImageFont) panel.getSubLayout().getWidgetById("imageMing" + (ii + 1));
        }

        // In this layout the panel image key is the constant 101001, not an id taken from mdList.
        picMap[0].setBitmap(Resources.getMapLevelPanel(String.valueOf(101001)));

        // Every state except 4 applies the same test: the marker shows when the current mission's
        // client id equals this level's client id. For example, missionNumber 5 gives
        // mapMissionIDNubmer[4] = 103002. State 4 always hides the marker.
        if (missionStata == 2 || missionStata == 3) {
            if (mapMissionIDNubmer[missionNumber - 1] == Integer.parseInt(mdList.get(0).getMapLevelClient())) {
                picSign[0].setVisible(true);
            } else
                picSign[0].setVisible(false);
        } else if (missionStata == 4) {
            picSign[0].setVisible(false);
        } else {
            if (mapMissionIDNubmer[missionNumber - 1] == Integer.parseInt(mdList.get(0).getMapLevelClient())) {
                picSign[0].setVisible(true);
            } else
                picSign[0].setVisible(false);
        }
        // The "1-1" label is written only once curMapMaxId has reached this level's id; otherwise
        // the layout's default text stays.
        if (curMapMaxId >= Integer.parseInt(mdList.get(0).getId())) {
            imageMing[0].setText("1-1");
        }

        lableLevelDesc.setText(String.valueOf(mdList.get(0).getScene()));
        // Energy is read once here; the click handler below compares against this stored value.
        curStrength = MyLogic.getInstance().getRoleInfo().getEnergy();
        neetStrength = mdList.get(0).getSpirit();
        picMap[0].setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                // This handler checks only energy and then honour; unlike the two- and three-level
                // panels, it has no curMapMaxId test.
                if (curStrength >= Integer.parseInt(neetStrength)) {
                    if(armyLevel >= Integer.parseInt(mdList.get(0).getHonour())){
                        // This menu is removed before LevelingMap is added. The map receives the
                        // level id and its background, both parsed from strings, plus
                        // endPveMapListener.
                        MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                        MyLogic.getInstance().addComponent(
                                new LevelingMap(Integer.parseInt(mdList.get(0).getId()),Integer.parseInt(mdList.get(0).getBackGround()), endPveMapListener));
                    }else {
                        // Honour is too low: the dialog opens on top of this menu. OK replaces
                        // this menu with an ArenaMenu and ticks its check1; Cancel only closes
                        // this menu.
                        MyLogic.getInstance().addComponent(new ArenaDialog(new TipMessageHandler() {
                
                            @Override
                            public void ok() {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                ArenaMenu am =new ArenaMenu(MapLevelMenu.this, null,null);
                                MyLogic.getInstance().addComponent(am);
                                am.check1.setCheck(true);
                            }
                            
                            @Override
                            public void cancel() {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                            }
                        }));
                    }
                    

                } else {
                    // Energy is too low: this menu is closed and PowerDrain opens with the main
                    // menu.
                    MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                    MyLogic.getInstance().addComponent(new PowerDrain(main));
                }

            }
        });
    }

    // 二个关卡地图初始化数据
    private void initDataTwoLevel(final int DId, final int GGId, final int id) {
        // DId and GGId are the parsed ids of mdList entries 0 and 1, and they select the two panel
        // images.
        panel.setSubLayout(MyLogic.getInstance().parse("MapLevelPanelTwo.xml"));
        picMap = new GPicture[2];
        picSign = new GPicture[2];
        imageMing = new GImageFont[2];
        imageAn = new GImageFont[2];
        for (int ii = 0; ii < picMap.length; ii++) {
            picMap[ii] = (GPicture) panel.getSubLayout().getWidgetById("picMap" + (ii + 1));
            picSign[ii] = (GPicture) panel.getSubLayout().getWidgetById("picSign" + (ii + 1));
            imageMing[ii] = (GImageFont) panel.getSubLayout().getWidgetById("imageMing" + (ii + 1));
            imageAn[ii] = (GImageFont) panel.getSubLayout().getWidgetById("imageAn" + (ii + 1));
        }

        picMap[0].setBitmap(Resources.getMapLevelPanel(String.valueOf(DId)));
        picMap[1].setBitmap(Resources.getMapLevelPanel(String.valueOf(GGId)));
        lableLevelDesc.setText(String.valueOf(mdList.get(0).getScene()));
        curStrength = MyLogic.getInstance().getRoleInfo().getEnergy();
        // Both buttons check energy against this first level's spirit value.
        neetStrength = mdList.get(0).getSpirit();
        // State 2 and the fallback branch use the same marker test and the same first threshold.
        // They differ only at the second threshold: >= here, > in the fallback. For example, with
        // a second id of 5002 and curMapMaxId 5002, state 2 shows level 2 as reached while other
        // states keep it filtered.
        if (missionStata == 2) {
            if (mapMissionIDNubmer[missionNumber - 1] == Integer.parseInt(mdList.get(0).getMapLevelClient())) {
                picSign[0].setVisible(true);
                picSign[1].setVisible(false);
            } else if (mapMissionIDNubmer[missionNumber - 1] == Integer.parseInt(mdList.get(1).getMapLevelClient())) {
                picSign[0].setVisible(false);
                picSign[1].setVisible(true);
            } else {
                picSign[0].setVisible(false);
                picSign[1].setVisible(false);
            }
            // First level reached: level 1 gets its "mapNumber-1" label, while level 2 shows
            // "mapNumber-2" on imageAn and gets the filtered paint on its picture and marker.
            if (curMapMaxId >= Integer.parseInt(mdList.get(0).getId())) {
                imageMing[0].setText(String.valueOf(mdList.get(0).getMapNumber() + "-" + "1"));
                imageMing[1].setEnable(false);
                imageAn[0].setEnable(false);
                imageAn[1].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "2"));
                picMap[1].setPaint(paint);
                picSign[1].setPaint(paint);
            }
            // Runs after the block above so it can override it: once the second level is reached,
            // the filter is cleared and both labels move onto imageMing.
            if (curMapMaxId >= Integer.parseInt(mdList.get(1).getId())) {
                picMap[1].setPaint(null);
                picSign[1].setPaint(null);
                imageMing[0].setText(String.valueOf(mdList.get(0).getMapNumber() + "-" + "1"));
                imageMing[1].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "2"));
                imageMing[1].setEnable(true);
                imageMing[0].setEnable(true);
                imageAn[1].setEnable(false);
                imageAn[0].setEnable(false);
            }

        } else if (missionStata == 4) {
            picSign[0].setVisible(false);
            picSign[1].setVisible(false);
        } else {
            if (mapMissionIDNubmer[missionNumber - 1] == Integer.parseInt(mdList.get(0).getMapLevelClient())) {
                picSign[0].setVisible(true);
                picSign[1].setVisible(false);
            } else if (mapMissionIDNubmer[missionNumber - 1] == Integer.parseInt(mdList.get(1).getMapLevelClient())) {
                picSign[0].setVisible(false);
                picSign[1].setVisible(true);
            } else {
                picSign[0].setVisible(false);
                picSign[1].setVisible(false);
            }
            if (curMapMaxId >= Integer.parseInt(mdList.get(0).getId())) {
                imageMing[0].setText(String.valueOf(mdList.get(0).getMapNumber() + "-" + "1"));
                imageMing[1].setEnable(false);
                imageAn[0].setEnable(false);
                imageAn[1].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "2"));
                picMap[1].setPaint(paint);
                picSign[1].setPaint(paint);
            }
            // Strictly greater: outside states 2 and 4, the second level counts as reached only
            // after curMapMaxId passes its id.
            if (curMapMaxId > Integer.parseInt(mdList.get(1).getId())) {
                picMap[1].setPaint(null);
                picSign[1].setPaint(null);
                imageMing[0].setText(String.valueOf(mdList.get(0).getMapNumber() + "-" + "1"));
                imageMing[1].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "2"));
                imageMing[1].setEnable(true);
                imageMing[0].setEnable(true);
                imageAn[1].setEnable(false);
                imageAn[0].setEnable(false);
            }

        }

        // Checks run in this order: energy, honour, then progress. If curMapMaxId is below the
        // first level's id, the click does nothing and shows no tip. Both mission-state branches
        // start the same LevelingMap.
        picMap[0].setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                if (curStrength >= Integer.parseInt(neetStrength)) {
                    if(armyLevel >= Integer.parseInt(mdList.get(0).getHonour())){
                        if (curMapMaxId >= Integer.parseInt(mdList.get(0).getId())) {
                            if (missionStata == 2 || missionStata == 3) {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                MyLogic.getInstance().addComponent(
                                        new LevelingMap(Integer.parseInt(mdList.get(0).getId()),Integer.parseInt(mdList.get(0).getBackGround()), endPveMapListener));
                            } else {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                MyLogic.getInstance().addComponent(
                                        new LevelingMap(Integer.parseInt(mdList.get(0).getId()),Integer.parseInt(mdList.get(0).getBackGround()), endPveMapListener));
                            }
                        }
                    }else {
                        MyLogic.getInstance().addComponent(new ArenaDialog(new TipMessageHandler() {
                            
                            @Override
                            public void ok() {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                ArenaMenu am =new ArenaMenu(MapLevelMenu.this, null,null);
                                MyLogic.getInstance().addComponent(am);
                                am.check1.setCheck(true);
                            }
                            
                            @Override
                            public void cancel() {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                            }
                        }));
                    }
                } else {
                    MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                    MyLogic.getInstance().addComponent(new PowerDrain(main));
                }

            }
        });
        // Honour is checked against the second level's own requirement, but energy is still
        // checked against the first level's value. With progress at or past the second id, state 2
        // enters on equality, other states need curMapMaxId strictly greater, and any other case
        // shows the TipDialog.
        picMap[1].setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                if (curStrength >= Integer.parseInt(neetStrength)) {
                    if(armyLevel>= Integer.parseInt(mdList.get(1).getHonour())){
                        if (curMapMaxId >= Integer.parseInt(mdList.get(1).getId())) {
                            if (missionStata == 2) {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                MyLogic.getInstance().addComponent(
                                        new LevelingMap(Integer.parseInt(mdList.get(1).getId()),Integer.parseInt(mdList.get(1).getBackGround()), endPveMapListener));
                            } else if (curMapMaxId > Integer.parseInt(mdList.get(1).getId())) {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                MyLogic.getInstance().addComponent(
                                        new LevelingMap(Integer.parseInt(mdList.get(1).getId()),Integer.parseInt(mdList.get(1).getBackGround()), endPveMapListener));
                            } else {
                                // Reached only outside state 2, when curMapMaxId exactly equals
                                // the second level's id.
                                MyLogic.getInstance().addComponent(new TipDialog("完成上一关卡主线任务，并接受新主线任务开启本关卡"));
                            }
                        } else {
                            // Progress is below the second level's id in any state.
                            MyLogic.getInstance().addComponent(new TipDialog("完成上一关卡主线任务，并接受新主线任务开启本关卡"));
                            
                        }
                    }else {
                        MyLogic.getInstance().addComponent(new ArenaDialog(new TipMessageHandler() {
                            
                            @Override
                            public void ok() {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                ArenaMenu am =new ArenaMenu(MapLevelMenu.this, null,null);
                                MyLogic.getInstance().addComponent(am);
                                am.check1.setCheck(true);
                            }
                            
                            @Override
                            public void cancel() {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                            }
                        }));
                    }
                } else {
                    MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                    MyLogic.getInstance().addComponent(new PowerDrain(main));
                }
            }
        });
    }

    // 三个关卡地图初始化数据
    private void initDataThreeLevel(final int DId, final int GGId, final int SId, final int id) {
        // Same structure as the two-level panel, extended with a third level; DId, GGId and SId
        // are the parsed ids of the three entries and select the panel images.
        panel.setSubLayout(MyLogic.getInstance().parse("MapLevelPanelThree.xml"));
        picMap = new GPicture[3];
        picSign = new GPicture[3];
        imageAn = new GImageFont[3];
        imageMing = new GImageFont[3];
        for (int ii = 0; ii < picMap.length; ii++) {
            picMap[ii] = (GPicture) panel.getSubLayout().getWidgetById("picMap" + (ii + 1));
            picSign[ii] = (GPicture) panel.getSubLayout().getWidgetById("picSign" + (ii + 1));
            imageAn[ii] = (GImageFont) panel.getSubLayout().getWidgetById("imageAn" + (ii + 1));
            // The three-level layout names these font widgets imagefont_1 to imagefont_3, not
            // imageMing N.
            imageMing[ii] = (GImageFont) panel.getSubLayout().getWidgetById("imagefont_" + (ii + 1));
        }

        picMap[0].setBitmap(Resources.getMapLevelPanel(String.valueOf(DId)));
        picMap[1].setBitmap(Resources.getMapLevelPanel(String.valueOf(GGId)));
        picMap[2].setBitmap(Resources.getMapLevelPanel(String.valueOf(SId)));

        // Three thresholds are applied in order, and each later block overrides the earlier ones,
        // so the highest level reached decides the final look. States 2 and 4 compare every level
        // with >=, while the fallback compares levels 2 and 3 with >. If curMapMaxId is below the
        // first id, no block runs and the layout defaults remain.
        if (missionStata == 2) {
            if (mapMissionIDNubmer[missionNumber - 1] == Integer.parseInt(mdList.get(0).getMapLevelClient())) {
                picSign[0].setVisible(true);
                picSign[1].setVisible(false);
                picSign[2].setVisible(false);
            } else if (mapMissionIDNubmer[missionNumber - 1] == Integer.parseInt(mdList.get(1).getMapLevelClient())) {
                picSign[0].setVisible(false);
                picSign[1].setVisible(true);
                picSign[2].setVisible(false);
            } else if (mapMissionIDNubmer[missionNumber - 1] == Integer.parseInt(mdList.get(2).getMapLevelClient())) {
                picSign[0].setVisible(false);
                picSign[1].setVisible(false);
                picSign[2].setVisible(true);
            } else {
                picSign[0].setVisible(false);
                picSign[1].setVisible(false);
                picSign[2].setVisible(false);
            }
            // First level reached: levels 2 and 3 keep the filtered paint and show their labels on
            // imageAn. Level 3's text is built from the second entry's map number.
            if (curMapMaxId >= Integer.parseInt(mdList.get(0).getId())) {
                picMap[0].setPaint(null);
                picSign[0].setPaint(null);
                picMap[1].setPaint(paint);
                picSign[1].setPaint(paint);
                picMap[2].setPaint(paint);
                picSign[2].setPaint(paint);
                imageAn[0].setEnable(false);
                imageAn[1].setEnable(true);
                imageAn[2].setEnable(true);
                imageMing[0].setText(String.valueOf(mdList.get(0).getMapNumber() + "-" + "1"));
                imageAn[1].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "2"));
                imageAn[2].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "3"));
                imageMing[1].setEnable(false);
                imageMing[2].setEnable(false);
            }
            // Second level reached: levels 1 and 2 are drawn without the filter and labelled on
            // imageMing, and only level 3 stays filtered.
            if (curMapMaxId >= Integer.parseInt(mdList.get(1).getId())) {
                picMap[0].setPaint(null);
                picSign[0].setPaint(null);
                picMap[1].setPaint(null);
                picSign[1].setPaint(null);
                imageAn[0].setEnable(false);
                imageAn[1].setEnable(false);
                imageAn[2].setEnable(true);
                imageMing[0].setText(String.valueOf(mdList.get(0).getMapNumber() + "-" + "1"));
                imageMing[1].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "2"));
                imageAn[2].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "3"));
                imageMing[1].setEnable(true);
                imageMing[2].setEnable(false);
            }
            // Third level reached: no filter remains, all imageAn widgets are disabled, and all
            // three labels move to imageMing.
            if (curMapMaxId >= Integer.parseInt(mdList.get(2).getId())) {
                picMap[0].setPaint(null);
                picSign[0].setPaint(null);
                picMap[1].setPaint(null);
                picSign[1].setPaint(null);
                picMap[2].setPaint(null);
                picSign[2].setPaint(null);
                imageAn[0].setEnable(false);
                imageAn[1].setEnable(false);
                imageAn[2].setEnable(false);
                imageMing[0].setText(String.valueOf(mdList.get(0).getMapNumber() + "-" + "1"));
                imageMing[1].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "2"));
                imageMing[2].setText(String.valueOf(mdList.get(2).getMapNumber() + "-" + "3"));
                imageMing[0].setEnable(true);
                imageMing[1].setEnable(true);
                imageMing[2].setEnable(true);
            }
        } else if (missionStata == 4) {
            // State 4 hides every marker, but unlike the two-level panel it still shows progress,
            // using >= thresholds.
            picSign[0].setVisible(false);
            picSign[1].setVisible(false);
            picSign[2].setVisible(false);
            if (curMapMaxId >= Integer.parseInt(mdList.get(0).getId())) {
                picMap[0].setPaint(null);
                picSign[0].setPaint(null);
                picMap[1].setPaint(paint);
                picSign[1].setPaint(paint);
                picMap[2].setPaint(paint);
                picSign[2].setPaint(paint);
                imageAn[0].setEnable(false);
                imageAn[1].setEnable(true);
                imageAn[2].setEnable(true);
                imageMing[0].setText(String.valueOf(mdList.get(0).getMapNumber() + "-" + "1"));
                imageAn[1].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "2"));
                imageAn[2].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "3"));
                imageMing[1].setEnable(false);
                imageMing[2].setEnable(false);
            }
            if (curMapMaxId >= Integer.parseInt(mdList.get(1).getId())) {
                picMap[0].setPaint(null);
                picSign[0].setPaint(null);
                picMap[1].setPaint(null);
                picSign[1].setPaint(null);
                imageAn[0].setEnable(false);
                imageAn[1].setEnable(false);
                imageAn[2].setEnable(true);
                imageMing[0].setText(String.valueOf(mdList.get(0).getMapNumber() + "-" + "1"));
                imageMing[1].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "2"));
                imageAn[2].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "3"));
                imageMing[1].setEnable(true);
                imageMing[2].setEnable(false);
            }
            if (curMapMaxId >= Integer.parseInt(mdList.get(2).getId())) {
                picMap[0].setPaint(null);
                picSign[0].setPaint(null);
                picMap[1].setPaint(null);
                picSign[1].setPaint(null);
                picMap[2].setPaint(null);
                picSign[2].setPaint(null);
                imageAn[0].setEnable(false);
                imageAn[1].setEnable(false);
                imageAn[2].setEnable(false);
                imageMing[0].setText(String.valueOf(mdList.get(0).getMapNumber() + "-" + "1"));
                imageMing[1].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "2"));
                imageMing[2].setText(String.valueOf(mdList.get(2).getMapNumber() + "-" + "3"));
                imageMing[0].setEnable(true);
                imageMing[1].setEnable(true);
                imageMing[2].setEnable(true);
            }
        } else {
            // Fallback marker test, the same comparison as in state 2: at most one marker shows,
            // on the level whose client id matches the current mission's.
            if (mapMissionIDNubmer[missionNumber - 1] == Integer.parseInt(mdList.get(0).getMapLevelClient())) {
                picSign[0].setVisible(true);
                picSign[1].setVisible(false);
                picSign[2].setVisible(false);
            } else if (mapMissionIDNubmer[missionNumber - 1] == Integer.parseInt(mdList.get(1).getMapLevelClient())) {
                picSign[0].setVisible(false);
                picSign[1].setVisible(true);
                picSign[2].setVisible(false);
            } else if (mapMissionIDNubmer[missionNumber - 1] == Integer.parseInt(mdList.get(2).getMapLevelClient())) {
                picSign[0].setVisible(false);
                picSign[1].setVisible(false);
                picSign[2].setVisible(true);
            } else {
                picSign[0].setVisible(false);
                picSign[1].setVisible(false);
                picSign[2].setVisible(false);
            }
            if (curMapMaxId >= Integer.parseInt(mdList.get(0).getId())) {
                picMap[0].setPaint(null);
                picSign[0].setPaint(null);
                picMap[1].setPaint(paint);
                picSign[1].setPaint(paint);
                picMap[2].setPaint(paint);
                picSign[2].setPaint(paint);
                imageAn[0].setEnable(false);
                imageAn[1].setEnable(true);
                imageAn[2].setEnable(true);
                imageMing[0].setText(String.valueOf(mdList.get(0).getMapNumber() + "-" + "1"));
                imageAn[1].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "2"));
                imageAn[2].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "3"));
                imageMing[1].setEnable(false);
                imageMing[2].setEnable(false);
            }
            // Strictly greater here, so a curMapMaxId equal to the second id still leaves level 2
            // filtered and labelled on imageAn.
            if (curMapMaxId > Integer.parseInt(mdList.get(1).getId())) {
                picMap[0].setPaint(null);
                picSign[0].setPaint(null);
                picMap[1].setPaint(null);
                picSign[1].setPaint(null);
                imageAn[0].setEnable(false);
                imageAn[1].setEnable(false);
                imageAn[2].setEnable(true);
                imageMing[0].setText(String.valueOf(mdList.get(0).getMapNumber() + "-" + "1"));
                imageMing[1].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "2"));
                imageAn[2].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "3"));
                imageMing[1].setEnable(true);
                imageMing[2].setEnable(false);
            }
            // Likewise strictly greater: level 3 is shown as reached only once curMapMaxId passes
            // its id.
            if (curMapMaxId > Integer.parseInt(mdList.get(2).getId())) {
                picMap[0].setPaint(null);
                picSign[0].setPaint(null);
                picMap[1].setPaint(null);
                picSign[1].setPaint(null);
                picMap[2].setPaint(null);
                picSign[2].setPaint(null);
                imageAn[0].setEnable(false);
                imageAn[1].setEnable(false);
                imageAn[2].setEnable(false);
                imageMing[0].setText(String.valueOf(mdList.get(0).getMapNumber() + "-" + "1"));
                imageMing[1].setText(String.valueOf(mdList.get(1).getMapNumber() + "-" + "2"));
                imageMing[2].setText(String.valueOf(mdList.get(2).getMapNumber() + "-" + "3"));
                imageMing[0].setEnable(true);
                imageMing[1].setEnable(true);
                imageMing[2].setEnable(true);
            }
        }
        // The handlers read these fields when clicked, not when attached, so setting them after
        // the display blocks is enough.
        lableLevelDesc.setText(String.valueOf(mdList.get(0).getScene()));
        curStrength = MyLogic.getInstance().getRoleInfo().getEnergy();
        neetStrength = mdList.get(0).getSpirit();
        // Same gate as the two-level first button: if curMapMaxId is below the first id, the click
        // does nothing, and both mission-state branches open the same map.
        picMap[0].setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                if (curStrength >= Integer.parseInt(neetStrength)) {
                    if(armyLevel >= Integer.parseInt(mdList.get(0).getHonour())){
                        if (curMapMaxId >= Integer.parseInt(mdList.get(0).getId())) {
                            if (missionStata == 2 || missionStata == 3) {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                MyLogic.getInstance().addComponent(
                                        new LevelingMap(Integer.parseInt(mdList.get(0).getId()),Integer.parseInt(mdList.get(0).getBackGround()), endPveMapListener));
                            } else {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                MyLogic.getInstance().addComponent(
                                        new LevelingMap(Integer.parseInt(mdList.get(0).getId()),Integer.parseInt(mdList.get(0).getBackGround()), endPveMapListener));
                            }
                        }
                    }else {
                        MyLogic.getInstance().addComponent(new ArenaDialog(new TipMessageHandler() {
                            
                            @Override
                            public void ok() {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                ArenaMenu am =new ArenaMenu(MapLevelMenu.this, null,null);
                                MyLogic.getInstance().addComponent(am);
                                am.check1.setCheck(true);
                            }
                            
                            @Override
                            public void cancel() {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                            }
                        }));
                    }
                    
                } else {
                    MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                    MyLogic.getInstance().addComponent(new PowerDrain(main));
                }

            }
        });
        // The second level opens at curMapMaxId >= its id in states 2 and 4; other states need
        // curMapMaxId greater than its id.
        picMap[1].setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                if (curStrength >= Integer.parseInt(neetStrength)) {
                    if(armyLevel >= Integer.parseInt(mdList.get(1).getHonour())){
                        if (curMapMaxId >= Integer.parseInt(mdList.get(1).getId())) {
                            if (missionStata == 2 || missionStata == 4) {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                MyLogic.getInstance().addComponent(
                                        new LevelingMap(Integer.parseInt(mdList.get(1).getId()),Integer.parseInt(mdList.get(1).getBackGround()), endPveMapListener));
                            } else if (curMapMaxId > Integer.parseInt(mdList.get(1).getId())) {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                MyLogic.getInstance().addComponent(
                                        new LevelingMap(Integer.parseInt(mdList.get(1).getId()),Integer.parseInt(mdList.get(1).getBackGround()), endPveMapListener));
                            } else {
                                MyLogic.getInstance().addComponent(new TipDialog("完成上一关卡主线任务，并接受新主线任务开启本关卡"));
                            }
                        } else {
                            MyLogic.getInstance().addComponent(new TipDialog("完成上一关卡主线任务，并接受新主线任务开启本关卡"));
                        }
                    }else {
                        MyLogic.getInstance().addComponent(new ArenaDialog(new TipMessageHandler() {
                            
                            @Override
                            public void ok() {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                ArenaMenu am =new ArenaMenu(MapLevelMenu.this, null,null);
                                MyLogic.getInstance().addComponent(am);
                                am.check1.setCheck(true);
                            }
                            
                            @Override
                            public void cancel() {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                            }
                        }));
                    }
                    
                } else {
                    MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                    MyLogic.getInstance().addComponent(new PowerDrain(main));
                }
            }
        });
        // The third level applies the same progress rule as the second button, against its own id
        // and honour requirement. Energy is still compared with the first level's value.
        picMap[2].setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                if(curStrength >= Integer.parseInt(neetStrength)){
                    if(armyLevel >= Integer.parseInt(mdList.get(2).getHonour())){
                        if(curMapMaxId >= Integer.parseInt(mdList.get(2).getId())){
                            if (missionStata == 2 || missionStata == 4) {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                MyLogic.getInstance().addComponent(
                                        new LevelingMap(Integer.parseInt(mdList.get(2).getId()),Integer.parseInt(mdList.get(2).getBackGround()), endPveMapListener));
                            } else if (curMapMaxId > Integer.parseInt(mdList.get(2).getId())) {
                                    MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                    MyLogic.getInstance().addComponent(
                                            new LevelingMap(Integer.parseInt(mdList.get(2).getId()),Integer.parseInt(mdList.get(2).getBackGround()), endPveMapListener));
                                
                            } else {
                                // Reached outside states 2 and 4 when curMapMaxId exactly equals
                                // the third level's id.
                                MyLogic.getInstance().addComponent(new TipDialog("完成上一关卡主线任务，并接受新主线任务开启本关卡"));
                            }
                        }else {
                            MyLogic.getInstance().addComponent(new TipDialog("完成上一关卡主线任务，并接受新主线任务开启本关卡"));
                        }
                    }else {
                        MyLogic.getInstance().addComponent(new ArenaDialog(new TipMessageHandler() {
                            
                            @Override
                            public void ok() {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                                ArenaMenu am =new ArenaMenu(MapLevelMenu.this, null,null);
                                MyLogic.getInstance().addComponent(am);
                                am.check1.setCheck(true);
                            }
                            
                            @Override
                            public void cancel() {
                                MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                            }
                        }));
                    }
                }else {
                    MyLogic.getInstance().removeComponent(MapLevelMenu.this);
                    MyLogic.getInstance().addComponent(new PowerDrain(main));
                }
            }
        });
    }

    @Override
    public boolean menuKeyEvent(KeyAction keyAction) {
        return false;
    }

    @Override
    public void menuUpdate() {

    }

    @Override
    public void menuPaint(Canvas canvas) {

    }

    @Override
    public void dataResponse(int result, NetPackage netPackage) {
        // Only packages from module 1014 are looked at; all other modules pass through with no
        // effect.
        if (netPackage.getModuleIndex() == 1014) {
            netPackage.getLogicIndex();
        }
    }

    @Override
    public void menuClean() {
        // imageAn is already null if the one-level layout was used, so each array is checked
        // before it is dropped.
        if (picMap != null)
            picMap = null;
        if (picSign != null)
            picSign = null;
        if (imageMing != null)
            imageMing = null;
        if (imageAn != null)
            imageAn = null;
    }

    @Override
    public void paintBefore(Canvas canvas) {
        // super.paintBefore runs first, then paint1 covers the whole screen from the origin to the
        // full width and height.
        super.paintBefore(canvas);
        canvas.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), paint1);

    }

    @Override
    public void outOfAreaTouchEvent() {

    }

    @Override
    public void backToMenu() {
        // When control comes back through this listener, the menu only restarts the big-map
        // background music; its widgets are left as they are.
        initBGM();
    }
    
    private void initBGM() {
        // Playback starts in the callback and only when loading reports success; if loading fails,
        // no music is started.
        MyLogic.getInstance().loadMusic(
                "sound/BGM/bigmap.ogg",
                new MusicLoadedHandler() {

                    @Override
                    public void audioLoaded(boolean ok) {
                        if (ok) {
                            MyLogic.getInstance().startMusic(false);
                        }
                    }
                });
    }
}
