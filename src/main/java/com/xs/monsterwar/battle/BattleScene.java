/*
 * Runs one battle on a grid of seven columns, 67 units wide from x = 6. It holds an entity list of
 * monsters, coins and obstacles, a row of lane boxes and a 6×7 occupancy grid. Each frame, update
 * advances either the endless-mode Bootstrap script or a level WaveRunner, then depth-sorts the
 * entities. It then applies dropped repair and unlock kits, resolves every monster against boxes,
 * obstacles, projectiles, bombs and grenades, and finally lets updateEntities, the battlefield and
 * the unit manager move and remove things. render draws the results, and handleTap, handleRelease
 * and collectCoin turn touches into drags, unit activation and coin pickup. The static counters
 * and endlessMode are shared by every scene until resetStatic restores them, and loadLevel
 * rebuilds the scene for a new level.
 */
package com.xs.monsterwar.battle;

import android.content.Context;
import android.util.Log;

import com.defense3d.monster.gxbg.R;
import com.xs.level.script.Bootstrap;
import com.xs.level.script.Launcher;
import com.xs.level.script.WaveRunner;
import com.xs.monsterwar.anim.Animation;
import com.xs.monsterwar.anim.GameListener;
import com.xs.monsterwar.audio.Collision;
import com.xs.monsterwar.audio.Counters;
import com.xs.monsterwar.audio.GameState;
import com.xs.monsterwar.audio.ResetHelper;
import com.xs.monsterwar.audio.SoundEvent;
import com.xs.monsterwar.audio.SoundPlayer;
import com.xs.monsterwar.battle.unit.BombUnit;
import com.xs.monsterwar.battle.unit.GrenadeUnit;
import com.xs.monsterwar.battle.unit.Unit;
import com.xs.monsterwar.battle.unit.UnitManager;
import com.xs.monsterwar.levelscreen.GameScreen;
import com.xs.monsterwar.levelscreen.LevelScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Random;

public final class BattleScene {
   /**
    * Set in the constructor or in loadLevel when endlessMode is true; it stays null in a scene
    * built in level mode until loadLevel runs in endless mode.
    */
   public Bootstrap scriptRunner;
   /**
    * Reordered by depthComparator on every update and drawn from last to first in render, so code
    * holding indices must not rely on order across frames.
    */
   public LinkedList<Actor> entities;
   /**
    * Static switch read by the constructor, update, updateEntities and loadLevel to choose between
    * the Bootstrap script and a WaveRunner, and to choose which kill target ends a wave.
    */
   public static boolean endlessMode = true;
   /**
    * Assigned from Launcher.launch when endlessMode is false, and its layout is loaded into the
    * battlefield.
    */
   public WaveRunner waveRunner;
   public Battlefield battlefield;
   public GameScreen gameScreen;
   public UnitManager unitManager;
   private Context context;
   private Monster currentMonster;
   private Coin currentCoin;
   public static Counters counters;
   private ActivationSign activationSign;
   private Random random = new Random();
   /**
    * One box per column; the column of any x is (x - 6) / 67 truncated, so x = 140 gives 134 / 67
    * = 2 and selects this[2].
    */
   private BoxBlock[] lanes = new BoxBlock[7];
   private DepthComparator depthComparator = new DepthComparator(this);
   private GameListener callback;
   private com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
   /**
    * Counts monsters removed in state 3, compared with Bootstrap.waveKillTarget or
    * waveRunner.killTarget by equality, so each target fires on the exact kill that reaches it;
    * loadLevel sets it back to zero.
    */
   public int deadCount = 0;
   /**
    * Indexed [row][column]; cells are freed when an obstacle is broken to state 2 during update or
    * removed in state 3 by updateEntities, and all are cleared by resetBattle.
    */
   public boolean[][] occupied = new boolean[6][7];
   public LinkedList<Obstacle> obstacles = new LinkedList();
   private com.badlogic.gdx.math.Rectangle bounds = new com.badlogic.gdx.math.Rectangle(0.0F, 0.0F, 100.0F, 50.0F);
   /**
    * Reused as the target of toArray so sorting normally allocates nothing; a list longer than 200
    * makes toArray return a fresh array instead.
    */
   private Actor[] entityPool = new Actor[200];
   private com.badlogic.gdx.utils.Sort sorter = new com.badlogic.gdx.utils.Sort();
   private float elapsedTime = 0.0F;
   /**
    * Sorted copy of the entity list for the current update, read back through snapshotIndex.
    */
   private Actor[] snapshot;
   private int snapshotIndex;
   /**
    * Highlights drawn in render while a repair kit or unlock kit is dragged over a valid target.
    */
   private Animation flashBoxIcon;
   private Animation flashWeaponIcon;

