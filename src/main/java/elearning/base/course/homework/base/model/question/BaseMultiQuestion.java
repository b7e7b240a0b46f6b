/*
 * Keeps a multiple-choice learner's answers as a list of distinct strings and converts that list
 * to and from JSON arrays and plain strings. The setters append to the existing list rather than
 * replace it, and they drop duplicates. isRight then checks the list against the correct answer
 * string.
 */
package elearning.base.course.homework.base.model.question;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import utils.main.util.ListUtil;

/**
 * 目的：提供抽象 
 */
public class BaseMultiQuestion extends BaseChooseQuestion
{
	//学生答案
    public List<String> studentAnswers = new ArrayList<String>();

    //jsonarray 转list
    public void setStudentAnswer(JSONArray studentAnswersJA)
    {
        // If reading an element fails, the loop stops and the answers added before it stay in the
        // list.
        try
        {
            for (int i = 0; i < studentAnswersJA.length(); i++)
            {
                String studentAnswer = studentAnswersJA.getString(i);
                if (!studentAnswers.contains(studentAnswer))
                {
                    studentAnswers.add(studentAnswer);
                }
            }
        }
        catch (JSONException e)
        {

        }
    }
    
    //list 转jsonarray
    public JSONArray getStudentAnswerCacheJsonArray()
    {
        JSONArray studentAnwserJA = new JSONArray();
        for (String studentAnswer : studentAnswers)
        {
            studentAnwserJA.put(studentAnswer);
        }
        return studentAnwserJA;
    }
    
    //list 转string
    public String getStudentAnswerCacheString()
    {
       String studentAnswerStr = "";
       for (String studentAnswer : studentAnswers)
       {
           // Answers are joined with no separator, so [A, C] gives "AC".
           studentAnswerStr += studentAnswer;
       }
       return studentAnswerStr;
    }
    
    //list转string来表示答案
    public String getStudentAnswerCacheStringWithSign(String codingSign)
    {
       String studentAnswerStr = "";
       for(int i=0; i<studentAnswers.size(); i++) 
       {
    	   // Entries equal to "," are left out, so with sign "|" the list [A, ",", B] gives "A|B".
    	   if(i==0)
    	   {
    		   if(studentAnswers.get(0).equals(","))
    			   studentAnswerStr = "";
    		   else
    			   studentAnswerStr = studentAnswers.get(0);
    	   }
    	   else
    	   {
    		   if(!studentAnswers.get(i).equals(","))
    		   {
    			   studentAnswerStr += (codingSign+studentAnswers.get(i));
    		   }
    	   }
       }
       
       return studentAnswerStr;
    }
    
    //将string用list来表示
    public void setStudentAnswerWithSign(String studentAnswerStr,String codingSign)
    {
    	// Every occurrence of the sign is removed first, then each remaining character becomes one
    	// answer, so "A,B,A" with sign "," yields [A, B].
    	if(codingSign!=null)
    		studentAnswerStr = studentAnswerStr.replace(codingSign, "");
    	for(int i=0; i<studentAnswerStr.length(); i++) 
    	{
    		String temp = ""+studentAnswerStr.charAt(i);
    		if (!studentAnswers.contains(temp))
            {
                studentAnswers.add(temp);
            }
    	}
    }
    
    public void setStudentAnswer(String studentAnswerStr)
    {
       setStudentAnswerWithSign(studentAnswerStr,null);
    }
    
    
    @Override
    public boolean isRight()
    {
        // Counts as correct only when the number of answers equals the length of correctAnswer and
        // every answer occurs in it. For example, "AB" with [B, A] is right, while [A, C] fails at
        // C.
        if (TextUtils.isEmpty(correctAnswer) || ListUtil.isEmpty(studentAnswers))
            return false;
        else if (correctAnswer.length() != studentAnswers.size())
            return false;
        boolean bRight = false;
        for (String str : studentAnswers)
        {
            bRight = correctAnswer.contains(str);
            if (!bRight)
            {
                return bRight;
            }
        }
        return bRight;
    }
    
}
