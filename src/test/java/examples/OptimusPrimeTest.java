/*
 * Runs three battles once for the whole class and checks OptimusPrime's behaviour from what they
 * recorded: its printed lines, positions, velocities, colours, deaths and final results. A Battle
 * listener is attached to the engine for exactly one runBattle call and then removed, so each
 * Battle holds only its own battle's snapshots. Every engine test reads the shared static Battles,
 * so runBattles must finish first, which @BeforeClass ensures. The remaining tests build the robot
 * outside the engine on a proxy peer, feed it events directly and reach private helpers through
 * reflection.
 */
package examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.HitRobotEvent;
import robocode.ScannedRobotEvent;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSetup;
import robocode.control.RobotSpecification;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;
import robocode.control.snapshot.RobotState;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;
import robocode.util.Utils;

/**
 * Runs OptimusPrime in the Robocode engine and checks each of its jobs on what the battles show,
 * then the rules those jobs rest on. The robot is index 0 in every battle.
 */
public class OptimusPrimeTest
{
	/**
	 * Packed ARGB ints with full alpha, compared directly with the colour ints that robot
	 * snapshots report.
	 */
	private static final int RED = 0xffff0000, BLUE = 0xff0000ff, GRAY = 0xff808080, BLACK = 0xff000000, WHITE = 0xffffffff;

	/** One line of a robot's out text, with the round and turn it was printed in. */
	record Line(int round, int turn, String text) {}

	/**
	 * Collects every turn snapshot of every round in the order the engine ends them, so its
	 * helpers filter by round themselves.
	 */
	static class Battle extends BattleAdaptor
	{
		final List<ITurnSnapshot> turns = new ArrayList<>();
		BattleResults[] results;

		public void onTurnEnded(TurnEndedEvent e)
		{
			turns.add(e.getTurnSnapshot());
		}

		public void onBattleCompleted(BattleCompletedEvent e)
		{
			results = e.getIndexedResults();
		}

		/**
		 * Splitting an empty output snapshot still gives one element, so a silent turn adds one
		 * Line with empty text, which the exact-text matches here ignore.
		 */
		List<Line> out(int robot)
		{
			List<Line> lines = new ArrayList<>();
			for (ITurnSnapshot t : turns)
			{
				for (String text : t.getRobots()[robot].getOutputStreamSnapshot().split("\n"))
				{
					lines.add(new Line(t.getRound(), t.getTurn(), text.trim()));
				}
			}
			return lines;
		}

		/** The first turn of the round at which the robot is dead, or Integer.MAX_VALUE. */
		int deathTurn(int round, int robot)
		{
			// Snapshots are in time order, so the first match is the earliest dead turn of that
			// round; returning MAX_VALUE for a survivor lets callers write "turn < died" with no
			// special case.
			for (ITurnSnapshot t : turns)
			{
				if (t.getRound() == round && t.getRobots()[robot].getState() == RobotState.DEAD)
				{
					return t.getTurn();
				}
			}
			return Integer.MAX_VALUE;
		}
	}

	static RobocodeEngine engine;
	static Battle ducks, walls, mirror;

	@BeforeClass
	public static void runBattles()
	{
		// The working directory is the Robocode home in which getLocalRepository looks up the
		// named robots.
		engine = new RobocodeEngine(new File("."));
		// Two sitting ducks: the first, seen first, at the west wall; the second far off in the open.
		ducks = run(2, "examples.OptimusPrime*,sample.SittingDuck,sample.SittingDuck",
			new RobotSetup(200.0, 300.0, 0.0), new RobotSetup(19.0, 340.0, 0.0), new RobotSetup(700.0, 450.0, 0.0));
		// Walls starts 150 pixels north of OptimusPrime.
		walls = run(2, "examples.OptimusPrime*,sample.Walls", new RobotSetup(400.0, 300.0, 0.0), new RobotSetup(400.0, 450.0, 90.0));
		// Two copies fight until one of them is out of energy.
		mirror = run(1, "examples.OptimusPrime*,examples.OptimusPrime*", new RobotSetup(300.0, 300.0, 0.0), new RobotSetup(500.0, 300.0, 0.0));
	}

