/*
 * Shows a task dialog with a logo, title, rules, description and gold amount, set up through the
 * nested Builder. The Builder collects the values and listeners. build() makes a dialog with the
 * default theme and calls create(), so onCreate inflates the layout and initUI looks up the views.
 * It then writes the values and listeners into those views. The order matters, because the view
 * fields are null until create() has run. A dialog made directly through one of the constructors
 * shows only the layout's own contents.
 */
package com.sellevio.utils.task.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.annotation.NonNull;
import android.annotation.Nullable;
import android.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fineboost.utils.ImgLoader;
import com.tellelor.sdk.R;

public class TaskDialog1 extends Dialog {
    /**
     * Every view field below is null until onCreate has run initUI.
     */
    private ImageView img_close;
    private ImageView img_logo;
    private TextView tv_title;
    private TextView tv_rules;
    private TextView tv_describe;
    private TextView tv_goldNum;
    private LinearLayout ll_confirm;

    public TaskDialog1(@NonNull Context context) {
        super(context);
    }

    public TaskDialog1(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public TaskDialog1(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields are looked up from this layout in initUI.
        setContentView(R.layout.yifans_dialog_task_01);

        initUI();

    }

    /**
     * Each id must exist in the layout with a matching view type, or the cast or a later use
     * fails.
     */
    private void initUI() {
        img_close = (ImageView) findViewById(R.id.sellevio_task_img_task_dialog_close);
        img_logo = (ImageView) findViewById(R.id.sellevio_task_img_task_dialog_logo);

        tv_title = (TextView) findViewById(R.id.sellevio_task_tv_task_dialog_title);
        tv_rules = (TextView) findViewById(R.id.sellevio_task_tv_task_dialog_rules);
        tv_describe = (TextView) findViewById(R.id.sellevio_task_tv_task_dialog_describe);
        tv_goldNum = (TextView) findViewById(R.id.sellevio_task_tv_task_dialog_grold_num);

        ll_confirm = (LinearLayout) findViewById(R.id.sellevio_task_ll_task_dialog_confirm);

    }


    /**
     * Fields that are never set stay null, or 0 for goldNum. build() writes them into the views as
     * they are.
     */
    public static class Builder {

        Context context;

        View.OnClickListener closeListener;
        String logoUrl;
        String title;
        String rules;
        String describe;
        /**
         * Shown as plain digits; an unset amount shows as "0".
         */
        int goldNum;

        View.OnClickListener confirmListener;

        /**
         * The context is used only in build(), to construct the dialog.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each setter stores one value and returns the same Builder, so calls can be chained in
         * any order before build().
         */
        public Builder logoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder rules(String rules) {
            this.rules = rules;
            return this;
        }

        public Builder describe(String describe) {
            this.describe = describe;
            return this;
        }

        public Builder goldNum(int goldNum) {
            this.goldNum = goldNum;
            return this;
        }

        public Builder setCloseListener(View.OnClickListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * Creates the dialog with the default theme; create() runs onCreate so that the values
         * can be pushed into the view fields here.
         */
        public TaskDialog1 build() {
            TaskDialog1 dialog = new TaskDialog1(context);
            dialog.create();

            if (closeListener == null) {
                dialog.img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }


            dialog.img_close.setOnClickListener(closeListener);
            // The confirm listener is attached to the whole confirm row, so a tap anywhere in that
            // layout triggers it.
            dialog.ll_confirm.setOnClickListener(confirmListener);

            // An unset string is null, which a TextView shows as empty text.
            dialog.tv_title.setText(title);
            dialog.tv_rules.setText(rules);
            dialog.tv_describe.setText(describe);
            // For example, goldNum 50 becomes the text "50".
            dialog.tv_goldNum.setText(String.valueOf(goldNum));

            // The logo is loaded through the shared ImgLoader into the logo view.
            ImgLoader.getInstance().loadImg(logoUrl, dialog.img_logo);

            // The dialog is created but not shown; the caller must call show().
            return dialog;
        }
    }

}
