package elearning.base.course.homework.base.model.question;

/**
 * 目的：提供抽象 
 */
public class BaseSingleQuestion extends BaseChooseQuestion
{
   
}
