/*
 * Plain holder for two counters, up and down, with no behavior.
 */
package elearning.base.course.disscuss.model;

public class PostUpDown {

	public int up;
	public int down;
}
