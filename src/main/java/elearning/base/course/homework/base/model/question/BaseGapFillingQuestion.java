/*
 * Holds a gap-filling question's blanks, each with an id, an answer and a chosen answer that
 * starts empty, and looks them up by id.
 */
package elearning.base.course.homework.base.model.question;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的：提供抽象   
 */
public class BaseGapFillingQuestion  extends BaseQuestion{

    public List<BlankContent> contentList=new ArrayList<BlankContent>();
    
    public class BlankContent{
        public String id;
        public String answer;
        public String selectedAnswer="";
    }

    /**
     * Scans the list in order and returns the first blank whose id matches, or null if none does.
     */
    public BlankContent getContentById(String id)
    {
    	BlankContent res = null;
    	for(int i=0; i<contentList.size();i++) 
    	{
    		BlankContent temp = contentList.get(i);
    		if(temp.id.equals(id)) {
    			res = temp;
    			break;
    		}
    	}
    	return res;
    }
}
