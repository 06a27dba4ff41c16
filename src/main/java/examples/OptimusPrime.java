/*
 * A Robocode AdvancedRobot that tracks one opponent at a time, storing its scanned data in a
 * nested Enemy record and steering radar, gun and body from that data. Each pass of run's loop
 * recolors by energy, then doScanner locks or sweeps the radar, then the loop dispatches on
 * CurrentState to a mode method and calls execute to commit the queued set* commands.
 * onScannedRobot picks or refreshes CurrentTarget and, in the healthy and weakened states,
 * computes the target's field position, aims and fires. HealthyMode reads that position to choose
 * between wandering to random points and ramming a target near a wall. The shared state is
 * CurrentTarget, destination, timeSinceLastScan and enemyAbsoluteBearing; the death and win
 * handlers reset the target distance and the scan counter.
 */
package examples;

import java.awt.Color;
import java.util.Random;

import robocode.AdvancedRobot;
import robocode.DeathEvent;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

public class OptimusPrime extends AdvancedRobot{ 

	/**
	 * Snapshot of one scanned robot, with angles kept in both degrees and radians and a sliding
	 * window of the last 10 velocities for averaging.
	 */
	private class Enemy
	{
		public String 	name;
		public double 	bearing;
		public double 	bearingRads;
		public double 	distance;
		public double 	energy;
		public double 	heading;
		public double 	headingRads;
		public DoubleArray	velocityList;
		public double 	avgVelocity;
		public double 	timeScanned;
		public double	timeFromLastScan;
		public double 	headingChange;
		public double 	radius;
		public Point2D 	position;
		public Point2D	lastPosition;

		
		/**
		 * Allocates both Point2D objects and the velocity window up front so set, setEqual and
		 * clone can write into them in place.
		 */
		Enemy()
		{
			position = new Point2D();
			lastPosition = new Point2D();
			velocityList = new DoubleArray();
			name = "";
			bearing = 0;
			bearingRads = 0;
			distance = 0;
			energy = 0;
			heading = 0;
			headingRads = 0;
			avgVelocity = 0;
			timeScanned = 0;		
			timeFromLastScan = 0;
			headingChange = 0;
			radius = 0;
			position.x = 0;
			position.y = 0;
			lastPosition.x = 0;
			lastPosition.y = 0;		
		}
		
	    /**
	     * Scalars are copied directly, while positions and velocity entries are copied into the
	     * clone's own objects, so later changes to either Enemy leave the other's points and
	     * window untouched.
	     */
	    public Enemy clone() 
	    { 
	    	Enemy clone = new Enemy();
	    	clone.name 				= this.name;	
	    	clone.bearing 			= this.bearing;
	    	clone.bearingRads		= this.bearingRads;
	    	clone.distance			= this.distance;
	    	clone.energy 			= this.energy; 
	    	clone.heading			= this.heading;
	    	clone.headingRads		= this.headingRads;
	    	clone.avgVelocity		= this.avgVelocity;
	    	clone.timeScanned 		= this.timeScanned; 
	    	clone.timeFromLastScan 	= this.timeFromLastScan;
	    	clone.headingChange 	= this.headingChange;
	    	clone.radius			= this.radius;
	    	clone.position.set(this.position);
	    	clone.lastPosition.set(this.lastPosition);

	    	clone.velocityList.clear();
	    	for(int i =0; i < this.velocityList.getSize(); i++)
	    	{
	    		clone.velocityList.array[i] = this.velocityList.array[i];
	    		clone.velocityList.incSize();
	    	}	    	
	    	return clone;
	    }
	    
	    /**
	     * Compares only the hash codes of the names; the unchecked cast throws ClassCastException
	     * for a non-Enemy argument and NullPointerException for null.
	     */
	    public boolean equals(Object obj)
	    {
	    	Enemy temp = (Enemy)obj;
	    	if ((temp.name.hashCode() == this.name.hashCode()))
	    	{
	    		return true;
	    	}
	    	else
	    	{
	    		return false;
	    	}
	    }
		
