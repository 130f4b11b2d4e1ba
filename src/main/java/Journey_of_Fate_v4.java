/*
 * A Processing sketch that runs a click-through text adventure. setup gives four characters a
 * random race and biome, each different from the others. It then fills a 20-entry list of scene
 * actors in which no actor fills three consecutive entries. draw is a state machine over the
 * title, the instructions, the scene sequence, game over and win, and each debounced mouse click
 * advances the current actor's line index. On every frame the actor draws its background and
 * figure and calls its current Dialogue, which shows one text line and, on its last line, picks
 * the actor's next Dialogue from the shared player and actor flags. On the click, draw applies the
 * health, damage and hug requests the dialogue raised, swaps in the next dialogue once the current
 * one is finished, and moves on when scene_finished is set, with a growing chance after scene 10
 * of cutting to a short fatal ending.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.core.PShape;
import processing.data.StringList;

/**
 * Every game class below is a non-static inner class of this PApplet, so actors and dialogues
 * reach the shared player, wizard, monster, fairy and villagers fields and drawing calls such as
 * textBox and shape without being handed references.
 */
public class Journey_of_Fate_v4 extends PApplet{

  /****************Declare Variables***********************/

  Minim minim;                            //for sound and music
  Sounder music;                          //for sound and music
  PFont font;

  /**
   * Raised by mouseClicked and cleared at the end of every draw frame, so an accepted click is
   * consumed by the next frame that reads it.
   */
  boolean click;                          //for mouse function
  boolean did_once;                     //for setup and draw state changes
  boolean state_change;

  /**
   * Threshold for the fatal trip: it starts at 0 and grows by 0.1 for each scene finished after
   * scene 10, so the trip grows more likely toward the end.
   */
  float chance_to_trip;                   //probability controller for end trip dialogue
  /**
   * Fresh random value in [0, 1), drawn whenever a scene finishes; the next scene runs normally
   * only while chance_to_trip is below it.
   */
  float trip;

  /**
   * Draw state: 0 title, 1 instructions, 2 to 21 the scenes, 99 game over, 100 win; finishing
   * scenes can push it no higher than 21.
   */
  int state;                              //indexer for sliding through start screen
  /**
   * Recomputed as state - 2 on each scene frame; nextActorName and lastActorName read it to look
   * at neighbouring entries of sceneActors.
   */
  int scene_number;                       //indexer for main section of game

  /**
   * Entries 0 to 18 are played as normal scenes; index 19 is the trip ending, which shows the
   * actor of entry 18 instead of its own.
   */
  int number_of_scenes;                   //determines available scenes
  int text_state;                         //indexer for text sequences

  String[] fairyDialogue;

  /**
   * Holds references to the four actor objects built in setup, so an actor met in several scenes
   * keeps its health, flags and dialogue progress between them.
   */
  ArrayList<Actor>sceneActors;            //selects Scene for each scene index

  /**
   * The intro dialogues read its flags to choose a branch; its pending requests (gain_health,
   * apply_damage, gain_special_hug) are carried out by draw on the next click.
   */
  Player player;                          //character objects

  /**
   * Dialogue classes refer to these four fields by name rather than through currentActor, so each
   * dialogue class belongs to one actor.
   */
  Wizard wizard;
  Monster monster;
  Fairy fairy;
  Villagers villagers;

  /**
   * Debounce for clicks: mouseClicked accepts a click only when this alarm has expired, then
   * replaces it with a 10 ms alarm.
   */
  Alarm mouseTimer;                       //controls when you can click the mouse

  /****************End Variable Declarations***************/

  /********************Setup******************************/

  public void setup(){
    // The layout elsewhere depends on this 800 by 600 canvas: the black text panel starts at y
    // 400, and textBox wraps text into a 740-pixel-wide box at x 30.
    size(800,600);

    // textBox never sets a font itself, so scene text uses whatever size and alignment the
    // instructions screen last set.
    font = loadFont("TitleScreen.vlw");

    minim = new Minim(this);            //sound setup
    // Must follow the Minim construction above, since the Sounder constructor loads its track
    // through the minim field, which would still be null before it.
    music = new Sounder();             //sound setup

    // A zero-length alarm has already expired, but its finished flag stays false until draw calls
    // run() on it.
    mouseTimer = new Alarm(0);          //click interrupt timer 

    // Starts with 3 health and attack power 1; dialogues later raise the attack power to 2 or 3.
    player = new Player();              //constructs dormant character objects

    /**Random Attribute Assignment**/
    chance_to_trip = 0;
    // With chance_to_trip at 0 and trip at 1 the test chance_to_trip < trip passes, so no trip can
    // happen before the first scene has finished and trip is redrawn.
    trip = 1;                           //always starts in the false state

    StringList possible_races = new StringList();     //tracks all possible kind names
    possible_races.append("sandwich");
    possible_races.append("dodecahedron");
    possible_races.append("crab");
    possible_races.append("poop");
    // Shuffling before taking indices 0 to 3 gives a permutation, so the four characters always
    // get four different races; the biome list below works the same way.
    possible_races.shuffle();                             //randomized to decide kind
    String wizard_race = possible_races.get(0);           //one race for each character
    String monster_race = possible_races.get(1);
    String fairy_race = possible_races.get(2);
    String villagers_race = possible_races.get(3);

    StringList possible_biomes = new StringList();  //for getting biome names from the list 
    possible_biomes.append("forest");
    possible_biomes.append("desert");
    possible_biomes.append("mountains");
    possible_biomes.append("caves");
    possible_biomes.shuffle();                            //randomized to decide biome
    String wizard_biome = possible_biomes.get(0);         //one biome for each character
    String monster_biome = possible_biomes.get(1);
    String fairy_biome = possible_biomes.get(2);
    String villagers_biome = possible_biomes.get(3);

    // Each constructor loads race + ".svg" and biome + ".jpg" through Actor, so a shape file and
    // an image file must exist for every name in the two lists.
    wizard = new Wizard(wizard_race, wizard_biome);         //assigns the chosen
    monster = new Monster(monster_race, monster_biome);     //biomes and races 
    fairy = new Fairy(fairy_race, fairy_biome);             //to each character
    villagers = new Villagers(villagers_race, villagers_biome);

    /****End Random Attribute Asignment****/

    number_of_scenes = 20;                          //length of the main part of the game- the short final scene adds one to the state

    // The loop below fills exactly number_of_scenes entries, because a rejected entry is retried
    // at the same index instead of being skipped.
    sceneActors = new ArrayList<Actor>();           //initializes the scene actors list

    /**Actor Selection**/
    for (int i=0; i<number_of_scenes; ++i){                //generates the contents of sceneActors[] one at a time
      // random(4) gives a float in [0, 4), which parseInt truncates to 0, 1, 2 or 3, so exactly
      // one of the four branches adds an actor on each pass.
      int actor_selection = PApplet.parseInt(random(4));           //randomly generates a number to be used in the actor selection critera

      if (actor_selection == 0){                      //if the actor number is 0, adds the fairy object to sceneActors[]
        sceneActors.add(fairy);
      }
      else if (actor_selection == 1){                 //if the actor number is 1, adds the monster object to sceneActors[]
        sceneActors.add(monster);
      }
      else if (actor_selection == 2){                 //if the actor number is 2, adds the villagers object to sceneActors[]
        sceneActors.add(villagers);
      }
      else if (actor_selection == 3){                 //if the actor number is 3, adds the wizard object to sceneActors[]
        sceneActors.add(wizard);
      } 

      //takes the next scene's actor and tests to see if the two previous ones are the same instance of the object
      if (i>1 && sceneActors.get(i-2)==sceneActors.get(i-1) && sceneActors.get(i-1)==sceneActors.get(i)){

        // Example: fairy, fairy, fairy at i = 2 removes the third entry, i drops to 1 and the loop
        // increment brings it back to 2 for a new draw, so no actor can fill three consecutive
        // scenes.
        sceneActors.remove(i);  //if they all match the current one is deleted and i is decremented to avoid skipping
        i--;

      }else{            //if the current scene's actor is not identical to the two previous ones...

        Actor currentActor = sceneActors.get(i);                          //prints the generated scene order

        // Only accepted entries reach this print, so the console shows the final order with scene
        // numbers equal to sceneActors indices.
        println("Scene " + i + ": " + currentActor.race_name + " " + currentActor.actor_name + " of the " + currentActor.biome_name);
      }
    }             

    /**End Actor Selection**/

    click = false;
    did_once = false;
    state = 0;
  }
  /**************End Setup*************************/

  /****************Draw********************************/

  public void draw(){

    // Called every frame; when the track has stopped it is rewound and started again, which loops
    // the music for the whole session.
    music.play();                           //enacts the play method in the Sounder class, see end of file
    // Updates mouseTimer.finished for this frame; mouseClicked checks that flag when the next
    // click arrives.
    mouseTimer.run();

    // The title and instruction screens only wait for an accepted click; nothing else changes in
    // these states.
    if (state == 0){
      displayTitle();                     //see the displayTitle() method in Misc. Methods section
      if (click==true){
        state ++;                         //increments the state interrupt one at a time
      }
    }
    else if (state == 1){
      displayInstructionalText();         //see displayIntstructionalText() method in Misc. Methods section
      if (click==true){
        state ++;                         //increments the state interrupt once at a time
      }
    }
    else if (state > 1 && state < 99){    //state 99 is game over and state 100 is win game

      // Example: state 2 gives scene 0, and state 21, the highest value constrain allows, gives
      // scene 19.
      scene_number = state - 2;           //turns the draw state index into the scene number

      Actor currentActor;

      // A normal scene needs both an index below 19 and no trip; the two branches below cover the
      // final index and an early trip.
      if (scene_number < number_of_scenes - 1 && chance_to_trip < trip){    //if the scene number is less than the maximum and the trip is not
                                                                            //activated, procceed to normal dialogue functions

        currentActor = sceneActors.get(scene_number);               //gets the actor that corresponds to the current scene

        // display draws the background and figure first, then action lets the dialogue draw its
        // text over the black panel and set flags; in the reverse order the panel would cover the
        // text.
        currentActor.display();                         //enacts the display() and action() methods in each class object accoring to what scene
        currentActor.action();                          //the current sceneActors list dictates

      }else if (scene_number>=number_of_scenes - 1){    //if the scene is the next scene after the last, enact short scene unconditionally
                                                        //(display and action methods are not set by source actors object)

        currentActor = sceneActors.get(scene_number - 1);           //get actor from previous actor instance to display in short scene

        // Here scene_number is at least 19, so entry 18, the last normal scene, supplies the
        // background and figure.
        currentActor.display();

        textBox("You turn around to leave and suddenly trip. Your head smashes into a" +
          " rock and splits open gruesomely. Oops! Guess that's just how things go.");

        // Set on every frame of this ending; the next click reaches the dead check below and
        // switches to state 99.
        player.dead = true;
      }
      else{                       //the trip was triggered before the last scene: same short final scene

        // An early trip needs trip to have been redrawn, which happens only when a scene finishes,
        // so scene_number is at least 1 here and index scene_number - 1 stays in range.
        currentActor = sceneActors.get(scene_number - 1);   

        currentActor.display();

        textBox("You turn around to leave and suddenly trip. Your head smashes into a" +
          " rock and splits open gruesomely. Oops! Guess that's just how things go.");

        player.dead = true;
      }

      // The effects a dialogue requested are carried out only here, on the click, so a line that
      // sets a request shows its consequence from the following line onward.
      if (click == true){                     //"click" for entire program is the interrupter for the function
        if (player.dead == true){             //checks dead status for game over condition
          // The win check runs after the death check, so if both flags were set the win screen
          // would be chosen.
          state = 99;
        }
        if (player.won_game){                 //checks won game status for win condition
          state = 100;
        }
        if (player.gain_health == true){      //gains health and applies changes
          player.health ++;                   //when triggered by special conditions
          player.gain_health = false;         //in dialogue sequences    
        }
        if (player.apply_damage == true){           //loses health and applies changes when triggered
          // Uses the attack power of whichever actor is current: 1 by default, 2 for the wizard.
          // Example: 3 health minus the wizard's 2 leaves 1.
          player.health = player.health - currentActor.attack_power;    //by special conditions in dialogue sequences
          player.apply_damage = false;
        }
        if (currentActor.apply_damage){             //loses health and applies changes when triggered
          // Example: a monster at 3 health hit by a player holding the sword (attack power 2)
          // drops to 1.
          currentActor.health = currentActor.health - player.attack_power;      //for the current ActorObject
          currentActor.apply_damage = false;                                    //by special conditions in dialogue sequences
        }
        if (player.gain_special_hug == true){       //gains a Special Hug and makes it possible to use
          // Turns the one-shot request into the lasting flag that the intro dialogues test.
          player.special_hug_obtained = true;       //for all appropriate situations
          player.gain_special_hug = false;
        }

        // Advances to the next line of the current dialogue; when that dialogue has just finished,
        // the block below discards the increment by resetting to 0.
        currentActor.line_index ++;                 //iterates the current Actor's line index to display the next line and activate what it
                                                    //needs to

        if (currentActor.dialogue_finished == true){        //a true "finished" boolean in the current Actor dialogue dictates that the next dialogue
          // nextDialogue was chosen by the finished dialogue's display calls on the frames before
          // this click, from the flags as they stood then.
          currentActor.currentDialogue = currentActor.nextDialogue;             //line needs to be called up from the Dialogue conditions
          currentActor.line_index = 0;                                          //of the current ActorObject
          // Cleared so the swapped-in dialogue is not replaced until it reports finished itself.
          currentActor.dialogue_finished = false;
        }

        // The dialogues set scene_finished from inside their finished block, so by this point
        // line_index has already been reset to 0 above.
        if (currentActor.scene_finished == true){           //a true "finished" boolean in the current Actor dialogue dictates that the current ActorObject
          println("Scene " + scene_number + " finished");      //needs to replaced in the scene functions
          // random(1) returns a value in [0, 1), compared against chance_to_trip when the next
          // scene starts.
          trip = random(1);                                   //sets a random number to compare to chance_to_trip

          // Scene 11 is the first to add 0.1. Example: after scene 15 finishes, chance_to_trip is
          // 0.5, so a trip value of 0.3 sends scene 16 straight to the fatal ending.
          if (scene_number > 10){                             //after 10 scenes, no less, increments the chance of tripping at end with each scene
            chance_to_trip = chance_to_trip + .1f;
          }

          // reset swaps in a fresh intro dialogue for the actor's next appearance; health, dead
          // and the other flags are kept.
          currentActor.reset();                               //current ActorObject is reset to the beginning of its dialogue scenes.          
          currentActor.scene_finished = false;                //scene_finished is set to false   
          // Moves to the next entry of sceneActors, or to the trip ending once scene 18 is done.
          state ++;

          // Caps state at 21, which is scene 19; the ending shown there never sets scene_finished,
          // so play stays there until the dead check moves to 99.
          state=constrain(state, 0, number_of_scenes + 1);
        }
      }
    }

    else if (state == 99){
      // Drawn on every frame from here on; no branch leaves state 99 or 100.
      gameOver();
    }

    else if (state == 100){
      win();
    }

    // Without this reset the same click would keep advancing the state on every following frame.
    click = false;                      //click condition is reset to false
  }

