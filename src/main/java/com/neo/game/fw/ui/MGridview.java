/*
 * Lays out the items of an MGVAdapter in a grid inside a clipped view and scrolls it with touch
 * gestures. An invisible rectangle, rectTap, receives scene touches and hands them to onTouch.
 * onTouch feeds them to an Android GestureDetector that scrolls, flings or taps the inner
 * tableGroup entity that holds the items, then snaps the group on touch-up. Callers set lcol or
 * lrow and mScrollMode, then call setAdapter, regisGesture and registerTouchArea. The per-gesture
 * flags isFling, isTouchTrue and isScroll are shared between the detector callbacks and onTouchUp,
 * which clears them.
 */
package com.neo.game.fw.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.badlogic.gdx.math.MathUtils;
import com.neo.game.fw.utils.MUtil;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineOut;

/**
 * A view of fixed design size whose items live in tableGroup; scrolling moves the whole group, and
 * subclasses react through onClick, disableItem and enableItem.
 */
public class MGridview <T extends RectangularShape> extends ClipEntity {

	/**
	 * mScrollMode takes one of these; the default 0 is LANDSCAPE, which scrolls along X, while
	 * PORTRAIL scrolls along Y.
	 */
	public static final int LANDSCAPE=0,PORTRAIL=1;

	/**
	 * Share of fling velocity turned into travel distance; a fling at -1000 px/s moves the group
	 * 300 px before snapping.
	 */
	private static final float SCROLL_FACTOR = 0.3f;
	/**
	 * The running fling or snap animation, kept so a new touch can cancel it; its finish listener
	 * sets it back to null.
	 */
	private MoveModifier currentModifier;
	private GestureDetector gesture;

	/**
	 * In PORTRAIL the caller sets lcol and arrange derives lrow; in LANDSCAPE the caller sets lrow
	 * and lcol is derived.
	 */
	public int lcol;

	public int lrow;
	/**
	 * Added to each item's height, so it is the gap between rows.
	 */
	public int horizonSpace;
	/**
	 * Added to each item's width, so it is the gap between columns and part of the horizontal snap
	 * step.
	 */
	public int verticalSpace;
	public int lnsLeftPadding,lnsRightPadding,lnsTopPadding,lnsBottomPadding;
	/**
	 * Index of the last tapped or selected item, -1 before any selection.
	 */
	protected int indexSelected = -1;
	private MGVAdapter<T> adapter;
	private Sprite mSelector;
	public int mScrollMode;

	/**
	 * Set by the detector callbacks during one gesture and reset in onTouchUp; any of them blocks
	 * a tap and isFling or isTouchTrue also blocks the snap.
	 */
	private boolean isFling = false,isTouchTrue = false,isScroll = false;
	private float WIDTH,HEIGHT;
	private float xTouch,yTouch,itemWidth,itemHeight
	,groupWidth,groupHeight;
	private Entity tableGroup;// view layer gridlayout
	private Rectangle rectTap;// cover press
	private int totalItems;

	/**
	 * design size of view
	 * @param LAYOUTWIDTH
	 * @param LAYOUTHEIGHT
	 * @param pVertexBufferObjectManager
	 */
	public MGridview(final float LAYOUTWIDTH, final float LAYOUTHEIGHT,VertexBufferObjectManager pVertexBufferObjectManager){
		super(0,0,(int)LAYOUTWIDTH,(int)LAYOUTHEIGHT);

		WIDTH=LAYOUTWIDTH;
		HEIGHT=LAYOUTHEIGHT;

		// init grid layout rectangle,add to view padding to later(scene layer) 
		tableGroup=new Entity();
		// Transparent cover over the whole view, attached before tableGroup so it lies under the
		// items; it consumes touches only while the grid is visible, so a hidden grid lets them
		// pass.
		rectTap = new Rectangle(0,0,LAYOUTWIDTH,LAYOUTHEIGHT,pVertexBufferObjectManager){
			public boolean onAreaTouched(org.andengine.input.touch.TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY) {
				boolean isTap=MGridview.this.isVisible();
				if(isTap){
					MGridview.this.onTouch(pSceneTouchEvent);
				}
				return isTap;
			};
		};
		rectTap.setAlpha(0);
		attachChild(rectTap);
		attachChild(tableGroup);

		config();

		setVisibleScrollBar(false);
	}

	public MGVAdapter<T> getAdapter(){
		return adapter;
	}

	@SuppressWarnings("unused")
	public int getCurrentPosX(){
		return (int)tableGroup.getX();
	}

