// Stand-in for the Facebook Audience Network SDK: initialisation, reported on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult initResult);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        buildInitSettings(context).initialize();
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder(context);
    }

    public static class InitSettingsBuilder {
        private final Context context;
        private InitListener initListener;

        InitSettingsBuilder(Context context) {
            this.context = context;
        }

        public InitSettingsBuilder withInitListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public void initialize() {
            // Success here rests only on a non-null context; the Audience Network SDK sets itself
            // up before it reports.
            final boolean success = context != null;
            final InitListener listener = initListener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initialized |= success;
                    if (listener != null) {
                        listener.onInitialized(new InitResult() {
                            public boolean isSuccess() {
                                return success;
                            }

                            public String getMessage() {
                                return success ? "Initialized" : "Context is null";
                            }
                        });
                    }
                }
            });
        }
    }
}
