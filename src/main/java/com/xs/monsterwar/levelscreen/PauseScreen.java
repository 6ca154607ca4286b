package com.xs.monsterwar.levelscreen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

/**
 * Pause panel over the dimmed battle: resume, restart, levels and menu, with the sound and music
 * toggles below. reset() builds the buttons from the regions GameScreen loaded, so it runs each
 * time the panel opens and before it is drawn or touched.
 */
public final class PauseScreen extends Widget {
    private ArrayList<MenuButton> buttons = new ArrayList<MenuButton>();

    public PauseScreen(GameScreen screen) {
        this.owner = screen;
    }

    public final void reset() {
        this.buttons.clear();
        this.buttons.add(new MenuButton(0, 240f, 250f, 211f, 85f, this.owner.resumeRegion, this.owner));
        this.buttons.add(new MenuButton(1, 240f, 350f, 211f, 85f, this.owner.retryRegion, this.owner));
        this.buttons.add(new MenuButton(11, 240f, 450f, 211f, 85f, this.owner.levelsButtonRegion, this.owner));
        this.buttons.add(new MenuButton(2, 240f, 550f, 211f, 85f, this.owner.menuButtonRegion, this.owner));
        this.buttons.add(new MenuButton(3, this.owner.soundOnRegion, this.owner.soundOffRegion, 190f, 660f, 75f, 75f, this.owner));
        this.buttons.add(new MenuButton(4, this.owner.musicOnRegion, this.owner.musicOffRegion, 290f, 660f, 75f, 75f, this.owner));
    }

    @Override
    public final void draw(float delta, SpriteBatch batch) {
        for (MenuButton button : this.buttons) {
            button.draw(batch);
        }
    }

    @Override
    public final void onTouchDown(Vector3 point, GameScreen screen) {
        // As on the other panels, the first button that takes the press marks it consumed.
        for (MenuButton button : this.buttons) {
            if (button.touchDown(point.x, point.y)) {
                screen.pressConsumed = true;
                break;
            }
        }
    }

    @Override
    public final void onTouchUp(Vector3 point) {
        for (MenuButton button : this.buttons) {
            button.touchUp(point.x, point.y);
        }
    }
}