   /**
    * The order of steps matters: lane boxes must exist before resetBattle writes their state, and
    * the listener is made after the runners so both animations share it.
    */
   public BattleScene(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, Context context, String levelName, GameScreen gameScreen) {
      this.gameScreen = gameScreen;
      // counters is static, so each new scene replaces it; resetStatic clears it.
      counters = new Counters(this.gameScreen);
      this.context = context;
      this.batch = batch;
      this.unitManager = new UnitManager(this.context, this.gameScreen, this);
      this.battlefield = new Battlefield(this.batch, this.context, this.gameScreen);
      this.entities = new LinkedList();
      this.activationSign = new ActivationSign(this.context);

      // Each box gets its lane index, which is also its column in the grid.
      for(int i = 0; i < this.lanes.length; ++i) {
         this.lanes[i] = new BoxBlock(i, this.context, this.gameScreen);
      }

      // The board is reset before the endless script or wave runner starts.
      this.resetBattle();
      if (endlessMode) {
         this.scriptRunner = new Bootstrap(this);
         this.scriptRunner.load();
         this.scriptRunner.start();
      } else {
         this.waveRunner = Launcher.launch(levelName, this, this.context);
         this.battlefield.load(this.waveRunner.layout);
      }

      this.callback = new Listener(this);
      this.flashBoxIcon = new Animation(1, R.drawable.flashbox, this.context, this.callback);
      this.flashWeaponIcon = new Animation(1, R.drawable.flashweapon, this.context, this.callback);
   }

   /**
    * Restores the static defaults, with endless mode back on.
    */
   public static void resetStatic() {
      counters = null;
      endlessMode = true;
   }

   /**
    * Puts every lane box into state 4 at full health of 200, which is the value the repair kit
    * compares against, and gives each box the shared weapons texture. It also empties the
    * occupancy grid and obstacle list before handing the scene to ResetHelper.
    */
   private void resetBattle() {
      for(int i = 0; i < this.lanes.length; ++i) {
         this.lanes[i].state = 4;
         this.lanes[i].health = 200.0F;
         this.lanes[i].sprite = this.gameScreen.allWeaponsTexture;
      }

      for(int row = 0; row < 6; ++row) {
         for(int column = 0; column < 7; ++column) {
            this.occupied[row][column] = false;
         }
      }

      this.obstacles.clear();
      ResetHelper.reset(this);
   }

   /**
    * Used when a knock-back ends, to return a monster to the state it had when the projectile hit
    * it.
    */
   private static void revertMonsterState(Monster monster) {
      monster.transitionTo(monster.previousState);
   }

