// Stand-in for the Pangle mediation SDK's PAGMInitSuccessModel, what a successful start hands its
// callback. The stand-in's start has nothing to tell beyond success.
package com.bytedance.sdk.openadsdk.api;

public class PAGMInitSuccessModel {
}
