/*
 * Drives the Processing sketch through JUnit as a player would: start() launches it, waits for two
 * frames, halts its loop and attaches a TextLog recorder, so that only the tests' own draw() calls
 * advance the game. The helpers frame, click, clickUntil, finishScene, play and answer all share
 * the sketch field s and the log; each test sets actor slots and player or actor fields directly,
 * clicks through, and compares the text shown and the state number. The tests treat state 0 as the
 * title, 1 as the instructions, 2 and up as scene slots, 99 as game over and 100 as the win
 * screen.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import processing.core.PApplet;
import processing.core.PGraphicsJava2D;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Runs the sketch as its main() does, stops its own frame loop, and plays it as a player does: a
 * click, then a frame. The text each frame shows is read through Processing's beginRecord().
 */
public class JourneyOfFateTest {

  /** Receives a copy of everything the sketch draws, and keeps the text of it. */
  public static class TextLog extends PGraphicsJava2D {
    /**
     * Text in the order it is drawn; frame() clears it, so the text of click()'s first draw is
     * discarded.
     */
    final List<String> lines = new ArrayList<String>();
    /**
     * These start at opposite extremes so the first measured text sets both; they are never reset,
     * so they span every frame drawn in a test.
     */
    float left = Float.MAX_VALUE, right = -Float.MAX_VALUE;

    public void text(String str, float x, float y) {
      lines.add(str);
      float w = textWidth(str);
      // With CENTER, x is the midpoint, so a 100-wide string at x 200 spans 150 to 250; any other
      // alignment is measured as if left-aligned.
      float x0 = textAlign == CENTER ? x - w / 2 : x;
      left = Math.min(left, x0);
      right = Math.max(right, x0 + w);
      // Passing the call on keeps the recorder drawing as a normal renderer would.
      super.text(str, x, y);
    }

    /**
     * Boxed text is logged but does not widen left or right.
     */
    public void text(String str, float x1, float y1, float x2, float y2) {
      lines.add(str);
      super.text(str, x1, y1, x2, y2);
    }
  }

  Journey_of_Fate_v4 s;
  TextLog log;

  @BeforeEach
  void start() throws InterruptedException {
    s = new Journey_of_Fate_v4();
    PApplet.runSketch(new String[] { "Journey_of_Fate_v4" }, s);
    // Polls every 10 ms until frameCount reaches 2, and fails once about 20 seconds of sleeping
    // have passed.
    for (int waited = 0; s.frameCount < 2; waited += 10) {
      assertTrue(waited < 20000, "the sketch did not start");
      Thread.sleep(10);
    }
    // With the loop stopped, the game moves only when a test calls draw().
    s.noLoop();
    Thread.sleep(200);                    // lets a frame already under way end
    // Passing the class name makes Processing build a TextLog as the renderer; beginRecord then
    // sends it a copy of every later drawing call.
    log = (TextLog) s.createGraphics(s.width, s.height, TextLog.class.getName());
    s.beginRecord(log);
  }

  @AfterEach
  void stop() {
    // Stops the sketch, then closes its window, so each test starts with a fresh sketch.
    s.dispose();
    s.frame.dispose();
  }

  /** One frame; returns the text it shows. */
  String frame() {
    log.lines.clear();
    s.draw();
    return String.join(" ", log.lines);
  }

  /** A click on the frame shown, then the next frame; returns the text that one shows. */
  String click() {
    // The flag is consumed by the draw of the frame being shown; the following frame() draws the
    // reply to that click.
    s.click = true;
    s.draw();
    return frame();
  }

  String clickUntil(String part) {
    // Capped at 40 clicks so a line that never appears fails the test instead of looping forever.
    for (int i = 0; i < 40; i++) {
      String shown = click();
      if (shown.contains(part)) {
        return shown;
      }
    }
    return fail("never shown: " + part);
  }

