/*
 * Shows a centered, non-cancelable dialog holding an image read from the app's external files
 * directory, with the window sized to the image's proportions. onCreate runs initViews, which
 * decodes the file named by setImageName and records its ratio. It then sizes the window through
 * adjustWindowSize and wires the click view to handleClick. setImageName must therefore be called
 * before the dialog is first created.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.File;

public class AnnouncementImageDialog extends BaseDialog {
    private String imageName;
    private float aspectRatio;

    public AnnouncementImageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initViews(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when a name is absent, so the layout and both view ids depend on
        // these exact resource names existing.
        int layoutId = resources.getIdentifier("layout_announcement_image_dialog", "layout", packageName);
        setContentView(layoutId);
        setCancelable(false);

        // 读取本地图片文件设置图片内容
        File outFile = new File(context.getExternalFilesDir(null), imageName + ".png");
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap bmp = BitmapFactory.decodeFile(outFile.getPath(), opts);
        // aspectRatio comes from the decoded width and height. It must be set before
        // adjustWindowSize, which divides and multiplies by it.
        aspectRatio = Double.valueOf(MathUtils.divide(opts.outWidth, opts.outHeight, 2)).floatValue();

        adjustWindowSize(context);

        int imageViewId = resources.getIdentifier("announcement_image", "id", packageName);
        int clickViewId = resources.getIdentifier("announcement_click", "id", packageName);
        ((ImageView) findViewById(imageViewId)).setImageBitmap(bmp);
        findViewById(clickViewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    @Override
    public void adjustWindowSize(Context context) {
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels; // 屏幕宽度
        int heightPixels = metrics.heightPixels;//屏幕高度
        int dialogWidth = DisplayUtils.dp2px(context, 300); // 公告弹窗宽度
        int dialogHeight = DisplayUtils.dp2px(context, 400); // 公告弹窗高度
        int otherHeight = DisplayUtils.dp2px(context, 60); // 图片以外部分的高度

        // Portrait example with aspectRatio 0.75 and otherHeight 180 px on a 1080x1920 screen:
        // width (int)(1080*0.83)=896, height (int)(896/0.75)+180=1374. That fits, so no clamp
        // applies.
        if (widthPixels <= heightPixels && widthPixels > 0) { //屏幕竖屏，以宽度为基准设置弹窗宽高
            dialogWidth = (int) (widthPixels * 0.83); // 弹窗宽度为屏幕83%,左右各间距8.5%
            dialogHeight = (int) (dialogWidth / aspectRatio) + otherHeight;
        } else if (heightPixels <= widthPixels && heightPixels > 0) {// 屏幕横屏，以高度进行设置弹窗宽高
            // Landscape example with the same values on 1920x1080: height 896, width
            // (int)((896-180)*0.75)=537. If a dimension is 0, neither branch runs and the 300x400
            // dp defaults go to the clamps.
            dialogHeight = (int) (heightPixels * 0.83); // 弹窗高度为屏幕高度83%,上下各间距8.5%
            dialogWidth = (int) ((dialogHeight - otherHeight) * aspectRatio);
        }

        // 如果宽度超出了屏幕，等比缩小高度和宽度
        if (dialogWidth > widthPixels) {
            // Runs before the height clamp. With ratio 4 in landscape, width 2864 exceeds 1920, so
            // rate=1593.6/2864≈0.556 gives height 498 and width 1593.
            float rate = widthPixels * 0.83f / dialogWidth;
            dialogHeight = (int) (dialogHeight * rate);
            dialogWidth = (int) (widthPixels * 0.83f);
        }

        // 如果高度超出了屏幕，等比缩小高度和宽度
        if (dialogHeight > heightPixels) {
            // With ratio 0.25 in portrait, height 3764 exceeds 1920, so rate=1593.6/3764≈0.423
            // gives width 379 and height 1593.
            float rate = heightPixels * 0.83f / dialogHeight;
            dialogWidth = (int) (dialogWidth * rate);
            dialogHeight = (int) (heightPixels * 0.83f);
        }

        log("width:" + widthPixels + ",height:" + heightPixels + ",dialogWidth:" + dialogWidth +
                ",dialogHeight:" + dialogHeight + ",otherHeight:" + otherHeight);
        lp.width = dialogWidth;
        lp.height = dialogHeight;
        lp.dimAmount = 0.8f; // 对话框以外区域的变暗程度
        w.setAttributes(lp);
        w.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(getContext());
    }
}
