/*
 * A full-screen component that stands in for another component while an entry or exit effect
 * plays. setAppliedComponent stores the target and direction. paint then sends each frame to the
 * subclass's in or out painter, and update polls transitionOver on every frame. When an entry
 * ends, the target is added to logic and the transition removes itself. When an exit ends, the
 * target is cleaned and logic drops its last component. Touch and key input are always declined.
 */
package com.brinevan.base;

import android.graphics.Canvas;

public abstract class ScreenTransition extends Component {

	/** transition for screen input*/
	public static final int TYPE_IN = 1;
	/** transition for screen out*/
	public static final int TYPE_OUT = 2;
	
	private int transitionType; 
	private Component appliedComponent;
	private Logic logic;
	
	public ScreenTransition(Logic logic) {
		// The size is taken from logic's screen size, so logic must be non-null here.
		super(0, 0, logic.getScreenWidth(), logic.getScreenHeight());
		this.logic = logic;
		transitionType = TYPE_IN;
	}
	
	public abstract void subClean();
	public abstract void initWithSetAppliedComponent(Component appliedComponent, int transitionType);
	public abstract void paintTransitionOut(Canvas g, Component appliedComponent);
	public abstract void paintTransitionIn(Canvas g, Component appliedComponent) ;
	public abstract boolean transitionOver();

	/** set the applied components for the transition effect and transition type*/
	public final void setAppliedComponent(Component appliedComponent, int transitionType) {
		this.appliedComponent = appliedComponent;
		this.transitionType = transitionType;
		// The subclass hook runs after both fields are stored, so it can already read
		// getTransitionType.
		initWithSetAppliedComponent(appliedComponent, transitionType);
	}
	
	public final int getTransitionType(){
		return transitionType;
	}
	
	@Override
	public final void paint(Canvas g) {
		if(transitionType == TYPE_IN){
			paintTransitionIn(g, appliedComponent);
		}else if(transitionType == TYPE_OUT){
			paintTransitionOut(g, appliedComponent);
		}
	}
	
	@Override
	public final void update() {
		// Until the subclass reports completion, update adds and removes nothing.
		if(transitionOver()){
			if(transitionType == TYPE_IN){
				logic.addComponent(appliedComponent);
				logic.removeComponent(this);
			}else if(transitionType == TYPE_OUT){
				appliedComponent.clean();
				appliedComponent.removeSubComponent();
				logic.removeLastComponent();
			}
		}
	}
	
	@Override
	public final void clean() {
		// After this, logic is null, so update must not be called again.
		appliedComponent = null;
		logic = null;
		subClean();
	}

	@Override
	public final void outOfAreaTouchEvent() {
		
	}
	
	@Override
	public final boolean onTouchEvent(TouchAction ta) {
		return false;
	}
	
	@Override
	public final boolean onKeyEvent(KeyAction ka) {
		return false;
	}
	
}