  /** Clicks until the current scene hands on to the next slot, and draws no frame after that. */
  void finishScene() {
    int state = s.state;
    // Stops as soon as state changes, so the next scene's first frame is not drawn here and the
    // caller's next call sees it.
    for (int i = 0; i < 40 && s.state == state; i++) {
      s.click = true;
      s.draw();
    }
    assertEquals(state + 1, s.state);
  }

  /** Puts the cast in the first slots, then clicks past the title and the instructions. */
  String play(Journey_of_Fate_v4.Actor... cast) {
    // Only the first slots are overwritten; the rest keep what setup() placed there.
    for (int i = 0; i < cast.length; i++) {
      s.sceneActors.set(i, cast[i]);
    }
    // The first click leaves the title, the second leaves the instructions and returns the first
    // scene's opening line.
    click();
    return click();
  }

  /** On the riddle's answer line: seeds the sketch's own generator so that its draw is 2 or not. */
  String answer(boolean right) {
    // Tries seeds 1, 2, 3 and so on: random(1, 7) gives a float in [1, 7) and parseInt truncates
    // it to 1 to 6, so the loop stops at the first seed whose draw is 2 exactly when right is
    // true.
    long seed = 0;
    do {
      s.randomSeed(++seed);
    } while ((PApplet.parseInt(s.random(1, 7)) == 2) != right);
    // Reseeding with the chosen seed makes the sketch's next random(1, 7) repeat the draw just
    // tested.
    s.randomSeed(seed);
    return click();
  }

  @Test
  void titleInstructionsGameOverAndWinLinesStayInsideTheWindow() {
    // Draws each fixed screen once with no clicks; the log's left and right then cover the text of
    // all four.
    for (int state : new int[] { 0, 1, 99, 100 }) {
      s.state = state;
      frame();
    }
    assertTrue(log.left >= 0 && log.right <= s.width, log.left + " to " + log.right);
  }

  @Test
  void worldSetupGivesEachActorItsOwnRaceAndBiomeAndNoActorThreeSlotsInARow() {
    for (int run = 0; run < 10; run++) {
      // The music is closed before setup() runs again on the same sketch.
      s.music.close();
      s.setup();
      List<Journey_of_Fate_v4.Actor> actors = Arrays.asList(s.fairy, s.monster, s.villagers, s.wizard);
      Set<String> races = new HashSet<String>();
      Set<String> biomes = new HashSet<String>();
      for (Journey_of_Fate_v4.Actor actor : actors) {
        races.add(actor.race_name);
        biomes.add(actor.biome_name);
      }
      assertEquals(new HashSet<String>(Arrays.asList("sandwich", "dodecahedron", "crab", "poop")), races);
      assertEquals(new HashSet<String>(Arrays.asList("forest", "desert", "mountains", "caves")), biomes);

      assertEquals(20, s.sceneActors.size());
      for (int i = 0; i < 20; i++) {
        assertTrue(actors.contains(s.sceneActors.get(i)));
        if (i > 1) {
          // Fails only when three slots in a row hold the same actor; for example, fairy in slots
          // 3, 4 and 5 fails at slot 5.
          assertFalse(s.sceneActors.get(i) == s.sceneActors.get(i - 1) && s.sceneActors.get(i) == s.sceneActors.get(i - 2), "slot " + i);
        }
      }
    }
  }

  @Test
  void clicksLeadFromTitleToInstructionsToTheFirstSceneOnceTheClickTimerHasRun() throws InterruptedException {
    assertTrue(frame().contains("Click to begin your journey... of FATE"));
    s.mouseClicked();
    s.draw();
    assertEquals(1, s.state);

    // Right after the state changes the click timer has not run, so this click leaves click false
    // and the instructions stay up.
    s.mouseClicked();                     // the new click timer has not run yet
    assertFalse(s.click);
    assertTrue(frame().contains("Welcome to JOURNEY OF FATE."));
    assertEquals(1, s.state);

    // After 20 ms the timer has run, so the next click registers and moves to state 2.
    Thread.sleep(20);
    s.draw();
    s.mouseClicked();
    s.draw();
    assertEquals(2, s.state);
    Journey_of_Fate_v4.Actor first = s.sceneActors.get(0);
    assertEquals("You find yourself in the " + first.biome_name + " of the " + first.race_name + " " + first.actor_name + ".", frame());
  }

