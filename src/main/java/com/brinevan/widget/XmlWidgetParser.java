/*
 * Builds a GLayout from an XML layout file. It reads the bounds and optional background colour of
 * the first "layout" element, then turns every "widget" element into a concrete widget chosen by
 * its "type" attribute. Images are resolved through the FileLoader's bitmap pool, and each image
 * name is recorded on its widget through addBitmapQuote. Drag panels, lists and tables name
 * further layout files, which parse loads recursively, so one call can read several files. XML and
 * I/O failures surface as IllegalStateException, while a missing or non-numeric attribute surfaces
 * as the runtime exception thrown where it is read.
 */
package com.brinevan.widget;

import android.graphics.Bitmap;

import com.brinevan.base.Logic;
import com.brinevan.io.FileLoader;
import com.brinevan.sprite2d.SpriteRender;
import com.brinevan.widget.widgetbean.GAnimationBean;
import com.brinevan.widget.widgetbean.GButtonBean;
import com.brinevan.widget.widgetbean.GCheckBean;
import com.brinevan.widget.widgetbean.GDragPanelBean;
import com.brinevan.widget.widgetbean.GImageFontBean;
import com.brinevan.widget.widgetbean.GInputBean;
import com.brinevan.widget.widgetbean.GLableBean;
import com.brinevan.widget.widgetbean.GListBean;
import com.brinevan.widget.widgetbean.GPictureBean;
import com.brinevan.widget.widgetbean.GProgressBean;
import com.brinevan.widget.widgetbean.GScrollBarBean;
import com.brinevan.widget.widgetbean.GSpriteBean;
import com.brinevan.widget.widgetbean.GTableBean;
import com.brinevan.widget.widgetbean.GTimeLableBean;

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
 * Parser that holds only the two collaborators handed in at construction, so the same instance can
 * parse any number of files, including nested ones.
 */
public class XmlWidgetParser implements LayoutParser {
	/**
	 * Supplies the XML input streams and the pooled bitmaps, and is handed to every widget built
	 * here.
	 */
	private FileLoader fileLoader;
	/**
	 * Used only by the GInput and GSprite branches: passed to GInput, and asked for sprite loading
	 * and the frame delay for GSprite.
	 */
	private Logic logic;

	public XmlWidgetParser(FileLoader fileLoader, Logic logic) {
		this.fileLoader = fileLoader;
		this.logic=logic;
	}

