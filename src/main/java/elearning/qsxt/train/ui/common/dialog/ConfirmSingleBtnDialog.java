/*
 * A one-button dialog with an optional title and button label; pressing the button calls the
 * listener's positive method and then dismisses.
 */
package elearning.qsxt.train.ui.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import edu.www.qsxt.train.R;

/**
 * 只有一个按钮的dialog
 */
public class ConfirmSingleBtnDialog extends BasicDialog{
  /**dialog内容*/
  private String content;
  private String topString;
  private String okString;
  private TextView mTopContent;
  private TextView mOk;
  private ConfirmDialogSingleBtnListener dialogListener;

  private ConfirmSingleBtnDialog(Context context) {
    super(context, R.style.dialog_style);
  }

  /**
   * The content becomes the body text through getMessage; topString and okString are applied in
   * initView.
   */
  public ConfirmSingleBtnDialog(Context context, String topString, String content,String okString,
                            ConfirmDialogSingleBtnListener dialogListener) {
    this(context);
    this.topString=topString;
    this.content=content;
    this.okString=okString;
    this.dialogListener=dialogListener;
  }
  @Override
  protected void initView() {
    mTopContent = (TextView)findViewById(R.id.top_content);
    mOk = (TextView)findViewById(R.id.alert_ok);
    // An empty or null title or label keeps the text from the layout.
    if (!TextUtils.isEmpty(topString)){
      mTopContent.setText(topString);
    }
    if (!TextUtils.isEmpty(okString)){
      mOk.setText(okString);
    }
  }

  @Override
  protected void setListener() {
    // mOk is found in initView, which BasicDialog runs before setListener, so it is set here.
    mOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialogListener.positive();
        dismiss();
      }
    });
  }

  @Override
  protected int getContentResId() {
    return R.id.alert_content;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_confirm_single_btn;
  }

  @Override
  protected String getMessage() {
    return content;
  }

  /**
   * Callback for the single button, invoked before the dialog is dismissed.
   */
  public interface ConfirmDialogSingleBtnListener{
    void positive();
}

}