	/**
	 * runBattle pairs setups with robots by index, so the assertion first checks that every name
	 * resolved to exactly one robot.
	 */
	static Battle run(int rounds, String names, RobotSetup... setups)
	{
		RobotSpecification[] robots = engine.getLocalRepository(names);
		assertEquals(names, setups.length, robots.length);
		Battle battle = new Battle();
		engine.addBattleListener(battle);
		// An 800 x 600 field, 450 turns of inactivity, gun cooling 0.1 and a sentry border of 100;
		// the true argument waits until the battle is over, so results are set when this returns.
		engine.runBattle(new BattleSpecification(new BattlefieldSpecification(800, 600), rounds, 450, 0.1, 100, false, robots, setups), true);
		// Removing the listener keeps later battles from adding turns to this one.
		engine.removeBattleListener(battle);
		return battle;
	}

	static int count(List<Line> lines, String text)
	{
		return (int)lines.stream().filter(l -> l.text().equals(text)).count();
	}

	@Test
	public void startsEveryRound()
	{
		// One line per round, and the ducks battle has two rounds.
		assertEquals(2, count(ducks.out(0), "Autobots... Roll out!"));
	}

	@Test
	public void radarStaysOnTheTargetOnceFound()
	{
		for (int round = 0; round < 2; round++)
		{
			int found = Integer.MAX_VALUE, onTarget = 0, ticks = 0, died = ducks.deathTurn(round, 1);
			for (Line l : ducks.out(0))
			{
				if (l.round() == round && l.text().equals("Now Tracking New Target: sample.SittingDuck (1)"))
				{
					found = Math.min(found, l.turn());
				}
			}
			for (ITurnSnapshot t : ducks.turns)
			{
				if (t.getRound() == round && t.getTurn() > found && t.getTurn() < died)
				{
					IRobotSnapshot me = t.getRobots()[0], duck = t.getRobots()[1];
					// atan2(dx, dy) gives a compass bearing, 0 north and clockwise, as Robocode
					// headings are; a duck due east gives atan2(positive, 0) = PI/2.
					double bearing = Math.atan2(duck.getX() - me.getX(), duck.getY() - me.getY());
					ticks++;
					// Wrapping the difference into the range -PI to PI makes a radar heading of
					// 359 degrees count as 1 degree off a bearing of 0.
					if (Math.abs(Utils.normalRelativeAngle(me.getRadarHeading() - bearing)) < Math.toRadians(10))
					{
						onTarget++;
					}
				}
			}
			// More than 50 turns must be sampled between the first lock and the duck's death, and
			// at least 80% of them within 10 degrees.
			assertTrue("round " + round + ": " + onTarget + " of " + ticks, ticks > 50 && onTarget >= ticks * 0.8);
		}
	}

	@Test
	public void tracksTargetAndThrottlesMessages()
	{
		List<String> texts = mirror.out(0).stream().map(Line::text).toList();
		// The engine numbers two copies of the same robot, so the opponent's name ends in " (2)".
		int found = texts.indexOf("Now Tracking New Target: examples.OptimusPrime* (2)");
		assertTrue(found >= 0 && found < texts.indexOf("Still Tracking: examples.OptimusPrime* (2)"));
		for (Battle battle : new Battle[] { ducks, walls, mirror })
		{
			Line last = null;
			for (Line l : battle.out(0))
			{
				if (l.text().startsWith("Still Tracking: ") || l.text().startsWith("Like the walls"))
				{
					// Neither message may appear before turn 101, and two in the same round must
					// be more than 45 turns apart: turns 120 and 166 pass, 120 and 165 fail.
					assertTrue(l.toString(), l.turn() >= 101);
					assertTrue(last + " then " + l, last == null || last.round() != l.round() || l.turn() - last.turn() > 45);
					last = l;
				}
			}
		}
	}

	@Test
	public void shotsDamageTheTarget()
	{
		assertTrue(ducks.results[0].getBulletDamage() > 0);
		// The duck must die in both rounds, not only take damage.
		assertTrue(ducks.deathTurn(0, 1) < Integer.MAX_VALUE && ducks.deathTurn(1, 1) < Integer.MAX_VALUE);
	}

	@Test
	public void roamsForwardsAndBackwards()
	{
		double minVelocity = 0, maxVelocity = 0;
		// Sampling stops at the first death, so a stopped or removed robot does not count against
		// the moving ratio.
		int moving = 0, ticks = 0, firstDeath = Math.min(mirror.deathTurn(0, 0), mirror.deathTurn(0, 1));
		for (ITurnSnapshot t : mirror.turns)
		{
			for (int robot = 0; robot < 2 && t.getTurn() < firstDeath; robot++)
			{
				double velocity = t.getRobots()[robot].getVelocity();
				minVelocity = Math.min(minVelocity, velocity);
				maxVelocity = Math.max(maxVelocity, velocity);
				ticks++;
				moving += velocity != 0 ? 1 : 0;
			}
		}
		assertTrue(minVelocity < 0 && maxVelocity > 0);
		assertTrue(moving + " of " + ticks, moving >= ticks * 0.8);
	}

