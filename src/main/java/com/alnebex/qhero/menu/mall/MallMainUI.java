/*
 * Runs the in-game shop. The constructor hides the previous menu, looks up widgets, preloads item
 * bitmaps and parses the full goods catalogue, then checking a tab box sends a goods-list request
 * to the server. The list reply (module 1020, logic 2) copies matching catalogue entries into
 * mallTeamFile and fills the table. Tapping a row either asks the player to confirm a purchase or
 * sends them to payment when the balance is too low. A confirmed buy sends a purchase request, and
 * its reply (logic 4) shows a tip and requests the same list again; the menu watches role info to
 * refresh balances and undoes that registration in menuClean.
 */
package com.alnebex.qhero.menu.mall;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.widget.GCheck;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.GTable;
import com.brinevan.widget.eventListener.GOnCheckListener;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.interfaces.observer.RoleInfoObserver;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.util.MallConfigFile;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

public class MallMainUI extends MenuBase implements RoleInfoObserver{
    /**
     * Colour ints: COLOUR_ONE tints the balance labels and every list row, COLOUR_TWO marks the
     * checked tab label and COLOUR_THREE the unchecked ones.
     */
    public static final int COLOUR_ONE = -9165;   
    private static final int COLOUR_THREE = -1257061; 
    private static final int COLOUR_TWO = -2174883;  
    /**
     * Tab indexes into check and labName, as passed to the first constructor; they must stay
     * within 0–3 because those arrays have four elements.
     */
    public static final int MALL_SELLWELL = 0;            //畅销
    public static final int MALL_RESOURCE = 1;            //资源
    public static final int MALL_STRENGTHEN = 2;         //强化
    public static final int MALL_FUNCTION = 3;            //功能消耗    
    private GLable labMoney,labGold,labName[];
    private GCheck check[];
    private GPicture picColse,picCharge;
    private GTable list;
    private GScrollBar scroll;
    /**
     * Category byte echoed by the last list reply; it is reused by the buy request and by the
     * refresh after a purchase.
     */
    private int goodsType;
    /**
     * The whole catalogue, parsed once in init. mallTeamFile holds the subset the server listed
     * for the current tab, in reply order, so its indexes match table rows.
     */
    private ArrayList<MallConfigFile> mallFile = new ArrayList<MallConfigFile>();
    private ArrayList<MallConfigFile> mallTeamFile = new ArrayList<MallConfigFile>();
    private Bitmap[] goodsHead,goodsName,goodsRebate;
    /**
     * Menu hidden while this one is open and shown again on close; it may be null.
     */
    private Component lastmenu;
    public MallMainUI(int goodsType,Component lastmenu) {
        super(getLayout());
        this.lastmenu = lastmenu;
        init();
        initGoodsType(goodsType);
    }
    public MallMainUI(Component lastmenu) {
        super(getLayout());
        this.lastmenu = lastmenu;
        init();
        initGoodsType(MALL_SELLWELL);
    }
    /**
     * Picks the layout by exact screen width; any width other than 533 or 569 falls back to the
     * default layout.
     */
    private static final String getLayout(){
        int screenWidth = MyLogic.getInstance().getScreenWidth();
        return screenWidth == 533 ? "mallMainUI_533.xml" : (screenWidth == 569 ? "mallMainUI_569.xml" : "mallMainUI.xml");
    }
    private void init(){
    	// Starts hidden and only becomes visible when the first goods-list reply arrives in
    	// dataResponse.
    	setVisable(false);
    	if(lastmenu != null)
    		lastmenu.setVisable(false);
    	GPicture pictureAdd1 = (GPicture)getSubWidgetById("picture_add1");
    	GPicture pictureAdd2 = (GPicture)getSubWidgetById("picture_add2");
    	pictureAdd1.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				Payment.callRechargePay();
			}
		});
    	pictureAdd2.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				Payment.callRechargePay();
			}
		});
    	setWidgetsAntiAlias(true, "picture_6","picture_7","picture_12","picture_3","table_1");    	
        list = (GTable)getSubWidgetById("table_1");
        labMoney = (GLable)getSubWidgetById("lable_money");
        labGold = (GLable)getSubWidgetById("lable_gold");
        picColse = (GPicture)getSubWidgetById("picture_close");
        scroll = (GScrollBar)getSubWidgetById("scroll_1");            
        picCharge = (GPicture)getSubWidgetById("picture_charge");
        check = new GCheck[4];
        labName = new GLable[4];
        // Widget ids are 1-based: i = 0 looks up checkbox_1 and lab_1.
        for (int i = 0; i < 4; i++) {
            check[i] = (GCheck)getSubWidgetById("checkbox_" + (i + 1));           
            labName[i] = (GLable)getSubWidgetById("lab_" + (i + 1));
        }
        /* 预加载图片资源 */
        loadBitmap();  
        /* 解析xml */
        mallFile = MallConfigFile.domXmlParse(); 
        
        mallUiFunction();
        // Balance labels now refresh through roleInfoUpdate; menuClean removes the registration.
        MyLogic.getInstance().registeRoleInfoObserver(this);
    }
    
    private void mallUiFunction(){            
        labMoney.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getGold()));//金币
        labGold.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getRmb()));//人民币
        labMoney.setTextColor(COLOUR_ONE);
        labGold.setTextColor(COLOUR_ONE);
        //设置关闭监听
        picColse.setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
            	if(lastmenu != null)
            		lastmenu.setVisable(true);
                MyLogic.getInstance().removeComponent((MallMainUI.this));
            }
        });
        picCharge.setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {    
            	/** 充值 */
		    	Payment.callRechargePay();
            }
        });       
    }
    
    /**
     * Grouping makes the four boxes mutually exclusive. Listeners are attached before setCheck so
     * checking the starting tab reaches CheckListener, which sends the first list request.
     */
    private void initGoodsType(int goodsType){
        for (int i = 0; i < 4; i++) {
            labName[i].setTextColor(COLOUR_THREE);
        }
        GCheck.setGroup(check);
        for (int i = 0; i < 4; i++) {
            check[i].setOnCheckListener(new CheckListener(i));
        }
        labName[goodsType].setTextColor(COLOUR_TWO);
        check[goodsType].setCheck(true);             
    }
    private void loadBitmap(){
        // Array sizes fix the valid ranges: 10 item images and 14 name images, looked up by
        // 1-based ids in goodsHeadBitmap and goodsNameBitmap.
        goodsHead = new Bitmap[10];
        goodsName = new Bitmap[14];
        goodsRebate = new Bitmap[4];
        for (int i = 0; i < 10; i++) {                 
            goodsHead[i] = MyLogic.getInstance().loadImage("mall/MallIcon_"+i+".png");
        }
        for (int i = 0; i < 14; i++) {                 
            goodsName[i] = MyLogic.getInstance().loadImage("mall/goodsName_"+i+".png");
        }
        /* 折扣 */
        goodsRebate[0] = MyLogic.getInstance().loadImage("mall/2zhe.png");   
        goodsRebate[1] = MyLogic.getInstance().loadImage("mall/7zhe.png");   
        goodsRebate[2] = MyLogic.getInstance().loadImage("mall/8zhe.png");   
        goodsRebate[3] = MyLogic.getInstance().loadImage("mall/9zhe.png");   
    }
    /**
     * Called after every list reply; it sets both scroll listeners and the select listener again,
     * then appends one row per entry in mallTeamFile.
     */
    private void listItem(){
        //滚动条和列表联动
        scroll.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(float position) {
                list.setPosition(position);
            }
        });
        
        list.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScroll(float percent) {

                scroll.setPercent(percent);
            }
        });     
        
        for (int i = 0; i < mallTeamFile.size(); i++) {
            // Cells go in this order: name bitmap, info text, price string, icon, rebate bitmap
            // (may be null), then two colours.
            ArrayList<Object> item = new ArrayList<Object>();
            MallConfigFile file = mallTeamFile.get(i);
            item.add(goodsNameBitmap(file.getId())); //商品名称
            item.add(file.getInfo());
            item.add(String.valueOf(file.getDiamond()));//钻石数目  
            item.add(goodsHeadBitmap(file.getImage())); //商品图
            item.add(goodsRebateBitmap(file.getRebate()));                  
            item.add(COLOUR_ONE);
            item.add(COLOUR_ONE);
            list.addItemData(item);
        }
        list.setQuickFocusMode(true);
        list.setOnSelectListener(new ClickListener());
        // The scroll bar is shown only when the rows overflow the table.
        if(list.canScroll()){
            scroll.setVisible(true);
        }else{
            scroll.setVisible(false);
        }      
    }
    
    /**
     * Ids are 1-based: imageId 1 returns goodsHead[0]; values outside 1–10 throw
     * ArrayIndexOutOfBoundsException.
     */
    public Bitmap goodsHeadBitmap(int imageId){
        return goodsHead[imageId-1];
    }
    /**
     * Same 1-based rule over 14 slots: goodsId 14 returns goodsName[13].
     */
    public Bitmap goodsNameBitmap(int goodsId){
        return goodsName[goodsId-1];
    }  
    
    /**
     * Maps rebate 2, 7, 8 and 9 to slots 0–3; any other value, such as 0, yields null, so that row
     * shows no rebate image.
     */
    public Bitmap goodsRebateBitmap(int rebate){
        Bitmap bitmap = null;
        if(rebate == 2){
            bitmap = goodsRebate[0];
        }else if(rebate == 7){
            bitmap = goodsRebate[1]; 
        }else if(rebate == 8){
            bitmap = goodsRebate[2]; 
        }else if(rebate == 9){
            bitmap = goodsRebate[3]; 
        }
        return bitmap;
     }
       
    @Override
    public void menuUpdate() {
    }
    
    @Override
    public void menuPaint(Canvas canvas) {
    }
    
    @Override
    public void menuClean() {
        // Every preloaded bitmap is recycled here, but the arrays keep their references, so
        // nothing may draw them afterwards.
        if(goodsHead != null){
            for(Bitmap b:goodsHead) b.recycle();
        }
        if(goodsName != null){
            for(Bitmap b:goodsName) b.recycle();
        }
        if(goodsRebate != null){
            for(Bitmap b:goodsRebate) b.recycle();
        }
        MyLogic.getInstance().removeRoleInfoObserver(this);
    }
    @Override
    public boolean menuKeyEvent(KeyAction keyAction) {
        return false;
    }
    @Override
    public void outOfAreaTouchEvent() {
    
    }
    /**
     * Requests the goods of one category; dataResponse matches the reply by module 1020, logic 2.
     */
    public void sendGoodsListMessage(int goodsType){
        NetPackage netPackage = new NetPackage(1020,1);
        netPackage.addInt(MyLogic.loginRoleId);
        netPackage.addByte(goodsType);
        sendPackage(netPackage,1020,2);
    }
    /**
     * Buy request; its reply is matched by module 1020, logic 4.
     */
    public void sendBuyGoodsMessage(int goodsType,int goodsId){
        NetPackage netPackage = new NetPackage(1020,3);
        netPackage.addInt(MyLogic.loginRoleId);
        netPackage.addByte(goodsType);
        netPackage.addInt(goodsId);
        sendPackage(netPackage,1020,4);
    }  
    @Override
    public void dataResponse(int result, NetPackage netPackage) {
    	if((netPackage.getModuleIndex() == 1020) &&( netPackage.getLogicIndex() == 2)){
            // Drops the previous tab's goods before the new ids are matched.
            if(mallTeamFile.size()>0){
                mallTeamFile.clear();
            }
            // Skips the leading int. Ids missing from the catalogue add nothing in
            // setMallTeamFile, so the table can hold fewer rows than goodCount.
            netPackage.getInt();
            goodsType= netPackage.getByte();        
            int goodCount=netPackage.getByte();
            int[] goodID=new int[goodCount];
            for(int j=0;j<goodCount;j++){
                goodID[j]=netPackage.getInt();
                this.setMallTeamFile(goodID[j]);
            } 
            // Old rows are cleared because listItem only appends.
            if(list.getAllItemLength()>0){
                list.clearItemData();
            }
            // Below this map id, goods whose ids are in mallBuff are removed, and the fourth tab
            // moves into the third tab's place while the third is hidden.
            if(MyLogic.getInstance().getRoleInfo().getCurMap() < 104003){
            	// Matches are collected first, because removing from mallTeamFile while iterating
            	// over it would throw ConcurrentModificationException.
            	ArrayList<MallConfigFile> cofigFile = new ArrayList<MallConfigFile>();
            	for (MallConfigFile file : mallTeamFile) {
					for (int buff : mallBuff) {
						if(file.getId() == buff){
							cofigFile.add(file);
						}
					}
				}
            	for (MallConfigFile file : cofigFile) {
            		mallTeamFile.remove(file);
				}
            	check[3].setX(check[2].getX());
            	labName[3].setX(labName[2].getX());
            	
            	check[2].setVisible(false);
            	labName[2].setVisible(false);
            }
            listItem();  
            setVisable(true);
        }else if((netPackage.getModuleIndex() == 1020) &&(netPackage.getLogicIndex() == 4)){
            // 跳过回包中的各字段
    		netPackage.getInt();
            netPackage.getByte();
            netPackage.getInt();
            netPackage.getByte();
            netPackage.getInt();
            MyLogic.getInstance().addComponent(new TipDialog("购买成功!"));
            // Requests the same category again so the table reflects the purchase.
            sendGoodsListMessage(goodsType);
        }
    }  
    