  /**
   * Processing calls this after a press and release; clicks within 10 ms of an accepted click are
   * ignored.
   */
  public void mouseClicked(){
    if (mouseTimer.finished){
      click = true;
      // The new alarm reports finished as false until draw runs it again after 10 ms have passed.
      mouseTimer = new Alarm(10);
    }
  }

  /*********Classes***********/

  class Fairy extends Actor{

    /**
     * Candidate riddle replies; PlayerAnswersRiddle shows whichever one is first after the latest
     * shuffle.
     */
    StringList riddleGuesses;
    /**
     * Set by PlayerAnswersRiddle to a value from 1 to 6; only 2 counts as a correct answer.
     */
    int right_answer;

    Fairy(String race_name, String biome_name){

      super(race_name, biome_name);           //passes on arguments to parent class

      actor_name = "fairy";
      // Three health, with the default attack power of 1 from Actor.
      health = 3;

      // reset() builds a new FairyIntro the same way, so every fairy scene begins with this intro.
      currentDialogue = new FairyIntro();     //sets the intro as the only initial current dialogue option

      riddleGuesses = new StringList();               //sets list of possible answers for riddle
      riddleGuesses.append("Bunnies!");
      riddleGuesses.append("The answer can only be time itself!");
      riddleGuesses.append("A lonesome cowboy?");
      riddleGuesses.append("Um... a river...?");
      riddleGuesses.append("I don't care about your dumb power anyway!");
      riddleGuesses.append("The moon?");
      riddleGuesses.append("Love? Sweet tender love?");

      riddleGuesses.shuffle();                        //they are shuffled here
    }

    /**
     * Draws the figure only while the fairy is alive, at the shape's own size, centred at
     * (width/2, 200) because Actor.display set shapeMode(CENTER).
     */
    public void display(){                //displays the current Actor image in the center of the screen

      super.display();

      if (!dead){
        shape(actorShape, width/2, 200); 
      }
    }

    public void action(){              //runs the current dialogue

      // Uses the shared Actor behaviour: run the current dialogue for line_index and copy its
      // finished flag.
      super.action();

    }        

    /**
     * Replaces only the dialogue; health, dead and first_encounter carry over to the next fairy
     * scene.
     */
    public void reset(){
      currentDialogue = new FairyIntro();
    }

  }

  class Monster extends Actor{

    /**
     * Set by PlayerHugsMonster; once true the monster is no longer drawn and MonsterIntro routes
     * to PlayerScreamsIntoVoid.
     */
    boolean hugged;

    Monster(String race_name, String biome_name){

      super(race_name, biome_name);

      actor_name = "monster";

      currentDialogue = new MonsterIntro();
      hugged = false;
      // Three health with attack power 1, so at full health the player and the monster each lose
      // one point per fight round.
      health = 3; 
    }

    public void display(){

      super.display();

      if (!dead && !hugged){
        // Scaled to 400 by 400 pixels and centred at (width/2, 200).
        shape(actorShape, width/2, 200, 400, 400);
      }
    }

    public void action(){

      super.action();
    }

    public void reset(){
      // Resets the dialogue only; hugged, dead and health remain for later monster scenes.
      currentDialogue = new MonsterIntro();
    }

  }

  class Villagers extends Actor{

    /**
     * Set when the Special Hug kills the chief; it drops the middle figure from the drawing.
     */
    boolean chief_dead;

    Villagers(String race_name, String biome_name){

      super(race_name, biome_name);

      // Keeps Actor's defaults of 1 health and attack power 1.
      actor_name = "villagers";
      currentDialogue = new VillagersIntro();
      chief_dead = false;

    }

    public void display(){

      super.display();

      // Three copies of the shape 200 pixels apart stand for the village; the centre copy at
      // width/2 is the one left out once chief_dead is true.
      if (!dead && !chief_dead){
        shape(actorShape, width*.5f, 200, 150, 150);
        shape(actorShape, width*.5f - 200, 200, 150, 150);
        shape(actorShape, width*.5f + 200, 200, 150, 150);
      }

      else if (!dead && chief_dead){
        shape(actorShape, width*.5f - 200, 200, 150, 150);
        shape(actorShape, width*.5f + 200, 200, 150, 150);
      }
    }

    public void action(){

      super.action();
    }

    public void reset(){
      // Dialogue-only reset, as for the other actors.
      currentDialogue = new VillagersIntro();
    }

  }

  class Wizard extends Actor{

    /**
     * 0 before the first meeting, 1 after WizardFirstEncounter, 2 after PlayerAnnoysWizard;
     * WizardIntro uses it to pick the wizard's reaction.
     */
    int annoyance_level;
    /**
     * Set by PlayerHugsWizard; later intros then lead to WizardIsInLove, and the cookie scene uses
     * the loving wording.
     */
    boolean hugged;

    Wizard(String race_name, String biome_name){

      super(race_name, biome_name);

      actor_name = "wizard";
      currentDialogue = new WizardIntro();

      annoyance_level = 0;
      health = 2;
      // Attack power 2 means each fight round costs a full-health player 2 of their 3 health
      // points.
      attack_power = 2;
      hugged = false;
    }

    public void display(){

      super.display();

      if (!dead){
        // Like the fairy, drawn at natural size, centred at (width/2, 200), only while alive.
        shape(actorShape, width/2, 200);  
      }
    }

    public void action(){

      super.action();
    }      

    public void reset(){
      currentDialogue = new WizardIntro();
    }

  }

  /***********Dialogue Classes for Each Actor Object ***********/

  /**Fairy Dialogue**/

  class FairyIntro extends Dialogue{

    FairyIntro(){

      super();
    }

    public void display(int line){

      super.display(line);

      if (line_index == 0){
        // lastActorName gives the actor of the previous scene, so the text says the player remains
        // when a fairy scene directly follows another.
        if (lastActorName() == "fairy"){
          textBox("You remain in the " + fairy.biome_name + " of the " + fairy.race_name + " " + fairy.actor_name +  ".");
        }else{
          textBox("You find yourself in the " + fairy.biome_name + " of the " + fairy.race_name + " " + fairy.actor_name +  ".");
        }
        finished = true;
      }

      if (finished == true){

        // The branches are tested in order and the first match wins: first visit, welcome back,
        // hug, Helm fight, dead fairy, cookie, captured villager.
        if (!fairy.dead && fairy.first_encounter && !player.helm_obtained && !player.cookie_obtained){

          fairy.nextDialogue = new FirstEncounterGreeting();
        }
        else if (!fairy.dead && !fairy.first_encounter && !player. special_hug_obtained && !player.helm_obtained && !player.cookie_obtained && !player.enslaved_villager_obtained){

          fairy.nextDialogue = new WelcomeBack();
        }
        else if(!fairy.dead && player.special_hug_obtained && !player.cookie_obtained && !player.helm_obtained && !player.enslaved_villager_obtained){
          fairy.nextDialogue = new PlayerHugsFairy();                       //player hugs the fairy once the Special Hug
        }                                                                  //is obtained
        else if(!fairy.dead && player.helm_obtained){
          // The branches above all need the Helm to be absent, so a Helm wearer fights a live
          // fairy here and, once it is dead, reaches the contemplation branch below.
          fairy.nextDialogue = new PlayerFightsFairy();
        }
        else if (fairy.dead){
          fairy.nextDialogue = new PlayerContemplatesMorality();
        }
        else if (!fairy.dead && player.cookie_obtained && !player.net_obtained && !player.helm_obtained){
          // Needs the cookie but no net yet; FairyNoticesCookie then trades the cookie for the
          // net.
          fairy.nextDialogue = new FairyNoticesCookie();
        }
        else if (!fairy.dead && player.enslaved_villager_obtained && !player.helm_obtained){
          // Reached after PlayerUsesNet captures a villager, leading to the treasure and the end
          // of the game.
          fairy.nextDialogue = new PlayerGivesEnslavedVillager();
        }
      }
    }
  }

  class PlayerGivesEnslavedVillager extends Dialogue{

    PlayerGivesEnslavedVillager(){

      super();
    }

