/*
 * Scrollable, clipped grid that lays out an MGVAdapter's items in one movable group and scrolls
 * that group from Android gestures. A transparent rectangle over the view passes scene touches to
 * onTouch, which feeds the GestureDetector built by regisGesture; its scroll, fling and tap
 * handlers move the group or pick an item, and touch-up settles it. arrange computes the positions
 * and group size that the scroll limits, rollBackX, flyIn and flyOut read, so setAdapter must run
 * first. isFling, isTouchTrue and isScroll carry one gesture's outcome to onTouchUp, which clears
 * them.
 */
package com.neo.game.config;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.neo.game.fw.ui.ClipEntity;
import com.neo.game.fw.utils.MUtil;

import java.util.Comparator;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseQuartIn;
import org.andengine.util.modifier.ease.EaseQuartOut;
import org.andengine.util.modifier.ease.EaseSineOut;
import org.andengine.util.modifier.ease.IEaseFunction;

@SuppressWarnings("unchecked")
public class MGridview<T extends RectangularShape> extends ClipEntity implements Callback<Void> {

    // constants
    public static final int      LANDSCAPE = 0;
    public static final int      PORTRAIL  = 1;
    /**
     * Turns fling velocity into distance: a velocity of 1000 projects the target 300 units from
     * the current position.
     */
    private static final float   SCROLL_FACTOR = 0.3F;

    // variables
    protected int indexSelected = -1;

    /**
     * LANDSCAPE scrolls along x and PORTRAIL along y; arrange derives lrow for PORTRAIL and lcol
     * for any other value.
     */
    public int   mScrollMode;
    /**
     * horizonSpace is added to each item's height, so it spaces rows; verticalSpace is added to
     * each width, so it spaces columns.
     */
    public float horizonSpace;
    public float verticalSpace;

    public int   lnsLeftPadding;
    public int   lnsRightPadding;
    public int   lnsTopPadding;
    public int   lnsBottomPadding;

    /**
     * Whichever of these arrange reads for the mode (lcol in PORTRAIL, lrow otherwise) must be set
     * to a positive value before it runs.
     */
    public int   lcol;
    public int   lrow;

    /**
     * Cached adapter count, updated by setAdapter, refresh and onCallback; every loop fetches
     * items 0 to totalItems-1.
     */
    private int      totalItems;
    private float    groupWidth;
    private float    groupHeight;
    /**
     * Scaled size of item 0; scroll limits and snapping treat every item as this size.
     */
    private float    itemWidth;
    private float    itemHeight;

    /**
     * Set by onFling, by a tap that hit an item, and by onScroll respectively; onTouchUp reads and
     * resets all three.
     */
    private boolean  isFling      = false;
    private boolean  isTouchTrue  = false;
    private boolean  isScroll     = false;
    private float    xTouch;
    private float    yTouch;
    private float    WIDTH;
    private float    HEIGHT;

    // modifiers, movers, controllers, steerings
    private MoveModifier currentModifier;

    // entities, shapes, sprites
    private Sprite mSelector;
    /**
     * Parent of the items and the selector; scrolling moves only this entity, so an item's
     * on-screen x is its group-local x plus the group's x.
     */
    private Entity tableGroup;

    // gestures
    private GestureDetector gesture;

    // listeners, callbacks
    private MGVAdapter<T> adapter;
    private Rectangle rectTap;

    /**
     * rectTap is attached before tableGroup so the items draw above it; zero alpha keeps it
     * touchable but unseen. config and setVisibleScrollBar run last as overridable hooks.
     */
    public MGridview(float w, float h, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(0, 0, (int)w, (int)h);
        WIDTH	        = w;
        HEIGHT	        = h;
        tableGroup      = new Entity();
        rectTap         = new Rectangle(0, 0, w, h, pVertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(MGridview.this.isVisible()) {
                    MGridview.this.onTouch(pSceneTouchEvent);
                    return(true);
                }
                return(false);
            }
        };
        rectTap.setAlpha(0.0F);