   /**
    * Advances every actor in the entity list by type and state, and removes finished ones in
    * place. Each removal is paired with i-- so the element that slides into the freed index is not
    * skipped.
    */
   private void updateEntities(float delta) {
      for(int i = 0; i < this.entities.size(); ++i) {
         Actor actor = this.entities.get(i);
         // Set to 1 when a knocked-back monster meets an obstacle edge this frame.
         int landed = 0;
         if (actor instanceof Monster) {
            this.currentMonster = (Monster)actor;
            // A monster past y = 500 ends the battle; the check on currentState 4 keeps the fail
            // screen from being reset and the sound replayed on every later frame.
            if (this.currentMonster.position.y > 500.0F) {
               if (GameScreen.currentState != 4) {
                  this.gameScreen.failScreen.reset();
                  GameScreen.setState(4);
                  SoundPlayer.playSound("music/game_failed.ogg");
               }
            } else {
               switch(this.currentMonster.state) {
               case 0:
                  // During tap-tutorial steps 1 to 6, a walking monster is held at y = 300.
                  // Otherwise it moves freely and wraps from beyond 800 back to 200. Speeds are
                  // per 1/60 s, so velocity.y = 2 at delta = 1/30 moves 4 units.
                  if (this.gameScreen.tapTutorialActive && this.gameScreen.tutorialStep > 0 && this.gameScreen.tutorialStep <= 6) {
                     if (this.currentMonster.position.y + this.currentMonster.velocity.y * delta * 60.0F > 300.0F) {
                        this.currentMonster.position.y = 300.0F;
                     } else {
                        this.currentMonster.position.y += this.currentMonster.velocity.y * delta * 60.0F;
                     }
                  } else {
                     this.currentMonster.position.y += this.currentMonster.velocity.y * delta * 60.0F;
                     if (this.currentMonster.position.y > 800.0F) {
                        this.currentMonster.position.y = 200.0F;
                     }
                  }

                  // Bounds span from (x - width, y - height) with size width × height, so position
                  // marks the corner with the largest x and y.
                  this.currentMonster.bounds.set(this.currentMonster.position.x - this.currentMonster.width, this.currentMonster.position.y - this.currentMonster.height, this.currentMonster.width, this.currentMonster.height);
                  break;
               case 3:
                  // State 3 takes the monster out of play, passing it to ProjectilePool.release
                  // before removal and adding one to deadCount.
                  ProjectilePool.release(this.currentMonster);
                  this.entities.remove(i--);
                  ++this.deadCount;
                  if (endlessMode) {
                     if (this.deadCount == Bootstrap.waveKillTarget) {
                        this.gameScreen.nextLevel();
                     }
                  } else if (this.waveRunner.killTarget == this.deadCount) {
                     if (GameScreen.levelNumber <= 15 && GameScreen.levelNumber == GameState.unlockedLevelCounts[LevelScreen.currentWorld]) {
                        GameState.unlockedLevelCounts[LevelScreen.currentWorld]++;
                     }

                     if (LevelScreen.currentWorld <= 1) {
                        if (GameScreen.levelNumber == 16 && !GameState.unlockedModes[LevelScreen.currentWorld + 1]) {
                           GameState.unlockedModes[LevelScreen.currentWorld + 1] = true;
                           GameState.unlockedLevelCounts[LevelScreen.currentWorld + 1] = 1;
                        }
                     } else if (LevelScreen.currentWorld == 2 && GameScreen.levelNumber == 16) {
                        GameState.unlockedModes[3] = true;
                     }

                     this.gameScreen.levelCleared = true;
                  }
                  break;
               case 4:
                  // Only a knocked-back monster moves in state 4; others just refresh their
                  // bounds.
                  if (this.currentMonster.isKnockedBack) {
                     float startY = this.currentMonster.position.y;
                     float nextY = startY + this.currentMonster.velocity.y * delta * 60.0F;
                     // The knock-back stops at y = 130, or on the edge at position.y + height / 2 of a
                     // live obstacle in the same column that this step would cross; either way the
                     // monster goes back to the state it had before the hit.
                     if (nextY > 130.0F) {
                        Iterator iterator = this.obstacles.iterator();

                        // Stop the knock-back at an obstacle in the same column
                        while(iterator.hasNext()) {
                           Obstacle obstacle = (Obstacle)iterator.next();
                           if (obstacle.state != 2 && obstacle.state != 3 && this.currentMonster.position.y > obstacle.position.y + obstacle.height / 2.0F && nextY < obstacle.position.y + obstacle.height / 2.0F && (int)((this.currentMonster.position.x - 6.0F) / 67.0F) == (int)((obstacle.position.x - 6.0F) / 67.0F)) {
                              this.currentMonster.position.y = obstacle.position.y + obstacle.height / 2.0F;
                              landed = 1;
                              break;
                           }
                        }

                        if (landed != 0) {
                           revertMonsterState(this.currentMonster);
                        } else {
                           this.currentMonster.position.y = nextY;
                           // Each frame without landing keeps 98% of the vertical speed, so the
                           // knock-back slows geometrically.
                           this.currentMonster.velocity.y *= 0.98F;
                        }
                     } else {
                        this.currentMonster.position.y = 130.0F;
                        revertMonsterState(this.currentMonster);
                     }
                  }

                  this.currentMonster.bounds.set(this.currentMonster.position.x - this.currentMonster.width, this.currentMonster.position.y - this.currentMonster.height, this.currentMonster.width, this.currentMonster.height);
                  break;
               case 5:
                  // State 5 hands movement to the monster itself, with access to the battlefield.
                  this.currentMonster.onWorldTick(delta, this.battlefield);
                  break;
               case 9:
                  // State 9 moves and wraps like a walking monster, without the tutorial clamp at
                  // 300.
                  this.currentMonster.position.y += this.currentMonster.velocity.y * delta * 60.0F;
                  if (this.currentMonster.position.y > 800.0F) {
                     this.currentMonster.position.y = 200.0F;
                  }

                  this.currentMonster.bounds.set(this.currentMonster.position.x - this.currentMonster.width, this.currentMonster.position.y - this.currentMonster.height, this.currentMonster.width, this.currentMonster.height);
                  break;
               }
            }
         } else if (actor instanceof Coin) {
            this.currentCoin = (Coin)actor;
            switch(this.currentCoin.state) {
            case 0:
               // Adding zero freezes the tutorial coin's timer, so it never pulses or expires
               // while the tutorial waits for the tap.
               if (this.gameScreen.tapTutorialActive && this.currentCoin.equals(this.gameScreen.tutorialCoin)) {
                  this.currentCoin.timer += 0.0F;
               } else {
                  this.currentCoin.timer += delta;
               }

               // The scale is reset every frame, so it stays 1.0 until the lifetime runs out.
               this.currentCoin.scale = 1.0F;
               // Fade the coin out step by step once its lifetime has run out
               if (this.currentCoin.timer >= Coin.lifetime) {
                  for(int step = 1; step <= Coin.fadeSteps; ++step) {
                     if (this.currentCoin.timer < Coin.lifetime + (step * Coin.fadeStepTime)) {
                        // Within each step the scale falls linearly from 1.0 to 0.3, then jumps
                        // back to 1.0 at the next step, so the coin pulses fadeSteps times. With
                        // lifetime = 5, fadeStepTime = 1 and timer = 5.25, step 1 applies and scale
                        // = 0.3 + (1 + 5 - 5.25) / 1 * 0.7 = 0.825.
                        this.currentCoin.scale = 0.3F + ((step * Coin.fadeStepTime) + Coin.lifetime - this.currentCoin.timer) / Coin.fadeStepTime * 0.7F;
                        break;
                     }
                  }
               }

               // The coin expires once all steps have passed, at lifetime + fadeSteps * fadeStepTime
               // of counted time.
               if (this.currentCoin.timer >= Coin.lifetime + (Coin.fadeSteps * Coin.fadeStepTime)) {
                  this.currentCoin.state = 4;
               }
               break;
            case 3:
               // A collected coin flies until advance returns true; then gold is rewarded once and
               // the coin is marked for removal.
               if (this.currentCoin.collected && this.currentCoin.advance(UnitManager.pauseButtonBounds, delta)) {
                  this.currentCoin.state = 4;
                  this.unitManager.rewardGold();
               }
               break;
            case 4:
               // Coins marked 4 earlier in this pass, by expiry or delivery, reach this case only
               // on the next updateEntities call, because the switch has already chosen its
               // branch.
               this.entities.remove(i--);
            }
         } else if (actor instanceof Obstacle) {
            Obstacle obstacle = (Obstacle)actor;
            switch(obstacle.state) {
            // Removal uses the obstacle's stored row and column, so the grid cell is freed even if
            // its position has changed.
            case 3:
               this.entities.remove(i--);
               this.obstacles.remove(obstacle);
               this.occupied[obstacle.row][obstacle.column] = false;
            }
         }
      }

   }

