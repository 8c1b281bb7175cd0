/*
 * Base class for in-app banner popups. isValid inflates the layout named by the subclass, then
 * calls the subclass's findViews and bindData, and reports a status code if either step throws.
 * findView searches inside rootView, so subclasses can use it only after isValid has set rootView.
 * applyTextStyle and loadImage read JSON style and action objects and attach click listeners that
 * go to handleAction. handleAction launches the action, tells the listener the view closed and
 * reports a stage code. All reports pass through reportStatistics, which drops codes that are not
 * positive.
 */
package cn.jpush.android.banner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.advert.ImageCompressor;
import cn.jpush.android.advert.IoUtils;
import cn.jpush.android.advert.ServiceStarter;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;
import cn.jpush.android.inapp2.InAppMessageInfo;
import cn.jpush.android.report3.NotificationReporter;
import cn.jpush.android.channel.NotificationHelper;

import common.util.log.helper.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractBannerView extends BasePopup {
  /**
   * Set by isValid from inflateLayout and null until then; findView and getView both depend on it.
   */
  protected View rootView;

  public AbstractBannerView(Context context, InAppMessageInfo pushMessage, cn.jpush.android.cache2.PushMessage dbpushMessage, int type) {
    super(context, pushMessage,dbpushMessage, type);
  }

  /**
   * 根据动作类型与执行结果上报
   * @param type 动作类型
   * @param success 动作执行结果
   */
  private void reportEvent(int type, boolean success) {
    // Type 1 (URL action) maps to 4004 on success or 4003 on failure, and type 2 (close) to 4002
    // or 4001. Any other type leaves code at -1, which reportStatistics logs but does not send.
    final long CODE_URL_SUCCESS   = 4004L;
    final long CODE_URL_FAIL      = 4003L;
    final long CODE_CLOSE_SUCCESS = 4002L;
    final long CODE_CLOSE_FAIL    = 4001L;
    long code = -1L;
    switch (type) {
      case 1:
        if (success) {
          code = CODE_URL_SUCCESS;
        } else {
          code = CODE_URL_FAIL;
        }
        break;
      case 2:
        if (success) {
          code = CODE_CLOSE_SUCCESS;
        } else {
          code = CODE_CLOSE_FAIL;
        }
        break;
    }
    reportStatistics(code);
  }

  /**
   * 上报统计数据
   */
  private void reportStatistics(long code) {
    final String TAG = H54dd08ac._se_v1("").intern();
    String msg = H54dd08ac._se_v1("").intern() + code;
    Logger.d(TAG, msg);
    // Only positive codes are sent, so the -1 default from reportEvent or reportStage for an
    // unmatched type is logged and dropped. The code goes to ReportHelper.report together with the
    // message id.
    if (code > 0) {
      ReportHelper.report(context, pushData.msgId, code, 4);
    }
  }

  /**
   * 上报流程阶段
   */
  private void reportStage(int type) {
    final long CODE_SHOW_IMAGE_IGNORED   = 4011L;
    final long CODE_SHOW_IMAGE_SUCCESS   = 4012L;
    final long CODE_SHOW_IMAGE_FAIL      = 4013L;
    final long CODE_SHOW_CLOSE_SUCCESS   = 4014L;
    final long CODE_SHOW_VIEW_SUCCESS    = 4000L;
    // Stage 1 maps to 4000, 2 to 4011, 3 to 4012, 4 to 4014 and 5 to 4013. The -1 stage that
    // BannerView passes for title and body matches no case, so clicks there report nothing.
    long code = -1L;
    switch (type) {
      case 1:
        code = CODE_SHOW_VIEW_SUCCESS;
        break;
      case 2:
        code = CODE_SHOW_IMAGE_IGNORED;
        break;
      case 3:
        code = CODE_SHOW_IMAGE_SUCCESS;
        break;
      case 4:
        code = CODE_SHOW_CLOSE_SUCCESS;
        break;
      case 5:
        code = CODE_SHOW_IMAGE_FAIL;
        break;
    }
    reportStatistics(code);
  }

  /**
   * gravity转换，默认居中
   */
  private int toGravity(int gravity) {
    // Maps the style array's gravity code: 2 is left, 3 is right, and 1 or any other value is
    // centered.
    switch (gravity) {
      case 2:
        return Gravity.LEFT;
      case 3:
        return Gravity.RIGHT;
      default:
        return Gravity.CENTER;
    }
  }

  /**
   * 按名称inflate布局
   */
  public View inflateLayout(String layoutName) {
    Resources res = context.getResources();
    String pkgName = context.getPackageName();
    // Looks up the resource by name in the app's own package. getIdentifier returns 0 when nothing
    // matches, and the check below turns that into an exception.
    int layoutId = res.getIdentifier(layoutName, H54dd08ac._se_v1("").intern(), pkgName);
    final String DEF_TYPE = H54dd08ac._se_v1("").intern();
    final String TAG = H54dd08ac._se_v1("").intern();
    if (layoutId <= 0) {
      String errMsg = ErrorLogger.concat(TAG, layoutName, DEF_TYPE);
      throw new IllegalArgumentException(errMsg);
    }
    // Inflated without a parent, so the caller owns attaching it. The null check throws the same
    // error message as a missing id.
    View view = LayoutInflater.from(context).inflate(layoutId, null);
    if (view == null) {
      String errMsg = ErrorLogger.concat(TAG, layoutName, DEF_TYPE);
      throw new IllegalArgumentException(errMsg);
    }
    return view;
  }

  /**
   * Called by isValid after rootView is inflated and before bindData. Implementations resolve
   * widgets with findView, and anything they throw is reported as 3014.
   */
  protected abstract void findViews();

  /**
   * 处理控件点击事件（类型、动作标识、显示阶段）
   */
  protected void handleAction(int type, String action, int stage) {
    final int TYPE_URL = 1;
    final int TYPE_CLOSE = 2;
    // Only URL and close types launch the action and report 4001 to 4004. Every type, including
    // unknown ones, still sends the notification action, notifies the listener and reports the
    // stage.
    if (type == TYPE_URL || type == TYPE_CLOSE) {
      NotificationReporter.reportMessage(context, pushData);
      ServiceStarter svc = ServiceStarter.getInstance();
      int laddTime = -1;
      boolean success = svc.launch(context, laddTime, action, null, null);
      reportEvent(type, success);
    }
    String event = H54dd08ac._se_v1("").intern();
    // Sent on every click before the listener hears of it, with the action string passed along.
    NotificationHelper.sendNotificationAction(context, event, pushData, null, action);
    if (listener != null) {
      listener.onViewClosed(context, getView(), pushData);
    }
    reportStage(stage);
  }

  /**
   * 加载图片并设置点击行为
   */
  protected void loadImage(ImageView imageView, String url, JSONObject actionJson, int stage, int width, int height) {
    try {
      // An empty url skips decoding, but the click action below is still attached. The bitmap is
      // decoded to the given width and height.
      if (!TextUtils.isEmpty(url)) {
        Bitmap bmp = ImageCompressor.decodeBitmap(url, width, height);
        imageView.setImageBitmap(bmp);
      }
      if (actionJson != null) {
        final String TYPE_KEY = H54dd08ac._se_v1("").intern();
        final int type = actionJson.optInt(TYPE_KEY);
        final String ACTION_KEY = H54dd08ac._se_v1("").intern();
        final String action = actionJson.optString(ACTION_KEY);
        // type, action and stage are captured so that each click replays them through
        // handleAction.
        imageView.setOnClickListener(new View.OnClickListener() {
          
          public void onClick(View view) {
            handleAction(type, action, stage);
          }
          
        });
      }
    } catch (Throwable e) {
      // Any failure, such as a decode error, is logged and swallowed, which can leave the image
      // unset or without a listener.
      final String TAG = H54dd08ac._se_v1("").intern();
      ErrorLogger.logError(TAG, e, H54dd08ac._se_v1("").intern());
    }
  }

  /**
   * 倒计时文本：数字大于1时减一，否则通知关闭
   */
  protected void trimText(TextView textView) {
    // Takes the number found in the text by IoUtils.extractNumber. If it is above 1, every
    // occurrence of its text form is replaced with the number minus one, so 5 becomes 4. At 1 or
    // below the countdown ends and the listener is told the view closed.
    String fullText = textView.getText().toString();
    int cutPos = IoUtils.extractNumber(fullText);
    if (cutPos > 1) {
      String shortText = fullText.replace(ErrorLogger.concatNumber("", cutPos), ErrorLogger.builderOf("").append(cutPos - 1).toString());
      textView.setText(shortText);
    } else {
      listener.onViewClosed(context, rootView, pushData);
    }
  }
  
  /**
   * Fills a TextView from a style JSON: its text, an optional time prefix, a four-entry style
   * array, an optional click action and a background color. stage is handed to handleAction when
   * the view is clicked.
   */
  protected void applyTextStyle(TextView textView, JSONObject styleJson, final int stage) {
    final String BG_COLOR_KEY = H54dd08ac._se_v1("").intern();
    final String CLICK_KEY = H54dd08ac._se_v1("").intern();
    final String STYLE_KEY = H54dd08ac._se_v1("").intern();
    final String TIMESTAMP_KEY = H54dd08ac._se_v1("").intern();
    final String TAG = H54dd08ac._se_v1("").intern();
    try {
      String content = styleJson.optString(H54dd08ac._se_v1("").intern());
      if (styleJson.has(TIMESTAMP_KEY)) {
        int time = styleJson.optInt(TIMESTAMP_KEY);
        // Integer division, so 5500 becomes 5, and the result is placed before the text.
        time = time / 1000;
        content = time + H54dd08ac._se_v1("").intern() + content;
      }
      textView.setText(content);
      int color;
      if (styleJson.has(STYLE_KEY)) {
        JSONArray styleArray = styleJson.optJSONArray(STYLE_KEY);
        // The array is applied only when it has exactly four entries. Any other length leaves the
        // font, size, gravity and color as they were.
        if (styleArray != null && styleArray.length() == 4) {
          // style[0]: 1=bold
          if (styleArray.optInt(0) == 1) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
          }
          // style[1]: text size
          int textSize = styleArray.optInt(1);
          // A size of 0 or a missing size keeps the layout's size. The one-argument setTextSize
          // takes sp units.
          if (textSize > 0) {
            textView.setTextSize(textSize);
          }
          // style[2]: gravity (1=center,2=left,3=right)
          int gravity = styleArray.optInt(2);
          if (gravity > 0) {
            gravity = toGravity(gravity);
            textView.setGravity(gravity);
          }
          // style[3]: text color
          String colorStr = styleArray.optString(3);
          String PREFIX = H54dd08ac._se_v1("").intern();
          // Only strings that start with the prefix are parsed. Color.parseColor throws on a
          // malformed value; the outer catch logs it, and the click and background steps after it
          // are skipped.
          if (!TextUtils.isEmpty(colorStr) && colorStr.startsWith(PREFIX)) {
            color = Color.parseColor(colorStr);
            textView.setTextColor(color);
          }
        }
      }
      if (styleJson.has(CLICK_KEY)) {
        JSONObject clickJson = styleJson.optJSONObject(CLICK_KEY);
        if (clickJson != null) {
          final String TYPE_KEY = H54dd08ac._se_v1("").intern();
          final int type = clickJson.optInt(TYPE_KEY);
          final String ACTION_KEY = H54dd08ac._se_v1("").intern();
          final String action = clickJson.optString(ACTION_KEY);
          textView.setOnClickListener(new View.OnClickListener() {
            
              public void onClick(View view) {
                handleAction(type, action, stage);
              }
            
          });
        }
      }
      if (styleJson.has(BG_COLOR_KEY)) {
        String bgColor = styleJson.optString(BG_COLOR_KEY);
        String PREFIX = H54dd08ac._se_v1("").intern();
        if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith(PREFIX)) {
          color = Color.parseColor(bgColor);
          // The cast requires the background to be a GradientDrawable; otherwise the
          // ClassCastException is logged by the catch below.
          GradientDrawable bgDrawable = (GradientDrawable) textView.getBackground();
          bgDrawable.setColor(color);
        }
      }
    } catch (Throwable e) {
      ErrorLogger.logError(TAG, e, H54dd08ac._se_v1("").intern());
    }
  }

  /**
   * Uses the same lookup as inflateLayout but searches inside rootView, so the layout must already
   * be inflated. A name with no resource, or a view not found in the layout, throws
   * IllegalArgumentException.
   */
  public final View findView(String viewName) {
    Resources resources = context.getResources();
    String pkgName = context.getPackageName();
    int viewId = resources.getIdentifier(viewName, H54dd08ac._se_v1("").intern(), pkgName);
    final String DEF_TYPE = H54dd08ac._se_v1("").intern();
    final String TAG = H54dd08ac._se_v1("").intern();
    if (viewId <= 0) {
      String errMsg = ErrorLogger.concat(TAG, viewName, DEF_TYPE);
      throw new IllegalArgumentException(errMsg);
    }
    View view = rootView.findViewById(viewId);
    if (view == null) {
      String errMsg = ErrorLogger.concat(TAG, viewName, DEF_TYPE);
      throw new IllegalArgumentException(errMsg);
    }
    return view;
  }

  protected abstract String getLayoutName();

  @Override
  public View getView() {
    return rootView;
  }

  @Override
  public boolean isValid() {
    // Returns false and reports 3013 if inflation fails, or 3014 if findViews or bindData throws.
    // It returns true only when both steps complete.
    final String TAG = H54dd08ac._se_v1("").intern();
    long errorCode = -1L;
    try {
      rootView = inflateLayout(getLayoutName());
    } catch (Throwable e) {
      Logger.ke(TAG, ErrorLogger.builderOf(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
      // 错误码3013 → 布局加载失败
      reportStatistics(3013);
      return false;
    }
    try {
      findViews();
      bindData();
      return true;
    } catch (Throwable e) {
      Logger.ke(TAG, ErrorLogger.builderOf(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
      // 错误码3014 → 控件查找失败
      errorCode = 3014L;
    }
    // Reached only from the second catch, so errorCode is always 3014 here.
    reportStatistics(errorCode);
    return false;
  }
}
