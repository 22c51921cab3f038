/*
 * Keeps a 3x3 affine transform for points treated as row vectors [x, y, 1], so a point is
 * multiplied as point times matrix. The set methods overwrite the matrix; the pre methods put a
 * new step before the current one and the post methods put it after, both through the static mul.
 */
package com.evlabex.utils;

public class Matrix3 {
	/**
	 * Starts as identity; the third row is added to every point that mul(x, y) maps.
	 */
	private float[][] v =new float[][]{
			{1,0,0},
			{0,1,0},
			{0,0,1}
	};
	
	
	/**设置缩放本身*/
  public void setScale(float sx,float sy){
	  // Clears every off-diagonal entry, so any earlier rotation is lost.
	  for(int i=0;i<3;i++){
			for(int j=0;j<3;j++){
				if(i!=j){
					v[i][j] = 0;
				}
			}
		}
	  v[0][0] = sx;
	  v[1][1] = sy;
	  v[2][2] = 1;
  }
	
	/**设置旋转本身*/
	public  void setRotation(float angle) {
		// Takes radians; for π/2 the point (1, 0) maps to (0, -1).
		v[0][0] = (float) Math.cos(angle);
		v[0][1] =  -(float) Math.sin(angle);
		v[0][2] = 0;

		v[1][0] = (float) Math.sin(angle);
		v[1][1] = (float) Math.cos(angle);
		v[1][2] = 0;
		
		v[2][0] = 0;
		v[2][1] = 0;
		v[2][2] = 1;
	}
	
	/**在左边乘以缩放矩阵   相当自身在缩放后再依据自身坐标系进行操作 */
	public void preScale(float sx,float sy){
		float scale[][] = new float[][] {
				{ sx, 0, 0 },
				{ 0, sy, 0 },
				{ 0, 0, 1 }
			};
		v = mul(scale,v);
	}
	
	/**在右边乘以缩放 相当于世界坐标系进行操作后在依据世界坐标系进行缩放*/
	public void postScale(float sx,float sy){
		float scale[][] = new float[][] {
				{ sx, 0, 0 },
				{ 0, sy, 0 },
				{ 0, 0, 1 }
			};
		v = mul(v,scale);
	}
	
	public void preRotation(float angle){
		
		// The angle is in degrees: 90 becomes π/2, which maps (1, 0) to (0, 1).
		double an = Math.PI * angle/180;
		float [][]  rotation = new float[3][3];
		 rotation[0][0] = (float) Math.cos(an);
	 		rotation[0][1] = (float) Math.sin(an);
	 		rotation[0][2] = 0;

	 		rotation[1][0] = -(float) Math.sin(an);
	 		rotation[1][1] =   (float) Math.cos(an);
	 		rotation[1][2] = 0;
	 		
	 		rotation[2][0] = 0;
	 		rotation[2][1] = 0;
	 		rotation[2][2] = 1; 
	 		v = mul(rotation,v); 
	}
	
	public void postRotation(float angle){
		 double an = Math.PI * angle/180;
		float [][]  rotation = new float[3][3];
		 rotation[0][0] = (float) Math.cos(an);
	 		rotation[0][1] = (float) Math.sin(an);
	 		rotation[0][2] = 0;

	 		rotation[1][0] = -(float) Math.sin(an);
	 		rotation[1][1] =   (float) Math.cos(an);
	 		rotation[1][2] = 0;
	 		
	 		rotation[2][0] = 0;
	 		rotation[2][1] = 0;
	 		rotation[2][2] = 1; 
	 		v = mul(v,rotation);
	}
	
	public void getMatrix3(float [][] matrix3){
		for(int i=0;i<3;i++){
			for(int j=0;j<3;j++){
			 matrix3[i][j] =	v[i][j];
			}
		}
	}
	
	
	
	/**
	 * Returns a new array and changes neither input, so v = mul(...) swaps in a fresh matrix.
	 */
	public static float[][] mul(float [][] leftMatrix3,float[][] rightMatrix3){
		float [][] rs = new float[3][3];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				rs[i][j] = leftMatrix3[i][0] * rightMatrix3[0][j]
						+ leftMatrix3[i][1] * rightMatrix3[1][j]
						+ leftMatrix3[i][2] * rightMatrix3[2][j];
			}
		}
		return rs;
	}
	
	
	
	
	/**
	 * Returns {x', y', w}, where w stays 1 while the third column of v is (0, 0, 1).
	 */
	public float[] mul(float x,float y) {
		float [][]rs = new float[1][3];
		float[][] point = new float[][] {
			{x,y,1}
		};
		for (int i = 0; i < point.length; i++) {
			for (int j = 0; j < 3; j++) {
				rs[i][j] = point[i][0] * v[0][j] + point[i][1] * v[1][j]
						+ point[i][2] * v[2][j];
			}
		}
		return rs[0];
	}
}
