package com.calridex.android.ludolite.ds;

/**
 * The pixel position of the top-left corner of one board cell. LudoView builds each colour's route
 * as a list of these and compares cells by their x and y.
 */
public class Coordinate {

	/**
	 * The x position of this {@link Coordinate}
	 */
	public int x;

	/**
	 * The y position of this {@link Coordinate}
	 */
	public int y;

	/**
	 * Keeps both values as given; the fields stay public, so a caller can still move the cell
	 * afterwards.
	 */
	public Coordinate(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
