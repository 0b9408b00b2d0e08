/*
 * Drives the game once per display frame. Each Choreographer callback hands runFrame to the view's
 * queueEvent and re-posts itself. runFrame advances the native game, requests a render, then
 * drains the ring buffer that BaseGameView fills. Each drained long is either a Define.ACTION_*
 * marker, whose data is fetched from BaseGameView's getters at that moment, or a packed touch that
 * is split back into type, x and y.
 */
package kr.co.tk.game;

import android.util.Log;
import android.view.Choreographer;

import input.InputEventQueue;

class FrameLoop implements Choreographer.FrameCallback {
    final BaseGameView gameView;

    public FrameLoop(BaseGameView gameView) {
        this.gameView = gameView;
    }

    private void runFrame() {
        try {
            // The update runs before queued input is dispatched, so input gathered since the last
            // frame reaches the native side after this frame's update.
            BaseGameView.update();
            gameView.requestRender();

            // drain the ring buffer until the read index catches up with the write index
            while (InputEventQueue.writeIndex != InputEventQueue.readIndex) {
                long[] buffer = InputEventQueue.buffer;
                int readIndex = InputEventQueue.readIndex;
                long inputKey = buffer[readIndex];
                // readIndex advances before dispatch, so an entry whose dispatch throws is still
                // consumed; the catch then ends this frame's drain, and the rest waits for the
                // next frame.
                InputEventQueue.readIndex = (readIndex + 1) % 768;

                // Markers are checked first; any key that matches none of them is decoded as a
                // touch.
                if (inputKey == Define.ACTION_INPUT) {
                    BaseGameView.sendInput(BaseGameView.getInputText());
                } else if (inputKey == Define.ACTION_INPUT_BYTE) {
                    BaseGameView.sendInputBytes(BaseGameView.getInputBytes());
                } else if (inputKey == Define.ACTION_INPUT_UPDATE) {
                    BaseGameView.sendInputUpdate(BaseGameView.getEditText());
                } else if (inputKey == Define.ACTION_BACKPRESS) {
                    BaseGameView.dispatchBackPress();
                } else if (inputKey == Define.ACTION_GAMESHOW) {
                    BaseGameView.nativeGameShow();
                } else if (inputKey == Define.ACTION_GAMEHIDE) {
                    BaseGameView.hideGame();
                } else if (inputKey == Define.ACTION_LOGINRESULT) {
                    BaseGameView.nativeLoginResult(
                        BaseGameView.getSnsId(),
                        BaseGameView.getSnsName(),
                        BaseGameView.getSnsEmail(),
                        "",
                        BaseGameView.getSnsGender(),
                        BaseGameView.getSnsLogin()
                    );
                } else if (inputKey == Define.ACTION_ITEMRESULT) {
                    BaseGameView.nativeItemResult(BaseGameView.getItemKeys()[0], 1);
                } else if (inputKey == Define.ACTION_FBFRIEND) {
                    BaseGameView.nativeGameFBFriend(
                        BaseGameView.getUserUids(gameView),
                        BaseGameView.getUserNames(gameView),
                        BaseGameView.getUserSexes(gameView),
                        BaseGameView.getPicUrl(gameView),
                        BaseGameView.getAppUsers(gameView)
                    );
                } else if (inputKey == Define.ACTION_FBSHARE) {
                    BaseGameView.nativeGameFBShare(BaseGameView.getSuccess(gameView));
                } else if (inputKey == Define.ACTION_FB_INVITEFRIEND) {
                    BaseGameView.nativeGameFBInviteFriend(
                        BaseGameView.getToken(gameView),
                        BaseGameView.getUserNames(gameView),
                        BaseGameView.getUserSexes(gameView),
                        BaseGameView.getPicUrl(gameView),
                        BaseGameView.getAppUsers(gameView)
                    );
                } else if (inputKey == Define.ACTION_FBINVATE) {
                    BaseGameView.nativeGameFBInvite(BaseGameView.getSuccess(gameView));
                } else {
                    // Example: 1,000,200,500,060 decodes to y 60, x 50 and touchType 10002,
                    // because the division keeps the pointer-ID term (1*10^4) together with action
                    // 2.
                    int y = (int) (inputKey % 10000);
                    int x = (int) ((inputKey / 10000) % 10000);
                    int touchType = (int) (inputKey / 100000000);
                    BaseGameView.dispatchTouch(touchType, x, y);
                }
            }
        } catch (Exception e) {
            Log.e("ChoreographerLoop", "Exception during frame update", e);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // runFrame goes through queueEvent, where BaseGameView's other queued native calls also
        // run, instead of on the Choreographer's main thread.
        gameView.queueEvent(() -> runFrame());
        // Re-posting every frame keeps the loop going until stopFrameLoop removes the callback.
        Choreographer.getInstance().postFrameCallback(this);
    }
}
