/*
 * Sets up two billing helper singletons, one for Google Play purchases and one for verifying them,
 * and reports purchase results to the game through AppActivity.purchaseItemComplete. initIap must
 * run before buyItem or buySubs, because it builds both helpers and registers every listener. The
 * SKU currently being bought is kept in _currentPaurchseSKU, and the consume and failure callbacks
 * later compare against it. Goods are granted either after verification or straight from the
 * purchase callback. When a purchase fails because the item is already owned, the owned purchase
 * is found and consumed, and a later consume success reports the SKU to the game.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.List;
import java.util.Random;

/**
 * All state is static, so the app holds one set of billing helpers and one purchase in flight.
 */
public class CustomIapHelper {
    static Activity _activity;
    /**
     * Set once in initIap to a randomly chosen entry of AppActivity.getInAppSKUS().
     */
    public static String sku;
    /**
     * Only hasBuyInApp refreshes this cache. onConsumeSuccess looks up tokens in it, so a consumed
     * purchase that was never loaded here is never reported.
     */
    public static List<Purchase> inappPurchaseList;
    public static boolean mAutoRenewEnabled = true;
    /**
     * When true, completed and pending purchases are passed to verifyPurchaseUtil and goods wait
     * for onVerifyFinish. When false, only completed purchases in PURCHASED state are granted, and
     * pending ones are not acted on.
     */
    public static boolean mAutoVerifyAble = true; // 是否自动验证订单信息
    /**
     * Starts as "" rather than null so that the equals calls in the consume path cannot throw
     * before the first purchase.
     */
    public static String _currentPaurchseSKU="";
    /**
     * The shown code only ever passes the literal 0 as a result. invokeGame forwards whatever type
     * the caller gives it.
     */
    public static final int Result_Success=0;
    public static final int Result_Failure=1;
    public static final int Result_Cancel=2;


