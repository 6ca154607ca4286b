/*
 * Runs the end-of-run screen. reset() picks the layout from BattleScene.endlessMode, and in
 * endless mode it also settles the run by saving a higher total to GameState.highScore and putting
 * the wave count and run scores back to their start values. update() slides the panel and buttons
 * toward their targets by a factor of 0.92 per call, and draw() paints the counting numbers or the
 * popping result image. In the non-endless layout the finished flag, set by draw() or onFinish(),
 * links the two: the buttons neither move nor appear before it is set.
 */
package com.xs.monsterwar.levelscreen;

import android.content.Context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.defense3d.monster.gxbg.R;
import com.xs.framework.core.Bootstrap;
import com.xs.monsterwar.audio.Counters;
import com.xs.monsterwar.audio.DigitRenderer;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.NumberLabel;
import com.xs.monsterwar.battle.BattleScene;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;

import java.util.ArrayList;

/**
 * End-of-run panel with two layouts, chosen by BattleScene.endlessMode. One slides in a panel that
 * counts up score, stage and best total, with retry and menu buttons. The other pops up a result
 * image with retry, levels and exit buttons. reset() must run before update, draw or touch
 * handling, because it creates the buttons those use.
 */
public final class ScoreBoardPanel extends Widget implements GameListener {
    /**
     * Set once the endless panel has settled; the three numbers are drawn only after that.
     */
    private boolean showRecords;
    /**
     * Pixel widths of the three numbers, recomputed on every draw for right alignment.
     */
    private int scoreLabelWidth;
    private int stageLabelWidth;
    private int bestLabelWidth;
    /**
     * Counting speed factors for the three labels, from scaleFor() in reset().
     */
    private float scoreScale;
    private float stageScale;
    private float bestScale;
    /**
     * Wave count saved in reset() before Bootstrap.waveCount is set back to 1.
     */
    private int previousStage;
    /**
     * Banked score plus level score for this endless run, computed in reset().
     */
    private int bestScore;
    private MenuButton retryButton;
    private MenuButton levelsButton;
    private MenuButton menuButton;
    private MenuButton exitButton;
    /**
     * Holds retry and menu in endless mode, or retry, levels and exit otherwise; onTouchDown tries
     * them in that order.
     */
    private ArrayList buttons;
    /**
     * The x fields slide toward slideTargetX in update(); the y fields stay where reset() put
     * them.
     */
    private float retryX;
    private float retryY;
    private float levelsX;
    private float levelsY;
    private float exitX;
    private float exitY;
    private float menuX;
    private float menuY;
    private float panelX;
    private float panelY;
    private float animTime;
    private float slideTargetX;
    private float resultCenterX;
    private float resultCenterY;
    private float retryOffsetX;
    private float retryOffsetY;
    private float levelsOffsetX;
    private float levelsOffsetY;
    private float titleX;
    private float titleY;
    private float titleWidth;
    private float titleHeight;
    private float levelTextX;
    private float levelTextY;
    private float exitOffsetX;
    private float exitOffsetY;
    /**
     * In the non-endless layout, true once the pop-up reaches its last size or onFinish() runs;
     * the buttons wait for it.
     */
    private boolean finished;
    private float menuOffsetX;
    private float menuOffsetY;
    /**
     * x at which the endless panel stops sliding.
     */
    private float panelTargetX;
    /**
     * Right edge and vertical centre used to place each endless number.
     */
    private float scoreRightX;
    private float scoreCenterY;
    private float stageRightX;
    private float stageCenterY;
    private float bestRightX;
    private float bestCenterY;
    private boolean newRecord;
    /**
     * Seconds into the pop-up, never advanced past 0.6.
     */
    private float entranceTime;
    private NumberLabel scoreLabel;
    private NumberLabel stageLabel;
    private NumberLabel bestLabel;
    private Animation recordEffect;

