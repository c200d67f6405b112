package com.calridex.android.ludolite.ds;

import com.calridex.android.ludolite.Ludo;

/**
 * A single game piece, tracking its board position, color and a weight score used to rank it
 * against other tokens.
 */
public class Token {
	
	/**
	 * The current position of this {@link Token}
	 */
	private int position = Ludo.POSITION_HOME;
	
	/**
	 * The color of this {@link Token}
	 */
	private int color = 0;
	
	/**
	 * The weight of this {@link Token}
	 */
	private int weight = 0;
	
	private int tempPosition = position;
	
	public Token(int color) {
		this.color = color;
	}
	
	/**
	 * Moves this {@link Token} on the board.
	 * @param diceValue
	 */
	public int move(int diceValue) {					
		// A token leaves home only on an exact 6 and lands on square 1; a 6 at home never adds 6.
		if(diceValue == 6 && position == Ludo.POSITION_HOME) {
			position = Ludo.POSITION_START;
		} else {
			// Moves that would overshoot POSITION_WON are ignored, so from POSITION_WON - 2 a roll
			// of 3 leaves the position unchanged.
			if(position >= Ludo.POSITION_START && position + diceValue <= Ludo.POSITION_WON) {
				position += diceValue;
			}
		}
		
		return position;
	}
	
	/**
	 * Previews a move with the same rules as move() without changing the real position; the result
	 * stays readable through getTempPosition() until the next call.
	 */
	public int tempMove(int diceValue) {	
		// Each preview starts again from the real position, so earlier previews never accumulate.
		tempPosition= position;
		
		if(diceValue == 6 && tempPosition == Ludo.POSITION_HOME) {
			tempPosition = Ludo.POSITION_START;
		} else {
			if(tempPosition >= Ludo.POSITION_START && tempPosition + diceValue <= Ludo.POSITION_WON) {
				tempPosition += diceValue;
			}
		}
		
		return tempPosition;
	}
	
	/**
	 * Kills this {@link Token} and sends it back home
	 */
	public void sendBackHome() {
		position = Ludo.POSITION_HOME;
	}
	
	/**
	 * Gets the position of this {@link Token}
	 */
	public int getPosition() {
		return position;
	}
	
	public int getTempPosition() {
		return tempPosition;
	}
	
	/**
	 * Checks whether any one of a set of dice is okay to move this {@link Token}
	 * @param diceValues
	 */
	public boolean canMove(int[] diceValues) {
		boolean canMove = false;
		
		for(int i = 0; i < diceValues.length; i++) {
			// Once one value allows a move the rest are skipped; an empty array returns false.
			if(!canMove) {
				canMove = canMove(diceValues[i]);
			}
		}
		
		return canMove;
	}
	
	/**
	 * Checks {@link Token} position if it is okay to move
	 * @param value
	 */
	public boolean canMove(int value) {
		boolean result = false;
		
		// A die value of 0 never allows a move, even for a token that is on the board.
		if(value != 0) {
			if(value == 6 && position == Ludo.POSITION_HOME) {
				result = true;
			} else {
				if(position >= Ludo.POSITION_START && position + value <= Ludo.POSITION_WON) {
					result = true;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Gets the color of this {@link Token}
	 */
	public int getColor() {
		return color;
	}
	
	/**
	 * Adds weight to this {@link Token}
	 * @param value
	 */
	public void addWeight(int value) {
		weight += value;
	}
	
	/**
	 * The weight asserted to this {@link Token}
	 */
	public int getWeight() {
		return weight;
	}
	
	/**
	 * Clears weight assigned to this {@link Token}
	 */
	public void resetWeight() {
		weight = 0;
	}
}