		/**
		 * Copies identity, angles, timing and positions but not avgVelocity, headingChange or
		 * radius, which is why onScannedRobot recomputes those right after calling this.
		 */
		public void setEqual(Enemy _enemy)
		{			
				this.name 				= _enemy.name;			
				this.bearing 			= _enemy.bearing;	
				this.bearingRads 		= _enemy.bearingRads;
				this.distance 			= _enemy.distance;			
				this.energy 			= _enemy.energy;				
				this.heading 			= _enemy.heading;
				this.headingRads 		= _enemy.headingRads;
				this.timeFromLastScan 	= _enemy.timeFromLastScan;				
				this.timeScanned 		= _enemy.timeScanned;		
				this.position.set(_enemy.position);
				this.lastPosition.set(_enemy.lastPosition);

				this.velocityList.clear();					
				for(int i =0; i < _enemy.velocityList.getSize(); i++)
		    	{
		    		this.velocityList.array[i] = _enemy.velocityList.array[i];
		    		this.velocityList.incSize();
		    	}
		}
		
		/**  updates this enemy's data from a scan event */
		public void set(ScannedRobotEvent e, double _timeScanned)
		{
			this.name 				= e.getName();			
			this.bearing 			= e.getBearing();
			this.bearingRads 		= e.getBearingRadians();
			this.distance 			= e.getDistance();			
			this.energy 			= e.getEnergy();				
			// Once the window holds 10 values, each new velocity pushes out the oldest one.
			this.velocityList.add(e.getVelocity());				
			computeAverageVelocity();
			// Must run before heading is overwritten, because it takes the difference from the
			// stored previous heading, and after computeAverageVelocity, because the radius uses
			// the fresh average.
			computeHeadingChange(e.getHeading(), _timeScanned);
			this.heading 			= e.getHeading();
			this.headingRads 		= e.getHeadingRadians();				
		}
		
		/**
		 * Arithmetic mean of the window; set adds a value first, so the list is never empty here,
		 * but an empty list would give 0/0, which is NaN.
		 */
		public void computeAverageVelocity()
		{
			double temp = 0;
			for(int j=0; j < this.velocityList.getSize(); j++)
			{
				temp += this.velocityList.array[j];
			}
			this.avgVelocity = temp/this.velocityList.getSize();
		}
		
		/**
		 * Example: a previous scan at tick 40 and a new one at tick 43 give a gap of 3; on the
		 * first scan the stored time is 0, so the gap equals the current time.
		 */
		public void computeTimeFromLastScan(double _timeScanned)
		{
			this.timeFromLastScan 	= _timeScanned - this.timeScanned;			
			this.timeScanned 		= _timeScanned;					
		}
		
		/**
		 * The rate is in degrees per tick and the radius is the average speed divided by that
		 * rate; for example, heading 90 to 96 over 3 ticks gives 2, and an average speed of 8
		 * gives a radius of 4.
		 */
		public void computeHeadingChange(double _newHeading, double _timeScanned)
		{
			computeTimeFromLastScan(_timeScanned);
			this.headingChange = (_newHeading - this.heading)/this.timeFromLastScan;
			this.radius = this.avgVelocity/this.headingChange;
		}
		
		/**
		 * Projects the target forward by the number of ticks from its last scan to _bulletTime,
		 * along an arc when it is turning and along a straight line otherwise.
		 */
		public Point2D guessPosition(long _bulletTime)
		{
			double diff    = _bulletTime - this.timeScanned;
			Point2D newPosition = new Point2D();
			double tothead = 0;
			// Rates with a magnitude of 0.00001 or less count as straight-line motion, which keeps
			// the radius formula away from a near-zero divisor.
			if(Math.abs(this.headingChange) > 0.00001)
			{	
				tothead = diff * this.headingChange;
				newPosition.y = this.position.y + Math.sin(this.heading+ tothead)*this.radius - Math.sin(this.heading)*this.radius;
				newPosition.x = this.position.x + Math.cos(this.heading)*this.radius - Math.cos(this.heading+ tothead)*this.radius;
			}
			else
			{	
				newPosition.y = this.position.y + Math.cos(this.heading)*this.avgVelocity*diff;
				newPosition.x = this.position.x + Math.sin(this.heading)*this.avgVelocity*diff;
			}
			return newPosition;
		}		
	}
	
	/**
	 * Mutable coordinate pair whose set overloads change it in place, so holders such as
	 * destination keep the same object.
	 */
	public class Point2D
	{
		  public double x;
		  public double y;

		  public Point2D()
		  {
			  this.y = 0;
			  this.x = 0;
		  }
		  
		  public Point2D(double _posX, double _posY)
		  {
			  this.x = _posX;
			  this.y = _posY;
		  }

		  public void set(double _posX, double _posY)
		  {
			  this.x = _posX;
			  this.y = _posY;
		  }
		  
