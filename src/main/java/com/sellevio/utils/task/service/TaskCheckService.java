/*
 * Checks queued tasks on one static background thread and gives rewards for those that pass. The
 * thread is started in onCreate, tasks reach the shared queue from onStartCommand (stored tasks)
 * and from addCheckTask, and each pass sleeps every task's experience time in seconds before
 * dispatching it by task type. Above API 23 every type except share comes down to
 * checkExperienceTask, which asks AppUtils.isTaskPage; on older versions checkBrowserTask also
 * looks at whether the browser or target app is in the foreground. Passing tasks are marked
 * COMPLETED, saved, removed and rewarded, failing ones only removed, and the checkThread object
 * serves as the wait/notify monitor.
 */
package com.sellevio.utils.task.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.sellevio.utils.task.TaskAgent;
import com.sellevio.utils.task.ui.TaskShowMsg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.core.AppUtils;
import lib.core.CheckRunnable;
import lib.core.TaskBranch;
import lib.core.TaskCompleteChecker;
import lib.core.TaskContentBean;
import lib.core.TaskDialogHelper;
import lib.core.TaskInfo;
import lib.core.TaskMessages;
import lib.core.TaskStore;
import sdk.internal.TaskSettings;

/**
 * Checks the queued tasks and gives their rewards when they are completed.
 */
public class TaskCheckService extends Service {

	/**
	 * Static and volatile so every instance and the running thread see the same reference; the
	 * loop in checkAllTasks runs only while it equals the current thread, and onDestroy ends it by
	 * setting null.
	 */
	public static volatile Thread checkThread;
	/**
	 * Set by the Activity overload of addCheckTask, or from BaseAgent for app tasks on API above
	 * 23 when still null, and used as the context for reward dialogs.
	 */
	private static Activity taskActivity;
	/**
	 * Created lazily by whichever entry point runs first; its iterators work on a snapshot, which
	 * lets passes remove entries while looping over the queue.
	 */
	private static CopyOnWriteArrayList<TaskInfo> taskQueue;