    public ScoreBoardPanel(GameScreen screen, Context context) {
        super();
        this.buttons = new ArrayList();
        this.retryX = 500f;
        this.retryY = 414f;
        this.levelsX = 500f;
        this.levelsY = 520f;
        this.exitX = 500f;
        this.exitY = 605f;
        this.menuX = 500f;
        this.menuY = 550f;
        this.panelX = 500f;
        this.panelY = 130f;
        this.animTime = 0f;
        this.slideTargetX = 142f;
        this.resultCenterX = 240f;
        this.resultCenterY = 215f;
        this.retryOffsetX = 98f;
        this.retryOffsetY = 40f;
        this.levelsOffsetX = 98f;
        this.levelsOffsetY = 40f;
        this.titleX = 0f;
        this.titleY = 348f;
        this.titleWidth = 116f;
        this.titleHeight = 47f;
        this.levelTextX = 0f;
        this.levelTextY = 348f;
        this.exitOffsetX = 262f;
        this.exitOffsetY = 40f;
        this.finished = false;
        this.menuOffsetX = 98f;
        this.menuOffsetY = 40f;
        this.panelTargetX = 22f;
        this.scoreRightX = 250f;
        this.scoreCenterY = 300f;
        this.stageRightX = 420f;
        this.stageCenterY = 300f;
        this.bestRightX = 420f;
        this.bestCenterY = 400f;
        this.newRecord = false;
        this.entranceTime = 0f;
        this.recordEffect = new Animation(4, R.drawable.newrecord, context, this);
        this.owner = screen;
        this.scoreLabel = new NumberLabel();
        this.stageLabel = new NumberLabel();
        this.bestLabel = new NumberLabel();
    }

    // Speed factor of the counting animation, growing with the size of the number.
    private static float scaleFor(int value) {
        float scale;
        // Values 0 to 10 give 1, 50 gives 1.5, 500 gives 2.5, 5000 gives 3.5, and above 10000 the
        // factor stays at 4. A negative value takes the last branch, so -50 gives 0.5.
        if(value <= 10 && value >= 0) {
            scale = 1f;
        } else if(value > 100) {
            if(value > 1000) {
                scale = value <= 10000 ? 3f + value * 0.1f / 1000f : 4f;
            } else {
                scale = 2f + value * 0.1f / 100f;
            }
        } else {
            scale = 1f + value * 0.1f / 10f;
        }

        return scale;
    }

    @Override
    public final void onFinish() {
        // recordEffect is built with this panel as its listener, and draw() also sets this flag.
        // In the non-endless layout it starts the button slide in update() and the button drawing
        // in draw().
        this.finished = true;
    }

    @Override
    public final void update(float delta) {
        // In endless mode the panel settles at 22 after about 38 calls from 500, and that call
        // also turns on showRecords.
        if(BattleScene.endlessMode) {
            if(this.panelX * 0.92f <= this.panelTargetX) {
                this.showRecords = true;
                this.panelX = this.panelTargetX;
            } else {
                this.panelX *= 0.92f;
            }

            if(this.animTime < 1f) {
                this.animTime += delta;
            }

            // Retry starts sliding after 0.2 s and menu after 0.4 s. From 500, each needs about 16
            // calls to reach 142.
            if(this.animTime >= 0.2f) {
                if(this.retryX * 0.92f <= this.slideTargetX) {
                    this.retryX = this.slideTargetX;
                } else {
                    this.retryX *= 0.92f;
                }
            }

            if(this.animTime >= 0.4f) {
                if(this.menuX * 0.92f <= this.slideTargetX) {
                    this.menuX = this.slideTargetX;
                } else {
                    this.menuX *= 0.92f;
                }
            }

            this.retryButton.setPosition(this.retryX, this.retryY, this.retryOffsetX, this.retryOffsetY);
            this.menuButton.setPosition(this.menuX, this.menuY, this.menuOffsetX, this.menuOffsetY);
        } else if(this.finished) {
            if(this.retryX * 0.92f <= this.slideTargetX) {
                this.retryX = this.slideTargetX;
            } else {
                this.retryX *= 0.92f;
            }

            if(this.animTime < 1f) {
                this.animTime += delta;
            }

            if(this.animTime >= 0.2f) {
                if(this.levelsX * 0.92f <= this.slideTargetX) {
                    this.levelsX = this.slideTargetX;
                } else {
                    this.levelsX *= 0.92f;
                }
            }

            if(this.animTime >= 0.4f) {
                if(this.exitX * 0.92f <= this.slideTargetX) {
                    this.exitX = this.slideTargetX;
                } else {
                    this.exitX *= 0.92f;
                }
            }

            this.retryButton.setPosition(this.retryX, this.retryY, this.retryOffsetX, this.retryOffsetY);
            this.levelsButton.setPosition(this.levelsX, this.levelsY, this.levelsOffsetX, this.levelsOffsetY);
            this.exitButton.setPosition(this.exitX, this.exitY, this.exitOffsetX, this.exitOffsetY);
        }

    }

