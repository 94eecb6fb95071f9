/*
 * Reads a numbered guide configuration file and turns it into the on-screen component that drives
 * one beginner-guide step. loadGuide parses the XML, reads the type of its first guide element and
 * hands the document to one parse method per type. Each parse method reads its own elements,
 * resolves widget references against the calling menu through getWidgetTarget, and then either
 * registers a component with MyLogic.addComponent or marks the guide done directly. guideId and
 * completeIds pass unchanged to whatever component or callback finishes the step.
 */
package com.alnebex.qhero.guide;

import com.brinevan.io.FileLoader;
import com.brinevan.sprite2d.SpriteRender;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.GTable;
import com.brinevan.widget.Widget;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.general.MainMenu;
import com.alnebex.qhero.menu.general.ScenceMoveHandler;
import com.alnebex.qhero.menu.missionGuide.GuideLeadUI;
import com.alnebex.qhero.menu.missionGuide.MissionDialogHandler;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 该类根据对应的打开新手指引的事件解析对应的新手指引配置文件，并添加对应的指引处理组件
 */
public class GuideLoader {

  /**
   * Returns at once if the role already has guideId done, so a finished guide is never rebuilt.
   * For example, guideId 7 loads config/guide/guide7.xml. A type that matches no branch leaves the
   * menu untouched, and parser, I/O and SAX failures are only printed.
   */
  public void loadGuide(MenuBase menu, int guideId, int completeIds[]) {
    if (MyLogic.getInstance().getRoleInfo().checkGuideIsDone(guideId))
      return; // 如果新手指引是已经完成的，那么不再执行.

    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      DocumentBuilder db = dbf.newDocumentBuilder();
      FileLoader fileLoader = MyLogic.getInstance().getFileLoader();
      Document doc = db.parse(fileLoader.getInputStream("config/guide/guide" + guideId + ".xml"));

      // Only the first guide element is read, and its type attribute alone selects the branch
      // below.
      Node node = doc.getElementsByTagName("guide").item(0);
      String type = getNodeAttribute(node, "type");
      if (type.equals("click"))
        parseClickGuide(menu, doc, guideId, completeIds);
      else if (type.equals("tip"))
        parseTipGuide(menu, doc, guideId, completeIds);
      else if (type.equals("ani"))
        parseAniGuide(menu, doc, guideId, completeIds);
      else if (type.equals("unfolded"))
        parseUnfoldedGuide(menu, doc, guideId, completeIds);
      else if (type.equals("building"))
        parseBuildingGuide(menu, doc, guideId, completeIds);
      else if (type.equals("award"))
        parseAwardGuide(menu, doc, guideId, completeIds);
      else if (type.equals("effect"))
        parseEffectGuide(menu, doc, guideId, completeIds);
      else if (type.equals("battle"))
        parseBattleGUide(menu, guideId, completeIds);
      else if (type.equals("dialog"))
        parseDialogGuide(menu, doc, guideId, completeIds);

    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (SAXException e) {
      e.printStackTrace();
    }
  }

  /**
   * 解析只需要点击激活控件的新手指引，比如点击指定按钮，点击列表中指定行
   * 再者就是可能会想他添加一些提示语，指引玩家下一个操作
   * @param menu
   * @param doc
   * @param guideId
   * @param completeIds
   */
  private void parseClickGuide(MenuBase menu, Document doc, int guideId, int completeIds[]) {
    // 解析被点击控件部分
    Node clickNode = doc.getElementsByTagName("clickarea").item(0);
    // The click area's target attribute names the widget the player must press, and the menu's
    // component origin is passed along with it.
    WidgetTarget widgetTarget = getWidgetTarget(menu, clickNode, "target");
    int x = menu.getComponentX();
    int y = menu.getComponentY();

    ClickAndTipGuide tipInfoMenu = new ClickAndTipGuide(widgetTarget, x, y, guideId, completeIds);

    // 解析提示文字部分
    NodeList tipNodeList = doc.getElementsByTagName("dialog");
    int len = tipNodeList.getLength();
    for (int i = 0; i < len; i++) {
      Node tipNode = tipNodeList.item(i);
      String text = getNodeAttribute(tipNode, "text");

      // Each tip is placed relative to its own target's screen position, not the click area's: a
      // target drawn at x 100 with relativex -20 puts the box at x 80.
      WidgetTarget wt = getWidgetTarget(menu, tipNode, "target");
      int relativex = Integer.parseInt(getNodeAttribute(tipNode, "relativex"));
      int relativey = Integer.parseInt(getNodeAttribute(tipNode, "relativey"));
      tipInfoMenu.addTipBox(text, wt.getDrawX() + relativex, wt.getDrawY() + relativey);
    }

    MyLogic.getInstance().addComponent(tipInfoMenu);
  }

