/*
 * Codes for how Module.paint turns or mirrors a sprite's module. Any other value gets no
 * transform, the same as FLIP_NONE.
 */
package com.alnebex.qhero.animation;

/**
 * 动画常量
 *
 */
public interface Constants {
	/*
	************************************************************************
	* 属性定义部分
	************************************************************************
	*/
	public int FLIP_NONE = 0;			//不翻转
	public int FLIP_90 = 1;				//旋转90度
	public int FLIP_180 = 2;			//旋转180度
	public int FLIP_270 = 3;			//旋转270度
	public int FLIP_MIRROR = 4;			//水平镜像
	public int FLIP_180_MIRROR = 5;		//旋转180度和水平镜像
}
