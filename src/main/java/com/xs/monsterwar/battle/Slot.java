/*
 * Grid-cell actor for a placed weapon. placeAt maps a column and row to a cell of width 67 and
 * height 66, centered at x = 6 + column·width + width/2 and y = 775 − (row·height + height/2), and
 * rewinds it to stage 0. onFinish, called by the animations built with this slot as listener,
 * moves the stage through fixed pairs (2→3, 4→5, 6→7, 8→1, 9→7, 10→11). It tells the owning
 * Battlefield at stage 0 and on unlocking, and Monster.unlockAll moves the locked stages 6, 7 and
 * 9 to 8.
 */
package com.xs.monsterwar.battle;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.defense3d.monster.gxbg.R;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;
import com.xs.monsterwar.levelscreen.GameScreen;

public class Slot extends Actor implements GameListener {
    Animation activateAnim, fireAnim, readyAnim;
    /**
     * Grid column and row, set by placeAt.
     */
    Point cell;

    int subStage;
    Animation lockSprite;
    Animation unlockingSprite;
    Animation noMoveSprite;
    Animation appearAnim;

    com.badlogic.gdx.graphics.Texture baseTexture;
    com.badlogic.gdx.graphics.Texture lockTexture;
    com.badlogic.gdx.graphics.Texture noMoveTexture;
    com.badlogic.gdx.graphics.Texture unlockTexture;

    Projectile shot;

    private Battlefield owner;

    Slot(Context context, GameScreen gameScreen) {
        this.width = 67;
        this.height = 66;
        this.position = new com.badlogic.gdx.math.Vector2(6.0f + width * 0.0f + width / 2,
                775.0f - (height * 0.0f + height / 2));
        this.cell = new Point(0, 0);
        this.bounds = new com.badlogic.gdx.math.Rectangle(position.x-width/2, position.y-height/2, width, height);
        this.velocity = new com.badlogic.gdx.math.Vector2(0,0);
        this.phase =0;
        this.stage = 0;
        this.subStage = stage;
        this.lockSprite = new Animation( 4,R.drawable.lock, context, this);
        this.unlockingSprite = new Animation( 4,R.drawable.unlocking, context, this);
        this.noMoveSprite = new Animation( 4,R.drawable.locknomove, context, this);
        this.lockTexture = gameScreen.allWeaponsTexture;
        this.unlockTexture = gameScreen.allWeaponsTexture;
        this.noMoveTexture = gameScreen.allWeaponsTexture;
        // owner stays null until placeAt, so placeAt must run before onFinish.
        this.owner = null;
    }

    /**
     * Stays 0 here; Cannon sets it to 2.
     */
    int kind = 0;
    boolean moved = false;
    int phase = 0;
    int stage = 0;

    @Override
    public final void onFinish() {
        switch (this.stage) {
            case 0:
                // Stage 0 does not change the stage, so it stops the appear animation and
                // notifies the owner on every tick. appearAnim is only assigned by subclasses such
                // as Cannon.
                this.appearAnim.stop();
                Log.d("RSM", "changState");
                this.owner.onSlotChanged();

                break;
            // Stage 3 has no case, so after activation the slot stays in 3 until other code
            // changes the stage.
            case 2:
                this.activateAnim.play();
                this.stage = 3;
                break;
            // Firing ends by stopping fireAnim and resting in stage 5.
            case 4:
                this.fireAnim.stop();
                stage=5;
                break;
            case 6:
                this.stage = 7;
                this.lockSprite.play();
                break;
            // Slots released by Monster.unlockAll arrive here in stage 8 and return to stage 1
            // with the unlocking sprite playing.
            case 8:
                this.stage = 1;
                this.unlockingSprite.play();
                this.owner.onSlotChanged();
                break;
            case 9:
                this.stage = 7;
                break;
            case 10:
                this.stage = 11;
                break;
            default:
                break;
        }

    }


    public boolean isFinished( float delta) {
        return false;
    }

    @Override
    public final void render(float deltaTime, com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
    }

    public void placeAt(int x, int y, Battlefield owner, GameScreen gameScreen) {
        this.moved = false;
        // For column 1, row 2 the center is x = 6 + 67 + width/2 and y = 775 − (132 + height/2);
        // bounds is then rebuilt around it.
        this.position.set(6.0f + x * width + width / 2,
                775.0f - (y * height + height / 2));
        this.cell.set(x, y);
        this.bounds.set(this.position.x-width/2, this.position.y-height/2, width, height);
        this.velocity.set(0,0);
        this.phase = 0;
        this.stage = 0;
        this.subStage = stage;
        // Pooled slots are reused, so the sprites restart and the owner and shot are replaced.
        this.lockSprite.reset();
        this.unlockingSprite.reset();
        this.noMoveSprite.reset();
        this.owner = owner;
        this.shot = null;
    }
}
