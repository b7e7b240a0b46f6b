/*
 * Key names shared by the schedule request and its JSON response: RequestParam holds the parameter
 * names CourselistManager sends, and RespParam the field names it reads from each day, lesson and
 * knowledge point.
 */
package elearning.qsxt.train.ui.courselist.teachschedule.common;

public interface GetClassScheduleListConstant {
    
    public interface RequestParam {
        String STUDENT_ID = "studentId";
        String SCHOOL_ID = "schoolId";
        String CLASS_ID = "classId";
        String START_TIME = "startTime";
        String BEFORE_OR_AFTER = "beforeOrAfter";
        String DAY_COUNT = "dayCount";
    }

    public interface RespParam {
        String TEACH_SCHEDULE_LIST = "teachScheduleList";
        String ID = "id";
        String CLASS_ID = "classId";
        String CLASS_NAME = "className";
        /**
         * A lesson's start and end are read from the fields named startTime and endTime.
         */
        String START_DATE = "startTime";
        String END_DATE = "endTime";
        String DATE = "date";
        String ADDRESS = "address";
        String PROGRESS = "progress";
        /**
         * The paid flag is read from the field hasPaid.
         */
        String HAS_PAIED = "hasPaid";
        
        String KNOWLEDGE_POINT_LIST = "knowledgeList";
        
        String VIDEO_LIST = "videoList";
        
        String EXERCISE_LIST = "exerciseList";
        
        String NAME = "name";
        String TYPE = "type";
        String CONTENT = "content";
        
        String TOTAL_SCORE = "totalScore";
        String MIN_SCORE = "minScore";
        String TOTAL_MINUTES = "totalMinutes";
        
        String QUIZ_ID = "quizId";


    }

}
