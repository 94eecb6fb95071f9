/*
 * Applies enable, visibility, move and scale changes to a list of widgets at once, and finds or
 * removes widgets by id. Each setRelativeScale call stores a snapshot of every widget's geometry
 * in infoList before scaling. restoreScale pops the newest snapshot to undo one step, while
 * resetScale returns to the oldest snapshot and drops them all.
 */
package com.brinevan.widget;

import java.util.ArrayList;

public class WidgetGroup {
	private ArrayList<Widget> list = new ArrayList<Widget>();
	private ArrayList<ArrayList<PositionInfo>> infoList = new ArrayList<ArrayList<PositionInfo>>();

	public void addWidget(Widget w) {
		list.add(w);
	}

	public void removeList(Widget w) {
		list.remove(w);
	}

	/**
	 * Removes only the first widget with this id; the break ends the loop right after the removal.
	 */
	public void removeList(String wId) {
		for (int i = 0; i < list.size(); i++) {
			Widget w = list.get(i);
			if (w.getId().equals(wId)) {
				list.remove(i);
				break;
			}
		}
	}

	/**
	 * Returns the first widget with a matching id, or null if none matches.
	 */
	public Widget getWidget(String wId) {
		for (Widget w : list) {
			if (w.getId().equals(wId)) {
				return w;
			}
		}
		return null;
	}

	public void setEnable(boolean enable) {
		for (Widget w : list) {
			w.setEnable(enable);
		}
	}

	public void setVisible(boolean visible) {
		for (Widget w : list) {
			w.setVisible(visible);
		}
	}

	public void setRelativeMove(int relativeX, int relativeY) {
		for (Widget w : list) {
			w.setX(w.getX() + relativeX);
			w.setY(w.getY() + relativeY);
		}
	}

	public void setRelativeScale(float scaleW, float scaleH,
			boolean positionCorrect) {
		ArrayList<PositionInfo> positions = new ArrayList<PositionInfo>();
		for (Widget w : list) {
			positions.add(new PositionInfo(w.getId(), w.getX(), w.getY(), w
					.getW(), w.getH()));
			// The cast truncates, so a width of 33 scaled by 1.5 gives 49.5, which becomes 49.
			int newW = (int) (w.getW() * scaleW);
			int newH = (int) (w.getH() * scaleH);
			if (positionCorrect) {
				// Keeps the center fixed: w=100 at scale 1.2 becomes 120, so x moves left by 10.
				int newX = w.getX() - (newW - w.getW()) / 2;
				int newY = w.getY() - (newH - w.getH()) / 2;
				w.setX(newX);
				w.setY(newY);
			}
			w.setW(newW);
			w.setH(newH);
		}
		infoList.add(positions);
	}

	public void restoreScale() {
		// infoList is null only after clean.
		if (infoList == null || infoList.isEmpty()) {
			return;
		}
		ArrayList<PositionInfo> positions = infoList.get(infoList.size() - 1);
		for (PositionInfo info : positions) {
			for (Widget w : list) {
				// Snapshots are matched by id, so only the first widget with that id is restored;
				// widgets added after the snapshot stay unchanged.
				if (w.getId().equals(info.id)) {
					w.setX(info.x);
					w.setY(info.y);
					w.setW(info.w);
					w.setH(info.h);
					break;
				}
			}
		}
		infoList.remove(infoList.size() - 1);
	}

	public void resetScale() {
		if (infoList == null || infoList.isEmpty()) {
			return;
		}
		ArrayList<PositionInfo> positions = infoList.get(0);
		for (PositionInfo info : positions) {
			for (Widget w : list) {
				if (w.getId().equals(info.id)) {
					w.setX(info.x);
					w.setY(info.y);
					w.setW(info.w);
					w.setH(info.h);
					break;
				}
			}
		}
		infoList.clear();
	}

	public void clean() {
		list.clear();
		list = null;
		infoList.clear();
		infoList = null;
	}

	class PositionInfo {
		String id;
		int x;
		int y;
		int w;
		int h;

		public PositionInfo(String id, int x, int y, int w, int h) {
			this.id = id;
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}
	}

}