    @Override
    public final void draw(float delta, SpriteBatch batch) {
        if(BattleScene.endlessMode) {
            // The backdrop is drawn at its region's own size and follows panelX.
            batch.draw(this.owner.backbRegion, this.panelX, this.panelY, this.owner.backbRegion.getRegionWidth(), this.owner.backbRegion.getRegionHeight());
            if(this.showRecords) {
                DigitRenderer.setTexture(this.owner.bigNumberRegion, 10);
                // One digit texture serves all three numbers. Each is sized to its own box (150,
                // 130 or 200 wide, 42 high) and then right-aligned by subtracting its digit count
                // times digitWidth from its right edge; with a digitWidth of 20, a total of 12345
                // is 100 wide and starts at x 150.
                DigitRenderer.fitToBox(GameState.money, 150, 42);
                this.scoreLabelWidth = String.valueOf(GameState.money).length() * DigitRenderer.digitWidth;
                this.scoreLabel.draw(GameState.money, this.scoreRightX - this.scoreLabelWidth, this.scoreCenterY - DigitRenderer.digitHeight * 0.5f, batch, delta, this.scoreScale);
                DigitRenderer.fitToBox(this.previousStage, 130, 42);
                this.stageLabelWidth = String.valueOf(this.previousStage).length() * DigitRenderer.digitWidth;
                this.stageLabel.draw(this.previousStage, this.stageRightX - this.stageLabelWidth, this.stageCenterY - DigitRenderer.digitHeight * 0.5f, batch, delta, this.stageScale);
                DigitRenderer.fitToBox(this.bestScore, 200, 42);
                this.bestLabelWidth = String.valueOf(this.bestScore).length() * DigitRenderer.digitWidth;
                // The record effect shows only on frames where the best label's draw returns true
                // and reset() found a new high score.
                if(this.bestLabel.draw(this.bestScore, this.bestRightX - this.bestLabelWidth, this.bestCenterY - DigitRenderer.digitHeight * 0.5f, batch, delta, this.bestScale) && this.newRecord) {
                    this.recordEffect.draw(delta, 140f, 400f, batch, 0f, 0f, this.owner.readyPauseTexture);
                }
            }

            this.retryButton.draw(batch);
            this.menuButton.draw(batch);
        } else {
            // entranceTime is advanced only while the sum stays at or below 0.6, so it never
            // passes 0.6; once it lies between 0.48 and 0.6 it stays there, and the last branch
            // keeps drawing.
            if(delta + this.entranceTime <= 0.6f) {
                this.entranceTime += delta;
            }

            // The result panel pops up in steps before the buttons appear.
            if(this.entranceTime <= 0.12f) {
                // Each step is centred on (240, 215) by subtracting half its size; the image grows
                // from 216 by 122 to 466 by 264 and then settles back to 426 by 243.
                batch.draw(this.owner.levelFailedRegion, this.resultCenterX - 108f, this.resultCenterY - 61f, 216f, 122f);
            } else if(this.entranceTime <= 0.24f) {
                batch.draw(this.owner.levelFailedRegion, this.resultCenterX - 167f, this.resultCenterY - 94f, 334f, 188f);
            } else if(this.entranceTime <= 0.36f) {
                batch.draw(this.owner.levelFailedRegion, this.resultCenterX - 213f, this.resultCenterY - 121f, 426f, 243f);
            } else if(this.entranceTime <= 0.48f) {
                batch.draw(this.owner.levelFailedRegion, this.resultCenterX - 233f, this.resultCenterY - 132f, 466f, 264f);
            } else if(this.entranceTime <= 0.6f) {
                batch.draw(this.owner.levelFailedRegion, this.resultCenterX - 213f, this.resultCenterY - 121f, 426f, 243f);
                this.finished = true;
            }

            if(this.finished) {
                this.retryButton.draw(batch);
                this.levelsButton.draw(batch);
                this.exitButton.draw(batch);
                batch.draw(this.owner.levelRegion, this.titleX, this.titleY, this.titleWidth, this.titleHeight);
                DigitRenderer.setTexture(this.owner.levelNumberRegion, 11);
                // currentWorld is shown plus one and levelNumber as it is. The separator sits one
                // spacing slot after the first number, and the second number starts two slots in.
                DigitRenderer.drawValue(batch, LevelScreen.currentWorld + 1, this.levelTextX, this.levelTextY);
                DigitRenderer.drawSeparator(batch, this.levelTextX + DigitRenderer.digitWidth, this.levelTextY);
                DigitRenderer.drawValue(batch, GameScreen.levelNumber, this.levelTextX + DigitRenderer.digitWidth * 2, this.levelTextY);
            }
        }

    }

    @Override
    public final void onTouchUp(Vector3 point) {
        int index = 0;
        // Every button gets the release; only onTouchDown stops early.
        while(index < this.buttons.size()) {
            ((MenuButton)this.buttons.get(index)).touchUp(point.x, point.y);
            ++index;
        }

        super.onTouchUp(point);
    }