  @Test
  void clicksAdvanceLinesAndDialoguesAndAFinishedSceneHandsOnToTheNextSlot() {
    String race = s.monster.race_name;
    // Monster in slots 0 and 1 and fairy in slot 2: the second monster visit opens with "remain"
    // rather than "find yourself".
    assertEquals("You find yourself in the " + s.monster.biome_name + " of the " + race + " monster.", play(s.monster, s.monster, s.fairy));
    assertEquals("The " + race + " monster lunges in to attack!", click());
    assertEquals("After the ensuing battle, you have 2 health points.", click());
    assertEquals("The monster has 2 health points.", click());
    assertEquals("You decide to stay and continue fighting.", click());

    assertEquals("You remain in the " + s.monster.biome_name + " of the " + race + " monster.", click());
    assertEquals(3, s.state);
    click();
    assertEquals("After the ensuing battle, you have 1 health points.", click());
    assertEquals("The monster has 1 health points.", click());
    assertEquals("You run away.", click());

    // Running away ends slot 1, so state moves from 3 to 4 and the fairy scene begins.
    assertTrue(click().startsWith("You find yourself in the " + s.fairy.biome_name));
    assertEquals(4, s.state);
  }

  @Test
  void fairyGreetsHealsAndGivesTheSpecialHugOnlyForAnswerTwo() {
    play(s.fairy, s.fairy, s.monster);
    assertEquals("'Welcome, brave wanderer! I am the magical " + s.fairy.race_name + " fairy!'", click());
    click();
    assertEquals("The fairy casts healing magic upon you, and you gain health.", click());
    assertEquals("You now have 4 health points.", click());
    clickUntil("The fairy asks you the riddle.");
    assertTrue(click().startsWith("After some deep thought, you reply: '" + s.fairy.riddleGuesses.get(0)));

    // A draw other than 2 is a wrong answer, so no special hug is given.
    assertEquals("The fairy shakes her head condescendingly.", answer(false));
    clickUntil("You remain in the");
    assertFalse(s.player.special_hug_obtained);
    assertEquals("'Welcome back, brave wanderer! Do you need more healing?", click());
    clickUntil("You now have 5 health points.");
    clickUntil("The fairy asks you the riddle.");
    click();
    assertEquals("The fairy looks impressed!", answer(true));
    clickUntil("It's sure to warm even the most wicked heart!");
    click();
    assertTrue(s.player.special_hug_obtained);
  }

  @Test
  void monsterFightCostsEachSideTheOthersAttackAndAPlayerAtZeroDies() {
    // Health 1 against the monster's attack drops to 0, while attack 2 leaves the monster at 1.
    s.player.health = 1;
    s.player.attack_power = 2;
    play(s.monster, s.fairy);
    click();
    assertEquals("After the ensuing battle, you have 0 health points.", click());
    assertEquals("The monster has 1 health points.", click());
    assertEquals("You have died!", click());
    assertTrue(click().contains("GAME OVER"));
    assertEquals(99, s.state);
  }

  @Test
  void specialHugOnALivingMonsterGivesTheHelm() {
    s.player.special_hug_obtained = true;
    play(s.monster, s.fairy);
    assertEquals("The " + s.monster.race_name + " monster seems ready to attack!", click());
    clickUntil("perhaps this wasn't such a good idea");
    assertTrue(s.monster.hugged);
    assertTrue(s.player.helm_obtained);
    assertEquals(3, s.player.health);
  }