    /**
     * Fifteen lines, 0 to 14; the last one sets finished, and the ending is then chosen from the
     * curse flag.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The fairy speaks:");
      }

      if (line_index == 1){
        textBox("'Ah! You have done it! I can almost taste the endless " +
          "stream of cookies pouring into my mouth! Give me the villager, " +
          "quickly!");
      }

      if (line_index == 2){
        textBox("You hand over the villager. The fairy opens the net and shakes " +
          "the poor " + villagers.race_name + " out into a cage, then quickly " +
          "shuts and locks the door.");
      }

      if (line_index == 3){
        textBox("The cage contains a little oven and a fully stocked kitchen. " +
          "The villager sighs resignedly and gets to work.");
      }

      if (line_index == 4){
        textBox("The fairy speaks:");
      }

      if (line_index == 5){
        textBox("'You truly are a great hero! Soon I shall control the production " +
          "of cookies across all the land!'");
      }

      if (line_index == 6){
        textBox("'They have always said that she who controls the flow of cookies " +
          "controls the flow of history. Yes... a new era shall dawn. " +
          "One in which the fairy is Queen!'");
      }

      if (line_index == 7){
        textBox("'Here, take this treasure. You have earned it, and besides, I " +
          "shall have no more need of it. I have everything I need right here.");
      }

      if (line_index == 8){
        textBox("The fairy hands you the Legendary Treasure of Numinous Wonder. " +
          "You have done what no other hero has dared to dream! You posess " +
          "what has been called the most powerful item in the entire multiverse!");
      }

      if (line_index == 9){
        textBox("You look down at the glowing treasure in your hands.");
      }

      if (line_index == 10){
        textBox("As your eyes adjust to the magical glow, you begin to make out " +
          "the treasure's wondrous form.");
      }

      if (line_index == 11){
        textBox("It's a burrito!");
      }

      if (line_index == 12){
        textBox("You take a bite.");
      }

      if (line_index == 13){
        textBox("It's the most delicious burrito you've ever tasted! You take" +
          " another bite and find yourself utterly immersed in a reverie of " +
          "incredible flavor.");
      }

      if (line_index == 14){

        textBox("With every bite that you take, the other end of the burrito grows " +
          "longer. It's an infinite burrito!");

        finished = true;

      }

      if (finished == true){
        // player.cursed is set only by WizardCursesPlayer, so killing the wizard or feeding him
        // the cookie earlier turns this ending into death.
        if (player.cursed == true){
          fairy.nextDialogue = new WizardCurseKillsPlayer();
        }
        else{
          // A player without the curse goes on to PlayerWinsGame, which sets won_game.
          fairy.nextDialogue = new PlayerWinsGame();
        }
      }
    }
  }

  class PlayerWinsGame extends Dialogue{

    PlayerWinsGame(){

      super();
    }

    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("Your life is complete. There is honestly nothing you can " +
          "imagine that could possibly top this current experience.");
      }

      if (line_index == 1){
        textBox("You retire into the country side, living a quiet life full " +
          "of the never-ending enrichment that only a burrito can provide.");

        player.won_game = true;
        finished = true;
      }

      if (finished){

        player.won_game = true;

      }
    }
  }

  class WizardCurseKillsPlayer extends Dialogue{

    WizardCurseKillsPlayer(){

      super();
    }

    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("Suddenly you hear a strange voice in your head. It sounds " +
          "strangely familiar...");
      }

      if (line_index == 1){
        // Reads wizard.race_name even though the fairy is the current actor, since every dialogue
        // can reach the shared actor fields.
        textBox("Gradually it dawns on you... this is the voice of the " + 
          wizard.race_name + " wizard! It's his death curse coming back to haunt you!");
      }

      if (line_index == 2){

        textBox("A chunk of the burrito begins to squirm in your mouth, as if " +
          "it has a life of it's own. It jumps down your trachea!");
      }

      if (line_index == 3){

        textBox("As you slowly choke to death, the wizard's voice echoes in " +
          "your head over and over again, mocking you with cruel laughter.");
      }

      if (line_index == 4){

        textBox("Oh well, better luck next time!");

        player.dead = true;
        finished = true;
      }

      if(finished){

        wizard.scene_finished = true;

      }
    }
  }

  class FairyNoticesCookie extends Dialogue{

    FairyNoticesCookie(){

      super();
    }

    /**
     * Eleven lines; on the last one the cookie is given up and the net received, and healing
     * follows in the same scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The fairy is about to speak, but suddenly stops and begins " + 
          "sniffing the air frantically.");
      }

      if (line_index == 1){
        textBox("The fairy speaks:");
      }

      if (line_index == 2){

        textBox("'Oh my! Is that what I think it is?! Is that one of the " +
          "cookies baked by the " + villagers.race_name + " villagers of the " + villagers.biome_name + "?'");
      }

      if (line_index == 3){
        textBox("'Please! I beg of you! I must have that cookie!'");
      }

      if (line_index == 4){
        textBox("You shrug and hand over your Delicious Cookie to the fairy.");
      }

      if (line_index == 5){
        textBox("The fairy grabs it and begins slurping it down in a matter " +
          "that is, frankly, a little disturbing.");
      }

      if (line_index == 6){
        textBox("The fairy speaks:");
      }

      if (line_index == 7){
        textBox("'Thank you, kind sir! It has been too long since I tasted " +
          "that exquisite flavor! You see... the other fairies have kept me " +
          "from tasting them since... well, since last time.'");
      }

      if (line_index == 8){
        textBox("'They the cookies make me act insane! Ha! What do they know!'");
      }

      if (line_index == 9){
        textBox("'But don't worry about that! Listen, I try to keep this " +
          "information secret, but I'm the keeper of the Legendary Treasure of " +
          "Numinous Wonder. If you can secure me a reliable source of those " +
          "cookies, it's yours no questions asked.'");
      }

      if (line_index == 10){
        textBox("'Here, take this net. Let's just say it's good for catching " +
          "small, helpless creatures. You can do with it as you wish, but don't forget " +
          "my offer. Here, have some healing magic for your trouble.'");

        // Clearing cookie_obtained stops the wizard and fairy from reacting to a cookie, and
        // net_obtained makes several VillagersIntro branches that need no net fail, steering later
        // village visits toward PlayerUsesNet.
        player.cookie_obtained = false;
        player.net_obtained = true;

        finished = true;
      }

      if(finished){
        // Continues the same fairy scene with FairyHealsPlayer, which grants one health point.
        fairy.nextDialogue = new FairyHealsPlayer();
      }
    }
  }

  class PlayerContemplatesMorality extends Dialogue{

    PlayerContemplatesMorality(){

      super();
    }

    /**
     * Chosen when the fairy is already dead as a fairy scene begins; two lines, then a closing
     * dialogue picked by the next scene's actor.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You stare at the dead fairy and contemplate the morality of " +
          "your actions.");
      }

      if (line_index == 1){
        textBox("Or you would, that is, if you weren't consumed with the Helm's power.");

        finished = true;
      }

      if (finished){
        // nextActorName gives the actor of the following scene; when it is the fairy again the
        // text has the player stay, otherwise leave, so the story reads on across scene
        // boundaries.
        if (nextActorName() == "fairy"){
          fairy.nextDialogue = new PlayerKicksObjectsAndStays();
        }
        else{
          fairy.nextDialogue = new PlayerKicksObjectsAndLeaves();
        }
      }
    }
  }

  class PlayerKicksObjectsAndStays extends Dialogue{

    PlayerKicksObjectsAndStays(){

      super();
    }

    /**
     * One line, then scene_finished ends the fairy scene; draw resets the fairy to FairyIntro on
     * that click.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("Instead, you hang around for a while randomly kicking objects around you.");
        finished = true;
      }

      if (finished){


        fairy.scene_finished = true;

      }
    }
  }

  class PlayerKicksObjectsAndLeaves extends Dialogue{

    PlayerKicksObjectsAndLeaves(){

      super();
    }

    /**
     * Same as the staying version apart from the text; both end the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("Instead, you randomly kick a few objects and leave.");
        finished = true;
      }

      if (finished){

        fairy.scene_finished = true;

      }
    }
  }

  class PlayerFightsFairy extends Dialogue{

    PlayerFightsFairy(){

      super();
    }

    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("When you see the fairy standing in front of you, the " +
          "Helm's effects take hold! You run forward brandishing your weapon!");
      }

      if (line_index == 1){

        textBox("The fairy gets ready to meet you in combat!");
        fairy.apply_damage = true;
        player.apply_damage = true;
      }

      if (line_index == 2){
        textBox("After the ensuing battle, you have " + player.health + " health " +
          "points. The fairy has " + fairy.health + " health points.");

        finished = true;
      }

      if (finished){
        // Player death is tested first, so if both reach 0 in the same round the fairy wins.
        if (player.health <= 0){
          fairy.nextDialogue = new FairyKillsPlayer();
        }
        else if(fairy.health <= 0){
          fairy.nextDialogue = new PlayerKillsFairy();
        }
        else if (nextActorName() == "fairy"){
          // Staying ends this scene; the next fairy scene starts again from FairyIntro, which
          // routes back to the fight while the Helm is worn and the fairy lives.
          fairy.nextDialogue = new PlayerContinuesToFightFairy();
        }
        else{
          fairy.nextDialogue = new PlayerRunsAwayFromFairy();
        }
      }
    }
  }

  class PlayerContinuesToFightFairy extends Dialogue{

    PlayerContinuesToFightFairy(){

      super();
    }

    /**
     * A single closing line that ends the scene; the fight goes on only if a later fairy scene
     * comes up.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("You decide to stay and continue fighting.");
        finished = true;
      }

      if(finished){
        fairy.scene_finished = true;
      }
    }
  }

  class PlayerRunsAwayFromFairy extends Dialogue{

    PlayerRunsAwayFromFairy(){

      super();
    }

    /**
     * A single closing line for leaving the fight; the fairy keeps its reduced health for the next
     * meeting.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){
        textBox("You run away.");
        finished = true;
      }

      if (finished){
        fairy.scene_finished = true;
      }
    }
  }

  class PlayerKillsFairy extends Dialogue{

    PlayerKillsFairy(){

      super();
    }

    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The fairy lies dead! You roar loudly in triumph.");
        fairy.dead = true;
      }

      if (line_index == 1){
        textBox("Suddenly you notice something shiny in the fairy's remains." + 
          " You pick it up.");
      }

      if (line_index == 2){
        textBox("It's the Legendary Treasure of Numinous Wonder, the most powerful " + 
          "object in the known universe!");
      }

      if (line_index == 3){
        textBox("With this item in your posession, your journey would be at " + 
          "a triumphant end!");
      }

      if (line_index == 4){
        textBox("But under the influence of the Helm, you are unable to recognize it.");
        finished = true;
      }

      if (finished){
        // Picks the closing dialogue by whether the fairy appears again in the next scene.
        if (nextActorName() == "fairy"){
          fairy.nextDialogue = new PoundsChestLikeApe();
        }
        else{
          fairy.nextDialogue = new SmashTreasureAndLeave();
        }
      }
    }
  }

  class PoundsChestLikeApe extends Dialogue{

    PoundsChestLikeApe(){

      super();
    }

    /**
     * A single closing line for staying after the kill; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("You throw it to the ground and smash it with your feet. " +
          "You then stand around and pound your chest in an ape-like fashion.");
        finished = true;
      }

      if (finished){

        fairy.scene_finished = true;
      }
    }
  }

  class SmashTreasureAndLeave extends Dialogue{

    SmashTreasureAndLeave(){

      super();
    }

    /**
     * A single closing line for leaving after the kill; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("You smash it under your foot and leave.");
        finished = true;
      }

      if (finished){

        fairy.scene_finished = true;
      }
    }
  }



  class FairyKillsPlayer extends Dialogue{

    FairyKillsPlayer(){

      super();
    }

    /**
     * Reached when the player's health reaches 0 in a fairy fight; dead makes the next click show
     * game over.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You have died!");
        finished = true;
      }

      if (finished){
        player.dead = true;
      }
    }
  }

  class PlayerHugsFairy extends Dialogue{

    PlayerHugsFairy(){

      super();
    }

    /**
     * Chosen by FairyIntro once the Special Hug is held and no cookie, Helm or captive is; three
     * lines, then healing.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("Before the fairy can say anything, you reach out and give " +
          "it a loving hug.");
      }

      if (line_index == 1){
        textBox("The fairy returns your embrace and speaks:");
      }

      if (line_index == 2){
        textBox("'Why thank you, hero! Now please allow me to return your " +
          "kindness with my healing magic!'");
        finished = true;

      }

      if (finished){
        fairy.nextDialogue = new FairyHealsPlayer();
      }
    }
  }

  class WelcomeBack extends Dialogue{

    WelcomeBack(){

      super();
    }

    /**
     * Repeat-visit greeting used after the first encounter and before any hug or item; leads
     * straight to healing.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("'Welcome back, brave wanderer! Do you need more healing?");

        finished = true;
      }

      if (finished){
        fairy.nextDialogue = new FairyHealsPlayer();
      }
    }
  }

  class FirstEncounterGreeting extends Dialogue{

    FirstEncounterGreeting(){

      super();
    }

    /**
     * Used only while fairy.first_encounter is true; two lines, then healing.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("'Welcome, brave wanderer! I am the magical " + fairy.race_name + 
          " fairy!'");
      }

      if (line_index == 1){

        textBox("'Please allow me to heal your wounds!'");
        // Clearing first_encounter makes later fairy intros pick WelcomeBack or one of the
        // item-based branches instead.
        fairy.first_encounter = false;

        finished = true;
      }

      if (finished){

        fairy.nextDialogue = new FairyHealsPlayer();

      }
    }
  }

  class FairyHealsPlayer extends Dialogue{

    FairyHealsPlayer(){

      super();
    }

    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The fairy casts healing magic upon you, and you gain health.");
        player.gain_health = true;
      }

      if (line_index == 1){
        textBox("You now have " + player.health + " health points.");
      }

      if (line_index == 2){

        textBox("What a kind fairy!");
        finished = true;
      }

      if (finished){

        // Until the Special Hug is held, every healing is followed by a riddle, so the player can
        // try again on later visits.
        if (player.special_hug_obtained == false){
          fairy.nextDialogue = new FairyAsksRiddle();                 //asks player riddle if no hug yet
        }
        else if (player.special_hug_obtained){

          // With the hug already held, the scene ends here, with wording chosen by whether the
          // fairy comes next.
          if (nextActorName() == "fairy"){
            fairy.nextDialogue = new StickAround();
          }
          else{
            fairy.nextDialogue = new ReturnToWanderings();
          }           //politely leaves if the Special Hug is already obtained
        }
      }
    }
  }

  class FairyAsksRiddle extends Dialogue{

    FairyAsksRiddle(){

      super();
    }


    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("Before you go, wanderer, let me ask you a riddle!");
      }

      if (line_index == 1){
        textBox("If you answer correctly, I shall bestow upon you a special power!");
        fairy.riddleGuesses.shuffle();                                  //reshuffles so a new guess is picked
      }

      if (line_index == 2){
        textBox("The fairy asks you the riddle. It's a tough one.");

        finished = true;
      }

      if (finished){
        fairy.nextDialogue = new PlayerAnswersRiddle();
      }
    }
  }

  class PlayerAnswersRiddle extends Dialogue{

    PlayerAnswersRiddle(){

      super();
    }

    /**
     * A one-line dialogue that shows the reply and rolls whether it counts as right.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        // Shows the first entry of the shuffled list; the correct and incorrect dialogues below
        // read the same entry.
        textBox("After some deep thought, you reply: '" + fairy.riddleGuesses.get(0) + "'");

        fairy.right_answer = PApplet.parseInt(random(1, 7));                 //randomly decides whether the guess counts as correct
        finished = true;
      }

      if (finished){

        // Only the value 2 counts as correct, a one-in-six chance whatever the reply says.
        if (fairy.right_answer == 2){
          fairy.nextDialogue = new PlayerAnswersCorrectly();
        }
        else{
          fairy.nextDialogue = new PlayerAnswersIncorrectly();
        }
      }
    }
  }

  class PlayerAnswersCorrectly extends Dialogue{

    PlayerAnswersCorrectly(){

      super();
    }

    /**
     * Six lines announcing the reward; the power itself is granted on the last one.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The fairy looks impressed!");
      }

      if (line_index == 1){
        textBox("'Congratulations, wise one! '" + fairy.riddleGuesses.get(0) +"' is the correct answer!'");
      }

      if (line_index == 2){
        textBox("'I now grant you a most powerful ability!'");
      }

      if (line_index == 3){
        textBox("You have gained the Special Hug power!");
      }

      if (line_index == 4){
        textBox("You can now envelop unsuspecting passerby in a warm, motherly embrace!");
      }

      if (line_index == 5){
        textBox("It's sure to warm even the most wicked heart!");
        // A request rather than the power itself: draw turns it into special_hug_obtained on this
        // line's click.
        player.gain_special_hug = true;
        finished = true;
      }

      if (finished){

        if (nextActorName() == "fairy"){
          fairy.nextDialogue = new BaskInApproval();
        }
        else{
          fairy.nextDialogue = new ContinueTriumphantly();
        }
      }
    }
  }

  class ContinueTriumphantly extends Dialogue{

    ContinueTriumphantly(){

      super();
    }

    /**
     * A single closing line for leaving after the reward; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("Feeling like a pretty smart guy, you continue triumphantly on your adventures.");
        finished = true;
      }

      if (finished){
        fairy.scene_finished = true;
      }
    }
  }

  class BaskInApproval extends Dialogue{

    BaskInApproval(){

      super();
    }

    /**
     * Three closing lines for staying after the reward; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("Wow, look at Mr. Smart Guy over here!");
      }

      if (line_index == 1){
        textBox("You start to think that maybe Mother was right and you really are special.");
      }

      if (line_index == 2){
        textBox("You stick around a bit longer, wanting to bask in the fairy's approval.");

        finished = true;
      }

      if (finished){

        fairy.scene_finished = true;
      }
    }
  }

  class PlayerAnswersIncorrectly extends Dialogue{

    PlayerAnswersIncorrectly(){

      super();
    }

    /**
     * Three lines; the scene then ends with wording chosen by whether the fairy comes next.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The fairy shakes her head condescendingly.");
      }

      if (line_index == 1){
        textBox("'Haha! Wait... you're serious? Uh... no... '" + fairy.riddleGuesses.get(0) + " is not correct.'");
      }

      if (line_index == 2){
        textBox("'I guess you can try again next time... if you want.'");

        finished = true;
      }

      if (finished){

        if (nextActorName() == "fairy"){
          fairy.nextDialogue = new PlayerTriesAgain();
        }
        else{
          fairy.nextDialogue = new PlayerLeavesInShame();
        }
      }
    }
  }

  class PlayerLeavesInShame extends Dialogue{

    PlayerLeavesInShame(){

      super();
    }

    /**
     * A single closing line for leaving after the wrong answer; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You leave quickly, hoping to avoid further embarassment.");
        finished = true;
      }

      if (finished){

        fairy.scene_finished = true;
      }
    }
  }

  class PlayerTriesAgain extends Dialogue{

    PlayerTriesAgain(){

      super();
    }

    /**
     * A single closing line for staying after the wrong answer; the next fairy scene heals again
     * and asks a new riddle.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("Though embarassed, you decide to stick around. Maybe the " +
          "fairy will at least heal you again.");
        finished = true;
      }

      if (finished){

        fairy.scene_finished = true;
      }
    }
  }

  class ReturnToWanderings extends Dialogue{

    ReturnToWanderings(){

      super();
    }

    /**
     * A single closing line for leaving once the hug is held; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("Thanking the fairy, you return to your wanderings.");
        finished = true;
      }

      if (finished){
        fairy.scene_finished = true;
      }
    }
  }

  class StickAround extends Dialogue{

    StickAround(){

      super();
    }

    /**
     * A single closing line for staying once the hug is held; the next fairy scene leads to
     * PlayerHugsFairy while no cookie, Helm or captive is held.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("You decide to stick around to see if the fairy will heal you again.");
        finished = true;
      }

      if (finished){

        fairy.scene_finished = true;
      }
    }
  }

  /**Monster Dialogue**/

