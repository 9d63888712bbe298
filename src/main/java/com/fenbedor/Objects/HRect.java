/*
 * Float rectangle stored as a corner (x, y) plus width and height, with constructors that scale
 * and then offset it, a center getter and an inclusive point test.
 */
package com.fenbedor.Objects;

public class HRect
{
	public float x = 0, y = 0;
	public float width = 0, height = 0;
	
	public HRect()
	{
		x = 0;
		y = 0;
		width = 0;
		height = 0;
	}
	
	public HRect(float a_x, float a_y, float a_width, float a_height)
	{
		x = a_x;
		y = a_y;
		width = a_width;
		height = a_height;
	}
	
	public HRect(float a_x, float a_y, float a_width, float a_height, float a_fScaleX, float a_fScaleY)
	{
		x = a_x * a_fScaleX;
		y = a_y * a_fScaleY;
		width = a_width * a_fScaleX;
		height = a_height * a_fScaleY;
	}
	
	/**
	 * Scaling comes before the offset, and the offset moves only the corner: (10,20,30,40) with
	 * scale 2,2 and offset 5,5 gives (25,45,60,80).
	 */
	public HRect(float a_x, float a_y, float a_width, float a_height, float a_fScaleX, float a_fScaleY, float a_fOffsetX, float a_fOffsetY)
	{
		x = a_x * a_fScaleX;
		y = a_y * a_fScaleY;
		x += a_fOffsetX;
		y += a_fOffsetY;
		width = a_width * a_fScaleX;
		height = a_height * a_fScaleY;
	}
	
	public HPoint center()
	{
		return new HPoint(x + width/2.0f, y + height/2.0f);
	}
	
	/**
	 * Points on the edges count as inside; a negative width or height makes that range empty, so
	 * the test returns false.
	 */
	public boolean CheckPos(float a_fPosX, float a_fPosY)
	{
		if(a_fPosX>=x && a_fPosX<=(x+width))
		{
			if(a_fPosY>=y && a_fPosY<=(y+height))
				return true;
		}
		
		return false;
	}
	
	public static HRect MakeScaledRect(float a_x, float a_y, float a_width, float a_height, float a_fScaleX, float a_fScaleY, float a_fOffsetX, float a_fOffsetY)
	{
		return new HRect(a_x, a_y, a_width, a_height, a_fScaleX, a_fScaleY, a_fOffsetX, a_fOffsetY);
	}
	
	public static HRect MakeScaledRect(float a_x, float a_y, float a_width, float a_height, float a_fScaleX, float a_fScaleY)
	{
		return new HRect(a_x, a_y, a_width, a_height, a_fScaleX, a_fScaleY);
	}
	
	public static HRect MakeRect(float a_x, float a_y, float a_width, float a_height)
	{
		return new HRect(a_x, a_y, a_width, a_height);
	}
}
