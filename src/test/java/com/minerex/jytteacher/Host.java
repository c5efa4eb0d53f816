package com.minerex.jytteacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minerex.jytteacher.all.views.Login;
import com.minerex.jytteacher.all.views.StartActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part, for the README's start command (not a test): starts StartActivity against the
 * in-process web-service replacement, follows each activity the app starts, writes a PNG of each
 * screen to target/screens and prints its texts. Given -Dhost.login and -Dhost.password it types
 * them into the sign-in screen when the app opens it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host extends Screens {
	@Test
	public void run() throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity screen = open(StartActivity.class);
		for (int n = 1; screen != null && n < 10; n++) {
			waitFor(() -> true);
			show(screen, new File(dir, n + "_" + screen.getClass().getSimpleName() + ".png"));
			if (screen instanceof Login && System.getProperty("host.login") != null) {
				((TextView) screen.findViewById(R.id.txtLoginName)).setText(System.getProperty("host.login"));
				((TextView) screen.findViewById(R.id.txtPwd)).setText(System.getProperty("host.password", ""));
				click(screen, R.id.btnLogin);
			}
			Intent next = null;
			for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
				waitFor(() -> true);
				next = started();
			}
			screen = next == null ? null
					: open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
	}

	private static void show(Activity a, File png) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + a.getClass().getSimpleName() + " -> " + png + "\n" + texts);
	}

	private static void collect(View v, StringBuilder texts) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.append("  ").append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
	}
}
