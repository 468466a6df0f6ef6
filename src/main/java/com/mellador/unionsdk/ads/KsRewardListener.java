/*
 * Forwards Kuaishou reward video events to the adLoader of the KsRewardRequest it is built with,
 * using that request's position id and name, and updates the global status through
 * Utils.setStatus.
 */
package com.mellador.unionsdk.ads;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.mellador.unionsdk.utils.AdStatus;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.stat.StatEvent;

class KsRewardListener implements KsRewardVideoAd.RewardAdInteractionListener {
  final KsRewardRequest request;

  KsRewardListener(KsRewardRequest request) {
    this.request = request;
  }

  @Override
  public void onAdClicked() {
    request.adLoader.notifyAdClicked(AdType.rewardVideo, "ks_ad_click",
        request.posName);
    request.adLoader.onAdClick(request.posId, AdType.rewardVideo);
  }

  @Override
  public void onPageDismiss() {
    Utils.setStatus(AdStatus.CLOSED);
    request.adLoader.notifyAdClosed(AdType.rewardVideo, request.posId,
        request.posName);
  }

  @Override
  public void onVideoPlayError(int what, int extra) {
    // The player's what value becomes the error code and extra becomes the message, then failure
    // is reported.
    request.adLoader.onAdError(what, extra + "==", request.posName);
    request.adLoader.notifyAdFailed(AdType.rewardVideo, request.posId,
        request.posName);
  }

  @Override
  public void onVideoPlayStart() {
    // Playback start counts as the ad being shown: shown, exposed and show notifications go out,
    // then the status becomes SHOWN.
    request.adLoader.notifyAdShown(AdType.rewardVideo, request.posName,
        request.adLoader.currentPosId);
    request.adLoader.onAdExposed(request.posId, AdType.rewardVideo);
    request.adLoader.notifyAdShow(AdType.rewardVideo, request.posId, request.posName);
    Utils.setStatus(AdStatus.SHOWN);
  }

  @Override
  public void onRewardVerify() {
    new StatEvent("ks_ad_reward_done").addParam("ID", request.posName).addTimestamp()
        .report();
    Utils.setStatus(AdStatus.REWARDED);
  }

  /**
   * Playback end, step verification and skip-to-end have no effect here.
   */
  @Override
  public void onVideoPlayEnd() {

  }

  @Override
  public void onRewardStepVerify(int taskType, int currentTaskStatus) {

  }

  @Override
  public void onVideoSkipToEnd(long playDuration) {

  }



}
