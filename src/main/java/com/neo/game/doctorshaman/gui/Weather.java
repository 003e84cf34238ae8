/*
 * Draws a batched particle effect of snow, rain, leaves or paper over the scene, reusing a fixed
 * pool of 180 WeatherItem objects. load picks the texture or textures and the number of active
 * items, mSize, for a weather ID, then initializes every pooled item. Each onManagedUpdate
 * advances only the first mSize items, queues one draw per item into the sprite group and submits
 * the batch. An item that leaves the camera area plus a margin is respawned at an edge rather than
 * removed. A negative ID turns off both updating and drawing.
 */
package com.neo.game.doctorshaman.gui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.neo.game.fw.activity.RGame;
import com.neo.game.fw.sprite.ZSpriteGroup;
import com.neo.game.fw.utils.GraphicsUtils;
import com.neo.game.fw.utils.RLog;

import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;

public class Weather extends ZSpriteGroup {

    /**
     * Weather IDs passed to load; WeatherItem.init and update switch on the same values to choose
     * how an item moves.
     */
    public static final int SNOW = 0;
    public static final int RAIN = 1;
    public static final int HEAVY_SNOW = 2;
    public static final int HEAVY_RAIN = 3;
    public static final int LEAF = 4;
    public static final int PAPER = 5;

    /**
     * Region choices for LEAF and PAPER items; load replaces this array with four regions, and
     * each item picks one at random.
     */
    private ITextureRegion[] mTextureRegions = new ITextureRegion[3];
    /**
     * One region shared by every snow or rain item.
     */
    private ITextureRegion mTextureRegion = GraphicsUtils.region("rain.png");
    private boolean mWindSound;
    private boolean mRainSound;
    private boolean mThunderSound;
    private float mWidth;
    private float mHeight;
    /**
     * Factor from a run position to this group's x offset, set by setRatio.
     */
    private float mRatio;
    private Array<WeatherItem> mObjList;
    private Camera mCamera;
    private int mWeatherID;
    /**
     * How far past the camera bounds an item may go before it respawns. farEdgeMargin (200) gives
     * snow and paper more sideways room than edgeMargin (20).
     */
    private float edgeMargin;
    private float farEdgeMargin;

    /**
     * One pooled particle. x, y, scaleX, scaleY and alpha are what gets drawn, while xPos and yPos
     * hold the base path that the sway offsets are added to.
     */
    class WeatherItem {
        public float x;
        public float y;
        public float scaleX;
        public float scaleY;
        public float alpha;
        private ITextureRegion textureRegion;
        private float xPos;
        private float yPos;
        private float xSpeed;
        private float ySpeed;
        private float radius;
        private float rotation;
        private float rotationSpeed;

