/*
 * Runs one of three deferred calls on a stored target, picked by an integer kind: 0 activates a
 * shared sensor listener, 1 starts a view's frame loop, anything else handles billing updates.
 */
package kr.co.tk.game;

/** kind 값에 따라 대상 객체의 작업을 실행하는 Runnable. */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(Object aTarget, int nKind) {
      target = aTarget;
      kind = nKind;
    }

    @Override
    public final void run() {
      switch (kind) {
        case (0):
          BaseGameView.SharedSensorListener.Activate((BaseGameView.SharedSensorListener)target);
          return;

        case (1):
          ((BaseGameView)target).startFrameLoop();
          return;

        default:
          GameActivity.handleBillingUpdates((GameActivity)target);
          return;
      }
    }
  }