	// Entry point for the check thread
	public static void runChecks(TaskCheckService service) {
		service.checkAllTasks();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// Because the field is static, a service created again while the thread is still set
			// starts no second thread.
			if (checkThread == null) {
				DLog.d("TaskCheckService start service thread");
				checkThread = new Thread(new CheckRunnable(this));
				checkThread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addCheckTask(Context context, TaskInfo taskInfo) {
		DLog.d("TaskCheckService addCheckTask context");
		
		try {
			// Without a check thread the task is not queued at all and the dialog helper's
			// startCheck is called instead; this overload leaves taskActivity unchanged.
			if (taskQueue == null) {
				taskQueue = new CopyOnWriteArrayList<TaskInfo>();
			}
			if(checkThread != null){
				taskQueue.add(taskInfo);
				notifyCheckThread();
			}else{
				TaskDialogHelper.getInstance().startCheck(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addCheckTask(Activity activity, TaskInfo taskInfo) {

		try {
			DLog.d("TaskCheckService addCheckTask activity");
			// Stored before the thread test, so it is kept even when the task is not queued.
			taskActivity = activity;

			if (taskQueue == null) {
				taskQueue = new CopyOnWriteArrayList<TaskInfo>();
			}
			if(checkThread != null){
				taskQueue.add(taskInfo);
				notifyCheckThread(); 
			}else{
				TaskDialogHelper.getInstance().startCheck(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each pass sleeps for every task's experience time, then dispatches it. An empty queue parks
	 * the thread until it is notified. Passes repeat while this thread is the service's check
	 * thread.
	 */
	private void checkAllTasks() {
		try {
			while (checkThread == Thread.currentThread()) {
				if (taskQueue != null && taskQueue.size() > 0) {
					// Tasks wait one after another: with times of 30 and 10 seconds the first is
					// dispatched after 30 s and the second after 40 s. Tasks added during a pass
					// are picked up by the next one.
					for (TaskInfo task : taskQueue) {
						if (task != null) {
							TaskBranch curTaskBranch = task.getCurTaskBranch();
							if(curTaskBranch != null){
								long experienceTime = curTaskBranch.getExprienceTime();

								sleepCheckInterval(experienceTime);
								dispatchCheckTask(task, experienceTime);
							}
						}
					}
				} else {
					waitCheckThread();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (taskQueue == null) {
				taskQueue = new CopyOnWriteArrayList<TaskInfo>();
			}

			List<TaskInfo> storedTasks = TaskStore.getInstance().loadTasks(
					getApplicationContext());
			if (storedTasks != null && storedTasks.size() > 0) {
				taskQueue.addAll(storedTasks);
				// Before onCreate's thread exists the tasks just wait in the queue for the first
				// pass.
				if (checkThread != null) {
					notifyCheckThread();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * A missing content bean, an empty type or an unknown type removes the task without reward.
	 */
	private void dispatchCheckTask(TaskInfo taskInfo, long experienceTime) {
		try {
			DLog.d("TaskCheckService start to check task....");
			if (taskInfo.getTaskContentBean() == null) {
				removeCheckTask(taskInfo, false);
				return;
			}
			String type = taskInfo.getTaskContentBean().getTasktype();

			if (TextUtils.isEmpty(type)) {
				removeCheckTask(taskInfo, false);
			} else if ("share".equals(type)) {
				checkShareTask(taskInfo);
			} else if ("web".equals(type)) {
				checkWebTask(taskInfo, experienceTime);
			} else if ("app".equals(type)) {
				checkAppTask(taskInfo, experienceTime);
			} else if ("follow".equals(type)) {
				checkFollowTask(taskInfo, experienceTime);
			} else if ("shop".equals(type)) {
				checkShopTask(taskInfo, experienceTime);
			} else if ("read".equals(type)) {
				checkReadTask(taskInfo, experienceTime);
			} else {
				removeCheckTask(taskInfo, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Share tasks complete without any time or page check.
	 */
	private void checkShareTask(TaskInfo taskInfo) {
		completeTask(taskInfo);
	}

	/**
	 * On API 23 and below, the real browser is tried first and then the target package name; with
	 * neither installed the task is removed.
	 */
	private void checkFollowTask(TaskInfo taskInfo, long experienceTime) {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				checkExperienceTask(taskInfo, experienceTime);
			} else {
				String browserPkg = taskInfo.getRealBrowser();
				if (AppUtils.isInstalled(getApplication(), browserPkg)) {
					checkBrowserTask(taskInfo, browserPkg, experienceTime);
				} else {
					browserPkg = taskInfo.getTaskContentBean()
							.getTarget_pkgname();
					if (AppUtils.isInstalled(getApplication(), browserPkg)) {
						checkBrowserTask(taskInfo, browserPkg, experienceTime);
					} else {
						removeCheckTask(taskInfo, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as checkFollowTask, except that an empty browser name goes straight to the target
	 * package.
	 */
	private void checkReadTask(TaskInfo taskInfo, long experienceTime) {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				checkExperienceTask(taskInfo, experienceTime);
			} else {
				String browserPkg = taskInfo.getRealBrowser();
				if (!TextUtils.isEmpty(browserPkg)
						&& AppUtils.isInstalled(getApplication(), browserPkg)) {
					checkBrowserTask(taskInfo, browserPkg, experienceTime);
				} else {
					browserPkg = taskInfo.getTaskContentBean()
							.getTarget_pkgname();
					if (AppUtils.isInstalled(getApplication(), browserPkg)) {
						checkBrowserTask(taskInfo, browserPkg, experienceTime);
					} else {
						removeCheckTask(taskInfo, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkShopTask(TaskInfo taskInfo, long experienceTime) {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				checkExperienceTask(taskInfo, experienceTime);
			} else {
				String browserPkg = taskInfo.getRealBrowser();
				if (AppUtils.isInstalled(getApplication(), browserPkg)) {
					checkBrowserTask(taskInfo, browserPkg, experienceTime);
				} else {
					browserPkg = taskInfo.getTaskContentBean()
							.getTarget_pkgname();
					if (AppUtils.isInstalled(getApplication(), browserPkg)) {
						checkBrowserTask(taskInfo, browserPkg, experienceTime);
					} else {
						removeCheckTask(taskInfo, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the target id, not the target package name, as the package to test.
	 */
	private void checkAppTask(TaskInfo taskInfo, long experienceTime) {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				checkExperienceTask(taskInfo, experienceTime);
			} else {
				String targetPkg = taskInfo.getTaskContentBean().getTarget_id();
				if (AppUtils.isInstalled(getApplication(), targetPkg)) {
					checkBrowserTask(taskInfo, targetPkg, experienceTime);
				} else {
					removeCheckTask(taskInfo, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the browser is not installed, this app's own package is used instead, so a web task is
	 * never removed at this step.
	 */
	private void checkWebTask(TaskInfo taskInfo, long experienceTime) {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				checkExperienceTask(taskInfo, experienceTime);
			} else {
				String browserPkg = taskInfo.getRealBrowser();
				if (AppUtils.isInstalled(getApplication(), browserPkg)) {
					checkBrowserTask(taskInfo, browserPkg, experienceTime);
				} else {
					String pkgName = getPackageName();
					checkBrowserTask(taskInfo, pkgName, experienceTime);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Callers reach this only on API 23 and below, where the named package must be in the
	 * foreground; otherwise only a zero experience time still completes the task.
	 */
	private void checkBrowserTask(TaskInfo taskInfo, String browserPkg,
			long experienceTime) {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				checkExperienceTask(taskInfo, experienceTime);
			} else {
				if (AppUtils.isForeground(getApplication(), browserPkg)) {
					checkExperienceTask(taskInfo, experienceTime);
				} else {
					if (experienceTime == 0) {
						completeTask(taskInfo);
					} else {
						DLog.d("TaskCheckService current page not task page! "
								+ browserPkg);
						removeCheckTask(taskInfo, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 体验时间大于0时检测是否在任务页面
	 */
	private void checkExperienceTask(TaskInfo taskInfo, long experienceTime) {
		// A zero or negative time completes the task without the page test.
		if (experienceTime > 0) {
			boolean isTaskPage = AppUtils.isTaskPage(taskInfo);
			if (isTaskPage) {
				completeTask(taskInfo);
			} else {
				removeCheckTask(taskInfo, false);
			}
		} else {
			completeTask(taskInfo);
		}
	}

	/**
	 * 发信号唤醒检测线程
	 */
	private static void notifyCheckThread() {
		try {
			// notify needs the monitor of checkThread held; a null checkThread throws here and the
			// exception is only printed.
			synchronized (checkThread) {
				Thread.State threadState = checkThread.getState();
				// notify is sent only if the thread is waiting; a thread not yet waiting sees the
				// queued task when it checks the queue under the same lock.
				if (Thread.State.WAITING.equals(threadState)) {
					DLog.d("TaskCheckService notify service thread");
					checkThread.notify();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 等待检测线程
	 */
	private void waitCheckThread() {
		try {
			if (checkThread != null) {
				// wait releases the monitor until notify or an interrupt; an interrupt returns to
				// the loop, which then tests whether this is still the check thread.
				synchronized (checkThread) {
					if (taskQueue == null || taskQueue.size() <= 0) {
						DLog.d("TaskCheckService service thread is waiting");
						checkThread.wait();
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 间隔检测
	 */
	private void sleepCheckInterval(long expierenceTime) {
		// Negative times count as 0; seconds become milliseconds, e.g. 15 gives 15000.
		if (expierenceTime < 0) {
			expierenceTime = 0;
		}
		try {
			if (checkThread != null) {
				DLog.d("TaskCheckService service thread is sleeping "
						+ expierenceTime + " second");
				Thread.sleep(expierenceTime * 1000);
			}
		} catch (InterruptedException e) {
			// An interrupt while sleeping drops every queued task and, if there were any, starts
			// checkAllTasks again inside this call; that call returns at once when this thread is
			// no longer the check thread.
			try {
				DLog.d("TaskCheckService interrupted check thread");
				if (taskQueue != null && taskQueue.size() > 0) {
					for (TaskInfo taskInfo : taskQueue) {
						DLog.d("TaskCheckService remove check task array");
						taskQueue.remove(taskInfo);
					}
					checkAllTasks();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 将检测任务从内存队列移除。
	 */
	private void removeCheckTask(TaskInfo taskInfo, boolean isCompleted) {

		// Matches by id and removes only the first match. For an uncompleted task each
		// non-matching entry before it also parks the thread if the live queue has become empty. A
		// null queue throws here and the calling methods catch it.
		for (TaskInfo t : taskQueue) {
			if (t == null) {
				continue;
			} else {
				String remoteTaskId = taskInfo.getId();
				String localTaskId = t.getId();

				if (!TextUtils.isEmpty(localTaskId)
						&& localTaskId.equals(remoteTaskId)) {
					DLog.d("TaskCheckService task:" + taskInfo.getName()
							+ " remove the task from check task array");
					taskQueue.remove(t);
					break;
				}

				if (isCompleted) {
					continue;
				}
				if (taskQueue == null || taskQueue.size() <= 0) {
					waitCheckThread();
				}
			}
		}
	}

	/**
	 * 完成任务
	 */
	private void completeTask(TaskInfo taskInfo) {
		try {
			// State is saved first, so a task is stored as COMPLETED even when the queue is empty
			// and no reward follows.
			taskInfo.setTaskState(TaskInfo.TaskState.COMPLETED);
			TaskStore.getInstance().saveTask(taskInfo);
			if (taskQueue != null && taskQueue.size() > 0) {
				for (TaskInfo t : taskQueue) {
					DLog.d("TaskCheckService check task id："
							+ t.getId());
				}
				removeCheckTask(taskInfo, true);
				giveRewards(taskInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Give the rewards according to the current branch.
	 */
	private void giveRewards(TaskInfo taskInfo) {
		try {
			TaskCompleteChecker completionChecker = new TaskCompleteChecker();
			// Nothing more happens unless TaskCompleteChecker agrees the task is complete.
			if (completionChecker.isCompleted(taskInfo)) {
				TaskBranch curTaskBranch = taskInfo.getCurTaskBranch();
				DLog.d("TaskCheckService complete task: "
						+ taskInfo.getTaskContentBean().getTitle());
				int rewards = curTaskBranch.getRewards_count();

				// During a holiday sale within market time the count doubles, e.g. 50 becomes 100;
				// the doubled number is only used for the zero test and the message, since
				// grantReward receives the task.
				if (taskInfo.isHolidaySale()
						&& curTaskBranch.isMarketTime(taskInfo)) {
					rewards = rewards * 2;
				}

				if (rewards > 0) {
					TaskStore.getInstance().grantReward(taskInfo);
				}
				DLog.d("TaskCheckService give rewards " + rewards + " "
						+ curTaskBranch.getRewards_name());
				TaskContentBean taskContentBean = taskInfo.getTaskContentBean();
				String title = taskContentBean.getTitle();

				// The text message goes to BaseAgent's current activity, while reward dialogs
				// below use taskActivity.
				if (TaskSettings.openRemindDialog) {
					String msg = TaskMessages.rewardMessage(title, rewards);
					TaskShowMsg notifyMsg = new TaskShowMsg();
					notifyMsg.showMsg(BaseAgent.currentActivity, msg);
				}
				// Show the reward dialog
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
					if ("share".equals(taskContentBean.getTasktype())) {
						DLog.d("TaskCheckService Build.VERSION.SDK_INT > 23 rewards");
						TaskShowMsg rewardsMsg = new TaskShowMsg();
						rewardsMsg.showReward(taskActivity,
								TaskAgent.rewardsCallBack, false);
						taskQueue.remove(taskInfo);
					}else if ("app".equals(taskContentBean.getTasktype())){
						taskQueue.remove(taskInfo);
						if(taskActivity == null){
							taskActivity = BaseAgent.currentActivity;
						}
					}
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (!AppUtils.isInstalled(taskActivity,
							taskContentBean.getTarget_pkgname())
							&& "share".equals(taskContentBean
									.getTasktype())) {
						taskQueue.remove(taskInfo);
						DLog.d("TaskCheckService Build.VERSION.SDK_INT >= 21 rewards");
						TaskShowMsg rewardsMsg = new TaskShowMsg();
						rewardsMsg.showReward(taskActivity,
								TaskAgent.rewardsCallBack, false);
					}
				} else {
					if ("share".equals(taskContentBean.getTasktype())
							&& !AppUtils.isInstalled(taskActivity,
									taskContentBean.getTarget_pkgname())) {
						taskQueue.remove(taskInfo);
						DLog.d("TaskCheckService TaskConstant.TaskType.SHARE rewards");
						TaskShowMsg rewardsMsg = new TaskShowMsg();
						rewardsMsg.showReward(taskActivity,
								TaskAgent.rewardsCallBack, false);
					}
				}
				
				// Parks the thread once the queue has been emptied.
				if (taskQueue == null || taskQueue.size() <= 0) {
					waitCheckThread();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DLog.d("destroy checkService!");
		if (checkThread != null) {
			// Clearing the static lets the next onCreate start a new thread; the old thread is
			// interrupted and, no longer the check thread, ends its passes.
			Thread oldThread = checkThread;
			checkThread = null;
			oldThread.interrupt();
		}
		if (taskActivity != null) {
			taskActivity = null;
		}
		// The queue is set to null, so the next entry point creates a new one.
		if (taskQueue != null) {
			taskQueue.clear();
			taskQueue = null;
		}
		if (taskActivity != null) {
			taskActivity = null;
		}
	}
}