        /**
         * Randomizes speed, size and start position according to mWeatherID. load calls it after
         * setting the ID and, for LEAF and PAPER, mTextureRegions.
         */
        public void init() {
            Random random = new Random();
            float speed = 0.0f;
            switch (mWeatherID) {
                case SNOW:
                case HEAVY_SNOW:
                    xSpeed = 0.1f + random.nextFloat();
                    ySpeed = 0.5f + random.nextFloat() * 2.5f;
                    radius = 0.1f + random.nextFloat() * 2f;
                    scaleX = MathUtils.random(0.3f, 0.8f);
                    scaleY = scaleX;
                    // Smaller flakes are more opaque: a scale of 0.3 gives alpha 0.7, and a scale
                    // of 0.8 gives 0.2.
                    alpha = 1 - scaleX;
                    xPos = MathUtils.random(mCamera.getXMin(),
                            mCamera.getXMax());
                    yPos = MathUtils.random(mCamera.getYMin(),
                            mCamera.getYMax());
                    break;
                case RAIN:
                case HEAVY_RAIN:
                    // Speed is split along a fixed 12-degree slant. At speed 20 that is about 4.2
                    // sideways and 19.6 along y per update.
                    speed = MathUtils.random(15f, 30f);
                    rotation = 12.0f;
                    xSpeed = MathUtils.sinDeg(rotation) * speed;
                    ySpeed = MathUtils.cosDeg(rotation) * speed;
                    // Rain is placed inside 0..RGame.CAMERA_WIDTH by 0..RGame.CAMERA_HEIGHT, not
                    // inside the current camera bounds.
                    xPos = MathUtils.random(0f, RGame.CAMERA_WIDTH);
                    yPos = MathUtils.random(0f, RGame.CAMERA_HEIGHT);
                    // Faster drops are drawn larger: speed 15 gives scale 0.5, and speed 30 gives
                    // 1.0.
                    scaleX = speed / 30;
                    scaleY = scaleX * MathUtils.random(1.0f, 1.2f);
                    alpha = 1.0f;
                    break;
                case LEAF:
                    textureRegion = mTextureRegions[MathUtils.random(0, mTextureRegions.length - 1)];
                    rotation = MathUtils.random(0, 360);
                    ySpeed = MathUtils.random(2f, 4f);
                    xSpeed = MathUtils.random(1f, 2f);
                    radius = MathUtils.random(1f, 2f);
                    scaleX = MathUtils.random(0.8f, 1.1f);
                    scaleY = scaleX;
                    rotationSpeed = MathUtils.random(1f, 3f);
                    // MathUtils.random(0, 2) returns 0, 1 or 2, so about one leaf in three starts
                    // opaque and the rest start at alpha 0. On respawn, randomBoolean makes it one
                    // in two.
                    if (1 > MathUtils.random(0, 2)) {
                        alpha = 1.0f;
                    } else {
                        alpha = 0.0f;
                    }
                    xPos = MathUtils.random(mCamera.getXMin(),
                            mCamera.getXMax());
                    // Leaves start edgeMargin beyond YMin, the side they move away from, since
                    // ySpeed is always positive.
                    yPos = mCamera.getYMin() - edgeMargin;
                    break;
                case PAPER: // カメラの範囲外から出現する
                    textureRegion = mTextureRegions[MathUtils.random(0, mTextureRegions.length - 1)];
                    rotation = MathUtils.random(0, 360);
                    ySpeed = MathUtils.random(0.5f, 1.5f);
                    xSpeed = MathUtils.random(6f, 10f);
                    radius = MathUtils.random(1f, 2f);
                    scaleX = MathUtils.random(0.75f, 1.0f);
                    scaleY = scaleX;
                    rotationSpeed = MathUtils.random(2f, 5f);
                    if (1 > MathUtils.random(0, 2)) {
                        alpha = 1.0f;
                    } else {
                        alpha = 0.0f;
                    }
                    // Paper enters from beyond XMax, 20 to 80 units past it, at a y kept at least
                    // 120 inside YMin and 80 inside YMax, and then moves toward XMin.
                    yPos = MathUtils.random(
                            mCamera.getYMin() + edgeMargin * 6,
                            mCamera.getYMax() - edgeMargin * 4);
                    xPos = MathUtils.random(edgeMargin, edgeMargin * 4)
                            + mCamera.getXMax();
                    break;
            }
            x = xPos;
            y = yPos;
        }

