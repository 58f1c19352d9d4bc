// Stand-in for the house-ad SDK's player activity of the API sources other than 28: the same
// plain player as PlayAdsVideoAct.
package com.self.api.act;

public class VideoAct extends PlayAdsVideoAct {
}
