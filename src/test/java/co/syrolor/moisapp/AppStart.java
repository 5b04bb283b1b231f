package co.syrolor.moisapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * 앱 시작 명령 (mvn -q test -Dtest=AppStart [-Dscreen=<메뉴명>]): 대역 서버를 띄우고 IntroActivity 부터
 * 실제 로그인 화면으로 시드의 상점 사용자로 로그인해 메인화면을 띄운다. screen 이 있으면 드로어에서 그 메뉴를
 * 연다. 보여준 화면마다 보이는 글자를 찍고 target/screens/<이름>.png 로 저장한다.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		// IntroActivity must start ActivityLogin by itself; next() picks that intent up.
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		ActivityLogin login = loginReady(next(intro, ActivityLogin.class));
		type(login, R.id.etGid, SEED_GID);
		waitFor("the store list", () -> login.storeCode.contains(SEED_STORE));
		show(login, "login");

		MainActivity main = login(login, SEED_GID, SEED_STORE, SEED_ID, SEED_PW);
		settle(1000);
		show(main, "main");

		String screen = System.getProperty("screen", "").trim();
		// A value that starts with "${" is an unresolved build property and counts as no screen.
		if (screen.length() > 0 && !screen.startsWith("${")) {
			int pos = menuPosition(main, screen);
			// 드로어를 열고 그 메뉴를 누른 것처럼 (드로어에 없는 제목은 getFragmentTitle 로 바로)
			click(main, R.id.btnLeft);
			settle(100);
			if (pos >= 0) {
				// This is the drawer list's own click handler. The position is passed as the id
				// too.
				main.onItemClick(null, null, pos, pos);
			} else {
				main.getFragmentTitle(screen, false);
			}
			settle(3000);
			show(main, screen);
		}
	}

	/** prints the visible texts of the window and saves it as target/screens/<name>.png */
	private static void show(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		StringBuilder sb = new StringBuilder("=== " + name + " (" + a.getClass().getSimpleName() + ")\n");
		texts(root, sb);
		System.out.print(sb);
		File dir = new File("target/screens");
		dir.mkdirs();
		// Width and height are at least 1 because a bitmap of size 0 cannot be created, e.g. for a
		// window not yet laid out.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		// Animations are ended before drawing so views in mid-transition are not captured
		// half-faded.
		endAnimations(root);
		root.draw(new Canvas(bmp));
		File png = new File(dir, name + ".png");
		try (OutputStream os = new FileOutputStream(png)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("=== saved " + png.getPath());
	}

	// 화면 전환 애니메이션은 화면을 그리는 동안에만 진행하므로 (여기서는 그리지 않는다) 끝난 것으로 한다
	private static void endAnimations(View v) {
		v.clearAnimation();
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			g.clearDisappearingChildren();
			for (int i = 0; i < g.getChildCount(); i++) {
				endAnimations(g.getChildAt(i));
			}
		}
	}

	private static void texts(View v, StringBuilder sb) {
		// isShown also checks every ancestor, so a whole hidden branch is skipped.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				sb.append(t.toString().trim().replace('\n', ' ')).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}
}