		  public void set(Point2D _point)
		  {
			  this.x = _point.x;
			  this.y = _point.y;
		  }

		  /**
		   * Overloads rather than overrides Object.equals, so code calling equals(Object) does not
		   * reach it; the comparison is exact on both doubles.
		   */
		  public boolean equals(Point2D _point)
		  {
			  if((this.x == _point.x) && (this.y == _point.y))
			  {
				  return true;
			  }
			  else
			  {
				  return false;
			  }
		  }
	}
	
	/**
	 * Fixed-capacity buffer that drops its oldest entry when full, so it holds the most recent
	 * values; array is public and Enemy reads and writes it directly.
	 */
	public  class DoubleArray
	{
		public  double[] array;
		private int   size = 0;
		private int   capacity;
		
		DoubleArray()
		{
			capacity = 10;
			array = new double[capacity];
		}

		DoubleArray(int _capacity)
		{
			capacity = _capacity;
			array = new double[capacity];
		}
		
		/**
		 * Example with capacity 3 holding [a,b,c]: adding d calls remove, giving [b,c,0] with size
		 * 2, then writes d at the last slot, giving [b,c,d] with size 3 again.
		 */
		public void add(double _newVal)
		{
			if(size >= capacity)
			{
				remove();
				array[capacity-1] =  _newVal;
			}
			else
			{
				array[size] =  _newVal;
			}
			size++;
				
		}
		
		/**
		 * Drops index 0 by shifting the whole capacity left and zeroing the last slot; a single
		 * element is just zeroed, and an empty buffer is left unchanged.
		 */
		public void remove()
		{
				
			if (size > 0)
			{
				if (size != 1)
				{
					int i = 0;
					while (i < capacity-1)
					{
						array[i] = array[i+1]; 
						i++;
					}
					array[capacity-1] = 0;
				}
				else
				{
					array[0]=0;
				}
				size--;
			}
			

		}
		
		/**
		 * Zeroes every slot up to capacity, not only the used ones, so stale values cannot
		 * reappear after incSize.
		 */
		public void clear()
		{
			for (int i=0; i < capacity; i++)
			{
				array[i]=0;
			}
			size=0;
		}
		
		public int getSize()
		{
			return size;
		}
		
		/**
		 * Lets callers that write array directly, as clone and setEqual do, count the new element;
		 * the count never exceeds capacity.
		 */
		public void incSize()
		{
			if(size < capacity)
			{
				size++;
			}
		}

		public void decSize()
		{
			if(size > 0)
			{
				size--;
			}
		}

		public int getCapacity()
		{
			return capacity;
		}
	
	}

	/**
	 * Top-level modes chosen in run; each mode has its own movement method and scan handler.
	 */
	public static final int 
	STATE_HEALTHY		= 0,
	STATE_WEAKENED		= 1,
	STATE_HYPER_MODE    = 2;

	/**
	 * Behaviors within a mode; HealthyMode reselects ATTACK or RAM on every tick.
	 */
	public static final int 
	SUBSTATE_ATTACK 	= 0,
	SUBSTATE_EVADE 		= 1,
	SUBSTATE_RAM 		= 2,
	SUBSTATE_EVADE_RAM	= 3;

	private int CurrentState 	 	= STATE_HEALTHY;
	private int CurrentSubState  	= SUBSTATE_ATTACK;
	
	private Enemy 		CurrentTarget;

	private int turnDirection 	= 1;
	private double firePower 	= 1;

	/**
	 * Starting at 50 means printMessage stays silent until tick 101, since it needs a gap greater
	 * than 50.
	 */
	private long lastMessageTime 	= 50;
	/**
	 * Starting above 2 makes doScanner spin the radar freely until the target is first scanned.
	 */
	private int timeSinceLastScan 		= 10;
	/**
	 * Starting above 20 makes the first attack tick pick a random destination at once.
	 */
	private int timeSinceMovementChange	= 30;

	
	/**
	 * Radians; written by healthyScan and read by doScanner to keep the radar on the target.
	 */
	static double enemyAbsoluteBearing;

		
	boolean 	initWeakened 		= false;
	
