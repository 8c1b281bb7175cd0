/*
 * Fills the image-style popup (types 10 and 11) from the JSON in pushData.inAppMsgData. bindData
 * sizes the root layout to 345 dp wide with 14 dp side margins and wires an optional click action
 * to handleAction. Type 11 then shows only a rounded big image; any other type shows a content
 * layout with an optional 42 dp small image, a title and a subtitle. Parse errors inside the
 * content section are only debug-logged, and any other failure goes to ErrorLogger.
 */
package cn.jpush.android.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.inapp2.InAppMessageInfo;
import cn.jpush.android.ui.RoundedImageView;

import org.json.JSONObject;

public class ImagePopupView extends AbstractBannerView {

    private RoundedImageView bigImage; // 大图
    private TextView titleText; //内容布局中的标题文字
    private TextView subtitleText; //内容布局中的副标题文字
    private RoundedImageView smallImage; //内容的小图
    private View contentLayout; //内容布局

    private View rootLayout; //整个窗口的根布局
    private View container;

    public ImagePopupView(Context context, InAppMessageInfo messageInfo, PushMessage pushData, int type) {
        super(context, messageInfo, pushData, type);
    }

    @Override
    protected void findViews() {
        container = findView(H54dd08ac._se_v1("").intern());
        bigImage = (RoundedImageView) findView(H54dd08ac._se_v1("").intern());
        titleText = (TextView) findView(H54dd08ac._se_v1("").intern());
        subtitleText = (TextView) findView(H54dd08ac._se_v1("").intern());
        smallImage = (RoundedImageView) findView(H54dd08ac._se_v1("").intern());
        rootLayout = findView(H54dd08ac._se_v1("").intern());
        contentLayout = findView(H54dd08ac._se_v1("").intern());
    }

    @Override
    protected String getLayoutName() {
        return H54dd08ac._se_v1("").intern();
    }

    @Override
    public void bindData() {
        final String imageKey = H54dd08ac._se_v1("").intern();
        final String errorMessage = H54dd08ac._se_v1("").intern();
        String TAG = H54dd08ac._se_v1("").intern();
        try
        {
            JSONObject jsonObject = new JSONObject(pushData.inAppMsgData);
            // The action object is optional; without it no click handler is set here.
            JSONObject jsAction = jsonObject.optJSONObject(H54dd08ac._se_v1("").intern());
            // These margin and width edits take effect only when setLayoutParams is called, which
            // each branch below does.
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            frameLayoutParams.leftMargin = dpToPx(14);
            frameLayoutParams.width = dpToPx(345);
            frameLayoutParams.rightMargin = dpToPx(14);
            if (jsAction != null) {
                // optInt and optString fall back to defaults when keys are missing. handleAction
                // receives the values as they are, with 1 as its third argument.
                final int jsActionType = jsAction.optInt(H54dd08ac._se_v1("").intern());
                final String action = jsAction.optString(H54dd08ac._se_v1("").intern());
                // The listener is set on the inherited rootView, not on rootLayout.
                rootView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        handleAction(jsActionType, action, 1);
                    }
                });
            }
            // Type 11 fixes the height at 92 dp (276 px at density 3), hides the text content and
            // loads the URL with -1 for every sizing argument.
            if (11 == type) {
                // big image only
                frameLayoutParams.height = toPx(92);
                rootLayout.setLayoutParams(frameLayoutParams);
                contentLayout.setVisibility(View.GONE);
                bigImage.setVisibility(View.VISIBLE);
                String url = jsonObject.getString(H54dd08ac._se_v1("").intern());
                bigImage.setRadius(45,45,45,45);
                loadImage(bigImage,url,null,-1,-1,-1);
            } else {
                // content view
                contentLayout.setVisibility(View.VISIBLE);
                bigImage.setVisibility(View.GONE);
                rootLayout.setLayoutParams(frameLayoutParams);
                // The cast assumes the container sits in a RelativeLayout. The margins are 17 dp
                // left, 19 dp right, 15 dp top and 12 dp bottom.
                RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                contentLayoutParams.leftMargin = dpToPx(17);
                contentLayoutParams.rightMargin = dpToPx(19);
                contentLayoutParams.topMargin = toPx(15);
                contentLayoutParams.bottomMargin = toPx(12);
                container.setLayoutParams(contentLayoutParams);

                // A missing content object throws to the outer catch and goes to ErrorLogger, not
                // to the inner debug log.
                JSONObject subObject = jsonObject.getJSONObject(H54dd08ac._se_v1("").intern());
                try
                {
                    String url;
                    // The small image is shown only when the key exists and its value is
                    // non-empty; otherwise it is set to GONE and takes no space.
                    if(subObject.has(imageKey) && !TextUtils.isEmpty((url = subObject.optString(imageKey))))
                    {
                        smallImage.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams smallImageParams = (RelativeLayout.LayoutParams) smallImage.getLayoutParams();
                        smallImageParams.width = dpToPx(42);
                        smallImageParams.height = dpToPx(42);
                        smallImage.setLayoutParams(smallImageParams);
                        smallImage.setRadius(0,0,0,0);
                        loadImage(smallImage,url,null,-1,-1,-1);
                    }else
                    {
                        smallImage.setVisibility(View.GONE);
                    }

                    // The subtitle is styled before the title, so a missing subtitle object throws
                    // here and leaves the title unstyled.
                    JSONObject subtitleObject = subObject.getJSONObject(H54dd08ac._se_v1("").intern());
                    applyTextStyle(subtitleText,subtitleObject,-1);
                    JSONObject titleObject = subObject.getJSONObject(H54dd08ac._se_v1("").intern());
                    applyTextStyle(titleText,titleObject,-1);
                }catch (Throwable jsonException)
                {
                    // Inner failures are only debug-logged, and the content layout stays visible
                    // with whatever had been set before the throw.
                    Logger.d(TAG, errorMessage + jsonException);
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.logError(errorMessage, throwable, TAG);
        }
    }
}
