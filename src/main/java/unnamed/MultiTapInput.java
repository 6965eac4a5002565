/*
 * Turns keypad key codes into typed characters by multi-tap. Repeated presses of one digit within
 * the timeout cycle through that key's letters, '*' toggles case and '#' gives a space. pressKey
 * stores a pending character; tick, called with elapsed time, counts the timeout down and moves
 * that character to outputChar. reset(true) must run first, or both methods do nothing.
 */
package unnamed;

public final class MultiTapInput 
{
	/**
	 * Indexed by key code minus 48, so '0' to '9' each map to their letters followed by the digit.
	 */
	private static final String[] KEY_LETTERS = {"0", "111", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};

	private volatile boolean running = false;

	public boolean keyChanged = false;
	private int lastKey, cycleIndex, prevKey;	

	public int timeout;

	private int caseMode;
	private char pendingChar;
	private boolean repeated;
	private char outputChar;
	private boolean outputReady;

	public final void reset(boolean f)
	{
		running = f;

		keyChanged = false;
		lastKey = 0;
		cycleIndex = 0;
		prevKey = 0;
		caseMode = 1;
		pendingChar = '\0';
		repeated = false;
		outputChar = '\0';
		outputReady = false;
	}

	public final char getChar()
	{
		return outputChar;
	}

	public final boolean isOutputReady()
	{
		return outputReady;
	}
	
	public final void tick(int i)
	{  
		if(running)
		{
			if (timeout > 0)
			{
				timeout -= i;
			}

			outputChar = pendingChar;
			pendingChar = '\0';

			outputReady = repeated;
			repeated = false;

			keyChanged = false;

			prevKey = lastKey;
		}
	}

	// Returns 0 when the key produced a character, otherwise the (mapped) key code
	public final int pressKey(int p)
	{
		String map;
		char ch;
		int l;
		
		if(p != 0)
		{
			if(running)
			{
				l = p;
				if(l == 42)
				{
					caseMode++;

					if(caseMode > 1)
					{
						caseMode = 0;
					}

					l = 0;
					cycleIndex = 0;
					timeout = 0;
				}
				else if(l == 35)
				{
					l = 32;
					cycleIndex = 0;
					timeout = 0;
				}
				else if(l >= 48 && l <= 57)
				{
					map = KEY_LETTERS[l - 48];

					// The same digit within the timeout advances the cycle. Pressing '2' five
					// times gives a, b, c, 2, then a again.
					if (l == lastKey && timeout > 0)
					{
						cycleIndex++;
						if (cycleIndex >= map.length())
						{
							cycleIndex = 0;
						}

						if(prevKey == l)
						{
							repeated = true;
						}
					}
					else
					{
						lastKey = l;
						cycleIndex = 0;
						keyChanged = true;
					}
					
					ch = map.charAt(cycleIndex);
					l = ch;					
					timeout = 750;
				}
				else
				{
					cycleIndex = 0;
					timeout = 0;
				}
					
				p = l;

				// Codes outside 32 to 127, other than 8 and 10, are returned unchanged; '*' maps
				// to 0, so it returns 0 without a character.
				if((p < 32 || p > 127) && p != 8 && p != 10)
				{
					return p;  
				}

				pendingChar = (char) p;
				
				// caseMode 1, set by reset, gives upper case by subtracting 32.
				if(pendingChar >= 'a' && pendingChar <= 'z' && caseMode == 1)
				{
					pendingChar -= ' ';
				}	
				
				p = 0;
			}
		}
		return p;
	}

}