   public final void update(float delta) {
      // The endless script pauses while the wave intro shows. The level wave runner pauses during
      // the ready phase, the help panel opening or closing, a pending unlock prompt and tower
      // placement.
      if (endlessMode) {
         if (!this.gameScreen.waveIntroActive) {
            this.scriptRunner.update(delta, this.context);
         }
      } else if (!this.gameScreen.readyPhase && !this.gameScreen.helpOpening && !this.gameScreen.unlockPending && !this.gameScreen.helpClosing && !this.gameScreen.placing) {
         this.waveRunner.update(delta, this.context);
      }

      // Sort the entities for drawing and write the order back into the list
      this.snapshot = this.entities.toArray(this.entityPool);
      this.sorter.sort(this.snapshot, this.depthComparator, 0, this.entities.size());
      this.snapshotIndex = 0;

      // ListIterator.set runs after next in each step, overwriting the element just visited with
      // the sorted one, so the list takes the sorted order without being rebuilt.
      for(ListIterator iterator = this.entities.listIterator(); iterator.hasNext(); iterator.set(this.snapshot[this.snapshotIndex++])) {
         iterator.next();
      }

      for(int slot = 0; slot < this.unitManager.slots.length; ++slot) {
         if (this.unitManager.slots[slot] != null) {
            switch(this.unitManager.slots[slot].type) {
            case Unit.KIND_LASER:
               if (this.unitManager.slots[slot].unit.state == Unit.ACTIVE) {
                  this.unitManager.slots[slot].unit.state = Unit.IDLE;
                  // The unit goes back to IDLE whether or not a kit is used, so a drop on a full
                  // or wrong box costs nothing. A negative x - 6 above -67 still truncates to
                  // column 0.
                  int column = (int)((this.unitManager.slots[slot].unit.dragPosition.x - 6.0F) / 67.0F);
                  // A repair kit is spent only when it lands on a box in its column below full
                  // health (200) and at least one kit is left; the remaining count is mirrored
                  // into GameState.unitCounts[1].
                  if (Collision.overlaps(this.unitManager.slots[slot].unit.effectBounds, this.lanes[column].bounds) && this.unitManager.slots[slot].count > 0 && this.lanes[column].health < 200.0F) {
                     this.unitManager.slots[slot].count--;
                     GameState.unitCounts[Unit.KIND_LASER - 1] = this.unitManager.slots[slot].count;
                     this.lanes[column].state = 7;
                     SoundPlayer.soundQueue.addLast(new SoundEvent("music/box_recovering.ogg", System.currentTimeMillis()));
                  }
               }
               break;
            case Unit.KIND_ARCHER:
               if (this.unitManager.slots[slot].unit.state == Unit.ACTIVE) {
                  this.unitManager.slots[slot].unit.state = Unit.IDLE;
                  int column = (int)((this.unitManager.slots[slot].unit.dragPosition.x - 6.0F) / 67.0F);
                  // Rows count down from y = 775 in steps of 66; y = 700 gives 75 / 66 = 1, and a
                  // y just above 775 also truncates to row 0.
                  int row = (int)((775.0F - this.unitManager.slots[slot].unit.dragPosition.y) / 66.0F);
                  Slot target = this.battlefield.getSlot(column, row);
                  // An unlock kit works only on a slot in stage 7 or 9, moving it to stage 8,
                  // lowering the shared unlocking count and mirroring the remaining count into
                  // GameState.unitCounts[2].
                  if (target != null && (target.stage == 7 || target.stage == 9) && this.unitManager.slots[slot].count > 0) {
                     this.unitManager.slots[slot].count--;
                     GameState.unitCounts[Unit.KIND_ARCHER - 1] = this.unitManager.slots[slot].count;
                     target.stage = 8;
                     Battlefield.lockCount--;
                     SoundPlayer.soundQueue.addLast(new SoundEvent("music/unlocking.ogg", System.currentTimeMillis()));
                  }
               }
            }
         }
      }

      // Each monster in turn is tested against boxes, obstacles, projectiles, bombs and grenades,
      // using positions from before this frame's movement in updateEntities.
      Iterator actors = this.entities.iterator();

      while(actors.hasNext()) {
         Actor actor = (Actor)actors.next();
         if (!(actor instanceof Monster)) {
            continue;
         }

         this.currentMonster = (Monster)actor;
         Monster monster = this.currentMonster;
         // onDefend and onRecover are called every frame the monster is in state 9 or 0.
         if (this.currentMonster.state == 9) {
            monster.onDefend();
         }

         if (this.currentMonster.state == 0) {
            monster.onRecover();
         }

         // Monsters in state 2 or 3 take no part in any combat.
         if (this.currentMonster.state == 2 || this.currentMonster.state == 3) {
            continue;
         }

         // States 10 and 7 skip attacking boxes and obstacles but can still be hit below. The box
         // search and the obstacle search each stop at their first blocker, so one monster may
         // attack a box and an obstacle in the same frame.
         if (this.currentMonster.state != 10 && this.currentMonster.state != 7) {
            // Attack the first box standing in the monster's column
            for(int lane = 0; lane < this.lanes.length; ++lane) {
               BoxBlock box = this.lanes[lane];
               boolean blocked;
               // A box is reached when the monster's y plus its reach passes the box's edge at
               // position.y - height / 2; only the first live box in the column counts, and a
               // frozen monster is still stopped there without attacking.
               if (box.state != 2 && box.state != 3 && this.currentMonster.position.y + this.currentMonster.reach > box.position.y - box.height / 2.0F && (int)((this.currentMonster.position.x - 6.0F) / 67.0F) == (int)((box.position.x - 6.0F) / 67.0F)) {
                  if (!this.currentMonster.isFrozen) {
                     this.currentMonster.startAttack(delta, box);
                     box.onAttacked(this.currentMonster);
                  }

                  blocked = true;
               } else {
                  blocked = false;
               }

               if (blocked) {
                  break;
               }
            }

            Iterator obstacles = this.obstacles.iterator();

            // Attack the first obstacle standing in the monster's way
            while(obstacles.hasNext()) {
               Obstacle obstacle = (Obstacle)obstacles.next();
               Monster attacker = this.currentMonster;
               boolean blocked;
               // An obstacle blocks when it is live, the monster is before its centre, the
               // monster's reach passes its near edge at y - height / 2, and both share a column.
               if (obstacle.state != 2 && obstacle.state != 3 && attacker.position.y < obstacle.position.y && attacker.position.y <= obstacle.position.y && attacker.position.y + attacker.reach > obstacle.position.y - obstacle.height / 2.0F && (int)((attacker.position.x - 6.0F) / 67.0F) == (int)((obstacle.position.x - 6.0F) / 67.0F)) {
                  if (!attacker.isFrozen) {
                     attacker.startAttack(delta, obstacle);
                     obstacle.onAttacked(attacker);
                     if (obstacle.state == 2) {
                        // A broken obstacle's grid cell is found from its position: (x 140, y 267)
                        // gives row (267 - 167) / 50 = 2 and column 134 / 67 = 2.
                        this.occupied[(int)(obstacle.position.y - 167.0F) / 50][(int)(obstacle.position.x - 6.0F) / 67] = false;
                     }
                  }

                  blocked = true;
               } else {
                  blocked = false;
               }

               if (blocked) {
                  break;
               }
            }
         }

         // Every phase-0 projectile on the battlefield is tested against the current monster.
         Iterator projectiles = this.battlefield.projectiles.iterator();

         while(projectiles.hasNext()) {
            Projectile projectile = (Projectile)projectiles.next();
            if (projectile.phase != 0) {
               continue;
            }

            Monster target = this.currentMonster;
            if (!target.isInvulnerable(delta)) {
               com.badlogic.gdx.math.Rectangle targetBounds = target.bounds;
               com.badlogic.gdx.math.Rectangle projectileBounds = projectile.bounds;
               float top = targetBounds.y;
               // A hit needs the same column and the projectile's y below the monster's bounds top
               // less 30. Bounds at y = 200 with height 60 are hit once the projectile's y drops
               // under 230; x overlap beyond the column is not checked.
               if (top + targetBounds.height - 30.0F > projectileBounds.y && (int)((target.position.x - 6.0F) / 67.0F) == (int)((projectile.position.x - 6.0F) / 67.0F)) {
                  projectile.attach(target);
                  // previousState is kept from the first hit, so repeated hits in state 4 still
                  // let revertMonsterState restore the pre-hit state.
                  if (target.state != 4) {
                     target.previousState = target.state;
                  }

                  target.state = 4;
                  // Damage scaling: frozen targets take 1.1x, or 0.55x for monsterType 0 variant 1
                  // whose previous state was 9; that same kind takes 0.5x when not frozen. With
                  // damage = 10 a hit removes 11, 5.5, 5 or 10 health.
                  switch(projectile.kind) {
                  case 0:
                     if (target.isFrozen) {
                        if (target.monsterType == 0 && target.variant == 1 && target.previousState == 9) {
                           target.health -= 0.55F * projectile.damage;
                        } else {
                           target.health -= 1.1F * projectile.damage;
                        }
                     } else if (target.monsterType == 0 && target.variant == 1 && target.previousState == 9) {
                        target.health -= 0.5F * projectile.damage;
                        Log.d("ammo.attack_damage", "" + projectile.damage);
                        Log.d("blood", "" + target.health);
                     } else {
                        target.health -= projectile.damage;
                     }

                     if (target.health <= 0.0F) {
                        target.kill(projectile);
                     } else if (Shell.rollKnockback()) {
                        target.knockbackTimer = 1.0F;
                        target.isKnockedBack = true;
                        target.velocity.set(0.0F, Shell.knockbackSpeed);
                     }
                     break;
                  case 1:
                     if (target.isFrozen) {
                        if (target.monsterType == 0 && target.variant == 1 && target.previousState == 9) {
                           target.health -= 0.55F * projectile.damage;
                        } else {
                           target.health -= 1.1F * projectile.damage;
                        }
                     } else if (target.monsterType == 0 && target.variant == 1 && target.previousState == 9) {
                        target.health -= 0.5F * projectile.damage;
                     } else {
                        target.health -= projectile.damage;
                     }

                     if (target.health <= 0.0F) {
                        target.kill(projectile);
                     }
                     break;
                  case 2:
                     // An ice hit deals no damage; it stops the monster and records the shot in
                     // lastIceShot and pendingShells.
                     target.velocity.set(0.0F, 0.0F);
                     // Freeze lasts two seconds plus one per bonus level, e.g. towerLevels[2]
                     // = 2 gives 4 seconds.
                     target.frozenTimer = 2.0F + 1.0F * GameState.towerLevels[2];
                     target.isFrozen = true;
                     target.isAttacking = true;
                     target.lastIceShot = projectile;
                     target.pendingShells.add(projectile);
                     break;
                  case 3:
                     if (target.isFrozen) {
                        if (target.monsterType == 0 && target.variant == 1 && target.previousState == 9) {
                           target.health -= 0.55F * projectile.damage;
                        } else {
                           target.health -= 1.1F * projectile.damage;
                        }
                     } else if (target.monsterType == 0 && target.variant == 1 && target.previousState == 9) {
                        target.health -= 0.5F * projectile.damage;
                     } else {
                        target.health -= projectile.damage;
                     }

                     target.lastToxicShot = projectile;
                     if (target.health <= 0.0F) {
                        target.kill(projectile);
                     } else if (ToxicTower.rollStun()) {
                        target.stunTimer = 3.0F;
                        target.isStunned = true;
                        ((ToxicTower)projectile).exploded = true;
                        target.toxicShots.add(projectile);
                     }
                     break;
                  case 4:
                     if (target.isFrozen) {
                        if (target.monsterType == 0 && target.variant == 1 && target.previousState == 9) {
                           target.health -= 0.55F * projectile.damage;
                        } else {
                           target.health -= 1.1F * projectile.damage;
                        }
                     } else if (target.monsterType == 0 && target.variant == 1 && target.previousState == 9) {
                        target.health -= 0.5F * projectile.damage;
                     } else {
                        target.health -= projectile.damage;
                     }

                     if (target.health <= 0.0F) {
                        target.kill(projectile);
                     }
                  }

                  // A monster left in state 2 after the hit has unlockAll called on it.
                  if (target.state == 2) {
                     target.unlockAll();
                  }
               }
            }
         }

         // A bomb hurts a monster only while active and triggered, in the same column, overlapping
         // its bounds, and when the monster is not invulnerable.
         for(int index = 0; index < this.unitManager.bombs.size(); ++index) {
            BombUnit bomb = (BombUnit)this.unitManager.bombs.get(index);
            if (bomb.state == Unit.ACTIVE) {
               int bombColumn = (int)((bomb.dragPosition.x - 6.0F) / 67.0F);
               int monsterColumn = (int)((this.currentMonster.position.x - 6.0F) / 67.0F);
               if (!this.currentMonster.isInvulnerable(delta) && Collision.overlaps(this.currentMonster.bounds, bomb.effectBounds) && bombColumn == monsterColumn && bomb.triggered) {
                  this.currentMonster.hit(bomb);
               }
            }
         }

         // Grenades also reach the neighbouring columns
         for(int index = 0; index < this.unitManager.grenades.size(); ++index) {
            GrenadeUnit grenade = (GrenadeUnit)this.unitManager.grenades.get(index);
            if (grenade.state == Unit.ACTIVE) {
               int grenadeColumn = (int)((grenade.dragPosition.x - 6.0F) / 67.0F);
               int monsterColumn = (int)((this.currentMonster.position.x - 6.0F) / 67.0F);
               // The ++ changes only this loop's local column, so the test covers grenadeColumn -
               // 1 to grenadeColumn + 1: a grenade in column 3 reaches columns 2, 3 and 4.
               if (!this.currentMonster.isInvulnerable(delta) && Collision.overlaps(this.currentMonster.bounds, grenade.effectBounds) && grenadeColumn - 1 <= monsterColumn && ++grenadeColumn >= monsterColumn && grenade.triggered) {
                  this.currentMonster.hit(grenade);
               }
            }
         }
      }

      // Movement and removal follow combat, so a monster that reached state 3 this frame is
      // removed in the same update.
      this.updateEntities(delta);
      this.battlefield.update(delta);
      this.unitManager.updateUnits(delta);
   }