    @Override
    public final void onTouchDown(Vector3 point, GameScreen screen) {
        int index = 0;
        while(index < this.buttons.size()) {
            // The first button that takes the press marks it consumed, and the buttons after it do
            // not see it.
            if(((MenuButton)this.buttons.get(index)).touchDown(point.x, point.y)) {
                screen.pressConsumed = true;
                break;
            }

            ++index;
        }

        super.onTouchDown(point, screen);
    }

    public final void reset() {
        // In endless mode the buttons start at x 500, beyond the 480 wide screen, with retry at y
        // 500 and menu at y 600 instead of the constructor's 414 and 550.
        if(BattleScene.endlessMode) {
            this.panelX = 500f;
            this.retryX = 500f;
            this.retryY = 500f;
            this.menuX = 500f;
            this.menuY = 600f;
            this.animTime = 0f;
            this.buttons.clear();
            this.retryButton = new MenuButton(1, this.retryX + this.retryOffsetX, this.retryY + this.retryOffsetY, 211f, 85f, this.owner.retryIconRegion, this.owner);
            this.menuButton = new MenuButton(2, this.menuX + this.menuOffsetX, this.menuY + this.menuOffsetY, 211f, 85f, this.owner.menuIconRegion, this.owner);
            this.buttons.add(this.retryButton);
            this.buttons.add(this.menuButton);
            this.scoreLabel.reset();
            this.stageLabel.reset();
            this.bestLabel.reset();
            // The scales must read waveCount and the scores here, before the resets at the end of
            // this branch.
            this.scoreScale = scaleFor(GameState.money);
            this.stageScale = scaleFor(Bootstrap.waveCount);
            this.bestScale = scaleFor(Counters.levelScore);
            this.showRecords = false;
            // The total must be summed before bankedScore and endlessScore are zeroed below.
            // Only a strictly higher total counts as a record; a tie leaves newRecord false.
            this.bestScore = Bootstrap.bankedScore + Counters.levelScore;
            // With a banked score of 3000 and a level score of 1200, bestScore is 4200; that beats
            // a stored 4000 but not a stored 4200.
            if(GameState.highScore < this.bestScore) {
                GameState.highScore = this.bestScore;
                this.newRecord = true;
                this.recordEffect.reset();
            } else {
                this.newRecord = false;
            }

            // Keep this before Bootstrap.waveCount is reset, or the panel would always show stage
            // 1.
            this.previousStage = Bootstrap.waveCount;
            // A second endless reset() for the same run would therefore show stage 1 and a best of
            // levelScore alone.
            Bootstrap.waveCount = 1;
            GameState.endlessStage = 1;
            GameState.endlessScore = 0;
            Bootstrap.bankedScore = 0;
        } else {
            // In the other layout the buttons return to x 500 and finished is cleared, so they
            // wait for the pop-up again, and entranceTime restarts at 0.
            this.retryX = 500f;
            this.retryY = 414f;
            this.levelsX = 500f;
            this.levelsY = 520f;
            this.exitX = 500f;
            this.exitY = 605f;
            this.animTime = 0f;
            this.finished = false;
            this.buttons.clear();
            this.retryButton = new MenuButton(1, this.retryX + this.retryOffsetX, this.retryY + this.retryOffsetY, 211f, 85f, this.owner.retryIconRegion, this.owner);
            this.levelsButton = new MenuButton(11, this.levelsX + this.levelsOffsetX, this.levelsY + this.levelsOffsetY, 211f, 85f, this.owner.levelsIconRegion, this.owner);
            this.exitButton = new MenuButton(19, this.exitX + this.exitOffsetX, this.exitY + this.exitOffsetY, 120f, 127f, this.owner.shop1Region, this.owner);
            this.buttons.add(this.retryButton);
            this.buttons.add(this.levelsButton);
            this.buttons.add(this.exitButton);
            this.entranceTime = 0f;
            // Centres the title and the "stage-level" number on the 480 wide screen.
            this.titleX = 240.0F - ((String.valueOf(GameScreen.levelNumber).length() + 2) * (this.owner.levelNumberRegion.getRegionWidth() / 11) + 15 + this.titleWidth) / 2.0F;
            // With levelNumber 12 and levelNumberRegion.getRegionWidth() / 11 equal to 20, the group
            // is 4 × 20 + 15 + 116 = 211 wide. That gives titleX 134.5 and a number start of 265.5,
            // which is 15 past the title.
            this.levelTextX = 15.0F + (this.titleX + this.titleWidth);
        }
    }
}