        /**
         * Each call moves an item by a fixed step without scaling by elapsed time, so motion speed
         * follows the update rate.
         */
        public void update(float pSecondsElapsed) {
            switch (mWeatherID) {
                case SNOW:
                case HEAVY_SNOW:
                    xPos += xSpeed;
                    yPos += ySpeed;
                    // x keeps its previous value and sways around it
                    x += radius * Math.cos(xPos * 0.0174532925f);
                    y = yPos;
                    // A flake past the far y edge restarts at a random x across the camera. One
                    // lost beyond XMin reenters within 200 of XMax, and one lost beyond XMax
                    // reenters within 200 of XMin, so sideways drift wraps around.
                    if (y > mCamera.getYMax() + edgeMargin
                            || x < (mCamera.getXMin() - farEdgeMargin)
                            || x > (mCamera.getXMax() + farEdgeMargin))
                    {
                        if (y > mCamera.getYMax() + edgeMargin) {
                            x = MathUtils.random(mCamera.getXMin(),
                                    mCamera.getXMax());
                        } else if (x < (mCamera.getXMin() - farEdgeMargin)) {
                            x = MathUtils.random(-farEdgeMargin, farEdgeMargin)
                                    + mCamera.getXMax();
                        } else {
                            x = MathUtils.random(-farEdgeMargin, farEdgeMargin)
                                    + mCamera.getXMin();
                        }
                        y = mCamera.getYMin();
                        yPos = y;
                        xPos = x;
                    }
                    break;
                case RAIN:
                case HEAVY_RAIN:
                    // Rain moves toward lower x. It is recycled at YMin - 20 over a random screen
                    // x once it passes the screen area by edgeMargin, or by twice that on the
                    // high-x side.
                    xPos -= xSpeed;
                    yPos += ySpeed;
                    x = xPos;
                    y = yPos;
                    if (y > RGame.CAMERA_HEIGHT + edgeMargin
                            || x < -edgeMargin
                            || x > RGame.CAMERA_WIDTH + edgeMargin * 2) {
                        x = MathUtils.random(0f, RGame.CAMERA_WIDTH);
                        y = mCamera.getYMin() - edgeMargin;
                        yPos = y;
                        xPos = x;
                    }
                    break;
                case LEAF:// 落ち葉
                    xPos -= xSpeed;
                    yPos += ySpeed;

                    x = xPos;
                    y = yPos;
                    // The same wave as snow, but subtracted and based on the current xPos rather
                    // than added up over time.
                    x -= radius * Math.cos(xPos * 0.0174532925f);
                    // A leaf that leaves the area gets a new region, position and set of
                    // attributes, so a recycled leaf looks new. Its sideways speed on respawn
                    // ranges from 1 to 3, wider than the 1 to 2 set in init.
                    if (y > mCamera.getYMax() + edgeMargin
                            || x < (mCamera.getXMin() - edgeMargin)
                            || x > (mCamera.getXMax() + edgeMargin * 2)) {
                        textureRegion = mTextureRegions[MathUtils.random(0, mTextureRegions.length - 1)];

                        if (y > mCamera.getYMax() + edgeMargin) {
                            x = MathUtils.random(mCamera.getXMin() + edgeMargin
                                            * 2,
                                    mCamera.getXMax() + edgeMargin * 2);
                        } else if (x < (mCamera.getXMin() - edgeMargin)) {
                            x = MathUtils.random(-edgeMargin, edgeMargin * 2)
                                    + mCamera.getXMax();
                        } else {
                            x = MathUtils.random(-edgeMargin, edgeMargin * 2)
                                    + mCamera.getXMin();
                        }
                        y = mCamera.getYMin() - edgeMargin;

                        // 以下ランダム値　
                        rotation = MathUtils.random(0, 360);
                        ySpeed = MathUtils.random(2f, 4f);
                        xSpeed = MathUtils.random(1f, 3f);
                        radius = MathUtils.random(1f, 2f);
                        scaleX = MathUtils.random(0.8f, 1.1f);
                        scaleY = scaleX;
                        rotationSpeed = MathUtils.random(1f, 3f);
                        if (MathUtils.randomBoolean()) { // true or false
                            alpha = 1.0f;
                        } else {
                            alpha = 0.0f;
                        }

                        yPos = y;
                        xPos = x;
                    }
                    rotation += rotationSpeed;
                    break;
                case PAPER:
                    xPos -= xSpeed;
                    yPos += ySpeed;
                    x = xPos;
                    y = yPos;
                    // Paper sways in y, driven by yPos taken as an angle in degrees.
                    y += radius * Math.cos(yPos * 0.0174532925f);
                    // Whichever edge paper leaves by, it always respawns beyond XMax, in the same
                    // band used by init.
                    if (y > mCamera.getYMax() + edgeMargin
                            || x < (mCamera.getXMin() - farEdgeMargin)
                            || x > (mCamera.getXMax() + farEdgeMargin * 2)) {
                        textureRegion = mTextureRegions[MathUtils.random(0, mTextureRegions.length - 1)];

                        y = MathUtils.random(mCamera.getYMin() + edgeMargin * 6,
                                mCamera.getYMax() - edgeMargin * 4);
                        x = MathUtils.random(edgeMargin, edgeMargin * 4)
                                + mCamera.getXMax();

                        // 以下ランダム値　
                        rotation = MathUtils.random(0, 360);
                        ySpeed = MathUtils.random(0.5f, 1.5f);
                        xSpeed = MathUtils.random(6f, 10f);
                        radius = MathUtils.random(1f, 2f);
                        scaleX = MathUtils.random(0.75f, 1.0f);
                        scaleY = scaleX;
                        if (MathUtils.randomBoolean()) { // true or false
                            alpha = 1.0f;
                        } else {
                            alpha = 0.0f;
                        }
                        rotationSpeed = MathUtils.random(2f, 5f);
                        yPos = y;
                        xPos = x;
                    }
                    rotation += rotationSpeed;
                    break;
            }
        }
    }

