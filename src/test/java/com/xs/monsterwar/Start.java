package com.xs.monsterwar;

import com.doodlemobile.featureserver.FeatureServer;
import com.xs.monsterwar.levelscreen.MenuButton;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs MonsterWarActivity in Robolectric until the main menu is up, then
 * prints the current screen and its buttons. Not a test: run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		System.setProperty("feature.server", new FeatureServer(0).url());
		Object screen = new GameDriver().screen();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (Field field : screen.getClass().getDeclaredFields()) {
			if (field.getType() != MenuButton.class)
				continue;
			field.setAccessible(true);
			Object button = field.get(screen);
			Field type = MenuButton.class.getDeclaredField("buttonType");
			Field bounds = MenuButton.class.getDeclaredField("bounds");
			type.setAccessible(true);
			bounds.setAccessible(true);
			System.out.println("  " + field.getName() + ": type " + type.get(button) + ", bounds "
					+ bounds.get(button));
		}
	}
}