   /**
    * Releasing a touch drops whatever the battlefield was holding before the unit manager acts on
    * the release point.
    */
   public final void handleRelease(com.badlogic.gdx.math.Vector3 touch) {
      this.battlefield.held = null;
      this.unitManager.activateUnit(touch);
   }

   /**
    * Takes at most one coin per touch: the first uncollected coin not in state 4 whose bounds
    * contain the touch.
    */
   public final void collectCoin(com.badlogic.gdx.math.Vector3 touch, GameScreen screen) {
      Iterator iterator = this.entities.iterator();

      while(iterator.hasNext()) {
         Actor actor = (Actor)iterator.next();
         if (actor instanceof Coin && !((Coin)actor).collected && actor.bounds.contains(touch.x, touch.y) && ((Coin)actor).state != 4) {
            // In the tap tutorial, taking a coin at step 3 moves the tutorial to step 4 and
            // restarts its timer.
            if (this.gameScreen.tapTutorialActive && this.gameScreen.tutorialStep == 3) {
               this.gameScreen.tutorialStep++;
               this.gameScreen.tutorialTimer = 0.0F;
               this.gameScreen.tapTutorialShowing = true;
            }

            // Marking the press consumed lets the screen know this touch has been used.
            screen.pressConsumed = true;
            ((Coin)actor).collected = true;
            ((Coin)actor).state = 3;
            // Fly the coin towards the centre of the pause button
            actor.velocity.set((UnitManager.pauseButtonBounds.x + UnitManager.pauseButtonBounds.width / 2.0F - actor.position.x) / 40.0F, (UnitManager.pauseButtonBounds.y + UnitManager.pauseButtonBounds.height / 2.0F - actor.position.y) / 40.0F);
            SoundPlayer.soundQueue.addLast(new SoundEvent("music/coin_pickup.ogg", System.currentTimeMillis()));
            break;
         }
      }

      // The shelf item is selected whether or not a coin was taken.
      this.unitManager.selectUnit(touch, screen);
   }

