/*
 * Adapts one stored object to several library callback interfaces, so each callback forwards its
 * arguments to a static handler that takes that object first. The object is held as Object and
 * cast on every call, so it must match the type that the used method casts to.
 */
package kr.co.tk.game;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import callback.Result;
import callback.ResultListener;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.List;

import org.json.JSONObject;

/** GameActivity의 메서드들을 외부의 콜백에 자신의 것으로서 사용하도록 하기 위한 클래스입니다. */
public final class GameActivityCallbacks implements ActivityResultCallback, ResultListener, GraphRequest.GraphJSONObjectCallback {
  public final Object activity;

  public GameActivityCallbacks(Object activity) {
    this.activity = activity;
  }

  @Override
  public final void onActivityResult(final Object data) {
    GameActivity.handleActivityResult((GameActivity) activity, (ActivityResult) data);
  }

  /**
   * Login results are passed on to the consume handler, with the token string unchanged.
   */
  public final void onLoginResult(Result result, String purchaseToken) {
    GameActivity.handleConsumeResult((GameActivity) activity, result, purchaseToken);
  }

  public final void onPurchasesLoaded(final Result result, final List list) {
    GameActivity.handlePurchasesLoaded((GameActivity) activity, result, list);
  }

  @Override
  public final void onCompleted(final JSONObject pJsonObject, final GraphResponse pResponse) {
    // This method casts the held object to the Facebook login callback type, not to the activity.
    GameActivity.FacebookLoginCallback.handleGraphResponse((GameActivity.FacebookLoginCallback) activity, pJsonObject, pResponse);
  }
}