  class MonsterIntro extends Dialogue{

    MonsterIntro(){

      super();
    }

    /**
     * A one-line intro whose branch order lets the Special Hug reach a live monster, and sends a
     * hugged monster to the empty-scene branch before the dead check.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        if (lastActorName() == "monster"){
          textBox("You remain in the " + monster.biome_name + " of the " + monster.race_name + " " + monster.actor_name + ".");
        }else{
          textBox("You find yourself in the " + monster.biome_name + " of the " + monster.race_name + " " + monster.actor_name + ".");
        }

        finished = true;
      }

      if (finished == true){
        // Without the Special Hug, a live monster that has not been hugged attacks.
        if (!monster.dead && !player.special_hug_obtained && !monster.hugged){
          monster.nextDialogue = new MonsterAttacks();
        }
        else if (!monster.dead && !monster.hugged && player.special_hug_obtained){
          // The Special Hug replaces the fight and leads to the Helm.
          monster.nextDialogue = new PlayerHugsMonster();
        }
        else if (monster.hugged){
          monster.nextDialogue = new PlayerScreamsIntoVoid();
        }
        else if (monster.dead){
          monster.nextDialogue = new MonstersBodyLiesOnGround();
        }
      }
    }
  }

  class MonstersBodyLiesOnGround extends Dialogue{

    MonstersBodyLiesOnGround(){

      super();
    }

    /**
     * One line, then a follow-up chosen by whether the hug is held and by the next scene's actor.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The monster's body lies rotting on the ground.");

        finished = true;
      }

      if (finished){

        // A player holding the Special Hug hugs the corpse before either closing line is reached.
        if (player.special_hug_obtained){
          monster.nextDialogue = new PlayerHugsMonstersCorpse();
        }
        else if (nextActorName() == "monster"){
          monster.nextDialogue = new PlayerAdmiresOwnHandiwork();
        }
        else{
          monster.nextDialogue = new PlayerReflectsOnOwnHeroism();
        }
      }
    }
  }

  class PlayerReflectsOnOwnHeroism extends Dialogue{

    PlayerReflectsOnOwnHeroism(){

      super();
    }

    /**
     * A single closing line for leaving the corpse; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("After spending some time reflecting on your incredible " +
          "heroism and remarkable good looks, you decide to move on.");
        finished = true;
      }

      if (finished){

        monster.scene_finished = true;
      }
    }
  }

  class PlayerAdmiresOwnHandiwork extends Dialogue{

    PlayerAdmiresOwnHandiwork(){

      super();
    }

    /**
     * A single closing line for staying by the corpse; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("You decide to stay a bit longer to admire your handiwork.");
        finished = true;
      }

      if (finished){

        monster.scene_finished = true;
      }
    }
  }

  class PlayerHugsMonstersCorpse extends Dialogue{

    PlayerHugsMonstersCorpse(){

      super();
    }

    /**
     * Two lines, then a closing dialogue chosen by whether the monster comes next.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You activate your Special Hug ability!");
      }

      if (line_index == 1){
        textBox("You bend down and wrap your arms around the corpse, covering " +
          "it in a warm embrace!");
        finished = true;
      }

      if (finished){
        if (nextActorName() == "monster"){
          monster.nextDialogue = new PlayerWondersWhyHeDidThat();
        }
        else{
          monster.nextDialogue = new PlayerHopesNoOneSaw();
        }
      }
    }
  }

  class PlayerHopesNoOneSaw extends Dialogue{

    PlayerHopesNoOneSaw(){

      super();
    }

    /**
     * A single closing line for leaving after the hug; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("Nothing happens. You leave quickly, hoping no one saw what " + 
          "you just did.");
        finished = true;
      }

      if (finished){

        monster.scene_finished = true;
      }
    }
  }

  class PlayerWondersWhyHeDidThat extends Dialogue{

    PlayerWondersWhyHeDidThat(){

      super();
    }

    /**
     * A single closing line for staying after the hug; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("Nothing happens. You stay and wonder why you did that.");
        finished = true;
      }

      if (finished){

        monster.scene_finished = true;
      }
    }
  }

  class PlayerScreamsIntoVoid extends Dialogue{

    PlayerScreamsIntoVoid(){

      super();
    }

    /**
     * Two lines for the empty monster scene after the hug, then a closing dialogue chosen by the
     * next scene's actor.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("There is no one here.");
      }

      if (line_index == 1){

        textBox("The emptiness fills you with rage! You scream unintelligibly" + 
          " into the void.");
        finished = true;
      }

      if (finished){
        if (nextActorName() == "monster"){
          monster.nextDialogue = new PlayerScreamsForLongTime();
        }
        else{
          monster.nextDialogue = new PlayerIsSatisfiedAndLeaves();
        }
      }
    }
  }

  class PlayerIsSatisfiedAndLeaves extends Dialogue{

    PlayerIsSatisfiedAndLeaves(){

      super();
    }

    /**
     * A single closing line for leaving the empty scene; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("Satisfied, you turn around and leave.");

        finished = true;
      }

      if (finished){

        monster.scene_finished = true;
      }
    }
  }

  class PlayerScreamsForLongTime extends Dialogue{

    PlayerScreamsForLongTime(){

      super();
    }

    /**
     * A single closing line for staying in the empty scene; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You hang out and keep screaming for a weirdly long time.");
        finished = true;
      }

      if (finished){

        monster.scene_finished = true;
      }
    }
  }

  class PlayerHugsMonster extends Dialogue{

    PlayerHugsMonster(){

      super();
    }

    /**
     * Ten lines in which the monster yields and the player puts on the Helm.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("The " + monster.race_name + " monster seems ready to attack!");
      }

      if (line_index == 1){

        textBox("But before it makes a move, you rush in and use your Special Hug!");
      }

      if (line_index == 2){
        textBox("The monster seems confused at first, but then its demeanor softens. " + 
          "A single tear falls from its eye.");
      }

      if (line_index == 3){
        textBox("The monster speaks:");
      }

      if (line_index == 4){
        textBox("'Thank you, kind human. I know that I project an air of aggression, but that's " + 
          "really just my way of reaching out for help. " + 
          "You're the only one who has ever cared enough to love me!'");
      }

      if (line_index == 5){
        textBox("'Please, take this as a token of my appreciation... I don't need it anymore.'");
      }

      if (line_index == 6){
        textBox("The monster takes something off of its head and throws it to you! " +
          "It then turns around and walks dramatically into the sunset.");
      }

      if (line_index == 7){
        textBox("You look at what you now hold in your hand. It's the Helm of Monstrous " +
          "Rage, a Legendary Artifact! You place it on your head.");
      }

      if (line_index == 8){
        textBox("Suddenly all your thoughts begin to be overtaken by a blind and murderous rage!");
        monster.hugged = true;
      }

      if (line_index == 9){
        textBox("Your last thought before you are transformed into a violent and irrational " + 
          "psychopath is that perhaps this wasn't such a good idea.");

        // helm_obtained changes the other actors: the fairy intro picks a fight, the villagers
        // intro a massacre, and the wizard intro a fight.
        player.helm_obtained = true;
        finished = true;
      }

      if (finished){
        if (nextActorName() == "monster"){
          monster.nextDialogue = new PlayerPunchesDirt();
        }
        else{
          monster.nextDialogue = new PlayerMakesOddGruntingNoises();
        }
      }
    }
  }

  class PlayerPunchesDirt extends Dialogue{

    PlayerPunchesDirt(){

      super();
    }

    /**
     * Three closing lines for staying after the Helm takes hold; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You notice the dirt below your feet. Something about it makes you incredibly angry!");
      }

      if (line_index == 1){
        textBox("You squat and begin punching the ground, making angry growls each time you throw your fist.");
      }

      if (line_index == 2){

        textBox("You remain in this position for quite some time.");
        finished = true;
      }

      if (finished){
        monster.scene_finished = true;
      }
    }
  }

  class PlayerMakesOddGruntingNoises extends Dialogue{

    PlayerMakesOddGruntingNoises(){

      super();
    }

    /**
     * A single closing line for leaving after the Helm takes hold; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You run off, making a series of odd grunting noises as you go.");

        finished = true;
      }

      if (finished){
        monster.scene_finished = true;
      }
    }
  }

  class MonsterAttacks extends Dialogue{

    MonsterAttacks(){

      super();
    }

    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The " + monster.race_name + " monster lunges in to attack!");
        player.apply_damage = true;
        monster.apply_damage = true;
      }

      if (line_index == 1){
        textBox("After the ensuing battle, you have " + player.health + " health points.");
      }

      if (line_index == 2){
        textBox("The monster has " + monster.health + " health points.");
        finished = true;
      }

      if (finished){
        // Without healing in between, at attack power 1 both sides reach 0 in the third round and
        // the player's death is chosen because it is tested first; with the sword (attack power 2)
        // the monster goes 3, 1, -1 while the player goes 3, 2, 1.
        if (player.health <= 0){
          monster.nextDialogue = new MonsterKillsPlayer();
        }
        else if (monster.health <= 0){
          monster.nextDialogue = new PlayerKillsMonster();
        }
        else if (nextActorName() == "monster"){
          monster.nextDialogue = new PlayerContinuesToFight();
        }
        else{
          monster.nextDialogue = new PlayerRunsAway();
        }
      }
    }
  }

  class PlayerContinuesToFight extends Dialogue{

    PlayerContinuesToFight(){

      super();
    }

    /**
     * A single closing line for staying after a drawn round; the next monster scene attacks again.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("You decide to stay and continue fighting.");
        finished = true;
      }

      if(finished){
        monster.scene_finished = true;
      }
    }
  }

  class PlayerRunsAway extends Dialogue{

    PlayerRunsAway(){

      super();
    }

    /**
     * A single closing line for fleeing after a drawn round; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){
        textBox("You run away.");
        finished = true;
      }

      if (finished){
        monster. scene_finished = true;
      }
    }
  }

  class MonsterKillsPlayer extends Dialogue{

    MonsterKillsPlayer(){

      super();
    }

    /**
     * Reached when the player's health reaches 0 against the monster; dead makes the next click
     * show game over.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You have died!");
        finished = true;
      }

      if (finished){
        player.dead = true;
      }
    }
  }

  class PlayerKillsMonster extends Dialogue{

    PlayerKillsMonster(){

      super();
    }

    /**
     * One line, then a closing dialogue chosen by whether the monster comes next.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You've slain the monster!");
        // monster.dead lets VillagersIntro choose PlayerAnnouncesTriumph, which hands out the
        // cookie.
        monster.dead = true;
        finished = true;
      }

      if (finished){
        if (nextActorName() == "monster"){
          monster.nextDialogue = new PlayerEnjoysVictory();
        }
        else{
          monster.nextDialogue = new PlayerRunsOffIntoDistance();
        }
      }
    }
  }

  class PlayerRunsOffIntoDistance extends Dialogue{

    PlayerRunsOffIntoDistance(){

      super();
    }

    /**
     * A single closing line for leaving after the kill; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("You run off into the distance, excited to tell everyone about how great you are!");
        finished = true;
      }

      if (finished){

        monster.scene_finished = true;
      }
    }
  }

  class PlayerEnjoysVictory extends Dialogue{

    PlayerEnjoysVictory(){

      super();
    }

    /**
     * A single closing line for staying after the kill; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("You decide to stay for a while and enjoy the feeling of victory.");
        finished = true;
      }

      if (finished){

        monster.scene_finished = true;
      }
    }
  }


  /**Villagers Dialogue**/

