/*
 * Score fields for simulated exam homework content, split into objective and subjective parts,
 * plus a numeric submit state.
 */
package elearning.base.more.exam.simulation.sim.model;

import elearning.base.more.exam.simulation.base.model.QS_HomeworkContent;

public class QSSIM_HomeworkCotent extends QS_HomeworkContent {

	public double score = 0;
	public double tokenObjectiveScore = 0D;
	public double tokenSubjectiveScore = 0D;
	public double tokenScore;
	public double scoreObjective;
	public double scoreSubjective;
	public int submitState;

}