  /**
   * 解析只有提示语的指引
   * @param menu
   * @param doc
   * @param guideId
   * @param completeIds
   */
  private void parseTipGuide(MenuBase menu, Document doc, int guideId, int completeIds[]) {
    // Uses the same tip layout as the click guide but has no widget to press, so the guide ends on
    // a touch instead.
    OnlyTipGuide tipInfoMenu = new OnlyTipGuide(guideId, completeIds);
    // 解析提示文字部分
    NodeList tipNodeList = doc.getElementsByTagName("dialog");
    int len = tipNodeList.getLength();
    for (int i = 0; i < len; i++) {
      Node tipNode = tipNodeList.item(i);
      String text = getNodeAttribute(tipNode, "text");

      WidgetTarget widgetTarget = getWidgetTarget(menu, tipNode, "target");
      int relativex = Integer.parseInt(getNodeAttribute(tipNode, "relativex"));
      int relativey = Integer.parseInt(getNodeAttribute(tipNode, "relativey"));
      tipInfoMenu.addTipBox(text, widgetTarget.getDrawX() + relativex, widgetTarget.getDrawY()
          + relativey);
    }

    MyLogic.getInstance().addComponent(tipInfoMenu);
  }

  /**
   * 解析动画指引
   * @param menu
   * @param doc
   * @param guideId
   * @param completeIds
   */
  private void parseAniGuide(MenuBase menu, Document doc, int guideId, int completeIds[]) {
    // 处理动画资源部分.
    Node aniNode = doc.getElementsByTagName("ani").item(0);
    // The name attribute is a file stem. Screen widths 569 and 533 get their own variants, so the
    // stem intro loads intro569.bin on a 569-wide screen and intro.bin at any other width.
    String spxName = getNodeAttribute(aniNode, "name");

    // 根据屏幕宽度选择对应的动画资源
    if (MyLogic.getInstance().getScreenWidth() == 569)
      spxName += "569.bin";
    else if (MyLogic.getInstance().getScreenWidth() == 533)
      spxName += "533.bin";
    else
      spxName += ".bin";

    SpriteRender sprite = MyLogic.getInstance()
        .loadSprite("config/guide/anis/" + spxName, "config/guide/anis/");

    // These x and y values go to AnimationGuide as written, without the layout offsets that
    // getWidgetTarget adds.
    int spxX = Integer.parseInt(getNodeAttribute(aniNode, "x"));
    int spxY = Integer.parseInt(getNodeAttribute(aniNode, "y"));

    // 解析事件
    Node eventNode = doc.getElementsByTagName("event").item(0);
    // The event element names two widgets, under the widget and targetWidget attributes, and both
    // are resolved against the same menu.
    WidgetTarget widget = getWidgetTarget(menu, eventNode, "widget");
    WidgetTarget targetWidget = getWidgetTarget(menu, eventNode, "targetWidget");

    // 准备添加新手指引组件
    int startX = menu.getComponentX();
    int startY = menu.getComponentY();

    MyLogic.getInstance().addComponent(
        new AnimationGuide(guideId, completeIds, menu, startX, startY, widget, targetWidget,
            sprite, spxX, spxY));
  }

  /**
   * 展开主菜单，并设置指引完成.
   * @param menu
   * @param doc
   * @param guideId
   * @param completeIds
   */
  private void parseUnfoldedGuide(MenuBase menu, Document doc, int guideId, int completeIds[]) {
    // 只处理MainMenu
	if(menu instanceof MainMenu){
		((MainMenu)menu).openMenu();
		// The guide is marked done only inside this branch, so for any menu other than MainMenu it
		// stays undone.
		MyLogic.getInstance().setAndSendGuideDone(guideId, completeIds);
	}
  }