    public Weather(float width, float height) {
        // The 180 passed to the group matches the 180 pooled items below.
        super(GraphicsUtils.region("rain.png").getTexture(), 180, RGame.vbo);
        this.mWidth = width;
        this.mHeight = height;
        mObjList = new Array<WeatherItem>();

        for (int i = 0; i < 180; i++) {
            mObjList.add(new WeatherItem());
        }
        // The camera is read once, and every item's bounds checks use this reference.
        mCamera = RGame.getContext().getCamera();
        edgeMargin = 20;
        farEdgeMargin = 200;
    }

    private void setTextureRegion(ITextureRegion textureRegion) {
        // Swaps the group's texture only when the new region lies on a different texture.
        if (!this.mTexture.equals(textureRegion.getTexture())) {
            this.setTexture(textureRegion.getTexture());
        }
        this.mTextureRegion = textureRegion;
    }

    private void setTextureRegions(ITextureRegion[] textureRegions) {
        // Only the first region's texture is bound, so every region in the array must lie on that
        // same texture for the leaf and paper draws to be correct.
        if (!this.mTexture.equals(textureRegions[0].getTexture())) {
            this.setTexture(textureRegions[0].getTexture());
        }
        this.mTextureRegions = textureRegions;
    }

    public void setRatio(float camLength, float runLength) {
        // The group travels camLength - mWidth across a run of runLength. For example, camLength
        // 1000, width 800 and runLength 400 give 0.5, so move(200) sets x to 100.
        this.mRatio = (camLength - mWidth) / runLength;
    }

    public void move(float x) {
        this.setX(mRatio * x);
    }