	/**
	 * Point the body drives toward; randPoint, translateInsideField and the ram branch all change
	 * it in place.
	 */
	Point2D 	destination;

	
	public void run()
	{
		initPrime();
		while(true)
		{			
			if(getEnergy() <= 20)
			{
				setColors(Color.red, Color.red, Color.red);
			}
			else
			{
				setColors(Color.red, Color.blue, Color.gray);
			}
			
			doScanner();

			switch(CurrentState)
			{
				case STATE_HEALTHY:
					HealthyMode();			
					break;
				case STATE_WEAKENED:
					WeakenedMode();
					break;
				case STATE_HYPER_MODE:
					HyperMode();
					break;
				default:
					break;
			}

			// Sends all set* commands queued during this pass and waits for the next turn.
			execute();
		}
	}
	
	/**
	 * nextInt's bound is exclusive, so the +1 lets each coordinate reach the field edge;
	 * HealthyMode clamps the result afterwards.
	 */
	private void randPoint(Point2D _point)
	{
		Random rand = new Random();
		_point.x = rand.nextInt((int)getBattleFieldWidth()+1);
		_point.y = rand.nextInt((int)getBattleFieldHeight()+1);		
	}

	private void initPrime()
	{
		setColors(Color.red, Color.blue, Color.white);
		setBulletColor(Color.white.brighter());
		
		CurrentTarget = new Enemy();

		// Keeps body turns from rotating the gun, so aiming by setTurnGunRight is not thrown off
		// by movement.
		setAdjustGunForRobotTurn(true);
		destination = new Point2D(getBattleFieldWidth()/2, getBattleFieldHeight()/2);
		
		out.println("Autobots... Roll out!");  
	}

	private void ChangeState(int _newState)
	{
		CurrentState = _newState;
		switch(CurrentState)
		{
		case STATE_HEALTHY:
			setColors(Color.blue, Color.red, Color.gray);
			break;
			
		case STATE_WEAKENED:
			setColors(Color.red, Color.red, Color.black);
			break;
			
		case STATE_HYPER_MODE:
			setColors(Color.white, Color.white, Color.white);
			break;


		default:
			break;
		}
	}
	
	private void ChangeSubState(int _newSubState)
	{
		CurrentSubState = _newSubState;
	}
	

	/**
	 * Before any scan has set the target's position it is (0,0), which passes the wall test, so
	 * the robot rams toward (5,5), which is clamped to (35,35).
	 */
	private void HealthyMode()
	{
		if(	(CurrentTarget.position.x >= (getBattleFieldWidth() - 20)) ||
			(CurrentTarget.position.x <= 20) ||
			(CurrentTarget.position.y >= (getBattleFieldHeight() - 20)) ||
			(CurrentTarget.position.y <= 20))
		{
			printMessage("Like the walls eh?, Ramming Speed!!", getTime());
			ChangeSubState(SUBSTATE_RAM);
		}
		else
		{
			ChangeSubState(SUBSTATE_ATTACK);
		}
		
		switch(CurrentSubState)
		{
			case SUBSTATE_ATTACK :
				// The counter must exceed 20, so a new random destination is chosen every 21
				// ticks.
				timeSinceMovementChange++;
				if(timeSinceMovementChange >20)
				{
					randPoint(destination);
					timeSinceMovementChange = 0;
				}
				translateInsideField(destination, 35);
				moveTo(destination);
				break;

			case SUBSTATE_RAM :
				setColors(Color.black, Color.black, Color.white);
				// Aims 5 px past the target and then clamps 35 px from the walls, so a target
				// hugging a wall is approached at the nearest reachable point.
				destination.set(CurrentTarget.position.x+5, CurrentTarget.position.y+5);
				translateInsideField(destination, 35);
				moveTo(destination);
				break;
			default:
				break;
		}
	}

	private void WeakenedMode()
	{
		switch(CurrentSubState)
		{
			
	        // ahead is a blocking call, so this mode does not return to the loop until the move
	        // ends or is interrupted.
	        case SUBSTATE_EVADE:           
	        	setTurnRight(20000);
                setMaxVelocity(5);
                ahead(20000);
	          	break;
			default:
				break;

		}
	}

	private void HyperMode()
	{
		switch(CurrentSubState)
		{
			default:
				break;
			
		}
	}

	/**
	 * These radian getters and gun turners convert the degree values with π/180 and 180/π.
	 */
	public double getHeadingRadians()
	{
		return (getHeading()*(Math.PI/180));
	}
	
	public double getGunHeadingRadians()
	{
		return (getGunHeading()*(Math.PI/180));
	}
	
	public double getRadarHeadingRadians()
	{
		return (getRadarHeading()*(Math.PI/180));
	}
	
