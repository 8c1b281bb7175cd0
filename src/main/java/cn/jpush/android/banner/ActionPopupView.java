/*
 * Builds the popup for in-app message types 30 and 31, the two types BasePopup.create routes here.
 * It fills an image plus either a close icon (type 31) or a styled action text (any other type)
 * from the JSON in pushData.inAppMsgData. findViews binds the four view fields, and bindData
 * parses the JSON and wires the visible control so that tapping it reports closure to the
 * listener. adjustViews re-trims the action text.
 */
package cn.jpush.android.banner;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.inapp2.InAppMessageInfo;

import org.json.JSONObject;

public class ActionPopupView extends AbstractBannerView {


    private ImageView imageView;
    private TextView actionText;
    private ImageView closeButton;
    private View container;

    public ActionPopupView(Context context, InAppMessageInfo messageInfo, PushMessage pushData, int type) {
        super(context, messageInfo, pushData, type);
    }

    @Override
    protected void findViews() {
        imageView = (ImageView) findView(H54dd08ac._se_v1("").intern());
        actionText = (TextView) findView(H54dd08ac._se_v1("").intern());
        closeButton = (ImageView) findView(H54dd08ac._se_v1("").intern());
        container = findView(H54dd08ac._se_v1("").intern());
    }

    @Override
    protected String getLayoutName() {
        return H54dd08ac._se_v1("").intern();
    }

    @Override
    public void bindData() {

        try
        {
            // Parsing comes first, so a malformed payload throws before any visibility changes and
            // goes straight to the catch below.
            JSONObject jsonObject = new JSONObject(pushData.inAppMsgData);
            // Type 31 shows only the close icon, while any other type shows only the action text.
            // Both click handlers call onViewClosed, so tapping either control dismisses the
            // popup.
            if (31 == type) {
                closeButton.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.GONE);
                this.closeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onViewClosed(context, getView(), pushData);
                        }
                    }
                });
            } else {
                closeButton.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);
                // The cast assumes the container's parent is a FrameLayout. The 140 dp width (for
                // example 420 px at density 3) is set only when the action text is shown.
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) this.container.getLayoutParams();
                frameLayoutParams.width = dpToPx(140);
                this.container.setLayoutParams(frameLayoutParams);
                // getJSONObject throws if this key is absent, which also skips the image load
                // below because control jumps to the catch.
                JSONObject subObject = jsonObject.getJSONObject(H54dd08ac._se_v1("").intern());
                this.applyTextStyle(this.actionText, subObject, 3);
                actionText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onViewClosed(context, getView(), pushData);
                        }
                    }
                });
            }
            // The image URL is required, since getString throws when it is missing. The size
            // object is optional and may be null, and the screen's pixel width and height are
            // passed along with it.
            String imageUrl = jsonObject.getString(H54dd08ac._se_v1("").intern());
            JSONObject imageSize = jsonObject.optJSONObject(H54dd08ac._se_v1("").intern());
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            this.loadImage(imageView, imageUrl, imageSize, 1, displayMetrics.widthPixels, displayMetrics.heightPixels);
            return;
        }
        catch (Throwable throwable) {
            // Failures are only logged, so the popup keeps whatever visibility and listeners were
            // set before the throw.
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), throwable, H54dd08ac._se_v1("").intern());
        }
    }

    @Override
    public void adjustViews() {
        // BasePopup.startCountdown posts adjustViews once a second, so the action text is trimmed
        // again on each tick.
        this.trimText(actionText);
    }
}
