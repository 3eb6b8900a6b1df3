/*
 * Shows one full-screen self ad and reports what happens to it. onCreate reads view_type from the
 * intent: 2, 3 and 4 give the whole page to a model view, which then receives resume, save, back
 * and destroy, while any other value draws the layout here. That layout takes its ad from the
 * intent's icon_data or from DataAdapter's next interstitial, and the exit page may show with no
 * ad at all. Displayed, clicked, exit, no and dismissed reach listeners as broadcasts keyed by
 * unique_id, and show, click and close go to EventUtils when a data agent is present.
 */
package com.tellelor.sdk.adboost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fineboost.core.plugin.Constant;
import com.fineboost.utils.DLog;
import com.fineboost.utils.ImgLoader;
import com.tellelor.sdk.R;
import com.tellelor.sdk.adboost.model.DataAdapter;
import com.tellelor.sdk.adboost.model.SelfAdData;
import com.tellelor.sdk.adboost.model.SelfImageInfo;
import com.tellelor.sdk.adboost.modelview.BaseModelView;
import com.tellelor.sdk.adboost.modelview.DetailModelView;
import com.tellelor.sdk.adboost.modelview.MoreModelView;
import com.tellelor.sdk.adboost.modelview.OfferModelView;
import com.tellelor.sdk.adboost.utils.ActionUtils;
import com.tellelor.sdk.adboost.utils.EventUtils;

/**
 * Hosts the self ads that take the screen. view_type 1 is drawn here: the interstitial, the icon
 * template (icon_data) or the exit dialog (page "exit", with the ad when show_ad); it reports to
 * the receivers through "<pkg>.interstitial.<event>:<unique_id>" broadcasts. 2 offer wall, 3 task
 * detail and 4 more games are web views.
 */
public class AdActivity extends Activity implements View.OnClickListener {

    /**
     * Set only for view types 2, 3 and 4; whether it is null decides the lifecycle branches below.
     */
    private BaseModelView modelView;
    private String uniqueId;
    /**
     * AdType.ICON or AdType.INTERSTITIAL; it is passed on to ActionUtils and EventUtils.
     */
    private String adType;
    private String page;
    private boolean isExit;
    private SelfAdData adData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        uniqueId = intent.getStringExtra("unique_id");
        // A missing extra counts as 1, so the layout is drawn here; any value other than 2, 3 or 4
        // also ends up here.
        int viewType = intent.getIntExtra("view_type", 1);
        if (viewType == 2) {
            modelView = new OfferModelView();
        } else if (viewType == 3) {
            modelView = new DetailModelView();
        } else if (viewType == 4) {
            modelView = new MoreModelView();
        }
        if (modelView != null) {
            modelView.onCreate(this, savedInstanceState);
            return;
        }
        page = intent.getStringExtra("page");
        isExit = AdType.PAGE_EXIT.equals(page);
        if (intent.getBooleanExtra("icon_show", false)) {
            adType = AdType.ICON;
            adData = (SelfAdData) intent.getSerializableExtra("icon_data");
        } else {
            adType = AdType.INTERSTITIAL;
            // Outside the exit page an interstitial is always fetched. On the exit page one is
            // fetched only when show_ad is true, so the dialog may run without an ad.
            if (!isExit || intent.getBooleanExtra("show_ad", false)) {
                adData = DataAdapter.getNextSelfAdData(AdType.INTERSTITIAL);
            }
        }
        // Only the exit dialog may go on without an ad. An ordinary interstitial with nothing to
        // show reports error and closes before any layout is set.
        if (adData == null && !isExit) {
            send("error");
            finish();
            return;
        }
        setContentView(R.layout.tellelor_interstitial);
        if (adData != null) {
            // Copies icon into res before the ad is shown or clicked, as the other callers of
            // ActionUtils shown here also do.
            adData.res = adData.icon;
            // Prefers a random image of type "l", resolved against the current domain, and falls
            // back to the icon URL when there is none.
            SelfImageInfo image = adData.getRandomImageByType("l");
            ImgLoader.getInstance().loadImg(image != null ? Constant.getUrlResource(Constant.currentDomain, image.imgurl)
                    : adData.iconurl, (ImageView) findViewById(R.id.tellelor_adMedia));
            ((TextView) findViewById(R.id.tellelor_adTitle)).setText(adData.title);
            ((TextView) findViewById(R.id.tellelor_adDesc)).setText(adData.sdesc);
            findViewById(R.id.tellelor_adContent).setOnClickListener(this);
            findViewById(R.id.tellelor_adAction).setOnClickListener(this);
            event(EventUtils.SHOW);
        } else {
            findViewById(R.id.tellelor_adContent).setVisibility(View.GONE);
        }
        // The exit dialog hides close and answers only through no, exit or back; other pages hide
        // the exit controls and keep only close.
        if (isExit) {
            // Guards against a second exit dialog until this one is answered with "no".
            ExitAd.getInstance().hasShowExit = true;
            findViewById(R.id.tellelor_adClose).setVisibility(View.GONE);
            findViewById(R.id.tellelor_adNo).setOnClickListener(this);
            findViewById(R.id.tellelor_adExit).setOnClickListener(this);
        } else {
            findViewById(R.id.tellelor_exitTip).setVisibility(View.GONE);
            findViewById(R.id.tellelor_adNo).setVisibility(View.GONE);
            findViewById(R.id.tellelor_adExit).setVisibility(View.GONE);
            findViewById(R.id.tellelor_adClose).setOnClickListener(this);
        }
        send("displayed");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tellelor_adNo) {
            answerNo();
        } else if (id == R.id.tellelor_adExit) {
            send("exit.clicked");
            finish();
        } else if (id == R.id.tellelor_adClose) {
            // Close only finishes; the dismissed broadcast and the close event come from
            // onDestroy.
            finish();
        } else if (adData != null) {
            ActionUtils.gotoAction(this, adData, adType);
            send("clicked");
            event(EventUtils.CLICK);
        }
    }

    private void answerNo() {
        // Clears the flag set in onCreate so that a later exit dialog may show again.
        ExitAd.getInstance().hasShowExit = false;
        send("no.clicked");
        finish();
    }

    private void send(String event) {
        // Without unique_id nothing is sent. With it, "no.clicked" becomes
        // "<pkg>.interstitial.no.clicked:<id>".
        if (uniqueId != null) {
            sendBroadcast(new Intent(getPackageName() + ".interstitial." + event + ":" + uniqueId));
        }
    }

    private void event(String event) {
        // An event failure is only logged, so it never breaks the activity.
        try {
            if (SelfConstant.hasDataAgent) {
                EventUtils.event(adType, page, event, adData);
            }
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (modelView != null) {
            modelView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (modelView != null) {
            modelView.onSaveInstanceState(outState);
        }
    }

    /**
     * A model view answers whether the page may close; on the exit dialog back means "no".
     */
    @Override
    public void onBackPressed() {
        if (modelView != null) {
            if (modelView.onBackPressed()) {
                finish();
            }
        } else if (isExit) {
            answerNo();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (modelView != null) {
            modelView.onDestroy();
        } else if (adData != null || isExit) {
            send("dismissed");
            event(EventUtils.CLOSE);
        }
        super.onDestroy();
    }
}