	/**
	 * The selector is a child of tableGroup, so it scrolls with the items and is placed in the
	 * group's local coordinates.
	 */
	public void addSelector(ITextureRegion pRegion){
		mSelector=new Sprite(0, 0, pRegion, rectTap.getVertexBufferObjectManager());
		tableGroup.attachChild(mSelector);
	}

	public IEntity getTableGroup(){
		return tableGroup;
	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);

		// A hidden grid also stops updating, which halts any running scroll animation; before
		// setAdapter totalItems is 0 and no item is touched.
		setIgnoreUpdate(!pVisible);
		for(int i=0;i<totalItems;i++){
			MUtil.visible(adapter.getItem(i), pVisible);
		}
	}

	public void rollBackX(final float pX,boolean enableScroll){
		// Clamps pX to [-groupWidth+lnsLeftPadding+WIDTH, 0]; with groupWidth 1000, padding 20 and
		// WIDTH 480 the range is [-500, 0], so -700 becomes -500.
		final float minLimit=-groupWidth+lnsLeftPadding+WIDTH,maxLimit=0;

		float x=pX;

		if(x>=maxLimit) x=maxLimit;
		if(x<minLimit) x=minLimit;

		if(enableScroll){
			tableGroup.registerEntityModifier(new MoveXModifier(0.5f, tableGroup.getX(), x));
		}else{
			tableGroup.setX(x);
		}

		// Re-checks which items fall inside the view using the target X, not the current one.
		limitItemTouch(x);
	}

	/**
	 * lcol or lrow must already be set to match mScrollMode, because arrange divides the item
	 * count by it.
	 */
	public void setAdapter(MGVAdapter<T> pAdapter){
		adapter=pAdapter;
		totalItems=adapter.getCount();
		addViews();
	}

	private void addViews(){
		T item;
		for(int i=0;i<totalItems;i++){
			item=adapter.getItem(i);
			// Items already in the scene graph are not attached again, so refresh only adds new
			// ones.
			if(!item.hasParent()){
				tableGroup.attachChild(item);
			}
		}

		arrange();
	}

	public void refresh(){
		// Stops any fling or snap in progress before the items are re-laid out.
		tableGroup.clearEntityModifiers();
		totalItems=adapter.getCount();
		addViews();
	}

	public void config(){
		
	}

	public void onItemSelected(int index){

	}

	/**
	 * detect scroller and clicker(contain menu)
	 * @param game
	 */
	public void regisGesture(final BaseGameActivity game){
		// GestureDetector is built on the UI thread; until this runs, gesture is null and onTouch
		// ignores input.
		game.runOnUiThread(new Runnable() {
			
 			@Override
 			public void run() {
 				
 				gesture=new GestureDetector(game, new GestureDetector.OnGestureListener() {

 					public boolean onDown(MotionEvent e) {
 						// A new touch stops a moving list where it is.
 						removeModifier();
 						return true;
 					}

 					public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {

 						final float posx = tableGroup.getX(),posy = tableGroup.getY();

 						float toPosX = posx+ SCROLL_FACTOR * velocityX;
 						// Truncates toward zero to a whole number of column steps, e.g. -350 with
 						// a step of 110 gives -3.18, then -3, so the target is -330.
 						float distance = toPosX / (itemWidth+verticalSpace);
 						float toIdx = (int)distance;
 						toPosX = 0+toIdx*(itemWidth+verticalSpace);

 						float toPosY = posy+ SCROLL_FACTOR * velocityY;
 						final float duration;
 						switch (mScrollMode) {
 						case LANDSCAPE:
 							toPosY = posy;
 							
 							// A rightward fling may not pass the left padding, and a leftward one
 							// stops where the last column meets the right edge.
 							if(velocityX>0){
 								toPosX=Math.min(-lnsLeftPadding, toPosX);
 							}else{
 								toPosX=Math.max(-groupWidth+WIDTH-lnsRightPadding, toPosX);
 							}
 							break;
 						case PORTRAIL:
 							toPosX = posx;
 							
 							if(velocityY>0){
 								toPosY=Math.min(0, toPosY);
 							}else{
 								toPosY=Math.max(-groupHeight+HEIGHT-lnsBottomPadding-horizonSpace, toPosY);
 							}
 	 						break;
 						}

 						duration = 0.5f;
 						currentModifier = new MoveModifier(duration, posx,toPosX,posy,toPosY,
 								new	IEntityModifier.IEntityModifierListener() {

 							public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {

 							}

 							public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
 								currentModifier=null;
 							}
 						},EaseSineOut.getInstance());
 						tableGroup.registerEntityModifier(currentModifier);

 						// Item enabling follows the fling's end position, judged before the
 						// animation runs.
 						limitItemTouch(toPosX);

 						// Marks the gesture as a fling so the touch-up neither treats it as a tap
 						// nor snaps over this animation.
 						isFling = true;
 						return true;
 					}

 					public void onLongPress(MotionEvent e) {

 					}

 					public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {

 						float toPosX,toPosY;
 						float posX,posY;
 						float maxLimit,minLimit;

 						switch (mScrollMode) {
 						case LANDSCAPE:
 							// Follows the finger directly; the detector's distance is old minus
 							// new position, so it is subtracted.
 							toPosX = tableGroup.getX()- distanceX;
 							posY = tableGroup.getY();

 							// Dragging may overshoot by half an item at the start and a quarter
 							// item at the end; onTouchUp then snaps back.
 							maxLimit = 0+itemWidth*0.5f;
 							minLimit = -groupWidth+lnsLeftPadding+WIDTH-itemWidth*0.25f;

 							// With a single item the limits are widened so that item can be
 							// dragged within the view's width.
 							if(totalItems==1){
 								minLimit=-groupWidth+lnsLeftPadding+itemWidth*0.25f;
 								maxLimit=WIDTH-lnsRightPadding-itemWidth*0.25f;
 							}
 							
 							// limit scroll
 							if (toPosX > maxLimit) toPosX = maxLimit;
 							if (toPosX < minLimit) toPosX = minLimit;

 							tableGroup.setPosition(toPosX, posY);
 							break;
 						case PORTRAIL:
 							toPosY = tableGroup.getY()- distanceY;
 							posX = tableGroup.getX();

 							maxLimit = 0+itemHeight*0.5f;
 							// In portrait the overshoot at the bottom is half an item plus one row
 							// gap.
 							minLimit = -groupHeight+HEIGHT-itemHeight*0.5f-horizonSpace;

 							if(totalItems==1){
 								minLimit=-groupHeight+lnsTopPadding+itemHeight*0.25f;
 								maxLimit=HEIGHT-lnsBottomPadding-itemHeight*0.25f;
 							}
 							
 							if (toPosY >= maxLimit) toPosY = maxLimit;
 							if (toPosY < minLimit) toPosY = minLimit;

 							tableGroup.setPosition(posX, toPosY);
 							break;
 						}

 						isScroll = true;
 						return true;
 					}

 					public void onShowPress(MotionEvent e) {

 					}

 					public boolean onSingleTapUp(MotionEvent e) {//onTouch

 						removeModifier();

 						// Only a plain tap with no scroll or fling in this gesture selects; xTouch
 						// and yTouch were stored by onTouch before the event was forwarded.
 						if(!(isFling||isTouchTrue||isScroll)){
 							T ob;
 							for(int i=0;i<totalItems;i++){
 								ob = adapter.getItem(i);
 								// The first item that contains the point wins, so overlapping
 								// items resolve to the lower index.
 								if(ob.contains(xTouch, yTouch)){
 									indexSelected = i;
 									onClick(xTouch, yTouch, i, ob);

 									if(mSelector!=null){
 										MUtil.visible(mSelector, true);
 										// Offset by 2 px so the selector frames the item.
 										mSelector.setPosition(ob.getX()-2, ob.getY()-2);
 									}
 									isTouchTrue = true;
 									break;
 								}
 							}
 						}

 						return true;
 					}
 				});
 			
 			}
		});
	}

	private void arrange(){
		float newX=lnsLeftPadding,newY=lnsTopPadding;
		final float posx_padd=newX,posy_padd=newY;

		// The cell size used for snapping comes from item 0, so the adapter must hold at least one
		// item.
		itemWidth=adapter.getItem(0).getWidth();
		itemHeight=adapter.getItem(0).getHeight();

		if(mScrollMode==PORTRAIL){
			// Rounded up: 7 items in 3 columns gives lrow 3, and 7 items in 2 rows gives lcol 4.
			lrow = MathUtils.ceil((float)totalItems/lcol);
		}else{
			lcol = MathUtils.ceil((float)totalItems/lrow);
		}

		T item;
		float sizeX=0,sizeY=0;
		groupWidth=0;

		for(int i=0;i<totalItems;i++){

			item = adapter.getItem(i);
			// start a new row
			if (i%lcol == 0){
				newX = posx_padd;
				// sizeY still holds the previous item's height plus gap; on the first item it is
				// 0, so the first row starts at lnsTopPadding.
				newY += sizeY;
			}

			sizeX = item.getWidth()+verticalSpace;
			sizeY = item.getHeight()+horizonSpace;

			item.setPosition(newX, newY);
			newX += sizeX;
			// the widest row, up to its last item's right edge
			groupWidth = Math.max(groupWidth, newX-posx_padd-verticalSpace);
		}
		// Height from the top padding to the bottom of the last row, measured with the last item.
		groupHeight = newY-posy_padd+adapter.getItem(totalItems-1).getHeight();

		// The vertical offset is reset to the top while the horizontal scroll position is kept.
		tableGroup.setPosition(tableGroup.getX(), 0);
	}

	private void removeModifier(){
		if(currentModifier!=null){
			tableGroup.unregisterEntityModifier(currentModifier);
			currentModifier=null;
		}
	}

	/**
	 * 设置滚动条是否可见
	 * @param pVisible
	 */
	public void setVisibleScrollBar(boolean pVisible) {
	}

	public void selectItem(int pIndex){
		T shape=adapter.getItem(pIndex);
		indexSelected = pIndex;
		// Passes the item's position as the click point and moves the selector without changing
		// whether it is shown.
		onClick(shape.getX(), shape.getY(), pIndex, shape);
		if(mSelector!=null){
			mSelector.setPosition(shape.getX()-2, shape.getY()-2);
		}
	}

	public boolean onTouch(TouchEvent event){
		// Stored before forwarding, because onSingleTapUp hit-tests these coordinates.
		xTouch=event.getX();
		yTouch=event.getY();

		if(gesture!=null){
			gesture.onTouchEvent(event.getMotionEvent());
			
			// Runs after the detector has handled the up event, so fling and tap flags from this
			// gesture are already set.
			if(event.isActionUp()) onTouchUp();
		}
		
		return true;
	}

	/** register touch area to dectect touch-> rectTap
	 * @param scene (parent)
	 */
	public void registerTouchArea(Scene scene){
		scene.registerTouchArea(rectTap);
	}
	
	/**
	 * override to custom item click
	 * @param x on touch
	 * @param y on touch
	 * @param index of item
	 * @param ob item on touch
	 */
	protected void onClick(float x, float y,int index,T ob){};

	private void onTouchUp(){

		if(isFling || isTouchTrue){

		}else{
			final float posX=tableGroup.getX();
			final float posY=tableGroup.getY();

			float targetX=posX;
			float targetY=posY;
			
			final float duration=0.3f;
			switch (mScrollMode) {
			case LANDSCAPE:
				targetY=posY;
				// Snaps by truncating toward zero to a column step; with step 110, -250 becomes
				// -220.
				targetX = (int)(posX/(itemWidth+verticalSpace))*(itemWidth+verticalSpace);
				break;
			case PORTRAIL:
				targetX=posX;
				targetY = (int)(posY/(itemHeight+horizonSpace))*(itemHeight+horizonSpace);
				
				float minLimit,maxLimit;
				maxLimit = lnsTopPadding;
				// The portrait snap is kept within a range of lnsTopPadding at the top and
				// groupHeight minus HEIGHT plus twice the bottom padding at the other end.
				minLimit=-groupHeight+HEIGHT-lnsBottomPadding*2;
				if(targetY<minLimit) targetY=minLimit;
				if(targetY>maxLimit) targetY=maxLimit;
				break;
			}
			
			currentModifier = new MoveModifier(duration, posX,targetX,posY,targetY,
					new	IEntityModifier.IEntityModifierListener() {

				public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {

				}

				public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) {
					currentModifier=null;
				}
			},EaseSineOut.getInstance());
			tableGroup.registerEntityModifier(currentModifier);
			
			limitItemTouch(targetX);

		}
		
		// All three flags are cleared for the next gesture, whichever branch ran.
		isFling = false;
		isTouchTrue = false;
		isScroll = false;
	}

	/**disable view when user scroll scrollview,override to custom more
	 * for disable
	 * @param t
	 */
	protected void disableItem(T t){
		
	}
	
	/**enable item when user touch
	 * @param t
	 */
	protected void enableItem(T t){
		
	}
	
	/**
	 * Only horizontal placement is checked, against the given group X rather than the group's
	 * current X.
	 */
	private void limitItemTouch(float targetX){
		for(int i=0;i<adapter.getCount();i++){
			final T t=adapter.getItem(i);
			// The item's left edge in view space; an item whose left edge is outside [0, WIDTH] is
			// disabled even if part of it shows.
			final float x=t.getX()+targetX;
			if(x<0||x>WIDTH){
				disableItem(t);
			}else{
				enableItem(t);
			}

		}
	}
}
