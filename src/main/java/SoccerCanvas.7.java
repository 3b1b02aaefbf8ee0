import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class SoccerCanvas extends FullCanvas implements Runnable {
	RecordStore recordStore;
	Image mainImage;
	Image[] images;
	Image[] frames;
	Ball arena;
	Player[] players;
	byte[] stats;
	int[] playerXs;
	int[] history;
	int[] cells;
	int[] pointTable;
	int[] alive;
	int[][] matchStats;
	int[][] grid;
	int frameTick;
	int auxCounter;
	int timeLeft;
	int hitCount;
	int delay;
	int cameraX;
	int gameMode;
	int screen;
	int ballCarrier;
	int savedIndex;
	int homeTeam;
	int auxIndex;
	int awayTeam;
	int auxValue;
	int auxState;
	int auxTimer;
	int playerCount;
	int stamina;
	int difficulty2;
	String[] playerNames;
	long timestamp;
	// Fixed values assigned at construction
	public final int constAlpha;
	public final int constBeta;
	public final int constGamma;
	public final int constDelta;
	public final int constEpsilon;
	public final int constZeta;
	public final int constEta;
	public final int constTheta;
	public final int constIota;
	public final int constKappa;
	public final int constLambda;
	public final int constMu;
	public final int constNu;
	public final int constXi;
	public final int constOmicron;
	public final int constPi;
	public final int constRho;
	public final int constSigma;

	private void applyThresholds()
	{
	int thresholds[][][] = 
	{
	 {
	    {150, 9, 6, 8, 8},
	    {120, 9, 6, 7, 8},
	    { 80, 9, 4, 8, 8},
	    { 90, 8, 5, 7, 7},
	    {120, 9, 6, 8, 9},
	 },                           
	 {
	    {120, 7, 4, 6, 6},
	    { 80, 7, 3, 4, 5},
	    { 80, 8, 3, 3, 5},
	    {120, 7, 4, 3, 5},
	    { 90, 7, 3, 4, 6},
	 },
	 {
	    {140, 7, 5, 6, 7},
	    {120, 8, 6, 4, 5},
	    { 80, 8, 4, 5, 6},
	    { 80, 7, 5, 4, 6},
	    {120, 7, 3, 5, 7},
	 },
	 {
	    {150, 8, 6, 7, 7},
	    { 80, 7, 4, 6, 6},
	    {140, 7, 5, 5, 7},
	    { 90, 8, 3, 5, 8},
	    {120, 8, 3, 6, 7},
	 },
	 {
	    {150, 8, 4, 7, 7},
	    { 80, 8, 5, 5, 7},
	    { 90, 8, 5, 5, 8},
	    {110, 8, 5, 6, 8},
	    {120, 7, 4, 6, 8},
	 },
	 {
	    {150, 7, 5, 8, 8},
	    { 80, 8, 4, 6, 6},
	    {100, 8, 3, 6, 7},
	    {150, 7, 6, 7, 8},
	    {120, 9, 5, 7, 7},
	 },
	 {
	    {150, 9, 6, 8, 8}, 
	    {130, 7, 6, 8, 7}, 
	    { 80, 8, 6, 7, 9}, 
	    {120, 8, 5, 8, 8}, 
	    {100, 8, 5, 7, 6},
	 },
	 {
	    {130, 8, 4, 8, 8}, 
	    { 80, 8, 4, 7, 7}, 
	    {100, 8, 4, 8, 9}, 
	    { 90, 8, 3, 8, 8}, 
	    {110, 9, 3, 8, 8},
	 },
	 {
	    {150, 8, 5, 9, 9}, 
	    {120, 9, 5, 9, 9}, 
	    {150, 9, 6, 8, 7}, 
	    {120, 8, 5, 8, 9}, 
	    {120, 8, 6, 8, 9},
	 },
	 {
	    {150, 9, 5, 9, 9}, 
	    {140, 9, 5, 9, 8}, 
	    {120, 9, 3, 8, 9}, 
	    {130, 8, 6, 8, 9}, 
	    {150, 8, 5, 8, 9},
	 },
	 {{100, 9, 4, 9, 9},
	  {100, 9, 6, 9, 9},
	  {100, 9, 5, 9, 9},
	  {100, 9, 5, 9, 9},	
	  {100, 9, 4, 9, 9},
	 },
	};
	
	switch (gameMode)
	{
	case 0:
	case 2:
	case 3:
		applyDefaultThresholds(thresholds);
		break;
		
	case 1:
		if (awayTeam == 10)
		{
			applyDefaultThresholds(thresholds);
			return;
		}			
		
		switch (alive[0])
		{
		case 0:
			switch (awayTeam)
			{
			case 2:
			case 5:
				players[0].thresholds = thresholds[0][1];
				break;
				
			default:
			   applyDefaultThresholds(thresholds);	
			}
			break;
			
		case 1:
			switch (awayTeam)
			{
			case 4:
			case 7:
				break;
				
			case 5:
			case 9:
				applyDefaultThresholds(thresholds);
				break;				
			
			default:   
				switch (awayTeam)
				{
				case 1:
					playerCount = 4;
					break;
				case 2:
					playerCount = 10;
					break;
				case 3:
					playerCount = 8;
					break;
				case 6:
				     playerCount = 6;
					break;
				case 8:
					 playerCount = 10;
				     break;	
				}
				
				players[1].thresholds = thresholds[0][1];
				players[playerCount/2].thresholds = thresholds[awayTeam][0];
			   
			   break;     
			}
			break;
			
		case 2:		
			applyDefaultThresholds(thresholds);
			break;
		}
		break;
		
	case 6:
		players[0].thresholds = thresholds[0][1];
		break;
		
	case 7:
	case 9:
		applySplitThresholds(thresholds, 1);
		break;
		
	case 8:		
		applySplitThresholds(thresholds, 2);
		break;	
		
	case 10:
		players[0].thresholds = thresholds[homeTeam][ballCarrier];
		players[1].thresholds = thresholds[awayTeam][savedIndex];
		break;
	}
	}
	
	private void applyDefaultThresholds(int[][][] threshold)
	{
		if (screen == 16)
		{
			for (int i = 0 ; i < 10; i++)
			{				
				players[i].thresholds = i < 5 ?
						threshold[homeTeam][i] : threshold[awayTeam][9-i];
			}
		}
		else
		{
			for (int i = 1; i < 5; i++)
				players[i].thresholds = threshold[homeTeam][playerXs[i]];				
		}			
	}
		
	private void applySplitThresholds(int[][][] threshold, int first)
	{
		for (int i = 0; i < first; i++)
			players[i].thresholds = threshold[0][i + 1];			
			
		for (int i = first; i < 9; i++)
			players[i].thresholds = threshold[awayTeam][(i - first) % 5];		
	}
	
	private void applyNames()
	{
		String names[][] = 
		{
		 {"Jacky", "Lee", "Mr.Big", "Superst", "Lamgirl"},
		 {"Sato", "Suzuki", "Tanaka", "Watanabe", "Ito"},
		 {"Kim", "Bae", "Choi", "Kimchi", "Seoul "},
		 {"Johnson", "Jones", "Stone", "Brown","James "},
		 {"Smith", "Jones", "Williams", "Bond", "Owen"},
		 {"Martin", "Bernard","Dupont", "Eiffel", "Leon "},
		 {"Schmidt", "Schneide", "Fischer", "Meyer", "Weber "},
		 {"Sicily", "Pizza", "Macaroni", "Napoleon", "Florence"},
		 {"Tango", "Guampa", "Aires", "Locro", "Empanada"},
		 {"Kaka", "Cocoa", "Brasilia", "Carnival","Samba "},
		 {"Tiger", "Horse", "Nienie", "Manman", "Monkey"},		 
		};
		
		switch (gameMode)
		{
		case 0:
		case 2:
		case 3:
		    applyDefaultNames(names);
		    break;
		    
		case 1:
			if (awayTeam == 10)
			{
				applyDefaultNames(names);
				return;
			}
			
			switch (alive[0])
			{
			case 0:
				switch (awayTeam)
				{
				case 2:
				case 5:
					break;
				
				default:	
				    applyDefaultNames(names);
				}			
				break;
				
			case 1:
				switch (awayTeam)
				{
				case 4:
				case 7:
					break;
				
				case 5:
				case 9:
					applyDefaultNames(names);
					break;
					
				default:
					playerNames[1] = names[0][1];
					playerNames[playerCount/2] = names[awayTeam][0];
					
					break;
				}
				break;
				
			case 2:
				applyDefaultNames(names);				
			}
			break;
		    
		case 10:
		    if (screen != 37)
            {
		    	if (awayTeam == -1)
		    	{
		    		applyNamesRow(names, homeTeam);
		    		return;
		    	}
            
		    	applyNamesRow(names, awayTeam);
            }
		    else
		    {
			   playerNames[0] = names[homeTeam][ballCarrier];
			   playerNames[1] = names[awayTeam][savedIndex];
		    }
		}				
	}

	private void applyDefaultNames(String[][] names)
    {
		if (screen == 16)
		{
			for (int i = 0 ; i < 10; i++)
				playerNames[i] = i < 5 ? 
						names[homeTeam][i] : names[awayTeam][9-i];
		}
		else
		{
		    for (int i = 1 ; i < 5 ; i++)			
			    playerNames[i] = names[homeTeam][playerXs[i]];
		}
    }
	
	private void applyNamesRow(String[][] names, int row)
	{
		for (int i = 0; i < 5; i++)
			playerNames[i] = names[row][i];
	}

	private boolean openExistingStore(String name)
	{
		try
		{
			recordStore = RecordStore.openRecordStore(name, false);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}			
	}
	
	private void loadOrReset(String name)
	{
		if (openExistingStore(name))
		{
			enterState(
					frameTick < 4 ? 
							39 : 36, 0);
			
			loadRecord();			
		}
		else
			screen = 45;
	}

	private void loadRecord()
	{
		try
		{
			stats = recordStore.getRecord(frameTick+1);			
		}      
		
		catch (Exception e)
		{
			try
			{
				frameTick = 0;
				stats = recordStore.getRecord(frameTick+1);
			}
			catch (Exception e2)
			{}
		}
	}
	
	private void saveProgress(String name)
	{
	  int index = 0;
	
	  switch (gameMode)
	  {
	  case 1:
	  	index = 10;
		  break;
	  case 2:
	  	index = 3;
		  break;
	  case 3:
	  	index = pointTable.length - 1;
		  break;
	  default:
	  
	  }

	    int div     = (cells[0] - cells[4])/index;
	    int divFlag = (cells[3] - cells[7])/index;
	    int shootOut;
	    int practice;
	
	    // Grade both differences from 0 to 4
	     if (div < 0) practice = 0;
	else if (div < 2) practice = 1;
	else if (div < 4) practice = 2;
	else if (div < 8) practice = 3;
	else 		      practice = 4;
	
	     if (divFlag < 0) shootOut = 0;
	else if (divFlag < 2) shootOut = 1;
	else if (divFlag < 4) shootOut = 2;
	else if (divFlag < 6) shootOut = 3;
	else 		          shootOut = 4;
	  	  
	  byte records[] =
	  {
		  (byte)homeTeam, (byte)practice, (byte)shootOut  
	  };
	  
	  createRecordStore(name, records);
	}
	
	private void loadRoster()
	{
		try
		{
			stats = recordStore.getRecord(1);			
			alive = new int[10];
			cells = new int[8];
			
			for (int i = 0; i < 17; i++)
			{
				if (i < 9)
					alive[i+1] = (int)stats[i];
				else
					cells[i-9] = (int)stats[i];
			}
		}      
		
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	private void loadRecordV2()
	{
		try
		{
			stats = recordStore.getRecord(1);
			pointTable = new int[stats.length == 20 ? 10 : 11];
			cells = new int[8];
			
			homeTeam = (int)stats[0];
			awayTeam = (int)stats[1];
			
			for (int i = 2; i < stats.length; i++)
			{
				if (i < 10)
					cells[i-2] = (int)stats[i];
				else
				    pointTable[i-10] = (int)stats[i];					
			}
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void saveRecordV2(String name, boolean isNewStore)
	{
		byte records[] = new byte[pointTable.length == 10 ? 20 : 21];
		
		records[0] = (byte)homeTeam;
		records[1] = (byte)awayTeam;
		
		for (int i = 2; i < records.length; i++)
			records[i] = i < 10 ? (byte)cells[i-2] : (byte)pointTable[i-10];
		
		writeRecord(name, records, isNewStore);
	}
	
	private void saveRecordV1(String name, boolean isNewStore)
	{
		byte records[] = new byte[17];
		
		for (int i = 0; i < 17; i++)
			records[i] = i < 9 ? (byte)alive[i+1] : (byte)cells[i-9];
						
		writeRecord(name, records, isNewStore);
	}
	
	private void writeRecord(String name, byte[] records, boolean isNewStore)
	{
		try
		{
			if (isNewStore)
			    createRecordStore(name, records);
		    else
		    	recordStore.setRecord(1, records, 0, records.length);
		}
		catch (Exception e)
		{
		}
	}
	
	private void createRecordStore(String name, byte[] records)
	{
		try 
		{
			recordStore = RecordStore.openRecordStore(name, true);
			
			if (records != null)
			   recordStore.addRecord(records, 0, records.length);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	private void saveTimeRecord(int game)
	{
		int timeRecord =
				(game < 2) ?  
						(120000 - timeLeft)/1000 : timeLeft/1000;                   

		byte records[] = {(byte)timeRecord};
		
		if (openExistingStore(
				new StringBuffer("record").append(game).toString()))
		{//If already exists
			updateBestTime(records);
		}
		else //New record
		{
		  createRecordStore(
			new StringBuffer("record").append(game).toString(), records);
		}
		
		closeStore();
		
		enterState(38, 0);
	}
	
	private void updateBestTime(byte[] record)
	{
		try
		{
			if (gameMode != 9)
			{//Lower value is better
				if (record[0] < recordStore.getRecord(1)[0])
				{
					 recordStore.setRecord(1, record, 0, record.length);
				}
			}
			else
			{ //Higher value is better
				if (record[0] >  recordStore.getRecord(1)[0])
				{
					 recordStore.setRecord(1, record, 0, record.length);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}

	private void closeStore()
	{
		try
		{
			recordStore.closeRecordStore();
		}
		catch (Exception e)
		{}
	}

	private void deleteStore(String name)
	{
		try
		{
			RecordStore.deleteRecordStore(name);
		}
		catch (Exception e)
		{}
	}	
	
	private void tryInterceptRange(int min, int max)
	{
		for (int i = min; i < max; i++)
		{
			if (inRange(players[i].posX, arena.posX, -11, 11) &&
				inRange(players[i].posY+5, arena.posY, -6, 6) && delay >= 0)
			{
				delay = -1; arena.holder = i;
				arena.state = 1;
				break;
			}
		}
	}
	
	private void tryBallClaim()
	{
		if (arena.state == 3)
		 if (inRange(players[ballCarrier].posX, arena.posX, -11, 11) &&
             inRange(players[ballCarrier].posY, arena.posY, -6, 6))
		 {
		 	 players[ballCarrier].setMode(6);
			 players[ballCarrier].facing = 
				  arena.posX > players[ballCarrier].posX ? 
						  0 : 8192;
			 
			 arena.state = 2;
			 arena.holder = ballCarrier;
		 }	
	}
	
	private void applyDefenseRules(int before, int after)
	{
		int gkTempX;
		for (int i = before; i < after; i++)
		{
            players[i].mode = 1;
            switch(hitCount)
            {
            case 0:
			case 1:            
				if (players[i].posY > 137)
					players[i].velY = hitCount == 0 ? -5 : -10;
				else if (players[i].posY < 79)
				  	players[i].velY =  hitCount == 0 ? 5 : 10;
				break;
				
			case 2:
				gkTempX = 
					screen == 53 ?
							20 + 40 * i : 48 * i - 60;
							
				if (players[i].posY > 137)
					players[i].velY = -10;
				else if (players[i].posY < 79)
					players[i].velY = 10;
				else if (players[i].posX > gkTempX+29)
					players[i].velX = -10;
				else if (players[i].posX < gkTempX-29)
					players[i].velX = 10;
				else if (players[i].posY == 108 &&
						  players[i].posX == gkTempX &&
						  randomInt(3) != 0)
				{
					if (players[i].velY != 0) //Move left or right
					    players[i].setVelocity(randomInt(2) == 0 ? 10 : -10, 0);
					else //Move up or down
						players[i].setVelocity(0, randomInt(2) == 0 ? 10 : -10);								            		
				}
				break;
				
			}           
		}
	}	

	private void updateSecondPlayer()
	{
		int second = 1-ballCarrier;
		
		if (players[second].mode == 0)
		{
			players[second].mode = 1;
			players[second].facing = 0;
			players[second].velX = 8;
		}
		
		if (players[second].mode == 1 &&
			players[second].posX - players[ballCarrier].posX > 47)
			players[second].reset();
	}

	private void checkShotWindow()
	{
      	if (players[ballCarrier].posY > 78 && 
     		players[ballCarrier].posY < 138 && 
     		arena.posX >= 0)
      		onBallInBox(0);
      	else
      		delay = -1;			
	}

	private void updateDelay()
	{
	 if (delay >= 0)
     {
      if (screen == 53)
      	checkShotWindow();
      else
      	onBallInBox(1);
      
      if (timeLeft < 0)
      	delay = -1;
      else
      	timeLeft -= difficulty2;
     }
      else if (delay > -10)
      	delay--;
      else
      {
       delay = 0; enterState(25, 1);
      }
	}

	private void clampAttacker()
	{
		if (players[ballCarrier].posY < 78)
		{
		   players[ballCarrier].posY = 78; 
		}
		else if (players[ballCarrier].posY > 138)
		{
			players[ballCarrier].posY = 138;
		}
		
		arena.followPlayer(players[arena.holder]);
	}

	private void onBallInBox(int mode)
	{
		if (arena.posX > 360)
		{   
		  if (gameMode == 1)			
		  {
			  alive[0]++;
			  
			  enterState(41, 0);
		  }
		  else if (hitCount == 2)
			saveTimeRecord(mode);
		  else
		  {
		    hitCount++;
		  
		    if (mode == 0)
		        startPeriod(timeLeft, hitCount);
		    else 
			    startPenalties(timeLeft, hitCount);
		  }
		}
	}

	private void updateTackles()
	{
       for (int i = 1; i < hitCount; i++)
       {//Attacker
    	  if (players[i].mode == 7 && 
    		  players[i].step < 5)
    	     tackleBall(i, hitCount);
       }
	}

	private void updateInterceptions()
	{
	
      for (int i = 1; i < hitCount; i++)
      { //Defender			
        if (players[i].mode < 2)
        {
        	int distance = distanceSquared(players[ballCarrier].posX,
                                           players[ballCarrier].posY, 
                                           players[i].posX, players[i].posY);
        if (distance < 30 * 30 && randomInt(4) == 0)
        	players[i].setMode(7);
        else
        	moveToTarget(i,players[ballCarrier].posX,
        			       players[ballCarrier].posY, distance);
        }
	  }
	}

	private void maybeSpawn()
	{
   	  if (timeLeft/5000 > hitCount - 2)
      {			    	  
    	//Appear in sideway
        players[hitCount].setPosition(0, cameraX + 
        		                      (cameraX < 180 ? 64 : -64), 
        		                      players[ballCarrier].posY); 		    	  
    	 
    	hitCount++;
      }	
	}

	private void checkShotOutcome()
	{
		if (players[ballCarrier].mode == 11 &&
			players[ballCarrier].step == 10)
		{
		 if (hitCount == 9){ saveTimeRecord(2); }
		 else               { enterState(25, 1); }
		}
	}	

	private void resolveCollisions()
	{
		switch (hitCount)
		{
		case -4:
			{
			 tryClaimPass(ballCarrier, savedIndex);
			}
			break;
			
		case -3:
			{
			 tryStealBall(ballCarrier, savedIndex);
			}
			break;
			
		case 3:
			{
			 tryClaimPass(savedIndex, ballCarrier);
			}
			break;
			
		case 2:
			{
			 tryStealBall(savedIndex, ballCarrier);
			}
			break;			
			
		case 0:
			{
				resolveContest(ballCarrier, savedIndex);
				resolveContest(savedIndex, ballCarrier);
			}
			break;
			
		}   
	}

	private void tryStealBall(int tackler, int holder)
	{
	if (players[tackler].mode == 8 &&
			players[tackler].step == 3)
		{
			applyBallTransfer(tackler, holder, false);
		}
	}
    
	private void tryClaimPass(int attacker, int holder)
	{
		if (players[attacker].mode == 7 &&
			players[attacker].step == 2)
		{
			applyBallTransfer(attacker, holder, true);				
		}
	}
	
	private void applyBallTransfer(int from, int to, boolean pass)
	{
	  if (pass)
	  {		  
		  players[to].facing = players[from].facing == 0 ? 8192 : 0;					  
		  players[to].startPass(-20);
	  }				
	  else
		  players[to].setMode(9);
	
	  reduceEnergy(from, to);
	
	  if (savedIndex != 10)
		  addTouchCounts(from == ballCarrier ? 4 : 2, from == savedIndex ? 4 : 2);
	}	

	private void resolveContest(int first, int another)
	{
		if (players[first].subState == 4 &&
			isBehind(first, another, 20))
		{
            if (players[another].subState == 4 && 
            	players[another].facing != players[first].facing)
            {
	           applyBallTransfer(first, another, true);
	           applyBallTransfer(another, first, true);
            }
            else if ((history[another] == 0)) //Energy exhausted
            {
            	applyBallTransfer(first, another, true);
            }
            else
            {
            	hitCount = another == ballCarrier ? 1 : -1;
			
            	applyBallTransfer(first, another, false);
            }
		}
	}

	private boolean isBehind(int before, int after, int radius)
	{
		if (inRange(
			players[before].posY, 
			players[after].posY, -4, 4) &&
            ((players[before].facing == 0 &&
   		      inRange(
   		        players[before].posX, 
   		        players[after].posX, -radius, 0)) ||
              (players[before].facing == 8192 && 
   		      inRange(
                players[before].posX, 
                players[after].posX, 0, radius))))
			return true;
		
		return false;
	}	
	
	private void defendCarrier()
	{
    if (players[savedIndex].mode < 2)
    {			 	
      if (savedIndex != 10 &&
          stamina > 39 && //Must have energy
          isMarking(savedIndex, ballCarrier))
      {
        stamina -= 40;
        spawnSprite(savedIndex);
      }
      else if /*Reset if the mode is these */
      (players[ballCarrier].mode == 17 || 
    		  players[ballCarrier].mode == 18)
      {
        players[savedIndex].reset();
      }
      else if (players[ballCarrier].mode == 8)
      {//Attacker rush from behind
    	if (isBehind(ballCarrier, savedIndex, 20))
    	{
          players[savedIndex].setVelocity
          //Move away from attacker
          (0, (randomInt(2) == 0 ? 1 : -1) * 
          		   players[savedIndex].thresholds[3]);
          
          players[savedIndex].mode = 1;
    	}
    	else
    	{
    	  players[savedIndex].reset();
    	}
      }	               
      else if (isBehind(savedIndex, ballCarrier, 20))
      { //Attack from behind
        players[savedIndex].setMode(8);
      }
      else
      {//Close to holding ball
      	int dstX = 
      		players[ballCarrier].posX + 
               (players[ballCarrier].posX < 
            	players[savedIndex].posX ? 19 : -19);	
      	
      	moveToTarget(savedIndex, dstX, 
      			players[ballCarrier].posY,
                distanceSquared( dstX, 
                		         players[ballCarrier].posY,
                		         players[savedIndex].posX, 
                		         players[savedIndex].posY));
      	
      //Attacker on the left		
      players[savedIndex].facing =
      	players[ballCarrier].posX < 
      	        players[savedIndex].posX ? 
      		        	8192 : 0;	     	
      }
    }		
	}

	private void checkGoalEvent(int player)
	{					
		if (players[player].mode == 15 &&
			players[player].step == 10)
		{
		  if (gameMode == 10) 
		  {
			  if (player == savedIndex)
			  {
			      saveTimeRecord(3);
			  }
			  else
			  {
			      enterState(25, 1);
			  }
		  }
		  else if (timeLeft < 0 && timeLeft != -1)
		  {
            if (timeLeft == -2)
            {
         	 screen = 23;
         	 if (player == savedIndex)
         	     matchStats[0][4]++;
         	 else
         		 matchStats[1][4]++;
            }
            else if (timeLeft == -3)
            {
              if (player == savedIndex)
              {
            	 alive[0]++;            	 	
     		     enterState(41, 0);
              }
              else
              {
            	enterState(25, 1);
              }
            }				
		  } 
         else
         {			 
            screen = 40;
		    matchStats[player == savedIndex ? 0 : 1][4]++;					
         } 
		}		
	}

	private void reduceEnergy(int before, int after)
	{
      history[after] -= 
    	(players[before].thresholds[1] - 
         players[after].thresholds[2]) * 2;
     if (history[after] < 0) history[after] = 0;
    }

	private void drainHistory(int i, int power)
	{
	  history[i] -= power;
	
	  if (history[i] < 0)
	      history[i] = 0;
	}

	private void idleRandomly()
	{
      for (int i = 0; i < 10; i++)
      {
    	if (i != ballCarrier && i != savedIndex && 
    		players[i].mode == 0 && !tryAction(i) && randomInt(10) == 0)					    		  
    				players[i].setMode(randomInt(2) == 0 ? 13 : 14);
      }
	}
	
	private void assignOrders()
	{
    	for (int i = 0 ; i < playerCount; i++)
        {
      	  if (players[i].mode == 0 &&
      		  randomInt(2) == 0)
      		           if (randomInt(10) < 5)		           
      		        	   players[i].setMode(8);
      	           else if (randomInt(3) == 0)
      		        	   players[i].setMode(12);
      	           else if (i != ballCarrier && i != savedIndex)
      		        	   players[i].startPass(-(randomInt(4)+1) * 10);
        }		
	}

	private boolean allIdle()
	{
	  for (int i = 0; i < playerCount; i++)
	  {
		if (i != ballCarrier && i != savedIndex &&
	        players[i].mode != 15)
		    return false;
	  }
		return true;
	}
	
    private Image loadImage(String filename) 
    {
    	Image image = null;
    	
    	try 
      	{
           image = Image.createImage(filename);
        } 
    	catch (Exception e) 
        {
           e.printStackTrace();  
        }
      
       return image;
    }  
}
