/*
 * Runs the boss stages from the rows of Game.levels and Game.patterns: start loads a stage's
 * music, slots, health and script, and update moves the boss through three states each frame, then
 * points the camera at it. State 0 waits for the music while the script moves the body. State 1
 * plays the attack sequence, where even frameIndex values fire a pattern and odd ones wait. State
 * 2 is a 40-tick pause with death effects, after which the next stage starts or the game ends.
 * originPoint is the base aim vector that loadFrame resets, update re-aims, and every fire routine
 * copies before rotating.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public class Boss {
  //0 - start
  //  1 - scripted scene
  //  2 - pause
  byte state = 0;

  private byte levelIndex = 0; //data pointer
  ScriptPlayer body = new ScriptPlayer();

  private byte frameIndex = 0;
  byte animId = 0; //123 = special attack, -1 = end of sequence
  private short frameTimer = 0;

  private short cooldown = 0;    // counts down to the next shot
  private short cooldownReset = 0; //rate
  private short hitCount = 0;  // current shot in burst
  private short attackType = 0;
  private short shotCount = 0;
  private short spread = 0;
  private short speed = 0;

  private short imageIndex = 0;

  private boolean repeating = true; //re-aim at the player before each shot

  private short offsetX = 0;
  private short offsetY = 0;

  private Vector2 aimVector = new Vector2();
  private Vector2 originPoint = new Vector2();

  private ResourceEntry shotType = null;
  private short shotPower = 0;

  private int[] hitRadii = null;

  private boolean[] solid = null;

  private short health = 0;
  private short maxHealth = 0;



  Game game = null;

  private Fixed angleStep = new Fixed();
  private Fixed angle = new Fixed();

  private short pauseTimer = 0;

  /**
   * Damage counts only in state 1, and health is clamped to 0..maxHealth. Reaching 0 ends any
   * running special attack, and the next update in state 1 moves to state 2.
   */
  final void takeDamage(short delta) {
    if (state == 1) {
      health -= delta;
      health = Game.clamp((short) 0, health, maxHealth);

      if (health <= 0) {
        game.special.finished = true;
      }
    }
  }

  final void start(Game game, byte index) {
    this.game = game;
    levelIndex = index;

    // The track number is byte 25 of the stage's row.
    byte track = game.levels[levelIndex][25];
    game.music.play(track);

    frameIndex = 0;
    Thread.yield();
    loadFrame(frameIndex);
    Thread.yield();
    state = 0;

    // Each slot takes its hit radius from byte 3 of its pattern and counts as solid when byte 2 is
    // 1. For stage 0, byte 60 gives 2 slots, using patterns 0 and 1.
    byte slotCount = game.levels[levelIndex][60];
    hitRadii = new int[slotCount];
    solid = new boolean[slotCount];
    for (int slot = 0; slot < slotCount; slot++) {
      byte pattern = game.levels[levelIndex][0 + slot];
      hitRadii[slot] = game.patterns[pattern][3];
      solid[slot] = (game.patterns[pattern][2] == 1);
    }

    // Byte 24 is an index into healthTable, so stage 0 gets 200 and stage 1 gets 320.
    health = game.levels[levelIndex][24];
    health = Game.healthTable[health];
    maxHealth = health;

    body.setScript(game.levels[levelIndex]);
    // The body's script starts at byte 28 of the same row.
    body.startPc = 28;
    body.reset();
    body.speed = 0;
    body.maxSpeed = game.maxSpeed;
    body.rate = game.rate;

    frameIndex = 0;

  }

  final void update() {
    boolean flag;

    switch (state) {
      case 0: //start
        if (!game.music.ready) {
          game.music.update();

          //music pan uses actor position, so update before
          body.update();
          game.music.panX = (short) body.origin.x.wholePart();
          game.music.panY = (short) body.origin.y.wholePart();
        } else {
          // Phase 1 marks the fight in Game.setStage, which paintGame uses to pick the boss
          // colour.
          state = 1;
          game.setStage(levelIndex, (byte) 1);
        }
        break;

      case 1: //scripted scene
        game.music.update();

        if (health > 0) {
          body.update();
          game.music.panX = (short) body.origin.x.wholePart();
          game.music.panY = (short) body.origin.y.wholePart();

          // Example for stage 0's sequence at bytes 44.. (0, 20, 1, 20, 123, 10, 2, 30, -1): frame
          // 0 fires pattern 0 until its burst ends, frame 1 waits 20, frame 2 fires pattern 1, and
          // so on.
          if ( (frameIndex & 1) == 0) { //even frames attack, odd frames wait

            flag = false;

            // Animation 123 is the special attack. It is drawn at the body plus the stage's pair
            // in specialOffsets, and the frame ends when the sprite finishes.
            if (animId == 123) {
              game.special.x = (short) (body.origin.x.wholePart());
              game.special.y = (short)(body.origin.y.wholePart());
              game.special.x += game.specialOffsets[levelIndex << 1];
              game.special.y += game.specialOffsets[ (levelIndex << 1) + 1];
              game.special.advance();
              flag = game.special.finished;
            } else {
              // Fires when the decremented counter equals its reset value. loadFrame sets cooldown
              // to that value, so the first step fires at once. After that the counter runs down
              // to -1 and is reset, so with a reset of 6, steps fall 7 ticks apart.
              if (cooldown-- == cooldownReset) {
                // A burst ends after 8 steps or at a -1 step count. Pattern 0 (5, 5, 5, -1) fires
                // three steps of 5 shots, then ends on the next matching tick.
                if (hitCount >= 8 || shotCount == -1) {
                  flag = true;
                } else {

                  // setup origin and vector for fans
                  if (repeating) {
                    // An aimed pattern points originPoint from the firing point (body plus offset)
                    // towards the player, then scales it to the pattern's speed. An unaimed one
                    // keeps the (0, speed) vector that loadFrame set.
                    originPoint.setComponents(Game.instance.player.x, Game.instance.player.y);

                    originPoint.subtract(
                        (short)(offsetX + body.origin.x.wholePart()),
                        (short)(offsetY + body.origin.y.wholePart())
                        );
                    originPoint.normalize();
                    originPoint.scale(speed);

                  }

                  switch (attackType) {
                    case 0: //fan
                      fireFan(shotCount, spread);
                      break;

                    case 1: //random
                      for (int i = 0; i < shotCount; i++) {
                        aimVector.setComponents(originPoint.x, originPoint.y);
                        // The low 16 bits are non-negative, so each shot is turned by a random
                        // angle from -45 to 44.
                        short delta = (short)( (Game.random.nextInt() & 0xffff) % 90 - 45);

                        aimVector.rotate(delta);
                        Game.instance.fireShot(
                            shotType,
                            (short)(body.origin.x.wholePart() + offsetX),
                            (short)(body.origin.y.wholePart() + offsetY),
                            shotPower,
                            aimVector.x,
                            aimVector.y
                            );
                      }
                      break;

                    case 2: //ring
                      short count = shotCount;
                      // The full turn is split into count steps, with half the shots going one way
                      // from 0 and half the other way from -step. For count 12, angles are 0, 30
                      // .. 150 and -30 .. -180.
                      angleStep.set((short)360);
                      angleStep.divideBy(count);
                      angle.set((short)0);

                      short halfCount = (short)(count >> 1);
                      if (count > 0) {
                        for (int i = 0; i < halfCount; i++) {
                          aimVector.setComponents(originPoint.x, originPoint.y);
                          aimVector.rotate((short) (angle.wholePart()));
                          Game.instance.fireShot(
                            shotType,
                              (short)(body.origin.x.wholePart() + offsetX),
                              (short)(body.origin.y.wholePart() + offsetY),
                              shotPower,
                              aimVector.x,
                              aimVector.y
                              );

                          angle.add(angleStep);
                        }
                        angle.assign(angleStep);
                        angle.negate();
                        for (int i = 0; i < halfCount; i++) {
                          aimVector.setComponents(originPoint.x, originPoint.y);
                          aimVector.rotate((short) (angle.wholePart()));
                          Game.instance.fireShot(
                              shotType,
                              (short)(body.origin.x.wholePart() + offsetX),
                              (short)(body.origin.y.wholePart() + offsetY),
                              shotPower,
                              aimVector.x,
                              aimVector.y
                              );

                          angle.subtract(angleStep);
                        }
                      }
                      break;

                    case 3:
                      fireFan(shotCount, spread);
                      break;

                    default:
                      break;
                  }

                  // The next step's shot count is read here, so the -1 check above sees it on the
                  // following fire tick.
                  hitCount++;
                  shotCount = game.patterns[animId][10 + hitCount];
                }
              } else {
                if (cooldown < 0) {
                  cooldown = cooldownReset;
                }
                flag = false;
              }
            }

            if (flag) {
              frameIndex++;
              // Moving to the odd wait frame, whose byte at 44 + frameIndex is read unsigned as
              // the tick count.
              frameTimer = (short) (game.levels[levelIndex][ 44 + frameIndex] & 0xff);
            }

          } else {
            // The post-decrement makes a wait of n last n + 1 ticks before the next attack is
            // loaded. At -1, the sequence restarts from frame 0.
            if (frameTimer-- == 0) {
              frameIndex++;

              animId = game.levels[levelIndex][ 44 + frameIndex];
              if (animId == -1) {
                frameIndex = 0;
              }
              loadFrame(frameIndex);
            }

          }

        } else {
          // Reached once takeDamage has brought health to 0.
          state = 2;
          pauseTimer = 40;
        }
        break;

      case 2: //pause
        if (pauseTimer-- > 0) {
          if (!game.music.ready) {
            game.music.update();
          }
          // Every eighth game frame, death effects are scattered over the music's bands.
          if ( (Game.instance.frameCount % 8) == 0) {
            spawnEffects(game.deathEffect, (byte) 2);
          }

        } else {
          // start is called again for the next stage and resets state to 0. The return skips the
          // camera step for this frame.
          if (game.hasNextLevel(levelIndex)) {
            spawnTrail();
            levelIndex++;
            game.setStage(levelIndex, (byte) 0);
            state = 0;
            start(game, levelIndex);

            return;

          } else {
            spawnTrail();
            Game.instance.endGame();
            finished = true;
          }

        }
        break;

    }

    // The camera follows the body, and Game.bossBounds reads the camera position as the boss's hit
    // box.
    scene.world.camera.follow(body.origin);
  }

  boolean finished = false;
  Scene scene = null;

  private void fireFan(short count, short spacing) {
    if (count > 0) {
      short pairs = (short)(count >> 1);
      // Example: 5 shots at spacing 15 give pairs at ±15 and ±30 plus a centre shot. 4 shots at
      // spacing 10 give ±5 and ±15.
      short centreOffset = (short)(count % 2 == 0 ? spacing >> 1 : spacing); //even counts straddle the centre, odd ones leave it to the middle shot

      for (int t = 0; t < pairs; t++) {
        aimVector.setComponents(originPoint.x, originPoint.y);
          aimVector.rotate((short) (-t * spacing - centreOffset));
          Game.instance.fireShot(
            shotType,
              (short)(body.origin.x.wholePart() + offsetX),
              (short)(body.origin.y.wholePart() + offsetY),
              shotPower,
              aimVector.x,
              aimVector.y
              );
          aimVector.setComponents(originPoint.x, originPoint.y);
          aimVector.rotate((short) (t * spacing + centreOffset));
          Game.instance.fireShot(
              shotType,
              (short)(body.origin.x.wholePart() + offsetX),
              (short)(body.origin.y.wholePart() + offsetY),
              shotPower,
              aimVector.x,
              aimVector.y
              );

      }
      if (count % 2 == 1) {
        Game.instance.fireShot(
            shotType,
            (short)(body.origin.x.wholePart() + offsetX),
            (short)(body.origin.y.wholePart() + offsetY),
            shotPower,
            originPoint.x,
            originPoint.y
            );
      }

    }

  }

  /**
   * Places trail effects 40 pixels from the body. Each step rotates the same aim vector by a
   * growing angle, first one way and then, after aim is reset, the other way, with 180/5 as the
   * step.
   */
  private void spawnTrail() {
    short trail = 5;
    Fixed angleStep = new Fixed((short) 180);
    angleStep.divideBy(trail);
    Fixed angle = new Fixed((short)0);

    Vector2 aim = new Vector2((short) 0, (short) 40);

    int i;

    for (i = 0; i < trail; i++) {
      aim.rotate((short)(angle.wholePart()));

      Game.instance.spawnEffect(
          game.trailEffect,
          (short)(body.origin.x.wholePart() + aim.x.wholePart()),
          (short)(body.origin.y.wholePart() + aim.y.wholePart())
          );
      angle.add(angleStep);
    }
    aim.set((short)0, (short)40);
    angle.assign(angleStep);
    angle.negate();

    for (i = 0; i < trail; i++) {
      aim.rotate((short)(angle.wholePart()));

      Game.instance.spawnEffect(
          game.trailEffect,
          (short)(body.origin.x.wholePart() + aim.x.wholePart()),
          (short)(body.origin.y.wholePart() + aim.y.wholePart())
          );
      angle.subtract(angleStep);
    }

  }


 /**
  * For each band the music reports, getBand fills the shared Game.rect with x, y, width and
  * height. count effects are then placed at random points inside it, and the masked value keeps
  * the offset from 0 to width - 1.
  */
 final void spawnEffects(byte id, byte count) {
        byte i;
        int j;
        short size = game.music.bandCount();
        int[] band = Game.rect;
        for (i = 0; i < size; i++) {
            game.music.getBand(band, i);

            for(j=0; j<count; j++) {
            Game.instance.spawnEffect(
                id,
                (short)(band[0] + (Game.random.nextInt() & 0xffff) % band[2]),
                (short)(band[1] + (Game.random.nextInt() & 0xffff) % band[3])
            );
            }
        }

    }

    /**
     * Reads the pattern at sequence byte 44 + frame into the firing fields. The offset pair comes
     * through the row's table: for stage 0, pattern 0 points to byte 61, giving (0, 20). For
     * animation 123, only the special sprite's frames are set.
     */
    private void loadFrame(byte frame) {
    animId = game.levels[levelIndex][frame + 44];
    if (animId != 123) {
      imageIndex = game.patterns[animId][4];
      shotType = Game.instance.archive.shotTypes[imageIndex];

      shotPower = game.patterns[animId][9];
      shotCount = game.patterns[animId][1];
      spread = game.patterns[animId][19];
      speed = game.patterns[animId][20];
      // This is the default aim, straight down the screen at the pattern's speed.
      originPoint.set((short) 0, speed);
      attackType = game.patterns[animId][26];

      cooldownReset = game.patterns[animId][18];
      cooldown = cooldownReset;

      hitCount = 0;
      shotCount = game.patterns[animId][10 + hitCount];
      repeating = game.patterns[animId][27] == 1;

      byte pos = game.levels[levelIndex][8 + (animId << 1)];
      offsetX = (short) game.levels[levelIndex][pos];
      offsetY = (short) game.levels[levelIndex][pos + 1];
    } else {
      game.special.setFrames(game.archive.layers[0]);
    }
  }

  /**
   * Splits s into lines for width. Each line adds characters while the line with the next one
   * stays narrower than width. A '\n' ends a line and is dropped, so "a\n\nb" gives "a", "", "b".
   * A null s or font gives an empty array.
   */
  public static String[] wrapText(String s, int width, Font fnt) {
    Vector vec = new Vector();
    if (s != null && fnt != null) {
      boolean newLine = false;
      int n = s.length();
      int l = 0;
      int i = 0;
      while (i < n) {
        do {
          if (s.charAt(i + l) == '\n') {
            newLine = true;
            break;
          }
          l++;
          if (l + i >= n) {
            break;
          }
          if (s.charAt(i + l) == '\n') {
            newLine = true;
            break;
          }
        } while (fnt.substringWidth(s, i, l + 1) < width);

        int end = n - i > l ? i + l : n;
        String sub = s.substring(i, end);
        if (newLine) {
          newLine = false;
          end++;
        }
        vec.addElement(sub);
        i = end;
        l = 0;
      }
    }
    String[] results = new String[vec.size()];
    vec.copyInto(results);
    return results;
  }

}
