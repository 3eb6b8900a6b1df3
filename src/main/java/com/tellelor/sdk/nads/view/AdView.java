/*
 * A RelativeLayout that shows whichever banner adapter is currently ready and refreshes it on a
 * timer. Attaching or becoming visible creates a Handler that runs checkBanner at once. While no
 * banner is ready, checkBanner requests loads and retries every 5 s; once one is ready, it repeats
 * every refreshInterval. A ready banner's view replaces the current child on BaseAgent.HANDLER, is
 * sized by applyLayoutParams and is reported as shown, and then the next banner is requested.
 * Detaching or turning invisible removes the pending task and drops the handler, which ends the
 * loop.
 */
package com.tellelor.sdk.nads.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fineboost.core.plugin.BaseAgent;
import com.fineboost.utils.DLog;
import com.fineboost.utils.ViewUtils;
import com.tellelor.sdk.ads.common.AdSize;
import com.tellelor.sdk.ads.common.AdType;
import com.tellelor.sdk.ads.model.AdBase;
import com.tellelor.sdk.nads.AdManager;
import com.tellelor.sdk.nads.ad.BannerAdAdapter;
import com.tellelor.sdk.nads.model.AdsData;
import com.tellelor.sdk.nads.service.AdCacheManager;
import com.tellelor.sdk.nads.service.AdConfigService;
import com.tellelor.sdk.nads.service.AdCtrlManager;

import java.util.ArrayList;

public class AdView extends RelativeLayout {

    /**
     * Delay in milliseconds between checks once a banner is ready.
     */
    private int refreshInterval = 60000;