	public void turnGunLeftRadians(double _rads)
	{
		turnGunLeft(_rads*(180/Math.PI));
	}
	
	public void turnGunRightRadians(double _rads)
	{
		turnGunRight(_rads*(180/Math.PI));
	}
	
 	public double getDistance(double _x1, double _y1, double _x2, double _y2)
	{
		double x = _x2 - _x1;
		double y = _y2 - _y1;
 		
		return Math.sqrt(x*x + y*y);
	}
	
	/**
	 * A counter below 3 after the increment means the target was seen within the last 2 ticks; any
	 * other value leaves the turn infinite, so the radar spins and searches.
	 */
	private void doScanner()
	{
		timeSinceLastScan++;
		double radarOffset = Double.POSITIVE_INFINITY;
		if (timeSinceLastScan < 3)
		{
			radarOffset = Math.toRadians(normalRelativeAngle(Math.toDegrees(getRadarHeadingRadians() - enemyAbsoluteBearing)));
			// Overshoots by 0.02 rad in the same direction so the beam sweeps past the target; for
			// example, radar at 1.00 and target at 0.90 turn the radar left by 0.12, ending at
			// 0.88.
			radarOffset += Math.signum(radarOffset) * .02; 
		}
		setTurnRadarLeftRadians(radarOffset); 
	}
	
	public void onScannedRobot(ScannedRobotEvent e)
	{
		Enemy scannedEnemy = new Enemy();
		scannedEnemy.set(e, getTime());
		// A different robot replaces the target if it is closer, if the target has no name yet, or
		// if its energy is 5 or less.
		if(!scannedEnemy.name.equals(CurrentTarget.name))
		{
			if(scannedEnemy.distance < CurrentTarget.distance ||
				CurrentTarget.name == "" ||
				scannedEnemy.energy <= 5)
			{
				CurrentTarget.setEqual(scannedEnemy);
				CurrentTarget.computeAverageVelocity();
				CurrentTarget.computeHeadingChange(scannedEnemy.heading, getTime());
				out.println("Now Tracking New Target: " + CurrentTarget.name);
			}
		}
		else
		{
			// Same robot: appends its velocity and updates its turn rate since the previous scan.
			CurrentTarget.set(e, getTime());
			printMessage("Still Tracking: " + CurrentTarget.name, getTime());
		}
		
		switch(CurrentState)
		{
			case STATE_HYPER_MODE:
				break;

			case STATE_HEALTHY:
				healthyScan(e);
				break;

			case STATE_WEAKENED:
				weakenedScan(e);
				break;
				
			default:
				break;
		}

	}
	
	private void healthyScan(ScannedRobotEvent e)
	{	
		// The target's bearing is only current when the target itself was scanned.
		if (!e.getName().equals(CurrentTarget.name))
		{
			return;
		}
		// Absolute bearing in degrees for the gun; the radian copy on the next line feeds
		// doScanner and the position.
		double absoluteBearing = getHeading() + CurrentTarget.bearing;
		enemyAbsoluteBearing = getHeadingRadians() + CurrentTarget.bearingRads;
		double bearingFromGun = normalRelativeAngle(absoluteBearing - getGunHeading());
		// Headings run clockwise from north, so sin gives x and cos gives y; for example, at
		// (400,300) with heading 0, bearing 90 and distance 100, the target is at (500,300).
		CurrentTarget.position.set(getX()+ Math.sin(enemyAbsoluteBearing)*CurrentTarget.distance,
									getY()+ Math.cos(enemyAbsoluteBearing)*CurrentTarget.distance);
		
		timeSinceLastScan = 0;
		// Fires only when the gun is within 3 degrees of the target; a 2-degree error gives power
		// 1, and the energy - .1 cap keeps a shot from using up all remaining energy.
		if (Math.abs(bearingFromGun) <= 3)
		{
			setTurnGunRight(bearingFromGun); 
			if (getGunHeat() == 0) 
			{
				if (CurrentTarget.distance < 100 && getEnergy() > 30)
				{
					firePower = 3;
				}
				else
				{
					firePower = Math.min(3 - Math.abs(bearingFromGun), getEnergy() - .1);
				}
				
				fire(firePower);
			} 
		}
		else
		{
			setTurnGunRight(bearingFromGun);
		}
	}
	
