package com.xs.monsterwar.levelscreen;

import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.o;
import com.badlogic.gdx.math.g;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.game.MonsterWarGame;

/**
 * The help screen opened from the main menu: the game tips page of the help atlas, with a back
 * button (type 7) that returns to the menu, as BACK does.
 */
public final class InfoScreen extends BaseScreen {
	private k pageRegion, titleRegion, tipsRegion;
	private MenuButton backButton;
	private g touchPoint = new g();

	public InfoScreen(MonsterWarGame game) {
		this.game = game;
		camera = new o();
		camera.b();
		camera.a.a(240, 400, 0);
		spriteBatch = new e((byte) 0);
	}

	public void loadAssets() {
		if (!game.assets.b("data/help.pack", b.class)) {
			GameState.save();
			System.exit(0);
		}
		b atlas = game.assets.a("data/help.pack", b.class);
		pageRegion = new k(atlas.a("back"));
		titleRegion = new k(atlas.a("gameTips"));
		tipsRegion = new k(atlas.a("tips"));
		backButton = new MenuButton(7, 45, 40, 80, 58, new k(atlas.a("back1")), this);
	}

	@Override
	public void render(float delta) {
		com.badlogic.gdx.h.f.glClearColor(0, 0, 0, 1);
		com.badlogic.gdx.h.f.glClear(16384);
		camera.a();
		spriteBatch.a(camera.f);
		spriteBatch.a();
		spriteBatch.a(pageRegion, 240 - pageRegion.b() / 2, 400 - pageRegion.c() / 2,
				pageRegion.b(), pageRegion.c());
		spriteBatch.a(titleRegion, 240 - titleRegion.b() / 2, 400 - pageRegion.c() / 2,
				titleRegion.b(), titleRegion.c());
		spriteBatch.a(tipsRegion, 240 - tipsRegion.b() / 2, 400 - tipsRegion.c() / 2,
				tipsRegion.b(), tipsRegion.c());
		backButton.draw(spriteBatch);
		spriteBatch.b();
	}

	@Override
	public boolean touchDown(int x, int y, int pointer) {
		camera.a(touchPoint.a(x, y, 0));
		return backButton.touchDown(touchPoint.a, touchPoint.b);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		camera.a(touchPoint.a(x, y, 0));
		return backButton.touchUp(touchPoint.a, touchPoint.b);
	}

	@Override
	public void onBack() {
		game.showMainMenu();
	}
}
