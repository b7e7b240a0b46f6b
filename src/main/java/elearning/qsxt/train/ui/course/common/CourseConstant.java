/*
 * Holds the JSON key names that course, exercise, forum, upload and material requests and
 * responses use, grouped per call into RequestParam and RespParam. Every RequestParam extends
 * BaseReqParam, directly or through GetTopicListConstant, so each call also has the class, school
 * and student id keys. Interface fields are implicitly public static final, so callers use them as
 * plain string constants such as GetTopicListConstant.RequestParam.PAGE_SIZE.
 */
package elearning.qsxt.train.ui.course.common;

public interface CourseConstant {

    /**
     * Id keys that every request type inherits; a RequestParam that redeclares a name hides the
     * inherited one.
     */
    interface BaseReqParam {
        /** 类id */
         String CLASS_ID = "classId";

         /**
          * Key for the school id sent with each request.
          */
         String SCHOOL_ID = "schoolId";

         /**
          * Key for the student id sent with each request.
          */
         String STUDENT_ID = "studentId";
    }

    /**
     * Keys for the class list call; the request needs only the inherited id keys.
     */
    interface GetClassListConstant {

        interface RequestParam extends BaseReqParam {

        }

        /**
         * Response keys for one class entry, with the list held under DATA.
         */
        interface RespParam {

            String DATA = "data";
            String ID = "id";
            String COURSE_NAME = "courseName";
            String COURSE_COVER_URL = "courseCoverUrl";
            String CLASS_NAME = "className";
            String BEGIN_TIME = "beginTime";
            String END_TIME = "endTime";
            String HAS_PAIED = "hasPaid";
            String IS_VALIDITY_PERIOD = "inValidityPeriod";
            String NEXT_TEACH_SCHEDULE_TIME = "nextTeachScheduleTime";
        }

    }

    /**
     * The list is paged through PAGE_SIZE and PAGE_INDEX and limited to one schedule through
     * TEACH_SCHEDULE_ID.
     */
    interface GetExerciseListConstant {

        interface RequestParam extends BaseReqParam {
            String PAGE_SIZE = "pageSize";
            String PAGE_INDEX = "pageIndex";
            String TEACH_SCHEDULE_ID = "teachScheduleId";
        }

        /**
         * TOKEN_SCORE holds the key "takenScore", so code that reads the score should use that
         * constant rather than a literal.
         */
        interface RespParam {
            String EXERCISE_ID = "exerciseId";
            String EXERCISE_NAME = "exerciseName";
            String PASS_SCORE = "passScore";
            String STATUS = "status";
            String TOKEN_SCORE = "takenScore";
            String SUBMIT_TIME = "submitTime";
            String TOTAL_MINUTES = "totalMinutes";
            String TOTAL_SCORE = "totalScore";
        }

    }

    /**
     * Exercise content is asked for by exercise id and knowledge id together with the inherited
     * ids.
     */
    interface GetExerciseContentConstant {

        interface RequestParam extends BaseReqParam {
            String KNOWLEDGE_ID = "knowledgeId";
            String EXERCISE_ID = "exerciseId";
        }

        /**
         * Keys for nested content: knowledge groups hold questions, questions may hold
         * sub-questions under "subExerciseQuestions", and options use plain "id", "label" and
         * "description" keys. DESCRIPTION and OPTION_DESCRIPTION both map to "description" and are
         * told apart only by which object is read.
         */
        interface RespParam {

            String ANALYSIS = "analysis";
            String COMMENTS = "comments";
            String DESCRIPTION = "description";
            String EXERCISE_ID = "exerciseId";
            String EXERCISE_NAME = "exerciseName";
            String KNOWLEDGES = "knowledges";
            String KNOWLEDGE_NAME = "knowledgeName";
            String KNOWLEDGE_ID = "knowledgeId";
            String QUESTIONS = "questions";
            String QUESTION_TYPE = "questionType";
            String QUIZ_QUESTION_ID = "quizQuestionId";
            String SCORE = "score";
            String SOLUTION = "solution";
            String STUDENT_ANSWER = "studentAnswer";
            String STUDENT_SCORE = "studentScore";
            String SUB_STUDENT_QUESTIONS = "subExerciseQuestions";
            String OPTIONS = "options";
            String OPTION_ID = "id";
            String OPTION_LABEL = "label";
            String OPTION_DESCRIPTION = "description";
            String DATA = "data";

        }

    }

    /**
     * Forum topic list for one course, paged, with the topics under POST_INFOS and TOTAL_COUNT for
     * paging.
     */
    interface GetTopicListConstant {

        interface RequestParam extends BaseReqParam {
            String COURSE_ID = "courseId";
            String PAGE_SIZE = "pageSize";
            String PAGE_INDEX = "pageIndex";
        }

        /**
         * Flags here use "bad", "digest" and "top" as keys, while the topic detail response uses
         * "isDigest" and "isBad".
         */
        interface RespParam {
            String DATA = "data";
            String POST_INFOS = "postInfos";
            String TOTAL_COUNT = "totalCount";
            String ID = "id";
            String AUTHOR_ID = "authorId";
            String AUTHOR_NAME = "authorName";
            String AUTHOR_TYPE = "authorType";
            String TITLE = "title";
            String CONTENT = "content";
            String COURSE_ID = "courseId";
            String CLASS_ID = "classId";
            String CREATED_TIME = "createdTime";
            String LAST_REPLYER_NAME = "lastReplierName";
            String LAST_REPLIER_ID = "lastReplierId";
            String LAST_REPLIER_TYPE = "lastReplierType";
            String LAST_REPLIER_TIME = "lastReplyTime";
            String AGREE_NUM = "agreeNum";
            String IS_BAD = "bad";
            String IS_DIGEST = "digest";
            String IS_TOP = "top";
            String REPLY_NUM = "replyNum";
            String VIEW_NUM = "viewNum";
        }
    }