  class VillagersIntro extends Dialogue {

    VillagersIntro(){

      super();
    }

    /**
     * A one-line intro followed by the longest branch chain in the game.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        if (lastActorName() == "villagers"){
          textBox("You remain in the " + villagers.biome_name
            + " of the " + villagers.race_name + " " + villagers.actor_name + ".");
        }else{
          textBox("You find yourself in the " + villagers.biome_name
            + " of the " + villagers.race_name + " " + villagers.actor_name + ".");
        }

        finished = true;
      }

      // Ten ordered tests, first match wins, and the last else falls back to VillageIsDeserted, so
      // some next dialogue is always chosen.
      if (finished){

        if (!villagers.dead && player.helm_obtained){
          // The Helm is tested first, so a Helm wearer massacres a living village whatever else is
          // true.
          villagers.nextDialogue = new PlayerSlaughtersVillagers();
        }

        else if (!villagers.dead && player.special_hug_obtained && !player.cookie_obtained && !player.helm_obtained && !player.net_obtained && !villagers.chief_dead){
          villagers.nextDialogue = new PlayerHugsVillageChief();
        }
        else if (!villagers.dead && villagers.first_encounter && !monster.dead){
          // The plea for help needs the monster alive; once it is dead this first-meeting branch
          // is skipped.
          villagers.nextDialogue = new VillagersFirstEncounterDialogue();
        }
        else if (monster.dead && !villagers.dead && !player.helm_obtained && !player.net_obtained && !player.cookie_obtained){
          // Example: monster dead, village alive, and no Helm, net or cookie yet, so the player
          // announces the victory and receives the cookie.
          villagers.nextDialogue = new PlayerAnnouncesTriumph();
        }
        else if (!villagers.dead && player.cookie_obtained && !player.net_obtained && !villagers.chief_dead){
          villagers.nextDialogue = new VillagersCannotOfferAnythingElse();
        }
        else if (villagers.dead && villagers.chief_dead && monster.dead && !player.helm_obtained && !player.net_obtained){
          villagers.nextDialogue = new PlayerCautiouslyAnnouncesTriumph();
        }
        else if (villagers.dead && !player.net_obtained){
          villagers.nextDialogue = new VillageIsDeserted();
        }
        else if (!villagers.dead && lastActorName() == "villagers" && !player.helm_obtained && !player.special_hug_obtained && !monster.dead){
          // Applies when the previous scene was also the villagers, while the monster lives and
          // neither the Helm nor the Special Hug is held.
          villagers.nextDialogue = new VillagerSobsQuietly();
        }
        else if (!villagers.dead && !villagers.chief_dead && !player.helm_obtained && !player.net_obtained && !player.special_hug_obtained && !villagers.first_encounter){
          // Later visits after the first meeting while nothing has yet been gained from the
          // village.
          villagers.nextDialogue = new VillageElderBugsPlayer();
        }
        else if (!player.helm_obtained && !player.enslaved_villager_obtained && player.net_obtained){

          // The net branch comes late and is reached only when the tests above fail; several of
          // them need no net, so holding it tends to land here.
          villagers.nextDialogue = new PlayerUsesNet();
        }
        else{
          villagers.nextDialogue = new VillageIsDeserted();
        }
      }
    }
  }

  class PlayerUsesNet extends Dialogue {

    PlayerUsesNet(){

      super();
    }

    /**
     * Four lines whose wording depends on the state of the village; the last captures a villager
     * and ends the scene.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){

        textBox("You enter the village.");
      }

      if(line_index == 1){

        // The text varies with whether the chief and village still stand and, if so, whether the
        // monster is dead.
        if (!villagers.chief_dead && !villagers.dead){

          if (monster.dead){

            textBox("The villagers crowd around you in admiration. You can " + 
              "smell cookies baking in the distant houses. Suddenly it occurs " + 
              "to you why the fairy gave you the net.");
          }
          else{
            textBox("The villagers look at you mournfully. You can smell cookies " +
              "baking in the distant houses. Suddenly you realize why the " + 
              "fairy gave you a net.");
          }
        }
        else{
          textBox("Everybody is still hiding from you. You hear a rustling sound " + 
            "in a nearby bush. Just then, you realize why the fairy gave you" + 
            " the net.");
        }
      }

      if (line_index ==2){

        if (!villagers.chief_dead && !villagers.dead){

          textBox("You take out the net. The villagers look at it confusedly. " + 
            "You feel a little bad as you toss out the net and ensnare the " + 
            "nearest " + villagers.race_name + ". The rest of the villagers let out " + 
            "shocked yelps and run into their houses.");
        }
        else{
          textBox("You throw a stone into the bush to scare the villager " +
            "out of hiding. As soon as it emerges, you toss out the fairy's net. " + 
            "It works! The villager is totally trapped!");
        }
      }

      if (line_index == 3){

        // The closing text depends on whether the villagers come next, but the scene ends either
        // way.
        if (nextActorName() == "villagers"){
          textBox("Just for fun, you spend some time poking the ensnared villager.");
        }
        else{
          textBox("You grab up the enslaved villager and go off on your way.");
        }

        // villagers.dead sends later village visits to the deserted fallback, and
        // enslaved_villager_obtained lets FairyIntro reach PlayerGivesEnslavedVillager.
        player.enslaved_villager_obtained = true;
        villagers.dead = true;
        player.enslaved_villager_obtained = true;

        finished = true;
      }

      if (finished){

        villagers.scene_finished = true;

      }
    }
  }

  class VillageElderBugsPlayer extends Dialogue{

    VillageElderBugsPlayer(){

      super();
    }

    /**
     * Five lines of nagging, then a closing dialogue chosen by whether the villagers come next.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("Not these depressing villagers again! You were just starting to" +
          " mellow out after the last time you ran into them.");
      }

      if (line_index == 1){
        textBox("You try to casually walk away, but they have already noticed you.");
      }

      if (line_index == 2){
        textBox("The village chief calls out to you:");
      }

      if (line_index == 3){
        textBox("'Oh great warrior! Have you killed the monster yet? Please! You are our only hope!'");
      }

      if (line_index == 4){
        textBox("You're really getting sick of this guy's endless nagging. Can't he see that you're" + 
          " busy with important tasks?");

        finished = true;
      }

      if (finished){
        if(nextActorName() == "villagers"){
          villagers.nextDialogue = new PlayerTriesToChangeTheSubject();
        }


        else{
          villagers.nextDialogue = new PlayerMakesVagueExcuses();
        }
      }
    }
  }

  class VillagerSobsQuietly extends Dialogue{

    VillagerSobsQuietly(){

      super();
    }

    /**
     * Two lines, then a closing dialogue chosen by the next scene's actor.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You stand around with the villagers hoping someone will break the ice." +
          " They all seem pretty upset by the whole monster situation and no one's talking.");
      }

      if (line_index == 1){
        textBox("One of them begins sobbing quietly. Things are getting awkward fast.");

        finished = true;
      }

      if (finished){

        if (nextActorName() == "villagers"){
          villagers.nextDialogue = new PlayerDoesntFeelLikeWalking();
        }
        else{
          villagers.nextDialogue = new PlayerSlipsAwayQuietly();
        }
      }
    }
  }

  class PlayerSlipsAwayQuietly extends Dialogue{

    PlayerSlipsAwayQuietly(){

      super();
    }

    /**
     * Two closing lines for leaving; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("On second thought, it's probably time to get out of here.");
      }

      if (line_index == 1){
        textBox("You wait until the villagers are more completely distracted by" + 
          " their sadness and slip away quietly.");

        finished = true;
      }

      if(finished){

        villagers.scene_finished = true;
      }
    }
  }

  class PlayerDoesntFeelLikeWalking extends Dialogue{

    PlayerDoesntFeelLikeWalking(){

      super();
    }

    /**
     * A single closing line for staying; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("This is a pretty depressing situation. You would leave, but you" + 
          " just don't feel like walking anywhere right now. Maybe the villagers will" + 
          " start to cheer up if you wait around for a while.");

        finished = true;
      }

      if(finished){

        villagers.scene_finished = true;
      }
    }
  }

  class PlayerCautiouslyAnnouncesTriumph extends Dialogue{

    PlayerCautiouslyAnnouncesTriumph(){

      super();
    }

    /**
     * Chosen when the village was emptied and the chief died, but the monster has since been
     * killed; two lines, then a closing dialogue.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){
        textBox("You enter the village and cautiously announce your triumph " + 
          "over the monster, not sure if it will be enough to smooth over the "+
          "whole complication from earlier.");
      }

      if(line_index == 1){
        textBox("No one makes so much as a noise.");
        finished = true;

      }

      if(finished){

        if (nextActorName() == "villagers"){
          villagers.nextDialogue = new PlayerTriesAnnouncingAgain();
        }

        else{
          villagers.nextDialogue = new PlayerLeavesQuickly();
        }
      }
    }
  }

  class PlayerLeavesQuickly extends Dialogue{

    PlayerLeavesQuickly(){

      super();
    }

    /**
     * A single closing line for leaving the silent village; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You leave quickly.");
        finished = true;
      }

      if (finished){
        villagers.scene_finished = true;
      }
    }
  }

  class PlayerTriesAnnouncingAgain extends Dialogue{

    PlayerTriesAnnouncingAgain(){

      super();
    }

    /**
     * A single closing line for staying to announce again; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){
        textBox("Perhaps the villagers just didn't hear you. You decide to try again.");
        finished = true;
      }

      if(finished){
        villagers.scene_finished = true;
      }
    }
  }

  class VillagersCannotOfferAnythingElse extends Dialogue{

    VillagersCannotOfferAnythingElse(){

      super();
    }

    /**
     * A return visit while the cookie is held and no net; two lines, then a closing dialogue.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The village chief calls out to you:");
      }

      if(line_index == 1){
        textBox("'Welcome back, great hero! While we are overjoyed to see you" + 
          " in our village again, we cannot offer you anything but our thanks " + 
          "as we have already given you all that we can spare.");

        finished = true;
      }

      if(finished){

        if (nextActorName() == "villagers"){
          villagers.nextDialogue = new PlayerEnjoysBeingAdored();
        }
        else{
          villagers.nextDialogue = new PlayerLeavesInAHuff();
        }
      }
    }
  }

  class PlayerLeavesInAHuff extends Dialogue{

    PlayerLeavesInAHuff(){

      super();
    }

    /**
     * A single closing line for leaving; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){
        textBox("What a bunch of ungrateful little jerks! You leave in a huff.");
        finished = true;
      }

      if(finished){
        villagers.scene_finished = true;
      }
    }
  }

  class PlayerEnjoysBeingAdored extends Dialogue{

    PlayerEnjoysBeingAdored(){

      super();
    }

    /**
     * A single closing line for staying; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){
        textBox("Being appreciated by these villagers is good for your self esteem." + 
          " you decide to stay for a little while longer.");
        finished = true;
      }

      if(finished){
        villagers.scene_finished = true;
      }
    }
  }

  class VillageIsDeserted extends Dialogue {

    VillageIsDeserted(){

      super();
    }

    /**
     * One line used for an emptied village and as the chain's fallback, then a closing dialogue
     * chosen by the next scene's actor.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The village is deserted and eerily quiet.");

        finished = true;
      }

      if (finished){
        if (nextActorName() == "villagers"){
          villagers.nextDialogue = new PlayerEnjoysSilence();
        }
        else{
          villagers.nextDialogue = new PlayerLeavesQuicklyUnsure();
        }
      }
    }
  }

  class PlayerLeavesQuicklyUnsure extends Dialogue{

    PlayerLeavesQuicklyUnsure(){

      super();
    }

    /**
     * A single closing line for leaving the deserted village; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You leave quickly, not sure why you came back in the first place.");
        finished = true;
      }

      if (finished){
        villagers.scene_finished = true;
      }
    }
  }

  class PlayerEnjoysSilence extends Dialogue{

    PlayerEnjoysSilence(){

      super();
    }

    /**
     * A single closing line for staying in the deserted village; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You stay for a while, enjoying the silence.");
        finished = true;
      }

      if (finished){
        villagers.scene_finished = true;
      }
    }
  }

  class PlayerAnnouncesTriumph extends Dialogue{

    PlayerAnnouncesTriumph(){

      super();
    }

    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("As you enter the " + villagers.biome_name + ", you loudly announce " + 
          "your triumph over the monster which had been plaguing the villagers.");
      }

      if(line_index == 1){
        textBox("You revel in their joyous shouts and tears of relief.");
      }

      if (line_index == 2){
        textBox("The village chief calls out to you:");
      }

      if(line_index == 3){
        textBox("'Oh thank you, great warrior! You truly are the hero of this age!'");
      }

      if(line_index == 4){
        textBox("'Though we don't have much to give you, please accept this " + 
          "Delicious Cookie as our payment!");

        // Set directly rather than through a pending request, so the cookie is held from this
        // frame on; the wizard and fairy intros then react to it.
        player.cookie_obtained = true;

      }

      if(line_index == 5){
        textBox("You have to admit that you were hoping for something more valuable, "
          + "but you accept the cookie anyway.");

        finished = true;
      }

      if(finished){

        if (nextActorName() == "villagers"){
          villagers.nextDialogue = new PlayerSoaksInVillagersLove();
        }

        else{
          villagers.nextDialogue = new PlayerTakesCookieAndLeaves();
        }
      }
    }
  }

  class PlayerTakesCookieAndLeaves extends Dialogue{

    PlayerTakesCookieAndLeaves(){

      super();
    }

    /**
     * A single closing line for leaving with the cookie; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){
        textBox("You tuck it into your pocket and leave.");
        finished = true;
      }

      if(finished){
        villagers.scene_finished = true;
      }
    }
  }

  class PlayerSoaksInVillagersLove extends Dialogue{

    PlayerSoaksInVillagersLove(){

      super();
    }

    /**
     * A single closing line for staying with the villagers; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){
        textBox("It's been so long since your deeds were validated by the approval" + 
          " of others. You decide to stay for a while to soak in the villagers love" + 
          " for you.");
        finished = true;
      }

      if(finished){
        villagers.scene_finished = true;
      }
    }
  }

  class PlayerHugsVillageChief extends Dialogue{

    PlayerHugsVillageChief(){

      super();
    }

    /**
     * Four lines in which the Special Hug kills the chief.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("As soon as you see the miserable little villagers, you know " + 
          "exactly what to do to lift their spirits. Special Hug activate!");
      }

      if (line_index == 1){
        textBox("You grab the village elder and squeeze him in the most loving way possible.");
      }

      if (line_index == 2){
        textBox("Suddenly you hear a sickening snapping sound and he cries " + 
          "out in pain. It seems that his tiny body couldn't take the force of your hug!");
      }

      if (line_index == 3){
        textBox("You drop his now lifeless body and back away in horror.");
        // chief_dead drops the centre figure at once and stops later intros from taking the
        // hug-the-chief branch.
        villagers.chief_dead = true;
        finished = true;
      }
      if (finished){
        // A player already carrying a cookie gets the meek apology; otherwise a terrified villager
        // hands one over.
        if (player.cookie_obtained){
          villagers.nextDialogue = new PlayerUttersMeekly();
        }else{
          villagers.nextDialogue = new VillagerOffersCookieInTerror();
        }
      }
    }
  }

  class PlayerUttersMeekly extends Dialogue{

    PlayerUttersMeekly(){

      super();
    }

    /**
     * Two lines; the village empties on the second, and the scene ends.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The other villagers shriek in terror and scatter off in all directions.");
      }

      if (line_index == 1){
        if (nextActorName() == "villagers"){
          textBox("You utter a meek apology into the now empty " + villagers.biome_name + ".");
        }
        else{
          textBox("You utter a meek apology into the now deserted village and leave as quickly as possible.");
        }
        // villagers.dead empties the drawing and sends later village visits down the deserted
        // branches.
        villagers.dead = true;

        finished = true;
      }

      if(finished){
        villagers.scene_finished = true;
      }
    }
  }

  class VillagerOffersCookieInTerror extends Dialogue{

    VillagerOffersCookieInTerror(){

      super();
    }

    /**
     * Four lines ending with the cookie in the player's hands.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The other villagers skriek in terror and scatter off in all directions.");
      }

      if (line_index == 1){
        textBox("One of the villagers calls out to you:");
      }

      if (line_index == 2){

        textBox("'Please, don't hurt us! We beg of you! Just take this Delicious " + 
          "Cookie and leave us in peace!'");
      }

      if (line_index == 3){
        textBox("She grovels in front of you and holds out the cookie in offering.");

        // Like PlayerAnnouncesTriumph, this sets the cookie flag directly, so the fairy and wizard
        // react to it in later scenes.
        player.cookie_obtained = true;
        finished = true;
      }

      if(finished){

        if (nextActorName() == "villagers"){
          villagers.nextDialogue = new PlayerCantFindApology();
        }
        else{
          villagers.nextDialogue = new PlayerBacksAwaySlowly();
        }
      }
    }
  }

  class PlayerBacksAwaySlowly extends Dialogue{

    PlayerBacksAwaySlowly(){

      super();
    }

    /**
     * A single closing line for leaving with the cookie; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You take the cookie and then back away slowly, leaving the " 
          + villagers.biome_name + " as casually as possible");
        // Marks the village as emptied so that later visits take the deserted branches.
        villagers.dead = true;

        finished = true;
      }

      if(finished){
        villagers.dead = true;

        villagers.scene_finished = true;
      }
    }
  }

  class PlayerCantFindApology extends Dialogue{

    PlayerCantFindApology(){

      super();
    }

    /**
     * A single closing line for staying with the cookie; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){
        textBox("You take the cookie and stand there awkwardly trying to come " + 
          "up with a fitting apology.");
        // Marks the village as emptied, as in the leaving version.
        villagers.dead = true;

        finished = true;
      }

      if(finished){
        villagers.scene_finished = true;
      }
    }
  }

  class PlayerSlaughtersVillagers extends Dialogue{

    PlayerSlaughtersVillagers(){

      super();
    }

    /**
     * Three lines of massacre, then a closing dialogue chosen by whether the villagers come next.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("The helm kicks in as soon as you lay your eyes on the pitiful villagers.");
      }

      if (line_index == 1){

        textBox("You let out an angry roar and start slaughtering everyone you see.");
        villagers.dead = true;
      }

      if (line_index == 2){

        textBox("It isn't long before the every villager within your eye sight is dead."+
          " You feel a vague sense of guilt which is quickly drowned out by the Helm's" +
          " power.");

        finished = true;
      }

      if(finished){

        if (nextActorName() == "villagers"){

          villagers.nextDialogue = new PlayerChewsOnSword();
        }

        else{

          villagers.nextDialogue = new PlayerLumbersOutOfVillage();
        }
      }
    }

  }

  class PlayerLumbersOutOfVillage extends Dialogue{

    PlayerLumbersOutOfVillage(){

      super();
    }

    /**
     * A single closing line for leaving after the massacre; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You lumber out of the " + villagers.biome_name + " mumbling angry-sounding jibberish.");

        finished = true;
      }

      if (finished){
        villagers.scene_finished = true;
      }
    }
  }

  class PlayerChewsOnSword extends Dialogue{

    PlayerChewsOnSword(){

      super();
    }

    /**
     * A single closing line for staying after the massacre; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You yell and then spend some time chewing visciously on your sword.");
        finished = true;
      }

      if (finished){
        villagers.scene_finished = true;
      }
    }
  }

  class VillagersFirstEncounterDialogue extends Dialogue {

    VillagersFirstEncounterDialogue(){

      super();
    }

    /**
     * Four lines in which the chief asks for the monster to be killed; needs the monster alive and
     * the village unvisited.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The village chief calls out to you:");
      }

      if (line_index == 1){
        textBox("'O great warrior! Our people are in need of your skill!'");
      }

      if (line_index == 2){
        textBox("'The " + monster.race_name + " monster of the " + monster.biome_name + " has been murdering our people. It killed my daughter!'");
      }

      if (line_index == 3){
        textBox("'We beg of you! Go and slay the monster and our people shall be " + 
          "forever in your debt!'");
        // Clearing first_encounter makes later visits use VillageElderBugsPlayer or the
        // item-driven branches.
        villagers.first_encounter = false;
        finished = true;
      }

      if (finished){

        // Picks the closing dialogue by whether the villagers appear again in the next scene.
        if (nextActorName() == "villagers"){
          villagers.nextDialogue = new PlayerThinksVillagersAreCoolGuys();
        }

        else{
          villagers.nextDialogue = new VillagersAreHarshingPlayersMellow();
        }
      }
    }
  }

  class PlayerMakesVagueExcuses extends Dialogue{

    PlayerMakesVagueExcuses(){

      super();
    }

    /**
     * A single closing line for leaving the nagging chief; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You make some vague excuses and leave hurriedly.");
        finished = true;
      }

      if(finished){
        villagers.scene_finished = true;
      }
    }
  }

  class PlayerTriesToChangeTheSubject extends Dialogue{

    PlayerTriesToChangeTheSubject(){

      super();
    }

    /**
     * A single closing line for staying with the nagging chief; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You keep talking and try to change the subject. It doesn't work.");
        finished = true;
      }

      if(finished){
        villagers.scene_finished = true;
      }
    }
  }

  class VillagersAreHarshingPlayersMellow extends Dialogue{

    VillagersAreHarshingPlayersMellow(){

      super();
    }

    /**
     * Two closing lines for leaving after the first plea; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){
        textBox("These villagers are really starting to harsh your mellow with their" + 
          " loud pleading. You wish they'd just take a chill pill and relax for a while.");
      }

      if(line_index == 1){
        textBox("You find an opportunity to slip out without making things too awkward.");

        finished = true;
      }

      if (finished){
        villagers.scene_finished = true;
      }
    }
  }

  class PlayerThinksVillagersAreCoolGuys extends Dialogue{

    PlayerThinksVillagersAreCoolGuys(){

      super();
    }

    /**
     * A single closing line for staying after the first plea; ends the scene.
     */
    public void display(int line){
      super.display(line);

      if (line_index == 0){
        textBox("These villagers seem like cool guys. You decide to hang out with them for a while.");
        finished = true;
      }

      if (finished){
        villagers.scene_finished = true;
      }
    }
  }