    /**
     * checkBanner always reposts this task, so a single post keeps the loop alive until
     * removeCallbacks.
     */
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {

            checkBanner();
        }
    };
    private BannerAdAdapter bannerAdapter;
    private Handler handler;

    /**
     * Must run while handler is set, between startRefresh and stopRefresh, because every path ends
     * by posting to it.
     */
    public void checkBanner(){

        if (!hasBanner()){
            removeAllViews();
            loadAds();
            handler.postDelayed(refreshTask, 5000);
            return;
        }

        try {

            bannerAdapter = (BannerAdAdapter) AdCtrlManager.getInstance()
                    .getAdAdapter("banner", "");
            if (bannerAdapter != null && bannerAdapter.isReady()) {
                final View banner = bannerAdapter.getBannerView();
                // When the view is null, the next banner is requested and the full interval is
                // awaited, with no show reported.
                if (banner == null) {
                    if(DLog.isDebug())
                        DLog.d("NGAds_banner view is null");
                    cacheNextBanner();
                    handler.postDelayed(refreshTask, refreshInterval);
                    return;
                }

                // The view is swapped only when it changed, so the same banner is not removed and
                // re-added on every refresh.
                if (getChildCount() == 0
                        || getChildAt(0) != banner) {
                    bannerView = banner;

                    BaseAgent.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            removeAllViews();
                            try{
                                addView(bannerView);
                                applyLayoutParams(bannerView);
                            } catch (Exception e){
                                DLog.e(e);
                            }
                        }
                    });
                }
                //视为展示
                bannerAdapter.adsListener.onAdShow(bannerAdapter.getAdData());
            }

            if(DLog.isDebug())
                DLog.d("NGAds_checkBanner_start cache ad");
            cacheNextBanner();
        } catch (Exception e) {
            DLog.e("AdView loadNextAd e", e);
        }
        // This call is outside the try, so the refresh loop keeps going even after an exception.
        handler.postDelayed(refreshTask, refreshInterval);

    }

    //等于设定的宽高
    final void applyLayoutParams(View bannerView) {
        // With banner_style 0 the banner is a fixed 320x50 dp; for example, density 2.0 gives
        // 640x100 px. Otherwise it takes the full width, with a height of 90, 60 or 50 dp chosen
        // by AdSize.adSize.
        RelativeLayout.LayoutParams lp;
        if (AdConfigService.banner_style == 0) {
            int width = (int) (AdSize.density * 320.0F);
            int height = (int) (AdSize.density * 50.0F);
            lp = new RelativeLayout.LayoutParams(width, height);
        }else{
            switch (AdSize.adSize) {

                case ADSIZE_UNIT_728:
                    lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int)(AdSize.density * 90.0F));
                    break;

                case ADSIZE_UNIT_468:
                    lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int)(AdSize.density * 60.0F));
                    break;

                default:
                    lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int)(AdSize.density * 50.0F));
                    break;
            }
        }

        bannerView.setLayoutParams(lp);
    }

    /**
     * A cache request is made only when banner configs exist but chooseAds puts none into loading.
     */
    private void loadAds(){
        ArrayList<AdsData> adsDatas = AdConfigService.getInstance().allAdDatas.get(AdType.TYPE_BANNER_HASH);
        ArrayList<AdBase> cached = new ArrayList<>(4);
        ArrayList<AdBase> loading = new ArrayList<>(4);
        ArrayList<AdBase> rest = new ArrayList<>(4);
        // chooseAds sorts the configs into the given lists, and only loading is consulted
        // afterwards.
        AdCacheManager.getInstance().chooseAds("banner", adsDatas, loading, cached, rest);
        if(adsDatas !=null && adsDatas.size() > 0 && loading.isEmpty()){
            cacheNextBanner();
        }

    }

    public void cacheNextBanner() {
        AdManager.getInstance().resetFail("banner");
        AdManager.getInstance().cache("banner", "banner");
    }

    public boolean hasBanner(){
        // As a side effect, the looked-up adapter is stored in bannerAdapter, which getBanner then
        // returns.
        bannerAdapter = (BannerAdAdapter) AdCtrlManager.getInstance()
                .getAdAdapter("banner", "");
        if(bannerAdapter != null && bannerAdapter.isReady()){
            return true;
        }else{
            return false;
        }
    }

    View bannerView;
    private int bannerHeight;
    private int bannerGravity;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Children are placed at the bottom, centred horizontally.
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        if(AdConfigService.banner_style !=0) {
            // With banner_style other than 0, the height is taken from an unconstrained
            // self-measure. If that gives 0 or less, or the style is 0, it falls back to 50 dp.
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measure(unspecified, unspecified);
            bannerHeight = getMeasuredHeight();
        }
        if(bannerHeight <= 0){
            bannerHeight = (int) (AdSize.density * 50.0F);
        }
    }

    /**
     * @param bannerGravity the bannerGravity to set
     */
    public void setBannerGravity(int bannerGravity) {
        this.bannerGravity = bannerGravity;
    }

    /**
     * @return the bannerHeight
     */
    public int getBannerHeight() {
        return bannerHeight;
    }

    /**
     * 用于广告在距离不屏幕时的缩放.
     *
     * @param tagertWidth       目标宽
     * @param tagertHeight      目标高
     */
    public void reSize(int tagertWidth, int tagertHeight) {

        // The layout params must hold explicit positive pixel sizes, since both are divided and
        // compared as numbers.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        int viewHeight = layoutParams.height;
        int viewWidth = layoutParams.width;

        // The scale follows the side that limits the fit. For a 640x100 view with a 320x100
        // target, the ratio 6.4 is not below 3.2, so scale = 320/640 = 0.5 and dx = 160, dy = 0.
        float scale = (viewWidth * 1.0f / viewHeight) < (tagertWidth * 1.0f / tagertHeight) ? tagertHeight
                * 1.0f / viewHeight
                : tagertWidth * 1.0f / viewWidth;
        float dx = (viewWidth - tagertWidth) / 2.0f;

        float dy = (viewHeight - tagertHeight) / 2.0f;

        ViewUtils.setTranslationX(this, -dx);

        ViewUtils.setTranslationY(this, -dy);

        ViewUtils.setScaleX(this, scale);

        ViewUtils.setScaleY(this, scale);
        ViewUtils.setRotation(this, 0);

    }

    public BannerAdAdapter getBanner(){
        return bannerAdapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRefresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRefresh();

    }
    /**
     * VISIBLE starts the loop and INVISIBLE stops it; other values such as GONE leave it as it is.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            startRefresh();
        } else if (visibility == View.INVISIBLE) {
            stopRefresh();
        }
    }
    private void stopRefresh() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
            // Clearing the handler lets the next startRefresh create a new one and restart the
            // loop.
            handler = null;
        }
    }

    private void startRefresh() {
        // The null check keeps repeated attach or visible events from starting a second loop.
        if (handler == null) {
            handler = new Handler();
            handler.post(refreshTask);
        }
    }
}