  /**
   * Scrolls the MainMenu scene to the label named by the event's focus attribute, and marks the
   * guide done only when the move reports moveOver. Other menus are ignored, and the focus widget
   * must be a GLable for the cast.
   */
  private void parseBuildingGuide(MenuBase menu, Document doc, int guideId, int completeIds[]) {
    // 只处理MainMenu
	if(menu instanceof MainMenu){
	  // 解析事件
	  Node eventNode = doc.getElementsByTagName("event").item(0);
	  WidgetTarget focus = getWidgetTarget(menu, eventNode, "focus");
	  GLable lab = (GLable) focus.getWidget();
	  ((MainMenu)menu).moveTo(lab, true, new ScenceMoveHandler() {
		
		@Override
		public void moveOver() {
			MyLogic.getInstance().setAndSendGuideDone(guideId, completeIds);			
		}
	});
	}
  }

  /**
   * 
   * 父菜单若实现了GuideGetAwardHandler接口，则作为奖励回调
   * 
   * @param menu
   * @param doc
   * @param guideId
   * @param completeIds
   */
  private void parseAwardGuide(MenuBase menu, Document doc, int guideId, int completeIds[]) {
    // 解析奖励信息
    Node awardNode = doc.getElementsByTagName("award").item(0);
    String text = getNodeAttribute(awardNode, "text");
    // Exactly two reward items are read, and each itemN id pairs with numN as its count.
    int item1Id = Integer.parseInt(getNodeAttribute(awardNode, "item1"));
    int item2Id = Integer.parseInt(getNodeAttribute(awardNode, "item2"));
    int item1Count = Integer.parseInt(getNodeAttribute(awardNode, "num1"));
    int item2Count = Integer.parseInt(getNodeAttribute(awardNode, "num2"));

    AwardInfo awardInfo = new AwardInfo(text, item1Id, item2Id, item1Count, item2Count);

    GuideGetAwardHandler awardHandle = null;
    if (menu instanceof GuideGetAwardHandler)
      awardHandle = (GuideGetAwardHandler) menu;

    MyLogic.getInstance().addComponent(new AwardMenu(guideId, completeIds, awardInfo, awardHandle));

  }

  /**
   * Every effect element adds one sprite and one target at the same index, so spriteList.get(i)
   * belongs with targetList.get(i). Unlike the ani guide, name is used as the full file name with
   * no width suffix.
   */
  private void parseEffectGuide(MenuBase menu, Document doc, int guideId, int completeIds[]) {

    NodeList nodes = doc.getElementsByTagName("effect");
    int len = nodes.getLength();

    ArrayList<SpriteRender> spriteList = new ArrayList<SpriteRender>();
    ArrayList<WidgetTarget> targetList = new ArrayList<WidgetTarget>();

    for (int i = 0; i < len; i++) {
      Node node = nodes.item(i);

      // 解析动画资源部分
      String spxName = getNodeAttribute(node, "name");
      spriteList.add(MyLogic.getInstance().loadSprite("config/guide/anis/" + spxName,
          "config/guide/anis/"));
      // 解析目标控件
      targetList.add(getWidgetTarget(menu, node, "target"));
    }

    MyLogic.getInstance().addComponent(
        new EffectGuide(guideId, completeIds, spriteList, targetList));

  }

  /**
   * The guide file's contents are not used here; this type always starts the Prelude, which later
   * hands menu on to FirstBattleGuide.
   */
  private void parseBattleGUide(MenuBase menu, int guideId, int completeIds[]) {
    MyLogic.getInstance().addComponent(new Prelude(menu, guideId, completeIds));
  }