	private void weakenedScan(ScannedRobotEvent e)
	{
		healthyScan(e);
	}	
	

	
	/**
	 * When the destination is more than 90 degrees off the heading, the robot reverses and turns
	 * the supplementary angle instead; for example, 150 becomes a -30 turn with negative distance.
	 */
	private void moveTo(Point2D _destination)
	{ 
		Point2D location = new Point2D(getX(), getY());
		double distance = getDistance(getX(), getY(), _destination.x, _destination.y),
		angle = normalRelativeAngle(absoluteBearing(location, _destination) - getHeading());

		// drive backwards when the destination is behind us
		if (Math.abs(angle) > 90) {
			distance *= -1;
			if (angle > 0)
				angle -= 180;
			else
				angle += 180;
		}

		setTurnRight(angle);
		setAhead(distance);
	}
	
	/**
	 * Example: on an 800-wide field with margin 35, x 790 becomes 765 and x 10 becomes 35.
	 */
	private void translateInsideField(Point2D _point, double _margin)
	{
		double X = Math.max(_margin, Math.min(getBattleFieldWidth() - _margin, _point.x));
		double Y = Math.max(_margin, Math.min(getBattleFieldHeight() - _margin, _point.y));
		_point.set(X,Y);
	}

	/**
	 * atan2(dx, dy) gives a compass bearing clockwise from north; a target due east yields 90.
	 */
	private double absoluteBearing(Point2D _source, Point2D _target)
	{
		return Math.toDegrees(Math.atan2(_target.x - _source.x, _target.y - _source.y));
	} 
	

	/**
	 * Maps any angle into (-180, 180]; for example, 270 becomes -90 and -180 becomes 180.
	 */
	private double normalRelativeAngle(double angle)
	{
		double fixedAngle = angle;
		if(angle >-180 && angle <=180)
		{
			return angle;
		}
		else
		{
			while(fixedAngle <= -180)
			{
				fixedAngle +=360;
			}
			while (fixedAngle > 180)
			{
				fixedAngle -=360;
			}
		}
		
		return fixedAngle;
	}
	
	/**
	 * Prints at most once per span of more than 50 ticks; the stored time is getTime(), which
	 * equals _time for every caller here.
	 */
	public void printMessage(String _message, long _time)
	{
		if( (_time -lastMessageTime) > 50)
		{
			out.println(_message);
			lastMessageTime = getTime();
		}
	}

	public void onHitRobot(HitRobotEvent e)
	{
		switch(CurrentState)
		{
			case STATE_HEALTHY:
				// After a collision in healthy mode, a fresh random destination moves the robot
				// away instead of pushing on.
				randPoint(destination);
				break;
			case STATE_WEAKENED:
				
				switch(CurrentSubState)
				{
	                case SUBSTATE_EVADE:
	        			if (e.getBearing() > -10 && e.getBearing() < 10) 
	        			{
	        				fire(3);
	        			}
	        			if (e.isMyFault()) 
	        			{	
	        				turnRight(10);
	        			}
	        			break;
	                case SUBSTATE_ATTACK:
	                	// In attack mode, the robot backs away from a robot in its front half and
	                	// moves forward away from one behind it.
	                	if ( e.getBearing() > -90 && e.getBearing() < 90 ) 
	                	{
	                		back(100);
	                	}
	                	else 
	                	{
	                		ahead(100);
	                	}
	                	break;
	                default:
	        			break;
				}
			default:
				break;
		}
	}

	public void onRobotDeath(RobotDeathEvent e)
	{
		// Setting the distance to Integer.MAX_VALUE makes any next scanned robot closer so it
		// becomes the target, and a counter of 100 lets the radar spin freely to find it.
		if (CurrentTarget.name.hashCode() == e.getName().hashCode()) 
		{
			CurrentTarget.distance = Integer.MAX_VALUE;
			clearAllEvents();
			ChangeSubState(SUBSTATE_ATTACK);
			timeSinceLastScan = 100;
		}
	}

	
	public void onWin(WinEvent e)
	{
		// The same reset as for a target's death, done when the round ends.
		CurrentTarget.distance = Integer.MAX_VALUE;
		clearAllEvents();
		timeSinceLastScan = 100;
		out.println("I am victorious!");
	}		

	
	public void onDeath(DeathEvent e)
	{
		CurrentTarget.distance = Integer.MAX_VALUE;
		clearAllEvents();
		timeSinceLastScan = 100;
		out.println("Out of Energon...");
	}
	
	
	
}
