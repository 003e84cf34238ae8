/*
 * Draws a sprite's texture quad as a triangle fan whose corners setPercentage moves, so only part
 * of the bar shows. setPercentage rebuilds the full rectangle with resetVertices, then pulls in
 * one edge according to mDirection. It hands the four corners to the polygon buffer through
 * updateVertices, and draw renders that many vertices. In ROUND mode the sprite is also moved
 * relative to the position given to the constructor, so the shown band stays where CUT would put
 * it.
 */
package com.neo.game.fw.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import android.opengl.GLES20;

public class MaskProgressBar extends Sprite {

	/**
	 * Number of vertices drawn; starts at 4, and updateVertices sets it to the array length.
	 */
	private int mVertexToDraw=4;
	
	public static final int CUT=0;
	public static final int ROUND=1;
	
	private int mMaskType ;
	
	public static final int TOP = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int BOTTOM = 3;
	
	
	private float[] mVerticesX;
	private float[] mVerticesY;
	protected int mDirection;
	
	/**
	 * Position from the constructor; ROUND offsets in setPercentage are computed from it rather
	 * than from the current position, so setPercentage overrides a later setPosition there.
	 */
	private float orginPosX;
	private float orginPosY;
	 
	public MaskProgressBar(float pX, float pY, ITextureRegion pTextureRegion,
			int pDirection,int pMaskType,VertexBufferObjectManager pVbo) {
		super(0,0, pTextureRegion, new PolygonTextureVertexBufferObject(pVbo, 100),PositionColorTextureCoordinatesShaderProgram.getInstance());
		this.setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);
		
		mVerticesX= new float[4];
		mVerticesY = new float[4];
		
		
		mDirection = pDirection;
		
		orginPosX=pX;
		orginPosY=pY;
		
		this.setPosition(pX,pY);
		
		mMaskType = pMaskType;
	}
	

	public void setStyle(int pDirection) {
		mDirection = pDirection;
	}


	@Override
	protected void draw(final GLState pGLState, final Camera pCamera) {
		mSpriteVertexBufferObject.draw(GLES20.GL_TRIANGLE_FAN, mVertexToDraw);
	}

	private void updateVertices(final float[] pVertexX,final float[] pVertexY){
		
		mVertexToDraw=pVertexX.length;
		((PolygonTextureVertexBufferObject)this.getVertexBufferObject()).onUpdateVertices(pVertexX,pVertexY,this.getTextureRegion());
	}
	
	/**
	 * pPercent is not clamped. For example, with TOP, height 100 and 0.3, realH is 30. CUT moves
	 * the top corners to y 70, leaving local y 70 to 100. ROUND puts the bottom corners at y 30
	 * and moves the sprite down 70, covering the same scene band.
	 */
	public void setPercentage(float pPercent){
			float realW = mWidth * pPercent;
			float realH = mHeight * pPercent;
			resetVertices();
			switch (mDirection) {
			case TOP:
				if(mMaskType == CUT){
					mVerticesY[0]=mHeight-realH;
					mVerticesY[1]=mVerticesY[0];
				}
				else{
					mVerticesY[2]=realH;
					mVerticesY[3]=mVerticesY[2];
					this.setY(orginPosY+mHeight-realH);
				}
				break;
			case LEFT:
				if(mMaskType == CUT){
					mVerticesX[0]=mWidth-realW;
					mVerticesX[3]=mVerticesX[0];
				}
				else{
					mVerticesX[1]=realW;
					mVerticesX[2]=mVerticesX[1];
					this.setX(orginPosX+mWidth-realW);
				}
				break;
			case RIGHT:
				if(mMaskType == CUT){
					mVerticesX[1]=realW;			
					mVerticesX[2]=mVerticesX[1];
				}else{
					mVerticesX[0]=mWidth-realW;
					mVerticesX[3]=mVerticesX[0];
					this.setX(orginPosX-mWidth+realW);
				}
				break;
			case BOTTOM:
				if(mMaskType == CUT){
					mVerticesY[2]=realH;
					mVerticesY[3]=mVerticesY[2];
				}else{
					
					mVerticesY[0]=mHeight-realH;
					mVerticesY[1]=mVerticesY[0];
					this.setY(orginPosY-mHeight+realH);
				}
				break;
			default:
				break;
			}
			
			updateVertices(mVerticesX, mVerticesY);
	}
	
	private void resetVertices(){
		
		mVerticesX[0]=0; mVerticesX[1]=mWidth;mVerticesX[2]=mWidth;mVerticesX[3]=0;
		mVerticesY[0]=0;mVerticesY[1]=0;mVerticesY[2]=mHeight;mVerticesY[3]=mHeight;
		
	}
}