  /**Wizard Dialogue**/

  class WizardIntro extends Dialogue{

    WizardIntro(){

      super();
    }

    /**
     * A one-line intro; the chain below chooses the wizard's reaction from annoyance_level, his
     * health and the player's items.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        if (lastActorName() == "wizard"){
          textBox("You remain in the " + wizard.biome_name + " of the " + wizard.race_name + " " + wizard.actor_name + ".");
        }else{
          textBox("You find yourself in the " + wizard.biome_name + " of the " + wizard.race_name + " " + wizard.actor_name + ".");
        }

        finished = true;
      }

      // The branches are tested in order, first match wins; a state that fits none of them leaves
      // nextDialogue unchanged.
      if (finished){

        // The first meeting needs annoyance_level 0 and no cookie, Helm or hug; a player arriving
        // with any of these skips the warning.
        if (wizard.first_encounter && ! player.cookie_obtained && ! player.helm_obtained && ! player.special_hug_obtained && wizard.annoyance_level == 0){
          wizard.nextDialogue = new WizardFirstEncounter();
        }
        else if (!wizard.dead && !wizard.first_encounter && player.helm_obtained){
          // After the first meeting, the Helm turns a live wizard into an immediate fight.
          wizard.nextDialogue = new WhosAnnoyingNow();
        }
        else if (wizard.dead){
          // A dead wizard is tested after the Helm branch, which itself needs a live wizard.
          wizard.nextDialogue = new FlyHoversInAir();
        }
        else if (!wizard.dead && player.special_hug_obtained && !player.helm_obtained && !wizard.hugged){
          wizard.nextDialogue = new PlayerHugsWizard();
        }

        else if (!wizard.dead && wizard.annoyance_level == 1 && !player.helm_obtained && !player.cookie_obtained){
          wizard.nextDialogue = new PlayerAnnoysWizard();
        }

        else if (!wizard.dead && wizard.annoyance_level == 2 && !player.helm_obtained && !player.cookie_obtained && wizard.health == 1){
          // Health 1 means an earlier fight was survived, so the short 'still angry' opener comes
          // before the next fight.
          wizard.nextDialogue = new WizardWantsToFightAgain();
        }
        else if (!wizard.dead && wizard.annoyance_level == 2 && !player.helm_obtained && !player.cookie_obtained){
          wizard.nextDialogue = new WizardWantsToFight();
        }
        else if (!wizard.dead && wizard.first_encounter && player.helm_obtained){
          // A Helm wearer meeting the wizard for the first time gets the scream instead of the
          // warning.
          wizard.nextDialogue = new BloodCurdlingScream();
        }
        else if (!wizard.dead && player.cookie_obtained && ! player.helm_obtained){
          // A cookie held without the Helm leads to the cookie scene, which ends with the wizard's
          // death.
          wizard.nextDialogue = new WizardTakesCookie();
        }
        else if (!wizard.dead && wizard.hugged && !player.helm_obtained){
          // A hugged wizard with nothing else to react to gets the lovesick scene.
          wizard.nextDialogue = new WizardIsInLove();
        }
      }
    }
  }

  class WizardTakesCookie extends Dialogue{

    WizardTakesCookie(){

      super();
    }

    /**
     * Eight lines in which the wizard eats the cookie; the curse follows in the same scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("As soon as you enter, the wizard notices the Delicious Cookie " + 
          "that you carry in your inventory.");
      }

      if (line_index == 1){
        textBox("The wizard speaks:");
      }

      if (line_index == 2){

        // The wording depends on whether the Special Hug was used on the wizard earlier.
        if (wizard.hugged){
          textBox("'Dearest one! Thou hast brought a token of our love! How " + 
            "didst thou know I had a taste for sweets?'");
        }else{
          textBox("'Ah! I have always had a taste for sweets! Give me that cookie" + 
            " and I shall reward you greatly!");
        }
      }

      if (line_index == 3){
        textBox("Before you have time to reply, the wizard levitates a chunk " +
          "of the cookie out of your inventory and into his hand.");
      }

      if (line_index == 4){
        textBox("The wizard gulps down the cookie with a series of sickening slurps." +
          " At first he seems very satisfied, but then his eyes bulge and " +
          "his skin turns pale.");
      }

      if (line_index == 5){
        textBox("The wizard speaks:");
      }

      if (line_index == 6){
        textBox("'Argh! Didst yon cookies contain hazelnuts?! I doth possess severe " + 
          "nut allgeries! Why was there not a warning label?!'");
      }

      if (line_index == 7){
        textBox("'Thou hast killed me! Foul knave! I shall curse you with the blackest of hexes!'");

        finished = true;
      }

      if (finished){

        // The cookie kills the wizard through WizardCursesPlayer, which also sets player.cursed.
        wizard.nextDialogue = new WizardCursesPlayer();
      }
    }
  }

  class WizardIsInLove extends Dialogue{

    WizardIsInLove(){

      super();
    }

    /**
     * Three lines whose wording depends on the previous and the next scene's actor; ends the
     * scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The wizard speaks:");
      }

      if (line_index == 1){
        if (lastActorName() == "wizard"){
          textBox("'Tis wondrous to spend time with you, dearest one.'");
        }else{
          textBox("'Ah, 'tis you! The embrace we shared hast never left my mind!'");
        }
      }

      if (line_index == 2){
        if (nextActorName() == "wizard"){
          textBox("You stay and give the wizard a hug- more out of pity than anything else.");
        }
        else{
          textBox("You leave quickly, hoping the wizard can take a hint.");
        }

        finished = true;
      }

      if (finished){

        wizard.scene_finished = true;
      }
    }
  }



  class PlayerHugsWizard extends Dialogue{

    PlayerHugsWizard(){

      super();
    }

    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("Before the wizard can say a word, you activate your " + 
          "Special Hug power.");
      }

      if (line_index == 1){
        textBox("You reach out and ensnare the wizard in an almost inhumanly warm embrace.");
      }

      if (line_index == 2){
        textBox("You feel the wizard's demeanor soften almost instantly. " + 
          "You let him out of your arms and he brings his eyes up to gaze into yours.");
      }

      if (line_index == 3){
        textBox("You start to pick up a weird vibe from him.");
      }

      if (line_index == 4){
        textBox("The wizard speaks:");
      }

      if (line_index == 5){
        textBox("'None before thou hast shown me such tenderness. Mine heart does swell " + 
          "with such emotion as I have never felt before. Wist thou take this gift as a " + 
          "token of mine love?");
      }

      if (line_index == 6){

        textBox("The wizard hands you a magical amulet. Your attacks will now deal 3 damage!");

        // Assigns rather than adds, so attack power becomes 3 whether or not the sword (2) was
        // received first.
        player.attack_power = 3;
        wizard.hugged = true;
      }

      if (line_index == 7){
        textBox("You thank the wizard and he gazes at you lovingly.");
      }

      if (line_index == 8){
        if (nextActorName() == "wizard"){
          textBox("It's a bit creepy but you stay, hoping he'll provide you with more magical items.");
        }
        else{
          textBox("You hope he didn't get the wrong idea. You make an excuse and leave hastily.");
        }

        finished = true;
      }

      if (finished){

        wizard.scene_finished = true;
      }
    }
  }

  class WizardWantsToFightAgain extends Dialogue{

    WizardWantsToFightAgain(){

      super();
    }

    /**
     * A single line, then the fight; used only when the wizard is already down to 1 health.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("The wizard is still angry! You get ready for another fight.");

        finished = true;
      }

      if (finished){
        wizard.nextDialogue = new PlayerFightsWizard();
      }
    }
  }

  class WizardWantsToFight extends Dialogue{

    WizardWantsToFight(){

      super();
    }

    /**
     * Three lines, then the fight; chosen when annoyance_level has reached 2.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The wizard speaks:");
      }

      if (line_index == 1){
        textBox("'So be it. Mine patience is an end. Feel the wrath of my dark power!");
      }

      if (line_index == 2){
        textBox("Uh oh. You really did it this time! You ready yourself for the coming fight.");

        finished = true;
      }

      if(finished){
        wizard.nextDialogue = new PlayerFightsWizard();
      }
    }
  }

  class PlayerAnnoysWizard extends Dialogue{

    PlayerAnnoysWizard(){

      super();
    }

    /**
     * Four lines; the opening line depends on whether the previous scene was also the wizard.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        if (lastActorName() == "wizard"){
          textBox("Art thou still here?");
        }else{
          textBox("Hast thou returned, annoying one?");
        }
      }

      if (line_index == 1){

        textBox("'Thou art testing my patience! If it is power you seek, " + 
          "then take this magical trinket and begone!'");
      }

      if (line_index == 2){

        textBox("'But returneth not, or I shall gladly supply the painful" + 
          " death which you so seem to desire.'");
      }

      if (line_index == 3){

        textBox("Wow! The wizard tossed you a magical sword! You will now do twice as much damage with each attack!");

        // Example: with attack power 2 the next fight takes the wizard from 2 health to 0 in one
        // round, while his attack power of 2 leaves a full-health player at 1, leading to
        // PlayerKillsWizard.
        player.attack_power = 2;
        // annoyance_level 2 makes the next wizard scene open with WizardWantsToFight.
        wizard.annoyance_level = 2;

        finished = true;
      }

      if (finished){

        if (nextActorName() == "wizard"){

          wizard.nextDialogue = new PlayerMakesWeirdNoisesInWizardsEar();
        }
        else{

          wizard.nextDialogue = new PlayerIsAnAnnoyingBastard();
        }
      }
    }
  }

  class PlayerIsAnAnnoyingBastard extends Dialogue{

    PlayerIsAnAnnoyingBastard(){

      super();
    }

    /**
     * Two closing lines for leaving with the sword; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("People always said you could be an annoying bastard, but " + 
          "you never thought being irritating could pay so well!");
      }

      if (line_index == 1){
        textBox("You run off clutching your new sword to your chest and giggling maniacally.");

        finished = true;
      }

      if (finished){

        wizard.scene_finished = true;
      }
    }
  }

  class PlayerMakesWeirdNoisesInWizardsEar extends Dialogue{

    PlayerMakesWeirdNoisesInWizardsEar(){

      super();
    }

    /**
     * Three closing lines for staying with the wizard; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){

        textBox("Did the wizard really just give you a prize for being irritating?");
      }

      if(line_index == 1){

        textBox("You think that maybe if you do some more dumb stuff he'll "+ 
          "give you something else.");
      }

      if(line_index == 2){

        textBox("You sidle up next to him and start making weird noises "+
          "in his ear.");

        finished = true;
      }

      if(finished){

        wizard.scene_finished = true;
      }
    }
  }

  class FlyHoversInAir extends Dialogue{

    FlyHoversInAir(){

      super();
    }

    /**
     * Two lines about the corpse, then a follow-up chosen by whether the Helm is worn.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The wizard's corpse lies crumpled up on the floor. It's" + 
          " starting to smell a little bit.");
      }

      if (line_index == 1){

        textBox("A fly hovers in the air.");

        finished = true;
      }

      if (finished){

        // Without the Helm the player pokes the corpse; with it the player smashes the fly.
        if (! player.helm_obtained){
          wizard.nextDialogue = new PlayerPokesCorpseWithStick();
        }else{
          wizard.nextDialogue = new PlayerSmashesFly();
        }
      }
    }
  }

  class PlayerSmashesFly extends Dialogue{

    PlayerSmashesFly(){

      super();
    }

    /**
     * Two lines; the second depends on whether the wizard comes next, and the scene then ends.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){

        textBox("You roar and smash the fly between your fists.");
      }

      if(line_index ==1){

        if(nextActorName() == "wizard"){

          textBox("You then start swatting wildly at all the other flies," + 
            " as well as at anything else within arm's reach.");
        }

        else{

          textBox("Satisfied, you turn around and stomp away.");
        }

        finished = true;

      }
      if(finished){

        wizard.scene_finished = true;
      }
    }
  }

  class PlayerPokesCorpseWithStick extends Dialogue{

    PlayerPokesCorpseWithStick(){

      super();
    }

    /**
     * Two lines; the second depends on whether the wizard comes next, and the scene then ends.
     */
    public void display(int line){
      super.display(line);

      if(line_index == 0){

        textBox("You poke the corpse with a stick and wait to see if anyting happens.");
      }

      if(line_index ==1){

        if(nextActorName() == "wizard"){

          textBox("Nothing does, but keep waiting anyway.");
        }

        else{

          textBox("Nothing does. You decide to leave before your gag reflexes fully kick in.");
        }

        finished = true;
      }

      if(finished){

        wizard.scene_finished = true;
      }
    }
  }