	@Override
	public GLayout parse(String FileName) {
		int lx, ly, lw, lh;
		GLayout layout = new GLayout();
		ArrayList<Widget> widgetList = new ArrayList<Widget>();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Keep external entities from being resolved where the parser supports it
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			// The whole file is read and parsed into a DOM before any widget is built, so a
			// malformed file fails before any bitmap is fetched from the pool.
			Document doc = db.parse(fileLoader.getInputStream(FileName));
			doc.normalize();

			// Only the first "layout" element in document order is used. The file must contain one
			// with numeric x, y, w and h, because item(0) yields null when there is none and the
			// attribute read then fails.
			Node layoutData = doc.getElementsByTagName("layout").item(0);
			lx = Integer.parseInt(getNodeAttribute(layoutData, "x"));
			ly = Integer.parseInt(getNodeAttribute(layoutData, "y"));
			lw = Integer.parseInt(getNodeAttribute(layoutData, "w"));
			lh = Integer.parseInt(getNodeAttribute(layoutData, "h"));
			// Optional attribute: when it is absent or empty, the layout keeps whatever background
			// colour GLayout starts with.
			String backColor = getNodeAttribute(layoutData, "backColor");
			if (backColor != null && !backColor.equals("")) {
				layout.setBackColor(exchangeColorStr(backColor));
			}
			layout.setLayoutX(lx);
			layout.setLayoutY(ly);
			layout.setLayoutWidth(lw);
			layout.setLayoutHeight(lh);

			// getElementsByTagName matches "widget" elements at any depth in document order, so
			// widget elements nested inside one another still end up in one flat list.
			NodeList nodeList = doc.getElementsByTagName("widget");
			int count = nodeList.getLength();
			for (int i = 0; i < count; i++) {
				Node data = nodeList.item(i);
				widgetList.add(analysisWidget(data, layout));
			}
		} catch (ParserConfigurationException e) {
			// Each checked parser exception is wrapped with the file name. Runtime errors from
			// attribute reading, such as NumberFormatException, pass through unwrapped.
			throw new IllegalStateException("Cannot parse layout file " + FileName, e);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read layout file " + FileName, e);
		} catch (SAXException e) {
			throw new IllegalStateException("Malformed layout file " + FileName, e);
		}
		// The list is attached only after every widget has been built, so widgets created during
		// the loop see a layout with no widget list set yet.
		layout.setWidgetList(widgetList);
		return layout;
	}

	/**
	 * Dispatches on the exact, case-sensitive "type" value. Every branch needs id and integer x,
	 * y, w and h, builds a bean from them, then wraps it in the widget. A missing "type" attribute
	 * makes the first equals call throw.
	 */
	private Widget analysisWidget(Node data, GLayout fatherLayout) {
		Widget widget;
		int x, y, w, h;
		String id;
		String generalImg, activeImg, invalidImg;

		String value = getNodeAttribute(data, "type");

		if (value.equals("GButton")) {
			id = getNodeAttribute(data, "id");
			x = Integer.parseInt(getNodeAttribute(data, "x"));
			y = Integer.parseInt(getNodeAttribute(data, "y"));
			w = Integer.parseInt(getNodeAttribute(data, "w"));
			h = Integer.parseInt(getNodeAttribute(data, "h"));
			generalImg = getNodeAttribute(data, "general");
			activeImg = getNodeAttribute(data, "active");
			invalidImg = getNodeAttribute(data, "invalid");
			// All three button images go through the pool, and their names are recorded on the
			// button only after it exists, since the bean must hold the bitmaps before the widget
			// can be constructed.
			GButtonBean bean = new GButtonBean(x, y, w, h, id,
					fileLoader.getBitmapFromPool(generalImg),
					fileLoader.getBitmapFromPool(activeImg),
					fileLoader.getBitmapFromPool(invalidImg));
			GButton button = new GButton(bean, fileLoader);
			widget = button;
			button.addBitmapQuote(generalImg);
			button.addBitmapQuote(activeImg);
			button.addBitmapQuote(invalidImg);
		} else if (value.equals("GLable")) {
			id = getNodeAttribute(data, "id");
			x = Integer.parseInt(getNodeAttribute(data, "x"));
			y = Integer.parseInt(getNodeAttribute(data, "y"));
			w = Integer.parseInt(getNodeAttribute(data, "w"));
			h = Integer.parseInt(getNodeAttribute(data, "h"));
			int textSize = Integer.parseInt(getNodeAttribute(data, "textSize"));
			String text = getNodeAttribute(data, "text");
			int textColor = exchangeColorStr(getNodeAttribute(data, "textColor"));
			String alignStr = getNodeAttribute(data, "align");
			// Absent or unrecognised alignment falls back to 0, the same as "left". "multi" gives
			// 3 and is accepted only for GLable.
			int align = 0;
			if (alignStr != null) {
				if (alignStr.equals("left")) {
					align = 0;
				} else if (alignStr.equals("right")) {
					align = 1;
				} else if (alignStr.equals("center")) {
					align = 2;
				} else if (alignStr.equals("multi")) {
					align = 3;
				}
			}
			GLableBean bean = new GLableBean(x, y, w, h, id, textSize, text, textColor, align);
			String strokeColorStr = getNodeAttribute(data, "strokeColor");
			// Stroke is switched on only when the attribute is present, and then its value must
			// parse as a four-part colour.
			if (strokeColorStr != null) {
				bean.setUseStroke(true);
				bean.setStrokeColor(exchangeColorStr(strokeColorStr));
			}
			widget = new GLable(bean, fileLoader);
		} else if (value.equals("GPicture")) {
			id = getNodeAttribute(data, "id");
			x = Integer.parseInt(getNodeAttribute(data, "x"));
			y = Integer.parseInt(getNodeAttribute(data, "y"));
			w = Integer.parseInt(getNodeAttribute(data, "w"));
			h = Integer.parseInt(getNodeAttribute(data, "h"));
			String rotate = getNodeAttribute(data, "rotate");
			// The image is optional here: when it is absent or empty the bitmap stays null and no
			// name is recorded.
			Bitmap bitmap = null;
			String img = getNodeAttribute(data, "img");
			if (img != null && !img.equals("")) {
				bitmap = fileLoader.getBitmapFromPool(img);
			}
			// "mirror" gives 1, "mirror180" gives 2, and anything else, including no attribute,
			// gives 0.
			int rotateType = 0;
			if (rotate != null) {
				if (rotate.equals("mirror")) {
					rotateType = 1;
				} else if (rotate.equals("mirror180")) {
					rotateType = 2;
				}
			}
			GPictureBean bean = new GPictureBean(x, y, w, h, id, bitmap, rotateType);
			GPicture picture = new GPicture(bean, fileLoader);
			widget = picture;
			if (img != null && !img.equals("")) {
				picture.addBitmapQuote(img);
			}
		} else if (value.equals("GDragPanel")) {
			id = getNodeAttribute(data, "id");
			x = Integer.parseInt(getNodeAttribute(data, "x"));
			y = Integer.parseInt(getNodeAttribute(data, "y"));
			w = Integer.parseInt(getNodeAttribute(data, "w"));
			h = Integer.parseInt(getNodeAttribute(data, "h"));
			String layoutFile = getNodeAttribute(data, "layout");
			String canDragStr = getNodeAttribute(data, "canDrag");
			boolean canDrag = false;
			// Only the exact string "true" enables dragging. "TRUE" or "yes" leave it false.
			if (canDragStr != null && canDragStr.equals("true")) {
				canDrag = true;
			}
			GLayout layout = null;
			// The panel's contents come from a separate layout file parsed recursively. Without
			// one, the bean gets a null layout.
			if (layoutFile != null && !layoutFile.equals("")) {
				layout = parse(layoutFile);
			}
			GDragPanelBean bean = new GDragPanelBean(x, y, w, h, id, canDrag, layout);
			widget = new GDragPanel(bean, fileLoader);
		} else if (value.equals("GList")) {
			id = getNodeAttribute(data, "id");
			x = Integer.parseInt(getNodeAttribute(data, "x"));
			y = Integer.parseInt(getNodeAttribute(data, "y"));
			w = Integer.parseInt(getNodeAttribute(data, "w"));
			h = Integer.parseInt(getNodeAttribute(data, "h"));
			String focusLayoutStr = getNodeAttribute(data, "focusWidget");
			String typeStr = getNodeAttribute(data, "scrollType");
			// Unlike the focus layout, the item layout, "propertyWidgets" and "scrollType" are
			// read without a presence check, so a list element must supply all three.
			GLayout layout = parse(getNodeAttribute(data, "layout"));
			String[] propertyLables = getNodeAttribute(data, "propertyWidgets").split(",");
			String focusColorStr = getNodeAttribute(data, "focusColor");
			// 1 stands for vertical and is also the fallback for an unrecognised value. 2 stands
			// for horizontal.
			int type = 1;
			if (typeStr.equals("vertical")) {
				type = 1;
			} else if (typeStr.equals("horizontal")) {
				type = 2;
			}
			// Default is alpha 128 over white. The string "128,255,255,255" would pack to this
			// same 0x80FFFFFF.
			int focusColor = 0x80FFFFFF;
			if (focusColorStr != null && !focusColorStr.equals("")) {
				focusColor = exchangeColorStr(focusColorStr);
			}
			GLayout focusLayout = null;
			if (focusLayoutStr != null && !focusLayoutStr.equals("")) {
				focusLayout = parse(focusLayoutStr);
			}
			GListBean bean = new GListBean(x, y, w, h, id, layout, focusLayout, type, propertyLables,
					focusColor);
			// Receives the enclosing layout that is still being filled, so its widget list is not
			// yet set at this point.
			widget = new GList(bean, fatherLayout, fileLoader);
		} else if (value.equals("GScrollBar")) {
			id = getNodeAttribute(data, "id");
			x = Integer.parseInt(getNodeAttribute(data, "x"));
			y = Integer.parseInt(getNodeAttribute(data, "y"));
			w = Integer.parseInt(getNodeAttribute(data, "w"));
			h = Integer.parseInt(getNodeAttribute(data, "h"));
			String backImg = getNodeAttribute(data, "backImg");
			String barImg = getNodeAttribute(data, "barImg");
			GScrollBarBean bean = new GScrollBarBean(x, y, w, h, id,
					fileLoader.getBitmapFromPool(backImg),
					fileLoader.getBitmapFromPool(barImg));
			GScrollBar bar = new GScrollBar(bean, fileLoader);
			widget = bar;
			bar.addBitmapQuote(backImg);
			bar.addBitmapQuote(barImg);
		} else if (value.equals("GInput")) {
			id = getNodeAttribute(data, "id");
			x = Integer.parseInt(getNodeAttribute(data, "x"));
			y = Integer.parseInt(getNodeAttribute(data, "y"));
			w = Integer.parseInt(getNodeAttribute(data, "w"));
			h = Integer.parseInt(getNodeAttribute(data, "h"));
			generalImg = getNodeAttribute(data, "general");
			activeImg = getNodeAttribute(data, "active");
			int textSize = Integer.parseInt(getNodeAttribute(data, "textSize"));
			String textColor = getNodeAttribute(data, "textColor");
			String inputTypeStr = getNodeAttribute(data, "inputType");
			int inputMaxLength = Integer.parseInt(getNodeAttribute(data, "inputMaxLength"));
			// "number" gives 1. "any" or any other value gives 2. "inputType" and "inputMaxLength"
			// must both be present.
			int inputType = 2;
			if (inputTypeStr.equals("any")) {
				inputType = 2;
			} else if (inputTypeStr.equals("number")) {
				inputType = 1;
			}
			GInputBean bean = new GInputBean(x, y, w, h, id,
					fileLoader.getBitmapFromPool(generalImg),
					fileLoader.getBitmapFromPool(activeImg),
					exchangeColorStr(textColor), textSize, inputType, inputMaxLength);
			// Passes logic as well as the loader, which GSprite also receives through its load
			// call.
			GInput input = new GInput(bean, fileLoader, logic);
			widget = input;
			input.addBitmapQuote(generalImg);
			input.addBitmapQuote(activeImg);
		} else if (value.equals("GCheckBox")) {
			id = getNodeAttribute(data, "id");
			x = Integer.parseInt(getNodeAttribute(data, "x"));
			y = Integer.parseInt(getNodeAttribute(data, "y"));
			w = Integer.parseInt(getNodeAttribute(data, "w"));
			h = Integer.parseInt(getNodeAttribute(data, "h"));
			String checkImg = getNodeAttribute(data, "check");
			String uncheckImg = getNodeAttribute(data, "uncheck");
			// The bean takes the unchecked bitmap first and the checked one second, the reverse of
			// the order the attributes are read.
			GCheckBean bean = new GCheckBean(x, y, w, h, id,
					fileLoader.getBitmapFromPool(uncheckImg),
					fileLoader.getBitmapFromPool(checkImg));
			GCheck check = new GCheck(bean, fileLoader);
			widget = check;
			check.addBitmapQuote(checkImg);
			check.addBitmapQuote(uncheckImg);
		} else if (value.equals("GTimerLable")) {
			int hour, minute, second, extreHour, extreMinute, extreSecond;
			id = getNodeAttribute(data, "id");
			x = Integer.parseInt(getNodeAttribute(data, "x"));
			y = Integer.parseInt(getNodeAttribute(data, "y"));
			w = Integer.parseInt(getNodeAttribute(data, "w"));
			h = Integer.parseInt(getNodeAttribute(data, "h"));
			int textSize = Integer.parseInt(getNodeAttribute(data, "textSize"));
			hour = Integer.parseInt(getNodeAttribute(data, "hour"));
			minute = Integer.parseInt(getNodeAttribute(data, "minute"));
			second = Integer.parseInt(getNodeAttribute(data, "second"));
			extreHour = Integer.parseInt(getNodeAttribute(data, "extreHour"));
			extreMinute = Integer.parseInt(getNodeAttribute(data, "extreMinute"));
			extreSecond = Integer.parseInt(getNodeAttribute(data, "extreSecond"));
			String textColor = getNodeAttribute(data, "textColor");
			String alignStr = getNodeAttribute(data, "align");
			// Same alignment mapping as GLable without "multi", so "multi" falls back to 0 here.
			int align = 0;
			if (alignStr != null) {
				if (alignStr.equals("left")) {
					align = 0;
				} else if (alignStr.equals("right")) {
					align = 1;
				} else if (alignStr.equals("center")) {
					align = 2;
				}
			}
			GTimeLableBean bean = new GTimeLableBean(x, y, w, h, id, textSize, hour, minute,
					second, extreHour, extreMinute, extreSecond, exchangeColorStr(textColor),
					align);
			widget = new GTimerLable(bean, fileLoader);
		} else if (value.equals("GProgress")) {
			id = getNodeAttribute(data, "id");
			x = Integer.parseInt(getNodeAttribute(data, "x"));
			y = Integer.parseInt(getNodeAttribute(data, "y"));
			w = Integer.parseInt(getNodeAttribute(data, "w"));
			h = Integer.parseInt(getNodeAttribute(data, "h"));
			// Both images are optional and handled like GPicture's: a null bitmap and no recorded
			// name when absent or empty.
			Bitmap bitmap = null;
			String img = getNodeAttribute(data, "img");
			if (img != null && !img.equals("")) {
				bitmap = fileLoader.getBitmapFromPool(img);
			}
			Bitmap backBitmap = null;
			String backImg = getNodeAttribute(data, "backImg");
			if (backImg != null && !backImg.equals("")) {
				backBitmap = fileLoader.getBitmapFromPool(backImg);
			}
			GProgressBean bean = new GProgressBean(x, y, w, h, id, bitmap, backBitmap);
			GProgress progress = new GProgress(bean, fileLoader);
			widget = progress;
			if (img != null && !img.equals("")) {
				progress.addBitmapQuote(img);
			}
			if (backImg != null && !backImg.equals("")) {
				progress.addBitmapQuote(backImg);
			}
		} else if (value.equals("GAnimation")) {
			id = getNodeAttribute(data, "id");
			x = Integer.parseInt(getNodeAttribute(data, "x"));
			y = Integer.parseInt(getNodeAttribute(data, "y"));
			w = Integer.parseInt(getNodeAttribute(data, "w"));
			h = Integer.parseInt(getNodeAttribute(data, "h"));
			int index = Integer.parseInt(getNodeAttribute(data, "index"));
			int delay = Integer.parseInt(getNodeAttribute(data, "delay"));
			boolean autoRun = false;
			// Here "autoRun" must be present, because equals is called on it directly. Only the
			// exact value "true" enables it.
			String autoRunStr = getNodeAttribute(data, "autoRun");
			if (autoRunStr.equals("true")) {
				autoRun = true;
			}
			// A comma-separated list with no trimming, in frame order. For example, "a.png,b.png"
			// gives two frames, while "a.png, b.png" would look up " b.png" with its leading
			// space.
			String[] imgs = getNodeAttribute(data, "imgs").split(",");
			Bitmap[] bitmaps = null;
			if (imgs != null) {
				bitmaps = new Bitmap[imgs.length];
				for (int j = 0; j < imgs.length; j++) {
					bitmaps[j] = fileLoader.getBitmapFromPool(imgs[j]);
				}
			}
			GAnimationBean bean = new GAnimationBean(x, y, w, h, id, bitmaps, index, delay, autoRun);
			GAnimation animation = new GAnimation(bean, fileLoader);
			widget = animation;
			if (imgs != null) {
				for (String imgName : imgs) {
					animation.addBitmapQuote(imgName);
				}
			}
		} else if (value.equals("GImageFont")) {
			id = getNodeAttribute(data, "id");
			x = Integer.parseInt(getNodeAttribute(data, "x"));
			y = Integer.parseInt(getNodeAttribute(data, "y"));
			w = Integer.parseInt(getNodeAttribute(data, "w"));
			h = Integer.parseInt(getNodeAttribute(data, "h"));
			String imgStr = getNodeAttribute(data, "img");
			Bitmap img = fileLoader.getBitmapFromPool(imgStr);
			// The format string is passed through unchanged.
			String formater = getNodeAttribute(data, "formater");
			String alignStr = getNodeAttribute(data, "align");
			// "align" is required in this branch. "right" gives 1, "center" gives 2, and anything
			// else gives 0.
			int align = 0;
			if (alignStr.equals("right")) {
				align = 1;
			} else if (alignStr.equals("center")) {
				align = 2;
			}
			GImageFont font = new GImageFont(new GImageFontBean(x, y, w, h, id, img, formater,
					align), fileLoader);
			widget = font;
			font.addBitmapQuote(imgStr);
		} else if (value.equals("GSprite")) {
			id = getNodeAttribute(data, "id");
			x = Integer.parseInt(getNodeAttribute(data, "x"));
			y = Integer.parseInt(getNodeAttribute(data, "y"));
			w = Integer.parseInt(getNodeAttribute(data, "w"));
			h = Integer.parseInt(getNodeAttribute(data, "h"));
			int action = Integer.parseInt(getNodeAttribute(data, "action"));
			int frame1 = Integer.parseInt(getNodeAttribute(data, "frame1"));
			int frame2 = Integer.parseInt(getNodeAttribute(data, "frame2"));
			
			// Anchor index: row * 3 + column (left/center/right, top/middle/bottom)
			String anchorStr = getNodeAttribute(data, "anchor");
			// For example, "right_middle" is row 1 and column 2, so 1 * 3 + 2 = 5. An unrecognised
			// or empty value keeps 0 (left_top), but a missing attribute makes equals throw.
			int anchor=0;
			if (anchorStr.equals("left_top")) {
				anchor = 0;
			} else if (anchorStr.equals("right_top")) {
				anchor = 2;
			}else if (anchorStr.equals("center_top")) {
				anchor = 1;
			}
			else if (anchorStr.equals("left_middle")) {
				anchor = 3;
			}else if (anchorStr.equals("right_middle")) {
				anchor = 5;
			}else if (anchorStr.equals("center_middle")) {
				anchor = 4;
			}else if (anchorStr.equals("left_bottom")) {
				anchor = 6;
			}else if (anchorStr.equals("right_bottom")) {
				anchor = 8;
			}else if (anchorStr.equals("center_bottom")) {
				anchor = 7;
			}
			
			String fileName=getNodeAttribute(data, "file");
			String imgFolder=getNodeAttribute(data, "imgfolder");
			SpriteRender sprRd=null;
			
			// Both attributes must be present. The sprite is loaded only when both are non-empty,
			// and otherwise the bean receives a null SpriteRender.
			if (!fileName.equals("") && !imgFolder.equals("")) {
				sprRd = logic.loadSprite(fileName, imgFolder);
			}
			
			// The frame delay comes from logic at build time, so widgets parsed later see whatever
			// value logic holds then.
			widget=new GSprite(new GSpriteBean(x, y, w, h, id, sprRd, action, frame1, frame2, anchor, false), fileLoader,logic.getFpsDelay());
		} else if (value.equals("GTable")) {
			// Built like GList, minus the scroll direction: the same required layout and property
			// list, the same default focus colour and the same optional focus layout.
			id = getNodeAttribute(data, "id");
			x = Integer.parseInt(getNodeAttribute(data, "x"));
			y = Integer.parseInt(getNodeAttribute(data, "y"));
			w = Integer.parseInt(getNodeAttribute(data, "w"));
			h = Integer.parseInt(getNodeAttribute(data, "h"));
			String focusLayoutStr = getNodeAttribute(data, "focusWidget");
			GLayout layout = parse(getNodeAttribute(data, "layout"));
			String[] propertyLables = getNodeAttribute(data, "propertyWidgets").split(",");
			String focusColorStr = getNodeAttribute(data, "focusColor");
			int focusColor = 0x80FFFFFF;
			if (focusColorStr != null && !focusColorStr.equals("")) {
				focusColor = exchangeColorStr(focusColorStr);
			}
			GLayout focusLayout = null;
			if (focusLayoutStr != null && !focusLayoutStr.equals("")) {
				focusLayout = parse(focusLayoutStr);
			}
			GTableBean bean = new GTableBean(x, y, w, h, id, layout, focusLayout, propertyLables,
					focusColor);
			widget = new GTable(bean, fatherLayout, fileLoader);
		} else {
			// Unknown types yield null, which parse still adds to the widget list.
			widget = null;
		}

		return widget;
	}

	// Packs an "a,r,g,b" string into an ARGB int
	private int exchangeColorStr(String colorStr) {
		// Reads exactly the first four parts, in alpha, red, green, blue order. For example,
		// "255,16,32,64" packs to 0xFF102040. Fewer than four parts makes the array index fail,
		// and spaces around numbers make parseInt throw. Parts are not masked, so a value above
		// 255 spills into the next byte.
		String[] strs = colorStr.split(",");
		int[] value = new int[4];
		for (int i = 0; i < 4; i++) {
			value[i] = Integer.parseInt(strs[i]);
		}
		return (value[0] << 24) | (value[1] << 16) | (value[2] << 8) | (value[3]);
	}

	/**
	 * Returns null for an absent attribute and "" for one present but empty. Several branches
	 * treat those two cases differently, so callers must check for both where the attribute is
	 * optional.
	 */
	private String getNodeAttribute(Node node, String attrbute) {
		Node tmpNode = node.getAttributes().getNamedItem(attrbute);
		return tmpNode == null ? null : tmpNode.getNodeValue();
	}

}
