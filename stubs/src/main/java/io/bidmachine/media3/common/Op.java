// Stand-in for BidMachine's relocated Media3 Op: the default bodies of Player.Listener's methods,
// which do nothing.
package io.bidmachine.media3.common;

import java.util.List;

/**
 * Each static method takes a Player.Listener first and then the arguments of one listener
 * callback; every body is empty, so no argument is read, stored or checked, and none returns a
 * value.
 */
public final class Op {

    public static void YOt(Player.Listener l, TrackSelectionParameters p) {
    }

    public static void x(Player.Listener l, NEbPJ a) {
    }

    public static void z(Player.Listener l, YOt v) {
    }

    public static void eW(Player.Listener l, int w, int h) {
    }

    public static void wqkY(Player.Listener l) {
    }

    public static void ya(Player.Listener l, Player.ya c) {
    }

    public static void LnlWh(Player.Listener l, DeviceInfo d) {
    }

    public static void IxoYF(Player.Listener l, int v, boolean m) {
    }

    public static void oHXk(Player.Listener l, boolean p, int s) {
    }

    public static void IrbcH(Player.Listener l, boolean p, int r) {
    }

    public static void tzO(Player.Listener l, List c) {
    }

    public static void rmTWr(Player.Listener l, io.bidmachine.media3.common.text.Kr c) {
    }

    public static void Op(Player.Listener l, PlaybackException e) {
    }

    public static void ykM(Player.Listener l, int r) {
    }

    public static void WMf(Player.Listener l, TQrmz p) {
    }

    public static void UXou(Player.Listener l, int r) {
    }

    public static void Ir(Player.Listener l, boolean b) {
    }

    public static void fN(Player.Listener l, boolean b) {
    }

    public static void Kr(Player.Listener l, int i) {
    }

    public static void NyE(Player.Listener l, int m) {
    }

    public static void fKx(Player.Listener l, boolean b) {
    }

    public static void NEbPJ(Player.Listener l, boolean b) {
    }

    public static void DQUe(Player.Listener l, Player p, Player.rmTWr e) {
    }

    public static void gghm(Player.Listener l, MediaItem m, int r) {
    }

    public static void GiI(Player.Listener l, MediaMetadata m) {
    }

    public static void TQrmz(Player.Listener l, fymvL t) {
    }

    public static void b(Player.Listener l, wqkY t, int r) {
    }
}