  class BloodCurdlingScream extends Dialogue{

    BloodCurdlingScream(){

      super();
    }

    /**
     * Two lines leading into PlayerFightsWizard.
     */
    public void display(int line){
      super.display(line);

      if(line_index == 0){
        textBox("You see a " + wizard.race_name + " wizard standing in front of you. " + 
          "The helm's effects take hold!");
      }

      if(line_index ==1){
        textBox("You let out a blood-curdling scream and start flailing your " + 
          "arms wildly. The fight is on!");

        finished = true;
      }

      if(finished){

        // The fight round itself, with its damage, happens in PlayerFightsWizard.
        wizard.nextDialogue = new PlayerFightsWizard();
      }
    }
  }

  class WhosAnnoyingNow extends Dialogue{

    WhosAnnoyingNow(){

      super();
    }

    public void display(int line){
      super.display(line);

      if(line_index == 0){
        textBox("It's the " + wizard.race_name + " wizard. The helm's effects take hold!");
      }

      if(line_index ==1){
        textBox("'Who's annoying now?!' you yell as you run forward " + 
          "brandishing your weapon.");

        player.apply_damage = true;
        wizard.apply_damage = true;

        finished = true;
      }

      if(finished){

        wizard.nextDialogue = new PlayerFightsWizard();
      }
    }
  }

  class PlayerFightsWizard extends Dialogue{

    PlayerFightsWizard(){

      super();
    }

    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The wizard fires plumes of magic your way. You retaliate with your sword!");

        // Example: a player at 3 health with attack power 1 against the wizard at 2 health with
        // attack power 2 ends the round at 1 against 1.
        player.apply_damage = true;
        wizard.apply_damage = true;
      }

      if (line_index ==1){

        textBox("After the ensuing fight you have " + player.health + " health points.");
      }
      if (line_index ==2){

        textBox("The wizard has " + wizard.health + " health points.");

        finished =  true;
      }

      if (finished){

        // Player death is tested before the wizard's, so if both reach 0 the wizard wins.
        if (player.health <= 0){

          wizard.nextDialogue = new WizardKillsPlayer();
        }

        else if (wizard.health <= 0) {

          wizard.nextDialogue = new PlayerKillsWizard();
        }

        else if (nextActorName() == "wizard"){

          // Staying ends the scene without choosing a new dialogue; the reset in draw then
          // restores WizardIntro for the next wizard scene.
          wizard.scene_finished = true;
        }

        else{

          wizard.nextDialogue = new PlayerRunsAwayFromWizard();
        }
      }
    }
  }

  class PlayerRunsAwayFromWizard extends Dialogue{

    PlayerRunsAwayFromWizard(){

      super();
    }

    /**
     * A single closing line for fleeing the wizard; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("You run away.");

        finished = true;
      }

      if (finished){

        wizard.scene_finished = true;
      }
    }
  }

  class PlayerKillsWizard extends Dialogue{

    PlayerKillsWizard(){

      super();
    }

    /**
     * Three lines of the wizard's last words, then the curse.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){

        textBox("You have dealt the wizard a mortal blow!");
      }

      if (line_index == 1){
        textBox("The wizard falls to his knees, the life seeping out of him. " + 
          "But before he dies, he raises his eyes to meet yours and speaks:");
      }

      if(line_index == 2){

        textBox("'Fool! Didst thou think that thou could kill such a powerful " + 
          "being with no consequenses to thineself!");

        finished = true;
      }

      if(finished){

        // The wizard's death and the curse are both set in WizardCursesPlayer, not here.
        wizard.nextDialogue = new WizardCursesPlayer(); 
      }
    }
  }

  class WizardCursesPlayer extends Dialogue{

    WizardCursesPlayer(){

      super();
    }

    public void display(int line){

      super.display(line);

      if(line_index == 0){

        textBox("The wizard reaches into his robes and pulls out a dagger" + 
          " carved with evil-looking desings.");
      }

      if(line_index == 1){

        textBox("He brings the dagger to his wrist and cuts into it deeply, " + 
          "letting a torrent of blood spill onto an arcane seal carved into the ground.");
      }

      if (line_index == 2){
        textBox("His eyes turn pitch black and he mutters several syllables " + 
          "in a forgotten tongue before finally dying.");
      }

      if (line_index == 3){
        textBox("You're sure it's nothing to worry about.");

        // cursed decides the final ending in PlayerGivesEnslavedVillager, and wizard.dead sends
        // later wizard scenes to FlyHoversInAir.
        player.cursed = true;
        wizard.dead = true;

        finished = true;
      }

      if(finished){

        if(nextActorName() == "wizard"){
          wizard.nextDialogue = new PlayerMakesSureWizardIsDead();
        }
        else{
          wizard.nextDialogue = new PlayerStepsOverWizardsBody();
        }
      }
    }
  }

  class PlayerStepsOverWizardsBody extends Dialogue{

    PlayerStepsOverWizardsBody(){

      super();
    }

    /**
     * A single closing line for leaving the body; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if(line_index == 0){

        textBox("You step over the wizard's body and make for the door.");

        finished = true;

      }

      if(finished){

        wizard.scene_finished = true;
      }
    }
  }

  class PlayerMakesSureWizardIsDead extends Dialogue{

    PlayerMakesSureWizardIsDead(){

      super();
    }

    /**
     * A single closing line for staying by the body; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if(line_index ==0){

        textBox("But just in case, you wait to make sure the old man is truly dead.");

        finished =  true;
      }

      if(finished){

        wizard.scene_finished = true;
      }
    }
  }

  class WizardKillsPlayer extends Dialogue{

    WizardKillsPlayer(){

      super();
    }

    /**
     * Reached when the player's health reaches 0 against the wizard; dead makes the next click
     * show game over.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("You have died!");

        finished = true;
      }

      if (finished){
        player.dead = true;
      }
    }
  }

  class WizardFirstEncounter extends Dialogue{

    WizardFirstEncounter(){

      super();
    }

    /**
     * Three lines of warning; the wizard's state changes on the last one.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("The wizard speaks:");
      }

      if (line_index == 1){
        textBox("'Who doth enter my " + wizard.biome_name + " and interrupt my ancient " + 
          wizard.race_name + " magicks?'");
      }

      if (line_index == 2){
        textBox("'Leave, intruder, lest ye be the target of my next spell!'");
        // Both updates move the wizard to annoyance level 1, so the next wizard scene uses
        // PlayerAnnoysWizard unless an item-based branch matches first.
        wizard.first_encounter = false;
        wizard.annoyance_level = 1;

        finished = true;
      }

      if (finished){

        if (nextActorName() == "wizard"){

          wizard.nextDialogue = new MorbidSenseOfCuriosity();
        }
        else{

          wizard.nextDialogue = new PlayerLeavesWizardAloneForTimeBeing();
        }
      }
    }
  }

  class PlayerLeavesWizardAloneForTimeBeing extends Dialogue{

    PlayerLeavesWizardAloneForTimeBeing(){

      super();
    }

    /**
     * Two closing lines for leaving the wizard; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){

        textBox("Perhaps it would be best to leave the wizard" + 
          " alone for the time being.");
      }

      if (line_index == 1){
        textBox("You decide to head somewhere else.");

        finished = true;
      }

      if (finished){

        wizard.scene_finished = true;
      }
    }
  }

  class MorbidSenseOfCuriosity extends Dialogue{

    MorbidSenseOfCuriosity(){

      super();
    }

    /**
     * A single closing line for staying with the wizard; ends the scene.
     */
    public void display(int line){

      super.display(line);

      if ( line_index == 0){
        textBox("He seems pretty angry, but your morbid sense of curiosity " + 
          "compels you to stay a bit longer.");

        finished = true;
      }

      if (finished){

        wizard.scene_finished = true;
      }
    }
  }

