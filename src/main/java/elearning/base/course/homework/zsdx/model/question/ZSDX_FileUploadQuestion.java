/*
 * Question type with no fields beyond BaseQuestion, used only to mark a question as a file upload.
 */
package elearning.base.course.homework.zsdx.model.question;

import elearning.base.course.homework.base.model.question.BaseQuestion;

/***
 * 上传文件题类
 */
public class ZSDX_FileUploadQuestion extends BaseQuestion {
	public ZSDX_FileUploadQuestion() {
		super();
	}
}