   public final void registerTower(Slot slot) {
      this.battlefield.addTower(slot);
   }

   /**
    * New monsters are appended and take their depth position at the next sort in update.
    */
   public final void addMonster(Monster monster) {
      this.entities.add(monster);
   }

   /**
    * Resets the scene for a new level: monsters go through ProjectilePool.release, entities and
    * cached references are cleared, the mode's runner is started again, then counters, units and
    * the board are reset.
    */
   public final void loadLevel(String levelName) {
      this.deadCount = 0;

      for(int i = 0; i < this.entities.size(); ++i) {
         if (this.entities.get(i) instanceof Monster) {
            ProjectilePool.release((Monster)this.entities.get(i));
         }
      }

      this.entities.clear();
      this.currentMonster = null;
      this.currentCoin = null;
      if (!endlessMode) {
         this.waveRunner = Launcher.launch(levelName, this, this.context);
         this.battlefield.load(this.waveRunner.layout);
      } else {
         // A scene built in level mode has no script runner yet, so one is created; otherwise the
         // existing runner is reset and reused.
         if (this.scriptRunner == null) {
            this.scriptRunner = new Bootstrap(this);
         } else {
            this.scriptRunner.reset();
         }

         this.scriptRunner.load();
         this.scriptRunner.start();
      }

      counters.reset();
      this.unitManager.reset();
      this.resetBattle();
   }