  @Test
  void villagersAskForHelpGiveTheCookieOnceTheMonsterIsDeadAndOneIsCarriedOffInTheNet() {
    play(s.villagers, s.villagers, s.fairy, s.villagers, s.wizard);
    click();
    assertEquals("'O great warrior! Our people are in need of your skill!'", click());
    clickUntil("You remain in the");
    assertFalse(s.villagers.first_encounter);

    // Set directly so the villagers' reward branch is reached without playing the fight.
    s.monster.dead = true;
    clickUntil("Delicious Cookie as our payment");
    click();
    assertTrue(s.player.cookie_obtained);

    clickUntil("Here, take this net.");
    click();
    assertTrue(s.player.net_obtained);
    assertFalse(s.player.cookie_obtained);

    clickUntil("You enter the village.");
    clickUntil("You grab up the enslaved villager and go off on your way.");
    assertTrue(s.player.enslaved_villager_obtained);
    assertTrue(s.villagers.dead);
  }

  @Test
  void wizardGivesTheSwordWhenAnnoyedTheAmuletForAHugAndCursesForACookie() {
    play(s.wizard, s.wizard, s.wizard, s.wizard, s.fairy);
    clickUntil("'Leave, intruder, lest ye be the target of my next spell!'");
    assertEquals(1, s.wizard.annoyance_level);

    clickUntil("You remain in the");
    assertEquals("Art thou still here?", click());
    clickUntil("magical sword");
    assertEquals(2, s.player.attack_power);
    assertEquals(2, s.wizard.annoyance_level);

    clickUntil("You remain in the");
    s.player.special_hug_obtained = true;
    clickUntil("Your attacks will now deal 3 damage!");
    assertEquals(3, s.player.attack_power);

    clickUntil("You remain in the");
    s.player.cookie_obtained = true;
    assertTrue(click().startsWith("As soon as you enter, the wizard notices the Delicious Cookie"));
    clickUntil("You're sure it's nothing to worry about.");
    assertTrue(s.player.cursed);
    assertTrue(s.wizard.dead);
  }

  @ParameterizedTest
  @CsvSource({ "false, false", "true, false", "false, true" })
  void fairyTakesTheEnslavedVillagerEvenWithTheHugAndTheBurritoWinsUnlessThePlayerIsCursed(boolean cursed, boolean hug) {
    // These fields put the player at the end of the game, and first_encounter false skips the
    // fairy's greeting.
    s.player.net_obtained = true;
    s.player.enslaved_villager_obtained = true;
    s.player.special_hug_obtained = hug;
    s.player.cursed = cursed;
    s.fairy.first_encounter = false;
    play(s.fairy, s.monster);
    assertEquals("The fairy speaks:", click());
    clickUntil("It's an infinite burrito!");
    // A cursed player reaches game over, state 99; otherwise the burrito wins, state 100.
    clickUntil(cursed ? "GAME OVER" : "CONGRATULATIONS");
    assertEquals(cursed ? 99 : 100, s.state);
  }

  @ParameterizedTest
  @ValueSource(ints = { 12, 19 })
  void afterSceneTenTheChanceToTripGrowsAndTheFallComesWhenTripIsNotAboveItOrAtTheLastSlot(int fallScene) {
    s.wizard.dead = true;                 // each visit: the corpse, the fly and the stick
    s.wizard.first_encounter = false;
    // All 20 slots hold the dead wizard, so every scene is the same one and finishScene can step
    // through them one at a time.
    play(Collections.nCopies(20, s.wizard).toArray(new Journey_of_Fate_v4.Actor[0]));
    for (int scene = 0; scene < fallScene; scene++) {
      finishScene();
      // The chance after finishing a scene is max(0, scene - 10) / 10: scene 9 gives 0, scene 11
      // gives 0.1.
      assertEquals(Math.max(0, scene - 10) / 10f, s.chance_to_trip, 1e-5f);
      // Before the fall scene trip is set equal to the chance, so a trip that is not above it
      // brings the fall; elsewhere trip is 1, above any chance seen, so for slot 19 the fall comes
      // only because it is the last slot.
      s.trip = scene + 1 == fallScene && fallScene < 19 ? s.chance_to_trip : 1;
    }
    // The frame after the loop shows the fall at the expected scene, and one more click ends the
    // game in state 99.
    assertTrue(frame().contains("suddenly trip"));
    assertEquals(fallScene, s.scene_number);
    click();
    assertEquals(99, s.state);
  }
}