    /**
     * One topic with its replies, paged by PAGE_SIZE and PAGE_INDEX; replies may nest through
     * SUB_REPLIES and PARENT_ID.
     */
    interface GetTopicDetailConstant {

        interface RequestParam extends BaseReqParam {
            String POST_ID = "postId";
            String PAGE_SIZE = "pageSize";
            String PAGE_INDEX = "pageIndex";
        }

        /**
         * Both IS_BAD ("isBad") and BAD ("bad") exist here, so each response object must be read
         * with the key it actually carries.
         */
        interface RespParam {
            String DATA = "data";
            String TOPIC_INFO = "topicInfo";
            String REPLY_INFO_LIST = "replyInfoList";
            String ID = "id";
            String PARENT_ID = "parentId";
            String AUTHOR_ID = "authorId";
            String SUB_REPLIES = "subReplies";
            String AUTHOR_NAME = "authorName";
            String POST_ID = "postId";
            String COURSE_ID = "courseId";
            String CLASS_ID = "classId";
            String AUTHOR_TYPE = "authorType";
            String CONTENT = "content";
            String IS_DIGEST = "isDigest";
            String IS_BAD = "isBad";
            String BAD = "bad";
            String CREATED_TIME = "createdTime";
            String LAST_UPDATED = "lastUpdated";
            String AGREE_NUM = "agreeNum";
            String REPLY_NUM = "replyNum";
        }
    }

    /**
     * New topic upload; IMAGE_PATHS carries image paths as the "imgPaths" key.
     */
    interface PostTopicConstant {
        interface RequestParam extends BaseReqParam {
            String COURSE_ID = "courseId";
            String TITLE = "title";
            String CONTENT = "content";
            String IMAGE_PATHS = "imgPaths";
        }

        interface RespParam {
            String DATA = "data";
        }
    }

    /** 回复主帖 */
    interface ReplyTopicConstant {
        /**
         * PARETNT_ID carries the "parentId" key that links the reply to its parent.
         */
        interface RequestParam extends BaseReqParam {
            String COURSE_ID = "courseId";
            String PARETNT_ID = "parentId";
            String POST_ID = "postId";
            String CONTENT = "content";
            String IMAGE_PATHS = "imgPaths";
        }

        interface RespParam {
            String DATA = "data";
        }
    }

    /** 回复一条回复 */
    interface SendCommentConstant {
        /**
         * Comment on a reply, addressed by post and parent id.
         */
        interface RequestParam extends BaseReqParam {
            String POST_ID = "postId";
            String PARETNT_ID = "parentId";
            String CONTENT = "content";
        }

        /**
         * No response keys are declared for this call.
         */
        interface RespParam {
        }
    }

    /** 上传图片 */
    interface UploadImageConstant {
        /**
         * Image upload sends the picture as Base64 text under "imgBase64" with a separate user id.
         */
        interface RequestParam extends BaseReqParam {
            String IMG_BASE64 = "imgBase64";
            String USER_ID = "userId";
        }

        interface RespParam {
            String DATA = "data";

        }
    }

    /** 获取评论 */
    interface GetCommentsConstant {
        /**
         * Comments are fetched for one reply within one post, in pages.
         */
        interface RequestParam extends BaseReqParam {
            String POST_ID = "postId";
            String REPLY_ID = "replyId";
            String PAGE_SIZE = "pageSize";
            String PAGE_INDEX = "pageIndex";
        }

        interface RespParam {
            String DATA = "data";
            String COMMENT_LIST = "commentList";
            String ID = "id";
            String PARENT_ID = "parentId";
            String AUTHOR_NAME = "authorName";
            String PARENT_NAME = "parentName";
            String CONTENT = "content";
        }
    }

    /** 获取我的帖子(发表和回复) */
    interface GetMyPostConstant {
        /**
         * Reuses the topic list request keys unchanged.
         */
        interface RequestParam extends GetTopicListConstant.RequestParam {
        }

        /**
         * Reuses the topic list response keys unchanged, so my-post entries parse like topic list
         * entries.
         */
        interface RespParam extends GetTopicListConstant.RespParam {
        }

    }

    /** 获取课程的资料 */
    interface GetMaterialListConstant {
        /**
         * SAVETAG is sent alongside the schedule id.
         */
        interface RequestParam extends BaseReqParam{
            String TEACH_SCHEDULE_ID = "teachScheduleId";
            String SAVETAG = "saveTag";
        }

        interface RespParam {
            String DATA = "data";
            String KNOWLEDGE_ID = "knowledgeId";
            String KNEOLEDGE_NAME = "knowledgeName";
            String NAME = "name";
            /**
             * The material URL is read from "content", while the video list reads it from
             * "contentUrl".
             */
            String CONTENT_URL = "content";
            String CONTENT_SIZE = "contentSize";
        }

    }

    /** 获取课程的视频 */
    interface GetVideoListConstant {
        /**
         * Same request keys as the material list, sent for videos.
         */
        interface RequestParam extends BaseReqParam{
            String TEACH_SCHEDULE_ID = "teachScheduleId";
            String SAVETAG = "saveTag";
        }

        interface RespParam {
            String DATA = "data";
            String LEVEL = "level";
            String NAME = "name";
            String CONTENT_URL = "contentUrl";
            String CONTENT_SIZE = "contentSize";
            /**
             * ENDNODE reads "isEndNode", which together with LEVEL describes where an entry sits
             * in the video tree.
             */
            String ENDNODE = "isEndNode";
        }

    }

}