   /**
    * The last skipped points get no coin: with 5 points and skipped = 2, coins appear at points 0
    * to 2. The appear sound plays whenever the list is non-empty, even if every point was skipped.
    */
   public final void spawnCoins(ArrayList points, int skipped) {
      for(int i = 0; i < points.size() - skipped; ++i) {
         Coin coin = new Coin(((com.badlogic.gdx.math.Vector2)points.get(i)).x, ((com.badlogic.gdx.math.Vector2)points.get(i)).y, this.context, this.gameScreen);
         this.entities.add(coin);
         // In the tap tutorial the first coin spawned becomes tutorialCoin, whose timer
         // updateEntities holds still.
         if (this.gameScreen.tapTutorialActive && this.gameScreen.tutorialCoin == null) {
            this.gameScreen.tutorialCoin = coin;
         }
      }

      if (points.size() > 0) {
         SoundPlayer.soundQueue.addLast(new SoundEvent("music/coin_appear.ogg", System.currentTimeMillis()));
      }

   }

   /**
    * Lane boxes in state 3 are drawn beneath the entities and all other boxes above them. Entities
    * are drawn from the end of the sorted list back to its start.
    */
   public final void render(float delta) {
      int i;
      for(i = 0; i < this.lanes.length; ++i) {
         if (this.lanes[i].state == 3) {
            this.lanes[i].render(delta, this.batch);
         }
      }

      for(i = this.entities.size() - 1; i >= 0; --i) {
         this.entities.get(i).render(delta, this.batch);
      }

      for(i = 0; i < this.lanes.length; ++i) {
         if (this.lanes[i].state != 3) {
            this.lanes[i].render(delta, this.batch);
         }
      }

      counters.render(delta, this.batch);
      int drawn = 0;

      // Only the first active sign advances the shared animation
      for(i = 0; i < this.battlefield.lanesActive.length; ++i) {
         if (this.battlefield.lanesActive[i]) {
            if (drawn == 0) {
               this.activationSign.animation.draw(delta, this.lanes[i].position.x - 2.0F, this.lanes[i].position.y - 18.0F, this.batch, 0.0F, 0.0F, this.gameScreen.allWeaponsTexture);
            } else {
               // Later signs pass zero delta, so the shared animation advances by this frame's
               // time once, however many lanes are active.
               this.activationSign.animation.draw(0.0F, this.lanes[i].position.x - 2.0F, this.lanes[i].position.y - 18.0F, this.batch, 0.0F, 0.0F, this.gameScreen.allWeaponsTexture);
            }

            ++drawn;
         }
      }

      this.battlefield.render(delta);

      // While a kit is being dragged, a highlight marks its target. The column uses the drag point
      // shifted 20 units left, and the unlock kit's row uses it shifted 20 units down from 775.
      // The weapon icon sits at the cell centre plus a small offset: column 2, row 1 gives x = 6 +
      // 167.5 + 10 = 183.5 and y = 775 - 99 + 4 = 680.
      for(i = 0; i < this.unitManager.slots.length; ++i) {
         if (this.unitManager.slots[i] != null) {
            switch(this.unitManager.slots[i].type) {
            case Unit.KIND_LASER:
               if (this.unitManager.slots[i].unit.state == Unit.MOVING) {
                  int boxColumn = (int)((this.unitManager.slots[i].unit.dragPosition.x - 6.0F - 20.0F) / 67.0F);
                  this.unitManager.slots[i].unit.updateBounds();
                  if (Collision.overlaps(this.unitManager.slots[i].unit.effectBounds, this.lanes[boxColumn].bounds)) {
                     this.flashBoxIcon.draw(delta, 10.0F + (this.lanes[boxColumn].bounds.x + this.lanes[boxColumn].bounds.width / 2.0F), this.lanes[boxColumn].bounds.y + this.lanes[boxColumn].bounds.height / 2.0F - 2.0F, this.batch, 0.0F, 0.0F, this.gameScreen.allWeaponsTexture);
                  }
               }
               break;
            case Unit.KIND_ARCHER:
               if (this.unitManager.slots[i].unit.state == Unit.MOVING) {
                  int column = (int)((this.unitManager.slots[i].unit.dragPosition.x - 20.0F - 6.0F) / 67.0F);
                  int row = (int)((20.0F + (775.0F - this.unitManager.slots[i].unit.dragPosition.y)) / 66.0F);
                  if (this.battlefield.getSlot(column, row) != null) {
                     this.flashWeaponIcon.draw(delta, 6.0F + 67.0F * ((float)column + 0.5F) + 10.0F, 775.0F - 66.0F * ((float)row + 0.5F) + 4.0F, this.batch, 0.0F, 0.0F, this.gameScreen.allWeaponsTexture);
                  }
               }
            }
         }
      }

      this.unitManager.draw(delta, this.batch);
   }

   /**
    * The unit manager sees the tap first; if that leaves any kit in the MOVING state, the tap is
    * not passed on to the battlefield.
    */
   public final void handleTap(com.badlogic.gdx.math.Vector3 touch, GameScreen screen) {
      this.unitManager.startDrag(touch);
      boolean noneDragging = true;

      for(int i = 0; i < this.unitManager.slots.length; ++i) {
         if (this.unitManager.slots[i] != null && this.unitManager.slots[i].unit.state == Unit.MOVING) {
            noneDragging = false;
         }
      }

      if (noneDragging) {
         this.battlefield.handleTap(touch, screen);
      }

   }
}
