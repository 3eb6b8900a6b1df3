/*
 * Shows a modal dialog for one task and reports which of its two buttons was tapped. The
 * four-argument constructor stores the task and the listener. onCreate inflates the layout and
 * calls initView, which fills the title, icon, rule and confirm label from the task's content and
 * current branch. The other constructors leave the task and listener null, so the dialog keeps the
 * layout's own text and taps do nothing. A touch outside the dialog does not cancel it.
 */
package com.sellevio.utils.task.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.ImgLoader;
import com.tellelor.sdk.R;

import lib.core.TaskBranch;
import lib.core.TaskContentBean;
import lib.core.TaskInfo;

public class TaskDialog extends Dialog implements View.OnClickListener{

    private TextView confirm, taskTitle, taskRule;
    private OvalCornerImageView taskIcon;
    private ImageView taskClose;
    /**
     * Null unless the four-argument constructor was used; initView then skips all filling.
     */
    private TaskInfo task;
    /**
     * Called from onClick; when it is null, both buttons do nothing.
     */
    private TaskDialogListener dialogListener;

    public TaskDialog(Context context) {
        super(context);
    }

    public TaskDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TaskDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public TaskDialog(Context context, int theme, TaskInfo task, TaskDialogListener listener) {
        super(context, theme);
        this.task = task;
        this.dialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellevio_view_task_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Each level is checked for null in turn. Without content nothing is set. Without a current
     * branch only the title is set, and the icon, rule and reward label stay as the layout defines
     * them.
     */
    private void initView() {
        try {
            confirm = (TextView) findViewById(R.id.sellevio_task_dialog_confirm);
            taskTitle = (TextView) findViewById(R.id.sellevio_task_dialog_title);
            taskRule = (TextView) findViewById(R.id.sellevio_task_dialog_rule);
            taskIcon = (OvalCornerImageView) findViewById(R.id.sellevio_task_dialog_icon);
            taskClose = (ImageView) findViewById(R.id.sellevio_task_dialog_close);

            confirm.setOnClickListener(this);
            taskClose.setOnClickListener(this);

            if(task != null) {
                TaskContentBean content = task.getTaskContentBean();
                if(content != null) {
                    taskTitle.setText(content.getTitle());
                    TaskBranch branch = task.getCurTaskBranch();
                    if(branch != null) {
                        String iconUrl = Constant.getUrlResource("cdn.example", content.getIcon());
                        ImgLoader.getInstance().loadImg(iconUrl, taskIcon);
                        taskRule.setText(branch.getRule());

                        int rewardCount = branch.getRewards_count();
                        String rewardName = branch.getRewards_name();
                        // With no positive count the label is just the reward name, with no number
                        // and no holiday doubling.
                        if(rewardCount <= 0){
                            confirm.setText(branch.getRewards_name());
                        } else {
                            // During a holiday sale inside the branch's market time the count is
                            // doubled. For example, 5 coins becomes " Free to Get 10 coins".
                            if(task.isHolidaySale() && branch.isMarketTime(task)){
                                rewardCount = rewardCount*2;
                            }

                            confirm.setText(" Free to Get " +rewardCount+ " "+rewardName);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure here, such as a view whose type does not match its cast, is only
            // printed, so the dialog can show partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if(v.getId() == R.id.sellevio_task_dialog_confirm) {
                if(dialogListener != null) { dialogListener.onClick(this, true); }
            } else if(v.getId() == R.id.sellevio_task_dialog_close) {
                if(dialogListener != null) { dialogListener.onClick(this, false); }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface TaskDialogListener {
        /**
         * isClickConfirm is true for the confirm button and false for the close icon.
         */
        void onClick(Dialog dialog, boolean isClickConfirm);
    }
}
