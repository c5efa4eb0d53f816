package com.minerex.jytteacher;

import static org.junit.Assert.*;

import com.minerex.jytteacher.all.views.MainActivity;

import org.junit.Test;

public class StartJobsTest extends Screens {
	@Test
	public void signInReachesMainMenu() {
		MainActivity main = signIn();
		assertNotNull(main);
	}
}
