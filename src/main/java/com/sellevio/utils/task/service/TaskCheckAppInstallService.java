/*
 * Checks, for a package name passed in the "packageNameKey" extra, whether a started task
 * targeting that package is RUNNING, then follows its experience time. With a zero time the task
 * is saved and reported at once and the check dialog dismissed; otherwise an InstallCheckRunnable
 * thread is started, and on API 22 and 23 a CloseDialogReceiver is registered as well. Both are
 * built with this service, and the static accessors expose its count, retry limit, tag,
 * five-second sleep and finish step to such callers. onDestroy lifts the count above the limit and
 * drops the thread reference.
 */
package com.sellevio.utils.task.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.fineboost.utils.DLog;

import java.util.List;

import lib.core.CloseDialogReceiver;
import lib.core.InstallCheckRunnable;
import lib.core.TaskContentBean;
import lib.core.TaskDialogHelper;
import lib.core.TaskExperience;
import lib.core.TaskInfo;
import lib.core.TaskStore;

public class TaskCheckAppInstallService extends Service {

	private String tag = "TaskCheckAppInstallService";
	private Thread checkThread;
	/**
	 * Reset to 0 for each new package check and raised to maxRetryCount + 2 in onDestroy.
	 */
	private int checkCount = 0;
	private int maxRetryCount = 12; 
	/**
	 * Unregistered in onDestroy only while a check thread reference is held.
	 */
	private BroadcastReceiver closeDialogReceiver;

	// 供检测线程和广播接收器访问本服务的方法
	public static int setCheckCount(TaskCheckAppInstallService service, int checkCount) {
		service.checkCount = checkCount;
		return checkCount;
	}

	public static String getTag(TaskCheckAppInstallService service) {
		return service.tag;
	}

	public static void finishCheck(TaskCheckAppInstallService service, Context context) {
		service.finishInstallCheck(context);
	}

	public static void sleepInterval(TaskCheckAppInstallService service) {
		service.waitInterval();
	}

	/**
	 * Postfix increment: returns the count before adding one, e.g. 3 is returned and 4 is stored.
	 */
	public static int incrementCheckCount(TaskCheckAppInstallService service) {
		return service.checkCount++;
	}

	public static int getCheckCount(TaskCheckAppInstallService service) {
		return service.checkCount;
	}

	public static int getMaxRetryCount(TaskCheckAppInstallService service) {
		return service.maxRetryCount;
	}
	
	@Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported; the service is used only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// A restarted service may deliver a null intent, which gives no package name.
    	String pkgName = intent == null ? null : intent.getStringExtra("packageNameKey");
    	DLog.d(tag + " onStartCommand pkgName:" + pkgName);
    	checkInstalledApp(getApplicationContext(),pkgName);
		// The superclass's default start mode is returned unchanged.
		return super.onStartCommand(intent, flags, startId);
    }
    
    /**
     * 安装检测
     */
    private void checkInstalledApp(final Context context, final String installPackageName){
    	try {
    		if(!TextUtils.isEmpty(installPackageName)){
    			checkCount = 0;
    			TaskInfo taskInfo = findRunningTask(installPackageName);
    			if(taskInfo != null){
    				final TaskContentBean contentBean = taskInfo.getTaskContentBean();
    				final String taskName = contentBean.getTarget_id();
    				// Read before branching: zero means the task needs no waiting time.
    				final long expierenceTime = taskInfo.getCurTaskBranch().getExprienceTime();

    				if(expierenceTime == 0){
    					DLog.d(tag+" experience time is 0");
    					TaskStore.getInstance().saveTask(taskInfo);
						new TaskExperience().report(context, taskInfo);
    					finishInstallCheck(context);
    				}else{
    					// A previous thread is interrupted and ends without finishing the check.
    					if(checkThread != null){
    						checkThread.interrupt();
        					checkThread = null; 
        				}
    					// The close-dialog receiver is registered only on API 22 and 23, once.
    					if(closeDialogReceiver == null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            				closeDialogReceiver = createDialogReceiver();
    						if (closeDialogReceiver != null){
            		            registerReceiver(closeDialogReceiver, new IntentFilter(
            		                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            		        }
    					}
    					// The block above always leaves checkThread null, so each start with a
    					// nonzero time launches a new thread.
    					if(checkThread == null){
    						checkThread = new Thread(new InstallCheckRunnable(this,expierenceTime,taskInfo,context,taskName,contentBean));
        					checkThread.start();
    					}
    				}
    			} else {
    				// Reached when no running task matches; an empty package name takes the same
    				// step further down.
    				finishInstallCheck(context);
    			}
    		} else {
    			finishInstallCheck(context);
    		}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void finishInstallCheck(Context context) {
    	// Only dismisses the dialog; the service and any check thread keep running.
    	TaskDialogHelper.getInstance().dismiss(context);
    }
	
    
    /**
     * 创建监听CLOSE_SYSTEM_DIALOGS的广播接收器
     */
    private BroadcastReceiver createDialogReceiver() {
        // Yields null if construction throws; the caller then skips registration and, as the field
        // stays null, a later start tries again.
        BroadcastReceiver receiver = null;
        try {
            receiver = new CloseDialogReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return receiver;
    }
    
    private void waitInterval(){
    	try {
			// Fixed 5000 ms wait per call, reached through sleepInterval.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Kept set so that the check thread sees it.
			Thread.currentThread().interrupt();
		}
    }
    
    /**
     * 根据包名从任务仓库查找运行中的任务
     */
    private TaskInfo findRunningTask(String pkgName){
    	// When pkgName contains "package:", the target id gets the same prefix before the exact
    	// comparison, e.g. "package:com.example.app" matches target id "com.example.app". The
    	// first RUNNING match is saved and returned; no match or an exception gives null.
    	TaskInfo returnTask = null;
    	try {
    		List<TaskInfo> taskArray = TaskStore.getInstance().getStartedTasks();
        	if(taskArray != null && taskArray.size() > 0){
        		for (TaskInfo taskInfo : taskArray) { 
        			String taskName = taskInfo.getTaskContentBean().getTarget_id();
        			if(pkgName.contains("package:")){
        				taskName = "package:" + taskName;
        			}
        			if(pkgName.equals(taskName)){
        				TaskInfo.TaskState state = taskInfo.getTaskState();
        					if(TaskInfo.TaskState.RUNNING.equals(state)){
        						returnTask = taskInfo;
        						TaskStore.getInstance().saveTask(taskInfo);
        						break;
        				}
        			}
    			}
        	}
		} catch (Exception e) {
			DLog.d(tag + " "+ e.getMessage());
		}
    	return returnTask;
    }
    
    @Override
    public void onDestroy() {
    	DLog.d(tag+" onDestroy");
    	if(checkThread != null){
    		// This gives 14 with the limit of 12, so the count is already past the value
    		// getMaxRetryCount reports; the thread itself is not interrupted here.
    		checkCount = maxRetryCount+2;
    		if(closeDialogReceiver != null){
				unregisterReceiver(closeDialogReceiver);
				closeDialogReceiver = null;
			}
     		checkThread = null; 
		}
    	super.onDestroy();
    }

}