    public void load(int wid) {
        RLog.e("Weather::load()", wid);/* debug */
        // A negative wid is stored but skips setup; onManagedUpdate and onManagedDraw then do
        // nothing.
        mWeatherID = wid;
        if (mWeatherID >= 0) {
            switch (mWeatherID) {
                case SNOW:
                    setTextureRegion(GraphicsUtils.region("snow.png"));
                    // mSize sets how many pooled items are active. With 180 items, the inclusive
                    // ranges are 45 to 90 for snow, 30 to 45 for rain, 90 to 120 for heavy snow
                    // and 45 to 72 for heavy rain.
                    mSize = MathUtils.random(mObjList.size / 4, mObjList.size / 2);
                    break;
                case RAIN:
                    setTextureRegion(GraphicsUtils.region("rain.png"));
                    mSize = MathUtils.random(mObjList.size / 6, mObjList.size / 4);
                    mRainSound = true;
                    break;
                case HEAVY_SNOW:
                    setTextureRegion(GraphicsUtils.region("snow.png"));
                    mSize = MathUtils.random(mObjList.size / 2, mObjList.size * 2 / 3);
                    break;
                case HEAVY_RAIN:
                    setTextureRegion(GraphicsUtils.region("rain.png"));
                    mSize = MathUtils.random(mObjList.size / 4, mObjList.size * 2 / 5);
                    mRainSound = true;
                    break;
                case LEAF: // 落ち葉
                    ITextureRegion[] leaf = {
                            GraphicsUtils.region("leaf_3.png"),
                            GraphicsUtils.region("leaf_4.png"),
                            GraphicsUtils.region("leaf_5.png"),
                            GraphicsUtils.region("leaf_6.png") };
                    mSize = MathUtils.random(2, 4); // 2,3,4
                    this.setTextureRegions(leaf);
                    break;
                case PAPER:
                    ITextureRegion[] paper = {
                            GraphicsUtils.region("paper_0.png"),
                            GraphicsUtils.region("paper_1.png"),
                            GraphicsUtils.region("paper_2.png"),
                            GraphicsUtils.region("paper_3.png") };
                    mSize = MathUtils.random(2, 3); // 2,3
                    this.setTextureRegions(paper);
                    break;
            }
            WeatherItem item;
            // Every pooled item is reinitialized, not just the first mSize, because each item
            // reads the current weather ID.
            for (int i = 0; i < mObjList.size; i++) {
                item = mObjList.get(i);
                item.init();
            }
        }
    }

    /**
     * Count of pooled items updated and drawn each frame; the ranges in load keep it within 120,
     * below the 180 in mObjList.
     */
    private int mSize;

    @Override
    public void onManagedUpdate(float pSecondsElapsed) {
        // Draw calls are queued here in the update step, not in onManagedDraw. Each frame rebuilds
        // the batch from the first mSize items, and submit hands it on for drawing.
        if (mWeatherID >= 0) {
            super.onManagedUpdate(pSecondsElapsed);

            if (mSize > 0) {

                WeatherItem item;
                for (int i = 0; i < mSize; i++) {
                    item = mObjList.get(i);
                    item.update(pSecondsElapsed);
                    // Leaf and paper items draw their own region at its own size, while snow and
                    // rain all use mTextureRegion. The color stays white and only alpha varies.
                    if (mWeatherID == LEAF || mWeatherID == PAPER) {
                        draw(item.textureRegion, item.x, item.y,
                                (item.textureRegion.getWidth() * item.scaleX),
                                (item.textureRegion.getHeight() * item.scaleY),
                                item.rotation, 1, 1, 1, item.alpha);
                    } else {
                        draw(mTextureRegion, item.x, item.y,
                                (mTextureRegion.getWidth() * item.scaleX),
                                (mTextureRegion.getHeight() * item.scaleY),
                                item.rotation, 1, 1, 1, item.alpha);
                    }
                }
                submit();
            }
        }
    }

    @Override
    protected void onManagedDraw(GLState pGLState, Camera pCamera) {
        if (mWeatherID >= 0) {
            // For rain, the projection is saved and the camera scene matrix applied, and the
            // model-view is reset to identity, dropping any parent transform before drawing. The
            // other types draw inside a saved model-view matrix.
            if (mWeatherID == RAIN || mWeatherID == HEAVY_RAIN) {
                pGLState.pushProjectionGLMatrix();
                pCamera.onApplyCameraSceneMatrix(pGLState);
                pGLState.loadModelViewGLMatrixIdentity();
                super.onManagedDraw(pGLState, pCamera);
                pGLState.popProjectionGLMatrix();
            } else {
                pGLState.pushModelViewGLMatrix();
                super.onManagedDraw(pGLState, pCamera);
                pGLState.popModelViewGLMatrix();
            }
        }
    }

}