  private void parseDialogGuide(MenuBase menu, Document doc, int guideId, int completeIds[]) {
    // 解析对话
    Node dialogNode = doc.getElementsByTagName("dialog").item(0);
    // Only the first dialog element's id is read, and the guide is marked done in dialogOver
    // rather than when the dialog opens.
    int dialogId = Integer.parseInt(getNodeAttribute(dialogNode, "id"));
    GuideLeadUI.callGuide(dialogId, new MissionDialogHandler() {
      @Override
      public void dialogOver() {
        MyLogic.getInstance().setAndSendGuideDone(guideId, completeIds);
      }
    });
  }

  /**
   * Resolves a reference string to screen coordinates, adding the menu's sub-layout origin to
   * every result. A plain id is a direct sub-widget; parent.child finds child inside a GDragPanel;
   * parent.N on a GList or GTable means item N. Only the first dot splits the string, and the
   * method returns null when the parent is none of these three types.
   */
  private WidgetTarget getWidgetTarget(MenuBase menu, Node node, String attributeName) {
    int layoutX = menu.getSubLayout().getLayoutX();
    int layoutY = menu.getSubLayout().getLayoutY();
    String str = getNodeAttribute(node, attributeName);
    int strId = str.indexOf('.');

    WidgetTarget target = null;
    if (strId == -1) {
      Widget w = menu.getSubWidgetById(str);
      target = new WidgetTarget(w, w.getX() + layoutX, w.getY() + layoutY, 0, 0, w.getW(), w.getH());
    }
    else {
      Widget father = menu.getSubWidgetById(str.substring(0, strId));
      if (father instanceof GDragPanel) {
        GDragPanel panel = (GDragPanel) father;
        Widget son = panel.getSubLayout().getWidgetById(str.substring(strId + 1, str.length()));

        target = new WidgetTarget(son, panel.getX() + panel.getSubLayoutOffsetX() + son.getX()
            + layoutX, panel.getY() + panel.getSubLayoutOffsetY() + son.getY() + layoutY, 0, 0,
            son.getW(), son.getH());

      }
      else if (father instanceof GList) {
        // Only the offset along the scroll axis is computed. In a vertical list (type 1) with
        // itemH 50, index 3 gives areaY 150; any other scroll type leaves both offsets at 0.
        int listIndex = Integer.parseInt(str.substring(strId + 1, str.length()));
        GList list = (GList) father;
        int areaX, areaY, itemW, itemH;

        areaX = areaY = 0;
        itemW = list.getItemLayoutWidth();
        itemH = list.getItemLayoutHeight();
        // 获取当前列表指定项坐标位置（1: 纵向滚动，2: 横向滚动）
        if (list.getScrollType() == 1) {
          areaX = 0;
          areaY = itemH * listIndex;
        }
        else if (list.getScrollType() == 2) {
          areaX = itemW * listIndex;
          areaY = 0;
        }

        // Resolving a list item also moves the list's focus to that index.
        list.setItemFocusIndex(listIndex);

        // The list itself stays the target widget, and areaX and areaY become the event offset
        // inside it.
        target = new WidgetTarget(list, list.getX() + layoutX + areaX, list.getY() + layoutY
            + areaY, areaX, areaY, itemW, itemH);
      }
      else if (father instanceof GTable) {
        int listIndex = Integer.parseInt(str.substring(strId + 1, str.length()));
        GTable table = (GTable) father;
        int areaX, areaY, itemW, itemH;
        itemW = table.getItemLayoutWidth();
        itemH = table.getItemLayoutHeight();
        // Columns equal the table width divided by the item width, filled row by row. Width 300
        // and itemW 100 give 3 columns, so index 4 lands in column 1, row 1: areaX 100 and areaY
        // itemH.
        areaX = listIndex % (table.getW() / itemW) * itemW;
        areaY = listIndex / (table.getW() / itemW) * itemH;
        target = new WidgetTarget(table, table.getX() + layoutX + areaX, table.getY() + layoutY
            + areaY, areaX, areaY, itemW, itemH);
      }
    }
    return target;
  }

  /**
   * Returns null when the node lacks the attribute; callers that parse or compare the value need
   * it to be present.
   */
  private String getNodeAttribute(Node node, String attrbute) {
    Node tmpNode = node.getAttributes().getNamedItem(attrbute);
    return tmpNode == null ? null : tmpNode.getNodeValue();
  }

}