    /**
     * Both helpers are assigned only in initIap, so buyItem or buySubs called earlier would
     * dereference null.
     */
    public static GoogleBillingUtil googleBillingUtil;
    public static VerifyPurchaseUtil verifyPurchaseUtil;
    public static List<Purchase> _purchases;
    /**
     * Must be called with a live Activity before any purchase call, and each call rebuilds both
     * helpers with fresh listeners.
     */
    public static void initIap(Activity pactivity)
    {
        // Stored first because both build calls and grantPurchase use this Activity.
        _activity=pactivity;

        Random ran = new Random();
        // Picks a uniform index, so three SKUs give nextInt(3) in 0..2. An empty SKU array would
        // make nextInt throw IllegalArgumentException.
        int i = ran.nextInt(AppActivity.getInAppSKUS().length);

        sku = AppActivity.getInAppSKUS()[i];
        //订单信息验证工具类
        verifyPurchaseUtil = VerifyPurchaseUtil.getInstance().
                setMaxVerifyTime(15).//设置验证超时重连的时间为15秒
                setOnVerifyPurchaseListener(new VerifyPurchaseUtil.OnVerifyPurchaseListener() {
                    //订单信息验证回调接口
                    @Override
                    public void onVerifyFinish(GooglePurchase googlePurchase) {
                        //订单信息验证完成回调,参数:账户购买订单信息
                        if (googlePurchase.getPurchaseState() != -1){

                            // State 0 grants goods, state 2 only records the SKU and logs, and
                            // state -1 is skipped by the outer check.
                            if (googlePurchase.getPurchaseState() == 0) {
                                _currentPaurchseSKU=googlePurchase.getProductId();
                                //此处可以给用户发放购买的商品
                                Log.i(AppActivity.TAG, "onVerifyFinish 订单号: " + googlePurchase.getOrderId());
                                // Goods are delivered through grantPurchase, which posts to the UI
                                // thread.
                                grantPurchase(googlePurchase.getProductId());
                            }else if (googlePurchase.getPurchaseState() == 2){

                                _currentPaurchseSKU=googlePurchase.getProductId();
                                //此处可以给用户发放购买的商品
                                Log.i(AppActivity.TAG, "onVerifyFinish 订单号: " + googlePurchase.getOrderId());

                            }
                        }

                    }

                    @Override
                    public void onVerifyError(int responseCode, GooglePurchase googlePurchase) {
                        //订单信息验证失败回调,参数:应答码,需要验证的账户订单信息
                    }
                }).build(_activity);

        // The same SKU array from AppActivity is passed as both the in-app list and the
        // subscription list.
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setDebugAble(true)//设置是否打印调试信息
                .setInAppSKUS(AppActivity.getInAppSKUS())// 这里是商品内购的所有商品Id
                .setSubsSKUS(AppActivity.getInAppSKUS()) // 这里是订阅的所有商品Id
                .setAutoConsumeAsync(mAutoRenewEnabled)  //设置是否自动消耗消耗型商品
                .setOnStartSetupFinishedListener(new GoogleBillingUtil.OnStartSetupFinishedListener() {
                    //初始化完成回调
                    @Override
                    public void onSetupSuccess() {
                        //初始化成功
                        Log.i(AppActivity.TAG, "onSetupSuccess");
                    }

                    @Override
                    public void onSetupFail(int responseCode) {
                        // 初始化失败
                        Log.i(AppActivity.TAG, "onSetupFail responseCode: " + responseCode);
                    }

                    @Override
                    public void onSetupError() {
                        // 初始化出错
                        Log.i(AppActivity.TAG, "onSetupError");
                    }
                })
                .setOnQueryFinishedListener(new GoogleBillingUtil.OnQueryFinishedListener() {
                    //商品详情查询回调
                    @Override
                    public void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList) {
                        //查询商品详情成功,参数:商品类型,商品详情
                        Log.i(AppActivity.TAG, "onQuerySuccess skuType =  " + skuType);
                        // A successful query may still deliver a null list, so it is checked
                        // before iterating.
                        if (skuDetailsList != null) {
                            for (SkuDetails details : skuDetailsList) {
                                Log.i(AppActivity.TAG, "onQuerySuccess details: sku= " + details.getSku()
                                        + "; type= " + details.getType() + "; price= " + details.getPrice());
                            }
                        }
                    }

                    @Override
                    public void onQueryFail(int responseCode, String skuType, List<SkuDetails> skuDetailsList) {
                        //查询商品详情失败,参数:应答码,商品类型,商品信息
                        Log.i(AppActivity.TAG, "onQueryFail skuType= " + skuType + "; responseCode= " + responseCode);
                    }

                    @Override
                    public void onQueryError() {
                        //查询商品详情出错
                        Log.i(AppActivity.TAG, "onQueryError");
                    }
                })
                .setOnQueryUnConsumeOrderListener(new GoogleBillingUtil.OnQueryUnConsumeOrderListener() {
                    //未消耗订单查询回调
                    @Override
                    public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> googlePurchaseList) {
                        // Unconsumed orders found here are consumed without granting goods. Each
                        // consume then reaches onConsumeSuccess, which reports only if the token
                        // matches the cached list and the current SKU.
                        Log.i(AppActivity.TAG, "onQueryUnConsumeSuccess responseCode: " + responseCode);
                        if (googlePurchaseList == null || googlePurchaseList.isEmpty()) {
                            Log.i(AppActivity.TAG, "未查询到相关商品");
                            return;
                        }
                        // Gathers the product ids so that one log line lists them all after the
                        // loop.
                        StringBuffer pIds = new StringBuffer();
                        for (GooglePurchase purchase : googlePurchaseList) {
                            pIds.append(purchase.getProductId() + "\n");
                            //消耗该商品
                            googleBillingUtil.consumeAsync(purchase.getPurchaseToken());
                        }
                        Log.i(AppActivity.TAG, "未消耗的产品数量：" + googlePurchaseList.size() + "\n"
                                + pIds.toString());
                    }

                    @Override
                    public void onQueryUnConsumeFail(int responseCode, String msg) {
                        //未消耗订单查询失败
                        Log.i(AppActivity.TAG, "onQueryUnConsumeFail responseCode: " + responseCode + "; msg: " + msg);
                    }
                })
                .setOnPurchaseFinishedListener(new GoogleBillingUtil.OnPurchaseFinishedListener() {
                                                   //购买完成回调
                                                   @Override
                                                   public void onPurchaseCompleted(int responseCode, Purchase purchase) {
                                                       //responseCode, 购买请求的应答码
                                                       //purchase, 购买的属性，包括订单号、token等
                                                       _currentPaurchseSKU=purchase.getSku();

                                                       // The verify route defers granting to
                                                       // onVerifyFinish. The direct route grants
                                                       // immediately, but only for purchases in PURCHASED
                                                       // state.
                                                       if (mAutoVerifyAble) {
                                                           //订单信息验证
                                                           verifyPurchaseUtil.verifyPurchase(responseCode, purchase);
                                                       } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                           grantPurchase(purchase.getSku());
                                                       }


                                                   }

                                                   //商品购买未完成
                                                   @Override
                                                   public void onPurchasePending(int responseCode, Purchase purchase) {
                                                       //responseCode, 购买请求的应答码
                                                       //purchase, 购买的属性，包括订单号、token等
                                                       if (mAutoVerifyAble) {
                                                           //订单信息验证
                                                           verifyPurchaseUtil.verifyPurchase(responseCode, purchase);
                                                       }
                                                   }

                                                   //商品购买失败
                                                   @Override
                                                   public void onPurchaseFailed(int responseCode) {
                                                       //应答码7：已经拥有该商品，需要先将其消耗
                                                        if (responseCode == 7) {
                                                            // The lookup and the consume run on the game's GL
                                                            // thread rather than inside the billing callback.
                                                            AppActivity._activity.runOnGLThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Example: buyItem("x") sets the current SKU to "x"
                                                                    // and fails with code 7, so hasBuyInApp("x") returns
                                                                    // the owned purchase and consumeAsync runs.
                                                                    // onConsumeSuccess then finds that token in the list
                                                                    // just refreshed, sees "x" equals the current SKU,
                                                                    // and reports result 0 for "x".
                                                                    Purchase purchase = hasBuyInApp(_currentPaurchseSKU); //已存在的消耗型商品
                                                                    // hasBuyInApp returns null when nothing matching is
                                                                    // owned, and in that case nothing is consumed or
                                                                    // reported.
                                                                    if (purchase != null) {
                                                                        //把存在的消耗型商品进行消耗
                                                                        googleBillingUtil.consumeAsync(purchase.getPurchaseToken());
                                                                    }
                                                                }
                                                            });
                                                        }

                                                   }

                                                   //取消购买
                                                   @Override
                                                   public void onPurchaseCanceled() {

                                                   }

                                                   //购买出错
                                                   @Override
                                                   public void onPurchaseError(String msg) {

                                                   }
                                               }
                ).setOnConsumeFinishedListener(new GoogleBillingUtil.OnConsumeFinishedListener() {
                    //购买的商品消耗成功回调
                    @Override
                    public void onConsumeSuccess(String purchaseToken) {
                        //单个商品消耗成功,参数:消耗的商品的purchaseToken, 使用purchaseToken
                        //匹配消耗商品
                        Log.i(AppActivity.TAG, "onConsumeSuccess purchaseToken: " + purchaseToken);
                        // Reporting relies on inappPurchaseList having been loaded earlier by
                        // hasBuyInApp. If it is null or empty, a consume success is only logged.
                        if (inappPurchaseList != null && inappPurchaseList.size() > 0) {
                            for (Purchase purchase : inappPurchaseList) {
                                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                                    // This local variable shadows the static field sku inside the
                                    // loop.
                                    String sku = purchase.getSku();
                                    // A token match alone is not enough. Only the SKU the game is
                                    // currently buying is reported, so stale orders consumed at
                                    // startup stay silent unless their SKU matches.
                                    if (_currentPaurchseSKU.equals(sku)) {
                                        AppActivity._activity.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Reads _currentPaurchseSKU when the Runnable runs,
                                                // not when it was posted, so the value used is
                                                // whatever the field holds at that moment.
                                                AppActivity.purchaseItemComplete(0, _currentPaurchseSKU);
                                            }
                                        });

                                    }
                                }

                            }
                        }
                    }


                    //商品消耗失败
                    @Override
                    public void onConsumeFail(int responseCode, String purchaseToken) {
                        //单个商品消耗失败,参数:应答码,消耗的商品的purchaseToken
                        Log.i(AppActivity.TAG, "onConsumeFail purchaseToken: " + purchaseToken + "; responseCode= " + responseCode);
                    }

                    @Override
                    public void onRepeatConsume(String purchaseToken) {
                        //该商品已消耗
                        Log.i(AppActivity.TAG, "onRepeatConsume purchaseToken: " + purchaseToken + ";");
                    }
                })
                .setOnQueryHistoryQurchaseListener(new GoogleBillingUtil.OnQueryHistoryQurchaseListener() {
                    // Only logs the history response and never updates the shared purchase state.
                    @Override
                    public void onPurchaseHistoryResponse(String type, int responseCode, List<Purchase> purchaseList) {
                        //购买历史记录返回
                        Log.i(AppActivity.TAG, "onPurchaseHistoryResponse skuType: " + type + "; responseCode= "
                                + responseCode + "; purchasesList" + ((purchaseList == null || purchaseList.isEmpty()) ? " is empty!" : purchaseList.size()));
                    }
                })
                .build(_activity);


    }

    /**
     * The parameter is final so the anonymous Runnable can capture it. The result is always
     * reported as 0.
     */
    private static void grantPurchase(final String purchasedSku) {
        // Posts to the Activity's UI thread, whereas the consume path posts to the GL thread.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.purchaseItemComplete(0, purchasedSku);
            }
        });
    }

    /**
     * Replaces the shared cache with a fresh query and returns the first purchase whose SKU equals
     * the argument, or null.
     */
    private static Purchase hasBuyInApp(String sku) {
        inappPurchaseList = googleBillingUtil.queryPurchasesInApp();
        if (inappPurchaseList != null && inappPurchaseList.size() > 0) {
            for (Purchase purchase : inappPurchaseList) {
                // Calls equals on the argument, so a null SKU would throw here rather than
                // returning null.
                if (sku.equals(purchase.getSku())) {
                    return purchase;
                }
            }
        }
        return null;
    }
    /**
     * Forwards type and msg to the game synchronously on the calling thread and returns a fixed
     * tag string.
     */
    public static String invokeGame(int type,String msg)
    {
        Log.d("PLATFORM","invokeGame =    type"+type+"   ,msg="+msg);

        AppActivity.purchaseItemComplete(type, msg);
        return "MetaPlatform";
    }

    public static void buyItem(String sku)
    {
        // Recorded before the purchase starts so that failure and consume callbacks can match
        // against it.
        _currentPaurchseSKU=sku;
        googleBillingUtil.purchaseInApp(_activity, sku);
    }

    /**
     * Unlike buyItem, this leaves _currentPaurchseSKU unchanged until onPurchaseCompleted sets it
     * from the returned purchase.
     */
    public static void buySubs(String sku)
    {

        googleBillingUtil.purchaseSubs(_activity, sku);
    }
}
