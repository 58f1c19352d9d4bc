// Stand-in for BidMachine's relocated Media3 PlayerView: the view a player shows its video in (the
// stand-in player renders no frames into it).
package io.bidmachine.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.media3.common.Player;

public class PlayerView extends FrameLayout {

    @Nullable
    private Player player;
    private boolean useController = true;

    public PlayerView(@NonNull Context context) {
        super(context);
    }

    public void setPlayer(@Nullable Player player) {
        this.player = player;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }
}
