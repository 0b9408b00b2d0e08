package kr.co.tk.game;

import android.content.Context;
import android.util.AttributeSet;

public class GameView extends BaseGameView {
	// 게임에서 사용하기 위해 static 멤버를 가진게 있다면, 원하는 값들을 설정하여 리턴한다.
	public int GetScreenWidth() {
		// A fixed size is returned whatever the view's real size is; GetScreenHeight below does
		// the same.
		return 1136;
	}

	public int GetScreenHeight() {
		return 852;
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
