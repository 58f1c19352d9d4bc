// Stand-in for the house-ad SDK's video player activity. It plays nothing: on a dark screen it
// shows the ad's title and the video file's name, with a Close button. Started, it posts ON_AD_SHOW
// and ON_AD_PLAY on the SDK's event bus (ON_AD_SHOW_FAILURE, and finishes, when the video file is
// missing); Close posts completeEvent and closeEvent and finishes; leaving posts ON_AD_DESTROY.
package com.self.api.act;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.EventBusProvider;

import com.self.api.video.VideoSubscribeEvent;

import java.io.File;

public class PlayAdsVideoAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EventBusProvider bus = EventBusProvider.getInstance();
        String videoPath = getIntent().getStringExtra("videoPath");
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).isFile()) {
            bus.post(VideoSubscribeEvent.ON_AD_SHOW_FAILURE);
            finish();
            return;
        }
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(Color.rgb(20, 20, 20));
        TextView label = new TextView(this);
        label.setTextColor(Color.WHITE);
        label.setTextSize(18);
        label.setGravity(Gravity.CENTER);
        label.setText(getIntent().getStringExtra("title") + "\n" + new File(videoPath).getName());
        screen.addView(label);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bus.post(VideoSubscribeEvent.completeEvent);
                bus.post(VideoSubscribeEvent.closeEvent);
                finish();
            }
        });
        screen.addView(close);
        setContentView(screen);
        bus.post(VideoSubscribeEvent.ON_AD_SHOW);
        bus.post(VideoSubscribeEvent.ON_AD_PLAY);
    }

    @Override
    protected void onDestroy() {
        EventBusProvider.getInstance().post(VideoSubscribeEvent.ON_AD_DESTROY);
        super.onDestroy();
    }
}
