/*
 * Holds the up and down vote counts for one reply, both starting at zero.
 */
package elearning.base.course.bbs.model;

public class BBSUpDownUFS {
	public int Up;
	public int Down;
}
