/*
 * Mutable 2D vector; sub and add return new vectors, while norml scales this one in place and
 * leaves a zero vector unchanged.
 */
package com.evlabex.utils;

public class Vector2 {

	/**横坐标 */
	public float x;
	
	/**纵坐标 */
	public float y;
	
	public Vector2(float x, float y) {
		super();
		this.x = x;
		this.y = y;
	}
/**取向量的模长*/
	public float length(){
		return (float) Math.sqrt(x*x+y*y);
	}
	/**把自己单位化 */
	public void norml(){
		float l = length();
		if(l != 0){
			x /= l;
			y /= l;
		}	
	}
	/**把一个向量单位化 */
	public static Vector2 normal(Vector2 src){
		Vector2 rs = new Vector2(src.x, src.y);
		rs.norml();
		 return rs;
	}
	
	/**减去另外一个向量*/
	public Vector2 sub(Vector2 right){
		return new Vector2(x-right.x,y-right.y);
	}
	/**加上另外一个向量*/
	public Vector2 add(Vector2 vec){
		return new Vector2(x + vec.x, y + vec.y);
	}
	/**与另外一个向量点乘*/
	public float mul(Vector2 vec){
		return x * vec.x + y * vec.y;
	}
	
	public static int angle(Vector2 start, Vector2 end){
		Vector2 v = end.sub(start);
		return Vector2.angle(v);
		
	}
	
	/**
	 * 取向量与x轴的夹角(角度)
	 */
	public static int angle(Vector2 vec){
		
		float dot = vec.mul(new Vector2(1, 0));
		
		// acos of |cos| gives 0 to 90 degrees, truncated to int; the quadrant branches then map
		// it, e.g. (-1, -1): 45 becomes 180 + 45 = 225, and (0, -1) gives -90. A zero vector makes
		// this NaN and ends as 0.
		double cos = Math.abs(dot / vec.length());
		int  rs = (int) (Math.acos(cos) * 180 / Math.PI);
		if(vec.x >= 0 && vec.y >= 0){
			//不用管
		}else if(vec.x >= 0 && vec.y <= 0){
			//是负值
			rs = -rs;
		}else if(vec.x <= 0 && vec.y >= 0){
			//要反过来
			rs = 180 - rs;
		}else if(vec.x <= 0 && vec.y <= 0){
			//要用180加它
			rs = 180 + rs;
		}
		
		return rs;
		
		
	}
	
}