	@Test
	public void ramsTheRobotAtTheWall()
	{
		assertTrue(count(walls.out(0), "Like the walls eh?, Ramming Speed!!") > 0);
		assertTrue(walls.results[0].getRamDamage() > 0);
		// Black body and gun with a white radar must show on at least one turn of the Walls
		// battle.
		assertTrue(walls.turns.stream().map(t -> t.getRobots()[0]).anyMatch(me ->
			me.getBodyColor() == BLACK && me.getGunColor() == BLACK && me.getRadarColor() == WHITE));
	}

	@Test
	public void retargetsWhenTheTargetDies()
	{
		for (int round = 0; round < 2; round++)
		{
			boolean retargeted = false;
			int died = ducks.deathTurn(round, 1);
			for (Line l : ducks.out(0))
			{
				// The second duck's name must be printed no earlier than the turn the first duck
				// is dead.
				retargeted |= l.round() == round && l.turn() >= died
					&& l.text().equals("Now Tracking New Target: sample.SittingDuck (2)");
			}
			assertTrue("round " + round, retargeted);
		}
	}

	@Test
	public void announcesTheEndOfTheRound()
	{
		assertEquals(2, count(ducks.out(0), "I am victorious!"));
		int dead = 0;
		for (int robot = 0; robot < 2; robot++)
		{
			// The mirror battle has a single round, so the copy that never died is the winner and
			// prints only the victory line.
			boolean died = mirror.deathTurn(0, robot) < Integer.MAX_VALUE;
			dead += died ? 1 : 0;
			assertEquals(1, count(mirror.out(robot), died ? "Out of Energon..." : "I am victorious!"));
		}
		assertTrue(dead > 0);
	}

	@Test
	public void coloursFollowEnergy()
	{
		int low = 0;
		for (int i = 1; i < mirror.turns.size(); i++)
		{
			for (int robot = 0; robot < 2; robot++)
			{
				IRobotSnapshot was = mirror.turns.get(i - 1).getRobots()[robot], me = mirror.turns.get(i).getRobots()[robot];
				boolean weak = me.getEnergy() <= 20;
				// A turn is checked only if the robot is alive, not in black ramming colours and
				// on the same side of 20 energy as the turn before, so a colour change one turn
				// late is skipped: energy 21 then 19 is skipped, 19 then 18 must be all red.
				if (me.getEnergy() > 0 && weak == (was.getEnergy() <= 20) && me.getBodyColor() != BLACK)
				{
					low += weak ? 1 : 0;
					assertEquals(RED, me.getBodyColor());
					assertEquals(weak ? RED : BLUE, me.getGunColor());
					assertEquals(weak ? RED : GRAY, me.getRadarColor());
				}
			}
		}
		// At least one weak turn must be checked, or the red branch would be untested.
		assertTrue(low > 0);
	}

	static OptimusPrime robotOnField()
	{
		return robotOnField(new ArrayList<>());
	}

	/**
	 * A robot outside the engine, whose peer answers only the size of an 800 x 600 field and a heading of 90 degrees,
	 * and adds the name of each peer method called to calls.
	 */
	static OptimusPrime robotOnField(List<String> calls)
	{
		OptimusPrime robot = new OptimusPrime();
		Map<String, Object> answers = Map.of("getBattleFieldWidth", 800.0, "getBattleFieldHeight", 600.0, "getBodyHeading", Math.PI / 2);
		robot.setPeer((IAdvancedRobotPeer)Proxy.newProxyInstance(OptimusPrimeTest.class.getClassLoader(),
			new Class<?>[] { IAdvancedRobotPeer.class }, (proxy, method, args) ->
			{
				calls.add(method.getName());
				// Each call is recorded before it is answered; unlisted double and long getters
				// answer zero, and every other method answers null.
				return answers.getOrDefault(method.getName(),
					method.getReturnType() == double.class ? (Object)0.0 : method.getReturnType() == long.class ? (Object)0L : null);
			}));
		return robot;
	}

	@Test
	public void collisionPicksANewDestination()
	{
		OptimusPrime robot = robotOnField();
		// Starting outside the field proves that a new destination was chosen.
		robot.destination = robot.new Point2D(-1, -1);
		robot.getBasicEventListener().onHitRobot(new HitRobotEvent("sample.SittingDuck", 0, 100, true));
		assertTrue(robot.destination.x >= 0 && robot.destination.x <= 800 && robot.destination.y >= 0 && robot.destination.y <= 600);
	}

