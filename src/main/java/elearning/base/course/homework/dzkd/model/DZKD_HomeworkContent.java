/*
 * Holds homework content and adds a numeric score field to the base question holder.
 */
package elearning.base.course.homework.dzkd.model;

import elearning.base.course.homework.base.model.item.BaseHomeworkContent;

public class DZKD_HomeworkContent extends BaseHomeworkContent{
	public double score;
}
