/*
 * Shows up to three daily tasks on the leveling map. The constructor finds three name and progress
 * label pairs in the map UI and hides them. dealAcceptedMissionRequest reads the accepted task
 * list from a packet and fills the labels. dealCheckMissionProgressRequest later updates one
 * task's stored state and progress text. Until a list has been read, taskCount is 0 and a progress
 * update matches nothing.
 */
package com.alnebex.qhero.map;

import com.brinevan.widget.GLable;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.DailyTaskDefine;
import com.alnebex.qhero.util.Resources;

/**
 * 地图任务的逻辑控制
 *
 */
public class MapMissionControl {

	private GLable[] labTaskName = new GLable[3];
	private GLable[] labTask = new GLable[3];
	/**
	 * 任务数组
	 */
	private int[] taskNum;
	/**
	 * 任务数量即已获取任务的个数
	 */
	private int taskCount;
	/**
	 * 任务的状态
	 */
	private int[] taskState;
	/**
	 * 任务的完成的情况
	 */
	private int[] taskSituation;
	
	/**
	 * 初始化，需要初始化任务名字和任务完成的情况
	 * @param mapUi
	 */
	public MapMissionControl( LevelingMapUi mapUi ) {
		for ( int i=0; i<3; i++ ) {
			labTaskName[i] = ( GLable )mapUi.getSubWidgetById( "lable_taskName"+( i+1 ) );
			labTask[i] = ( GLable )mapUi.getSubWidgetById( "lable_task"+( i+1 ) );
			labTaskName[i].setVisible( false );
			labTask[i].setVisible( false );
		}
	}
	
	/**
	 * 处理任务接受的请求
	 * @param netPackage
	 */
	public void dealAcceptedMissionRequest( NetPackage netPackage ) {
		// The leading int is read and dropped so that the reader sits at the task count.
		netPackage.getInt();
		taskCount = netPackage.getByte();  //任务数量即已获取的任务的个数
		// The three arrays are parallel and indexed by packet order, which is also the label row;
		// at most three tasks fit the label pairs.
		taskNum = new int[taskCount];
		taskState = new int[taskCount];
		taskSituation = new int[taskCount];
		for ( int i=0; i<taskCount; i++ ) {
			taskNum[i] = netPackage.getByte(); //任务序列号
			taskState[i] = netPackage.getByte(); //任务状态
			taskSituation[i] = netPackage.getByte(); //任务完成情况
			DailyTaskDefine dt = Resources.getDailyMission( taskNum[i] );
			labTaskName[i].setVisible( true );
			labTask[i].setVisible( true );
			labTaskName[i].setText( dt.getName()+"" );
			// Progress reads as situation over the task's required count, e.g. situation 2 and
			// getCount 5 give "(2/5)".
			labTask[i].setText( "("+taskSituation[i]+"/"+dt.getCount()+")" );
		}
	}
	
	/**
	 * 处理任务进度查看的请求
	 * @param netPackage
	 */
	public void dealCheckMissionProgressRequest( NetPackage netPackage ) {
		netPackage.getInt();
		int taskNumber = netPackage.getByte(); //任务的序列号
		int taskS = netPackage.getByte();      //更新后的任务状态
		int taskSit = netPackage.getByte();    //更新后的任务情况
		// Matching is by task number, not position, and every entry with that number is updated.
		for ( int i=0; i<taskCount; i++ ) {
			if ( taskNum[i] == taskNumber ) {
				DailyTaskDefine dt = Resources.getDailyMission( taskNum[i] );
				taskState[i] =  taskS; 
				taskSituation[i] = taskSit;
				labTask[i].setText( "("+taskSituation[i]+"/"+dt.getCount()+")" );
			}
		}
	}
}