        attachChild(rectTap);
        attachChild(tableGroup);
        config();
        setVisibleScrollBar(false);
    }

    public MGVAdapter<T> getAdapter() {
        return adapter;
    }

    public int getCurrentPosX() {
        return (int) tableGroup.getX();
    }

    public void addSelector(ITextureRegion pRegion) {
        mSelector = new Sprite(0, 0, pRegion, rectTap.getVertexBufferObjectManager());
        tableGroup.attachChild(mSelector);
    }

    public IEntity getTableGroup() {
        return tableGroup;
    }

    /**
     * Hiding also stops this entity's updates, which pauses running scroll modifiers on the group,
     * and toggles each item through the adapter.
     */
    @Override
    public void setVisible(boolean pVisible) {
        super.setVisible(pVisible);
        setIgnoreUpdate(!pVisible);
        for(int i = 0 ; i < totalItems ; i++) {
            MUtil.visible(adapter.getItem(i), pVisible);
        }
    }

    /**
     * Clamps the requested x and moves there, animated over 0.5 s or at once. max puts the last
     * item's right edge at the right padding: WIDTH 800, padding 20, last x 1400, width 100 gives
     * -720. min is checked last, so it wins if the range is inverted.
     */
    public void rollBackX(float pX, boolean enableScroll) {
        float min   = -groupWidth + lnsLeftPadding + WIDTH;
        float max   = WIDTH - lnsRightPadding - adapter.getItem(totalItems - 1).getX() - itemWidth;
        if(pX >= max) {
            pX = max;
        }
        if(pX < min) {
            pX = min;
        }
        if(enableScroll) {
            tableGroup.registerEntityModifier(new MoveXModifier(0.5F , tableGroup.getX()      , pX));
        } else {
            tableGroup.setX(pX);
        }
        limitItemTouch(pX);
    }

    /**
     * Becomes the adapter's callback so setTotals updates totalItems; arrange then reads items 0
     * and totalItems-1, so the count must be at least 1.
     */
    public void setAdapter(MGVAdapter<T> pAdapter) {
        this.adapter = pAdapter;
        this.adapter.setCallBack(this);
        this.totalItems = adapter.getCount();
        this.addViews();
    }

    /**
     * The hasParent check keeps refresh from attaching an item twice.
     */
    private void addViews() {
        for(int i = 0 ; i < totalItems ; i++) {
            T item = adapter.getItem(i);
            if(!item.hasParent()) {
                tableGroup.attachChild(item);
            }
        }
        this.arrange();
    }

    /**
     * Clears group animations so none fights the new layout; arrange keeps the group's x but
     * resets y to 0.
     */
    public void refresh() {
        tableGroup.clearEntityModifiers();
        totalItems = adapter.getCount();
        this.addViews();
    }

    public void config() {
    }

    public void onItemSelected(int index) {}

    /**
     * The detector is built on the UI thread because GestureDetector's constructor needs a thread
     * with a Looper; until that runnable runs, gesture is null and onTouch ignores touches. Its
     * callbacks then run on whichever thread calls onTouch.
     */
    public void regisGesture(final BaseGameActivity game){
        game.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gesture = new GestureDetector(game, new GestureDetector.OnGestureListener() {
                    // Stops any running move, then selects only if this gesture has not flung,
                    // scrolled or already selected: the first item containing the touch wins, the
                    // selector goes 2 units up and left of it, and isTouchTrue makes onTouchUp
                    // skip settling.
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        removeModifier();
                        if(!isFling && !isTouchTrue && !isScroll) {
                            for(int i = 0 ; i < totalItems ; i++) {
                                T shape = adapter.getItem(i);
                                if(shape.contains(xTouch, yTouch)) {
                                    indexSelected = i;
                                    onClick(xTouch, yTouch, i , shape);
                                    if(mSelector != null) {
                                        MUtil.visible(mSelector, true);
                                        mSelector.setPosition(shape.getX() - 2.0F , shape.getY() - 2.0F);
                                    }
                                    isTouchTrue = true;
                                    return true;
                                }
                            }
                        }
                        return(true);
                    }

                    @Override
                    public void onShowPress(MotionEvent e) {
                    }

                    // Follows the finger, clamped so content can overshoot half an item at either
                    // end: WIDTH 800, right padding 20, last item x 1400, item width 100 give a
                    // landscape min of -770 and max of 50. A single item gets bounds built from
                    // the group size, the padded view edge and a quarter item.
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        float pos,min,max;
                        switch(mScrollMode) {
                            case LANDSCAPE:
                                pos      = tableGroup.getX() - distanceX;
                                min      = WIDTH - lnsRightPadding - adapter.getItem(totalItems -1).getX() - (1.5F * itemWidth);
                                max      = 0.5F * itemWidth;
                                if (totalItems == 1){
                                    min      = -groupWidth + lnsLeftPadding + itemWidth * 0.25F;
                                    max      = WIDTH - lnsRightPadding - itemWidth * 0.25F;
                                }
                                if(pos > max ) pos = max;
                                if(pos < min )  pos = min;
                                tableGroup.setPosition(pos , tableGroup.getY());
                                break;
                            case PORTRAIL:
                                pos      = tableGroup.getY() - distanceY;
                                min      = HEIGHT - (groupHeight + 0.5F * itemHeight + horizonSpace);
                                max      = 0.5F * itemHeight;
                                if (totalItems == 1){
                                    min      = -groupHeight + lnsTopPadding + itemHeight * 0.25F;
                                    max      = HEIGHT - lnsBottomPadding - itemHeight * 0.25F;
                                }
                                if(pos >= max)     pos = max;
                                if(pos < min  )  pos = min;
                                tableGroup.setPosition(tableGroup.getX() , pos);
                                break;
                        }
                        isScroll = true;
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                    }

                    // Starts a 0.5 s eased move toward position plus velocity times SCROLL_FACTOR,
                    // kept in currentModifier so the next touch can stop it. In landscape, fromX
                    // -100, velocityX -2000, itemWidth 100, verticalSpace 20 give (-100-600)/120
                    // truncated to -5, so item 5's negated x; a projection at or above 0 picks
                    // item 0. Flinging right caps at the left padding, left floors at the
                    // last-item limit. Portrait clamps y on one side chosen by direction.
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
                        float fromX,toX;
                        float duration;
                        float fromY,toY;

                        fromX = tableGroup.getX();
                        fromY = tableGroup.getY();
                        duration= 0.5F;
                        toX = 0;
                        toY = fromY + (SCROLL_FACTOR * velocityY);

                        switch(mScrollMode) {
                            case LANDSCAPE:
                                // snap to the item the fling would pass over
                                int numOfPassawayItems = (int) ((fromX + (SCROLL_FACTOR * velocityX)) / (itemWidth+verticalSpace));
                                if (numOfPassawayItems >= 0) numOfPassawayItems = 0;
                                else numOfPassawayItems *= -1;
                                if (numOfPassawayItems >= totalItems) numOfPassawayItems = totalItems -1;
                                toX = -adapter.getItem(numOfPassawayItems).getX();
                                toY = fromY;
                                if(velocityX > 0) {
                                    toX = Math.min(lnsLeftPadding , toX);
                                } else {
                                    toX = Math.max(WIDTH - lnsRightPadding - adapter.getItem(totalItems - 1).getX()- itemWidth , toX);
                                }
                                break;
                            case PORTRAIL:
                                toX = fromX;
                                if(velocityY > 0) {
                                    toY = Math.min(0 , toY);
                                } else {
                                    toY = Math.max(HEIGHT - groupHeight - lnsBottomPadding - horizonSpace , toY);
                                }
                                break;
                        }
                        currentModifier = new MoveModifier(duration, fromX , toX , fromY , toY , new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                currentModifier = null;
                            }
                        } , EaseSineOut.getInstance());
                        tableGroup.registerEntityModifier(currentModifier);
                        limitItemTouch(toX);
                        isFling = true;
                        return true;
                    }

                    // Each new touch halts a tracked fling or settle so the finger takes the group
                    // where it is.
                    @Override
                    public boolean onDown(MotionEvent e) {
                        removeModifier();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Places items from the padded top-left, starting a row every lcol items; x advances by each
     * width plus verticalSpace, a new row by the previous height plus horizonSpace. With lcol 4,
     * height 50, horizonSpace 10 and top padding 0, seven items put row two at y 60 and
     * groupHeight at 110.
     */
    public void arrange() {
        float x0 = lnsLeftPadding;
        float y0 = lnsTopPadding;
        float x = x0;
        float y = y0;
        itemWidth  = adapter.getItem(0).getWidthScaled();
        itemHeight = adapter.getItem(0).getHeightScaled();
        // Portrait fixes lcol and derives lrow; landscape fixes lrow and derives lcol, rounding up.
        // With 7 items and lrow 2, lcol is 4, giving rows of 4 and 3.
        if(this.mScrollMode == PORTRAIL) {
            lrow = MathUtils.ceil((float) totalItems/lcol);
        } else {
            lcol = MathUtils.ceil((float) totalItems/lrow);
        }
        float lastHeight = 0;
        groupWidth = 0;
        for(int i = 0; i < totalItems ; i++) {
            T item = adapter.getItem(i);
            if(i % lcol == 0) {
                x = x0;
                y += lastHeight;
            }
            float lastWidth = item.getWidthScaled() + verticalSpace;
            lastHeight = item.getHeightScaled() + horizonSpace;
            item.setPosition(x, y);
            x += lastWidth;
            // The widest row, from the first item's left edge to its last item's right edge.
            groupWidth = Math.max(groupWidth, x - x0 - verticalSpace);
        }
        groupHeight = (y - y0) + adapter.getItem(totalItems - 1).getHeightScaled();

        tableGroup.setPosition(tableGroup.getX() , 0);
    }

    /**
     * Only the move kept in currentModifier is removed; rollBackX's move and the item fly
     * animations are not kept there and continue.
     */
    private void removeModifier() {
        if(currentModifier != null) {
            tableGroup.unregisterEntityModifier(currentModifier);
            currentModifier = null;
        }
    }

    public void setVisibleScrollBar(boolean pVisible) {
    }

    /**
     * Needs addSelector first, as mSelector is used without a null check; onClick gets the item's
     * group-local position, and selector visibility is left as it is.
     */
    public void selectItem(int pIndex) {
        T shape = adapter.getItem(pIndex);
        indexSelected = pIndex;
        onClick(shape.getX() , shape.getY() , pIndex , shape);
        mSelector.setPosition(shape.getX() - 2.0F , shape.getY() - 2.0F);
    }

    /**
     * onTouchUp runs after the detector so it sees the flags this event's tap or fling just set.
     * The touch counts as consumed even before regisGesture has run.
     */
    public boolean onTouch(TouchEvent event) {
        xTouch = event.getX();
        yTouch = event.getY();
        if(gesture != null){
            gesture.onTouchEvent(event.getMotionEvent());
            if(event.isActionUp()) {
                onTouchUp();
            }
        }
        return(true);
    }

    public void registerTouchArea(Scene parent) {
        parent.registerTouchArea(rectTap);
    }

    protected void onClick(float x , float y , int index , T shape){}

    private void onTouchUp(){
        // With no fling, and either no selection or a drag, portrait settles on a row within range
        // and landscape eases y back to 0 and keeps x. Flags always reset for the next gesture.
        if (!isFling && (!isTouchTrue || isScroll) && mScrollMode == PORTRAIL) {
            suggestMove();
        } else if (!isFling && (!isTouchTrue || isScroll)) {
            currentModifier = new MoveModifier(0.5F , tableGroup.getX() , tableGroup.getX() , tableGroup.getY() ,0, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    currentModifier = null;
                }
            }, EaseSineOut.getInstance());
            tableGroup.registerEntityModifier(currentModifier);
        }
        isFling     = false;
        isTouchTrue = false;
        isScroll    = false;
    }

    /**
     * Settles after a plain drag over 0.3 s. Portrait rounds y toward zero to a row step: height
     * 50, horizonSpace 10, y -135 gives (int)(-2.25) = -2, so -120, then holds it between a bottom
     * limit and the top padding. Landscape snaps to the item column x has passed, between the
     * last-item limit and the left padding.
     */
    protected void suggestMove() {
        float fromX, fromY, toX, toY, duration;
        fromX = tableGroup.getX();
        fromY = tableGroup.getY();
        toX = fromX;
        toY = fromY;
        duration = 0.3F;

        switch(mScrollMode) {
            case LANDSCAPE:
                toY = fromY;
                int numOfPassawayItems = Math.abs((int) (fromX / (itemWidth + verticalSpace)));
                if (numOfPassawayItems >= totalItems) numOfPassawayItems = totalItems -1;
                toX   = -adapter.getItem(numOfPassawayItems).getX();
                toX   = Math.max(toX , WIDTH - lnsRightPadding - adapter.getItem(totalItems -1).getX() - itemWidth);
                toX   = Math.min(toX , lnsLeftPadding);
                break;
            case PORTRAIL:
                toX = fromX;
                toY = (int) (fromY / (itemHeight + horizonSpace)) * (itemHeight + horizonSpace);
                float max = lnsTopPadding;
                float min = -groupHeight + HEIGHT - (lnsBottomPadding*2);
                if(toY < min ) {
                    toY = min;
                }
                if(toY > max ) {
                    toY = max;
                }
                break;
        }
        this.currentModifier = new MoveModifier(duration, fromX, toX , fromY , toY , new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                currentModifier = null;
            }
        } , EaseSineOut.getInstance());
        tableGroup.registerEntityModifier(this.currentModifier);
        limitItemTouch(toX);
    }

    protected void disableItem(T t) {}
    protected void enableItem(T t){}

    /**
     * An item is outside when its left edge, at group x toX, lies left of 0 or right of WIDTH;
     * portrait callers pass the group's unchanged x.
     */
    private void limitItemTouch(float toX) {
        for(int i = 0 ; i < totalItems ; i++ ){
            T t = adapter.getItem(i);
            float pX = t.getX() + toX ;
            if(pX < 0 || pX > WIDTH){
                disableItem(t);
            } else {
                enableItem(t);
            }
        }
    }

    /**
     * Relayouts, puts item startIdx at the left edge but not past the last-item limit, then slides
     * in only items meeting the view. All start at one group-local x off the right: leftmost shown
     * x 20, WIDTH 800, verticalSpace 10, left padding 20 give 880. They start left to right, 0.15
     * s apart, each moving 0.5 s; pCallBack fires when the last lands, or never if none is shown.
     */
    public void flyIn(final Callback<Void> pCallBack , int startIdx) {
        tableGroup.clearEntityModifiers();
        arrange();
        float startX = Math.max(-getAdapter().getItem(startIdx).getX() , WIDTH - lnsRightPadding - adapter.getItem(totalItems - 1).getX() - itemWidth);
        tableGroup.setPosition(startX , 0F);
        Array<T> lists = new Array<T>();
        for(int i = 0 ; i < totalItems ; i++ ){
            T t = adapter.getItem(i);
            float pX = t.getX() + startX;
            if(pX > WIDTH || pX + t.getWidth() < 0){}
            else{
                lists.add(t);
            }
        }
        lists.sort(new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                return (int) ((lhs.getX()) -(rhs.getX()));
            }
        });
        int size = lists.size - 1;
        float from = 0;
        if(size >= 0) {
            from = lists.get(0).getX() + WIDTH + 2 * verticalSpace + lnsLeftPadding*2;
        }
        for(int i = 0 ; i <= size ; i++ ){
            float pX = lists.get(i).getX();
            lists.get(i).setX(from);
            if(i == size){
                modifierX(0.5F, i * 0.15F , from , pX ,lists.get(i),EaseQuartOut.getInstance(),  new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        if(pCallBack != null) pCallBack.onCallback(null);
                    }
                });
            }else modifierX(0.5F, i * 0.15F , from , pX ,lists.get(i),EaseQuartOut.getInstance(),  null);
        }
    }

    public void flyIn(final Callback<Void> pCallBack) {
        flyIn(pCallBack , 0);
    }

    /**
     * Slides the items meeting the view, rightmost first, to one x just past the right edge with
     * the same timing but easing in; WIDTH minus the group's x is the view's right edge in
     * group-local terms. Items keep that x until arrange runs, as flyIn does.
     */
    public void flyOut(final Callback<Void> pCallBack) {
        tableGroup.clearEntityModifiers();
        float currX = tableGroup.getX();
        Array<T> lists = new Array<T>();
        for(int i = 0 ; i < totalItems ; i++ ){
            T t = adapter.getItem(i);
            float pX = t.getX() + currX;
            if(pX > WIDTH || pX + t.getWidth() < 0){}
            else{
                lists.add(t);
            }
        }
        lists.sort(new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                return (int) (-(lhs.getX()) +(rhs.getX()));
            }
        });
        float to = (WIDTH - currX )+2 * verticalSpace + lnsLeftPadding*2;
        int size = lists.size - 1;
        for(int i = 0 ; i <= size ; i++ ){
            float pX = lists.get(i).getX();
            if(i == size){
                modifierX(0.5F, i * 0.15F , pX , to ,lists.get(i) ,EaseQuartIn.getInstance() , new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        if(pCallBack != null) pCallBack.onCallback(null);
                    }
                });
            }else modifierX(0.5F, i * 0.15F , pX , to ,lists.get(i) ,EaseQuartIn.getInstance() , null);
        }
    }

    /**
     * The target's own moves are cleared so repeated calls don't stack.
     */
    protected void modifierX(float pTime , float pTimeDelay , float pFromX , float pToX , T pTarget, IEaseFunction pEase , IEntityModifier.IEntityModifierListener pListener) {
        pTarget.clearEntityModifiers();
        // The delay runs first; pListener, which may be null, belongs to the move, so it fires
        // when the slide ends.
        pTarget.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(pTimeDelay) , new MoveXModifier(pTime, pFromX, pToX , pListener , pEase)));
    }

    /**
     * Called from the adapter's setTotals; only the count updates, so items it added are not
     * attached or placed until refresh runs.
     */
    @Override
    public void onCallback(Void pValue) {
        totalItems = adapter.getCount();
    }

}
