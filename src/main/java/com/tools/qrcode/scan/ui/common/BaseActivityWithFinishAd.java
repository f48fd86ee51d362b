/*
 * Subclasses show an ad through showFinishAd after every finish(); finishWithoutAd calls
 * BaseActivity's finish and skips the ad.
 */
package com.tools.qrcode.scan.ui.common;

public abstract class BaseActivityWithFinishAd extends BaseActivity {
    /**
     * 结束ACTIVITY时, 使用 showFinishAd() 方法显示广告
     */
    @Override
    public void finish() {
        super.finish();
        showFinishAd();
    }

    public abstract void showFinishAd();

    public void finishWithoutAd() {
        super.finish();
    }
}