/**
 * Appends every catalogue entry with this id: a repeated id in the catalogue gives repeated rows,
 * and an unknown id adds none.
 */
public  void setMallTeamFile(int id){
    	
        for(MallConfigFile file:mallFile){
            if(file.getId()==id){
                mallTeamFile.add(file);
            }
        }      
    }
@Override
public void roleInfoUpdate() {
	labMoney.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getGold()));//金币
	labGold.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getRmb()));//人民币
}
/**
 * Goods ids filtered out of the list in dataResponse below the map threshold.
 */
private static final int[] mallBuff = new int[]{7,8,9,10,11,12};
/**
 * Tab index i requests category i + 1; for example, the first tab sends 1.
 */
class CheckListener implements GOnCheckListener{
int index;
  
public CheckListener(int index) {
    this.index = index;
}

@Override
public void onCheck(boolean check) {
    if(check){
        labName[index].setTextColor(COLOUR_TWO);
        // The new list starts at the top.
        scroll.setPercent(0);
        sendGoodsListMessage(index+1);
    }else{
        labName[index].setTextColor(COLOUR_THREE);
    }
}
}

/**
 * Acts on focus rather than selection, since the table uses quick focus mode and onIndexSelected
 * is empty.
 */
private class ClickListener implements GOnIndexSelectListener {   

@Override
public void onIndexFocused(int index) {
    final int clickIndex = index;
    TipMessageHandler tp = new TipMessageHandler() {
    @Override
    public void ok() {                    
        // Uses goodsType from the last list reply and the row's entry in mallTeamFile.
        sendBuyGoodsMessage(goodsType,mallTeamFile.get(clickIndex).getId());
    }
    
    @Override
    public void cancel() {
    }
};
MallConfigFile mallFile = mallTeamFile.get(clickIndex);
int gold = mallFile.getDiamond();
String name = mallFile.getName();
// The price is compared with getRmb. For example, a price of 50 with a balance of 30 goes to the
// payment prompt, while a balance of 80 opens the confirm dialog, whose ok sends the buy request.
if (gold > MyLogic.getInstance().getRoleInfo().getRmb()) {
    Payment.checkBalanceAndAskForPay(gold, name);
} else {
	String st = "您将花费" + gold + "元宝购买" + name + ",确定要购买吗？";
    MyLogic.getInstance().addComponent(new TipDialog(st,false,tp));
}
}
@Override
public void onIndexSelected(int index, float clickX, float clickY) {
	
}
   
}

}
