/*
 * Holds a 3x3 float matrix, starting as identity, for 2D transforms applied to row vectors: mul(x,
 * y) multiplies [x, y, 1] by the matrix. The set methods overwrite the matrix. The pre methods
 * multiply a new scale or rotation on the left and the post methods on the right, each replacing v
 * with a fresh product from the static mul.
 */
package game.evdevel.Math;

import java.lang.reflect.Array;

public class Matrix3 {
	private float v[][] = {{1,0,0},{0,1,0},{0,0,1}};

	/**
	 *设置缩放矩阵
	 * @param sx x缩放
	 * @param sy y缩放
	 */
	public void setScale(float sx,float sy){
		// Zeroes every off-diagonal entry, so any earlier rotation is discarded rather than
		// combined with the new scale.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				if(i!=j){
					v[i][j] = 0;
				}
			}
		}
		v[0][0] = sx; v[1][1] = sy;v[2][2] = 1;
		
	}
	
	
	/**
	 *设置 旋转矩阵
	 * @param angle 弧度
	 */
	public void setRotation(float angle){
		v[0][0] = (float) Math.cos(angle);v[0][1] = -(float)Math.sin(angle);v[0][2] = 0;
		v[1][0] = (float)Math.sin(angle);v[1][1] = (float)Math.cos(angle);v[1][2] = 0;
		v[2][0] = 0;v[2][1] = 0;v[2][2] = 1;
	}
	
	public void preScale(float sx, float sy){
		float[][] temp = new float[][]{{sx,0,0},{0,sy,0},{0,0,1}};
		v = mul(temp, v);
	}
	
	public void postScale(float  sx, float sy){
		float[][] temp = new float[][]{{sx,0,0},{0,sy,0},{0,0,1}};
		v = mul(v, temp);
	}
	
	/**
	 * Takes degrees, unlike setRotation, which takes radians; an angle of 90 becomes r = PI/2.
	 */
	public void preRotation(float angle){
		double r = Math.PI*angle/180.0;
		float[][] temp;
		temp = (float[][]) Array.newInstance(float.class, 3, 3);
		temp[0][0] = (float) Math.cos(r);temp[0][1] = (float) Math.sin(r);temp[0][2] = 0;
		temp[1][0] = -(float)Math.sin(r);temp[1][1] = (float)Math.cos(r);temp[1][2] = 0;
		temp[2][0] = 0;temp[2][1] = 0;temp[2][2] = 1;
		
		v = mul(temp, v);
	}
	public void postRotation(float angle){
		double r = Math.PI*angle/180.0;
		float[][] temp;
		temp = (float[][]) Array.newInstance(float.class, 3, 3);
		temp[0][0] = (float) Math.cos(r);temp[0][1] = (float) Math.sin(r);temp[0][2] = 0;
		temp[1][0] = -(float)Math.sin(r);temp[1][1] = (float)Math.cos(r);temp[1][2] = 0;
		temp[2][0] = 0;temp[2][1] = 0;temp[2][2] = 1;
		
		v = mul(v, temp);
	}
	/**
	 * 取得矩阵数据
	 * @param matrix3
	 */
	public void getMatrix3(float[][] matrix3){
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				matrix3[i][j] = v[i][j];
			}
		}
	}
	/**
	 * 矩阵相乘
	 * @param leftMatrix3
	 * @param rightMatrix3
	 * @return
	 */
	public static float[][] mul(float[][] leftMatrix3,float[][] rightMatrix3){
		// Writes into a new array so callers can pass v as either operand and assign the result
		// back to v.
		float[][] temp = (float[][]) Array.newInstance(float.class, 3, 3);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				temp[i][j] = leftMatrix3[i][0]*rightMatrix3[0][j] + leftMatrix3[i][1]*rightMatrix3[1][j]+leftMatrix3[i][2]*rightMatrix3[2][j];
			}
		}
		return temp;
	}
	/**
	 * 点乘矩阵 
	 * @param x
	 * @param y
	 * @return
	 */
	public float[] mul(float x,float y){
		float[][] res = (float[][]) Array.newInstance(float.class, 1, 3);
		float[][] m = new float[][]{{x,y,1}};
		for (int i = 0; i < m.length; i++) {
			for(int j = 0; j < 3; j++){
				// Example: after setScale(2, 3), mul(1, 1) gives [2, 3, 1]; the third entry is the
				// homogeneous coordinate.
				res[i][j] = m[i][0]*v[0][j]+m[i][1]*v[1][j]+m[i][2]*v[2][j];
			}
		}
		return res[0];
	}
	
}
