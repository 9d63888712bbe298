/*
 * Mutable 2D point with float coordinates, plus Euclidean distance and rotation about a pivot.
 */
package com.fenbedor.Objects;

public class HPoint
{
	public float x = 0, y = 0;
	
	public HPoint()
	{
		x = 0;
		y = 0;
	}
	
	public HPoint(float a_x, float a_y)
	{
		x = a_x;
		y = a_y;
	}
	
	/**
	 * Straight-line distance; for example, from (0,0) to (3,4) it is sqrt(9+16) = 5.
	 */
	public float GetDistance(float a_x, float a_y)
	{
		return (float)Math.sqrt( ((a_x-x)*(a_x-x)) + ((a_y-y)*(a_y-y)) );
	}
	
	public float GetDistance(HPoint a_ptFrom)
	{
		return (float)Math.sqrt( ((a_ptFrom.x-x)*(a_ptFrom.x-x)) + ((a_ptFrom.y-y)*(a_ptFrom.y-y)) );
	}
	
	public static HPoint MakePoint(float a_x, float a_y)
	{
		return new HPoint(a_x, a_y);
	}
	
	// a_fAngle는 도(degree) 단위.
	public static HPoint GetRotatedPos(HPoint a_ptOriginPos, HPoint a_ptPivot, float a_fAngle)
	{
		HPoint ptRet = new HPoint();
		
		float fDx = a_ptOriginPos.x - a_ptPivot.x;
		float fDy = a_ptOriginPos.y - a_ptPivot.y;
		// Converts degrees to radians, so 90 becomes pi/2 and (1,0) rotated about (0,0) becomes
		// (0,1), up to float rounding.
		double dTheta = (a_fAngle / 180.0f) * Math.PI;
		ptRet.x = (float)(fDx*Math.cos(dTheta) - fDy*Math.sin(dTheta)) + a_ptPivot.x;
		ptRet.y = (float)(fDx*Math.sin(dTheta) + fDy*Math.cos(dTheta)) + a_ptPivot.y;
		
		return ptRet;
	}
	
	// a_fAngle는 도(degree) 단위.
	public static HPoint GetRotatedOffset(HPoint a_ptOriginPos, HPoint a_ptPivot, float a_fAngle)
	{
		HPoint ptRet = new HPoint();
		
		float fDx = a_ptOriginPos.x - a_ptPivot.x;
		float fDy = a_ptOriginPos.y - a_ptPivot.y;
		double dTheta = (a_fAngle / 180.0f) * Math.PI;
		// Returns the displacement from the original point, not the new position: rotating (1,0)
		// by 90 about (0,0) gives (-1,1).
		ptRet.x = (float)(fDx*Math.cos(dTheta) - fDy*Math.sin(dTheta)) - fDx;
		ptRet.y = (float)(fDx*Math.sin(dTheta) + fDy*Math.cos(dTheta)) - fDy;
		
		return ptRet;
	}
}
