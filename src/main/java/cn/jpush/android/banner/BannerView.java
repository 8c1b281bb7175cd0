/*
 * Binds an in-app message's JSON to a card layout with an image, title, body, close control and up
 * to two bottom buttons. The parent's isValid inflates the layout named by getLayoutName, then
 * findViews caches the widgets and bindData reads pushData.inAppMsgData. Type 21 shows one
 * full-size image; any other type shows an optional top image above the text. Text and buttons are
 * styled through applyTextStyle, whose click handlers call handleAction with stage 4 for the left
 * button and 5 for the right.
 */
package cn.jpush.android.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.advert.IoUtils;
import cn.jpush.android.inapp2.InAppMessageInfo;
import cn.jpush.android.ui.RoundedImageView;

import common.util.log.helper.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerView extends AbstractBannerView {
  private View topImageArea;
  private View contentArea;
  private View backgroundView;
  private View bottomBar;
  private FrameLayout imageContainer;
  private RoundedImageView topImage;
  private RoundedImageView fullImage;
  private TextView titleView;
  private TextView bodyView;
  private TextView leftTextView;
  private TextView rightTextView;
  private ImageView actionImage;
  private ImageView closeImage;

  public BannerView(Context context, InAppMessageInfo pushMessage, cn.jpush.android.cache2.PushMessage dbpushMessage,  int type) {
    super(context, pushMessage,dbpushMessage, type);
  }

  /**
   * Used when no top image is shown: hides it and rounds the card background by 15 dp. mutate
   * gives this view its own drawable state, so the new radius does not change other views that
   * share the background resource.
   */
  private void resetCardBackground() {
    topImage.setVisibility(View.GONE);
    GradientDrawable gradientDrawable = (GradientDrawable) backgroundView.getBackground();
    gradientDrawable.mutate();
    gradientDrawable.setCornerRadius(IoUtils.dpToPx(context, 15));
  }

  @Override
  protected void findViews() {
    // Each lookup throws if its name is missing, which isValid reports as 3014. The casts require
    // the layout's widget types to match.
    topImage = (RoundedImageView) findView(H54dd08ac._se_v1("").intern());
    actionImage = (ImageView) findView(H54dd08ac._se_v1("").intern());
    closeImage = (ImageView) findView(H54dd08ac._se_v1("").intern());
    fullImage = (RoundedImageView) findView(H54dd08ac._se_v1("").intern());
    rightTextView = (TextView) findView(H54dd08ac._se_v1("").intern());
    leftTextView = (TextView) findView(H54dd08ac._se_v1("").intern());
    bodyView = (TextView) findView(H54dd08ac._se_v1("").intern());
    titleView = (TextView) findView(H54dd08ac._se_v1("").intern());
    topImageArea = findView(H54dd08ac._se_v1("").intern());
    imageContainer = (FrameLayout) findView(H54dd08ac._se_v1("").intern());
    contentArea = findView(H54dd08ac._se_v1("").intern());
    backgroundView = findView(H54dd08ac._se_v1("").intern());
    bottomBar = findView(H54dd08ac._se_v1("").intern());

    // Lets a long body scroll inside a box capped at toPx(150).
    bodyView.setMovementMethod(ScrollingMovementMethod.getInstance());
    bodyView.setMaxHeight(toPx(150));
  }

  @Override
  protected String getLayoutName() {
    return H54dd08ac._se_v1("").intern();
  }

  @Override
  public void destroy() {
    // Stops the base class timer and drops rootView, so getView returns null afterwards.
    cancelTimer();
    if (rootView != null) {
      rootView = null;
    }
  }


  @Override
  public void bindData() {
    final String POS_BTN = H54dd08ac._se_v1("").intern();
    final String CLOSE_BTN = H54dd08ac._se_v1("").intern();
    final String CONTENT = H54dd08ac._se_v1("").intern();
    final String TITLE = H54dd08ac._se_v1("").intern();
    JSONObject jSONObject;
    int type;
    try {
      // A parse failure or a layout-params cast error returns here, leaving the views as inflated.
      jSONObject = new JSONObject(pushData.inAppMsgData);
      // The image container's left and right margins and the close icon's right margin are all set
      // to the same 30 dp.
      final int margin = dpToPx(30);
      RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
      imgParams.leftMargin = margin;
      imgParams.rightMargin = margin;
      imageContainer.setLayoutParams(imgParams);

      RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeImage.getLayoutParams();
      closeParams.rightMargin = margin;
      closeImage.setLayoutParams(closeParams);

      type = this.type;
    } catch (Throwable th) {
      ErrorLogger.logError(H54dd08ac._se_v1("").intern(), th, H54dd08ac._se_v1("").intern());
      return;
    }
    String str = H54dd08ac._se_v1("").intern();
    String str1 =H54dd08ac._se_v1("").intern();

    try {
      // Type 21 shows a full image sized 315 dp by toPx(292) and hides the top-image area. The
      // image loads only if the image key exists, and getString throws on a missing or null value,
      // which ends bindData through the catch.
      if (21 == type) {
        fullImage.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fullImage.getLayoutParams();
        layoutParams.width = dpToPx(315);
        layoutParams.height = toPx(292);
        fullImage.setLayoutParams(layoutParams);
        topImage.setRadius(45, 45, 45, 45);
        topImageArea.setVisibility(View.GONE);
        if (jSONObject.has(str1)) {
          String str3 = jSONObject.getString(str1);
          JSONObject optJSONObject = jSONObject.optJSONObject(str);
          // Clicks on the full image or the top image report stage 1, which is code 4000.
          loadImage(fullImage, str3, optJSONObject, 1, dpToPx(315), toPx(292));
        }
      } else {
        fullImage.setVisibility(View.GONE);
        topImageArea.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentArea.getLayoutParams();
        contentParams.leftMargin = dpToPx(22);
        contentParams.rightMargin = dpToPx(21);
        contentArea.setLayoutParams(contentParams);

        if (jSONObject.has(str1)) {
          String str3 = jSONObject.optString(str1);
          // An image value that is present but empty falls back to resetCardBackground, just like
          // a missing key.
          if (!TextUtils.isEmpty(str3)) {
            topImage.setVisibility(View.VISIBLE);
            JSONObject optJSONObject = jSONObject.optJSONObject(str);
            loadImage(topImage, str3, optJSONObject, 1, dpToPx(22), dpToPx(22));
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) topImage.getLayoutParams();
            imageParams.height = toPx(142);
            imageParams.width = dpToPx(315);
            topImage.setLayoutParams(imageParams);
            topImage.setRadius(45, 45, 0, 0);
          } else {
            resetCardBackground();
          }
        } else {
          resetCardBackground();
        }
      }

      // getJSONObject throws when the content object is missing, so none of the text or buttons
      // below are bound.
      JSONObject contentJson = jSONObject.getJSONObject(H54dd08ac._se_v1("").intern());

      if (contentJson.has(TITLE)) {
        JSONObject titleJson = contentJson.optJSONObject(TITLE);
        // A title key whose value is not an object returns from bindData at once, skipping the
        // body, close and button setup. The body check below does the same.
        if (titleJson == null) {
          return;
        }
        titleView.setVisibility(View.VISIBLE);
        applyTextStyle(titleView, titleJson, -1);
      } else {
        titleView.setVisibility(View.GONE);
      }

      if (contentJson.has(CONTENT)) {
        JSONObject bodyJson = contentJson.optJSONObject(CONTENT);
        if (bodyJson == null) {
          return;
        }
        bodyView.setVisibility(View.VISIBLE);
        applyTextStyle(bodyView, bodyJson, -1);
      } else {
        bodyView.setVisibility(View.GONE);
      }

      if (contentJson.has(CLOSE_BTN)) {
        // Falls back to 1 when the value is missing or not numeric. 1 shows actionImage and 2
        // shows closeImage; any other value returns early and skips the bottom buttons.
        int actionType = contentJson.optInt(CLOSE_BTN, 1);
        View targetView = null;
        if (actionType == 1) {
          targetView = actionImage;
        } else if (actionType == 2) {
          targetView = closeImage;
        }
        if (targetView == null) {
          return;
        }
        targetView.setVisibility(View.VISIBLE);
        // This close path only notifies the listener. Unlike handleAction, it reports no event or
        // stage.
        targetView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onViewClosed(context, getView(), pushData);
            }
          }
        });
      } else {
        actionImage.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
      }

      if (contentJson.has(POS_BTN)) {
        JSONArray posBtnArray = contentJson.optJSONArray(POS_BTN);
        if (posBtnArray != null && posBtnArray.length() > 0) {
          bottomBar.setVisibility(View.VISIBLE);
          JSONObject rightBtnJson;
          // With two or more entries, the first fills the left button (stage 4) and the second the
          // right (stage 5); further entries are ignored. With one entry only the right button is
          // shown.
          if (posBtnArray.length() > 1) {
            leftTextView.setVisibility(View.VISIBLE);
            // The cast throws if an entry is not a JSON object, and the outer catch logs it.
            JSONObject leftBtnJson = (JSONObject) posBtnArray.get(0);
            applyTextStyle(leftTextView, leftBtnJson, 4);
            rightBtnJson = (JSONObject) posBtnArray.get(1);
          } else {
            leftTextView.setVisibility(View.GONE);
            rightBtnJson = (JSONObject) posBtnArray.get(0);
          }
          applyTextStyle(rightTextView, rightBtnJson, 5);
        } else {
          bottomBar.setVisibility(View.GONE);
        }
      } else {
        bottomBar.setVisibility(View.GONE);
      }
    } catch (Throwable th) {
      // Errors after the layout setup are logged, and widgets already configured keep their state.
      ErrorLogger.logError(H54dd08ac._se_v1("").intern(), th, H54dd08ac._se_v1("").intern());
    }
  }
}