  class ClassName extends Dialogue{

    ClassName(){

      super();
    }

    /**
     * Shows one fixed line and marks itself finished; unlike the dialogues above it neither picks
     * a next dialogue nor sets scene_finished.
     */
    public void display(int line){

      super.display(line);

      if (line_index == 0){
        textBox("text");
        finished = true;
      }
    }
  }


  /**  End of Dialogues Classes Section **/

  class Actor{

    /**
     * Loaded from race_name + ".svg"; subclasses draw it with shape() at their own sizes.
     */
    PShape actorShape;
    /**
     * Loaded from biome_name + ".jpg" and drawn from the top-left corner on every frame of this
     * actor's scenes.
     */
    PImage backgroundImage;

    String biome_name;
    /**
     * Set by each subclass; nextActorName and lastActorName return it, and the dialogues compare
     * it to pick stay-or-leave wording.
     */
    String actor_name;
    String race_name;

    /**
     * Default 1, raised by the fairy, monster and wizard constructors; draw subtracts the player's
     * attack power from it.
     */
    int  health;
    /**
     * Subtracted from the player's health when this actor is current and player.apply_damage is
     * applied.
     */
    int attack_power;


    /**
     * Run by action() on every frame; replaced by nextDialogue when it finishes and by reset()
     * when the scene ends.
     */
    Dialogue currentDialogue;
    /**
     * Chosen by the current dialogue once it is finished, and swapped in by draw on the next
     * click.
     */
    Dialogue nextDialogue;

    int[] line_order;

    int dialogue_index;
    /**
     * The line to show, advanced by draw on each click and reset to 0 whenever a new dialogue is
     * swapped in.
     */
    int line_index;

    /**
     * Copied from the current dialogue's finished flag by action() and cleared by draw after the
     * swap.
     */
    boolean dialogue_finished;
    /**
     * Set by a closing dialogue; draw then moves on to the next scene and clears it.
     */
    boolean scene_finished;
    /**
     * Starts true; the first-meeting dialogues of the fairy, villagers and wizard clear it to
     * change their later intros.
     */
    boolean first_encounter;
    boolean  end_first_encounter;
    /**
     * Pending damage to this actor, applied by draw on the next click while this actor is the
     * current one.
     */
    boolean apply_damage;
    /**
     * Stops the figure from being drawn and sends the intro dialogues to their after-death
     * branches.
     */
    boolean dead;

    Actor(String race_name, String biome_name){

      actorShape = loadShape( race_name + ".svg");
      backgroundImage = loadImage(biome_name + ".jpg");

      // Defaults that the fairy, monster and wizard override; the villagers keep them.
      health = 1;
      attack_power = 1;

      this.race_name = race_name;
      this.biome_name = biome_name;

      // Cleared only by the fairy, villagers and wizard first-meeting dialogues; the monster's
      // intro never tests it.
      first_encounter =  true;

      dialogue_index = 0;
      line_index = 0;

    }
    /**
     * Base drawing shared by all actors: background, then the black text panel; subclasses call it
     * first and draw their figure on top.
     */
    public void display(){

      // Subclasses pass the figure's centre to shape(), which depends on this mode.
      shapeMode(CENTER);
      image(backgroundImage, 0 , 0);

      fill(0);
      rectMode(CORNER);
      // The rectangle reaches past the bottom of the 600-pixel canvas, covering everything from y
      // 400 down as the ground for textBox's white text.
      rect(0, 400, width, height);

    }

    /**
     * Runs every frame: the dialogue draws the line for line_index and may set flags or choose
     * nextDialogue.
     */
    public void action(){

      // With no current dialogue only the background and figure appear for this actor.
      if (currentDialogue != null){
        currentDialogue.display(line_index);
        // finished stays true for that dialogue object, so dialogue_finished stays set until draw
        // swaps dialogues.
        if (currentDialogue.finished == true){
          this.dialogue_finished = true;
        }
      }
    }

    /**
     * Empty in the base class; each subclass overrides it to start its intro again.
     */
    public void reset(){

    }  

  }

  //end Actor Class

  class Alarm{
    /**
     * Time in milliseconds since the sketch started at which the alarm expires.
     */
    float targetMillis;
    /**
     * Changed only by run(); false from construction until the first run() at or after the target
     * time.
     */
    boolean finished;

    Alarm(float duration){

      // Example: created when millis() is 5000 with duration 10, it expires at 5010.
      targetMillis = (duration + millis());

    }

    /**
     * Must be called regularly, as draw does every frame, for finished to change.
     */
    public void run(){
      if (millis() >= targetMillis){

        finished = true;
      }
      else{
        finished = false;
      }
    }
  }

  // end of Alarm Class

  class Dialogue{

    /**
     * The line currently shown, copied in from the actor by display(); subclasses test this
     * inherited field.
     */
    int line_index;
    /**
     * Set by a subclass on its last line and never cleared, so a finished dialogue keeps choosing
     * nextDialogue on every frame until draw replaces it.
     */
    boolean finished;

    Dialogue(){

      line_index = 0;
      finished = false;

    }

    /**
     * Subclasses call this first so their line_index checks see the actor's current line; the
     * parameter hides the field, hence the this prefix.
     */
    public void display(int line_index){

      this.line_index = line_index;

    }
  }      

  class Player{

    /**
     * 1 at the start, set to 2 by the wizard's sword and to 3 by his amulet; subtracted from the
     * current actor's health in draw.
     */
    int attack_power;
    /**
     * Starts at 3; fairy healing adds 1 and fights subtract the actor's attack power; 0 or less
     * leads to a death dialogue.
     */
    int health;

    /**
     * Tested by draw on each scene click; true sends the game to state 99.
     */
    boolean dead;
    /**
     * Tested by draw after dead; true sends the game to state 100.
     */
    boolean won_game;
    /**
     * Takes priority in the villagers intro and turns fairy and wizard scenes into fights.
     */
    boolean helm_obtained;
    /**
     * Set by the villagers, cleared when the fairy takes it; the wizard and fairy intros react to
     * it.
     */
    boolean cookie_obtained;
    /**
     * Set by draw from gain_special_hug; the intros then offer hugs to the monster, wizard, fairy
     * and chief.
     */
    boolean special_hug_obtained;
    /**
     * Given by the fairy in exchange for the cookie; enables PlayerUsesNet in the villagers intro.
     */
    boolean net_obtained;
    /**
     * Set by WizardCursesPlayer; turns the treasure ending into death.
     */
    boolean cursed;
    /**
     * Set by PlayerUsesNet; lets FairyIntro reach the treasure ending.
     */
    boolean enslaved_villager_obtained;

    /**
     * Pending requests set by dialogue lines and cleared by draw once applied on the click; a
     * line's display runs every frame, so changing health there directly would repeat the change
     * on every frame.
     */
    boolean gain_health;
    boolean gain_special_hug;
    boolean apply_damage;

    Player(){

      health = 3;
      attack_power = 1;

    }
  }

  class Sounder {

    AudioPlayer music;

    Sounder(){

      // Uses the outer minim field, so Minim must be constructed before any Sounder.
      music = minim.loadFile("journeyOfFate.wav");

    }

    public void play(){

      // Once the track ends isPlaying() is false, so it is rewound to the start and played again;
      // called every frame, this loops the music.
      if (!music.isPlaying()){

        music.rewind();
        music.play();
      }
      else{
        music.play();
      }
    }

    public void close(){

      music.close();
    }
  }

  /*******End Classes****************/

  /******************Misc. Methods**************************/

  public void gameOver(){

    // Called on every frame in state 99 and repaints the whole screen, so nothing from the scenes
    // shows through.
    fill(255, 0, 0);
    background(128);
    textAlign(CENTER);
    // Size 200 for the heading and 50 for the body lines, all centred on width/2.
    textFont(font, 200);
    text("GAME OVER", width/2, 200);
    textFont(font, 50);
    text("You stink! Restart the program to test", width/2, 300);    //text describing game state
    text("your fate once again!", width/2, 350);
  }

  public void win(){

    // Called on every frame in state 100; same layout as gameOver with green text and a size-100
    // heading.
    fill(0, 255, 0);
    background(128);
    textAlign(CENTER);
    textFont(font, 100);
    text("CONGRATULATIONS", width/2, 200);
    textFont(font, 50);
    text("You have completed Journey of Fate.", width/2, 300);
    text("now go and experience the endless admiration", width/2, 350);
    text("of all your peers, as well as incredible success", width/2, 400);
    text("in all aspects of life. You truly are a great person.", width/2, 450);
  }

  /**
   * Example: at scene 4 it returns the actor_name of sceneActors entry 5; at scene 19 there is no
   * later entry, so the dialogues take their leaving branch.
   */
  public String nextActorName(){

    String nextActor = "";        //empty String to return if the current
                                  //scene is the last

    if (scene_number < number_of_scenes - 1){                   //if the current scene number is lower than the last one, returns the
                                                                //next actor's name based on the content of the sceneActors ArrayList
                                                                //interally stored actor name
      nextActor = sceneActors.get(scene_number + 1).actor_name; 
    }

    return nextActor;

  }

  /**
   * Example: at scene 3 it returns entry 2's actor_name; at scene 0 there is no earlier entry, so
   * the intros use their 'find yourself' wording.
   */
  public String lastActorName(){          //looks up previous actor's name based on scene number

    String lastActor = "";                //also has empty String for returning when...

    if (scene_number > 0){                                 //...no previous actor exists
      lastActor = sceneActors.get(scene_number - 1).actor_name;
    }

    return lastActor;
  }

  /**
   * Draws one message in the text panel; called by the dialogues on every frame their line is
   * shown.
   */
  public void textBox(String message){

    fill(255);                                                    //white text on the black text box
    rectMode(CORNER);
    // The four-argument form wraps the message inside a 740 by 180 box starting at (30, 420),
    // using the current font and alignment.
    text(message, 30, 420, 740, 180);

    // 2960 is four times the 740-pixel box width, so a message longer than four full box widths on
    // a single line gets the red warning drawn just above the box.
    if (textWidth(message) > 2960){          //warns if the dialogue is too long to fit in the text box
      fill(255, 0, 0);
      text("ERROR! TEXT TOO LONG! CORRECT IT, BUDDY!", 30, 400);
    } 
  }

  /**
   * Called on every frame in state 0; it clears the screen with a grey background before drawing
   * the centred title.
   */
  public void displayTitle(){

    background(128);
    textFont(font, 50);
    textAlign(CENTER);
    fill(255);
    text("Journey", width/2, 200);
    text("of", width/2, 250);
    textFont(font, 100);
    text("FATE", width/2, 320);
    textFont(font, 40);
    text("Click to begin your journey... of FATE", width/2, 480); 
  }

  /**
   * Leaves the font at size 40 and the alignment at LEFT; textBox relies on these settings for all
   * scene text that follows.
   */
  public void displayInstructionalText(){

    background(128);
    textFont(font, 40);
    textAlign(LEFT);
    text("Welcome to JOURNEY OF FATE.", 30, 50);
    text("You are a lone wanderer in a land of mystery.", 30, 100);
    text("In this adventure, you have no control over your future.", 30, 150);
    text("Your only option is to CLICK THE MOUSE to see what", 30, 200);
    text("fate has in store for you.", 30, 250);
    text("Now go, great hero, go and claim your DESTINY!", 30, 350);
  }

  /******************End Misc. Methods**************************/

  static public void main(String[] passedArgs) {
    // PApplet.main starts the sketch by class name; any command-line arguments are appended after
    // that name.
    String[] appletArgs = new String[] { "Journey_of_Fate_v4" };
    if (passedArgs != null) {
      PApplet.main(concat(appletArgs, passedArgs));
    } 
    else {
      PApplet.main(appletArgs);
    }
  }
}