	@Test
	public void targetsTheFirstACloserOrANearlyDeadRobotAndAimsOnlyAtIt() throws Exception
	{
		List<String> calls = new ArrayList<>();
		OptimusPrime robot = robotOnField(calls);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		robot.setOut(new PrintStream(out, true));
		// The expected output shows that initPrime prints the opening line before any scan.
		Method init = OptimusPrime.class.getDeclaredMethod("initPrime");
		init.setAccessible(true);
		init.invoke(robot);
		robot.onScannedRobot(new ScannedRobotEvent("A", 100, 0, 300, 0, 0, false));
		// Clearing here leaves only the calls made while handling B.
		calls.clear();
		// B is not the target: the gun is neither turned nor fired on A's old bearing.
		robot.onScannedRobot(new ScannedRobotEvent("B", 100, 0, 400, 0, 0, false));
		assertTrue(calls.toString(), !calls.contains("setTurnGun") && !calls.contains("setFire"));
		// C at 200 is closer than A at 300, so it takes over; D is farther at 900 but has 5
		// energy.
		robot.onScannedRobot(new ScannedRobotEvent("C", 100, 0, 200, 0, 0, false));
		robot.onScannedRobot(new ScannedRobotEvent("D", 5, 0, 900, 0, 0, false));
		// D again, its name in another String object: still the same target, not a new one.
		robot.onScannedRobot(new ScannedRobotEvent(new String("D"), 4, 0, 800, 0, 0, false));
		assertEquals("Autobots... Roll out!\nNow Tracking New Target: A\nNow Tracking New Target: C\nNow Tracking New Target: D\n", out.toString());
	}

	@Test
	public void historyKeepsTheNewestValuesAndAveragesThem() throws Exception
	{
		OptimusPrime robot = robotOnField();
		// Capacity 3: adding 1 to 5 keeps 3, 4 and 5, oldest first.
		OptimusPrime.DoubleArray history = robot.new DoubleArray(3);
		for (double v = 1; v <= 5; v++)
		{
			history.add(v);
		}
		assertEquals(3, history.getSize());
		assertEquals(3.0, history.array[0], 0);
		assertEquals(5.0, history.array[2], 0);

		// Enemy keeps the velocities of its last 10 scans: 8 each, then -8 twice, average 4.8.
		Class<?> type = Class.forName("examples.OptimusPrime$Enemy");
		// Enemy is an inner class, so its constructor takes the enclosing OptimusPrime.
		Constructor<?> create = type.getDeclaredConstructor(OptimusPrime.class);
		create.setAccessible(true);
		Object enemy = create.newInstance(robot);
		Method set = type.getMethod("set", ScannedRobotEvent.class, double.class);
		set.setAccessible(true);
		for (int time = 1; time <= 12; time++)
		{
			set.invoke(enemy, new ScannedRobotEvent("sample.Walls", 100, 0, 200, 0, time > 10 ? -8 : 8, false), (double)time);
		}
		assertEquals(4.8, type.getField("avgVelocity").getDouble(enemy), 1e-9);
	}

	@Test
	public void anglesDistancesAndTheFieldMargin() throws Exception
	{
		OptimusPrime robot = robotOnField();
		Method normal = OptimusPrime.class.getDeclaredMethod("normalRelativeAngle", double.class);
		normal.setAccessible(true);
		// Degrees are wrapped into (-180, 180]: -180 maps to 180, 270 to -90 and -710 plus 720 to
		// 10.
		assertEquals(180.0, normal.invoke(robot, 180.0));
		assertEquals(180.0, normal.invoke(robot, -180.0));
		assertEquals(-90.0, normal.invoke(robot, 270.0));
		assertEquals(10.0, normal.invoke(robot, -710.0));
		// A 3-4-5 triangle from (1, 1) to (4, 5).
		assertEquals(5.0, robot.getDistance(1, 1, 4, 5), 0);
		assertEquals(Math.PI / 2, robot.getHeadingRadians(), 1e-9);

		OptimusPrime.Point2D point = robot.new Point2D(-10, 900);
		Method inside = OptimusPrime.class.getDeclaredMethod("translateInsideField", OptimusPrime.Point2D.class, double.class);
		inside.setAccessible(true);
		// With a margin of 35, x -10 is raised to 35 and y 900 is lowered to 600 - 35 = 565.
		inside.invoke(robot, point, 35.0);
		assertTrue(point.equals(robot.new Point2D(35, 565)));
	}
}
