package com.vellaria.ad.manager;

/**
 * Told when the user earned the reward of a rewarded ad.
 */
public interface RewardListener {
    /**
     * Carries no amount or type, only that the reward was earned.
     */
    void onRewarded();
}
